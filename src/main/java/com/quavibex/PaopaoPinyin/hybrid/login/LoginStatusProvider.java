/*
 * Reports login status from UserManager and applies login changes sent from H5 pages.
 * syncH5LoginStatus stores the zybuss token and sets up cookies for the current web page. It then
 * saves the uid in preferences and forwards the login to ZybussSynchronizer. login and
 * showReloginDialog do nothing.
 */
package com.quavibex.PaopaoPinyin.hybrid.login;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.common.utils.CookieHelper;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity;
import com.syronix.export.IExportCallback;
import com.syronix.export.ILogin;
import com.syronix.xiaolushizi.CommonData;
import com.syronix.xiaolushizi.CommonPreference;
import com.syronix.xiaolushizi.user.UserManager;

import org.json.JSONObject;

public class LoginStatusProvider implements ILogin {
    @Override
    public boolean getLoginStatus() {
        return UserManager.getInstance().isLogin();
    }

    @Override
    public void login(Activity context, String refreshPageTag, int refreshPageIndex) {
    }

    @Override
    public void showReloginDialog(Activity context, final IExportCallback callback) {
    }

    @Override
    public boolean syncH5LoginStatus(Activity context, boolean isLogin, JSONObject userInfo) {
        // On logout, the stored zybuss is replaced with an empty string and the method reports
        // success.
        if (!isLogin) {
            UserManager.getInstance().updateZybUss("");
            return true;
        }
        if (userInfo == null) {
            return false;
        }
        // optString returns an empty string for a missing key, so a missing zybuss and an empty
        // one both return false with nothing changed.
        String zybuss = userInfo.optString("zybuss");
        if (TextUtils.isEmpty(zybuss)) {
            return false;
        } else {
            UserManager.getInstance().updateZybUss(zybuss);

            // Cookie setup runs only when the caller is a ZybWebActivity. It uses that activity's
            // current web view URL and runs after the new token is stored.
            if (context instanceof ZybWebActivity) {
                String url = ((ZybWebActivity) context).getHybridWebView().getUrl();
                CookieHelper.setupCookie(url);
            }
            String phoneNum = userInfo.optString("phoneNum");
            String uid = userInfo.optString("uid");
            PreferenceUtils.setString(CommonPreference.KEY_UID, uid);
            // A missing isNewUser defaults to 0. A missing phoneNum or uid becomes an empty
            // string, and that uid is still saved to preferences.
            int isNewUser = userInfo.optInt("isNewUser", 0);
            ZybussSynchronizer.syncLogin(zybuss, CommonData.getCUID(), phoneNum, uid, isNewUser);
            return true;
        }
    }

}
