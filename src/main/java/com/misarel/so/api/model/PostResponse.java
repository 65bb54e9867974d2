/*
 * Response model carrying a code, a message and a list of content values whose elements are
 * untyped Objects. The overridden accessors read and write code and message in this class's own
 * fields.
 */
package com.misarel.so.api.model;

import java.util.List;

public class PostResponse extends ResponseBase {

    private static final long serialVersionUID = 6583618346199859932L;

    private String code;

    private List<Object> content;

    private String message;

    @Override
    public String getCode() {
        return code;
    }

    public List<Object> getContent() {
        return content;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(List<Object> content) {
        this.content = content;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }
}
