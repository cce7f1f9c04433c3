/*
 * Static helpers that each build a one-shot URSdk request from the caller's callback and, where
 * given, a progress handler, then send a single login-service call. Results come back only through
 * the callback. Token check, token update and web-ticket calls read the stored account type, id,
 * key and token from NEConfig. The last two helpers build page addresses and do not call the SDK.
 */
package com.netease.lbsservices.teacher.common.urs;

import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.Progress;
import com.netease.loginapi.expose.URSAPICallback;

public class UrsHelper{



    /**
     * Exchanges a username and password for a web ticket, passing null as the third argument and
     * the stored token last.
     */
    public static void aquireWebTicket(URSAPICallback callback, Progress processor,
                                       String username, String password) {
        URSdk.customize(callback).setProgress(processor).build().aquireWebTicket(username, password, null, NEConfig.getToken());
    }

    /**
     * Logs in by asking the service to verify the SMS code sent to phoneNumber, passing null as
     * the third argument.
     */
    public static void login(URSAPICallback callback, Progress dialogProgress, String phoneNumber, String smsCode) {
        URSdk.customize(callback).setProgress(dialogProgress).build().vertifySmsCode(phoneNumber, smsCode,null);
    }

    public static void requestSmsCode(URSAPICallback callback, Progress progress,String phoneNumver){
        URSdk.customize(callback).setProgress(progress).build().aquireSmsCode(phoneNumver);
    }

    public static  void checkToken(URSAPICallback callback, Progress progress){
        URSdk.customize(callback).setProgress(progress).build().requestCheckToken(NEConfig.getAccountType(),NEConfig.getToken());
    }

    public static  void updateToken(URSAPICallback callback, Progress progress){
        URSdk.customize(callback).setProgress(progress).build().requestUpdateToken(NEConfig.getId(),NEConfig.getKey(),NEConfig.getToken());
    }

    /**
     * No progress handler is set, so nothing is shown while logout runs.
     */
    public static void logout(URSAPICallback callback){
        URSdk.customize(callback).build().requestLogout();
    }



    /**
     * Server index 0 selects the first error page, and any other index selects the second.
     */
    public static String getErrorUrl(){
        return
        RunTimeDataManager.getInstance().getSelectServerIndex() == 0?
                "http://www.service.example/pages/error.html"
                :"http://admin.service.example/pages/error.html";
    }

    /**
     * Adds the username parameter with '&' if targetUrl already has a query, otherwise with '?';
     * for example "a?x=1" with "u7" gives "a?x=1&username=u7", and "a" gives "a?username=u7".
     */
    public static String getTargetUrl(String targetUrl, String uniformId){
        if(targetUrl.contains("?")){
            return targetUrl + "&" + "username=" + uniformId;
        }else{
            return targetUrl + "?" + "username=" + uniformId;
        }
    }

}
