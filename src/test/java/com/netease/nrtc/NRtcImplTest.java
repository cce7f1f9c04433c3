/*
 * Checks that two NRtcImpl engines of the same app, joining with the same channel name, end up in
 * one channel and see each other join and leave. Their events are recorded as strings by a proxy
 * handler and polled with await.
 */
package com.netease.nrtc;

import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StandInHost;

import static org.junit.Assert.assertTrue;
import static stubs.server.StandInHost.await;

@RunWith(RobolectricTestRunner.class)
public class NRtcImplTest {

    /** Records the engine's events as "onJoinedChannel 200", "onUserJoined 7", "onCallEstablished". */
    private static IRtcEventHandler recorder(List<String> events) {
        // Records the method name plus the first argument when it is a number, such as a user id
        // or a result code. Methods without arguments record just the name.
        return (IRtcEventHandler) Proxy.newProxyInstance(NRtcImplTest.class.getClassLoader(),
                new Class<?>[]{IRtcEventHandler.class}, (proxy, method, args) -> {
                    events.add(method.getName() + (args != null && args[0] instanceof Number ? " " + args[0] : ""));
                    return null;
                });
    }

    @Test
    public void membersOfAnAppJoinTheChannelTheConfigServerNames() throws Exception {
        StandInHost.server();
        Map<String, String> room = Collections.singletonMap("channelName", "open-class");
        // Copy-on-write lists let the engines append events while await reads them.
        List<String> teacher = new CopyOnWriteArrayList<>();
        List<String> student = new CopyOnWriteArrayList<>();
        NRtcImpl teacherEngine = new NRtcImpl(RuntimeEnvironment.getApplication(), "app-1", recorder(teacher), null);
        NRtcImpl studentEngine = new NRtcImpl(RuntimeEnvironment.getApplication(), "app-1", recorder(student), null);

        // The teacher joins as uid 7 and waits to be reported in, with 200 as the first argument,
        // before the student joins as uid 8.
        assertTrue(teacherEngine.joinChannel(7, null, room));
        await(() -> teacher.contains("onJoinedChannel 200"));
        assertTrue(studentEngine.joinChannel(8, null, room));
        // Each engine sees the other's uid, and the teacher also sees the call established.
        await(() -> teacher.contains("onUserJoined 8") && teacher.contains("onCallEstablished")
                && student.contains("onUserJoined 7"));

        // Disposing the teacher makes it leave: the student sees uid 7 go and the teacher gets
        // onLeaveChannel.
        teacherEngine.dispose();
        await(() -> student.contains("onUserLeave 7") && teacher.contains("onLeaveChannel"));
        studentEngine.dispose();
    }
}
