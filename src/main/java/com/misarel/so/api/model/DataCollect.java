/*
 * Response carrying a single integer content value, 0 when unset.
 */
package com.misarel.so.api.model;

public class DataCollect extends ResponseBase {
    private static final long serialVersionUID = 4493240675501432010L;
    
    private int content;
    
    public int getContent() {
        return content;
    }

}
