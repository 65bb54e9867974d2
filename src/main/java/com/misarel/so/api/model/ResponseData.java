/*
 * Base for the payload objects below. Each subclass adds its own lists or values, while every
 * instance can also carry a paging offset, the raw JSON text and a ResponseBase reference, each
 * stored exactly as set.
 */
package com.misarel.so.api.model;

import java.io.Serializable;

/**
 * 自动生成的列表页的列表元素数据
 */
public class ResponseData implements Serializable {

    private static final long serialVersionUID = 3120344716614183569L;

    private String offset;// 每次请求附带这个参数

    private String rawJson;// 原始的Json对象的文本

    private ResponseBase responseBase;

    public String getOffset() {
        return offset;
    }

    /**
     * @return 原始的Json对象的文本
     */
    public String getRawJson() {
        return rawJson;
    }

    public ResponseBase getResponseBase() {
        return responseBase;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setResponseBase(ResponseBase responseBase) {
        this.responseBase = responseBase;
    }
}
