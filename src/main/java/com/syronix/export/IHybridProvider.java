package com.syronix.export;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import java.util.List;

import org.json.JSONObject;

/**
 * h5plugin 接口
 */
public interface IHybridProvider extends IActionProvider {
    /**
     * 获取路由映射文件路径
     * @return
     */
    String configRouteMappingFilePath();

    /**
     * 获取已配置的action
     * @param apiName 接口名
     * @return
     */
    WebAction getAction(String apiName);

    /**
     * 判断某apiName的是否已经定义action
     * @param apiName 接口名
     * @return
     */
    boolean hasDefineAction(String apiName);

    /**
     * 获取默认打开窗口方式
     */
    String configDefaultOpenWindow();

    /**
     * 业务定义url的白名单
     * 用以决定webview的打开方式
     * @return
     */
    List<String> getHostNameWhiteList();

    /**
     * 域名白名单开关
     * @return
     */
    int getHostNameWhiteListSwitch();

    /**
     * 判断某个action是否是公有的action
     * @param action 接口名
     * @return
     */
    boolean isDefaultAction(WebAction action);

    /**
     * 判断某个key是否进行AB测试过程中
     * @param key 实验名
     * @return 是否处于灰度中
     */
    boolean isAbTestGray(String key);

    /**
     * 获取附加在ua 后面的字段
     */
    String getExtraUserAgent();

    /********************************* 扩展APP的公参添加 ************************************/

    /**
     * 是否是插件化灰度用户
     */
    public boolean isPluginGray();

    /**
     * 获取公共参数.
     *
     * @param key 这里的key是 WEB_COMMON_XXX 里面的参数
     * @return
     */
    @Deprecated
    public String getCommonParams(String key);

    /**
     * 获取uid.
     *
     * @return
     */
    public long getUid();

    /**
     * 获取did.
     *
     * @return
     */
    public String getZybDid();

    /**
     * 获取ADID.
     *
     * @return
     */
    public String getZybADID();

    /**
     * 是否使用全面屏适配
     *
     * @return
     */
    public int getGlobalPadSwitch();

    /**
     * 全面屏适配情况下，横竖屏webview宽高比例
     *
     * @return
     */
    public float getWebContainerPaddingPercent();

    /**
     * 配置横屏WebActivity类名
     *
     * @return
     */
    public String getLandscapeWebActivity();

    /**
     * 记录行为日志
     *
     * @param actionName 事件名
     * @param level      级别
     * @param params     参数
     */
    public void recordBehavior(String actionName, int level, String params);


    /********************************* 公共行为 ************************************/

    /**
     * 获取HOST
     */
    public String getHost();

    /**
     * 获取cookie.
     *
     * @param ectionName 事件名
     * @return
     */
    public String getCookie(String ectionName);

    /**
     * hybrid bos 上传.
     */
    public void bosUpload(Activity activity, JSONObject data, HybridWebView.ReturnCallback callback);

    /********************************* share ************************************/

    /**
     * 进行分享.
     *
     * @param title
     * @param subTitle
     * @param content
     * @param url
     * @param imageUrl
     * @param channelId
     * @param PLATFORM_LIST 分享平台
     * @param callback
     */
    public void share(Activity activity, String title, String subTitle, String content,
                      String url, String imageUrl, String channelId,
                      List<Integer> PLATFORM_LIST, HybridWebView.ReturnCallback callback);

    /**
     * 重写加载的url.
     */
    public String rewriteLoadUrl(String url);

    /**
     * 返回窗口.
     */
    public void goBackWindow(int closeType);
}
