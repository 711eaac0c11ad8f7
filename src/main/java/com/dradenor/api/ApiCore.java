/*
 * Wraps the app's account, login, OAuth, appeal and update endpoints behind one shared object.
 * Each public method builds a typed input, hands it to Net.post with the caller's error listener,
 * and returns the resulting Volley request. On success, an anonymous listener copies the server
 * model into a status entity and passes it to the caller's callback. Phone numbers go through
 * encryptPhoneNum before sending, and the OAuth phone number coming back goes through
 * decryptString. Both use the CustomBase64 helpers at the end of the class. Several requests also
 * read the stored youngster status from PreferenceUtils while the request is being built.
 */
package com.dradenor.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.Oauthregister;
import com.baidu.homework.common.net.model.v1.PlutoCheckAppUpdate;
import com.baidu.homework.common.net.model.v1.PlutoUpdateReport;
import com.baidu.homework.common.net.model.v1.SessionCheckPhoneStatus;
import com.baidu.homework.common.net.model.v1.SessionOauthBind;
import com.baidu.homework.common.net.model.v1.SessionOauthCheck;
import com.baidu.homework.common.net.model.v1.SessionReLogin;
import com.baidu.homework.common.net.model.v1.SessionSendPhoneToken;
import com.baidu.homework.common.net.model.v1.SessionTokenCheck;
import com.baidu.homework.common.net.model.v1.SessionTokenLogin;
import com.baidu.homework.common.net.model.v1.SessionTokenLoginGetToken;
import com.baidu.homework.common.net.model.v1.SessionUserAppealAbort;
import com.baidu.homework.common.net.model.v1.SessionUserAppealStatus;
import com.baidu.homework.common.net.model.v1.SessionUserPhoneCheck;
import com.baidu.homework.common.net.model.v1.SessionUserPhoneSet;
import com.baidu.homework.common.net.model.v1.Sessionlogin;
import com.baidu.homework.common.net.model.v1.Sessionlogout;
import com.baidu.homework.common.net.model.v1.Sessionpasswordset;
import com.baidu.homework.common.net.model.v1.Sessionpasswordtoken;
import com.baidu.homework.common.net.model.v1.SetAccessToken;
import com.baidu.homework.common.net.model.v1.common.Sessionpasswordcheck;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.sapi2.social.config.Sex;
import com.dradenor.api.config.YongsterStatusPreference;
import com.dradenor.api.entity.CheckAppUpdateStatus;
import com.dradenor.api.entity.CheckOauthStatus;
import com.dradenor.api.entity.CheckPhoneStatus;
import com.dradenor.api.entity.CommonStatus;
import com.dradenor.api.entity.OauthregisterStatus;
import com.dradenor.api.entity.SetAccessTokenStatus;
import com.dradenor.api.entity.TokenCheckStatus;
import com.dradenor.api.entity.TokenLoginGetTokenStatus;
import com.dradenor.api.entity.TokenLoginStatus;
import com.dradenor.api.entity.UserAppealStatus;

/**
 * HttpApi接口实现类
 * 
 */
public class ApiCore {

	/**
	 * The shared instance. It stays null until the first getInstance call creates it.
	 */
	private static ApiCore mInstance;

	/**
	 * 单例模式获取ApiCore
	 * 
	 * @return ApiCore
	 */
	public static ApiCore getInstance() {
		// Creates the instance lazily on the first call. The lock is only entered while mInstance
		// is still null, and every later call returns the stored object.
		if (mInstance == null) {
			synchronized (ApiCore.class) {
				mInstance = new ApiCore();
			}
		}
		return mInstance;
	}

	/**
	 * The constructor is private, so getInstance is the only way to get an ApiCore.
	 */
	private ApiCore() {
		super();
	}

