/*
 * Interface that hands an implementer the Weibo SDK's SsoHandler for authentication.
 */
package com.baidu.homework.share;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 获取sinaWeiBo认证的接口
 */
public interface IWeiboShareCallback {
    void registerSsoHandler(SsoHandler handler);
}
