/*
 * Unit tests that run reply bodies through DataConverter.doDeserialize and check which model each
 * path yields. The convert helper builds a RequestSpec from the method, the path and name/value
 * pairs, and turns single quotes into double quotes so that bodies can be written inline. The
 * method and params matter because one path can convert in more than one way: API_MATCH with or
 * without match_id, API_COLLECTION by POST or by GET. The tests cover content objects, content
 * lists and numbers that make the reply its own data, replies keyed by data or converted by
 * default, and the banner reply kept whole.
 */
package com.misarel.so.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.model.ActionHomeItem;
import com.misarel.so.api.model.ComponentStar;
import com.misarel.so.api.model.ComponentStarDetail;
import com.misarel.so.api.model.ComponentWrapper;
import com.misarel.so.api.model.DataAuthorization;
import com.misarel.so.api.model.DataBanner;
import com.misarel.so.api.model.DataCollect;
import com.misarel.so.api.model.ResponseAutoComple;
import com.misarel.so.api.model.ResponseBase;
import com.misarel.so.api.model.ResponseDataList;
import com.misarel.so.api.model.ResponseMatchData;
import com.misarel.so.api.model.WodfanUser;
import com.misarel.so.api.model.converter.DataConverter;
import com.misarel.so.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Reply bodies of the backend's shape (stubs/backend: envelope code/msg/message/error_code and content or
 * data) through DataConverter into the model the path's callback casts to, for each converter mode.
 */
@RunWith(RobolectricTestRunner.class)
public class DataConverterTest {

    /**
     * A successful envelope ending in a comma, so that a content or data key can follow at once;
     * dropping its last character gives a body with no payload key, as API_REGIST uses below.
     */
    private static final String OK = "'code':'1','msg':'ok','message':'ok',";

