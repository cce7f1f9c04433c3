/*
 * Sends one playback quality report. sendLog gathers the static session fields and the sampled
 * metric arrays into a JSON object, joins each series into a comma-separated string, and POSTs it
 * to the statistics endpoint over HttpURLConnection. The static fields are shared by every
 * instance and must be set before sendLog is called; sendLog reads no instance field. The call
 * blocks on the network and does not pass exceptions to the caller, because each one is caught and
 * logged.
 */
package com.netease.neliveplayer.proxy.statistics;

import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

import com.netease.neliveplayer.util.log.Logger;

public final class StatisticsReporter
{
    /**
     * 发送到统计服务器的固定参数信息 传入
     */
    public String sdkType;
    /**
     * Static, so one value serves the whole process, and a later assignment changes what every
     * following report sends.
     */
    public static String sdkVersion;
    public static String deviceId;
    public static String sessionId;
    public String protocol;
    public String appKey;
    public String streamName;
    public String tempHost;
    public static String pullUrl;
    public String playUrl;
    public static String requestId;
    /**
     *调度获取的实时参数信息
     */
    public static String cdnType;
    public static boolean hardwareDecode;

    public static String network;
    public static String isp;
    public static String createTime;

    /**
     * 首屏各阶段耗时(ms),随连接状态一起上报
     */
    public String firstScreenTime;
    public String gslbDuration;
    public String netConnectDuration;
    public String parseStreamDuration;
    public String receiveFirstPktDuration;
    public String firstPicRenderDuration;


