package com.netease.nimlib.sdk;

/**
 * 私有化服务器地址，{@link SDKOptions#serverConfig}
 */
public class ServerAddresses {
}
