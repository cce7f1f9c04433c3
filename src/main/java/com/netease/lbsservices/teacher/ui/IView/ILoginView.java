/*
 * Login callbacks carrying WeChat user info, an OAuth bind check result, or an error.
 */
package com.netease.lbsservices.teacher.ui.IView;

import com.netease.lbsservices.teacher.helper.present.entity.login.WeChatInfoBean;

public interface ILoginView {

    void onWeChatUserInfo(WeChatInfoBean bean);

    void onOauthCheck(boolean bindPermitted);

    void onError();
}
