/*
 * Checks the anti-spam service reached through the router and the RC4 helper. The first test waits
 * for background set-up to finish before reading the cipher key. It then checks that signing gives
 * the same result each time until a reset changes both the random key and the sign. The second
 * test encrypts a short string and decrypts it again.
 */
package com.syronix.baseutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.dradenor.router.ServiceFactory;
import com.dradenor.service.AntispamService;
import com.syronix.baseutil.api.IAntispamService;
import com.syronix.xiaolushizi.common.RC4Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Jobs: the anti-spam service found through the router (J18) and the RC4 cipher keyed by it (J22). */
@RunWith(RobolectricTestRunner.class)
public class AntispamTest {

    @Test
    public void routerGivesOneAntispamServiceThatSetsUpAndResets() throws Exception {
        IAntispamService service = ServiceFactory.getService(IAntispamService.class);
        assertTrue(service instanceof AntispamServiceImpl);
        // The router must return the same instance on a second lookup.
        assertSame(service, ServiceFactory.getService(IAntispamService.class));
        assertEquals("kakorrhaphiophobia", AntispamService.getSignTimeKey());

        // the cipher helper sets the state up on a pool thread and hears the key
        CipherHelper helper = CipherHelper.getInstance();
        // Polls at most 100 times with 20 ms sleeps, about 2 seconds in all, and stops as soon as
        // set-up reports success.
        for (int i = 0; i < 100 && !AntispamService.isBaseUtilInitSuccess(); i++) {
            Thread.sleep(20);
        }
        assertTrue(AntispamService.isBaseUtilInitSuccess());
        assertEquals(AntiSpam.getRc4Key("530"), helper.getCipherKey());

        List<String> params = Arrays.asList("a=1", "b=2");
        String token = AntispamService.getRandomKeyFromBaseUtil();
        String sign = AntispamService.getSignFromBaseUtil(params);
        // The random key is 32 characters long, and the same params must give the same sign until
        // a reset.
        assertEquals(32, token.length());
        assertEquals(sign, AntispamService.getSignFromBaseUtil(params));

        // After the reset, both values must differ from the ones read before it.
        AntispamService.resetAntispam(5000L);
        assertNotEquals(token, AntispamService.getRandomKeyFromBaseUtil());
        assertNotEquals(sign, AntispamService.getSignFromBaseUtil(params));
    }

    @Test
    public void rc4RoundTrip() {
        RC4Helper rc4 = RC4Helper.getInstance();
        String cipher = rc4.encryptString("abc");
        // The cipher text must differ from plain base64 of the input, which shows some encryption
        // took place.
        assertNotEquals(Base64.encodeToString("abc".getBytes(), Base64.NO_WRAP), cipher);
        assertEquals("abc", rc4.decryptString(cipher));
    }
}