	/**
	 * 检查账号存在状态
	 * 
	 * @param context
	 * @param phone 手机号
	 * @param successListener
	 * @return request
	 */
	public Request checkPhoneStatus(Context context, String phone,
			final Callback<CheckPhoneStatus> successListener,
			Net.ErrorListener listener) {
		// Checks a phone number's account state. The phone is sent through encryptPhoneNum, and on
		// success the reply's showEntry, loginType and antispam type and URL are packed into a
		// CheckPhoneStatus.
		return Net.post(
				context,
				SessionCheckPhoneStatus.Input
						.buildInput(encryptPhoneNum(phone)),
				new Net.SuccessListener<SessionCheckPhoneStatus>() {
					@Override
					public void onResponse(SessionCheckPhoneStatus response) {
						// This null-handling pattern repeats in every listener below. A null
						// successListener means nothing is called. A null response still reaches
						// the callback, but with a null status, so callers must handle null.
						if (successListener != null) {
							CheckPhoneStatus status = null;
							if (response != null) {
								status = new CheckPhoneStatus(response.showEntry,
										response.loginType,
										response.antispam.spamType,
										response.antispam.spamUrl);
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}
	
	/**
	 * Encodes the value only when it is non-empty and TextUtil.isNumeric accepts it. A purely
	 * numeric string is returned encoded. Null, an empty string or any non-numeric text comes back
	 * unchanged. Because of this, callers can pass either phone numbers or other account
	 * identifiers through the same path.
	 */
	private String encryptPhoneNum(String phone) {
		if (!TextUtils.isEmpty(phone) && TextUtil.isNumeric(phone)) {
			return encryptString(phone);
		}
		return phone;
	}
	
	/**
	 * Shorter overload that always sends checkSelect as 1. Its scope argument is forwarded into
	 * the baiduType slot of the full overload.
	 */
	public Request tokenLoginGetToken(Context context, String phone, int appId,
			String appSign, String scope, String thirdParty,
			final Callback<TokenLoginGetTokenStatus> successListener,
			Net.ErrorListener listener) {
		return tokenLoginGetToken(context, phone, appId, appSign, 1, scope, thirdParty, successListener, listener);
	}

	/**
	 * 手机号一键登录,获取token
	 * 
	 * @param context
	 * @param phone 手机号
	 * @param appId
	 * @param appSign
	 * @param checkSelect
	 * @param baiduType
	 * @param thirdParty
	 * @param successListener
	 * @return request
	 */
	public Request tokenLoginGetToken(Context context, String phone, int appId,
			String appSign, int checkSelect, String baiduType, String thirdParty,
			final Callback<TokenLoginGetTokenStatus> successListener,
			Net.ErrorListener listener) {
		// Requests a one-tap login token for the phone. The reply's provider, token and show
		// values become a TokenLoginGetTokenStatus. Only the phone is encoded, and appId, appSign
		// and thirdParty are sent as given.
		return Net.post(
				context,
				SessionTokenLoginGetToken.Input.buildInput(
						encryptPhoneNum(phone), appId, appSign, checkSelect, baiduType, thirdParty),
				new Net.SuccessListener<SessionTokenLoginGetToken>() {
					@Override
					public void onResponse(SessionTokenLoginGetToken response) {
						if (successListener != null) {
							TokenLoginGetTokenStatus status = null;
							if (response != null) {
								status = new TokenLoginGetTokenStatus(response.provider, response.token, response.show);
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}


	/**
	 * 登录
	 * 
	 * @param context
	 * @param phone 手机号
	 * @param pwd 密码
	 * @param baidutype 百度类型
	 * @param deviceId
	 * @param successListener
	 * @return request
	 */
	public Request sessionLogin(Context context, String phone, String pwd,
			String baidutype, String deviceId,
			final Callback<CommonStatus> successListener, Net.ErrorListener listener) {
		// The youngster status is read from preferences at the moment the input is built. A value
		// stored after this call does not affect a request that was already made. On success,
		// zybuss and ticket are returned together in a CommonStatus.
		return Net.post(context,
				Sessionlogin.Input.buildInput(encryptPhoneNum(phone), pwd, baidutype, deviceId,PreferenceUtils.getInt(YongsterStatusPreference.KEY_YONGSTER_STATUS)),
				new Net.SuccessListener<Sessionlogin>() {
					@Override
					public void onResponse(Sessionlogin response) {
						if (successListener != null) {
							CommonStatus status = null;
							if (response != null) {
								status = new CommonStatus(response.zybuss, response.ticket);
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	/*
	 * 检查app升级
	 * 
	 * @param context
	 * @param taskKey 任务id
	 * @param versionCode 版本码
	 * @param successListener
	 * @return request
	 */
	public Request checkAppUpdate(Context context, String taskKey,
			int versionCode,
			final Callback<CheckAppUpdateStatus> successListener,
			Net.ErrorListener listener) {
		// taskKey and versionCode are sent without encoding. When a reply arrives, nine fields are
		// copied one by one into a new CheckAppUpdateStatus. A field added to the server model
		// will not reach callers until it is copied here too.
		return Net.post(context,
				PlutoCheckAppUpdate.Input.buildInput(taskKey, versionCode),
				new Net.SuccessListener<PlutoCheckAppUpdate>() {
					@Override
					public void onResponse(PlutoCheckAppUpdate result) {
						if (successListener != null) {
							CheckAppUpdateStatus status = null;
							if (result != null) {
								status = new CheckAppUpdateStatus();
								status.taskId = result.taskId;
								status.vcname = result.vcname;
								status.updateType = result.updateType;
								status.md5 = result.md5;
								status.apkUrl = result.apkUrl;
								status.forceUp = result.forceUp;
								status.tipContent = result.tipContent;
								status.tipTitle = result.tipTitle;
								status.tipUrl = result.tipUrl;
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	/**
	 * 升级结果上报
	 * 
	 * @param context
	 * @param taskId 任务id
	 * @param type 类型
	 * @param successListener
	 * @return request
	 */
	public Request updateReport(Context context, long taskId, int type,
			final Callback<CommonStatus> successListener, Net.ErrorListener listener) {
		// The reply's contents are ignored. A non-null response yields a CommonStatus with two
		// empty strings, which callers can only treat as a success marker.
		return Net.post(context,
				PlutoUpdateReport.Input.buildInput(taskId, type),
				new Net.SuccessListener<PlutoUpdateReport>() {
					@Override
					public void onResponse(PlutoUpdateReport response) {
						if (successListener != null) {
							CommonStatus status = null;
							if (response != null) {
								status = new CommonStatus("", "");
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	/**
	 * token登录
	 * 
	 * @param context
	 * @param phone 手机号
	 * @param token token
	 * @param appid appId
	 * @param token2 未发送
	 * @param token3 token3
	 * @param baidutype 百度类型
	 * @param version version
	 * @param successListener
	 * @return request
	 */
	public Request tokenLogin(Context context, String phone, String token,
			int appid, String token2, String token3, String baidutype,
			String version,
			final Callback<TokenLoginStatus> successListener, Net.ErrorListener listener) {
		// Logs in with the phone and token, sending the phone encoded and the stored youngster
		// status. From the reply, only zybuss and isNewUser are copied into the TokenLoginStatus.
		return Net.post(context,
				SessionTokenLogin.Input.buildInput(encryptPhoneNum(phone), token, appid,
						token3, baidutype, version,
						PreferenceUtils.getInt(YongsterStatusPreference.KEY_YONGSTER_STATUS)),
				new Net.SuccessListener<SessionTokenLogin>() {
					@Override
					public void onResponse(SessionTokenLogin response) {
						if (successListener != null) {
							TokenLoginStatus status = null;
							if (response != null) {
								status = new TokenLoginStatus();
								status.zybuss = response.zybuss;
								status.isNewUser = response.isNewUser;
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	/**
	 * 登出
	 * 
	 * @param context
	 * @param successListener
	 * @return request
	 */
	public Request logout(Context context,
			final Callback<CommonStatus> successListener, Net.ErrorListener listener) {
		// Needs no arguments beyond the context. As with updateReport, a non-null reply becomes an
		// empty CommonStatus.
		return Net.post(context, Sessionlogout.Input.buildInput(),
				new Net.SuccessListener<Sessionlogout>() {
					@Override
					public void onResponse(Sessionlogout response) {
						if (successListener != null) {
							CommonStatus status = null;
							if (response != null) {
								status = new CommonStatus("", "");
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	/**
	 * 重建登录状态
	 * 
	 * @param context
	 * @param successListener
	 * @return request
	 */
	public Request reLogin(Context context,
			final Callback<CommonStatus> successListener, Net.ErrorListener listener) {
		// Only zybuss is carried back. The second CommonStatus value is always empty here, unlike
		// sessionLogin, which also fills the ticket.
		return Net.post(context, SessionReLogin.Input.buildInput(),
				new Net.SuccessListener<SessionReLogin>() {
					@Override
					public void onResponse(SessionReLogin response) {
						if (successListener != null) {
							CommonStatus status = null;
							if (response != null) {
								status = new CommonStatus(response.zybuss, "");
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	/**
	 * Convenience overload that sends subAppId and grantType as the strings "0" and "0". It
	 * delegates through the nine-argument overload, which in turn delegates to the full version.
	 */
	public Request setAccessToken(Context context,String token, String openid,
			String oauthType, String deviceId, long expiresIn,
			String refreshToken,
			final Callback<SetAccessTokenStatus> successListener,
			Net.ErrorListener listener) {
		return setAccessToken(context,token, openid, oauthType, deviceId, expiresIn, refreshToken,
				"0", "0", successListener, listener);
	}

	/**
	 * Forwards to the full overload with needClientId set to 0. A call with no subAppId or
	 * grantType therefore ends up sending "0", "0" and 0.
	 */
	public Request setAccessToken(Context context,String token, String openid,
			String oauthType, String deviceId, long expiresIn,
			String refreshToken, String subAppId, String grantType,
			final Callback<SetAccessTokenStatus> successListener,
			Net.ErrorListener listener) {
		return setAccessToken(context,token, openid, oauthType, deviceId, expiresIn, refreshToken,
				subAppId, grantType, 0, successListener, listener);
	}

	/**
	 * 设置AccessToken
	 *
	 * @param context
	 * @param token
	 * @param openid
	 * @param oauthType
	 * @param deviceId
	 * @param expiresIn
	 * @param refreshToken
	 * @param successListener
	 * @return request
	 */
	public Request setAccessToken(Context context,String token, String openid,
			String oauthType, String deviceId, long expiresIn,
			String refreshToken, String subAppId, String grantType,
			int needClientId,
			final Callback<SetAccessTokenStatus> successListener,
			Net.ErrorListener listener) {
		// Exchanges a third-party token for a session, sending the stored youngster status along
		// with it. The token, openid, deviceId and refreshToken are not encoded, while the
		// returned phone number is decoded.
		return Net.post(
				context,
				SetAccessToken.Input.buildInput(token, openid, oauthType,
						deviceId, expiresIn, refreshToken, subAppId, grantType, needClientId,
						PreferenceUtils.getInt(YongsterStatusPreference.KEY_YONGSTER_STATUS)),
				new Net.SuccessListener<SetAccessToken>() {
					@Override
					public void onResponse(SetAccessToken response) {
						if (successListener != null) {
							SetAccessTokenStatus status = null;
							if (response != null) {
								status = new SetAccessTokenStatus();
								status.code = response.code;
								status.zybuss = response.zybuss;
								// decryptString returns the raw value when it is null or empty, or
								// when CustomBase64 decoding throws. Callers may therefore receive
								// either a decoded or an undecoded string.
								status.phoneNumber = decryptString(response.phoneNumber);
								status.passwordExist = response.passwordExist;
								status.skipBtn = response.skipBtn;
								// userInfo is always created for a non-null response, so callers
								// can read status.userInfo without a null check. When the reply
								// has no userInfo, its avatar, uname, sex and ouid keep their
								// default values.
								status.userInfo = new SetAccessTokenStatus.UserInfo();
								if (response.userInfo != null) {
									status.userInfo.avatar = response.userInfo.avatar;
									status.userInfo.uname = response.userInfo.uname;
									status.userInfo.sex = response.userInfo.sex;
									status.userInfo.ouid = response.userInfo.ouid;
								}
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

		// 第三方登录注册
	public Request oauthregister(Context context, String phone,
			String response, String oauthType, String deviceId,
			String token, String openId, int expireTime, Sex sex,
			final Callback<OauthregisterStatus> successListener,
			Net.ErrorListener listener) {
		// Of the two values that could be encoded, only phone passes through encryptPhoneNum
		// here. It is encoded only when numeric, and deviceId is sent exactly as given.
		return Net.post(context, Oauthregister.Input.buildInput(encryptPhoneNum(phone), response,
				oauthType, deviceId, token, openId, expireTime, sex,
				PreferenceUtils.getInt(YongsterStatusPreference.KEY_YONGSTER_STATUS)),
				new Net.SuccessListener<Oauthregister>() {
					@Override
					public void onResponse(Oauthregister response) {
						// Four account flags are copied from the registration reply: zybuss,
						// passwordExist, isRegistered and isNewUser.
						if (successListener != null) {
							OauthregisterStatus status = null;
							if (response != null) {
								status = new OauthregisterStatus();
								status.zybuss = response.zybuss;
								status.passwordExist = response.passwordExist;
								status.isRegistered = response.isRegistered;
								status.isNewUser = response.isNewUser;
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	// 密码/验证码校验
	public Request passwordCheck(Context context, String phone, String password,
			String token, String deviceid,
			final Callback<CommonStatus> successListener,
			Net.ErrorListener listener) {
		// Only the phone is encoded. Password, token and deviceid are passed to the input exactly
		// as received, and success is signalled by an empty CommonStatus.
		return Net.post(context,
				Sessionpasswordcheck.Input.buildInput(encryptPhoneNum(phone), password, token, deviceid),
				new Net.SuccessListener<Sessionpasswordcheck>() {
					@Override
					public void onResponse(Sessionpasswordcheck response) {
						if (successListener != null) {
							CommonStatus status = null;
							if (response != null) {
								status = new CommonStatus("", "");
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	// 设置密码
	public Request passwordSet(Context context, String phone, String password,
			String token, String baidutype, int yongster,
			int recommend,
			String appeal, String type,
			final Callback<CommonStatus> successListener,
			Net.ErrorListener listener) {
		// Unlike the login calls, the yongster value here comes from the caller's argument, not
		// from PreferenceUtils. The recommend, appeal and type values are forwarded unchanged.
		return Net.post(context, Sessionpasswordset.Input.buildInput(encryptPhoneNum(phone), password, token,
				baidutype, yongster, recommend, appeal, type),
				new Net.SuccessListener<Sessionpasswordset>() {
					@Override
					public void onResponse(Sessionpasswordset response) {
						if (successListener != null) {
							CommonStatus status = null;
							if (response != null) {
								status = new CommonStatus("", "");
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	// 向后台请求验证码
	public Request passwordToken(Context context, String phone,
			int type, String token,
			String baidutype,
			final Callback<CommonStatus> successListener,
			Net.ErrorListener listener) {
		// Requests a verification code for the phone. The int type and the token are forwarded as
		// given, and a non-null reply becomes an empty CommonStatus.
		return Net.post(context,
				Sessionpasswordtoken.Input.buildInput(encryptPhoneNum(phone), type, token, baidutype),
				new Net.SuccessListener<Sessionpasswordtoken>() {
					@Override
					public void onResponse(Sessionpasswordtoken response) {
						if (successListener != null) {
							CommonStatus status = null;
							if (response != null) {
								status = new CommonStatus("", "");
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	/**
	 * Sends the encoded phone and the caller's provider number. The reply's contents are not read,
	 * and success is reported as an empty CommonStatus.
	 */
	public Request sendPhoneToken(Context context, String phone,
			int provider,
			final Callback<CommonStatus> successListener,
			Net.ErrorListener listener) {
		return Net.post(context,
				SessionSendPhoneToken.Input.buildInput(encryptPhoneNum(phone), provider),
				new Net.SuccessListener<SessionSendPhoneToken>() {
					@Override
					public void onResponse(SessionSendPhoneToken response) {
						if (successListener != null) {
							CommonStatus status = null;
							if (response != null) {
								status = new CommonStatus("", "");
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	// 手机号token校验
	public Request tokenCheck(Context context, String phone,
			final Callback<TokenCheckStatus> successListener,
			Net.ErrorListener listener) {
		// Checks a phone's token state. The reply's time and veri values are copied into a
		// TokenCheckStatus, and nothing else from the reply is used.
		return Net.post(context, SessionTokenCheck.Input.buildInput(encryptPhoneNum(phone)),
				new Net.SuccessListener<SessionTokenCheck>() {
					@Override
					public void onResponse(SessionTokenCheck response) {
						if (successListener != null) {
							TokenCheckStatus status = null;
							if (response != null) {
								status = new TokenCheckStatus();
								status.time = response.time;
								status.veri = response.veri;
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	// 取消用户申诉
	public Request userAppealAbort(Context context,
			final Callback<CommonStatus> successListener,
			Net.ErrorListener listener) {
		// Takes no request parameters. Any non-null reply is reported to the callback as an empty
		// CommonStatus.
		return Net.post(context, SessionUserAppealAbort.Input.buildInput(),
				new Net.SuccessListener<SessionUserAppealAbort>() {
					@Override
					public void onResponse(SessionUserAppealAbort response) {
						if (successListener != null) {
							CommonStatus status = null;
							if (response != null) {
								status = new CommonStatus("", "");
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	// 获取用户申诉信息
	public Request userAppealStatus(Context context,
			final Callback<UserAppealStatus> successListener,
			Net.ErrorListener listener) {
		// Returns the current appeal's id, status and deny reason, copied into a UserAppealStatus.
		return Net.post(context, SessionUserAppealStatus.Input.buildInput(),
				new Net.SuccessListener<SessionUserAppealStatus>() {
					@Override
					public void onResponse(SessionUserAppealStatus response) {
						if (successListener != null) {
							UserAppealStatus status = null;
							if (response != null) {
								status = new UserAppealStatus();
								status.appealId = response.appealId;
								status.appealStatus = response.appealStatus;
								status.denyReason = response.denyReason;
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	// 申诉时校验用户手机号
		        public Request userPhoneCheck(Context context, String token,
		                final Callback<CommonStatus> successListener, Net.ErrorListener listener) {
		                // Sends only the token, so no phone encoding happens here. A non-null
		                // reply is reported as an empty CommonStatus.
		                return Net.post(context, SessionUserPhoneCheck.Input.buildInput(token),
		                        new Net.SuccessListener<SessionUserPhoneCheck>() {
		                                @Override
		                                public void onResponse(SessionUserPhoneCheck response) {
		                                        if (successListener != null) {
		                                                CommonStatus status = null;
		                                                if (response != null) {
		                                                        status = new CommonStatus("", "");
		                                                }
		                                                successListener.callback(status);
		                                        }
		                                }
		                        }, listener);
		        }

	// 申诉时设置新的手机号
		        public Request userPhoneSet(Context context, String phone, String appeal, String token,
		                final Callback<CommonStatus> successListener, Net.ErrorListener listener) {
		                // During an appeal, the new phone is encoded through encryptPhoneNum. The
		                // appeal and token strings are sent as given.
		                return Net.post(context, SessionUserPhoneSet.Input.buildInput(encryptPhoneNum(phone), appeal, token),
		                        new Net.SuccessListener<SessionUserPhoneSet>() {
		                                @Override
		                                public void onResponse(SessionUserPhoneSet response) {
		                                        if (successListener != null) {
		                                                CommonStatus status = null;
		                                                if (response != null) {
		                                                        status = new CommonStatus("", "");
		                                                }
		                                                successListener.callback(status);
		                                        }
		                                }
		                        }, listener);
		        }

	/**
	 * 检查账号绑定
	 *
	 * @param context
	 * @return request
	 */
	public Request sessionOauthCheck(Context context, String token,
			final Callback<CheckOauthStatus> successListener,
			Net.ErrorListener listener) {
		// The reply's oauthList is handed straight to the CheckOauthStatus constructor, without
		// being copied or filtered here.
		return Net.post(
				context,
				SessionOauthCheck.Input.buildInput(token),
				new Net.SuccessListener<SessionOauthCheck>() {
					@Override
					public void onResponse(SessionOauthCheck response) {
						if (successListener != null) {
							CheckOauthStatus status = null;
							if (response != null) {
								status = new CheckOauthStatus(response.oauthList);
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	/**
	 * 新增绑定
	 *
	 * @param context
	 * @return request
	 */
	public Request sessionOauthBind(Context context, String token, String openId,
			String accessToken, String oauthType, long expiresIn,
			final Callback<CommonStatus> successListener,
			Net.ErrorListener listener) {
		// Binds another third-party account. The token, openId, accessToken, oauthType and
		// expiresIn values are all sent unchanged, with no phone encoding involved.
		return Net.post(
				context,
				SessionOauthBind.Input.buildInput(token, openId, accessToken, oauthType, expiresIn),
				new Net.SuccessListener<SessionOauthBind>() {
					@Override
					public void onResponse(SessionOauthBind response) {
						if (successListener != null) {
							CommonStatus status = null;
							if (response != null) {
								status = new CommonStatus("", "");
							}
							successListener.callback(status);
						}
					}
				}, listener);
	}

	/**
	 * Converts the string to bytes with the platform default charset and encodes them with the
	 * CustomBase64 encoder. Null or empty input is returned unchanged, so encryptPhoneNum never
	 * passes an empty value to the encoder.
	 */
	public String encryptString(String str) {
		String res = str;
		if (!TextUtils.isEmpty(str)) {
			res = CustomBase64.getEncoder().encodeToString(str.getBytes());
		}
		return res;
	}

	/**
	 * Reverses encryptString. It decodes with the CustomBase64 decoder and builds a String using
	 * the platform default charset, which matches the charset used when encoding.
	 */
	public String decryptString(String data) {
		String res = data;
		if (!TextUtils.isEmpty(data)) {
			// A decode failure is printed and then falls through to return the original string. If
			// the decoder returns null, the original string is returned as well.
			try {
				byte[] result = CustomBase64.getDecoder().decode(data.getBytes());
				if (result != null) {
					return new String(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}
}
