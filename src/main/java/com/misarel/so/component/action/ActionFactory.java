/*
 * Maps each action model to the ActionBehavior that builds the intent for its screen, checking
 * types with instanceof in a fixed order. Each nested behaviour overrides createIntent. Callers
 * get a behaviour and then bind it to a view or run it, and ActionBehavior turns the action, plus
 * an optional list component, into an intent. HomeItemBehavior also writes shared state: it stores
 * its component list in ComponentCache before returning an intent that carries only an index and a
 * count.
 */
package com.misarel.so.component.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.misarel.so.ComponentCache;
import com.misarel.so.activity.PhotoViewActivity;
import com.misarel.so.activity.SearchActivity;
import com.misarel.so.activity.SearchHistoryActivity;
import com.misarel.so.activity.SearchResultActivity;
import com.misarel.so.activity.StarViewPagerActivity;
import com.misarel.so.activity.WebViewActivity;
import com.misarel.so.api.model.ActionBase;
import com.misarel.so.api.model.ActionHomeItem;
import com.misarel.so.api.model.ActionSearch;
import com.misarel.so.api.model.ActionShowOrigImage;
import com.misarel.so.api.model.ActionWebView;
import com.misarel.so.api.model.ComponentBase;
import com.misarel.so.api.model.ComponentWrapper;
import com.misarel.so.component.WodfanComponent;

import java.util.ArrayList;

/**
 * Turns an action model into its behaviour; null for null or an unknown action.
 */
public final class ActionFactory {

    public static ActionBehavior create(ActionBase action) {
        // The first matching instanceof check wins, so this order decides the result if one model
        // type extends another.
        if (action instanceof ActionSearch) {
            return new SearchBehavior();
        } else if (action instanceof ActionWebView) {
            return new WebViewBehavior();
        } else if (action instanceof ActionShowOrigImage) {
            return new ShowOrigImageBehavior();
        } else if (action instanceof ActionHomeItem) {
            return new HomeItemBehavior();
        }
        return null;
    }

    public static ArrayList<ActionBehavior> create(ArrayList<ActionBase> actions) {
        if (actions == null) {
            return null;
        }
        // The result has the same length and order as the input. A null or unknown action adds a
        // null entry rather than being skipped, so positions line up with the input.
        ArrayList<ActionBehavior> behaviors = new ArrayList<ActionBehavior>(actions.size());
        for (ActionBase action : actions) {
            behaviors.add(create(action));
        }
        return behaviors;
    }

    /**
     * No keyword opens the search history screen; a keyword tagged 1 (chosen there, spoken or
     * tapped) opens its results, and an untagged keyword is searched on the search screen.
     */
    static final class SearchBehavior extends ActionBehavior {
        @Override
        Intent createIntent(Context context, ActionBase action, WodfanComponent component) {
            String keyword = ((ActionSearch) action).getKeyword();
            // isEmpty is true for both null and "", so either one opens the history screen.
            if (TextUtils.isEmpty(keyword)) {
                return new Intent(context, SearchHistoryActivity.class);
            }
            // Example: the keyword "coat" with tag 0 opens SearchActivity, while the same keyword
            // with tag 1 opens SearchResultActivity; both receive it as the "data" extra.
            if (((ActionSearch) action).getTag() != 1) {
                return new Intent(context, SearchActivity.class).putExtra("data", keyword);
            }
            return new Intent(context, SearchResultActivity.class).putExtra("data", keyword);
        }
    }

    /**
     * WebViewActivity loads the action's url with the app's params added (resolveUrl).
     */
    static final class WebViewBehavior extends ActionBehavior {
        @Override
        Intent createIntent(Context context, ActionBase action, WodfanComponent component) {
            // The whole action travels as the "action" extra, so its URL and title reach
            // WebViewActivity unchanged.
            return new Intent(context, WebViewActivity.class).putExtra("action", action);
        }
    }

    static final class ShowOrigImageBehavior extends ActionBehavior {
        @Override
        Intent createIntent(Context context, ActionBase action, WodfanComponent component) {
            // PhotoViewActivity gets the whole action and reads the image URL from it.
            return new Intent(context, PhotoViewActivity.class).putExtra("action", action);
        }
    }

    /**
     * Pages through the item's group of list items from the item on; an item outside a list is
     * paged alone.
     */
    static final class HomeItemBehavior extends ActionBehavior {
        @Override
        Intent createIntent(Context context, ActionBase action, WodfanComponent component) {
            ArrayList<ComponentWrapper> components;
            int index = 0;
            // The shared list is used only when this item belongs to a list component that
            // supplies paging components.
            if (component != null && component.getViewpagingComponents() != null) {
                components = component.getViewpagingComponents();
                // indexOf finds this item's wrapper by equals; for example, the third item of five
                // gives index 2 and count 5.
                index = components.indexOf(component.getComponentWrapper());
            } else {
                ActionHomeItem item = (ActionHomeItem) action;
                components = new ArrayList<ComponentWrapper>();
                // The list is built from the action's own image size and item, giving a single
                // entry with index 0 and count 1.
                components.add(new ComponentWrapper(item.getImageWidth(), item.getImageHeight(), new ComponentBase(item)));
            }
            // The list is stored in ComponentCache under "wodfan_viewpager_flag", replacing any
            // earlier list; only the index and the count go into the intent.
            ComponentCache.replaceComponents("wodfan_viewpager_flag", components);
            return new Intent(context, StarViewPagerActivity.class)
                    .putExtra("wodfan_viewpager_index", index)
                    .putExtra("wodfan_viewpager_count", components.size());
        }
    }
}
