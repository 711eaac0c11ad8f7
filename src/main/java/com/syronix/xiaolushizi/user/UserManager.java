/*
 * Keeps the signed-in user for the whole process, persisting each field in PreferenceUtils under a
 * CommonPreference key. saveUser, clearUser and the two update methods write preferences and
 * replace the cached mUser. Most reads go straight to preferences, and getUser rebuilds mUser from
 * them. Every public instance method is synchronized on the single instance.
 */
package com.syronix.xiaolushizi.user;

import android.text.TextUtils;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.syronix.xiaolushizi.CommonPreference;
import com.dradenor.log.Logger;
import com.dradenor.log.LoggerFactory;

public class UserManager {

    private static final String TAG = "UserManager";
    private static final Logger log = LoggerFactory.getLogger(TAG);

    /**
     * Created eagerly at class load, so the default bean from the constructor exists before any
     * call, and getInstance never returns null.
     */
    private static final UserManager instance = new UserManager();

    private UserBean mUser;

    private UserManager() {
        mUser = new UserBean.Builder().build();
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * The whole bean is persisted; a null user throws in updateUserInfo after mUser has already
     * been replaced.
     */
    public synchronized void saveUser(UserBean user) {
        mUser = user;
        updateUserInfo(user);
    }

    /**
     * Stores the Builder defaults, so afterwards zybUss is empty, isLogin returns false and
     * getUserID returns "-1".
     */
    public synchronized void clearUser() {
        mUser = new UserBean.Builder().build();
        updateUserInfo(mUser);
    }

    private void updateUserInfo(UserBean user) {
        PreferenceUtils.setBoolean(CommonPreference.KEY_IS_GUEST, user.isGuest());
        PreferenceUtils.setBoolean(CommonPreference.KEY_IS_FRESH, user.isFresh());
        PreferenceUtils.setString(CommonPreference.KEY_ZYB_USS, user.getZybUss());
        PreferenceUtils.setString(CommonPreference.KEY_UID, user.getUid());
        PreferenceUtils.setString(CommonPreference.KEY_UNAME, user.getUserName());
    }


    /**
     * Reads every key again instead of returning the cache. Unlike getUserID and getUserName it
     * applies no "-1" fallback, so the bean holds exactly what preferences return.
     */
    public synchronized UserBean getUser() {
        mUser = new UserBean.Builder()
                .setGuest(PreferenceUtils.getBoolean(CommonPreference.KEY_IS_GUEST))
                .setFresh(PreferenceUtils.getBoolean(CommonPreference.KEY_IS_FRESH))
                .setZybUss(PreferenceUtils.getString(CommonPreference.KEY_ZYB_USS))
                .setUid(PreferenceUtils.getString(CommonPreference.KEY_UID))
                .setUserName(PreferenceUtils.getString(CommonPreference.KEY_UNAME))
                .build();
        return mUser;
    }

    public synchronized boolean isLogin() {
        String zybUss = PreferenceUtils.getString(CommonPreference.KEY_ZYB_USS);
        return !TextUtils.isEmpty(zybUss);
    }

    public synchronized String getZybUss() {
        String zybUss = PreferenceUtils.getString(CommonPreference.KEY_ZYB_USS);
        log.i("zybUss empty:%s", TextUtils.isEmpty(zybUss));
        return zybUss;
    }

    /**
     * Other fields are copied from the cached mUser, not from preferences, and only the zybUss key
     * is written; updateUserId does the same for uid.
     */
    public synchronized void updateZybUss(String zybUss){
        mUser = new UserBean.Builder()
                .setGuest(mUser.isGuest())
                .setFresh(mUser.isFresh())
                .setZybUss(zybUss)
                .setUid(mUser.getUid())
                .setUserName(mUser.getUserName())
                .build();
        PreferenceUtils.setString(CommonPreference.KEY_ZYB_USS, zybUss);
    }

    public synchronized String getUserID() {
        String userId = PreferenceUtils.getString(CommonPreference.KEY_UID);
        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        log.i("userId:%s", userId);
        return userId;
    }

    public synchronized void updateUserId(String uid){
        mUser = new UserBean.Builder()
                .setGuest(mUser.isGuest())
                .setFresh(mUser.isFresh())
                .setZybUss(mUser.getZybUss())
                .setUid(uid)
                .setUserName(mUser.getUserName())
                .build();
        PreferenceUtils.setString(CommonPreference.KEY_UID, uid);
    }

    public synchronized String getUserName(){
        String userName = PreferenceUtils.getString(CommonPreference.KEY_UNAME);
        if (TextUtils.isEmpty(userName)) {
            userName = "-1";
        }
        log.i("userName:%s", userName);
        return userName;
    }


}
