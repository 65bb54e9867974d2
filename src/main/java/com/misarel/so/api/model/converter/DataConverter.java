/*
 * Turns a raw JSON response string into a ResponseBase according to the endpoint of the
 * RequestSpec that produced it. doDeserialize chooses a target type and one of four unwrapping
 * modes for each endpoint. The private getResponseData does the parsing through JsonUtil, taking
 * the typed payload from the whole string, from the inner content object, or from the data field.
 * A single instance is created in a static block and reached through getInstance.
 */
package com.misarel.so.api.model.converter;

import com.google.gson.reflect.TypeToken;
import com.misarel.so.api.ApiDefinitions;
import com.misarel.so.api.ApiFlag;
import com.misarel.so.api.RequestSpec;
import com.misarel.so.api.model.ComponentStarDetail;
import com.misarel.so.api.model.DataAuthorization;
import com.misarel.so.api.model.DataBanner;
import com.misarel.so.api.model.DataCollect;
import com.misarel.so.api.model.DataSplash;
import com.misarel.so.api.model.ResponseAutoComple;
import com.misarel.so.api.model.ResponseBase;
import com.misarel.so.api.model.ResponseContentObject;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponseDataList;
import com.misarel.so.api.model.ResponseHomeData;
import com.misarel.so.api.model.ResponseMatchData;
import com.misarel.so.api.model.ResponseMoreStarData;
import com.misarel.so.api.model.ResponsePromotion;
import com.misarel.so.api.model.ResponseSkuData;
import com.misarel.so.api.model.ResponseTopicData;
import com.misarel.so.util.JsonUtil;

import java.lang.reflect.Type;

public class DataConverter {

    private DataConverter() {
    }

    private final static DataConverter instance;

    public static DataConverter getInstance() {
        return instance;
    }

    static {
        // Built once when the class is loaded, so getInstance never returns null.
        instance = new DataConverter();
    }

    public enum DataType {
        /**
         * Says where the typed payload sits in the response: the whole body, a content object, or
         * a data field. CONTENT_LIST and CONTENT_INT are handled the same way.
         */
        CONTENT_LIST,CONTENT_OBJECT, CONTENT_INT, DATA
    }

    private ResponseBase getResponseData(String json, Type type) {
        return getResponseData(json, type, DataType.CONTENT_OBJECT);
    }

