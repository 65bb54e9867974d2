package com.misarel.so.api.model;

import java.io.Serializable;

/**
 * 响应json数据的公共部分: code, msg, message, error_code and data. A non-null error_code marks a
 * failed request. Subclasses add their own "content".
 */
public class ResponseBase implements Serializable {

    private static final long serialVersionUID = -2376416013316580417L;

    private String code;

    private String msg;

    private String message;

    private String error_code;

    private ResponseData data;

    public String getCode() {
        return code;
    }

    public ResponseData getData() {
        return data;
    }

    public String getErrorCode() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
