/*
 * Plain data holder for common settings: flags, help and reporting URLs, and a service phone
 * number.
 */
package com.netease.epay.sdk.model;

public class CommonNotesData {
    public boolean defaultChooseSignAgreement;
    public String helpMainUrl;
    public boolean isOpenSTOcr;
    public String sentryURL;
    public String serviceMobile;
}
