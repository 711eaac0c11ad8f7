/*
 * Collects launch options for a hybrid web page container from the starting Intent and from the
 * query string of the page URL, and keeps them in public fields. parseIntentData reads an
 * ACTION_VIEW deep link first, then the alternate content URL, then boolean extras, then the
 * superclass's own extras, then the navigation bar and kid page extras. parseInputUrlParams runs
 * the superclass URL parsing first and then sets orientation, POST, loading, refresh, full screen
 * and title bar flags from inputUrl. Every value is guarded by a presence check, so a missing key
 * leaves the field's current value.
 */
package com.quavibex.PaopaoPinyin.hybrid;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syronix.page.model.DefaultHybridParamsInfo;
import com.syronix.page.utils.HybridQueryParseUtils;

/**
 * @Description hybrid容器参数传递bean类
 */
public class HybridIntentParams extends DefaultHybridParamsInfo {

    /**
     * Tested as the literal substring "ZybScreenFull=1" against the whole inputUrl, not as a
     * parsed query value.
     */
    public static final String P_SCREEN_FULL = "ZybScreenFull";//全屏
    public static final String P_METHOD_POST = "ZybMethodPost";//POST请求
    public static final String KEY_SUBSCRIBER_CALL_STATE = "KEY_SUBSCRIBER_CALL_STATE";//bridge 订阅设置
    public static final String P_DISABLE_LOADING = "ZybDisableLoading";//禁用加载框
    /**
     * Read two ways: as the substring "hideNativeTitleBar=1" and as a parsed boolean query value;
     * either can hide the title bar.
     */
    public static final String URI_PARAM_HIDE_NAV     = "hideNativeTitleBar";// 隐藏titlebar参数
    /**
     * Used only when the "inputHtml" extra is also present and no URL was set before.
     */
    public static final String INPUT_HTML_CONTENT_URL  = "inputHtmlContentUrl";
    /**
     * Read both as an Intent extra and as a URL query key, so the later of parseIntentData and
     * parseInputUrlParams sets mEnableRefresh.
     */
    public static final String INPUT_ENABLE_REFRESH    = "hybridRefresh";


    /**
     * 是否支持下拉刷新
     */
    public boolean mEnableRefresh = false;



    public boolean bangbangIsHideVirtualNav;
    public int titleWeight = 0;//标题是否加粗
    public String navBarBgColor = "";//背景色
    public int showCustomBtn2 = 0;//自定义按钮
    public String customBtnBgImg2 = "";//自定义按钮图片
    public String customText = "";//自定义标题
    public int customTextWeight = 0;//自定义标题加粗
    /**
     * Replaced by the Intent value only when a customText extra exists.
     */
    public String customTextColor = "ff";//自定义标题文本色
    public String leftBtnImg = "";//左侧按钮图片
    public int navBarLayout = 0;//导航栏布局
    public String titleColor = "";//标题颜色
    public int annimationStyle = 0;//动画属性
    public boolean disableFullLoading;

    // kid参数
    public String kidOpeningVideo = "";
    /**
     * The kid flags default to true, so an Intent without these extras hides the back button and
     * shows loading.
     */
    public boolean kidIsHideBack = true;
    public boolean kidShowLoading = true;
    public String kidLoadingText = "";
    public String kidVideoBgColor = "";

    /**
     * Enables slip-back and sets the core action switch to 1 before any parsing, so extras and URL
     * values can still change them.
     */
    public HybridIntentParams() {
        this.ableSlipBack = true;
        useHybridCoreActionSwitch = 1;
    }

