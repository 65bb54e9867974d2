/*
 * Launch screen. It stores the screen size and density in LookApplication, starts analytics and
 * push, and shows a splash image chosen by the saved gender with a fade animation. onStart decodes
 * a cached splash bitmap from a file path built from a key and the URL stored under that key. If
 * there is none, it falls back to a bundled drawable, then asks for promotion data and fetches hot
 * keywords. onResume starts the animation, and SplashAnimationListener handles what happens when
 * it ends. When the promotion response belongs to the current request, each image URL that differs
 * from the known one is downloaded and saved under its key.
 */
package com.misarel.so.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions.ApiPath;
import com.misarel.so.api.ApiDefinitions.HttpMethod;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.api.model.ResponsePromotion;
import com.misarel.so.util.FileUtils;
import com.misarel.so.util.HotKeywordStore;
import com.misarel.so.util.ImageUtil;
import com.misarel.so.util.LogUtil;
import com.misarel.so.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;

public class SplashActivity extends Activity implements ApiCallback  {

    private final String shareImgKey = "share_img";
    /**
     * Also serves as the preference file name that holds the stored splash URLs.
     */
    private final String tag="SplashActivity";
    private ImageView splashImage;
    private int gender;
    /**
     * onStart reloads only the two splash URLs from preferences. The two background URLs keep
     * "null", so a background download runs whenever the server sends any URL other than the
     * literal text "null".
     */
    private String  maleSplashUrl = "null", femaleSplashUrl="null", maleBgUrl="null",femaleBgUrl="null";
    Intent nextIntent;
    Bitmap splashBitmap;
    private ApiRequest request;

    /**
     * 下载启动页的核心代码在{@link ImageDownloadSaveListener}中
     *
     * @param key
     * @param url
     */
    private void downloadImage(final String key, final String url) {
        ImageUtil.loadImage(url, new ImageDownloadSaveListener(this, key));
    }

    /**
     * Uses the top of the visible window frame. When that top is 0, it reads the internal
     * status_bar_height resource id through reflection and converts it to pixels. If both fail, it
     * returns 0.
     */
    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        if (statusBarHeight==0) {
            try {
                // Fall back to the system status bar dimension resource
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The static field holds a resource id, not a size; it is turned into pixels on
                // the next line.
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 启动友盟
        MobclickAgent.updateOnlineConfig(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The scheme string is "width x height" with no spaces, for example "1080x1920".
        LookApplication.setScheme(String.format("%sx%s", dm.widthPixels, dm.heightPixels));
        LookApplication.setScreenWidth(dm.widthPixels);
        // Usable height excludes the status bar: a 1920-pixel screen with a 75-pixel bar gives
        // 1845.
        LookApplication.setScreenHeight(dm.heightPixels - getStatusBarHeight());
        LookApplication.setStatusBarOffset(dm.heightPixels);
        LookApplication.setDensity(dm.density);
        LogUtil.logDebug(LookApplication.TAG, "INFO--SCREENWIDTH: " + dm.widthPixels);
        LogUtil.logDebug(LookApplication.TAG, "INFO--SCREENHEIGHT: "
                + (dm.heightPixels - getStatusBarHeight()));
        LogUtil.logDebug(LookApplication.TAG, "INFO--DENSITY: " + dm.density);

        setContentView(R.layout.activity_splash);
        PushAgent.getInstance(this).enable();
        PushAgent.getInstance(this).onAppStart();
        splashImage = (ImageView) findViewById(R.id.activity_splash_img);
        // Read once per creation. onStart treats 1 as male and 2 as female; any other value skips
        // the cached bitmap.
        gender = PreferenceUtil.getIntPreference("common",
                "gender");

    }

    /**
     * Called once the splash bitmap is recycled: the image view and the field let go of it, so
     * neither a redraw nor onDestroy uses it again.
     */
    static void releaseSplash(SplashActivity activity) {
        activity.splashImage.setImageDrawable(null);
        activity.splashBitmap = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoded pixels when the screen goes away. If releaseSplash has already run,
        // splashBitmap is null and nothing is recycled twice.
        if (splashBitmap != null) {
            splashBitmap.recycle();
            System.gc();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Errors are ignored, so the images already cached stay in use.
     */
    @Override
    public void onRequestError(HttpMethod httpMethod, ApiPath path, ApiRequest request) {

    }

    @Override
    public void onRequestSuccess(HttpMethod httpMethod, ApiPath path, ResponseData data, ApiRequest request) {
        switch (path) {
            case API_PROMOTION:
                // The reference comparison ignores responses for any request other than the one
                // created in the latest onStart.
                if (data != null && this.request == request) {
                    ResponsePromotion entry = (ResponsePromotion) data;
                    String newFemaleBg = entry.getFemale_bg();
                    String newFemaleSp = entry.getFemale_sp();
                    String newMaleBg = entry.getMale_bg();
                    String newMaleSp = entry.getMale_sp();
                    // TextUtils.equals handles nulls, so a missing URL only counts as changed when
                    // the stored value is not null as well.
                    if (!TextUtils.equals(newFemaleSp, femaleSplashUrl)) {
                        downloadImage("femaleSp", newFemaleSp);
                    }
                    if (!TextUtils.equals(newMaleSp, maleSplashUrl)) {
                        downloadImage("maleSp", newMaleSp);
                    }
                    if (!TextUtils.equals(newFemaleBg, femaleBgUrl)) {
                        downloadImage("femaleBg", newFemaleBg);
                    }
                    if (!TextUtils.equals(newMaleBg, maleBgUrl)) {
                        downloadImage("maleBg", newMaleBg);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Animation welcomeAnim = AnimationUtils.loadAnimation(this, R.anim.welcome_ui);
        // 淡入淡出动画结束后，页面不恢复
        welcomeAnim.setFillAfter(true);
        welcomeAnim.setAnimationListener(new SplashAnimationListener(this));

        splashImage.startAnimation(welcomeAnim);
    }

    @Override
    protected void onStart() {
        super.onStart();
        femaleSplashUrl = PreferenceUtil.getPreference(tag, "femaleSp");
        maleSplashUrl = PreferenceUtil.getPreference(tag, "maleSp");

        switch (gender){
            case 1:
                splashBitmap = BitmapFactory.decodeFile(FileUtils.buildImagePath("maleSp", maleSplashUrl));
                break;
            case 2:
                splashBitmap = BitmapFactory.decodeFile(FileUtils.buildImagePath("femaleSp", femaleSplashUrl));
                break;
            default:
                splashBitmap = null;

                break;
        }

        nextIntent = new Intent(this, HomeActivity.class);
        // 获取展示的底图
        if (splashBitmap == null) {
            if (gender == 1) {
                splashImage.setImageResource(R.drawable.splashmale);
            } else {
                splashImage.setImageResource(R.drawable.splashfemale);
            }
        } else {
            if (splashImage != null) {
                splashImage.setImageBitmap(splashBitmap);

            }
        }
        ApiRequestFactory.getInstance();
        // A new promotion request is created and sent on every onStart, replacing the field that
        // onRequestSuccess checks against.
        request = RequestCache.createRequest(ApiRequestFactory.promotionRequest("big"), this);
        ApiRequestFactory.getInstance();
        ApiRequestFactory.sendSignedPaged(request);

        HotKeywordStore.fetchHotKeywords();
    }
}
