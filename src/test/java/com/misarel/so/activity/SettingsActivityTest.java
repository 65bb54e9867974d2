/*
 * Drives SettingsActivity under Robolectric by tapping rows by view id and reading the results
 * from Robolectric's shadows: started intents, toasts, dialogs and the clipboard. Each test
 * reaches the screen through open(), which calls Looks.backend() before the activity loads.
 * Launches are read off the shadow's queue of started activities, contact rows are run through
 * their dialog's action, and the collection list is read back as star ids from MyCollectActivity's
 * adapter. Collection tests send add requests first and then poll with Looks.waitUntil until the
 * list shows them.
 */
package com.misarel.so.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ComponentStar;
import com.misarel.so.api.model.ComponentWrapper;
import com.misarel.so.util.CollectManager;
import com.misarel.so.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Settings (started as HomeActivity.setting starts it), sign-out, and my collection, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The sign-out test calls this only after Looks.signUp and still expects the signed-in state,
     * so nothing here may undo a sign-up.
     */
    private static SettingsActivity open() {
        Looks.backend();
        return Looks.open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    /**
     * The row must start an activity, otherwise getComponent is called on null.
     */
    private static String started(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so consecutive calls
        // read consecutive launches.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps a contact row, then its dialog's action; returns what the action copied. */
    private static String copied(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        // All three contact dialogs use this same view id for their action, so one helper serves
        // every contact row.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_view_tv_joinqq).performClick();
        ClipboardManager clip = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is not cleared between calls, so a row that copies nothing returns null
        // only if it is checked before any row that copies.
        return clip.hasPrimaryClip() ? clip.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    private static List<String> starIds(MyCollectActivity mine) {
        List<String> ids = new ArrayList<>();
        // The casts require every adapter item to be a ComponentWrapper holding a ComponentStar;
        // any other item throws ClassCastException.
        for (int i = 0; i < mine.collectAdapter.getCount(); i++) {
            ids.add(((ComponentStar) ((ComponentWrapper) mine.collectAdapter.getItem(i)).getComponent()).getItemId());
        }
        return ids;
    }

    /** Collects a star as the star views do (API_COLLECTION add) and waits for the reply. */
    private static void collect(String starId) {
        ApiRequest add = RequestCache.createRequest(ApiRequestFactory.collectionAddRequest("star", starId),
                CollectManager.getInstance());
        ApiRequestFactory.sendSignedPaged(add);
        // Waiting for the reply makes the order of collect() calls the order in which the backend
        // receives the stars, and the newest-first checks rely on that order.
        Looks.waitUntil(() -> add.getResponse() != null);
    }

    @Test
    public void rowsOpenScreensClearCacheAndCopyAccounts() {
        SettingsActivity settings = open();
        // Nobody signs in during this test, so the sign-out row stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.activity_settings_tv_signout).getVisibility());
        assertEquals(MyCollectActivity.class.getName(), started(settings, R.id.activity_settings_settingsitemview_collect));
        // Each started() call consumes one launch, so this reads the about row's intent and not
        // the collection row's.
        assertEquals(AboutLookActivity.class.getName(), started(settings, R.id.activity_settings_settingsitemview_aboutlook));
        settings.findViewById(R.id.activity_settings_settingsitemview_praise).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate row opens the market page for the app's own package id through ACTION_VIEW, not
        // an explicit component.
        assertEquals("market://details?id=com.misarel.so", rate.getDataString());

        // Seeding a key first gives the clean-cache row something to remove; a size of 0
        // afterwards shows the whole "cache" file was emptied.
        PreferenceUtil.putPreference("cache", "k", "v");
        settings.findViewById(R.id.activity_settings_settingsitemview_cleancache).performClick();
        assertEquals(0, settings.getSharedPreferences("cache", 0).getAll().size());

        // QQ is not installed here; WeChat and Weibo copy their account names and open the app
        assertNull(copied(settings, R.id.activity_settings_settingsitemview_joinqq));
        // With no app to hand over to, the row copies nothing and reports the missing app in a
        // toast instead.
        assertEquals(settings.getString(R.string.settings_tip_noqq), ShadowToast.getTextOfLatestToast());
        assertEquals(settings.getString(R.string.settings_weichat_number),
                copied(settings, R.id.activity_settings_settingsitemview_attentionweichat));
        // The package name identifies the app that the copy action launched; reading it here also
        // clears the queue for the next row.
        assertEquals("com.tencent.mm", shadowOf(settings).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(settings.getString(R.string.settings_dialog_weichatarealycopy), ShadowToast.getTextOfLatestToast());
        assertEquals(settings.getString(R.string.settings_weibo_number),
                copied(settings, R.id.activity_settings_settingsitemview_attentionweibo));
        assertEquals("com.sina.weibo", shadowOf(settings).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(settings.getString(R.string.settings_dialog_weiboarealycopy), ShadowToast.getTextOfLatestToast());
        // The latest dialog is the last contact dialog opened, so its cancel button is expected to
        // dismiss it.
        Dialog weibo = ShadowDialog.getLatestDialog();
        weibo.findViewById(R.id.dialog_view_tv_cancel).performClick();
        assertFalse(weibo.isShowing());
    }

    /** Sign-out shows only when signed in; it syncs the pending collection, clears it and forgets the user. */
    @Test
    public void signOutSyncsAndClearsCollectionAndForgetsUser() {
        // Signing up before open() makes the screen start signed in; star 105 is then recorded
        // only locally in CollectManager.
        Looks.signUp("13912340006", "secret1");
        CollectManager.getInstance().addCollect("star", "105");
        SettingsActivity settings = open();
        View signOut = settings.findViewById(R.id.activity_settings_tv_signout);
        assertEquals(View.VISIBLE, signOut.getVisibility());
        signOut.performClick();
        // Sign-out waits for confirmation; the positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(settings.getString(R.string.signout_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, signOut.getVisibility());
        assertFalse(LookApplication.getInstance().isLoggedIn());
        // After sign-out the stored user preference holds the text "null".
        assertEquals("null", PreferenceUtil.getPreference("config", "user"));
        assertFalse(CollectManager.getInstance().isCollected("star", "105", false));
        settings.findViewById(R.id.activity_settings_settingsitemview_collect).performClick();
        MyCollectActivity mine = (MyCollectActivity) Looks.follow(settings);
        // Star 105 still reaches the backend list after the local record was cleared, which shows
        // sign-out sent the pending collection before clearing it.
        Looks.waitUntil(() -> starIds(mine).contains("105"));
    }

    /** My collection lists the collected stars, newest first, and a pull reloads it. */
    @Test
    public void myCollectionListsStarsAndRefreshesOnPull() {
        // collect() sends requests directly without opening a screen, so the backend must be set
        // up here first.
        Looks.backend();
        collect("101");
        collect("102");
        SettingsActivity settings = open();
        settings.findViewById(R.id.activity_settings_settingsitemview_collect).performClick();
        MyCollectActivity mine = (MyCollectActivity) Looks.follow(settings);
        // Star 102 is collected after 101, so it must be at index 0.
        Looks.waitUntil(() -> starIds(mine).indexOf("102") == 0 && starIds(mine).contains("101"));
        assertEquals("我的收藏", ((TextView) mine.findViewById(R.id.activity_custom_actionbar_title)).getText());
        collect("103");
        // A pull gesture on the list; star 103 was added after the list loaded, so it can only
        // show once the list reloads.
        Looks.drag(mine, 100, 150, 460);
        Looks.waitUntil(() -> starIds(mine).indexOf("103") == 0);
        assertTrue(starIds(mine).contains("102"));
    }
}
