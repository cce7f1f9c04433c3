/*
 * Probes a list of streaming servers in parallel by opening a TCP connection to each, and returns
 * the ones that answered in time, best first. startChoose starts one ServerTestThread per node and
 * waits up to 5000 ms for the first connect, then up to 200 ms for each remaining node. Probe
 * threads add accepted nodes to the shared availableList under listLock and wake the caller
 * through firstLock and nextLock. A later connect is dropped once it falls outside a window that
 * grows with each connect. After waiting, each listed node is scored, the list is sorted by score,
 * and a copy is returned.
 */
package com.netease.neliveplayer.proxy.gslb;

import com.netease.neliveplayer.util.log.DebugLog2;
import com.netease.neliveplayer.util.log.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class ServerChooser {

    private final String logTag = "ServerChoose";

    /**
     * Used only when the server URL names no port.
     */
    private final int rtmpPort = 1935;
    private final int httpPort = 80;
    /**
     * Serves as the socket connect timeout and also as the cut-off for time measured from
     * startTime, so a connect finishing more than 5000 ms after startChoose began is dropped even
     * though the socket connected.
     */
    private final int connectTimeoutMs = 5000;
    /**
     * Length of each follow-up wait in startChoose, and the step by which the probe threads'
     * acceptance window grows per connect.
     */
    private final int nextWaitMs = 200;
    /**
     * Empty arrays used only as monitors: listLock guards availableList and the accept decision,
     * firstLock carries the first-connect signal, and nextLock carries each later one.
     */
    final byte[] listLock = new byte[0];
    final byte[] firstLock = new byte[0];
    final byte[] nextLock = new byte[0];
    long startTime = 0L;
    /**
     * Wall-clock time of the first accepted connect; later connects are timed against it.
     */
    volatile long firstConnectTime = 0L;
    List<ServerNode> availableList;
    /**
     * Counts connects that came back within connectTimeoutMs of startTime, including ones later
     * dropped from the list. It is changed only under listLock but read by the caller without that
     * lock.
     */
    volatile int connectCount = 0;

    /**
     * 返回列表已经按照sn排序
     */
    final List<ServerNode> startChoose(List<ServerNode> nodeList) {
        Logger.info(logTag, "startChoose");
        availableList = new ArrayList<>();
        startTime = System.currentTimeMillis();
        int antOnlineCount = nodeList.size();

        // With an empty nodeList no thread starts, so the first wait below normally runs its full
        // 5000 ms and an empty list is returned.
        for (ServerNode serverNode : nodeList) {
            // A probe that fails logs inside its own thread and sends no notify, so the caller's
            // waits run to their timeouts.
            new ServerTestThread(serverNode).start();
        }

        // 等待首个连接上返回
        synchronized (firstLock) {
            try {
                Logger.info(logTag, "wait first in: " + 5000 + " ms");
                // a first connect that came back before this wait has notified no one already
                if (connectCount == 0) {
                    firstLock.wait(5000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (connectCount != 0) {
            // One wait per remaining node, each ending on a nextLock notify or after 200 ms. With
            // 4 nodes the caller waits at most 3 × 200 = 600 ms after the first connect. A notify
            // sent while the caller is between waits wakes no one, and that wait runs its full 200
            // ms.
            int waitCount = antOnlineCount - 1;
            for (int i = 0; i < waitCount; i++) {
                // 等待其他连接上返回 最多等待剩余数量乘以200ms的时间
                synchronized (nextLock) {
                    try {
                        Logger.info(logTag, "wait next in: " + nextWaitMs + " ms");
                        nextLock.wait(nextWaitMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //计算sn并排序返回  sn值越大越好
        ServerNode maxSNServerNode = null;
        // Holding listLock keeps probes from appending while nodes are scored and sorted.
        synchronized (listLock) {
            if (!availableList.isEmpty()) {
                for (ServerNode serverNode : availableList) {
                    // Score grows with priority and falls with connect time. Priority 2 and 100 ms
                    // give 2 * 5000 / 100 = 100. Integer division truncates; a connect within the
                    // same millisecond counts as 1 ms.
                    serverNode.sn = serverNode.priority * 5000 / Math.max(1, serverNode.useTime);
                    if (maxSNServerNode == null) {
                        maxSNServerNode = serverNode;
                        maxSNServerNode.sn = serverNode.sn;
                    } else {
                        if (serverNode.sn > maxSNServerNode.sn) {
                            maxSNServerNode = serverNode;
                            maxSNServerNode.sn = serverNode.sn;
                        }
                    }

                }

                if (maxSNServerNode != null) {
                    //只有在成功选择最优连线的情况下才会进行排序
                    Collections.sort(availableList, new Comparator<ServerNode>() {
                        @Override
                        public int compare(ServerNode lhs, ServerNode rhs) {
                            int sub_sn = rhs.sn - lhs.sn;

                            if (sub_sn == 0) {
                                return rhs.priority - lhs.priority;
                            } else {
                                return sub_sn;
                            }
                        }
                    });

                    for (ServerNode node : availableList) {
                        DebugLog2.info("ServerChoose", "gslb startChoose ，mAvailableList: " + node.toString());
                    }
                }
            }
        }

        // maxSNServerNode is null when nothing was accepted, and it is logged as "null".
        Logger.info(logTag, "finally choose: " + maxSNServerNode + "  total useTime: " + (System.currentTimeMillis() - startTime));

        // The caller gets a copy; late probe threads may still append to availableList under
        // listLock.
        synchronized (listLock) {
            return new ArrayList<>(availableList);
        }
    }


    /**
     * Mutable probe record: the caller sets url and priority, the probe thread sets useTime,
     * startChoose sets sn, and toString feeds the log lines.
     */
    public static final class ServerNode {

        public String url;
        public int priority = 1;//优先级

        public int useTime;//试探连线所用时间，单位：ms
        public NEGslbOutParam.CND_TYPE cndType = NEGslbOutParam.CND_TYPE.NULL;
        public NEGslbOutParam.SourceType sourceType = NEGslbOutParam.SourceType.unknown;

        /**
         * Score written by startChoose; left unchanged for nodes that never reach availableList.
         */
        public int sn;

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "url:%s, priority:%d, useTime:%d, sn:%d,",
                    url, priority, useTime, sn);
        }
    }

    /**
     * Resolves the host from the URL and connects to the URL's port, or, when it names none, to
     * port 1935 for the rtmp scheme and port 80 for any other scheme. The path is not used.
     */
    private final class ServerTestThread extends Thread {

        ServerNode server;

        ServerTestThread(ServerNode server) {
            this.server = server;
            setName("TestRtmpThread_" + server.url);
        }

        @Override
        public final void run() {
            Logger.info(logTag, "start testrtmpUrl thread: " + getName());
            Socket socket = null;
            try {
                // A failure to parse, resolve or connect lands in the catch below, so the node is
                // never added and no notify is sent.
                URI serverUri = new URI(server.url);
                InetSocketAddress serverSocketAddr;

                if (serverUri.getPort() != -1) {
                    serverSocketAddr = new InetSocketAddress(serverUri.getHost(), serverUri.getPort());
                } else if ("rtmp".equals(serverUri.getScheme())) {
                    serverSocketAddr = new InetSocketAddress(serverUri.getHost(), rtmpPort);
                } else {
                    serverSocketAddr = new InetSocketAddress(serverUri.getHost(), httpPort);
                }

                socket = new Socket();
                socket.connect(serverSocketAddr, connectTimeoutMs);
                // connectCount, the empty check and the add run as one step under listLock, so two
                // probes cannot both take the first-connect branch.
                synchronized (listLock) {
                    if (socket.isConnected()) {
                        long connBackTime = System.currentTimeMillis();
                        long usedTime = connBackTime - startTime;
                        // Elapsed time counts from startChoose's startTime, so it includes thread
                        // startup and name resolution as well as the connect itself.
                        if (usedTime <= connectTimeoutMs) {
                            connectCount++;
                            if (availableList.isEmpty()) {
                                // The first accepted node is kept unconditionally, and its time
                                // opens the window for the rest.
                                firstConnectTime = connBackTime;
                                server.useTime = (int) usedTime;
                                availableList.add(server);
                                Logger.debug(logTag, "first connect back : " + server.url + " add mAvailableList use time: " + usedTime);
                                synchronized (firstLock) {
                                    Logger.debug(logTag, "first connect back notify");
                                    firstLock.notify();
                                }

                            } else {
                                Logger.info(logTag, "connect back : " + server.url + " use time: " + usedTime);
                                long timeAfterFirstBack = connBackTime - firstConnectTime;
                                // The window grows by 200 ms per connect: the second connect
                                // (connectCount 2) must land within 200 ms of the first, and the
                                // third within 400 ms. connectCount includes dropped connects, so
                                // each arrival widens the window for the next.
                                if (timeAfterFirstBack <= nextWaitMs * (connectCount - 1)) {
                                    server.useTime = (int) usedTime;
                                    availableList.add(server);
                                    Logger.info(logTag, "connect back after preOne in " + nextWaitMs + "ms so add mAvailableList after first: " + timeAfterFirstBack);
                                } else {
                                    Logger.debug(logTag, "connect back after preOne out off " + nextWaitMs + "ms so drop it after first: " + timeAfterFirstBack);
                                }
                                // The notify is sent even when the node was dropped, so the
                                // caller's wait loop moves on.
                                synchronized (nextLock) {
                                    Logger.info(logTag, "next connect back notify");
                                    nextLock.notify();
                                }
                            }
                        } else {
                            Logger.info(logTag, "connect back : " + server.url + " after " + connectTimeoutMs + "ms so drop it use time: " + usedTime);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(logTag, "create testrtmpUrl thread: " + getName(), e);
            } finally {
                // The socket only tests reachability; nothing is sent, and it is closed whether
                // the probe succeeded or failed.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
