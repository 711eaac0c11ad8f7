/*
 * Wraps a one-key phone login SDK, reached through its `OneKeyLoginManager` singleton, as the
 * app's `OneKeyLoginFlowAdapter`. The flows are init, phone-info prefetch, bare token fetch, and
 * three token flows that hand the token to `NetworkHelper` for login, phone binding or third-party
 * registration. The SDK's success codes (1022 for init and prefetch, 1000 for tokens) become 0
 * before callers see them, while failure codes pass through unchanged. Timings and outcomes go to
 * `StatisticsBase` and, when present, `IUBAService`. `initSDKManager` stores the app id that the
 * login, bind and register flows later send, so it has to run before them.
 */
package com.dradenor.approve.tencent;

import android.content.Context;

import com.baidu.homework.base.InitApplication;
import com.baidu.homework.common.log.CommonLog;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.uba.api.IUBAService;
import com.baidu.sapi2.social.config.Sex;
import com.tencent.tendinsv.OneKeyLoginManager;
import com.tencent.tendinsv.listener.GetPhoneInfoListener;
import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.listener.LoginAuthListener;
import com.dradenor.approve.JGOauthregisterStatus;
import com.dradenor.approve.JiguangBindCallback;
import com.dradenor.approve.JiguangCallback;
import com.dradenor.approve.JiguangRequestCallback;
import com.dradenor.approve.NetworkHelper;
import com.dradenor.approve.OneKeyLoginFlowAdapter;
import com.dradenor.approve.VerifyResult;
import com.dradenor.router.ServiceFactory;

import org.json.JSONObject;

public class TencentOneKeyLogin extends OneKeyLoginFlowAdapter {

    private static final CommonLog mLog = CommonLog.getLog("TencentOneKey");

    /**
     * Success code the SDK reports to the init and phone-info listeners; it is rewritten to 0 for
     * callers.
     */
    public static final int RESULT_CODE_SUCCESS = 1022;
    /**
     * Success code the SDK reports to every `LoginAuthListener` here; unlike 1022, it reaches
     * callers as 0 only in `preGetToken`.
     */
    public static final int TOKEN_CODE_SUCCESS = 1000;

    /**
     * Operator names that `transformOperatorInt` compares against the SDK's telecom strings.
     */
    private static final String CMCC = "CMCC";
    private static final String CUCC = "CUCC";
    private static final String CTCC = "CTCC";

    //本地打点
    public static final String LOGIN_APM_LOG = "onekey_login_apm";

    /**
     * Prefetch timeout applied before every init; `setTimeOutForPreLogin` overwrites it, so a
     * later init reuses the caller's value.
     */
    private int mDefaultTimeOut = 4;

    /**
     * Null until `initSDKManager` runs; `loginAuth`, `userBindOneKeyPhone` and
     * `thirdAccountRegister` send it with the token.
     */
    private String mAppId;

    public TencentOneKeyLogin() {
    }

    /**
     * The debug flag and timeout are set before `init` so the SDK starts with them. The listener
     * reports elapsed time to both statistics sinks, then forwards a normalised code and the SDK's
     * message.
     */
    @Override
    public void initSDKManager(Context context, String appId, final JiguangRequestCallback initCallback) {
        setDebug(InitApplication.isQaOrDebug());
        OneKeyLoginManager.getInstance().setTimeOutForPreLogin(mDefaultTimeOut);
        mAppId = appId;
        final long startTime = System.currentTimeMillis();
        OneKeyLoginManager.getInstance().init(context.getApplicationContext(), appId, new InitListener() {
            @Override
            public void getInitStatus(int i, String s) {
                long currentTime = System.currentTimeMillis();
                // Elapsed milliseconds since this method started, e.g. a start at 1000 and a
                // callback at 1350 record "350".
                StatisticsBase.onNlogStatEvent("GHI_001","initTime",String.valueOf((currentTime - startTime)));

                IUBAService ubaService = ServiceFactory.getService(IUBAService.class);
                if (ubaService != null) {
                    // Behaviour index 1 is init time; the prefetch uses 2–3 and the token flows
                    // use 4–5 under the same key.
                    ubaService.recordBehavior(LOGIN_APM_LOG, 1, String.valueOf((currentTime - startTime)));
                }

                int code = i;
                // For example, 1022 becomes 0 and 1023 is passed on as 1023, so callers test only
                // for 0.
                if(i == RESULT_CODE_SUCCESS){
                    code = 0;
                }
                if (initCallback != null) {
                    initCallback.onResult(code, s);
                }
                mLog.d("init:"+i+":"+s);
            }
        });
    }

