/*
 * Runs the app's startup logic behind a Tinker application-like wrapper. onBaseContextAttached
 * installs MultiDex, sets up Tinker, and checks for a patch before any onCreate code runs.
 * onCreate then registers router actions and initialises the SDKs. The static instance set at the
 * start of NBApplicationOnCreate is shared state: getInstance and every helper after it read it,
 * so those helpers must not run earlier. Network listening, HTTP and image loading, the IM UI kit,
 * screen metrics and log files are set up only in the process named after the package; the other
 * steps run in every process.
 */
package com.netease.lbsservices.teacher.common.tinker.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.lbsservices.teacher.common.base.http.OkHttpClientUtils;
import com.netease.lbsservices.teacher.common.base.list.ConnectionChangeReceiver;
import com.netease.lbsservices.teacher.common.base.service.LocationService;
import com.netease.lbsservices.teacher.common.push.HlhkMixPushMessageHandler;
import com.netease.lbsservices.teacher.common.push.HlhkPushContentProvider;
import com.netease.lbsservices.teacher.common.push.NimSDKOptionConfig;
import com.netease.lbsservices.teacher.common.tinker.Log.PatchLogImp;
import com.netease.lbsservices.teacher.common.tinker.util.PatchApplicationContext;
import com.netease.lbsservices.teacher.common.tinker.util.TinkerManager;
import com.netease.lbsservices.teacher.common.tinker.wrap.PatchDownLoader;
import com.netease.lbsservices.teacher.common.widget.player.exoplayer.ExoPlayerFactory;
import com.netease.lbsservices.teacher.common.widget.player.lib.Core;
import com.netease.lbsservices.teacher.common.widget.player.lib.PlayerConfig;
import com.netease.lbsservices.teacher.helper.Product;
import com.netease.lbsservices.teacher.helper.config.FrescoConfig;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.util.DeviceUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.helper.util.Netroid;
import com.netease.lbsservices.teacher.helper.util.SharedPreferenceUtil;
import com.netease.lbsservices.teacher.helper.util.SystemUtil;
import com.netease.lbsservices.teacher.ui.LoginOutHelper;
import com.netease.lbsservices.teacher.ui.activity.userCenter.qiyu.FrescoImageLoader;
import com.netease.lbsservices.teacher.ui.routerAction.AdvertBeforeAction;
import com.netease.lbsservices.teacher.ui.routerAction.AppInfoAction;
import com.netease.lbsservices.teacher.ui.routerAction.EnterClassAction;
import com.netease.lbsservices.teacher.ui.routerAction.EnvSwitchAction;
import com.netease.lbsservices.teacher.ui.routerAction.InnerWebAction;
import com.netease.lbsservices.teacher.ui.routerAction.LogUploadAction;
import com.netease.lbsservices.teacher.ui.routerAction.PermissionAction;
import com.netease.lbsservices.teacher.ui.routerAction.ServerLogAction;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.SDKInitException;
import com.netease.mobidroid.DATracker;
import com.netease.newsreader.framework.log.NeteaseLog;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.oauth.URSOauth;
import com.netease.oauth.expose.WXAuthConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import im.plugin.contact.ContactHelper;
import im.plugin.event.HlhkOnlineStateContentProvider;
import im.plugin.session.SessionHelper;
import im.plugin.widget.ChatRoomSessionHelper;

import io.fabric.sdk.android.Fabric;

import braralix.plugin.base.util.ScreenUtil;
import braralix.plugin.im.config.AuthPreferences;
import braralix.plugin.inject.FlavorDependent;

import user.common.CommonConstants;
import user.common.data.UserCache;
import user.common.log.DebugLog;
import user.common.log.LogFileUtil;
import user.common.router.IModuleApplication;
import user.common.router.ModuleRouter;

public class DelegateApplication extends DefaultApplicationLike implements IModuleApplication {

    private static final String TAG = "Tinker.DelegateApplication";
    private static Application instance;
    private ConnectionChangeReceiver mConnectionChangeReceiver;
    private PatchDownLoader patchDownLoader;

    /**
     * Returns null until NBApplicationOnCreate has run, for example during onBaseContextAttached.
     */
    public static Application getInstance() {
        return instance;
    }

