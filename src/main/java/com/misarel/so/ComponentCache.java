/*
 * Keeps a static map that holds at most one component list, which pager adapters read when they
 * are built.
 */
package com.misarel.so;

import com.misarel.so.api.model.ComponentWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public final class ComponentCache {

    public static HashMap<String, ArrayList<ComponentWrapper>> componentMap = new HashMap();

    public static ArrayList<ComponentWrapper> getComponents() {
        return componentMap.containsKey("wodfan_viewpager_flag")?componentMap.get("wodfan_viewpager_flag"):new ArrayList();
    }

    /**
     * The list reaches getComponents only when stored under "wodfan_viewpager_flag"; for any other
     * key getComponents returns a new empty list.
     */
    public static void replaceComponents(String key,ArrayList<ComponentWrapper> arrayList) {
        componentMap.clear();
        componentMap.put(key, arrayList);
    }
}
