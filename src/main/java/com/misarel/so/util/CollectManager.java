/*
 * Keeps a local, per-category record of which items the user has collected and which add or delete
 * calls still need to reach the server. addCollect and removeCollect move an item between
 * pendingAdds and pendingRemoves and update collectedIds at once, so the UI can show the change
 * before the server answers. syncPendingRequests sends one request per pending item.
 * onRequestSuccess drops an item from its pending list when the server confirms. One shared
 * instance comes from getInstance.
 */
package com.misarel.so.util;

import android.text.TextUtils;

import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CollectManager implements ApiCallback {

    /**
     * Items tapped to collect whose add request has not yet been confirmed, keyed by category.
     */
    private HashMap<String, ArrayList<String>> pendingAdds;

    /**
     * Items tapped to uncollect whose delete request has not yet been confirmed, keyed by
     * category.
     */
    private HashMap<String, ArrayList<String>> pendingRemoves;

    /**
     * Items collected in this process. isCollected checks this before the caller's own flag.
     */
    private HashMap<String, ArrayList<String>> collectedIds;

    /**
     * Each loop pass in syncPendingRequests overwrites these, so they hold only the last request
     * built.
     */
    private ApiRequest addRequest;

    private ApiRequest removeRequest;

    public static CollectManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Returns the map, creating it when null and giving key an empty list when absent. Callers
     * must assign the result back, because a newly created map is only returned, not stored.
     */
    private static HashMap<String, ArrayList<String>> ensureKey(
            HashMap<String, ArrayList<String>> m, String key) {
        if (m == null) {
            m = new HashMap<String, ArrayList<String>>();
        }
        if (!m.containsKey(key)) {
            m.put(key, new ArrayList<String>());
        }
        return m;
    }

    /**
     * Keeps an item in at most one pending list. Adding puts it in pendingAdds, takes it out of
     * pendingRemoves and marks it collected. The contains checks skip duplicates, and an empty
     * itemId changes nothing.
     */
    public final void addCollect(String key, String itemId) {
        if (!TextUtils.isEmpty(itemId)) {
            pendingAdds = ensureKey(pendingAdds, key);
            if (!pendingAdds.get(key).contains(itemId)) {
                pendingAdds.get(key).add(itemId);
            }

            pendingRemoves = ensureKey(pendingRemoves, key);
            if (pendingRemoves.get(key).contains(itemId)) {
                pendingRemoves.get(key).remove(itemId);
            }

            collectedIds = ensureKey(collectedIds, key);
            if (!collectedIds.get(key).contains(itemId)) {
                collectedIds.get(key).add(itemId);
            }
        }
    }

    /**
     * Mirror of addCollect: the item goes into pendingRemoves, leaves pendingAdds and is unmarked
     * as collected. An empty itemId changes nothing.
     */
    public final void removeCollect(String key, String itemId) {
        if (!TextUtils.isEmpty(itemId)) {
            pendingRemoves = ensureKey(pendingRemoves, key);
            if (!pendingRemoves.get(key).contains(itemId)) {
                pendingRemoves.get(key).add(itemId);
            }

            pendingAdds = ensureKey(pendingAdds, key);
            if (pendingAdds.get(key).contains(itemId)) {
                pendingAdds.get(key).remove(itemId);
            }

            collectedIds = ensureKey(collectedIds, key);
            if (collectedIds.get(key).contains(itemId)) {
                collectedIds.get(key).remove(itemId);
            }
        }
    }

    /**
     * An empty starId gives false whatever queryResult is. Otherwise collectedIds wins, then
     * pendingRemoves, and only then queryResult. For example, with queryResult true and the item
     * only in pendingRemoves, the result is false.
     */
    public final boolean isCollected(String key, String starId, boolean queryResult) {
        boolean isCollectedResult = false;
        if (!TextUtils.isEmpty(starId)) {
            isCollectedResult = queryResult;
            try {
                if (collectedIds.get(key).contains(starId)) {
                    isCollectedResult = true;
                } else if (pendingRemoves.get(key).contains(starId)) {
                    isCollectedResult = false;
                }
            } catch (Exception e) {
                // a missing map or key keeps the given state
            }
        }
        return isCollectedResult;
    }

    /**
     * Builds one request per pending id, adds first and then deletes, each with this object as
     * callback so replies reach onRequestSuccess. The lists are not emptied here; an item leaves
     * its list only on a confirmed success.
     */
    public final void syncPendingRequests() {
        if (pendingAdds != null) {
            for (Map.Entry<String, ArrayList<String>> entry : pendingAdds.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    return;
                }
                for (String starId : entry.getValue()) {
                    addRequest = RequestCache.getOrCreateRequest(
                            ApiRequestFactory.getInstance().collectionAddRequest(entry.getKey(),
                                    starId), this);
                    ApiRequestFactory.getInstance().sendSignedPaged(addRequest);
                }
            }
        }

        if (pendingRemoves != null) {
            for (Map.Entry<String, ArrayList<String>> entry : pendingRemoves.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    break;
                }
                for (String starId : entry.getValue()) {
                    removeRequest = RequestCache.getOrCreateRequest(
                            ApiRequestFactory.getInstance().collectionDeleteRequest(entry.getKey(),
                                    starId), this);
                    ApiRequestFactory.getInstance().sendSignedPaged(removeRequest);
                }
            }
        }
    }

    /**
     * Empties each list but keeps the map and its keys, so a later get(key) still returns a list
     * rather than null.
     */
    private static void clearLists(HashMap<String, ArrayList<String>> m) {
        if (m != null) {
            Set<String> ketSet = m.keySet();
            for (String key : ketSet) {
                if (m.get(key)!=null) {
                    m.get(key).clear();
                }

            }
        }
    }

    /**
     * Forgets all local and pending state without sending anything to the server.
     */
    public final void clearAll() {
        clearLists(pendingAdds);
        clearLists(pendingRemoves);
        clearLists(collectedIds);
    }

    @Override
    public final void onRequestSuccess(final HttpMethod httpMethod, final ApiPath apiPath, final ResponseData data, final ApiRequest rawRequest) {
        // Only collection replies are handled. The request's own oper, type and type_id parameters
        // pick the list and the item to drop.
        switch (apiPath) {
            case API_COLLECTION:
                if (data != null) {
                    data.getResponseBase().getMessage();
                    final String oper = rawRequest.getRequest().getParam("oper");
                    final String key = rawRequest.getRequest().getParam("type");
                    final String starId = rawRequest.getRequest().getParam("type_id");
                    if (oper == "add") {
                        if (pendingAdds != null
                                && pendingAdds.get(key).contains(starId)) {
                            pendingAdds.get(key).remove(starId);
                        }
                    } else if (oper == "del") {
                        if (pendingRemoves != null
                                && pendingRemoves.get(key).contains(starId)) {
                            pendingRemoves.get(key).remove(starId);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onRequestError(final HttpMethod httpMethod, final ApiPath apiPath, final ApiRequest rawRequest) {
    }

    /**
     * Creates the single instance lazily, with a "star" list in each map, so lookups for that
     * category find a list from the start.
     */
    static final class InstanceHolder {
        private static CollectManager instance = null;

        public static CollectManager get() {
            if (instance == null) {
                instance = new CollectManager();

                if (instance.pendingAdds == null) {
                    instance.pendingAdds = new HashMap<String, ArrayList<String>>();
                    instance.pendingAdds.put("star", new ArrayList<String>());
                }

                if (instance.pendingRemoves == null) {
                    instance.pendingRemoves = new HashMap<String, ArrayList<String>>();
                    instance.pendingRemoves.put("star", new ArrayList<String>());
                }

                if (instance.collectedIds == null) {
                    instance.collectedIds = new HashMap<String, ArrayList<String>>();
                    instance.collectedIds.put("star", new ArrayList<String>());
                }

                instance.syncPendingRequests();
            }
            return instance;
        }
    }
}
