/*
 * Gson deserializer that parses any payload as a ResponseDataList through the context and attaches
 * the source JSON text to the result.
 */
package com.misarel.so.api.model.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseDataList;

import java.lang.reflect.Type;

public class APIConverter implements JsonDeserializer<ResponseData> {

    @Override
    public ResponseData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
        ResponseData responseData = null;
        if (null != json) {
            responseData = context.deserialize(json, ResponseDataList.class);
        }
        // The raw text is kept so the payload can be parsed again into a more specific type.
        responseData.setRawJson(json.toString());
        return responseData;
    }
}
