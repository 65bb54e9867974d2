package com.misarel.so.api.model.converter;

import com.a.a.t;
import com.a.a.u_2;
import com.a.a.v;
import com.a.a.z;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseDataList;

import java.lang.reflect.Type;

public class APIConverter implements u_2<ResponseData> {

    @Override
    public ResponseData deserialize(v json, Type typeOfT, t context) throws z{
        ResponseData responseData = null;
        if (null != json) {
            responseData = context.a(json, ResponseDataList.class);
        }
        // The parsed object also keeps the JSON text it was built from, readable later through
        // getRawJson.
        responseData.setRawJson(json.toString());
        return responseData;
    }
}
