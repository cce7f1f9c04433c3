/*
 * Decides, each time push data arrives, whether the push process should wake the UI process,
 * combining a startup grace check, a two-second throttle and a queue of pending sources. An
 * allowed wake sends a broadcast below API 26 and always a service wake. If waking has gone on
 * five minutes and 30 or more queued sources are in non-decreasing order, the process kills itself
 * instead, unless the server config is not granted.
 */
package com.netease.nimlib.service;

import android.content.Context;

import com.netease.nimlib.SdkRuntime;
import com.netease.nimlib.config.ServerConfig;
import com.netease.nimlib.log.LogUtil2;
import com.netease.nimlib.process.ProcessKiller;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.netease.nimlib.util.SimpleQueue;
import com.netease.nimlib.util.Throttle;
import com.netease.nimlib.util.VersionUtil;

import java.util.List;

/**
 * push进程唤醒ui进程的轮询打扰管理器
 */
public final class UiAwakeManager {

    private long awakeStartTime = 0; // 开始拉起的时间点
    private boolean fastAwake = false; // 是否快速唤起
    private Throttle throttle = new Throttle(2 * 1000); // 唤醒UI节流器
    private SimpleQueue<Integer> pendingData = new SimpleQueue<>(); // 待处理的数据

    /**
     * Zeroing the start time makes the next awakeUi restart the five-minute window; fastAwake and
     * the throttle are left unchanged.
     */
    public final void reset() {
        awakeStartTime = 0;
        SimpleQueue<Integer> apendingData = pendingData;
        while (apendingData.size() != 0) {
            apendingData.remove();
        }
    }

    // 唤醒逻辑 *****************************************************************************************/

    // push消息回来时尝试唤醒一次UI进程
    public final void awakeUi(Context context, int source) {
        // 进程启动5000ms内，若UI进程已在运行则暂不唤醒
        if (!fastAwake) {
            // fastAwake latches true once uptime passes 5000 ms or the UI is found not running, so
            // these checks stop after that.
            fastAwake = SdkRuntime.getProcessUptime() > 5000;
            if (!fastAwake) { // 若尚未快速唤起
                boolean otherProcessLive = NIMUtil.isMainProcessLive(context);
                if (otherProcessLive) {
                    LogUtil2.info("first awake UI should try after process start 5000ms");
                    return;
                } else { // 若UI进程还没启动就快速唤起
                    fastAwake = true;
                    LogUtil2.info("fast awake UI, as UI process is not running!");
                }
            }
        }
        // A throttled call neither queues its source nor starts the timer, and the throttle is
        // consumed only after a wake is actually sent.
        if (!throttle.isAllowed()) { // 节流器拦截
            return;
        }
        if (awakeStartTime == 0) { // 记开始唤醒时间
            awakeStartTime = System.currentTimeMillis();
        }
        pendingData.add(source); // 数据入队
        boolean uiDeath = false;
        // 若唤醒了一段时间后，待处理数据仍持续堆积未被消化，UI进程可能已殁
        if (System.currentTimeMillis() - awakeStartTime >= 5 * 60 * 1000) {
            List<Integer> list = pendingData.toList();
            if (list.size() >= 30) {
                int maxSource = 0;
                // Death is declared only for a non-decreasing list: sources 3, 3, 5 leave uiDeath
                // true, while 3, 5, 4 breaks with false, as does any negative first source.
                for (int source_u : list) {
                    if (source_u >= maxSource) {
                        maxSource = source_u;
                    } else {
                        uiDeath = false;
                        break;
                    }
                    uiDeath = true;
                }
            }
            if (uiDeath && !ServerConfig.getInstance().isGranted()) {
                uiDeath = false;
                LogUtil2.warn("unable to kill self, as server is not granted");
            }
        }
        if (uiDeath) {
            LogUtil2.warn("IPC has broken, push process unable to awake UI, kill self!!!");
            ProcessKiller.killSelf(context.getApplicationContext());
        } else {
            LogUtil2.debug("awake UI to bind Push process, pending data... " + source);
            if (!VersionUtil.isSdkAtLeast(26)) { // 通过广播唤醒
                ResponseReceiver.sendWakeBroadcast(context);
            }
            ResponseService.awake(context); // 通过服务唤醒
            throttle.consume(); // 消耗一份唤醒资格
        }
    }

}