    /** The body (with ' for ") as the reply to a request of this method, path and params. */
    private static ResponseBase convert(String body, HttpMethod method, ApiPath path, String... params) {
        RequestSpec spec = new RequestSpec(method, path);
        // Params are read in pairs, name then value; an odd count would index past the end of the
        // array and throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            spec.putParam(params[i], params[i + 1]);
        }
        // Every apostrophe is replaced, so body text can't contain a literal one.
        return DataConverter.getInstance().doDeserialize(body.replace('\'', '"'), spec);
    }

    @Test
    public void contentObjectBecomesThePathsModel() {
        // content holds offset and dataArr; the wrapper's height is imageHeight "720", isLiked "1"
        // reads as isCollect, and the item's action is an ActionHomeItem carrying the id and
        // largeImageUrl.
        ResponseBase stars = convert("{" + OK + "'content':{'offset':'10','dataArr':[{'itemType':'star','itemId':'101',"
                + "'title':'林若溪','imageUrl':'http://van.service.example/img/star_101.png?w=240','largeImageUrl':"
                + "'http://van.service.example/img/star_101.png','imageWidth':'480','imageHeight':'720','color':"
                + "'233,150,170','createTs':'1417420800','gender':'2','isLiked':'1','likdCount':'128'}]}}",
                HttpMethod.GET, ApiPath.API_STAR, "offset", "");
        ResponseDataList list = (ResponseDataList) stars.getData();
        assertEquals("10", list.getOffset());
        ComponentWrapper item = list.getItems().get(0);
        assertEquals("720", item.getHeight());
        ComponentStar star = (ComponentStar) item.getComponent();
        assertEquals("林若溪", star.getTitle());
        assertTrue(star.isCollect());
        ActionHomeItem open = (ActionHomeItem) star.getAction();
        assertEquals("101", open.getItemId());
        assertEquals("http://van.service.example/img/star_101.png", open.getLargeImageUrl());
        assertEquals("star", item.getActionType());

        // For the detail path, content itself becomes ComponentStarDetail, with linkedArr groups
        // that each hold their own dataArr of items.
        ComponentStarDetail detail = (ComponentStarDetail) convert("{" + OK + "'content':{'itemId':'101','title':'林若溪',"
                + "'region':'国内','imageWidth':'480','imageHeight':'720','linkedArr':[{'title':'上衣','total':'1',"
                + "'dataArr':[{'itemId':'1','title':'粉色针织开衫','price':'199.00','source':'taobao','sourceId':'4101'}]}]}}",
                HttpMethod.GET, ApiPath.API_STAR_DETAIL, "star_id", "101").getData();
        assertEquals("720", detail.getHeight());
        assertEquals("上衣", detail.getLinkedArr().get(0).getTitle());
        assertEquals("4101", detail.getLinkedArr().get(0).getDataArr().get(0).getSourceId());

        // the match path: a list without match_id, one match with it
        String match = "{'match_id':7,'city':'上海','imgs_num':1,'stars':[{'star_id':101,'width':480}]}";
        // Without match_id the content is a list, and numeric ids come through as ints.
        ResponseMatchData matches = (ResponseMatchData) convert("{" + OK + "'content':{'dataArr':[" + match + "]}}",
                HttpMethod.GET, ApiPath.API_MATCH, "range", "mine", "offset", "0").getData();
        assertEquals(7, matches.getDataArr().get(0).getMatch_id());
        // With match_id the same path yields one MatchItem instead of a list.
        ResponseMatchData.MatchItem one = (ResponseMatchData.MatchItem) convert("{" + OK + "'content':" + match + "}",
                HttpMethod.GET, ApiPath.API_MATCH, "match_id", "7").getData();
        assertEquals(101, one.getStars().get(0).getStar_id());

        // an error still carries its (empty) content, so the request can report it; no content gives nothing
        ResponseBase error = convert("{'code':'0','msg':'明星造型不存在','message':'明星造型不存在','error_code':'10002',"
                + "'content':{}}", HttpMethod.GET, ApiPath.API_STAR_DETAIL, "star_id", "1");
        // The error code is read from the envelope, and the empty content still gives non-null
        // data; a body with no content key makes doDeserialize return null instead of a
        // ResponseBase.
        assertEquals("10002", error.getErrorCode());
        assertNotNull(error.getData());
        assertNull(convert("{'code':'0','msg':'x'}", HttpMethod.GET, ApiPath.API_STAR));
    }

    @Test
    public void contentListAndIntAreTheReplyItself() {
        // A content array makes the converter return a ResponseAutoComple whose data refers back
        // to that same object, as assertSame checks.
        ResponseBase hot = convert("{" + OK + "'content':['大衣','小白鞋']}", HttpMethod.GET, ApiPath.API_HOT_KEYWORD);
        assertSame(hot, hot.getData().getResponseBase());
        assertEquals(Arrays.asList("大衣", "小白鞋"), ((ResponseAutoComple) hot).getContent());

        // the collection path: POST answers the collected ids, GET the collected looks
        ResponseBase added = convert("{" + OK + "'content':['101']}", HttpMethod.POST, ApiPath.API_COLLECTION,
                "oper", "add", "type", "star", "type_id", "101");
        // A POST to the collection path answers with the list of collected ids, reached through
        // getData().getResponseBase().
        assertEquals("101", ((ResponseAutoComple) added.getData().getResponseBase()).getContent().get(0));
        // A GET to the same path yields a ResponseDataList whose dataArr entries are ComponentStar
        // objects.
        ResponseBase looks = convert("{" + OK + "'content':{'dataArr':[{'itemType':'star','itemId':'101'}]}}",
                HttpMethod.GET, ApiPath.API_COLLECTION, "offset", "0");
        assertEquals("101", ((ComponentStar) ((ResponseDataList) looks.getData()).getDataArr().get(0)).getItemId());

        // A bare integer content becomes DataCollect, whose getContent is 3 here.
        ResponseBase count = convert("{" + OK + "'content':3}", HttpMethod.POST, ApiPath.API_COLLECT);
        assertEquals(3, ((DataCollect) count.getData().getResponseBase()).getContent());
    }

    @Test
    public void dataAndDefaultRepliesGiveTheUser() {
        // On the login path the data key becomes DataAuthorization, with userToken and userId
        // taken from its fields.
        DataAuthorization login = (DataAuthorization) convert("{" + OK + "'data':{'userId':'10001','userName':"
                + "'139****0001','userToken':'t0k3n','userAvatr':'http://van.service.example/img/avatar.png'}}",
                HttpMethod.POST, ApiPath.API_USER_LOGIN).getData();
        assertEquals("t0k3n", login.getUserToken());
        assertEquals("10001", login.getUserId());
        // A refused login keeps both error_code and msg from the envelope even though its data is
        // empty.
        ResponseBase refused = convert("{'code':'0','msg':'用户名或密码错误','message':'用户名或密码错误','error_code':'20006',"
                + "'data':{}}", HttpMethod.POST, ApiPath.API_USER_LOGIN);
        assertEquals("20006", refused.getErrorCode());
        assertEquals("用户名或密码错误", refused.getMsg());

        // default mode: the data keeps its text, which RegisterFragment reads as the new user
        ResponseBase registered = convert("{" + OK + "'data':{'userId':'10001','username':'139****0001','token':'t0k3n'}}",
                HttpMethod.POST, ApiPath.API_USER_REGISTER);
        assertEquals("t0k3n", JsonUtil.fromJson(registered.getData().getRawJson(), WodfanUser.class).getToken());
        // An envelope with no payload gives code "1" and null data; ApiRequestTest counts this
        // reply as one success.
        ResponseBase device = convert("{" + OK.substring(0, OK.length() - 1) + "}", HttpMethod.POST, ApiPath.API_REGIST);
        assertEquals("1", device.getCode());
        assertNull(device.getData());
    }

    @Test
    public void bannerKeepsTheWholeBodyForItsModel() {
        // The banner body has no code/content envelope, and its message is an object; the whole
        // body is kept as raw JSON, which the caller parses into DataBanner.
        String body = "{'has_login':false,'success':true,'message':{'page_count':1,'curr_page_index':1,'data':[{'id':'1',"
                + "'title':'春日甜美穿搭指南','image_url_app':'http://van.service.example/img/banner_1.png',"
                + "'action_type_id':'1','action_value':'t1'}]}}";
        ResponseBase banner = convert(body, HttpMethod.GET, ApiPath.API_BANNER);
        DataBanner model = JsonUtil.fromJson(banner.getData().getRawJson(), DataBanner.class);
        assertTrue(model.isSuccess());
        DataBanner.BannerData first = model.getBannerMessage().getData().get(0);
        assertEquals("春日甜美穿搭指南", first.getTitle());
        assertEquals("t1", first.getActionValue());
    }
}
