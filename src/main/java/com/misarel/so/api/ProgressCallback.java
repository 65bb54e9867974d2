package com.misarel.so.api;

/**
 * The progress callback is a interface notifying the progress of a http request.
 */
public interface ProgressCallback extends ApiCallback {
    
    /**
     * Adds progress reporting to the success and error callbacks it inherits.
     */
    public void onProgress(int progressPercent, int statusCode);

}
