/*
 * Runs a login screen where the user signs in with a phone number and a code, either through URS
 * SMS verification or through the older passport request, or starts WeChat authorization, which
 * may lead to binding a phone number. Taps and IME actions go through onClick, which validates the
 * input and picks the path. URS replies come back through onSuccess and onError, and presenter
 * replies come back through onOauthCheck, onWeChatUserInfo and onError. Both login paths end in
 * requestLoginCommon, whose server response feeds either loginNIM or onLoginDone. The WeChat token
 * and info bean are shared fields: once the bean is set, later login requests carry it and
 * tracking events switch from register names to bind names.
 */
package com.netease.lbsservices.teacher.ui.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.urs.UrsHelper;
import com.netease.lbsservices.teacher.common.widget.banner.Banner;
import com.netease.lbsservices.teacher.common.widget.banner.FrescoImageLoader;
import com.netease.lbsservices.teacher.data.persistence.SettingManager;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.LoginResult;
import com.netease.lbsservices.teacher.helper.present.entity.LoginStatusResult;
import com.netease.lbsservices.teacher.helper.present.entity.login.WeChatInfoBean;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.AESUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.helper.util.MockCenterUtil;
import com.netease.lbsservices.teacher.helper.util.PassportUtil;
import com.netease.lbsservices.teacher.helper.util.PhoneFormatCheckUtils;
import com.netease.lbsservices.teacher.ui.IView.ILoginView;
import com.netease.lbsservices.teacher.ui.peresent.LoginPresent;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.OauthToken;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.SmsUnlockCode;
import com.netease.oauth.URSOauth;
import com.netease.oauth.expose.AuthConfig;
import com.netease.oauth.tencent.WechatAccessToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import user.common.hubble.UserBehavior;
import user.common.log.DebugLog;

