/*
 * Tests one-key login against the local server started by TestHost.start, whose recorded requests
 * are cleared before each test and whose token-login route is removed after it. The carrier test
 * expects the init callback and both VerifyResults from preLogin and loginAuth to carry
 * OneKeyLoginManager.CODE_REFUSED with an empty session, and no request to reach the server. The
 * token-login test goes through tokenLogin(), which waits for one result and removes it so each
 * call reads a fresh one. The passport test checks how checkPhoneStatus sends the phone parameter.
 */
package com.dradenor.approve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.homework.common.net.TestHost;
import com.dradenor.api.ApiCore;
import com.syronix.pinyin.JiguangApproveUtil;
import com.syronix.stub.server.LocalServer;
import com.tencent.tendinsv.OneKeyLoginManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs: one-key login over the carrier SDK (refused here) and the passport API's token login. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    /**
     * Path shared by the route registrations, the request check and the removal in tearDown.
     */
    private static final String TOKEN_LOGIN = "/session/submit/tokenlogin";
    /**
     * Filled by the login callbacks; tokenLogin removes from the head, so each check starts from
     * an empty list.
     */
    private final List<VerifyResult> results = new ArrayList<>();
    private Application app;
    private LocalServer server;

    @Before
    public void setUp() {
        app = TestHost.start();
        server = LocalServer.get();
        server.clearRequests();
    }

    @After
    public void tearDown() {
        // Without this, a handler from one test would still answer in the next, which expects no
        // handler and the code 3 answer.
        server.removeRoute(TOKEN_LOGIN);
    }

    @Test
    public void carrierStandInRefusesEveryStep() {
        List<String> init = new ArrayList<>();
        JiguangApproveUtil.jiGuangInit(app, (code, msg) -> init.add(code + " " + msg));
        assertEquals(List.of(OneKeyLoginManager.CODE_REFUSED + " " + OneKeyLoginManager.MSG_REFUSED), init);

        JiguangApproveUtil.preLogin(results::add);
        JiguangApproveUtil.loginAuth(app, results::add, "android");
        assertEquals(2, results.size());
        for (VerifyResult r : results) {
            assertEquals(OneKeyLoginManager.CODE_REFUSED, r.getCode());
            assertEquals("", r.getZybss());
        }
        // The first result, from preLogin, reports operator 0.
        assertEquals(0, results.get(0).getOperator());
        assertTrue(server.requests().isEmpty());
    }

    private VerifyResult tokenLogin() {
        NetworkHelper.tokenLogin(app, "t1", "7", results::add, "android");
        // Waits until a result arrives, then removes and returns the head of the list.
        TestHost.await(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void tokenLoginTradesTheCarrierTokenForASession() {
        // No route is registered yet, and the server's answer is expected to become code 3 with no
        // session.
        VerifyResult refused = tokenLogin();
        assertEquals(3, refused.getCode());
        assertEquals("", refused.getZybss());
        // Even the refused request is recorded, so its path and parameters can be checked.
        LocalServer.Request sent = server.requests().get(0);
        assertEquals(TOKEN_LOGIN, sent.path);
        assertEquals("t1", sent.params().get("token"));
        assertEquals("7", sent.params().get("appid"));

        // A zybuss value with isNewUser 1 maps to code 0, the session "u" and isNewUser() true.
        server.route(TOKEN_LOGIN, req -> LocalServer.Response.api(0, "", "{\"zybuss\":\"u\",\"isNewUser\":1}"));
        VerifyResult ok = tokenLogin();
        assertEquals(0, ok.getCode());
        assertEquals("u", ok.getZybss());
        assertTrue(ok.isNewUser());

        // An empty zybuss counts as no session: CODE_NO_SESSION, and a missing isNewUser reads as
        // false.
        server.route(TOKEN_LOGIN, req -> LocalServer.Response.api(0, "", "{\"zybuss\":\"\"}"));
        VerifyResult noSession = tokenLogin();
        assertEquals(NetworkHelper.CODE_NO_SESSION, noSession.getCode());
        assertFalse(noSession.isNewUser());
    }

    @Test
    public void passportApiEncodesNumericPhonesOnly() {
        List<Object> answers = new ArrayList<>();
        // Success and failure handlers both add to answers, so the wait below counts either
        // outcome.
        ApiCore.getInstance().checkPhoneStatus(app, "13800000000", answers::add, answers::add);
        ApiCore.getInstance().checkPhoneStatus(app, "user@x", answers::add, answers::add);
        TestHost.await(() -> answers.size() == 2);
        List<String> phones = new ArrayList<>();
        for (LocalServer.Request r : server.requests()) {
            phones.add(r.params().get("phone"));
        }
        // The numeric phone is sent in encoded form and the other is left as given; decryptString
        // mapping the encoded value back to the number confirms the encoding.
        assertTrue(phones.contains("MTM4MDAwMDAwMDA="));
        assertTrue(phones.contains("user@x"));
        assertEquals("13800000000", ApiCore.getInstance().decryptString("MTM4MDAwMDAwMDA="));
    }
}
