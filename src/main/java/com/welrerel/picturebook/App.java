/*
 * Sets up process-wide state at launch and holds it in static fields read across the app, such as
 * login, account, price and navigation values. onCreate does its steps in order: it reads two
 * channel values from manifest meta-data, pre-initializes UMPostUtils with them, configures the
 * logger, records the user agent and the files path, and restores saved user info. It then either
 * fully initializes UMPostUtils or only reports a first-launch event, depending on a stored
 * agreement flag, and finally registers ActivityTracker. createCacheDataSourceFactory gives media
 * playback an HTTP source that reads through one shared on-disk cache.
 */
package com.welrerel.picturebook;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.dotools.umlibrary.UMPostUtils;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.welrerel.picturebook.bean.LoginEntity;
import com.welrerel.picturebook.bean.PriceEntity;
import com.welrerel.picturebook.bean.ThirdUserTicket;
import com.welrerel.picturebook.bean.UserInfoEntity;
import com.welrerel.picturebook.manager.AccountManager;
import com.welrerel.picturebook.utils.PrefsUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 全局初始化
 */
public class App extends Application {
    /**
     * Once onCreate has run it ends with the path separator, so callers can append a file name
     * directly.
     */
    public static String appFilesPath = "";
    public static boolean isLogin = false;
    public static PriceEntity priceInfo = new PriceEntity();
    public static Context appContext = null;
    public static AccountManager.AccountAuthEnum accountAuthState = AccountManager.AccountAuthEnum.NOTHING;
    public static UserInfoEntity userInfo = new UserInfoEntity();
    public static LoginEntity loginInfo = new LoginEntity();
    public static ThirdUserTicket thirdUserTicket = new ThirdUserTicket();
    public static String pendingTarget="";
    public static String pendingRoute="";
    public static String currentTab = "home";
    public static String pendingExtra="";
    public static boolean isFirstRun =true;
    public static boolean isCouponConverted =false;
    public static String orderType ="vip";
    public static String planLabel ="月度";

    public static boolean isNetworkBlocked =false;
    /**
     * Written by ActivityTracker on pause and resume; starts true.
     */
    public static boolean isAppInForeground =true;
    private File cacheDir;
    protected String userAgent;
    private SimpleCache downloadCache;

    public static Uri sWxQrcodeFileUri;
    public static String sWxQrcodeImgPath = "";
    public static boolean sIsConvertVip = false;
    public static boolean sIsConvertCoupon = false;
    public static final AtomicBoolean setting_delUser = new AtomicBoolean(false);
    public static final AtomicBoolean setting_canDelUser = new AtomicBoolean(false);

    /**
     * Builds a factory whose sources read through the shared cache and fetch misses over HTTP with
     * userAgent, so it must be called after onCreate has set userAgent. The SimpleCache is created
     * lazily inside the lock, so concurrent first calls get the same instance, since ExoPlayer
     * allows only one SimpleCache per folder. The folder is the external files directory plus
     * downloads, or the internal files directory plus downloads when external storage is
     * unavailable.
     */
    public final CacheDataSourceFactory createCacheDataSourceFactory() {
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null);
        DefaultDataSourceFactory upstreamFactory = new DefaultDataSourceFactory(this, null, httpDataSourceFactory);

        SimpleCache simpleCache;
        synchronized (this) {
            if (downloadCache == null) {
                if (cacheDir == null) {
                    cacheDir = this.getExternalFilesDir(null);
                    if (cacheDir == null) {
                        cacheDir = this.getFilesDir();
                    }
                }
                File downloadContentDirectory = new File(cacheDir, "downloads");
                // NoOpCacheEvictor removes nothing, so cached content stays on disk until deleted
                // by other means.
                downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
            }
            simpleCache = downloadCache;
        }
        // FLAG_IGNORE_CACHE_ON_ERROR makes a read bypass the cache and use the upstream source
        // after any cache error.
        return new CacheDataSourceFactory(simpleCache, upstreamFactory, new FileDataSourceFactory(), null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }

    /**
     * Created when the App instance is constructed, so it is bound to that thread's looper;
     * ActivityTracker posts to it.
     */
    Handler mainHandler = new Handler();

    @Override
    public final void onCreate() {
        super.onCreate();

        appContext = this.getApplicationContext();

        String channelId = "";
        String channelName = "";

        try {
            // A numeric manifest value comes back as an Integer, so both types are turned into a
            // string; if the meta-data bundle is missing, the exception is caught and channelId
            // stays empty.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object appKey = info.metaData.get("UMENG_APPKEY");
            if (appKey instanceof Integer) {
                channelId = info.metaData.getInt("UMENG_APPKEY") + "";
            } else if (appKey instanceof String) {
                channelId = info.metaData.getString("UMENG_APPKEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same lookup for the channel name, with the same empty fallback on failure.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData.get("UMENG_CHANNEL");
            if (channel instanceof Integer) {
                channelName = info.metaData.getInt("UMENG_CHANNEL") + "";
            } else if (channel instanceof String) {
                channelName = info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UMPostUtils.INSTANCE.preInit(this, channelId, channelName);

        // The logger has to be configured before the first Logger.d below; zero method count and
        // no thread info reduce each entry to the message under the picturebook tag.
        PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        builder.showThreadInfo(false);
        builder.methodCount(0);
        builder.methodOffset(0);
        builder.tag("picturebook");
        FormatStrategy formatStrategy = builder.build();

        Logger.addLogAdapter(new AppLogAdapter(formatStrategy));
        // Set here so that later createCacheDataSourceFactory calls have a user agent.
        userAgent = Util.getUserAgent(this, "ExoPlayer2018");
        appFilesPath = getFilesDir().getPath() + File.separator;
        //恢复下用户信息
        AccountManager.Companion.getInstance().initUserInfo();
        // The stored flag defaults to true, so a fresh install only sends the first_in event, and
        // full init waits until the flag has been stored as false.
        boolean isFirstAgreement = PrefsUtils.getBoolean("isFirstAgreement", true);
        if (!isFirstAgreement) {
            //同意政策以后，初始化第三方SDK
            Logger.d("APPLICATION 初始化第三方SDK");
            UMPostUtils.INSTANCE.init(this);
        }else{
            UMPostUtils.INSTANCE.onEvent(this,"first_in");
        }
        // Registered last, so tracking starts only after all the state above is ready.
        registerActivityLifecycleCallbacks(new ActivityTracker(this));
    }
}
