/*
 * Runs a one-key phone login flow on the QuickLogin SDK singleton, adding timing statistics and
 * behaviour records around each step. initSDKManager pushes debug mode, prefetch timeout and
 * pre-check URL into the SDK and stores the app id that loginAuth, userBindOneKeyPhone and
 * thirdAccountRegister later send through NetworkHelper. preGetPhoneInfo prefetches the number and
 * records the outcome in prefetchResult, and loginAuth acts only after a successful prefetch.
 * Every token path joins the SDK's two token strings as "first:second" before handing them to a
 * callback or NetworkHelper.
 */
package com.dradenor.approve.netease;

import android.content.Context;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.log.CommonLog;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.uba.api.IUBAService;
import com.baidu.sapi2.social.config.Sex;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.dradenor.approve.JGOauthregisterStatus;
import com.dradenor.approve.JiguangBindCallback;
import com.dradenor.approve.JiguangCallback;
import com.dradenor.approve.JiguangRequestCallback;
import com.dradenor.approve.NetworkHelper;
import com.dradenor.approve.OneKeyLoginFlowAdapter;
import com.dradenor.approve.VerifyResult;
import com.dradenor.router.ServiceFactory;

import org.json.JSONObject;

public class NetEaseYiDunLogin extends OneKeyLoginFlowAdapter {

    /**
     * Result codes for JiguangCallback and the behaviour log. The prefetch failure path uses
     * RESULT_CODE_FAIL as the VerifyResult code, while token success paths report 0 to callbacks
     * and SUCCESS_TOKEN_STATE to the behaviour log.
     */
    public static final int RESULT_CODE_SUCCESS = 100;
    public static final int RESULT_CODE_FAIL = -100;
    public static final int TOKEN_CODE_SUCCESS = 100;
    public static final int SUCCESS_TOKEN_STATE = 1;
    /**
     * Operator values as returned by QuickLogin.checkNetWork, compared in transformOperatorInt.
     * They are not the values handed to callers, which use a different numbering.
     */
    public static final int CTCC = 1;
    public static final int CMCC = 2;
    public static final int CUCC = 3;
    public static final String LOGIN_APM_LOG = "onekey_login_apm";
    private static final CommonLog mLog = CommonLog.getLog("NetEaseYiDunLogin");
    /**
     * Set only in initSDKManager, so flows that reach NetworkHelper before init send a null app
     * id.
     */
    private String mAppId;
    /**
     * Pushed into the SDK on init and again by setTimeOutForPreLogin, so a value set before init
     * is what init applies.
     */
    private int mDefaultTimeOut = 4;
    /**
     * True only after the latest prefetch succeeded and false after it failed. loginAuth reads it
     * to decide whether to request a token at all.
     */
    private boolean prefetchResult;
    /**
     * Read once in initSDKManager, so a URL stored by setPreCheckUrl reaches the SDK only if
     * initSDKManager runs afterwards.
     */
    private String mDefaultPreCheckUrl= "https://quickverify.vendor.example/v1/oneclick/preCheck";


    @Override
    public void initSDKManager(Context context, String appId, JiguangRequestCallback mRequestCallback) {
        //设置debug模式，正式上线需要关闭
        setDebug(InitApplication.isQaOrDebug());
        // SDK settings are applied before init runs. The callback further down always receives (0,
        // "") because no failure from init is observed here.
        QuickLogin.getInstance().setPrefetchNumberTotalTimeout(mDefaultTimeOut);
        QuickLogin.getInstance().setPreCheckUrl(mDefaultPreCheckUrl);
        mAppId = appId;
        // The measured time covers only the synchronous init call. For example, start 1000 and end
        // 1012 log "12" under GHI_001.
        long initStartTime = System.currentTimeMillis();
        QuickLogin.getInstance().init(context, appId);
        long initEndTime = System.currentTimeMillis();
        long initTime = initEndTime - initStartTime;
        StatisticsBase.onNlogStatEvent("GHI_001", new String[]{"initTime", String.valueOf(initTime)});
        if (mRequestCallback != null) {
            mRequestCallback.onResult(0, "");
        }
    }

