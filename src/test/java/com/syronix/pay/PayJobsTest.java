package com.syronix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.base.InitApplication;
import com.dradenor.router.ServiceFactory;
import com.quavibex.PaopaoPinyin.hybrid.pay.PayInitializer;
import com.quavibex.PaopaoPinyin.wxapi.WXPayEntryActivity;
import com.syronix.pay.api.IPayService;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs: pay setup, pay through the router service, cashier results, the WeChat pay result screen. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        new InitApplication(app, new InitApplication.AbsAppCallback() {
            public String getVersionName() { return "3.24.0"; }
            public int getVersionCode() { return 530; }
            public boolean isReleased() { return true; }
            public boolean isQaOrDebug() { return false; }
            public String getCuid() { return "cuid"; }
            public String getChannel() { return "test"; }
            public Activity getTopActivity() { return activity; }
            public String getAppId() { return "pinyin"; }
            public String getDid() { return ""; }
            public String getAdid() { return ""; }
        });
        PayInitializer.initPay(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void pay(String payInfo, int channel) {
        IPayService service = ServiceFactory.getService(IPayService.class);
        service.startPayByChannel(activity, payInfo, channel, 0,
                (status, payChannel, msg) -> results.add(status + "," + payChannel + "," + msg));
    }

    private void idleUntilResult() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void payThroughServiceAnswersWithTheChannelsStatus() throws Exception {
        assertTrue(PayCommon.isInit());
        assertTrue(ServiceFactory.getService(IPayService.class) instanceof IPayServiceImpl);

        pay("x", 99);
        assertEquals("4,99,当前收银台sdk不支持这个支付方式", results.remove(0));

        pay("", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        pay("not json", 2);
        assertEquals("6,2,支付参数错误", results.remove(0));
        pay("{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}", 2);
        assertEquals("8,2,第三方客户端未安装", results.remove(0));

        pay("q", 3);
        assertEquals("8,3,第三方客户端未安装", results.remove(0));

        pay("alipay order", 1);
        idleUntilResult();
        assertEquals("2,1,取消支付", results.remove(0));
    }

    @Test
    public void jdCashierResultMapsItsPayStatus() {
        String[][] cases = {{"JDP_PAY_SUCCESS", "0"}, {"JDP_PAY_CANCEL", "2"}, {"JDP_PAY_NOTHING", "13"},
                {"JDP_PAY_FAIL", "1"}};
        for (String[] c : cases) {
            pay("jd order", 15);
            PayHelper.getInstance().onActivityResult(1024,
                    new Intent().putExtra("jdpay_Result", "{\"payStatus\":\"" + c[0] + "\"}"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(c[0], results.remove(0).startsWith(c[1] + ",15,"));
        }
        pay("jd order", 15);
        PayHelper.getInstance().onActivityResult(0, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertEquals(15, PayHelper.getInstance().getPayChannel());
    }

    @Test
    public void alipayResultStringMapsToStatus() {
        List<PayResultStatus> got = new ArrayList<>();
        PayResultHandler handler = new PayResultHandler(new WeakReference<>((status, channel) -> got.add(status)));
        String[] raw = {"resultStatus={9000};memo={};result={ok}", "resultStatus={8000};memo={};result={}",
                "resultStatus={6001};memo={};result={}", "resultStatus={6002};memo={};result={}",
                "resultStatus={4000};memo={};result={{\"alipay_trade_app_pay_response\":{\"code\":40006,\"sub_code\":\"isv.punished\"}}}",
                "resultStatus={4000};memo={};result={}", ""};
        for (String r : raw) {
            handler.handleMessage(Message.obtain(handler, 1, -1, 0, r));
        }
        assertEquals(List.of(PayResultStatus.PAY_SUCCESS, PayResultStatus.PAY_SUCCESS, PayResultStatus.PAY_CANCEL,
                PayResultStatus.PAY_FAIL_NET, PayResultStatus.PAY_ZFB_PUNISHED, PayResultStatus.PAY_FAIL,
                PayResultStatus.PAY_FAIL), got);
        assertEquals("isv.punished", PayResultStatus.PAY_ZFB_PUNISHED.getText());
    }

    @Test
    public void wechatPayResultScreenReachesThePendingPay() {
        pay("not json", 2);
        results.clear();
        int[][] cases = {{0, 0}, {-1, 1}, {-2, 2}};
        for (int[] c : cases) {
            PayHelper.getInstance().setPayState((status, payChannel, msg) -> results.add(status + "," + payChannel));
            WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = c[0];
            screen.onResp(resp);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
            assertEquals(c[1] + ",2", results.remove(0));
        }
        PayHelper.getInstance().handleWXPayResult(new PayResp());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }
}