    /**
     * 发送统计数据包到统计服务器
     *
     * @param time            播放进度变化打点记录
     * @param resolution      实际分辨率
     * @param fps             播放帧率打点记录
     * @param recv_fps        sdk收流帧率打点记录
     * @param video_kbps      视频码率打点记录
     * @param audio_kbps      音频码率打点记录
     * @param block_num       buffer播放卡顿次数打点记录
     * @param flush_buf_num   刷新缓冲次数打点记录
     * @param block_time_list buffer播放卡顿时长打点记录
     * @param resolutions     分辨率变化打点记录
     * @param count           打点次数
     * @param isDividedRes    为true时按数组长度输出,否则按count输出
     */
    public static void sendLog(long[] time, String resolution, int[] fps, int[] recv_fps, int[] video_kbps, int[] audio_kbps, int[] block_num, int[] flush_buf_num, ArrayList<String> block_time_list, String[] resolutions, int count, boolean isDividedRes)
    {

        // Every exception raised below is caught at the end of this block, including index errors
        // from short arrays. In that case nothing is sent and the failure is only logged.
        try
        {
            // app.host, when set, points the report at this machine's stand-in
            String host = System.getProperty("app.host");
            // The path and query are used verbatim after either base; with app.host set, /nelp
            // comes before /sdkstats.
            String str = host != null ? host + "/nelp/sdkstats/report/type=4?version=1"
                    : "http://statistic.live.example/sdkstats/report/type=4?version=1";
            URL url = new URL(str);
            JSONObject json = new JSONObject();
            json.put("device_id", deviceId);//设备id
            json.put("session_id", sessionId);//会话id

            json.put("platform", "Android-" + android.os.Build.VERSION.RELEASE);//系统平台
            json.put("manufacturer", android.os.Build.MODEL); //硬件厂商
            json.put("network", network);//网络类型
            json.put("isp", isp);//运营商
            json.put("sdk_version", sdkVersion);//sdk版本号
            json.put("pull_url", pullUrl);//上报直播流地址
            json.put("cdn_type", cdnType);//cdn厂商
            json.put("request_id", requestId);//请求id
            json.put("create_time", createTime);//创建时间

            // The single resolution argument goes under real_v_res, while the resolutions array is
            // joined further down under the key resolution.
            json.put("real_v_res", resolution);//实际分辨率方案
            // hardware is sent as the string true or false, not as a JSON boolean.
            if (hardwareDecode) {

                json.put("hardware", "true");//真实硬解开关状态
            } else {
                json.put("hardware", "false");//真实硬解开关状态
            }
            // With isDividedRes, each series is joined over its own length, so the arrays may
            // differ in size. For time = {10, 20, 30}, the loop adds only the middle entry and the
            // result is 10, 20, 30. Every array must hold at least one element, since element 0
            // and the last element are read directly.
            if(isDividedRes) {
                // The first and last elements are added outside the loop, so the separator falls
                // only between entries.
                String print_time = Long.toString(time[0]) + ", ";
                for (int i = 1; i < time.length - 1; i++)
                    print_time += time[i] + ", ";
                print_time += Long.toString(time[time.length - 1]);
                json.put("print_time", print_time);//播放进度变化打点记录

                String real_v_fps = Integer.toString(fps[0]) + ", ";
                for (int i = 1; i < fps.length - 1; i++)
                    real_v_fps += fps[i] + ", ";
                real_v_fps += fps[fps.length - 1];
                json.put("real_v_fps", real_v_fps);//实时播放帧率打点记录 fps

                String real_p_v_fps = Integer.toString(recv_fps[0]) + ", ";
                for (int i = 1; i < recv_fps.length - 1; i++)
                    real_p_v_fps += recv_fps[i] + ", ";
                real_p_v_fps += recv_fps[recv_fps.length - 1];
                json.put("real_p_v_fps", real_p_v_fps);//实时收流帧率打点记录 fps

                String real_v_kbps = Integer.toString(video_kbps[0]) + ", ";
                for (int i = 1; i < video_kbps.length - 1; i++)
                    real_v_kbps += video_kbps[i] + ", ";
                real_v_kbps += video_kbps[video_kbps.length - 1];
                json.put("real_v_kbps", real_v_kbps);//实时视频码率打点记录

                String real_a_kbps = Integer.toString(audio_kbps[0]) + ", ";
                for (int i = 1; i < audio_kbps.length - 1; i++)
                    real_a_kbps += audio_kbps[i] + ", ";
                real_a_kbps += audio_kbps[audio_kbps.length - 1];
                json.put("real_a_kbps", real_a_kbps);//实时音频码率打点记录

                String real_block_num = Integer.toString(block_num[0]) + ", ";
                for (int i = 1; i < block_num.length - 1; i++)
                    real_block_num += block_num[i] + ", ";
                real_block_num += block_num[block_num.length - 1];
                json.put("real_block_num", real_block_num);//真实卡顿次数

                String real_flush_buf_num = Integer.toString(flush_buf_num[0]) + ", ";
                for (int i = 1; i < flush_buf_num.length - 1; i++)
                    real_flush_buf_num += flush_buf_num[i] + ", ";
                real_flush_buf_num += flush_buf_num[flush_buf_num.length - 1];
                json.put("real_flush_buf_num", real_flush_buf_num);//真实刷新缓冲次数打点记录

                String real_v_res = resolutions[0] + ", ";
                for (int i = 1; i < resolutions.length - 1; i++)
                    real_v_res += resolutions[i] + ", ";
                real_v_res += resolutions[resolutions.length - 1];
                json.put("resolution", real_v_res);//分辨率变化打点记录
            }else{
                // Here every series is cut to its first count entries: count 3 with fps = {25, 24,
                // 30, 29} gives 25, 24, 30. Each array needs at least count elements and count
                // must be at least 1; otherwise an index error reaches the outer catch and no
                // report is sent.
                String print_time = Long.toString(time[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    print_time += time[i] + ", ";
                print_time += Long.toString(time[count - 1]);
                json.put("print_time", print_time);//播放进度变化打点记录

                String real_v_fps = Integer.toString(fps[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    real_v_fps += fps[i] + ", ";
                real_v_fps += fps[count - 1];
                json.put("real_v_fps", real_v_fps);//实时播放帧率打点记录 fps

                String real_p_v_fps = Integer.toString(recv_fps[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    real_p_v_fps += recv_fps[i] + ", ";
                real_p_v_fps += recv_fps[count - 1];
                json.put("real_p_v_fps", real_p_v_fps);//实时收流帧率打点记录 fps

                String real_v_kbps = Integer.toString(video_kbps[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    real_v_kbps += video_kbps[i] + ", ";
                real_v_kbps += video_kbps[count - 1];
                json.put("real_v_kbps", real_v_kbps);//实时视频码率打点记录

                String real_a_kbps = Integer.toString(audio_kbps[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    real_a_kbps += audio_kbps[i] + ", ";
                real_a_kbps += audio_kbps[count - 1];
                json.put("real_a_kbps", real_a_kbps);//实时音频码率打点记录

                String real_block_num = Integer.toString(block_num[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    real_block_num += block_num[i] + ", ";
                real_block_num += block_num[count - 1];
                json.put("real_block_num", real_block_num);//真实卡顿次数

                String real_flush_buf_num = Integer.toString(flush_buf_num[0]) + ", ";
                for (int i = 1; i < count - 1; i++)
                    real_flush_buf_num += flush_buf_num[i] + ", ";
                real_flush_buf_num += flush_buf_num[count - 1];
                json.put("real_flush_buf_num", real_flush_buf_num);//真实刷新缓冲次数打点记录

                String real_v_res = resolutions[0] + ", ";
                for (int i = 1; i < count - 1; i++)
                    real_v_res += resolutions[i] + ", ";
                real_v_res += resolutions[count - 1];
                json.put("resolution", real_v_res);//分辨率变化打点记录
            }
            // Unlike the arrays, the list may be empty, which gives an empty string. One entry is
            // sent alone, and two or more, say a, b and c, become a, b, c.
            String block_times = "";
            if (block_time_list.size() > 0) {
                String[] block_temp = block_time_list.toArray(new String[0]);
                block_times = block_temp[0];
                if (block_time_list.size() >= 2) {
                    block_times += ", ";
                    for (int j = 1; j < block_time_list.size() - 1; j++)
                        block_times += block_temp[j] + ", ";
                    block_times += block_temp[block_time_list.size() - 1];
                }
            }
            json.put("block_times", block_times);//播放卡顿时长打点记录

            // org.json escapes each forward slash as a backslash followed by a slash. Undoing that
            // keeps URLs such as pull_url readable in the body.
            String dataSend = json.toString().replace("\\/", "/");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");

            urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            urlConnection.getOutputStream().write(dataSend.getBytes());
            // getResponseCode sends the request and waits for the status. A status other than 200
            // is only logged, with no retry.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == 200) {
                Logger.debug("NEStatisticsLog", "send statistics log finished");
            } else {
                Logger.error("NEStatisticsLog", "test: in sendStatisticLog, response: " + responseCode);
            }
        }catch (IOException e) {
            // IOException covers connection and transfer failures; the generic catch covers JSON
            // errors and index errors from the series above.
            Logger.error("NEStatisticsLog", "test: in sendLog, recv code is error: " + e.getMessage());
        }catch (Exception e){
            Logger.error("NEStatisticsLog", "test: in sendLog, recv code is error2: " + e.getMessage());
        }
    }

}
