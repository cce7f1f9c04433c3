/*
 * Tracks CPU frequency and, below API 26, snapshots the jiffy counters used for CPU usage, all on
 * the shared background handler. Each start call reads the current frequency of a randomly chosen
 * core. Below API 26 it also clears the per-core lists, reads this process's jiffies and the cpu
 * lines of /proc/stat, then posts a CpuUsageSampler with this monitor 15 ms later. On ticks of
 * SystemMonitor that are multiples of 30 it logs the current figures.
 */
package com.netease.nrtc.monitor;

import android.os.Handler;
import android.os.Process;

import com.netease.nrtc.base.ApiLevel;
import com.netease.nrtc.base.IoUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.device.DeviceUtils;
import com.netease.nrtc.base.thread.HandlerHelper;
import com.netease.nrtc.utility.BackgroundThread;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public final class CpuMonitor {

    int sampleIndex;
    int coreCount;
    int totalCpuUsage = 0;
    int appCpuUsage = 0;
    long cpuFreq = 0L;
    long lastSampleTime;
    /**
     * Sum of utime, stime, cutime and cstime of this process in clock ticks, from the last
     * successful readAppCpuTime.
     */
    long appJiffies;
    Random random = new Random();
    private final Handler handler;
    /**
     * One entry per leading cpu line of /proc/stat, the aggregate line first and then each core;
     * idleTimes and totalTimes are cleared together before each reading.
     */
    ArrayList<Long> idleTimes;
    ArrayList<Long> totalTimes;
    ArrayList<Long> history;
    ArrayList<Long> samples;
    private StringBuilder statBuffer;
    private String statPath;

    CpuMonitor() {
        handler = BackgroundThread.get().handler;
        idleTimes = new ArrayList();
        totalTimes = new ArrayList();
        history = new ArrayList();
        samples = new ArrayList();
        statBuffer = new StringBuilder();
        // Fixed at construction from this process's pid.
        statPath = "/proc/" + Process.myPid() + "/stat";
    }
    //开始
    public synchronized void start() {
        //运行在Handler线程中
        HandlerHelper.post(this.handler, new Runnable() {
            public final void run() {
                // 返回cpu当前的频率，单位kHz
            	 //读取cpu当前频率
                long freq = DeviceUtils.readLongFromFile("/sys/devices/system/cpu/cpu" + random.nextInt(DeviceUtils.getCpuCount()) + "/cpufreq/scaling_cur_freq");
                if (freq > 0L) {
                    cpuFreq = freq;
                }
                //获取系统SDK版本
                if (!ApiLevel.atLeast(26)) {
                    //如果小于26，更新idleTimes，totalTimes
                    idleTimes.clear();
                    totalTimes.clear();

                    readAppCpuTime();

                    // The sampler is posted only after this first snapshot of app and total times
                    // exists.
                    HandlerHelper.postDelayed(CpuMonitor.this.handler, new CpuUsageSampler(CpuMonitor.this), 15L);
                }

                // The frequency is converted from kHz to GHz for the log, e.g. 1800000 kHz prints
                // 1.80.
                if (SystemMonitor.tickCount % 30L == 0L) {
                    Trace.info("CPUMonitor", String.format(Locale.US, "cpu monitor stats [total cpu usage: %s,  app cpu usage: %s,  cpu freq: %s GHz]", new Object[] {
                            totalCpuUsage,
                            appCpuUsage,
                            String.format(Locale.US, "%.2f", new Object[] { cpuFreq / 1000000.0D })
                    }));
                }

            }
        });
    }

    public synchronized int getTotalCpuUsage() {
        return totalCpuUsage;
    }

    public synchronized int getAppCpuUsage() {
        return appCpuUsage;
    }

    public synchronized long getCpuFreq() {
        return cpuFreq;
    }

    final void readAppCpuTime() {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(statPath));
		//更新字符缓冲长度为0
            statBuffer.setLength(0);
		// 一行一行读入
            String line;
            // 读第13,14,15,16个值 代表进程的utime、stime、cutime、cstime
		// 分别表示用户使用CPU的时间、核心使用CPu的时间、等待子进程的用户使用CPU时间、等待子进程的核心使用CPU时间
            while ((line = in.readLine()) != null) {
                statBuffer.append(line);
                statBuffer.append("\n");
            }
            		// 以空格分割
            String[] tok = statBuffer.toString().split(" ");
		//获取指定值
            appJiffies = Long.parseLong(tok[13])
                    + Long.parseLong(tok[14])
                    + Long.parseLong(tok[15])
                    + Long.parseLong(tok[16]);
        } catch (FileNotFoundException e) {
            // On a missing file appJiffies keeps its previous value, and readTotalCpuTimes still
            // runs afterwards.
            Trace.warn("CPUMonitor", "FileNotFoundException: " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
        //读cpu总时间
        readTotalCpuTimes();
    }

    /**
     * Appends one idle value and one total value for each leading cpu line and stops at the first
     * line that does not start with cpu; it relies on the caller having cleared both lists, as
     * start does.
     */
    private void readTotalCpuTimes() {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/stat"));

            String line;
            // 只读取开头以cpu开始的行
            while ((line = in.readLine()) != null && line.startsWith("cpu")) {
                // After splitting on whitespace, tok[1] to tok[7] are user, nice, system, idle,
                // iowait, irq and softirq. Idle is tok[4], and the total sums all seven, e.g.
                // 10+0+5+80+3+1+1 gives 100.
                String[] tok = line.split("\\s+");
                idleTimes.add(Long.parseLong(tok[4]));
                totalTimes.add(
                        Long.parseLong(tok[1])
                                + Long.parseLong(tok[2])
                                + Long.parseLong(tok[3])
                                + Long.parseLong(tok[4])
                                + Long.parseLong(tok[6])
                                + Long.parseLong(tok[5])
                                + Long.parseLong(tok[7]));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
