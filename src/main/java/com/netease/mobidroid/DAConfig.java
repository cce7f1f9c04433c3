/*
 * Holds process-wide SDK settings in one lazily created instance: upload interval and batch size,
 * whether upload is allowed, debug and log switches, the visual editor flag, a server URL and an
 * SSL socket factory. The flush setters raise values below their minimums to the minimum and then
 * record that a value was set. That lets the isSet methods tell a configured value from the
 * starting one.
 */
package com.netease.mobidroid;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import com.netease.mobidroid.util.Logger;

/**
 * 配置类
 *
 */
public class DAConfig {

  public static final String TAG = "DA.DAConfig";

  /**
   * This field is static, unlike the other settings, yet it is read and written through the single
   * instance's methods.
   */
  private static boolean debugMode;
  private SSLSocketFactory sslSocketFactory;
  private boolean serverUrlSet;
  private String serverUrl;
  private boolean visualEditorEnabled;
  /**
   * These minimums are also the starting values: 15000 ms and 100 entries.
   */
  private static final long MIN_FLUSH_INTERVAL = 15 * 1000;
  private static final int MIN_FLUSH_BULK_SIZE = 100;
  private long flushInterval = MIN_FLUSH_INTERVAL;
  private int flushBulkSize = MIN_FLUSH_BULK_SIZE;
  private boolean flushIntervalSet = false;
  private boolean flushBulkSizeSet = false;
  private boolean flushEnabled = true;
  public static DAConfig getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The JVM creates INSTANCE when this holder class is first initialized, on the first getInstance
   * call. Class initialization runs once even under concurrent callers.
   */
  private static class InstanceHolder {
    private static final DAConfig INSTANCE = new DAConfig();
  }

  private DAConfig() {
    SSLSocketFactory tmp = null;
    try {
      SSLContext sslContext = SSLContext.getInstance("TLS");
      // Null arguments make the TLS context use the default key managers, trust managers and
      // random source. If setup fails, the factory stays null until setSslSocketFactory supplies
      // one.
      sslContext.init(null, null, null);
      tmp = sslContext.getSocketFactory();
    } catch (GeneralSecurityException e) {
      Logger.info("DAConfig.Conf", "System has no SSL support. Built-in events editor will not be available", e);
    }
    sslSocketFactory = tmp;
  }

  /**
   * 设置debug模式, true 为开启否则关闭
   */
  public synchronized void setDebugMode(boolean debugModeEnabled) {
    debugMode = debugModeEnabled;
  }

  public boolean isDebugMode() {
    return debugMode;
  }

  /**
   *获取SSL SocketFactory
   */
  public SSLSocketFactory getSslSocketFactory() {
    return sslSocketFactory;
  }

  public synchronized void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
    this.sslSocketFactory = sslSocketFactory;
  }

  /**
   * 设置数据上报到服务器的间隔（单位为毫秒）.
   *
   * @param flushInterval 将触发上报的间隔
   */
  public synchronized void setFlushInterval(long flushInterval) {
    // For example, 5000 becomes 15000 with an error logged, while 30000 is kept; flushIntervalSet
    // turns true in both cases.
    if (flushInterval < MIN_FLUSH_INTERVAL) {
      this.flushInterval = MIN_FLUSH_INTERVAL;
      Logger.error(TAG, String.format("FlushInterval shoul not be less than %d ms. The SDK will set " +
              "FlushInterval to default value: %d ms.", MIN_FLUSH_INTERVAL, MIN_FLUSH_INTERVAL));
    } else {
      this.flushInterval = flushInterval;
    }

    this.flushIntervalSet = true;
  }

  /**
   * 设置发送数据的触发bulk size.
   *
   * @param flushBulkSize bulk size
   */
  public synchronized void setFlushBulkSize(int flushBulkSize) {
    // For example, 50 becomes 100 and 250 is kept; the flag is set even when the value was raised.
    if (flushBulkSize < MIN_FLUSH_BULK_SIZE) {
      this.flushBulkSize = MIN_FLUSH_BULK_SIZE;
      Logger.error(TAG, String.format("FlushBulkSize shoul not be less than %d entries. The SDK will set " +
          "FlushBulkSize to default value: %d entries.", MIN_FLUSH_BULK_SIZE, MIN_FLUSH_BULK_SIZE));

    } else {
      this.flushBulkSize = flushBulkSize;
    }

    this.flushBulkSizeSet = true;
  }


  /**
   * 获取发送数据时FlushInterval.
   *
   * @return FlushInterval
   */
  public long getFlushInterval() {
    return this.flushInterval;

  }

  /**
   * 获取发送数据时的 FlushBulkSize.
   *
   * @return FlushBulkSize
   */
  public int getFlushBulkSize() {
    return this.flushBulkSize;

  }

  /**
   * 设置是否允许上报
   *
   * @param flushEnabled 如果为true,则允许
   */
  public synchronized void setFlushEnabled(boolean flushEnabled) {
    this.flushEnabled = flushEnabled;
  }

  /**
   * 获取上报配置
   *
   * @return 如果上报获取允许， true
   */
  public boolean isFlushEnabled() {
    return flushEnabled;
  }

  /**
   * 判断是否设置了flush interve
   *
   * @return 如果设置了 interval 则返回true, 否则返回 false.
   */
  public boolean isFlushIntervalSet() {
    return this.flushIntervalSet;

  }

  /**
   * 判断是否设置了flush bulk size 。
   *
   * @return 如果设置了 bulk size ， 则返回 true， 否则返回false
   */
  public boolean isFlushBulkSizeSet() {
    return this.flushBulkSizeSet;

  }

  public synchronized void setLogEnabled(boolean enabled) {
    // Only forwards to Logger; nothing is stored in this object.
    Logger.setEnabled(enabled);
  }

  /**
   * 判断是否开启了可视化
   *
   * @return 如果可视化功能开启了，则返回true, 关闭则返回false
   */
  public boolean isVisualEditorEnabled() {
    return visualEditorEnabled;
  }

  /**
   * 设置是否开启可视化
   *
   * @param enabled if true 打开, 如果false, 关闭.
   *
   */
  public void setVisualEditorEnabled(boolean enabled) {
    visualEditorEnabled = enabled;
  }

  public boolean isServerUrlSet() { return serverUrlSet; }

  public void setServerUrlSet(boolean enable) {
    serverUrlSet = enable;
  }

  public String getServerUrl() {
    return serverUrl;
  }

  public void setServerUrl(String serverUrl) {
    // Setting a URL also marks it as set. setServerUrlSet can later clear the flag while leaving
    // the stored URL in place.
    this.serverUrl = serverUrl;
    this.serverUrlSet = true;
  }
}
