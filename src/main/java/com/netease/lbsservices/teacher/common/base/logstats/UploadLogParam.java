/*
 * Holds the fields serialized to JSON for a log upload; BackgroundService fills only clientId,
 * appVersion and mobileVersion.
 */
package com.netease.lbsservices.teacher.common.base.logstats;

import com.netease.lbsservices.teacher.common.base.json.JsonBase;

public class UploadLogParam extends JsonBase {
    public String url;

    public String passport;

    public String clientId;

    public String appVersion;

    public String mobileVersion;

    public String deviceId;

    public int platformType;

    public int uploadType;
}
