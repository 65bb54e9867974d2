/*
 * Stand-in for the iFlytek speech SDK's init listener, which is not served: onInit(0) means the
 * recognizer is ready, any other code that it is not.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