    @Override
    public void preGetPhoneInfo(Context context, JiguangCallback mCallback) {
        // Captured before the async request, so each listener callback reports elapsed time from
        // this moment.
        final long startTime = System.currentTimeMillis();
        QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                final long consumeTime = System.currentTimeMillis();
                // Written from the SDK callback and read later by loginAuth. A success here lets
                // the next loginAuth call go ahead.
                prefetchResult = true;
                StatisticsBase.onNlogStatEvent("GHI_003", new String[]{"errorNum", String.valueOf(RESULT_CODE_SUCCESS)});
                StatisticsBase.onNlogStatEvent("GHI_004",
                        new String[]{"initTime", String.valueOf(consumeTime - startTime)});
                // The behaviour service is optional. When it is absent, only the statistics events
                // and debug log are produced. Slot 2 gets the elapsed milliseconds and slot 3 the
                // result state.
                IUBAService service = ServiceFactory.getService(IUBAService.class);
                if (service != null) {
                    service.recordBehavior(LOGIN_APM_LOG, 2, String.valueOf(consumeTime - startTime));
                    service.recordBehavior(LOGIN_APM_LOG, 3, String.valueOf(SUCCESS_TOKEN_STATE));
                }
                // The operator is queried at callback time, not at request time, and mapped into
                // the caller's numbering before it goes into VerifyResult.
                int operatorType = QuickLogin.getInstance().checkNetWork(context);
                int operator = transformOperatorInt(operatorType);
                if (mCallback != null) {
                    mCallback.loginResult(new VerifyResult(0, "", mobileNumber, operator));
                }
                mLog.d("preGetPhone:0:" + mobileNumber);
            }


            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return true;
            }

            // This listener only serves number prefetching, so the token callbacks do nothing.
            @Override
            public void onGetTokenSuccess(String accessCode, String YDToken) {

            }

            @Override
            public void onGetTokenError(String accessCode, int errorCode, String errorMsg) {
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                // A failure clears the flag, so a later loginAuth returns without requesting a
                // token until a prefetch succeeds again.
                prefetchResult = false;
                final long consumeTime = System.currentTimeMillis();
                StatisticsBase.onNlogStatEvent("GHI_002", new String[]{"errorNum", String.valueOf(RESULT_CODE_FAIL), "errorMsg:", msg});
                StatisticsBase.onNlogStatEvent("GHI_004",
                        new String[]{"initTime", String.valueOf(consumeTime - startTime)});
                IUBAService service = ServiceFactory.getService(IUBAService.class);
                if (service != null) {
                    service.recordBehavior(LOGIN_APM_LOG, 2, String.valueOf(consumeTime - startTime));
                    service.recordBehavior(LOGIN_APM_LOG, 3, String.valueOf(RESULT_CODE_FAIL));
                }
                int operator = transformOperatorInt(QuickLogin.getInstance().checkNetWork(context));
                if (mCallback != null) {
                    // The caller sees code -100 with an empty number. The operator is still filled
                    // in so callers can show carrier information after a failure.
                    mCallback.loginResult(new VerifyResult(RESULT_CODE_FAIL, "", "", operator));
                }
                mLog.d("preGetPhone:-100:" + msg);
            }
        });
    }

    /**
     * Maps the SDK's operator value to the caller's numbering: 2 becomes 1, 3 becomes 2, 1 becomes
     * 3, and any other value, including unknown or no network, becomes 0. For example,
     * checkNetWork returning 3 yields 2.
     */
    private int transformOperatorInt(int operator) {
        if (CMCC == operator) {
            operator = 1;
        } else if (CUCC == operator) {
            operator = 2;
        } else if (CTCC == operator) {
            operator = 3;
        } else {
            operator = 0;
        }
        return operator;
    }

    @Override
    public void preGetToken(final JiguangCallback mCallback) {
        final long startTime = System.currentTimeMillis();
        // Uses getToken, unlike getJToken and the login, bind and register flows, which use
        // onePass. Both deliver the same VerifyResult shapes to the callback.
        QuickLogin.getInstance().getToken(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(String accessCode, String YDToken) {
                final long consumeTime = System.currentTimeMillis();
                StatisticsBase.onNlogStatEvent("GHI_005", new String[]{"errorNum", String.valueOf(TOKEN_CODE_SUCCESS)});
                if (mCallback != null)
                    mCallback.loginResult(new VerifyResult(0, accessCode + ":" + YDToken));
                IUBAService service = ServiceFactory.getService(IUBAService.class);
                if (service != null) {
                    // Token steps log to slots 4 and 5, separate from the prefetch slots 2 and 3,
                    // so both phases can be timed in one session.
                    service.recordBehavior(LOGIN_APM_LOG, 4, String.valueOf(consumeTime - startTime));
                    service.recordBehavior(LOGIN_APM_LOG, 5, String.valueOf(SUCCESS_TOKEN_STATE));
                }
                mLog.d("preGetToken:0");
            }

            @Override
            public void onGetTokenError(String accessCode, int codeMsg, String msg) {
                final long consumeTime = System.currentTimeMillis();
                StatisticsBase.onNlogStatEvent("GHI_006", new String[]{"errorNum", codeMsg + ""});
                // On error the SDK code becomes the result code and accessCode travels as the
                // second field, not the message text. The callback is notified before the
                // behaviour log is written.
                if (mCallback != null) mCallback.loginResult(new VerifyResult(codeMsg, accessCode));
                IUBAService service = ServiceFactory.getService(IUBAService.class);
                if (service != null) {
                    service.recordBehavior(LOGIN_APM_LOG, 4, String.valueOf(consumeTime - startTime));
                    service.recordBehavior(LOGIN_APM_LOG, 5, String.valueOf(codeMsg));
                }
                mLog.d("preGetToken:" + codeMsg + ":" + accessCode);
            }


            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return true;
            }

            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {

            }


            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {

            }
        });
    }

    @Override
    public void getJToken(JiguangCallback mCallback) {
        final long startTime = System.currentTimeMillis();
        // Same reporting as preGetToken, but the token comes from onePass, and the debug log line
        // uses the same "preGetToken" tag.
        QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(String accessCode, String YDToken) {
                final long consumeTime = System.currentTimeMillis();
                StatisticsBase.onNlogStatEvent("GHI_005", new String[]{"errorNum", String.valueOf(TOKEN_CODE_SUCCESS)});
                if (mCallback != null)
                    mCallback.loginResult(new VerifyResult(0, accessCode + ":" + YDToken));
                IUBAService service = ServiceFactory.getService(IUBAService.class);
                if (service != null) {
                    service.recordBehavior(LOGIN_APM_LOG, 4, String.valueOf(consumeTime - startTime));
                    service.recordBehavior(LOGIN_APM_LOG, 5, String.valueOf(SUCCESS_TOKEN_STATE));
                }
                mLog.d("preGetToken:0");
            }


            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return true;
            }

            @Override
            public void onGetTokenError(String accessCode, int codeMsg, String msg) {
                final long consumeTime = System.currentTimeMillis();
                StatisticsBase.onNlogStatEvent("GHI_006", new String[]{"errorNum", codeMsg + ""});
                if (mCallback != null) mCallback.loginResult(new VerifyResult(codeMsg, accessCode));
                IUBAService service = ServiceFactory.getService(IUBAService.class);
                if (service != null) {
                    service.recordBehavior(LOGIN_APM_LOG, 4, String.valueOf(consumeTime - startTime));
                    service.recordBehavior(LOGIN_APM_LOG, 5, String.valueOf(codeMsg));
                }
                mLog.d("preGetToken:" + codeMsg + ":" + accessCode);
            }


            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {

            }

            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {

            }
        });
    }

    /**
     * 获取当前运营商类型
     */
    @Override
    public int getOperatorType(Context mContext) {
        // Returns the mapped value (0 to 3). checkNetWork at the end of the class returns the
        // SDK's unmapped value instead.
        int operatorType = QuickLogin.getInstance().checkNetWork(mContext);
        int operator = transformOperatorInt(operatorType);
        return operator;
    }

    @Override
    public void loginAuth(final Context context, final JiguangCallback mCallback, final String from) {
        final long startTime = System.currentTimeMillis();
        // When no prefetch has succeeded, the method returns without calling onePass, so mCallback
        // never receives a result on that path.
        if (prefetchResult) {
            QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
                @Override
                public void onGetTokenSuccess(String accessCode, String YDToken) {
                    final long consumeTime = System.currentTimeMillis();
                    StatisticsBase.onNlogStatEvent("GHI_005", new String[]{"errorNum", String.valueOf(TOKEN_CODE_SUCCESS)});
                    // On success the caller's callback is not invoked directly but passed to
                    // NetworkHelper.tokenLogin with the joined token, stored app id and source
                    // tag. The operator sent here is the SDK's raw getOperatorType value as a
                    // string, not the transformOperatorInt mapping.
                    NetworkHelper.tokenLogin(context, accessCode + ":" + YDToken, QuickLogin.getInstance().getOperatorType(context) + "", mAppId, mCallback, from);
                    IUBAService service = ServiceFactory.getService(IUBAService.class);
                    if (service != null) {
                        service.recordBehavior(LOGIN_APM_LOG, 4, String.valueOf(consumeTime - startTime));
                        service.recordBehavior(LOGIN_APM_LOG, 5, String.valueOf(SUCCESS_TOKEN_STATE));
                    }
                    mLog.d("loginAuth:0");
                }

                @Override
                public void onGetTokenError(String accessCode, int codeMsg, String msg) {
                    final long consumeTime = System.currentTimeMillis();
                    StatisticsBase.onNlogStatEvent("GHI_006", new String[]{"errorNum", codeMsg + ""});
                    if (mCallback != null)
                        mCallback.loginResult(new VerifyResult(codeMsg, msg));
                    IUBAService service = ServiceFactory.getService(IUBAService.class);
                    if (service != null) {
                        service.recordBehavior(LOGIN_APM_LOG, 4, String.valueOf(consumeTime - startTime));
                        service.recordBehavior(LOGIN_APM_LOG, 5, String.valueOf(codeMsg));
                    }
                    mLog.d("loginAuth:" + codeMsg + ":" + msg);
                }

                @Override
                public boolean onExtendMsg(JSONObject jsonObject) {
                    return true;
                }

                @Override
                public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {

                }

                @Override
                public void onGetMobileNumberError(String YDToken, String msg) {

                }
            });
        }

    }

    /**
     * 清除预取号缓存
     */
    @Override
    public void clearGetPhoneInfoCache(Context mContext) {
        // Only the SDK cache is cleared. prefetchResult keeps its value, so loginAuth still calls
        // onePass after this unless a new prefetch fails.
        QuickLogin.getInstance().clearScripCache(mContext);
    }

    /**
     * debug开关，上线注意关闭调试开关
     */
    @Override
    public void setDebug(boolean isDebug) {
        QuickLogin.getInstance().setDebugMode(isDebug);
    }

    /**
     * 设置预取号请求超时时间
     */
    @Override
    public void setTimeOutForPreLogin(int timeOut) {
        // The field is updated too, so a later initSDKManager call reapplies this value instead of
        // the default 4.
        mDefaultTimeOut = timeOut;
        QuickLogin.getInstance().setPrefetchNumberTotalTimeout(timeOut);
    }

    @Override
    public void userBindOneKeyPhone(final Context context, final JiguangBindCallback bindCallback) {
        // No prefetch check guards this call. Unlike loginAuth, binding requests a token even if
        // prefetchResult is false.
        QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return true;
            }

            @Override
            public void onGetMobileNumberSuccess(String accessCode, String mobileNumber) {

            }

            @Override
            public void onGetMobileNumberError(String accessCode, String msg) {
            }

            @Override
            public void onGetTokenSuccess(String YDToken, String accessCode) {
                // The joined string is the listener's first and second arguments, in the same
                // positional order the other flows use. The bind result reaches bindCallback
                // through NetworkHelper.
                NetworkHelper.userBindPhone(context, YDToken + ":" + accessCode, mAppId, bindCallback);
            }

            @Override
            public void onGetTokenError(String accessCode, int errorCode, String msg) {
                if (bindCallback != null) {
                    // A token failure is turned into a failed bind status carrying the SDK code
                    // and message. If bindCallback is null, the failure is dropped silently.
                    JGOauthregisterStatus status = new JGOauthregisterStatus();
                    status.success = false;
                    status.errorCode = errorCode;
                    status.errorInfo = msg;
                    bindCallback.bindResult(status);
                }
            }
        });
    }

    @Override
    public void thirdAccountRegister(final Context context, final String openid, final String avatar,
                                     final String uname, final Sex sex, final JiguangBindCallback bindCallback) {
        QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return true;
            }

            @Override
            public void onGetMobileNumberSuccess(String accessCode, String mobileNumber) {

            }

            @Override
            public void onGetMobileNumberError(String accessCode, String msg) {
            }

            @Override
            public void onGetTokenSuccess(String accessCode, String YDToken) {
                // The token is joined as "accessCode:YDToken" and sent with the third-party
                // account fields and stored app id. Success is reported to bindCallback by
                // NetworkHelper, not here.
                NetworkHelper.thirdAccountRegister(context, openid, accessCode + ":" + YDToken, mAppId, avatar, uname, sex,
                        bindCallback);
                mLog.d("thirdAccountRegister:100");
            }

            @Override
            public void onGetTokenError(String accessCode, int errorCode, String errorMsg) {
                if (bindCallback != null) {
                    JGOauthregisterStatus status = new JGOauthregisterStatus();
                    status.success = false;
                    status.errorCode = errorCode;
                    status.errorInfo = errorMsg;
                    bindCallback.bindResult(status);
                }
                // The log line carries code, accessCode and message, while bindCallback gets only
                // code and message.
                mLog.d("thirdAccountRegister:" + errorCode + ":" + accessCode + ":" + errorMsg);
            }
        });
    }

    @Override
    public int checkNetWork(Context context) {
        // Returns the SDK value unmapped (1, 2 or 3 as in the constants above), so it differs from
        // getOperatorType.
        return QuickLogin.getInstance().checkNetWork(context);
    }

    @Override
    public void setPreCheckUrl(String url) {
        // Only the field changes here. The SDK receives the new URL the next time initSDKManager
        // runs.
        mDefaultPreCheckUrl =url;
    }
}
