package com.misarel.so.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an iFlytek dictation result ({"sn":1,"ls":false,"ws":[{"cw":[{"w":"..."}]},...]}).
 */
final class SegmentJsonParser {

    /**
     * Joins the first candidate word of every segment; "" when the text does not parse.
     */
    static String joinSegmentWords(String json) {
        StringBuilder builder = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                builder.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            LogUtil.logError("SegmentJsonParser", e.toString());
        }
        return builder.toString();
    }
}
