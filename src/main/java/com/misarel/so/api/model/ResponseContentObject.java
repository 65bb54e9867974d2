/*
 * Response whose content is a single ResponseData object, with the remaining response fields
 * inherited from ResponseBase.
 */
package com.misarel.so.api.model;

/**
 * 响应json数据.
 */
public class ResponseContentObject extends ResponseBase {

    private static final long serialVersionUID = 4310194240217766587L;

    private ResponseData content;

    public ResponseData getContent() {
        return content;
    }

    public void setContent(ResponseData content) {
        this.content = content;
    }
}
