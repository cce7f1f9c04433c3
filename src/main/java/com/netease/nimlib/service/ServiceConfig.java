package com.netease.nimlib.service;

/**
 * Base of the service implementations a plugin binds to their interfaces; NIMClient makes one of
 * each through its public no-argument constructor.
 */
public abstract class ServiceConfig {
}