    /**
     * The deep link is parsed first so its "url" wins: the content URL extra below is used only if
     * inputUrl is still empty afterwards.
     */
    @Override
    protected void parseIntentData(Intent intent) {
        // 解析外部VIEW schema的url参数
        parseViewUri(intent);

        // 从inputHtmlContentUrl获取url
        if (TextUtils.isEmpty(this.inputUrl)
                && intent.hasExtra("inputHtml")
                && intent.hasExtra(INPUT_HTML_CONTENT_URL)) {
            // Example: no VIEW data, both extras present, so inputUrl takes the
            // inputHtmlContentUrl string.
            this.inputUrl = intent.getStringExtra(INPUT_HTML_CONTENT_URL);
        }

        // 是否显示WebView分享组件。
        final String IS_SHOW_SHARE = "ZybShowShare";
        if (intent.hasExtra(IS_SHOW_SHARE)) {
            // The false fallback applies only if the key exists with a non-boolean value, because
            // hasExtra guards the read.
            this.isShowShare = intent.getBooleanExtra(IS_SHOW_SHARE, false);
        }

        // 是否忽略未知协议
        final String IGNORE_UNKNOWN_PROTOCOL = "ignoreUnknownProtocol";
        if (intent.hasExtra(IGNORE_UNKNOWN_PROTOCOL)) {
            this.ignoreUnknownProtocol = intent.getBooleanExtra(IGNORE_UNKNOWN_PROTOCOL, false);
        }

        // 是否支持宽视角
        final String IS_WIDE_VIEWPORT = "ZybWideViewport";
        if (intent.hasExtra(IS_WIDE_VIEWPORT)) {
            this.useWideViewPort = intent.getBooleanExtra(IS_WIDE_VIEWPORT, false);
        }


        // 是否支持下拉刷新
        if (intent.hasExtra(INPUT_ENABLE_REFRESH)) {
            this.mEnableRefresh = intent.getBooleanExtra(INPUT_ENABLE_REFRESH, false);
        }

        //--------- 以下是扩展Intent属性 -------------
        super.parseIntentData(intent);

        // 导航栏背景色
        final String NAVBAR_BG_COLOR = "navBarBgColor";
        // Fields from here on belong to this class only and are filled after the superclass has
        // parsed its own extras.
        if (intent.hasExtra(NAVBAR_BG_COLOR)) {
            this.navBarBgColor = intent.getStringExtra(NAVBAR_BG_COLOR);
        }

        //标题是否加粗
        final String TITLE_WEIGHT = "titleWeight";
        if (intent.hasExtra(TITLE_WEIGHT)) {
            this.titleWeight = intent.getIntExtra(TITLE_WEIGHT, 0);
        }
        //H5容器是否显示自定义按钮
        final String SHOW_CUSTOM_BTN2 = "showCustomBtn2";
        if (intent.hasExtra(SHOW_CUSTOM_BTN2)) {
            this.showCustomBtn2 = intent.getIntExtra(SHOW_CUSTOM_BTN2, 0);
            // The image is read only under the showCustomBtn2 guard; if its extra is absent,
            // getStringExtra gives null.
            this.customBtnBgImg2 = intent.getStringExtra("customBtnBgImg2");
        }

        //自定义title及颜色
        final String CUSTOM_TEXT = "customText";
        if (intent.hasExtra(CUSTOM_TEXT)) {
            this.customText = intent.getStringExtra(CUSTOM_TEXT);
            // Weight and color ride on customText: weight falls back to 0, and a missing color
            // extra makes customTextColor null, replacing "ff".
            this.customTextWeight = intent.getIntExtra("customTextWeight", 0);
            this.customTextColor = intent.getStringExtra("customTextColor");
        }

        final String LEFT_BTN_IMG = "leftBtnImg";
        if (intent.hasExtra(LEFT_BTN_IMG)) {
            this.leftBtnImg = intent.getStringExtra(LEFT_BTN_IMG);
        }

        final String NAV_BAR_LAYOUT = "navBarLayout";
        if (intent.hasExtra(NAV_BAR_LAYOUT)) {
            this.navBarLayout = intent.getIntExtra(NAV_BAR_LAYOUT, 0);
        }

        final String TITLE_COLOR = "titleColor";
        if (intent.hasExtra(TITLE_COLOR)) {
            this.titleColor = intent.getStringExtra(TITLE_COLOR);
        }

        //转入动画样式
        final String ANNIMATION_STYLE = "annimationStyle";
        if (intent.hasExtra(ANNIMATION_STYLE)) {
            this.annimationStyle = intent.getIntExtra(ANNIMATION_STYLE,0);
        }


        // page video url
        final String KID_OPENING_VIDEO = "kid_openingVideo";
        // Intent keys carry a "kid_" prefix that the field names do not.
        if (intent.hasExtra(KID_OPENING_VIDEO)) {
            this.kidOpeningVideo = intent.getStringExtra(KID_OPENING_VIDEO);
        }

        final String KID_IS_HIDE_BACK = "kid_isHideBack";
        if (intent.hasExtra(KID_IS_HIDE_BACK)) {
            // Sets kidIsHideBack only when the extra is present; the false fallback applies only
            // to a wrongly typed value.
            this.kidIsHideBack = intent.getBooleanExtra(KID_IS_HIDE_BACK, false);
        }

        final String KID_SHOW_LOADING = "kid_showLoading";
        if (intent.hasExtra(KID_SHOW_LOADING)) {
            this.kidShowLoading = intent.getBooleanExtra(KID_SHOW_LOADING, true);
        }

        // loading text
        final String KID_LOADING_TEXT = "kid_loadingText";
        if (intent.hasExtra(KID_LOADING_TEXT)) {
            this.kidLoadingText = intent.getStringExtra(KID_LOADING_TEXT);
        }

        final String KID_VIDEO_BG_COLOR = "kid_videoBgColor";
        if (intent.hasExtra(KID_VIDEO_BG_COLOR)) {
            this.kidVideoBgColor = intent.getStringExtra(KID_VIDEO_BG_COLOR);
        }
    }