public class HlhkLoginActivity extends LoginBaseActivity
        implements View.OnClickListener, TextView.OnEditorActionListener, URSAPICallback,ILoginView {

    /**
     * Inputs up to this length are sent to URS as SMS codes. Longer inputs go to the older
     * passport path, which takes the last CODE_LEN characters as the code.
     */
    private static final int CODE_LEN = 6;
    public static final String NEED_ANI = "animation";
    private static final String TAG = HlhkLoginActivity.class.getSimpleName();

    private Banner mBanner;
    private ImageView mLoginBack;
    private LinearLayout mLoginMobilePannel;
    private EditText mLoginUsername;
    private RelativeLayout mLoginPasswordPannel;
    private TextView mLoginSendMessage;
    private EditText mLoginInputPassword;
    private TextView mLoginActionDone;
    private ImageView mLoginMessageImg;
    private View mLoginActionDivider;
    private ImageView mCheckBox;
    private TextView mResponse;
    private TextView mReadme;

    /**
     * Agreement checkbox state, checked by default. While it is false, the login button only shows
     * a permission toast.
     */
    private boolean checkState = true;

    /**
     * Countdown time left, in milliseconds. timerRunnable lowers it by 1000 on each tick, and
     * resetSmsCode restores it to 60000.
     */
    private long liveTime = 1 * 60 * 1000;

    /**
     * Created without a Looper argument on the thread that builds the activity, so timerRunnable's
     * text updates run on the UI thread.
     */
    private Handler handler = new Handler();

    private View mWeChatButton;

    /**
     * Read from the NEED_ANI extra. When it is true, closing the screen plays the plugin close
     * animation.
     */
    private  boolean animation;
    private View mFooterLayout;
    private View mBindTip;
    private TextView mTitle;
    private LoginPresent mLoginPresent;

    /**
     * Set when WeChat authorization succeeds. Its unionId goes to the presenter check, its
     * accessToken and openId go to the profile request, and requestLogin adds it to the passport.
     */
    private WechatAccessToken mWechatAccessToken;
    /**
     * Stays null until the presenter delivers WeChat user info. Once it is set, tracking events
     * use bind names and requestLogin includes it in the passport.
     */
    private WeChatInfoBean mWeChatInfoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initData();
        // Views must be looked up before bindListener, which dereferences mReadme,
        // mLoginSendMessage, mLoginBack and mLoginInputPassword.
        findViews();
        bindListener();
        UserBehavior.doExposeAction("register_enter", null);

    }


    private void initData() {
        mLoginPresent = new LoginPresent(this,this);
        Bundle bundle = getIntent().getExtras();
        // With no extras, animation stays false and back navigation keeps its default behavior.
        if (bundle != null) {
            animation = bundle.getBoolean(NEED_ANI);
        }
    }

    private void bindListener() {
        mReadme.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mLoginSendMessage.setOnClickListener(this);
        mLoginBack.setOnClickListener(this);
        mLoginInputPassword.setOnEditorActionListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // images is filled by a field initializer, so it is ready here. The banner gets a fresh
        // list and restarts on every resume, and onStop halts autoplay to match.
        List list = Arrays.asList(images);

        mBanner.setImages(new ArrayList<Integer>(list))
                .setImageLoader(new FrescoImageLoader())
                .start();
        mBanner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with animation, it finishes and plays the close animation in
        // place of the default back handling.
        if(animation) {
            finish();
            overridePendingTransition(0,braralix.plugin.R.anim.activity_close);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLoginDone(String errorMsg) {
        // An empty message means success: the inherited loginRequest is cleared and the screen
        // closes. Any other text is shown as a toast and the screen stays open.
        if (TextUtils.isEmpty(errorMsg)) {
            loginRequest = null;

            finish();
            if(animation) {
                overridePendingTransition(0,braralix.plugin.R.anim.activity_close);
            }
        } else {
            Toast.makeText(this,errorMsg,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void processStep() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findViews() {
        mBanner = (Banner) findViewById(R.id.login_recycle_banner);
        mLoginBack = (ImageView) findViewById(R.id.login_back);
        mLoginMobilePannel = (LinearLayout) findViewById(R.id.login_mobile_pannel);
        mLoginUsername = (EditText) findViewById(R.id.login_username);
        mLoginPasswordPannel = (RelativeLayout) findViewById(R.id.login_password_pannel);
        mLoginMessageImg = (ImageView) findViewById(R.id.login_message_img);
        mLoginSendMessage = (TextView) findViewById(R.id.login_send_message);
        mLoginActionDivider = findViewById(R.id.login_action_divider);
        mLoginInputPassword = (EditText) findViewById(R.id.login_input_password);
        mLoginActionDone = (TextView) findViewById(R.id.login_action_done);
        mCheckBox = (ImageView) findViewById(R.id.login_response_pic);
        mResponse = (TextView) findViewById(R.id.login_response_txt);
        mReadme = (TextView) findViewById(R.id.login_response_readme);
        mTitle = (TextView) findViewById(R.id.login_title);
        mBindTip = findViewById(R.id.bind_tip);
        mFooterLayout = findViewById(R.id.footer_layout);
        mWeChatButton = findViewById(R.id.login_action_wechat);

        mCheckBox.setOnClickListener(this);
        mResponse.setOnClickListener(this);
        mReadme.setOnClickListener(this);
        mLoginActionDone.setOnClickListener(this);
        mWeChatButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginActionDone) {
            String username = mLoginUsername.getText().toString();
            String inputPassword = mLoginInputPassword.getText().toString();

            // The checks run in order, so only the first failing rule shows a toast: agreement,
            // then empty phone, then phone format, then empty code.
            if (!checkState) {
                Toast.makeText(this,getResources().getString(R.string.hlhk_login_permission),Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(username)) {
                Toast.makeText(this,getResources().getString(R.string.hlhk_login_empty),Toast.LENGTH_SHORT).show();

            } else if(!PhoneFormatCheckUtils.isPhoneLegal(username)) {
                Toast.makeText(this,getResources().getString(R.string.hlhk_login_illlegal),Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(inputPassword)) {
                Toast.makeText(this,getResources().getString(R.string.hlhk_login_password),Toast.LENGTH_SHORT).show();
            } else if (inputPassword.length() > CODE_LEN){

                // Records which login kind is in use in settings when the request is issued.
                SettingManager.getInstance().setIsUrsLogin(false);
                requestLoginOld();
                closeKeyboard();

            } else {

                requestLoginUrs(username, inputPassword);
                SettingManager.getInstance().setIsUrsLogin(true);
            }
            // This tracking event is sent even when validation failed above. Its name depends on
            // whether WeChat info is present.
            if (mWeChatInfoBean == null) {
                UserBehavior.doClickAction("register_clickregister", null);
            } else {
                UserBehavior.doClickAction("bindphonenumber_click", null);
            }

        } else if (v == mLoginSendMessage) {
            String username = mLoginUsername.getText().toString();

            if (TextUtils.isEmpty(username)) {

                Toast.makeText(this,getResources().getString(R.string.hlhk_login_empty),Toast.LENGTH_SHORT).show();
            } else if(!PhoneFormatCheckUtils.isPhoneLegal(username)) {

                Toast.makeText(this,getResources().getString(R.string.hlhk_login_illlegal),Toast.LENGTH_SHORT).show();
            } else {

                // The countdown starts right after the request call, not after URS confirms the
                // send. A URS error for AQUIRE_SMS_CODE only shows a toast and leaves the
                // countdown running.
                requestSmsCodeUrs(username);
                startSmsCode();
            }

        } else if( v == mLoginBack) {
            onBackPressed();
        } else if ((v == mCheckBox) || (v == mResponse)) {

            // Flips the agreement flag and swaps the checkbox image to match. Tapping the label
            // text has the same effect as tapping the box.
            checkState = checkState ? false : true;
            if (checkState) {
                mCheckBox.setImageResource(R.drawable.login_action_checked);
            } else {
                mCheckBox.setImageResource(R.drawable.login_action_unchecked);
            }
        } else if (v == mReadme) {
            final String LICENSE_URL = "http://app.example/static/user_agreement.html";
            IntentUtils.startInnerWebView(this, LICENSE_URL, null);
        } else if (v == mWeChatButton) {
            // This activity is passed as the callback, so the outcome arrives in onSuccess or
            // onError with URSAPI.AUTH_WX.
            URSOauth.obtain().authorize(this, AuthConfig.AuthChannel.WEIXIN, this);
            UserBehavior.doClickAction("register_wechatclickregister", null);
        }
    }

    public void requestLoginOld() {
        final String username = mLoginUsername.getText().toString();
        final String inputPassword= mLoginInputPassword.getText().toString();
        // This is only reached from onClick when the input is longer than CODE_LEN, so the
        // substring start is never negative.
        final String code = inputPassword.substring(inputPassword.length() - CODE_LEN);
        final String uuid = RunTimeDataManager.getInstance().getUUid();
        JSONObject passport = PassportUtil.getPassPortJson(username, code, uuid);
        requestLoginCommon(passport);
    }

    public void requestLogin() {
        final String username = mLoginUsername.getText().toString();
        final String uuid = RunTimeDataManager.getInstance().getUUid();
        // The passport is built from the URS token and id held in NEConfig plus the WeChat token
        // and bean, which are null when WeChat was not used.
        JSONObject passport = PassportUtil.getPassPortJsonUrs(username, NEConfig.getToken(),NEConfig.getId(),uuid,
                mWechatAccessToken, mWeChatInfoBean);
        requestLoginCommon(passport);
    }


    public void requestLoginCommon(JSONObject passport) {
        // With native mock enabled, the network request is skipped and mock login data is used.
        if (MockCenterUtil.IS_NATIVE_MOCK_OPEN) {
            mockFile_UserLogin();
        } else {

            HttpClientHelper.requestLogin(passport, new TextResponseCallback() {

                @Override
                public void onSuccess(String url, int statusCode, String response) {
                    LoginStatusResult result = JSON.parseObject(response, LoginStatusResult.class);
                    // Status -1 means the server rejected the login, and its message goes to
                    // onLoginDone, which toasts it when it is non-empty. Otherwise the same body
                    // is parsed again as LoginResult, and accid, nimToken and id start the NIM
                    // login.
                    if (result.status == -1) {
                        onLoginDone(result.message);
                    } else {
                        LoginResult loginResult = JSON.parseObject(response, LoginResult.class);
                        DebugLog.i("login_process", "self login success");
                        loginNIM("" + loginResult.data.accid, loginResult.data.nimToken, loginResult.data.id, response);
                    }
                }

                @Override
                public void onFailure(String url, int statusCode, Throwable throwable, String errorMsg) {
                    // Any request failure shows the generic self-login error and records a
                    // register_hint event.
                    onLoginDone(getResources().getString(R.string.hlhk_login_error_self));
                    UserBehavior.doClickAction("register_hint",null);
                }
                });
        }
    }

    /***
     * 登录 URS
     * @param mobile
     * @param code
     */
    public void requestLoginUrs(String mobile, String code) {

        StringBuilder stringBuilder = new StringBuilder();
        // Only the AES-encrypted forms of the mobile number and code are written to the stored
        // log.
        stringBuilder.append("requestLoginUrs:")
                .append(AESUtil.encrypt("YOUR_AES_KEY_16B",mobile))
                .append("--").append(AESUtil.encrypt("YOUR_AES_KEY_16B",code));
        DebugLog.storageI("urs_login",stringBuilder.toString());

        // This activity receives the URS result. Success for VERTIFY_SMS_CODE continues in
        // requestLogin, and errors go through handlerError.
        UrsHelper.login(this,null,mobile,code);
    }

    /**
     * 请求发送验证码
     * @param mobile
     */
    public void requestSmsCodeUrs(String mobile) {
        DebugLog.storageI("urs_login","requestSmsCodeUrs:"+AESUtil.encrypt("YOUR_AES_KEY_16B",mobile));
        UrsHelper.requestSmsCode(this, null, mobile);

        if (mWeChatInfoBean == null) {
            UserBehavior.doClickAction("register_send", null);
        } else {
            UserBehavior.doClickAction("bind_send", null);
        }
    }

    /**
     * 开始倒计时1分钟
     */
    public void startSmsCode() {
        // The first tick runs at once, so the button shows 59 seconds right away, and it stays
        // unclickable until resetSmsCode.
        handler.post(timerRunnable);
        mLoginSendMessage.setClickable(false);
    }

    /**
     * 停止倒计时
     */
    public void resetSmsCode() {
        liveTime = 1 * 60* 1000;
        // Drops every pending post on this handler, including the tick that timerRunnable queued
        // just before calling reset.
        handler.removeCallbacksAndMessages(null);
        mLoginSendMessage.setClickable(true);
        mLoginSendMessage.setText("发送验证码");
    }

    private Integer[] images = {R.drawable.login_flash_1, R.drawable.login_flash_2,
            R.drawable.login_flash_4};

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reschedules itself before updating. Trace: 60000 becomes 59000, shown
            // as "59". After sixty ticks it reaches 0 and shows "00", then resetSmsCode cancels
            // the queued tick and restores the label.
            handler.postDelayed(this,1000);
            liveTime = liveTime - 1000;
            CharSequence time = DateFormat.format("ss", liveTime);
            mLoginSendMessage.setText(time + "秒");
            // Exact equality works because liveTime starts at a multiple of 1000 and drops by
            // exactly 1000 per tick.
            if (liveTime == 0) {
                resetSmsCode();
            }
        }
    };

    private void closeKeyboard() {
        // peekDecorView returns null when the window has no decor yet, and then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A done or unspecified IME action from the code field submits through the same onClick
        // path as the login button.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED||actionId == EditorInfo.IME_ACTION_DONE) {
            closeKeyboard();
            mLoginActionDone.performClick();
            return true;
        }
        return false;
    }

    //urs begin
    @Override
    public void onSuccess(final URSAPI api, final Object result, final Object param) {
        // Only SMS verification and WeChat authorization have follow-up steps here. Every success,
        // including one from any other API, is logged afterwards.
        switch (api) {
            case VERTIFY_SMS_CODE:
                requestLogin();
                closeKeyboard();
                break;
            case AUTH_WX:
                // The OAuth token object is cast to WechatAccessToken. The presenter checks its
                // unionId and answers in onOauthCheck.
                OauthToken oauthToken = (OauthToken) result;
                mWechatAccessToken = (WechatAccessToken)oauthToken.getOauthTokenObject();
                mLoginPresent.checkOauth(mWechatAccessToken.unionId);
                break;
            default:
                break;
        }
        recordSuccess(api);
    }

    @Override
    public void onError(final URSAPI api, int httpCode, int resultCode, final Object error, final Object param) {

        // Only these three APIs show a message to the user, but every error is logged.
        switch (api){
            case AQUIRE_SMS_CODE:
            case VERTIFY_SMS_CODE:
            case AUTH_WX:
                handlerError(api,resultCode);
                break;
        }

        recordError(api,resultCode,error,param);
    }

    private void recordError(final URSAPI api,int code,final Object error,final Object param){
        StringBuilder stringBuilder = new StringBuilder();
        if (api == null){
            stringBuilder.append("recordError:")
                    .append("api == null");
            DebugLog.storageI("urs_login",stringBuilder.toString());
            return;
        }
        String errorDes = "";
        // The error is described as fixed text for SmsUnlockCode, as the string itself for String
        // errors, and as empty for anything else.
        if (error instanceof SmsUnlockCode){
            errorDes = "SmsUnlockCode";
        } else if (error instanceof String){
            errorDes = (String)error;
        }
        stringBuilder.append("recordError:")
                .append("URSAPI code =")
                .append(api.code)
                .append(" code =")
                .append(code)
                .append(" errorDescription = ")
                .append(errorDes);
        DebugLog.storageI("urs_login",stringBuilder.toString());
    }

    private void recordSuccess(final URSAPI api){
        StringBuilder stringBuilder = new StringBuilder();
        if (api == null){
            stringBuilder.append("recordSuccess:")
                    .append("api == null");
            DebugLog.storageI("urs_login",stringBuilder.toString());
            return;
        }
        stringBuilder.append("recordSuccess:")
            .append("URSAPI code =")
            .append(api.code);
        DebugLog.storageI("urs_login",stringBuilder.toString());
    }

    private void handlerError(URSAPI api, int code) {
        // Mapping: for AUTH_WX, 400 means not installed and -2 means cancelled. For
        // AQUIRE_SMS_CODE, 412 means too frequent. The last branch, reached only by
        // VERTIFY_SMS_CODE from onError, maps 422, 635 and 602 to an account error and 413 to a
        // verification error.
        if (api == URSAPI.AUTH_WX) {
            String tips;
            switch (code)
            {
                case 400:
                    tips = getString(R.string.login_wechat_not_installed);
                    break;
                case -2:
                    tips = getString(R.string.login_wechat_cancel);
                    break;
                default:
                    tips = getString(R.string.login_wechat_fail);
                    break;
            }
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
            UserBehavior.doExposeActionEasy("register_end", new String[][]{{"registertype", tips}});
        } else  if (api == URSAPI.AQUIRE_SMS_CODE){
            String errorStr;
            switch (code)
            {

                case 412:
                    // 操作太频繁
                    errorStr = getString(R.string.login_too_often);
                    break;
                default:
                    errorStr = getString(R.string.login_code_fail);
                    break;
            }
            Toast.makeText(this,errorStr, Toast.LENGTH_SHORT).show();
        } else {
            String errorStr;
            switch (code)
            {
                case 422:
                case 635:
                case 602:
                    errorStr = getString(R.string.login_account_error);
                    break;
                case 413:
                    // 安全验证失败
                    errorStr = getString(R.string.login_verify_error);
                    break;
                default:
                    errorStr = getString(R.string.login_fail);
            }
            Toast.makeText(this,errorStr, Toast.LENGTH_SHORT).show();
            uploadLoginResult(errorStr);
        }
    }

    private void uploadLoginResult(String result) {
        // The tracking event name depends on whether a WeChat info bean is present.
        if (mWeChatInfoBean == null) {
            UserBehavior.doExposeActionEasy("register_remind", new String[][]{{"registertype", result}});
        } else {
            UserBehavior.doExposeActionEasy("bind_remind", new String[][]{{"registertype", result}});
        }
    }

    public void toBind() {
        UserBehavior.doExposeAction("bindphonenumber", null);
        // Switches the screen to bind mode: the tip is shown, the title and button text change,
        // and the footer is hidden.
        mBindTip.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.bind_title));
        mLoginActionDone.setText(getString(R.string.bind_now));
        mFooterLayout.setVisibility(View.GONE);


    }



    @Override
    public void onOauthCheck(boolean isExist) {
        // For a new WeChat account, the screen enters bind mode and fetches the WeChat profile,
        // which arrives in onWeChatUserInfo. For an existing account, the fields are cleared and
        // login proceeds straight away with the WeChat token.
        if (!isExist) {
            toBind();
            mLoginPresent.requestWeChatInfo(mWechatAccessToken.accessToken,mWechatAccessToken.openId);
        } else {
            mLoginUsername.setText("");
            mLoginInputPassword.setText("");
            requestLogin();
        }
    }

    @Override
    public void onWeChatUserInfo(WeChatInfoBean infoBean) {
        mWeChatInfoBean = infoBean;
    }

    @Override
    public void onError() {
        Toast.makeText(this, getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
    }
}
