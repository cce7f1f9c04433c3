package com.netease.epay.sdk.base.view.gridpwd;

/**
 * 密码格输入的回调
 */
public abstract class EpaySdkPasswordChangedListener {

    /**
     * @param isComplete 是否已输满
     */
    public abstract void onPwdChanged(boolean isComplete, String psw);

    /**
     * 每次输入或删除一位时回调，供风控记录
     */
    public void riskInput(boolean isDel) {
    }
}