    @Override
    protected void parseInputUrlParams() {
        // Runs the superclass parsing first, so the keys read below take priority for the fields
        // they share.
        super.parseInputUrlParams();

        // 横屏竖屏标识
        final String LAND = "land";
        if (HybridQueryParseUtils.queryHasParam(inputUrl, LAND)) {
            // Only a present "land" key changes landscapeType; a value that cannot be read falls
            // back to 0.
            this.landscapeType = HybridQueryParseUtils.getLiveQueryParameterInt(inputUrl, LAND, 0);
        }

        // 原生是否POST形式请求
        if (HybridQueryParseUtils.queryHasParam(inputUrl, P_METHOD_POST)) {
            this.postFunction = HybridQueryParseUtils.getLiveQueryParameterInt(inputUrl, P_METHOD_POST, 0);
        }

        // 是否禁止H5 loading组件
        if (HybridQueryParseUtils.queryHasParam(inputUrl, P_DISABLE_LOADING)) {
            // disableFullLoading changes only when ZybDisableLoading is in the URL.
            disableFullLoading = HybridQueryParseUtils.getLiveQueryParameterBoolean(inputUrl, P_DISABLE_LOADING, false);
        }

        // 是否支持下拉刷新(从url里面配置字段)
        if (HybridQueryParseUtils.queryHasParam(inputUrl, INPUT_ENABLE_REFRESH)) {
            this.mEnableRefresh = HybridQueryParseUtils.getLiveQueryParameterBoolean(inputUrl, INPUT_ENABLE_REFRESH, false);
        }

        // The substring tests below need a non-empty URL; they match text anywhere in inputUrl.
        if (!TextUtils.isEmpty(inputUrl)) {
            // 1表示全屏
            if (inputUrl.contains(P_SCREEN_FULL + "=1")) {
                this.isHideStatus = 1;
            }

            //隐藏navbar
            if(inputUrl.contains("ZybHideTitle=1")){
                // Either ZybHideTitle=1 or hideNativeTitleBar=1 hides the bar; neither can turn it
                // back on.
                isShowTitleBar = false;
            }
            if(inputUrl.contains(URI_PARAM_HIDE_NAV+"=1")){
                isShowTitleBar = false;
            }
        }

        //url中的hideNativeTitleBar参数控制隐藏navbar
        if (isShowTitleBar && HybridQueryParseUtils.queryHasParam(inputUrl, URI_PARAM_HIDE_NAV)) {
            // Runs only while the bar is still shown, so it can only hide it:
            // hideNativeTitleBar=true gives false, and false keeps it true.
            isShowTitleBar = !HybridQueryParseUtils.getLiveQueryParameterBoolean(inputUrl,URI_PARAM_HIDE_NAV);
        }

        // yaya-main、yaya-inclass路由不发送active事件
        if (!TextUtils.isEmpty(mRouterScheme) && (mRouterScheme.startsWith("zyb://yaya-main/")
                || mRouterScheme.startsWith("zyb://yaya-inclass/"))) {
            // Page-active events are turned off for router schemes under these two prefixes.
            forbiddenSendPageActiveEvent = true;
        }

    }

    /**
     * 外部Action.VIEW  schema跳转
     * url参数解析
     *
     * @param intent
     */
    private void parseViewUri(Intent intent) {
        // Runs only for ACTION_VIEW Intents with data; other launches keep their current values
        // here.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            Uri uri = intent.getData();
            if (!TextUtils.isEmpty(uri.getQueryParameter("url"))) {
                // An empty or missing "url" query value leaves inputUrl as it was.
                this.inputUrl = uri.getQueryParameter("url");
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("land"))) {
                // Fills isLandscape, a different field from the landscapeType that
                // parseInputUrlParams sets from the same key.
                this.isLandscape = HybridQueryParseUtils.getLiveQueryParameterInt(uri.toString(), "land");
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("isshare"))) {
                this.isShowShare = HybridQueryParseUtils.getLiveQueryParameterBoolean(uri.toString(), "isshare");
            }
            // 是否停留在App
            if (!TextUtils.isEmpty(uri.getQueryParameter("stayApp"))) {
                // stayApp defaults to false if the value can't be parsed as a boolean.
                this.stayApp = HybridQueryParseUtils.getLiveQueryParameterBoolean(uri.toString(), "stayApp", false);
            }
        }
    }
}
