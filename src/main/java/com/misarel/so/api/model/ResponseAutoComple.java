package com.misarel.so.api.model;

import java.util.ArrayList;

/**
 * 搜索联想词、热词: content is a list of strings.
 */
public class ResponseAutoComple extends ResponseBase {

    private static final long serialVersionUID = -3342790187654213275L;

    private ArrayList<String> content;

    public ArrayList<String> getContent() {
        return content;
    }
}
