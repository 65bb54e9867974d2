/*
 * Checks two things: JsonUtil.fromJson turning a reply envelope into typed components and actions
 * chosen by their itemType or actionType field, and a WodfanUser saved through LookApplication
 * being loaded back by PreloadUserTask. The JSON inputs use single quotes, which the parser
 * accepts, as these passing replies show.
 */
package com.misarel.so.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.misarel.so.LookApplication;
import com.misarel.so.PreloadUserTask;
import com.misarel.so.api.model.ActionBase;
import com.misarel.so.api.model.ActionHomeItem;
import com.misarel.so.api.model.ActionSearch;
import com.misarel.so.api.model.ActionWebView;
import com.misarel.so.api.model.ComponentStar;
import com.misarel.so.api.model.ResponseBase;
import com.misarel.so.api.model.ResponseDataList;
import com.misarel.so.api.model.WodfanUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JsonUtil's Gson with the app's converters, and the saved user it writes and reads back. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void componentsAndActionsTakeTheTypeTheyName() {
        // The second element has an itemId but no itemType.
        String list = "{'offset':'2','dataArr':[{'itemType':'star','itemId':'101','largeImageUrl':'http://x/101.png',"
                + "'imageWidth':'480','imageHeight':'720'},{'itemId':'102'}]}";
        ResponseBase reply = JsonUtil.fromJson("{'code':'1','data':" + list + "}", ResponseBase.class);
        ResponseDataList data = (ResponseDataList) reply.getData();
        // getRawJson keeps the data object's own text with double quotes, so the expected string
        // swaps its single quotes for double ones.
        assertEquals(list.replace('\'', '"'), data.getRawJson());
        assertEquals("2", data.getOffset());
        // A star's action is an ActionHomeItem that carries the image size of the same element,
        // here height "720".
        ActionHomeItem open = (ActionHomeItem) data.getDataArr().get(0).getAction();
        assertEquals("101", ((ComponentStar) data.getDataArr().get(0)).getItemId());
        assertEquals("720", open.getImageHeight());
        // An element without itemType becomes null in the list instead of failing the whole reply.
        assertNull(data.getDataArr().get(1));

        // the actions of the app's links (CommonUtils.handleStartIntent)
        ActionWebView web = (ActionWebView) JsonUtil.fromJson("{'actionType':'webview','webUrl':'http://x/t','needLogin':'1'}",
                ActionBase.class);
        assertEquals("http://x/t", web.getWebUrl());
        assertTrue(web.needLogin());
        assertEquals("大衣", ((ActionSearch) JsonUtil.fromJson("{'actionType':'search','keyword':'大衣'}", ActionBase.class))
                .getKeyword());
        assertEquals("101", ((ActionHomeItem) JsonUtil.fromJson("{'actionType':'star','itemId':'101'}", ActionBase.class))
                .getItemId());
        // An unknown actionType and text that is not JSON both give null rather than throwing.
        assertNull(JsonUtil.fromJson("{'actionType':'pay'}", ActionBase.class));
        assertNull(JsonUtil.fromJson("{not json", ActionBase.class));
    }

    @Test
    public void theSavedUserIsReadBackAtStart() throws Exception {
        LookApplication app = LookApplication.getInstance();
        WodfanUser user = new WodfanUser();
        user.setToken("t0k3n");
        user.setUserId("10001");
        app.saveUser(user);
        // Clearing the in-memory user makes the next assertions check what the task read from
        // storage.
        app.setCurrentUser(null);
        // execute().get() blocks until the background load has finished.
        new PreloadUserTask().execute().get();
        assertEquals("t0k3n", app.getCurrentUser().getToken());
        assertTrue(app.isLoggedIn());

        // Saving null removes the stored user, so the next load leaves no current user and
        // isLoggedIn false.
        app.saveUser(null);
        new PreloadUserTask().execute().get();
        assertNull(app.getCurrentUser());
        assertFalse(app.isLoggedIn());
    }
}
