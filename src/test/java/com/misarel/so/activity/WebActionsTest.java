/*
 * Robolectric tests of the web screen and of action dispatch. A topic tapped in the TopicsActivity
 * grid is followed into WebViewActivity, whose loaded URL, JavaScript interface, loading dialog,
 * title and toolbar buttons are read through ShadowWebView. Each action type is passed to
 * CommonUtils.doAction or handleAction, and links and extras are delivered to a running
 * HomeActivity through ActivityController.newIntent. Every launch is read with the private started
 * helper, which consumes one queued intent per call, so the checks must follow the launches in
 * order, and a null proves that nothing was started.
 */
package com.misarel.so.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.etsy.android.grid.StaggeredGridView;
import com.misarel.so.ComponentCache;
import com.misarel.so.LookApplication;
import com.misarel.so.Looks;
import com.misarel.so.R;
import com.misarel.so.api.ApiClient;
import com.misarel.so.api.model.ActionBase;
import com.misarel.so.api.model.ActionHomeItem;
import com.misarel.so.api.model.ActionSearch;
import com.misarel.so.api.model.ActionShowOrigImage;
import com.misarel.so.api.model.ActionWebView;
import com.misarel.so.api.model.WodfanUser;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Web pages (WebViewActivity), actions (CommonUtils.doAction/handleAction) and links into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebActionsTest {

    /** A topic from the topics list opens its page: resolved URL, bridge, loading dialog, title and the four buttons. */
    @Test
    public void topicOpensItsPage() throws Exception {
        // Tests that load data over the network call Looks.backend() before opening any screen.
        Looks.backend();
        Context app = RuntimeEnvironment.getApplication();
        TopicsActivity topics = Looks.open(new Intent(app, TopicsActivity.class));
        StaggeredGridView grid = (StaggeredGridView) topics.findViewById(R.id.activity_topics_staggeredgridview);
        // The grid fills after its reply arrives, so the click waits for at least one item;
        // getView(0, null, grid) builds the first cell fresh, and its click is what starts the web
        // screen.
        Looks.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.getAdapter().getView(0, null, grid).performClick();
        // Looks.follow opens the activity that topics started; the loading dialog must already be
        // up before any progress is reported.
        WebViewActivity web = (WebViewActivity) Looks.follow(topics);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowWebView page = shadowOf(web.webView);
        // The shadow records the last URL given to loadUrl, so its prefix and query show how the
        // topic address is built: device id as mxyc_id, channel as gc, and no mxyc_token while
        // nobody is signed in.
        String url = page.getLastLoadedUrl();
        Uri uri = Uri.parse(url);
        assertTrue(url, url.startsWith(ApiClient.topicUrl));
        assertNotNull(uri.getQueryParameter("mxyc_id"));
        assertEquals(LookApplication.getAppDeviceId(), uri.getQueryParameter("mxyc_id"));
        assertEquals(LookApplication.getChannel(), uri.getQueryParameter("gc"));
        assertNull(uri.getQueryParameter("mxyc_token"));
        // The topic page gets a WebViewJsBridge under this interface name, while the link-opened
        // page in linkOpensTheScreenItsActionNames gets a WebViewJsClient under the same name.
        assertTrue(page.getJavascriptInterface("ANDROID_WODFAN_INSTANCE") instanceof WebViewJsBridge);
        // the page the stand-in serves at that URL is the topic the screen is titled with
        String title = web.titleView.getText().toString();
        // Fetches the same URL over a real connection and decodes the body as UTF-8, so the title
        // on screen is matched against the served page's title element.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + title + "</title>"));
        }

        // At 60 the dialog stays up and at 100 it is dismissed, so the dialog ends on full
        // progress, not on the first progress report.
        page.getWebChromeClient().onProgressChanged(web.webView, 60);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page.getWebChromeClient().onProgressChanged(web.webView, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // onPageFinished leaves the title as it was, unlike the link case below, where
        // needChangeTitle makes the title follow the WebView.
        page.getWebViewClient().onPageFinished(web.webView, url);
        assertEquals(title, web.titleView.getText().toString());

        // Each toolbar button is checked by the shadow's invocation counters: refresh reloads
        // once; with two history entries pushed, back and forward each call their WebView method
        // once; close finishes the activity.
        web.findViewById(R.id.taobao_web_refresh).performClick();
        assertEquals(1, page.getReloadInvocations());
        page.pushEntryToHistory(url);
        page.pushEntryToHistory(url + "#next");
        web.findViewById(R.id.taobao_nav_pre).performClick();
        assertEquals(1, page.getGoBackInvocations());
        web.findViewById(R.id.taobao_nav_next).performClick();
        assertEquals(1, page.getGoForwardInvocations());
        web.findViewById(R.id.taobao_nav_close).performClick();
        assertTrue(web.isFinishing());
    }

    /** Each kind of action opens its screen; one that needs a signed-in user goes through checkLogin first. */
    @Test
    public void actionsOpenTheirScreens() {
        // A bare Activity supplies the context, and the View built on it is what doAction and
        // handleAction receive, so every launch they make is queued on this screen's shadow.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(screen);
        CommonUtils.doAction(view, new ActionWebView(ApiClient.topicUrl + "1", "t", "push", false, false));
        assertEquals(WebViewActivity.class.getName(), started(screen).getComponent().getClassName());
        // Only checks that some screen starts; which one depends on the search action's tag, as
        // ActionFactoryTest shows.
        CommonUtils.doAction(view, new ActionSearch("x"));
        assertNotNull(started(screen));
        // A home item opens StarViewPagerActivity with a page count of 1, and ComponentCache holds
        // exactly one component afterwards.
        CommonUtils.doAction(view, new ActionHomeItem("101", "http://img.example/1.png", "star", "720", "480"));
        Intent pager = started(screen);
        assertEquals(StarViewPagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("wodfan_viewpager_count", 0));
        assertEquals(1, ComponentCache.getComponents().size());
        // handleAction binds the action to the view's click
        CommonUtils.handleAction(view, new ActionShowOrigImage("http://img.example/2.png"));
        // The null proves that handleAction launches nothing by itself; only the click does, and
        // the photo screen receives the same image URL inside the serializable action extra.
        assertNull(started(screen));
        view.performClick();
        Intent photo = started(screen);
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("http://img.example/2.png", ((ActionShowOrigImage) photo.getSerializableExtra("action")).getImageUrl());

        // Parsed from JSON in the form the server sends, with needLogin "1": while signed out,
        // doAction starts AuthorizationActivity, shows the retry toast and queues nothing else.
        ActionBase needsLogin = JsonUtil.fromJson("{\"actionType\":\"webview\",\"needLogin\":\"1\",\"webUrl\":\""
                + ApiClient.topicUrl + "2\"}", ActionBase.class);
        CommonUtils.doAction(view, needsLogin);
        assertEquals(AuthorizationActivity.class.getName(), started(screen).getComponent().getClassName());
        assertEquals(screen.getString(R.string.toast_login_retry), ShadowToast.getTextOfLatestToast());
        assertNull(started(screen));
        // With the active network removed, the same action starts nothing and shows the
        // network-error toast; the saved NetworkInfo is restored so that the signed-in case can
        // run.
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        CommonUtils.doAction(view, needsLogin);
        assertNull(started(screen));
        assertEquals(screen.getString(R.string.toast_network_error), ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(connected);

        // signed in, the action runs and its page carries the user
        WodfanUser user = new WodfanUser();
        user.setToken("tok16");
        user.setUserId("16");
        // saveUser makes this user current, so the started page's URL carries the token as
        // mxyc_token and the id as user_id; the finally block saves null so no user is left signed
        // in for later tests.
        LookApplication.getInstance().saveUser(user);
        try {
            CommonUtils.doAction(view, needsLogin);
            WebViewActivity web = Looks.open(started(screen));
            Uri page = Uri.parse(shadowOf(web.webView).getLastLoadedUrl());
            assertEquals("tok16", page.getQueryParameter("mxyc_token"));
            assertEquals("16", page.getQueryParameter("user_id"));
        } finally {
            LookApplication.getInstance().saveUser(null);
        }
    }

    /** A link of the app's scheme, a pushed action or a doAction extra, delivered to the running screen, opens what it names. */
    @Test
    public void linkOpensTheScreenItsActionNames() {
        Looks.backend();
        Context app = RuntimeEnvironment.getApplication();
        // The action asks for a changing title and for the back key to step through pages;
        // Uri.encode keeps its quotes and braces intact inside the query parameter.
        String action = "{\"actionType\":\"webview\",\"webUrl\":\"" + ApiClient.topicUrl + "3\",\"title\":\"t\",\"needChangeTitle\":true,\"isTierBack\":true}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("look://open?wodfan_action=" + Uri.encode(action)));
        // Resolving a view intent of the look scheme to HomeActivity shows that the manifest
        // routes these links there.
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Drains anything HomeActivity launched during setup, so the null check that follows sees
        // only what newIntent causes.
        started(home);

        // The same action under another scheme starts nothing.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("other://open?wodfan_action=" + Uri.encode(action))));
        assertNull(started(home));
        controller.newIntent(link);
        WebViewActivity web = Looks.open(started(home));
        ShadowWebView page = shadowOf(web.webView);
        assertTrue(page.getLastLoadedUrl().startsWith(ApiClient.topicUrl + "3"));
        assertTrue(page.getJavascriptInterface("ANDROID_WODFAN_INSTANCE") instanceof WebViewJsClient);
        // the action asks for the page's title
        assertEquals("t", web.titleView.getText().toString());
        page.getWebViewClient().onPageFinished(web.webView, page.getLastLoadedUrl());
        // needChangeTitle makes the title start as the action's "t" and then, after
        // onPageFinished, take webView.getTitle().
        assertEquals(web.webView.getTitle(), web.titleView.getText().toString());
        // the action asks the back key to step back through the pages first
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // With two history entries, the first back key calls goBack once and keeps the screen
        // open; the second, with no page to return to, finishes the activity.
        page.pushEntryToHistory(page.getLastLoadedUrl());
        page.pushEntryToHistory(page.getLastLoadedUrl() + "#next");
        web.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(web.isFinishing());

        // Two further routes: startup_means 1 with the action as JSON text in the "action" extra,
        // and a "doAction" extra holding the action object itself.
        controller.newIntent(new Intent().putExtra("startup_means", 1)
                .putExtra("action", "{\"actionType\":\"search\",\"keyword\":\"x\"}"));
        assertNotNull(started(home));
        controller.newIntent(new Intent().putExtra("doAction", new ActionShowOrigImage("http://img.example/3.png")));
        assertEquals(PhotoViewActivity.class.getName(), started(home).getComponent().getClassName());
    }

    /**
     * Returns the next intent that the activity's shadow recorded, or null if none is left; each
     * call removes that intent from the queue.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