    /**
     * Asks the SDK for the masked number and operator, then hands the caller a `VerifyResult` with
     * code, number and operator code.
     */
    @Override
    public void preGetPhoneInfo(final JiguangCallback callback) {
        final long startTime = System.currentTimeMillis();
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int i, String s) {

                long currentTime = System.currentTimeMillis();
                int errorCode = i;
                String phone = "";
                int operator = 0;
                boolean bizSuc = true;

                if (i == RESULT_CODE_SUCCESS) {
                    StatisticsBase.onNlogStatEvent("GHI_003","errorNum", i+"");
                } else {
                    // Only failures go through the inner-code upload, which reports a more
                    // specific code when the SDK's message carries one.
                    uploadPreGetPhoneInfoInnerCode(i,s);
                    bizSuc = false;
                }

                StatisticsBase.onNlogStatEvent("GHI_004","initTime",String.valueOf((currentTime - startTime)));

                IUBAService ubaService = ServiceFactory.getService(IUBAService.class);
                if (ubaService != null) {
                    ubaService.recordBehavior(LOGIN_APM_LOG, 2, String.valueOf((currentTime - startTime)));
                    // Index 3 stores 1 on success, or the raw failure code, e.g. "1023".
                    ubaService.recordBehavior(LOGIN_APM_LOG, 3, String.valueOf(bizSuc ? 1 : i));
                }

                //判断是否成功
                if (i == RESULT_CODE_SUCCESS) {
                    // The code is set to 0 before parsing, so if the message is not JSON the
                    // caller still gets 0, with an empty number and operator 0.
                    errorCode = 0;
                    //解析返回数据
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        phone = jsonObject.optString("number");
                        String telecom = jsonObject.optString("telecom");//运营商
                        operator = transformOperatorInt(telecom);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (callback != null) {
                    // On failure the caller gets the raw code with an empty number and operator 0,
                    // since the parse block was skipped.
                    callback.loginResult(new VerifyResult(errorCode, "", phone, operator));
                }
                mLog.d("preGetPhone:"+i+":"+s);
            }
        });
    }

    /**
     * Reads `innerCode` from the failure message. It falls back to the outer code when the key is
     * absent or the message is not JSON. The `finally` block sends the statistic even after a
     * parse exception.
     */
    private void uploadPreGetPhoneInfoInnerCode(int errorCode,String info) {
        int innerCode = errorCode;
        try {
            JSONObject jsonObject = new JSONObject(info);
            innerCode = jsonObject.optInt("innerCode",errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StatisticsBase.onNlogStatEvent("GHI_002","errorNum", innerCode+"");
        }
    }

    /**
     * Fetches a login token and returns it directly to the caller, with no server exchange.
     */
    @Override
    public void preGetToken(final JiguangCallback callback) {
        final long startTime = System.currentTimeMillis();
        OneKeyLoginManager.getInstance().loginAuth(new LoginAuthListener() {
            @Override
            public void getLoginTokenStatus(int i, String s) {
                int errorCode = i;
                String token = "";
                boolean bizSuc = true;
                long currentTime = System.currentTimeMillis();
                if (i == TOKEN_CODE_SUCCESS) {
                    StatisticsBase.onNlogStatEvent("GHI_005","errorNum", i+"");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // `optString` yields an empty string when the key is absent, so a success
                        // with no token field still reports 0 with "".
                        token = jsonObject.optString("token");
                        if(callback!=null) {
                            callback.loginResult(new VerifyResult(0, token));
                        }
                    } catch (Exception e) {
                        // The code here is still 1000, so the caller gets the success code paired
                        // with the raw response rather than 0.
                        if(callback!=null) {
                            callback.loginResult(new VerifyResult(errorCode, s));
                        }
                    }


                } else {
                    bizSuc = false;
                    StatisticsBase.onNlogStatEvent("GHI_006","errorNum", i+"");
                    if(callback!=null) {
                        callback.loginResult(new VerifyResult(errorCode, s));
                    }
                }

                IUBAService ubaService = ServiceFactory.getService(IUBAService.class);
                if (ubaService != null) {
                    // Shares indices 4 and 5 with `loginAuth`, so the two token flows cannot be
                    // told apart in these records.
                    ubaService.recordBehavior(LOGIN_APM_LOG, 4, String.valueOf((currentTime - startTime)));
                    ubaService.recordBehavior(LOGIN_APM_LOG, 5, String.valueOf(bizSuc ? 1 : errorCode));
                }
                // the success response carries the login token, so it is not logged
                mLog.d("preGetToken:"+i+":"+(i == TOKEN_CODE_SUCCESS ? "" : s));
            }
        });
    }

    /**
     * On a token the callback is handed to `NetworkHelper.tokenLogin` together with `mAppId` and
     * `from`. This listener calls the callback itself only when the SDK fails or the response
     * cannot be parsed.
     */
    @Override
    public void loginAuth(final Context context, final JiguangCallback callback, final String from) {
        final long startTime = System.currentTimeMillis();
        OneKeyLoginManager.getInstance().loginAuth(new LoginAuthListener() {
            @Override
            public void getLoginTokenStatus(int i, String s) {
                int errorCode = i;
                long currentTime = System.currentTimeMillis();
                boolean bizSuc = true;
                if (i == TOKEN_CODE_SUCCESS) {
                    StatisticsBase.onNlogStatEvent("GHI_005","errorNum", i+"");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String token = jsonObject.optString("token");
                        // If `mAppId` is still null because init never ran, null is what reaches
                        // the server call.
                        NetworkHelper.tokenLogin(context, token, mAppId, callback,from);
                    } catch (Exception e) {
                        if(callback!=null) {
                            callback.loginResult(new VerifyResult(errorCode, s));
                        }
                    }
                } else {
                    bizSuc = false;
                    StatisticsBase.onNlogStatEvent("GHI_006","errorNum", i+"");
                    if(callback!=null) {
                        callback.loginResult(new VerifyResult(errorCode, s));
                    }
                }
                IUBAService ubaService = ServiceFactory.getService(IUBAService.class);
                if (ubaService != null) {
                    ubaService.recordBehavior(LOGIN_APM_LOG, 4, String.valueOf((currentTime - startTime)));
                    ubaService.recordBehavior(LOGIN_APM_LOG, 5, String.valueOf(bizSuc ? 1 : errorCode));
                }
                // The success response is left out of the log, as in `preGetToken`, because it
                // carries the token.
                mLog.d("loginAuth:"+i+":"+(i == TOKEN_CODE_SUCCESS ? "" : s));
            }
        });
    }

    @Override
    public void clearGetPhoneInfoCache(Context context) {
        // Clears the SDK's cached prefetch data so the next `preGetPhoneInfo` queries again.
        OneKeyLoginManager.getInstance().clearScripCache(context);
    }
    @Override
    public int getOperatorType(Context context) {
       // Converts the SDK's operator string with the same mapping the prefetch uses.
       return transformOperatorInt(OneKeyLoginManager.getInstance().getOperatorType(context));
    }

    @Override
    public void setDebug(boolean boo) {
        OneKeyLoginManager.getInstance().setDebug(boo);
    }

    @Override
    public void setTimeOutForPreLogin(int i) {
        // Updates the stored field as well as the SDK, so a later `initSDKManager` does not
        // restore the old timeout.
        mDefaultTimeOut = i;
        OneKeyLoginManager.getInstance().setTimeOutForPreLogin(i);
    }

    /**
     * Maps "CMCC" to 1, "CUCC" to 2 and "CTCC" to 3. Any other string, including null and the
     * empty result of `optString`, gives 0, because `equals` is called on the constant.
     */
    private int transformOperatorInt(String operator) {
        int result = 0;
        if (CMCC.equals(operator)) {
            result = 1;
        } else if (CUCC.equals(operator)) {
            result = 2;
        } else if (CTCC.equals(operator)) {
            result = 3;
        }
        return result;
    }

    /**
     * Takes a fresh token and passes it to `NetworkHelper.userBindPhone`; this flow records no
     * timing statistics. Failures build a `JGOauthregisterStatus` locally.
     */
    @Override
    public void userBindOneKeyPhone(final Context context, final JiguangBindCallback bindCallback) {
        OneKeyLoginManager.getInstance().loginAuth(new LoginAuthListener() {
            @Override
            public void getLoginTokenStatus(int code, String s) {
                if (code == TOKEN_CODE_SUCCESS) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String token = jsonObject.optString("token");
                        NetworkHelper.userBindPhone(context, token, mAppId, bindCallback);
                    } catch (Exception e) {
                        if (bindCallback!=null) {
                            JGOauthregisterStatus status = new JGOauthregisterStatus();
                            status.success = false;
                            status.errorCode = code;
                            // Fixed user-facing message for an unparsable success response; its
                            // error code is still 1000.
                            status.errorInfo = "登录验证失败，请重试";
                            bindCallback.bindResult(status);
                        }
                    }
                } else {
                    if (bindCallback!=null) {
                        JGOauthregisterStatus status = new JGOauthregisterStatus();
                        status.success = false;
                        status.errorCode = code;
                        // The SDK's raw response is used as the error text.
                        status.errorInfo = s;
                        bindCallback.bindResult(status);
                    }
                }
                mLog.d("userBindOneKeyPhone:"+code+":"+(code == TOKEN_CODE_SUCCESS ? "" : s));
            }
        });
    }

    /**
     * Same token pattern as the bind flow, but the token goes with the third-party profile fields
     * to `NetworkHelper.thirdAccountRegister`.
     */
    @Override
    public void thirdAccountRegister(final Context context, final String openid, final String avatar, final String uname, final Sex sex, final JiguangBindCallback bindCallback) {
        OneKeyLoginManager.getInstance().loginAuth(new LoginAuthListener() {
            @Override
            public void getLoginTokenStatus(int code, String s) {
                if (code == TOKEN_CODE_SUCCESS) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String token = jsonObject.optString("token");
                        NetworkHelper.thirdAccountRegister(context, openid, token, mAppId, avatar, uname, sex, bindCallback);
                    } catch (Exception e) {
                        if (bindCallback!=null) {
                            JGOauthregisterStatus status = new JGOauthregisterStatus();
                            status.success = false;
                            status.errorCode = code;
                            // As in the bind flow, a parse failure reports code 1000 with the
                            // fixed message.
                            status.errorInfo = "登录验证失败，请重试";
                            bindCallback.bindResult(status);
                        }
                    }
                } else {
                    if (bindCallback!=null) {
                        JGOauthregisterStatus status = new JGOauthregisterStatus();
                        status.success = false;
                        status.errorCode = code;
                        status.errorInfo = s;
                        bindCallback.bindResult(status);
                    }
                }
                mLog.d("thirdAccountRegister:"+code+":"+(code == TOKEN_CODE_SUCCESS ? "" : s));
            }
        });
    }

    @Override
    public boolean haveSimCard(Context context) {
        int simsCounts = OneKeyLoginManager.getInstance().currentSimCounts(context);
        // Zero or a negative count from the SDK both mean no SIM card.
        return simsCounts > 0;
    }
}