    public DelegateApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * 原Application onCreate 之前执行
     * 作用：
     * 1.初始化原有的Application的其他依赖类 如MultiDex
     * 2.检查是否需要patch,如果需要则下载
     *
     * @param base
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed before the Tinker and download setup so that classes from
        // secondary dex files can be loaded by the steps after it.
        MultiDex.install(base);
        // The order is the Tinker environment, then Netroid, then the patch downloader and its
        // check.
        initTinkerEnv();
        Netroid.init(getApplication());
        // getApplication() is used here because instance is still null until onCreate.
        patchDownLoader = new PatchDownLoader(getApplication());
        patchDownLoader.fixIfNeeded();
    }

    /**
     * 初始化Tinker环境
     */
    private void initTinkerEnv() {

        // Both static fields point to the same Application object.
        PatchApplicationContext.application = getApplication();
        PatchApplicationContext.context = getApplication();
        TinkerManager.setTinkerApplicationLike( this);
        TinkerManager.initFastCrashProtect();
        // 开启补丁升级重试
        TinkerManager.setUpgradeRetryEnable(true);
        // The log implementation is set before installTinker runs.
        TinkerInstaller.setLogIml(new PatchLogImp());
        // 安装Tinker
        TinkerManager.installTinker(this);

        Tinker.with(getApplication());
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Router actions are registered before any SDK is initialised.
        registerModuleAction();
        NBApplicationOnCreate();
    }

    private void NBApplicationOnCreate() {

        // This must come first: every later call in this method, and the helpers it calls, read
        // instance.
        instance = getApplication();
        UserCache.setContext(instance);// UserCache需要在SharedPreferenceUtil之前初始化
        SharedPreferenceUtil.init(instance);
        Core.install(instance);
        // 注册到云信服务器
        NIMClient.init(instance, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(instance));
        Unicorn.init(instance, "YOUR_QIYU_APP_KEY",
                null, new FrescoImageLoader(instance));

        // The location service is stored on the RunTimeDataManager singleton for later use.
        RunTimeDataManager.getInstance().locationService = new LocationService(instance);

        //初始化百度地图
        SDKInitializer.initialize(instance);

        NeteaseLog.initAppPath(instance.getPackageName());
        NeteaseLog.systemLogOpenOrNot(false);

        // Crash reporting is set up only after instance is set, because initFabric reads it.
        initFabric();
        DATracker.enableTracker(instance, "YOUR_DATRACKER_APP_KEY",
                Product.getChannelCode(instance), Product.getAppVersionName(instance), true, true);
        //调试包中启动Pandora
        if (CommonConstants.DebugPackage) {
            openPandora();
        }
        // The process-only steps below are skipped in any other process of the app.
        if (isMainProcess()) {
            initOfAppProcess();
            NIMPushClient.registerMixPushMessageHandler(new HlhkMixPushMessageHandler());
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(FlavorDependent.getInstance().getMsgAttachmentParser());

            // Runs after NIMClient.init at the top of this method, since the UI kit and its
            // observers use NIM services.
            initUIKit();
            ScreenUtil.init(instance);
            FlavorDependent.getInstance().onApplicationCreate();

            //初始化日志管理
            LogFileUtil.init(instance, StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG));
        }
        // The URS SDK setup runs in every process, unlike the block above.
        initUrsSDK();

        // The player is set up only on API 16 and above; on older devices Core.player() is left
        // without a configured player.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            Core.player().setup(
                    new PlayerConfig.Builder().player(ExoPlayerFactory.create()).build()
            );
        }
    }

    /**
     * Looks up the service class by name at runtime. If the class is absent from the build, the
     * exception is printed and no service is started. It is called only for the debug package.
     */
    private void openPandora() {
        try {
            Class pandoraClass = Class.forName("com.prirovio.launcher.PandoraService");
            Intent intent = new Intent(instance, pandoraClass);
            instance.startService(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Forwards to the real Application, since this wrapper is not itself an Application.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }


    /**
     * 初始化自己的业务代码
     */
    private void initOfAppProcess() {
        registerConnectionChangeReceiver();
        OkHttpClientUtils.init(instance);//网络加载框架配置
        Fresco.initialize(instance, FrescoConfig.getConfig(instance));//图片加载框架配置
    }

    /**
     * Builds the Crashlytics kit around a default core, then tags reports with the device's
     * Android id.
     */
    private void initFabric() {
        CrashlyticsCore core = new CrashlyticsCore.Builder().build();
        Fabric.with(instance, new Crashlytics.Builder().core(core).build(), new Crashlytics());
        CrashlyticsCore.getInstance().setUserIdentifier(DeviceUtil.getAndroidId(instance));
    }

    /**
     * 判断当前是否为主进程
     */
    private boolean isMainProcess() {
        // If the process name comes back null, equals returns false and the process is treated as
        // not the main one.
        String processName = SystemUtil.getCurrentProcessName(instance);
        String pkgName = instance.getPackageName();
        if (pkgName.equals(processName)) {
            return true;
        }
        return false;
    }

    private void registerConnectionChangeReceiver() {
        // Any failure is logged and swallowed, so startup continues without the connectivity
        // receiver.
        try {
            //网络状态监听
            mConnectionChangeReceiver = new ConnectionChangeReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            instance.registerReceiver(mConnectionChangeReceiver, filter);
        } catch (Exception e) {
            DebugLog.e(getClass(), "registerConnectionChangeReceiver", e);
        }
    }

    /**
     * 根据保存的帐号和token生成云信登录信息，没有则返回null
     */
    private LoginInfo getLoginInfo() {
        String account = AuthPreferences.getUserAccount();
        String token = AuthPreferences.getUserToken();
        LoginInfo loginInfo = null;
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // Only the cache copy is lowercased; NimUIKit and LoginInfo keep the saved case. For
            // example, the account "Alice01" is stored as "alice01" in UserCache but logs in as
            // "Alice01".
            UserCache.setAccount(account.toLowerCase());
            NimUIKit.setAccount(account);
            loginInfo = new LoginInfo(account, token);
        }
        return loginInfo;
    }


    private void initUIKit() {
        // This must run after NIMClient.init; the session, chat room and contact helpers and the
        // two providers are registered right after it.
        NimUIKit.init(instance, buildUIKitOptions());

        // 注册会话的种类
        SessionHelper.init();

        /// 注册聊天室示例
        ChatRoomSessionHelper.init();

        // 注册通讯录选人
        ContactHelper.init();
        // 添加自定义推送文本
        NimUIKit.setCustomPushContentProvider(new HlhkPushContentProvider());

        NimUIKit.setOnlineStateContentProvider(new HlhkOnlineStateContentProvider());

        //注册被踢下线
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                RunTimeDataManager runTimeDataManager = RunTimeDataManager.getInstance();
                // Status changes are ignored in debug builds and while no user is logged in.
                if (DebugLog.DEBUG || !runTimeDataManager.isLogined())
                    return;
                // Only statuses that will not log in again automatically force a logout; other
                // changes do nothing here.
                if (status.wontAutoLogin()) {
                    LoginOutHelper.loginOutFunction(instance);

                    IntentUtils.startHomeActivity(instance, new IntentUtils.CallBackExtra() {
                        @Override
                        public void addExtraData(Intent intent) {
                            // The activity is started from the application context, which Android
                            // allows only with FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("force_login_out", true);
                        }
                    });

                    // The toast is shown only for the two kick-out statuses; any other status that
                    // won't log in again logs out silently.
                    if (status.equals(StatusCode.KICKOUT) || status.equals(StatusCode.KICK_BY_OTHER_CLIENT)) {
                        Toast.makeText(instance, "其他设备登录", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, true);
    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(instance) + "/app";
        return options;
    }


    @Override
    public void registerModuleAction() {
        /**
         * 上传日志到服务器
         */
        ModuleRouter.getInstance().registerAction("com.netease.lbsservices.teacher.ui.routerAction.LogUploadAction", new LogUploadAction());
        ModuleRouter.getInstance().registerAction("com.netease.lbsservices.teacher.ui.routerAction.EnterClassAction", new EnterClassAction());
        ModuleRouter.getInstance().registerAction("com.netease.lbsservices.teacher.ui.routerAction.AppInfoAction", new AppInfoAction());
        ModuleRouter.getInstance().registerAction("com.netease.lbsservices.teacher.ui.routerAction.EnvSwitchAction", new EnvSwitchAction());
        ModuleRouter.getInstance().registerAction("com.netease.lbsservices.teacher.ui.routerAction.PermissionAction", new PermissionAction());
        ModuleRouter.getInstance().registerAction("com.netease.lbsservices.teacher.ui.routerAction.AdvertBeforeAction", new AdvertBeforeAction());
        ModuleRouter.getInstance().registerAction("com.netease.lbsservices.teacher.ui.routerAction.InnerWebAction", new InnerWebAction());
        ModuleRouter.getInstance().registerAction("com.netease.lbsservices.teacher.ui.routerAction.ServerLogAction", new ServerLogAction());

    }

    private void initUrsSDK() {
        NEConfig.setDebug(true);

        // 参数依次为 productKey、服务端RSA公钥、客户端RSA私钥
        try {
            // The arguments are the product key, the server RSA public key and the client RSA
            // private key. A SDKInitException is logged and does not stop the method.
            URSdk.createAPI(getApplication(), "YOUR_URS_PRODUCT_ID",
                    "30819f300d06092a864886f70d010101050003818d0030818902818100b4e7edda7cedc2a6db3fbd42860c9b9f15d19eee60ada924d6dfb5aa9f8ff0357ae28269f74a2eb88d6d24ca73638d98853b3af9c772a725029d33629fbd215f033616ed5f6ea9b22363451220668dde973759e88b619ddfd700802444340d59724c939e83b2ffd2b1e70d077c979474c02cdbfdc868224745223fde4b98f8b50203010001",
                    "YOUR_URS_PRIVATE_KEY");
        } catch (SDKInitException e) {
            DebugLog.e(getClass(), "initUrsSDK", e);
        }

        /*
         * * 配置微信参数
         */

        WXAuthConfig wxConfig = new WXAuthConfig("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        // The WXAuthConfig setup runs whether or not the URS API was created above.
        URSOauth.setup(wxConfig);
    }
}