    // Returns null when the expected payload is missing.
    private ResponseBase getResponseData(String json, Type type, DataType dataType) {
        ResponseBase result = null;
        // Banner responses are not parsed here: the whole string is stored as raw JSON inside an
        // empty content wrapper for the caller to read.
        if (type == DataBanner.BannerData.class) {
            ResponseContentObject baner = new ResponseContentObject();
            ResponseData data = new ResponseData();
            data.setRawJson(json);
            baner.setData(data);
            result= baner;
        } else {
            switch (dataType) {
                case CONTENT_LIST:
                case CONTENT_INT:
                    // The whole body is parsed as the target type, which is assigned as a
                    // ResponseBase, and then wrapped in a ResponseData that refers back to that
                    // same object.
                    result = JsonUtil.fromJson(json, type);
                    if (result != null) {
                        ResponseData responseData = new ResponseData();
                        responseData.setResponseBase(result);
                        result.setData(responseData);
                    }
                    break;
                case CONTENT_OBJECT:
                    // Two-step parse: first the envelope as ResponseContentObject, then the
                    // content's raw JSON text into the requested type, which replaces the data
                    // field. An envelope without content gives null.
                    result = JsonUtil.fromJson(json, ResponseContentObject.class);
                    if(result!=null&&((ResponseContentObject)result).getContent()!=null){
                        result.setData(JsonUtil.fromJson(((ResponseContentObject)result).getContent().getRawJson(), type));
                    } else {
                        result = null;
                    }
                    break;
                case DATA:
                    // Same two steps on the data field: for a login response, the generic data is
                    // parsed again from its raw JSON into DataAuthorization.
                    result = JsonUtil.fromJson(json, ResponseBase.class);
                    if(result!=null&&result.getData()!=null){
                       result.setData( JsonUtil.fromJson(result.getData().getRawJson(), type));
                    } else {
                        result = null;
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    private static ApiFlag listener = null;

    public static void setUnicodeRequestListener(ApiFlag request){
        // Stores the listener in a static field, so every caller shares it.
        listener = request;
    }
    public ResponseBase doDeserialize(String json, RequestSpec spec) {
        ResponseBase result = null;
            // Endpoints not listed fall to the default branch, which parses only the generic
            // ResponseBase envelope with no typed payload.
            switch (spec.getEndpoint()) {
                case API_STAR:
                case API_COLLECT_LIST:
                case API_SEARCH_STAR:
                case API_TESTDATA:
                    // The two-argument overload means CONTENT_OBJECT: the typed payload is read
                    // from the response's content object.
                    result = getResponseData(json, new TypeToken<ResponseDataList>() {
                    }.getType());
                    break;
                case API_STAR_DETAIL:
                    result = getResponseData(json, new TypeToken<ComponentStarDetail>() {
                    }.getType());
                    break;
                case API_SPLASH:
                    result = getResponseData(json, new TypeToken<DataSplash>() {
                    }.getType(), DataType.CONTENT_LIST);
                    break;
                case API_BANNER:
                    // BannerData.class is passed as is because getResponseData tests for this
                    // exact class before any parsing.
                    result = getResponseData(json, DataBanner.BannerData.class);
                    break;
                case API_USER_LOGIN:
                    result = getResponseData(json, new TypeToken<DataAuthorization>() {
                    }.getType(), DataType.DATA);
                    break;
                case API_COLLECT:
                case API_DISCOLLECT:
                    result = getResponseData(json, new TypeToken<DataCollect>() {
                    }.getType(), DataType.CONTENT_INT);
                    break;
                case API_SEARCH_SKU:
                    result = getResponseData(json, new TypeToken<ResponseSkuData>() {
                    }.getType());
                    break;
                case API_HOME:
                    result = getResponseData(json, new TypeToken<ResponseHomeData>() {
                    }.getType());
                    break;
                case API_MORESTAR:
                    result = getResponseData(json, new TypeToken<ResponseMoreStarData>() {
                    }.getType());
                    break;
                case API_AUTOCOMPLE:
                    result = getResponseData(json, new TypeToken<ResponseAutoComple>() {
                    }.getType(), DataType.CONTENT_LIST);
                    break;
                case API_TOPICS:
                    result = getResponseData(json, new TypeToken<ResponseTopicData>() {
                    }.getType());
                    break;
                case API_COLLECTION:
                    // This endpoint returns differently shaped bodies by method: POST gives an
                    // autocomplete-shaped list, GET a data list, and any other method leaves the
                    // result null.
                    ApiDefinitions.HttpMethod method = spec.getMethod();
                    if (method == ApiDefinitions.HttpMethod.POST) {
                        result = getResponseData(json, new TypeToken<ResponseAutoComple>() {
                        }.getType(), DataType.CONTENT_LIST);
                    } else if (method == ApiDefinitions.HttpMethod.GET) {
                        result = getResponseData(json, new TypeToken<ResponseDataList>() {
                        }.getType());
                    }
                    break;
                case API_HOT_KEYWORD:
                    result = getResponseData(json, new TypeToken<ResponseAutoComple>() {
                    }.getType(), DataType.CONTENT_LIST);
                    break;
                case API_MATCH:
                    // Without a match_id parameter the response is a match list; with one it is a
                    // single MatchItem.
                    if (spec.getParam("match_id") == null) {
                        result = getResponseData(json, new TypeToken<ResponseMatchData>() {
                        }.getType());
                    } else {
                        result = getResponseData(json, new TypeToken<ResponseMatchData.MatchItem>() {
                        }.getType());
                    }
                    break;
                case API_PROMOTION:
                    result = getResponseData(json, new TypeToken<ResponsePromotion>() {
                    }.getType());
                    break;
                default:
                    result = JsonUtil.fromJson(json, ResponseBase.class);
                    break;
            }
        return result;
    }
}
