/*
 * Channel names; ChannelUtil reports each constant's ordinal, so their order fixes the numeric
 * IDs.
 */
package com.netease.lbsservices.teacher.helper.channel;

public enum ChannelType {
    official,
    baidu,
    alibaba,
    yingyongbao,
    _360,
    xiaomi,
    huawei,
    vivo,
    oppo
}
