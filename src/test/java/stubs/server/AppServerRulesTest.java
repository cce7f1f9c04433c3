package stubs.server;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.base.http.OkHttpClientUtils;
import com.netease.lbsservices.teacher.helper.present.entity.LoginResult;
import com.netease.lbsservices.teacher.helper.present.entity.order.OrderBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sign-in and paging rules of the app server's stand-in that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppServerRulesTest {

    @Test
    public void signInChecksThePassport() throws Exception {
        StandInServer server = StandInHost.server();
        OkHttpClientUtils.clearCookie();
        LoginResult wrongCode = StandInHost.signIn(new JSONObject().put("phone", "13800000002").put("smsCode", "000000x"));
        assertEquals(-1, wrongCode.status);

        StandInHost.sendSmsCode("13800000002");
        String sentToOther = server.store().smsCode("13800000002");
        assertEquals(-1, StandInHost.signIn(new JSONObject().put("phone", "13800000001").put("smsCode", sentToOther)).status);

        String token = server.store().issueSignInToken("13800000002");
        assertEquals(-1, StandInHost.signIn(new JSONObject().put("phone", "13800000001").put("ursToken", token)).status);
        LoginResult lin = StandInHost.signIn(new JSONObject().put("phone", "13800000002").put("ursToken", token));
        assertEquals(200, lin.status);
        assertEquals("stu_lin", lin.data.accid);
        assertEquals("im-lin-8e21d4", lin.data.nimToken);

        LoginResult newcomer = StandInHost.signIn(new JSONObject().put("phone", "13912345678"));
        assertEquals(200, newcomer.status);
        assertTrue(newcomer.data.accid.startsWith("stu_"));
        assertFalse(newcomer.data.nimToken.isEmpty());
    }

    @Test
    public void listsPageByPageAndSize() throws Exception {
        final String host = System.getProperty("app.host", "") + "/api/v1/student/order";
        StandInHost.server();
        StandInHost.signIn(new JSONObject().put("phone", "13800000001"));
        OrderBean first = JSON.parseObject(StandInHost.call(cb -> OkHttpClientUtils.getAsync(host + "?page=1&size=2", null, cb)), OrderBean.class);
        OrderBean second = JSON.parseObject(StandInHost.call(cb -> OkHttpClientUtils.getAsync(host + "?page=2&size=2", null, cb)), OrderBean.class);
        assertEquals(2, first.data.content.size());
        assertFalse(first.data.last);
        assertEquals(1, second.data.content.size());
        assertTrue(second.data.last);
        assertEquals(3, second.data.totalElements);
        assertEquals("o-chen-1", second.data.content.get(0).hashId);
    }
}
