/*
 * Drives the pay module under Robolectric. Each test feeds a page-style pay request through fePay,
 * which maps JSON onto an FePayBean and hands it to FePayActionHandler, and each callback lands in
 * the shared results list as "code,msg". Tests take entries out with remove(0) as they assert, so
 * a missing or extra callback shows up in the next check or in an isEmpty assertion. setUp
 * initialises pay against a TestHost before building the activity. Some results come back through
 * the main looper, so tests idle it, or poll with idleUntilResult, before reading results.
 */
package com.syronix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.common.net.TestHost;
import com.dradenor.router.ServiceFactory;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavibex.PaopaoPinyin.hybrid.pay.FePayActionHandler;
import com.quavibex.PaopaoPinyin.hybrid.pay.PayInitializer;
import com.quavibex.PaopaoPinyin.wxapi.WXPayEntryActivity;
import com.syronix.export.FePayBean;
import com.syronix.pay.api.IPayService;
import com.syronix.pay.api.IPayService2;
import com.syronix.pay.pay.PayResultHandler;
import com.syronix.pay.pay.PayResultStatus;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs: pay setup, the web cashier's pay and results, the router pay services, the WeChat pay result screen. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * Well-formed pay info: with it, channel 2 gets past parameter parsing (which "not json" fails
     * with code 6) and stops at the client-installed check with code 8.
     */
    private static final String WX_PAY_INFO = "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
            + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}";
    /**
     * Callbacks from every call in a test append here in arrival order, and each assertion removes
     * the oldest entry.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * A single handler takes both the pay call and the later activity result in
     * jdCashierResultMapsItsPayStatus.
     */
    private final FePayActionHandler cashier = new FePayActionHandler();
    private Activity activity;

    @Before
    public void setUp() {
        PayInitializer.initPay(TestHost.start());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The page's pay call, as the core pay action hands it to the app's IFePay. */
    private void fePay(String payInfo, int channel) {
        // Builds the object the page would pass, and Gson maps it onto FePayBean, so these keys
        // must match the bean's serialised field names; paySource is always 0.
        JsonObject page = new JsonObject();
        page.addProperty("payInfo", payInfo);
        page.addProperty("payChannel", channel);
        page.addProperty("paySource", 0);
        FePayBean bean = new Gson().fromJson(page, FePayBean.class);
        cashier.onFePayAction(activity, bean, (code, msg) -> results.add(code + "," + msg));
    }

    private void idleUntilResult() throws InterruptedException {
        // Polls up to 500 rounds of about 10 ms (roughly five seconds) and stops at the first
        // recorded result. On timeout it returns quietly and leaves the following remove(0) to
        // fail.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void webCashierAnswersThePageWithTheStatusCode() throws Exception {
        assertTrue(PayCommon.isInit());

        // An unsupported channel is answered synchronously with code 4.
        fePay("x", 99);
        assertEquals("4,当前收银台sdk不支持这个支付方式", results.remove(0));

        // Empty pay info gives no callback at all, only a toast once the looper runs.
        fePay("", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        fePay("not json", 2);
        assertEquals("6,支付参数错误", results.remove(0));
        fePay(WX_PAY_INFO, 2);
        assertEquals("8,第三方客户端未安装", results.remove(0));
        fePay("q", 3);
        assertEquals("8,第三方客户端未安装", results.remove(0));

        // This call's result arrives later, hence the polling; here it is code 2.
        fePay("alipay order", 1);
        idleUntilResult();
        assertEquals("2,取消支付", results.remove(0));
    }

    @Test
    public void routerPayServicesStartAPay() {
        assertTrue(ServiceFactory.getService(IPayService2.class) instanceof IPayService2Impl);
        IPayService service = ServiceFactory.getService(IPayService.class);
        // An unsupported channel 99 comes back synchronously as status 4, with the same channel
        // echoed.
        service.startPayByChannel(activity, "x", 99, 0, (status, channel, msg) -> results.add(status + "," + channel));
        assertEquals("4,99", results.remove(0));
    }

    @Test
    public void jdCashierResultMapsItsPayStatus() {
        // Each pair is the raw jdpay_Result value and the expected code. JDP_* values are wrapped
        // as {"payStatus":...}, while "not json" is passed raw, so an unparsable result gives 1.
        String[][] cases = {{"JDP_PAY_SUCCESS", "0"}, {"JDP_PAY_CANCEL", "2"}, {"JDP_PAY_NOTHING", "13"},
                {"JDP_PAY_FAIL", "1"}, {"not json", "1"}};
        for (String[] c : cases) {
            // Each case starts its own pay so there is a pending pay for the result to answer.
            fePay("jd order", 15);
            cashier.onFePayActivityResult(activity, 7, 1024,
                    new Intent().putExtra("jdpay_Result", c[0].startsWith("JDP") ? "{\"payStatus\":\"" + c[0] + "\"}" : c[0]));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(c[0], results.remove(0).startsWith(c[1] + ","));
        }
        fePay("jd order", 15);
        // With RESULT_OK and no jdpay_Result extra, no callback fires, yet PayHelper still reports
        // channel 15 from the last fePay.
        cashier.onFePayActivityResult(activity, 7, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertEquals(15, PayHelper.getInstance().getPayChannel());
    }

    @Test
    public void alipayResultStringMapsToStatus() {
        List<PayResultStatus> got = new ArrayList<>();
        PayResultHandler handler = new PayResultHandler(new WeakReference<>((status, channel) -> got.add(status)));
        // Alipay-style result strings of key={value} pairs: 9000 and 8000 give success, 6001 gives
        // cancel and 6002 a network failure. A 4000 with sub_code isv.punished gives
        // PAY_ZFB_PUNISHED, while a plain 4000 and an empty string give PAY_FAIL.
        String[] raw = {"resultStatus={9000};memo={};result={ok}", "resultStatus={8000};memo={};result={}",
                "resultStatus={6001};memo={};result={}", "resultStatus={6002};memo={};result={}",
                "resultStatus={4000};memo={};result={{\"alipay_trade_app_pay_response\":{\"code\":40006,\"sub_code\":\"isv.punished\"}}}",
                "resultStatus={4000};memo={};result={}", ""};
        for (String r : raw) {
            // handleMessage is called directly rather than posted, so each string is parsed
            // synchronously on the test thread.
            handler.handleMessage(Message.obtain(handler, 1, -1, 0, r));
        }
        assertEquals(List.of(PayResultStatus.PAY_SUCCESS, PayResultStatus.PAY_SUCCESS, PayResultStatus.PAY_CANCEL,
                PayResultStatus.PAY_FAIL_NET, PayResultStatus.PAY_ZFB_PUNISHED, PayResultStatus.PAY_FAIL,
                PayResultStatus.PAY_FAIL), got);
        assertEquals("isv.punished", PayResultStatus.PAY_ZFB_PUNISHED.getText());
    }

    @Test
    public void wechatPayResultScreenReachesThePendingPay() {
        // A channel 2 pay makes one pending; the code 8 result it produces is cleared.
        fePay(WX_PAY_INFO, 2);
        results.clear();
        // Each pair is a PayResp errCode and the expected status, all reported with channel 2: 0
        // gives 0, -1 gives 1 and -2 gives 2.
        int[][] cases = {{0, 0}, {-1, 1}, {-2, 2}};
        for (int[] c : cases) {
            PayHelper.getInstance().setPayState((status, payChannel, msg) -> results.add(status + "," + payChannel));
            WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = c[0];
            screen.onResp(resp);
            shadowOf(Looper.getMainLooper()).idle();
            // The entry screen finishes itself after handing on the response.
            assertTrue(screen.isFinishing());
            assertEquals(c[1] + ",2", results.remove(0));
        }
        // A further result after the last case produces no callback, so the state listener set in
        // that case is not reused.
        PayHelper.getInstance().handleWXPayResult(new PayResp());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }
}
