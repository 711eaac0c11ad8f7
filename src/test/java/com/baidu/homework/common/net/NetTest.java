/*
 * Calls Net.post against local-server routes after Net.init has been given the headers the app
 * passes, then checks the parsed result, the params, sign and cookie that were sent, and how
 * server error numbers and connection failures turn into ErrorCode values. The post helper
 * collapses the separate success and error listeners into one value by polling until either of
 * them fills a shared reference. Net.appendCommonParams, Net.signUrlString and the ErrorCode
 * factories are also tested directly. setUp runs TestHost.start before Net.init and installs the
 * routes afterwards.
 */
package com.baidu.homework.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.syronix.stub.server.LocalServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs: API calls through Net.post after Net.init, common params and sign, error codes. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {
    private LocalServer server;

    /**
     * Target type for /api/ok; its fields are filled from the data JSON the route returns.
     */
    public static class Greeting {
        public String text;
        public int count;
    }

    /**
     * Sets __url to the request path and __aClass to Greeting, which is the type the successful
     * post below comes back as.
     */
    static class Input extends InputBase {
        Input(String path) {
            __url = path;
            __aClass = Greeting.class;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            // The /api/ok route echoes this param back as text, so a matching result proves the
            // param was sent.
            params.put("word", "ni hao");
            return params;
        }
    }

    @Before
    public void setUp() {
        Application app = TestHost.start();
        // what PinyinNet.init(app) hands to Net.init
        Map<String, String> headers = new HashMap<>();
        headers.put("province", "");
        // Appending "" gives the same string as String.valueOf(density), which the first test
        // compares against.
        headers.put("screenscale", app.getResources().getDisplayMetrics().density + "");
        headers.put("appId", "pinyin");
        headers.put("sv", "15");
        Net.init(app, headers);
        server = LocalServer.get();
        server.route("/api/ok", req -> LocalServer.Response.api(0, "", "{\"text\":\"" + req.params().get("word") + "\",\"count\":2}"));
        server.route("/api/bad", req -> LocalServer.Response.api(1, "bad", null));
        // 424243 has no ErrorCode of its own, so this route reaches the unknown-number path.
        server.route("/api/odd", req -> LocalServer.Response.api(424243, "", null));
    }

    private <T> Object post(InputBase input) {
        AtomicReference<Object> result = new AtomicReference<>();
        // Both listeners write the same reference: the parsed object on success, a NetError on
        // failure; the cast gives the first method reference its target type.
        Net.post(app(), input, (Net.SuccessListener<T>) result::set, result::set);
        TestHost.await(() -> result.get() != null);
        return result.get();
    }

    private static Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void postParsesDataAndSendsInitHeadersCommonParamsSignAndCookies() {
        // Clears earlier requests so index 0 below is the request from this post.
        server.clearRequests();
        Greeting greeting = (Greeting) post(new Input("/api/ok"));
        assertEquals("ni hao", greeting.text);
        assertEquals(2, greeting.count);

        LocalServer.Request request = server.requests().get(0);
        assertEquals("POST", request.method);
        Map<String, String> params = request.params();
        assertEquals(String.valueOf(app().getResources().getDisplayMetrics().density), params.get("screenscale"));
        assertTrue(params.containsKey("appId"));
        assertTrue(params.containsKey("sv"));
        // CUID0 comes from TestHost.Callback.getCuid, and the cookie from
        // Config.processCookieHeader.
        assertEquals("CUID0", params.get("cuid"));
        assertNotNull(params.get("sign"));
        assertEquals("ZYBUSS=u1", request.header("Cookie"));
    }

    @Test
    public void serverAndNetworkErrorsMapToTheirErrorCodes() {
        NetError bad = (NetError) post(new Input("/api/bad"));
        assertSame(ErrorCode.PARAM_ERROR, bad.getErrorCode());
        assertEquals("bad", bad.getErrorCode().getErrorInfo());
        // TestHost.Config.processErrorCode recorded the code, so server errors also pass through
        // the net config.
        assertEquals(ErrorCode.PARAM_ERROR, TestHost.processedErrors.get(0));

        NetError odd = (NetError) post(new Input("/api/odd"));
        assertTrue(odd.getErrorCode().isUnknown());
        assertEquals(424243, odd.getErrorCode().getErrorNo());

        // Port 1 on loopback normally has no listener, so the connection fails and maps to
        // CLIENT_NO_NETWORK_EXCEPTION.
        NetError down = (NetError) post(new Input("http://127.0.0.1:1/api/ok"));
        assertSame(ErrorCode.CLIENT_NO_NETWORK_EXCEPTION, down.getErrorCode());

        NetError notFound = (NetError) post(new Input("/none"));
        // /none is unrouted on a reachable server, which gives a server-side error code rather
        // than a network one.
        assertSame(ErrorCode.CLIENT_SERVER_EXCEPTION, notFound.getErrorCode());
    }

    @Test
    public void commonParamsAreAddedOnceAndSignCoversThem() {
        // A cuid already in the URL keeps its value and is not added a second time; vc 530 and
        // appId come from TestHost.Callback.
        String url = Net.appendCommonParams("http://h/p?a=1&cuid=mine");
        Uri uri = Uri.parse(url);
        assertEquals("1", uri.getQueryParameter("a"));
        assertEquals("mine", uri.getQueryParameter("cuid"));
        assertEquals("530", uri.getQueryParameter("vc"));
        assertEquals("pinyin", uri.getQueryParameter("appId"));
        assertEquals(1, uri.getQueryParameters("cuid").size());

        String signed = Net.signUrlString("http://h/p?a=1");
        // The signed URL is the common-param URL with &sign= appended at the end.
        assertTrue(signed.startsWith(Net.appendCommonParams("http://h/p?a=1") + "&sign="));
    }

    @Test
    public void errorCodesKeepOrTakeServerTextAndRegisterUnknownNumbers() {
        // For number 1 the server text replaces the local message, but number 2 keeps its local
        // NETWORK_ERROR text.
        assertEquals("srv", ErrorCode.valueOf(1, "srv").getErrorInfo());
        String local = ErrorCode.NETWORK_ERROR.getErrorInfo();
        assertEquals(local, ErrorCode.valueOf(2, "srv").getErrorInfo());

        // An unknown number gets a new ErrorCode whose info is the unknown-error string, ":" and
        // the number; a later valueOf for it returns that same instance and ignores the new text.
        ErrorCode unknown = ErrorCode.valueOf(424242, "");
        assertTrue(unknown.isUnknown());
        assertEquals(app().getString(com.dradenor.lib.R.string.common_unknown_error) + ":424242", unknown.getErrorInfo());
        assertSame(unknown, ErrorCode.valueOf(424242, "later"));
        // newErrorCode for a number that already exists returns the existing NETWORK_ERROR
        // instance, not a new unknown one.
        assertFalse(ErrorCode.newErrorCode(2, "x", true).isUnknown());
        assertSame(ErrorCode.NETWORK_ERROR, ErrorCode.newErrorCode(2, "x", true));

        // toString includes "number:info" and the message, here "2:" plus the local text, and "m".
        String text = new NetError(ErrorCode.NETWORK_ERROR, "m").toString();
        assertTrue(text, text.contains("2:" + local) && text.contains("m"));
    }
}
