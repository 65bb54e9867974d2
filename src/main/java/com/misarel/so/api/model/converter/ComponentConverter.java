/*
 * Gson adapter for ComponentBase values that picks a concrete class from a type string.
 * Deserializing reads "itemType" and, for the STAR value, builds a ComponentStar and gives it an
 * ActionHomeItem. Serializing looks up the component's own type string in a static map, which is
 * filled on first use with the STAR entry, and returns null when no class matches.
 */
package com.misarel.so.api.model.converter;

import android.text.TextUtils;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.misarel.so.api.model.ActionHomeItem;
import com.misarel.so.api.model.ComponentBase;
import com.misarel.so.api.model.ComponentStar;
import com.misarel.so.component.ComponentFactory;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ComponentConverter implements JsonSerializer<ComponentBase>, JsonDeserializer<ComponentBase> {

    /**
     * Maps each type string to its concrete class; it is shared by all instances and filled on
     * first use.
     */
    private static HashMap<String, Type> COMPONENT_TYPE = new HashMap<String, Type>();

    private void initComponentList() {
        if (null == COMPONENT_TYPE || COMPONENT_TYPE.size() <= 0) {
            putComponentType();
        }
    }

    private static void putComponentType() {
        COMPONENT_TYPE.put(ComponentFactory.ComponentType.STAR.toString(), ComponentStar.class);
    }

    @Override
    public ComponentBase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ComponentBase component = null;
        String componentType = "";
        try {
            // A missing "itemType" makes get() return null, so getAsString throws the
            // NullPointerException caught below.
            componentType = json.getAsJsonObject().get("itemType").getAsString();
        } catch (NullPointerException e) {
            // no "itemType" field: leave the type empty
        }
        if (TextUtils.isEmpty(componentType)) {
            return component;
        }
        initComponentList();
        Type type = null;
        if (ComponentFactory.ComponentType.STAR.toString().equals(componentType)) {
            type = ComponentStar.class;
            component = context.deserialize(json, type);
            ComponentStar current = (ComponentStar) component;
            // The action copies the id, large image URL, type string and size from the freshly
            // parsed star, so it must run after context.deserialize.
            current.setAction(new ActionHomeItem(current.getItemId(), current.getLargeImageUrl(), componentType, current.getHeight(), current.getWidth()));
        }
        return component;
    }

    @Override
    public JsonElement serialize(ComponentBase src, Type typeOfSrc, JsonSerializationContext context) {
        String componentType = src.getComponentType();
        if (componentType != null) {
            initComponentList();
            Type type = COMPONENT_TYPE.get(componentType);
            if (type != null) {
                return context.serialize(src, type);
            }
        }
        // Null for a null or unmapped type string, for example any value other than STAR.
        return null;
    }
}
