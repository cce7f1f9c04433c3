// Stand-in for the Qiyu customer-service SDK: where a consultation comes from.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public final String sourceUri;
    public final String sourceTitle;
    public final String custom;
    public long faqGroupId;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
