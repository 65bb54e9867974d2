package com.misarel.so.component.action;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.misarel.so.api.model.ActionBase;
import com.misarel.so.component.WodfanComponent;
import com.misarel.so.util.CommonUtils;

/**
 * What an action does: the screen it opens. handleAction binds it to a view's click, doAction
 * runs it at once. An action that needs login runs only for a logged-in user.
 */
public abstract class ActionBehavior {

    public void handleAction(View view, ActionBase action) {
        handleAction(view, action, null);
    }

    public void handleAction(View view, final ActionBase action, final WodfanComponent component) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                run(v, action, component);
            }
        });
    }

    public void doAction(View view, ActionBase action) {
        run(view, action, null);
    }

    private void run(View view, ActionBase action, WodfanComponent component) {
        Context context = view.getContext();
        if (action.needLogin() && !CommonUtils.checkLogin(context)) {
            return;
        }
        context.startActivity(createIntent(context, action, component));
    }

    /**
     * The intent that starts the action's screen; component is null unless the action belongs to
     * a list item.
     */
    abstract Intent createIntent(Context context, ActionBase action, WodfanComponent component);
}
