/*
 * Sets up process-wide state when the app starts. onCreate configures the shared image loader,
 * then fills the public static fields with app, build, network and device identifiers, and starts
 * loading the saved user. Other classes read these statics and appContext through static getters,
 * so they keep their defaults (empty strings, -1 sizes) until onCreate has run. The signed-in user
 * lives in currentUser: PreloadUserTask fills it from preferences in the background, saveUser
 * replaces and persists it, and logout clears it after flushing CollectManager. The screen-size
 * helpers recompute the static width and height and overwrite them on every call.
 */
package com.misarel.so;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.AlibabaSDK;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.model.WodfanUser;
import com.misarel.so.util.CollectManager;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.JsonUtil;
import com.misarel.so.util.LogUtil;
import com.misarel.so.util.NetworkMonitor;
import com.misarel.so.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public class LookApplication extends Application {

    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static LookApplication instance;
    public static String TAG = LookApplication.class.getSimpleName();
    public static String channel = "";
    public static String imsi = "";
    public static String telephonyDeviceId = "";
    public static String androidId = "";

    public static String deviceId = "";
    public static String reserved = "";
    public static String versionCode = "";

    public static String versionName = "";
    public static String appId = "";
    public static String appName = "";
    public static String packageName = "";
    public static String platform = "";
    public static String osName = "";
    public static String macAddress = "";
    public static String phoneModel = "";
    public static String scheme = "";
    public static String simOperator = "";
    public static String location = "";
    public static String sdkVersion = "";
    public static String urlScheme = "";
    private static Context appContext = null;

    public static boolean rooted = false;

    /**
     * -1 means not yet measured; setScreenWidth, setScreenHeight or the screen-size helpers
     * overwrite these.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    public static int statusBarOffset = -1;

    /**
     * Stays 1.0 until setDensity is called.
     */
    public static float density = 1.0F;

    /**
     * Null until PreloadUserTask, saveUser or setCurrentUser sets it; isLoggedIn treats null or an
     * empty token as signed out.
     */
    private WodfanUser currentUser;
    /**
     * Wall-clock milliseconds recorded in onCreate.
     */
    private long startTime;

    public static LookApplication getInstance() {
        return LookApplication.instance;
    }

    /**
     * Returns a random UUID kept in the file INSTALLATION in the app's private files directory.
     * The file is created on the first call, so later calls return the same value while the file
     * exists. Synchronization stops two calls on this instance from both creating it. Any I/O
     * error is rethrown as RuntimeException, which the catch in onCreate absorbs.
     */
    private synchronized String getInstallationId(Context context) {
        File installation = new File(context.getFilesDir(), "INSTALLATION");
        try {
            if (!installation.exists()) {
                FileOutputStream out = new FileOutputStream(installation);
                String id = UUID.randomUUID().toString();
                out.write(id.getBytes("UTF-8"));
                out.close();
            }
            // The whole file is read back, so a freshly written ID and an existing one come back
            // the same way.
            RandomAccessFile file = new RandomAccessFile(installation, "r");
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            file.close();
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void setDensity(float displayDensity) {
        density = displayDensity;
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static void setScheme(String screenScheme) {
        scheme = screenScheme;
    }

    public static String getTelephonyDeviceId() {
        return telephonyDeviceId;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static void setStatusBarOffset(int offset) {
        statusBarOffset = offset;
    }

    /**
     * Reads the int preference "gender" from "common" and returns it as decimal text.
     */
    public static String getGender() {
        return String.valueOf(PreferenceUtil.getIntPreference("common", "gender"));
    }

    public static String getUrlScheme() {
        return urlScheme;
    }

    public static String getAppPackage() {
        return packageName;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getOsName() {
        return osName;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppDeviceId() {
        return deviceId;
    }

    public static String getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Returns the shorter of the width and the usable height, where the height excludes the
     * status_default_height dimension; both static fields are overwritten along the way. For
     * example, 1080x1920 pixels with a 75-pixel dimension gives a height of 1845 and returns 1080.
     * Needs appContext, so it only works after onCreate.
     */
    public static int getScreenSize() {
        screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
        screenHeight = (appContext.getResources().getDisplayMetrics().heightPixels - (int) appContext.getResources()
                .getDimension(R.dimen.status_default_height));
        return screenWidth < screenHeight ? screenWidth : screenHeight;
    }

    /**
     * Uses the same height formula as getScreenSize but leaves screenWidth untouched.
     */
    public static int computeScreenHeight() {
        screenHeight = (appContext.getResources().getDisplayMetrics().heightPixels - (int) appContext.getResources()
                .getDimension(R.dimen.status_default_height));
        return screenHeight;
    }

    /**
     * Reports rooted when the build tags contain "test-keys" or when /system/app/Superuser.apk
     * exists; an exception while checking the file counts as not rooted.
     */
    private static boolean isDeviceRooted() {
        boolean result = true;
        String buildTags = Build.TAGS;
        if ((buildTags != null) && (buildTags.contains("test-keys"))) {
            return result;
        }
        try {
            if (!new File("/system/app/Superuser.apk").exists()) {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Keeps the user in memory, calls ApiRequestFactory.resetInstance, then stores the user as
     * JSON under "user" in the "config" preferences and returns the result of that write. logout
     * passes null here.
     */
    public final boolean saveUser(WodfanUser user) {
        this.currentUser = user;
        ApiRequestFactory.resetInstance();
        return PreferenceUtil.putPreference("config", "user", JsonUtil.toJson(user, WodfanUser.class));
    }

    public final void setCurrentUser(WodfanUser user) {
        currentUser = user;
    }

    public final WodfanUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Assigned at the end of onCreate, so they are null before it finishes.
     */
    public GeofenceClient locationService;
    public Vibrator vibrator;
    public LocationClient locationClient;

    @Override
    public void onCreate() {
        // instance and appContext are set first because later steps, such as
        // getInstallationId(appContext) and the static getters, read them.
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        Context context = appContext;
        // Default options for every image request: a 500 ms fade-in, a reset before loading, EXIF
        // orientation, memory and disk caching, in-sample scaling and RGB_565 bitmaps.
        final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500)).resetViewBeforeLoading(true).considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration imageLoaderConfig;
        // The memory-cache size limit falls back to 480x800; on API 14 and above the Canvas
        // maximum bitmap size replaces it.
        int width = 480;
        int height = 800;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Canvas canvas = new Canvas();
            width = canvas.getMaximumBitmapWidth();
            height = canvas.getMaximumBitmapHeight();
        }
        // On API 11 and above the loader gets a weak-reference memory cache and the
        // SafeImageLoader downloader; below that the library's default cache and downloader stay.
        // Both run two steps below normal thread priority in FIFO order and keep one cached size
        // per image.
        if (CommonUtils.isSdkAtLeast(11)) {
            imageLoaderConfig = new ImageLoaderConfiguration.Builder(context)
                    .memoryCacheExtraOptions(width, height).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.FIFO).memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                    .imageDownloader(new SafeImageLoader(this, context))
                    .imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(LogUtil.debugEnabled)).defaultDisplayImageOptions(displayOptions).build();
        } else {
            imageLoaderConfig = new ImageLoaderConfiguration.Builder(context)
                    .memoryCacheExtraOptions(width, height).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.FIFO).imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context))
                    .imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(LogUtil.debugEnabled)).defaultDisplayImageOptions(displayOptions).build();
        }
        // Initializes the process-wide ImageLoader singleton with the configuration chosen above.
        ImageLoader.getInstance().init(imageLoaderConfig);

        context = appContext;
        PackageInfo packageInfo;
        try {
            startTime = System.currentTimeMillis();
            osName = "android";
            appId = "mxyc_adr";
            appName = context.getApplicationInfo().loadLabel(getPackageManager()).toString();
            packageName = context.getPackageName();
            // String.valueOf of an int is never empty, so platform always holds SDK_INT as text,
            // for example "19".
            platform = (TextUtils.isEmpty(String.valueOf(Build.VERSION.SDK_INT)) ? "" : String
                    .valueOf(Build.VERSION.SDK_INT));
            // Holds the release string, such as "4.4.2", unless the legacy SDK string is empty.
            sdkVersion = (TextUtils.isEmpty(Build.VERSION.SDK) ? "" : Build.VERSION.RELEASE);
            rooted = isDeviceRooted();
            phoneModel = Build.MODEL;
            // The null check leaves versionCode and versionName at their empty defaults when no
            // package info comes back.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null) {
                versionCode = String.valueOf(packageInfo.versionCode);
                versionName = packageInfo.versionName;
            }
            // macAddress falls back to an empty string when the Wi-Fi service, the connection info
            // or the address is missing.
            WifiManager wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String mac = wifiInfo != null ? wifiInfo.getMacAddress() : "";
            macAddress = mac == null ? "" : mac;

            ApplicationInfo applicationInfo;
            applicationInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA);

            TelephonyManager simTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Bundle.getString returns null for a missing key, so channel and urlScheme can become
            // null rather than empty.
            if (applicationInfo.metaData != null) {
                channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
                urlScheme = applicationInfo.metaData.getString("SCHEME");
            }
            if (simTelephonyManager != null) {
                String simOperatorName = simTelephonyManager.getSimOperatorName();
                simOperator = simOperatorName;
                try {
                    imsi = simTelephonyManager.getSubscriberId();
                } catch (SecurityException e) {
                    // Without the phone-state permission there is no IMSI; the device ID below
                    // still falls back to ANDROID_ID or the install ID.
                    LogUtil.logError(TAG, e.toString());
                }
                // location is reset to empty here and is not filled anywhere in this class.
                location = "";
            }

            // This local variable shadows the static deviceId until it is copied into the static
            // at the end of this block.
            String deviceId = null;
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    deviceId = telephonyManager.getDeviceId();
                    // telephonyDeviceId keeps the raw telephony value, possibly null, even when
                    // deviceId later falls back to another source.
                    telephonyDeviceId = telephonyManager.getDeviceId();
                } catch (SecurityException e) {
                    LogUtil.logError(TAG, e.toString());
                }
            }
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Fallback order is the telephony ID, then ANDROID_ID, then the installation UUID, and
            // the first non-empty one wins. Commas are then removed, so "a,b" becomes "ab".
            if (TextUtils.isEmpty(deviceId))
                deviceId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getInstallationId(appContext);
            }
            deviceId = deviceId.replaceAll(",", "");
            LookApplication.deviceId = deviceId;

        } catch (Exception e) {
            // Any other failure here is only logged. Fields not yet reached keep their earlier
            // values and onCreate continues.
            LogUtil.logError(TAG, e.toString());
        }
        // Outside the try block, deviceId in these logs refers to the static field.
        LogUtil.logDebug(TAG, "INFO--PLATFORM: " + platform);
        Log.d(TAG, "INFO--CHANNEL: " + channel);
        LogUtil.logDebug(TAG, "INFO--IMSI: " + imsi);
        LogUtil.logDebug(TAG, "INFO--DEVICEID: " + deviceId);
        LogUtil.logDebug(TAG, "INFO--VERSIONCODE: " + versionCode);
        LogUtil.logDebug(TAG, "INFO--VERSIONNAME: " + versionName);
        LogUtil.logDebug(TAG, "INFO--APP: " + appId);
        LogUtil.logDebug(TAG, "INFO--APPNAME: " + appName);
        LogUtil.logDebug(TAG, "INFO--MAC: " + macAddress);
        LogUtil.logDebug(TAG, "INFO--ROOTED: " + rooted);
        LogUtil.logDebug(TAG, "INFO--PHONE_MODEL_MESSAGE: " + phoneModel);
        LogUtil.logDebug(TAG, "INFO--SP: " + simOperator);
        LogUtil.logDebug(TAG, "INFO--LOCATION: " + location);

        // 监测网络状态
        if (NetworkMonitor.state == null) {
            // The state is refreshed only when none has been recorded yet.
            NetworkMonitor.updateNetworkState();
        }
        LogUtil.logDebug(String.valueOf(NetworkMonitor.state));

        // Loads the saved user off the main thread, so currentUser may still be null for a while
        // after onCreate returns.
        new PreloadUserTask().execute(new Void[0]);

        // These run after the try block, so a failure inside it does not skip creating the SDK,
        // location, geofence and vibrator objects.
        AlibabaSDK.asyncInit(this);
        // baidu location
        locationClient = new LocationClient(getApplicationContext());
        locationService = new GeofenceClient(getApplicationContext());
        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * True only when a user is held and its token is non-empty.
     */
    public final boolean isLoggedIn() {
        if ((currentUser == null) || (TextUtils.isEmpty(currentUser.getToken()))) {
            return false;
        }
        return true;
    }

    /**
     * Pending collect requests are synced before the local collect data is cleared, and then the
     * stored user is replaced with null.
     */
    public final boolean logout() {
        CollectManager.getInstance().syncPendingRequests();
        CollectManager.getInstance().clearAll();
        return saveUser(null);
    }

}
