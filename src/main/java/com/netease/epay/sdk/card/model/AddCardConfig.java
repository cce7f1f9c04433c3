/*
 * Per-flow page texts and flags, built by getAddCardConfigByType from a type number. The fields
 * start at the plain card-binding values, and each case overrides some of them.
 */
package com.netease.epay.sdk.card.model;

/**
 * 绑卡各页随业务类型不同的标题、提示和输入项
 */
public class AddCardConfig {
    public int type;
    public boolean isShowNameFirstPage;
    public boolean isShowStepView = true;
    public boolean isAlwaysShowNameInputSecondPage;
    public String titleFirstPage = "添加银行卡";
    public String tipsFirstPage = "请绑定持卡人本人的银行卡";
    public String titleSecondPage = "填写银行卡信息";

    /**
     * @param type 2 找回密码，3 绑卡，4 升级实名，5 开通（实名认证）
     */
    public static AddCardConfig getAddCardConfigByType(int type) {
        AddCardConfig config = new AddCardConfig();
        config.type = type;
        switch (type) {
            case 2:
                config.titleFirstPage = "找回支付密码";
                config.tipsFirstPage = "请输入本人银行卡号，验证身份";
                // Forgot-password, like the upgrade case, always shows the name row on the second
                // page.
                config.isAlwaysShowNameInputSecondPage = true;
                break;
            case 4:
                config.titleFirstPage = "升级实名认证";
                config.tipsFirstPage = "绑定本人银行卡即可升级";
                config.isAlwaysShowNameInputSecondPage = true;
                break;
            case 5:
                config.titleFirstPage = "实名认证";
                config.isShowNameFirstPage = true;
                break;
            // Type 3 and any unknown type keep the default titles and show the name on the first
            // page.
            default:
                config.isShowNameFirstPage = true;
                break;
        }
        return config;
    }
}
