package com.syronix.xiaolushizi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.homework.base.InitApplication;
import com.syronix.xiaolushizi.base.PinyinLoggerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job: the signed-in user is kept in the CommonPreference preferences (J15) and logged once the logger is on (J19). */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new InitApplication(app, new InitApplication.AbsAppCallback() {
            @Override public String getVersionName() { return "3.24.0_QA"; }
            @Override public int getVersionCode() { return 530; }
            @Override public boolean isReleased() { return false; }
            @Override public boolean isQaOrDebug() { return true; }
            @Override public String getCuid() { return "cuid-1"; }
            @Override public String getChannel() { return "ch1"; }
            @Override public Activity getTopActivity() { return null; }
            @Override public String getAppId() { return "pinyin"; }
            @Override public String getDid() { return ""; }
            @Override public String getAdid() { return ""; }
        });
    }

    @Test
    public void savedUserIsLoggedInUntilCleared() {
        UserManager manager = UserManager.getInstance();
        assertTrue("the guest default applies while the key is absent", manager.getUser().isGuest());

        manager.saveUser(new UserBean.Builder().setUid("7").setZybUss("s").setGuest(false).build());
        assertTrue(manager.isLogin());
        assertEquals("7", manager.getUserID());
        assertEquals("s", app.getSharedPreferences("CommonPreference", Context.MODE_PRIVATE).getString("KEY_ZYB_USS", null));
        assertFalse(manager.getUser().isGuest());

        manager.clearUser();
        assertFalse(manager.isLogin());
        assertEquals("-1", manager.getUserID());
    }

    @Test
    public void userIdIsLoggedOnceTheLoggerIsOn() {
        UserManager.getInstance().clearUser();
        PinyinLoggerUtil.initLogger();
        ShadowLog.clear();
        UserManager.getInstance().getUserID();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UserManager")) {
            logged |= item.type == Log.INFO && item.msg.contains("userId:-1");
        }
        assertTrue(logged);
    }
}
