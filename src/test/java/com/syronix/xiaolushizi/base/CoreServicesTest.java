/*
 * Both tests run on the application that the full start sets up before each one. One calls the net
 * config's cookie hook before and after a user is saved and compares the cookie list it fills; the
 * other looks up the channel service twice through the service factory.
 */
package com.syronix.xiaolushizi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dradenor.router.ServiceFactory;
import com.syronix.nlog.api.IChannelService;
import com.syronix.player.UnityStart;
import com.syronix.xiaolushizi.user.UserBean;
import com.syronix.xiaolushizi.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Core jobs J16 (the net config's cookies) and J18 (service lookup) on the application the start made. */
@RunWith(RobolectricTestRunner.class)
public class CoreServicesTest {
    @Before
    public void start() {
        UnityStart.start();
    }

    @Test
    public void requestCookiesCarryTheSessionOnlyWhenLoggedIn() {
        NetConfigImpl config = new NetConfigImpl();
        List<String> cookies = new ArrayList<>();
        // With no user saved, the list gets no ZYBUSS cookie.
        config.processCookieHeader(String.class, cookies);
        assertFalse(cookies.toString().contains("ZYBUSS="));

        // Saving a user whose uss is "s" is expected to make the next call add exactly "ZYBUSS=s".
        UserManager.getInstance().saveUser(new UserBean.Builder().setUid("7").setZybUss("s").build());
        // Cleared so that only the second call's output is checked.
        cookies.clear();
        config.processCookieHeader(String.class, cookies);
        assertTrue(cookies.contains("ZYBUSS=s"));
    }

    @Test
    public void theChannelServiceResolvesOnceToTheProjectsImplementation() {
        IChannelService service = ServiceFactory.getService(IChannelService.class);
        assertEquals("https://report.example/nlogtj/tf_app", service.getAdReportUrl());
        // A second lookup returns the very same instance, not a new one.
        assertSame(service, ServiceFactory.getService(IChannelService.class));
    }
}
