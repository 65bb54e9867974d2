/*
 * Wraps one shared Gson with three custom adapters and turns Json text into model objects and
 * back. Both fromJson overloads catch any exception, log it and return null, so callers must check
 * for null instead of catching. toJson does no catching. ActionConverter picks the concrete action
 * class from the actionType field whenever the declared type is ActionBase.
 */
package com.misarel.so.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.misarel.so.api.model.ActionBase;
import com.misarel.so.api.model.ActionHomeItem;
import com.misarel.so.api.model.ActionSearch;
import com.misarel.so.api.model.ActionWebView;
import com.misarel.so.api.model.ComponentBase;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.WodfanUser;
import com.misarel.so.api.model.converter.APIConverter;
import com.misarel.so.api.model.converter.ComponentConverter;

import java.lang.reflect.Type;

/**
 * Json转换. Any ResponseData-typed value goes through APIConverter, any ComponentBase through
 * ComponentConverter, and an ActionBase becomes the concrete action its "actionType" names.
 * Text that does not parse gives null.
 */
public final class JsonUtil {

    /**
     * registerTypeAdapter matches the declared type exactly, so these converters apply to fields
     * and calls typed as the base classes, not to those typed as their subclasses.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(ResponseData.class, new APIConverter())
            .registerTypeAdapter(ComponentBase.class, new ComponentConverter())
            .registerTypeAdapter(ActionBase.class, new ActionConverter())
            .create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.logError("JsonUtil", e.toString());
            return null;
        }
    }

    /**
     * Takes a Type, such as one from a TypeToken, for generic targets like lists.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.logError("JsonUtil", e.toString());
            return null;
        }
    }

    public static WodfanUser fromJsonUser(String json) {
        return fromJson(json, WodfanUser.class);
    }

    public static String toJson(Object src, Type type) {
        return gson.toJson(src, type);
    }

    /**
     * ActionBase is abstract: "webview" is ActionWebView, "star" ActionHomeItem and "search"
     * ActionSearch; any other actionType gives null.
     */
    private static final class ActionConverter implements JsonSerializer<ActionBase>, JsonDeserializer<ActionBase> {

        @Override
        public ActionBase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A missing actionType becomes "", which matches no branch and yields null.
            // getAsJsonObject throws if the element is not an object.
            JsonElement actionType = json.getAsJsonObject().get("actionType");
            String type = actionType == null ? "" : actionType.getAsString();
            if ("webview".equals(type)) {
                // Deserializing as the concrete class does not come back into this converter,
                // because it is registered for ActionBase only.
                return context.deserialize(json, ActionWebView.class);
            } else if ("star".equals(type)) {
                return context.deserialize(json, ActionHomeItem.class);
            } else if ("search".equals(type)) {
                return context.deserialize(json, ActionSearch.class);
            }
            return null;
        }

        @Override
        public JsonElement serialize(ActionBase src, Type typeOfSrc, JsonSerializationContext context) {
            // Serializing as the runtime class writes the subclass's fields. Passing ActionBase
            // here would call this same converter again without end.
            return context.serialize(src, src.getClass());
        }
    }
}
