/*
 * Hosts a hybrid web page inside an activity. onCreate closes the page on a restored launch or one
 * with no page source; otherwise it attaches lifecycle observers and a full-screen loading
 * spinner, while the base class builds the web view through create* hooks that all delegate to one
 * HybridWebViewCreator. The title bar and its right-side buttons are set up from the launch params
 * in initTitle and again from each window config the page sends, and both paths use the same
 * private setters. Lifecycle, focus, headset-key, network and button events go to the page as
 * named callbacks through webView. saveState and restoreState let a shared cache detach and later
 * rebuild the web view, while release records the router scheme and chooses the exit animation.
 */
package com.quavibex.PaopaoPinyin.hybrid.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import kotlin.Unit;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StatusBarHelper;
import com.baidu.homework.common.utils.ViewUtils;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.quavibex.PaopaoPinyin.hybrid.HybridIntentParams;
import com.quavibex.PaopaoPinyin.hybrid.HybridPageListener;
import com.quavibex.PaopaoPinyin.hybrid.R;
import com.quavibex.PaopaoPinyin.hybrid.constraint.HybridContainerObserver;
import com.quavibex.PaopaoPinyin.hybrid.constraint.HybridHost;
import com.quavibex.PaopaoPinyin.hybrid.constraint.WebViewBundle;
import com.quavibex.PaopaoPinyin.hybrid.constraint.WebViewCache;
import com.quavibex.PaopaoPinyin.hybrid.fmptrack.FMPTrackLifecycleObserver;
import com.quavibex.PaopaoPinyin.hybrid.fmptrack.FmpTrackCallback;
import com.quavibex.PaopaoPinyin.hybrid.network.NetWorkReceiverLifecycleObserver;
import com.quavibex.PaopaoPinyin.hybrid.webview.HybridWebViewCreator;
import com.quavibex.PaopaoPinyin.hybrid.widgets.PinyinLoadingHolder;
import com.syronix.action.core.CoreModifyPageTitleAction;
import com.syronix.action.core.CoreWindowConfigAction;
import com.syronix.bridge.UnityBridge;
import com.syronix.common.web.WebView;
import com.syronix.design.spin.LoadingSpinView;
import com.syronix.page.IUrlLoader;
import com.syronix.page.activity.BaseCacheHybridActivity;
import com.syronix.page.listener.BasePageStatusAdapter;
import com.syronix.page.listener.OnLayoutChangeListenerDelegate;
import com.syronix.page.model.BaseHybridParamsInfo;
import com.syronix.page.provider.IProviderFactory;
import com.syronix.page.setting.IHybridSetting;
import com.syronix.utils.BitmapUtils;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.fmp.sdk.ZLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description Hybrid 页面容器
 */
public class ZybWebActivity extends BaseCacheHybridActivity
        implements HybridPageListener, HybridHost, FmpTrackCallback {

    /**
     * HybridFactory
     */
    private final HybridWebViewCreator hybridFactory = new HybridWebViewCreator(this);
    /**
     * FMP 耗时统计
     */
    private final FMPTrackLifecycleObserver fmpTrackObserver =
            new FMPTrackLifecycleObserver(this);
    /**
     * log tag
     */
    public static final String logTag = "ZybWebActivity";
    /**
     * 自定义右侧图片按钮
     */
    protected ImageView customBtnView;
    /**
     * 自定义右侧图片按钮2
     */
    protected ImageView customBtnView2;
    /**
     * 标题栏右侧按钮容器
     */
    protected LinearLayout rightLayout;
    /**
     * 加载动画view
     */
    private LoadingSpinView loadingView;
    /**
     * 容器生命周期观察者
     */
    private final HybridContainerObserver containerObserver = new HybridContainerObserver();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The onTrace calls come in pairs, true on entry and false on exit, so each early return
        // below makes its own closing false call before returning.
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off here, although the swipe layout's effect ratio is still set
        // further down.
        setSwapBackEnabled(false);
        // 从保存状态恢复时直接关闭页面
        if (savedInstanceState != null) {
            // The web view is never rebuilt from a system-saved Bundle here; page state moves
            // between instances through saveState and restoreState with a WebViewBundle instead.
            finish();
            ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity", "onCreate", false);
            return;
        }

        // 未传递需要加载的页面信息，关闭页面
        Intent intent = getIntent();
        // Any one of the four sources is enough: a url extra, an inputHtml extra, a data URI, or a
        // serialized HybridParamsInfo. hasExtra checks only that the key exists, so an extra that
        // is present but empty still passes.
        if (!intent.hasExtra("url")
                && !intent.hasExtra("inputHtml")
                && intent.getData() == null
                && intent.getSerializableExtra("HybridParamsInfo") == null) {
            DialogUtil.showToast(this.getString(R.string.empty_page));
            finish();
            ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity", "onCreate", false);
            return;
        }
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);

        ZLog.d(logTag, "onCreate() called with: getHybridParamsInfo() = [" + getHybridParamsInfo() + "]");

        //设置侧滑区域缩放比例
        getSwapBackLayout().setEffectDownRatio(0.5f);

        // LifecycleRegistry notifies observers in the order they were added on the way up and in
        // reverse on the way down. containerObserver therefore sees start and resume before the
        // FMP and network observers, and sees stop last. It is also removed explicitly in
        // onDestroy.
        getLifecycle().addObserver(this.containerObserver);
        // This runs after super.onCreate so the spinner has mRootView to attach to.
        initLoadingView();

        getLifecycle().addObserver(fmpTrackObserver);
        // 监听网络状态变化
        getLifecycle().addObserver(new NetWorkReceiverLifecycleObserver(this::onNetworkStatusChange));
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity", "onCreate", false);
    }

    /**
     * The null check means only one spinner is created. It covers the whole root view, and later
     * code shows and hides it through showLoadingSpin and dismissLoadingSpin.
     */
    private void initLoadingView() {
        if (loadingView == null) {
            PinyinLoadingHolder pinyinHolder = new PinyinLoadingHolder(this);
            loadingView = LoadingSpinView.showLoadingMatchParent(mRootView, pinyinHolder);
            //加载中背景色
            pinyinHolder.mRootView.setBackgroundColor(ContextCompat.getColor(this,
                    android.R.color.white));
        }

    }

    /**
     * 显示加载动画
     */
    public void showLoadingSpin() {
        // onDestroy sets loadingView to null, so calls made after that, including the delayed
        // dismiss posted by scheduleLoadingDismiss, do nothing.
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    /**
     * 隐藏加载动画
     */
    public void dismissLoadingSpin() {
        if (loadingView != null) {
            loadingView.dismissLoading();
        }
    }


    @Override
    protected int getLayoutId() {
        // The layout must contain webview_root_layout, used by createWebView and saveState, and
        // content_view, used by setNavBarLayout.
        return R.layout.activity_shizi_web;
    }

    @Override
    protected CacheHybridWebView createWebView() {
        // The factory builds the view and it fills the RelativeLayout container; saveState later
        // empties this same container.
        CacheHybridWebView webView = newCacheWebView();
        RelativeLayout container = findViewById(R.id.webview_root_layout);
        // The FrameLayout MATCH_PARENT constants are inherited from ViewGroup.LayoutParams, so the
        // view simply matches its parent in both directions.
        container.addView(webView,new RelativeLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // PageHide is logged on stop, paired with PageShow, which onResume logs.
        StatisticsBase.onNlogStatEvent("PageHide");
    }

    @Override
    protected void onResume() {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity", "onResume", true);
        super.onResume();
        ZLog.d(logTag, "onResume() called");
        // A launch can suppress onPageActive through forbiddenSendPageActiveEvent, but the
        // pinyinPageFrom event below is sent either way.
        if (!getHybridParamsInfo().forbiddenSendPageActiveEvent) {
            sendWebViewEvent("onPageActive");
        }
        try {
            // 通知hybrid当前跳转页面
            JSONObject data = new JSONObject();
            // release() stores the closing page's mRouterScheme in the shared WebViewCache before
            // finishing. A page that resumes after another page closes therefore learns which
            // route it came back from.
            data.put("router", WebViewCache.getInstance().getRouterScheme());
            // The payload is {"action_type":"pinyinPageFrom","data":{"router":...}}. If the scheme
            // is null, JSONObject.put removes the key and data becomes {}.
            sendWebViewEventWithData("pinyinPageFrom", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsBase.onNlogStatEvent("PageShow");
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity", "onResume", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZLog.d(logTag, "onPause() called");
        // onPagePause is sent every time, with no suppress flag like the one onPageActive has.
        sendWebViewEvent("onPagePause");
    }

    @Override
    protected void registerAction() {
        super.registerAction();
        // This runs after the base registration and lets the page change the title text through
        // the modifyTitleText action.
        webView.registerHereditrayAction("modifyTitleText", new CoreModifyPageTitleAction());
    }

    @Override
    protected IHybridSetting<?, ?> createHybridSettings() {
        // The five create* hooks all delegate to the single hybridFactory, which was built with
        // this activity. The base class calls them when it assembles the page.
        return hybridFactory.createHybridSetting();
    }

    @Override
    protected BaseHybridParamsInfo createHybridParamsInfo() {
        return hybridFactory.createHybridParamsInfo();
    }

    @Override
    protected IUrlLoader createUrlLoader() {
        return hybridFactory.createUrlLoader();
    }

    @Override
    protected IProviderFactory createProviderFactory() {
        return hybridFactory.createProviderFactory();
    }

    @Override
    protected BasePageStatusAdapter createPageStatusListener() {
        return hybridFactory.createPageStatusAdapter();
    }


    @Override
    protected boolean isLayoutChangeExpandEnable() {
        // Returning false turns off the base class's layout-change expansion, while
        // createLayoutChangeListener still supplies a listener.
        return false;
    }

    @Override
    protected View.OnLayoutChangeListener createLayoutChangeListener() {
        return new OnLayoutChangeListenerDelegate();
    }

    /**
     * The flag computed in onPageFinished2 is only logged here.
     */
    private void onLoadResult(boolean isSuccess) {
        ZLog.d(logTag, "isSuccess=" + isSuccess);
    }

    @Override
    public void onTitleReceived(WebView webView, String title) {
    }

    /**
     * Dismissal is posted on loadingView's handler to run 5000 ms later, which gives the page time
     * to render. hideLoadView dismisses the spinner at once instead.
     */
    protected void scheduleLoadingDismiss(WebView webView, String url) {
        ZLog.d(logTag, "view = [" + webView + "], url = [" + url + "]");

        if (loadingView != null) {
            loadingView.postDelayed(this::dismissLoadingSpin, 5000);
        }
    }

    @Override
    public BasePageStatusAdapter getPageStatusListener() {
        // This reads the listener held by mHybridController instead of building a new one.
        return mHybridController.getPageStatusListener();
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the HybridHost context.
        return this;
    }
    /**
     * 初始化 TitleBar
     */
    @Override
    protected void initTitle() {
        // Defaults come first (white background and line, new back icon), then the launch-param
        // overrides. addCustomText runs before the buttons because, without a share button, it
        // clears rightLayout; buttons added after it survive, giving a row of text, button 2,
        // button 1.
        super.initTitle();

        if(null != getTitleBar()){
            getTitleBar().setBackgroundColor(this.getResources().getColor(android.R.color.white));
            getTitleBar().getLineView().setBackgroundColor(this.getResources().getColor(android.R.color.white));
            getTitleBar().getLeftButton().setImageResource(R.drawable.titlebar_back_new);
        }
        titleBar.setTitleBarHeight(48);
        // The template's progress bar is hidden; loading is shown by the spinner instead.
        mTitleBarTemplateProgressView.getProgressBar().setVisibility(View.GONE);
        // rightLayout is looked up only here, so the add* helpers, including those called from
        // setWindowConfig, need initTitle to have run first.
        rightLayout = titleBar.findViewById(R.id.right_layout);
        if(null != this.hybridParamsInfo){
            // The casts require hybridParamsInfo to be a HybridIntentParams; any other type would
            // throw ClassCastException.
            addCustomText(hybridParamsInfo.isShowNewShare,
                    ((HybridIntentParams)hybridParamsInfo).customText,
                    ((HybridIntentParams)hybridParamsInfo).customTextColor,
                    ((HybridIntentParams)hybridParamsInfo).customTextWeight);

            //自定义图片按钮(右侧按钮2)
            addCustomBtn2(hybridParamsInfo.isShowNewShare,
                    hybridParamsInfo.showCustomBtn,
                    ((HybridIntentParams)hybridParamsInfo).showCustomBtn2,
                    ((HybridIntentParams)hybridParamsInfo).customBtnBgImg2);

            //自定义图片按钮(右侧按钮1)
            addCustomBtn(hybridParamsInfo.isShowNewShare, hybridParamsInfo.showCustomBtn, hybridParamsInfo.customBtnBgImg);

            //返回键
            setLeftButtonImage(((HybridIntentParams)hybridParamsInfo).leftBtnImg);

            //导航栏背景色
            setNavBarBgColor(((HybridIntentParams)hybridParamsInfo).navBarBgColor);

            //导航栏位置
            setNavBarLayout(((HybridIntentParams)hybridParamsInfo).navBarLayout);

            //标题粗细
            setTitleWeight(((HybridIntentParams)hybridParamsInfo).titleWeight);

            //标题颜色
            setTitleColor(((HybridIntentParams)hybridParamsInfo).titleColor);
        }
    }

    /**
     * 0 and 2 give a normal title and 1 gives bold. Any other value, such as 5, keeps whatever
     * typeface the title already has.
     */
    private void setTitleWeight(int titleWeight){
        TextView textView = titleBar.getTitleTextView();
        switch (titleWeight){
            case 0:
            case 2:
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            default:
            break;
        }
    }

    private void setTitleColor(String titleColor){
        if(TextUtils.isEmpty(titleColor)){
            return;
        }

        try{
            // A bare hex value gets a '#' prefix, so "FF0000" becomes "#FF0000". Color.parseColor
            // accepts #RRGGBB or #AARRGGBB; anything else throws, the catch logs it, and the
            // colour stays as it was.
            if(titleColor.charAt(0) != '#'){
                titleColor = "#"+titleColor;
            }
            titleBar.getTitleTextView().setTextColor(Color.parseColor(titleColor));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Nothing changes, not even an existing button, unless the flag is exactly 1 and the image
     * decodes. When it does, the old customBtnView is removed first, so repeated configs replace
     * the button instead of adding another.
     */
    private void addCustomBtn(boolean isShowShare, int hasShowCustomBtn, String imageBase64){
        if(hasShowCustomBtn != 1){
            return;
        }

        if(TextUtils.isEmpty(imageBase64)){
            return;
        }
        // The string passes through split64Str before decoding, and a null bitmap ends the call.
        Bitmap bitmap = BitmapUtils.decode64ToBitmap(BitmapUtils.split64Str(imageBase64));
        if (bitmap == null) {
            return;
        }

        if (customBtnView != null) {
            rightLayout.removeView(customBtnView);
        }
        customBtnView = new ImageView(this);
        customBtnView.setImageBitmap(bitmap);
        customBtnView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Returning true consumes the whole gesture, so the view receives the UP event and the
        // click is issued from the touch listener. CANCEL only restores the alpha and does not
        // click.
        customBtnView.setOnTouchListener((v, event) ->{
            switch (event.getAction()) {
                // 178 is 255 × 0.7 = 178.5, rounded down.
                case MotionEvent.ACTION_DOWN:
                    //设置按下后图片alpha为70%
                    customBtnView.setImageAlpha(178);
                    break;
                case MotionEvent.ACTION_UP:
                    //设置按下后图片alpha为100%
                    customBtnView.setImageAlpha(255);
                    onCustomBtnClick();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    //设置按下后图片alpha为100%
                    customBtnView.setImageAlpha(255);
                    break;
            }
            return true;
        });

        // getDimension returns pixels as a float, and the cast drops the fraction.
        int dimensWidth  = (int)this.getResources().getDimension(R.dimen.common_ui_titlebar_icon_width);
        int dimensHeight = (int)this.getResources().getDimension(R.dimen.common_ui_titlebar_icon_heigh);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimensWidth,dimensHeight);

        if(isShowShare){
            // The button gets an 8dp right margin.
            layoutParams.setMargins(0,0,ScreenUtil.dp2px(8),0);
        }else{
            layoutParams.setMargins(0,0,ScreenUtil.dp2px(8),0);
        }
        customBtnView.setLayoutParams(layoutParams);
        // The view is added at the end of rightLayout, so a replaced button moves to the end of
        // the row.
        rightLayout.addView(customBtnView);
    }

    /**
     * Button 2 appears only when button 1 is also requested and its own image decodes. It uses the
     * same replace-and-press handling as button 1, with a 16dp right margin.
     */
    private void addCustomBtn2(boolean isShowShare, int hasShowCustomBtn,
                               int hasShowCustomBtn2, String imageBase64){
        // For example, showCustomBtn 0 with showCustomBtn2 1 returns here, and no second button is
        // shown.
        if((hasShowCustomBtn != 1) || (hasShowCustomBtn2 != 1)){
            return;
        }

        if(TextUtils.isEmpty(imageBase64)){
            return;
        }

        Bitmap bitmap = BitmapUtils.decode64ToBitmap(BitmapUtils.split64Str(imageBase64));
        if (bitmap == null) {
            return;
        }

        if (customBtnView2 != null) {
            rightLayout.removeView(customBtnView2);
        }
        customBtnView2 = new ImageView(this);
        customBtnView2.setImageBitmap(bitmap);
        customBtnView2.setScaleType(ImageView.ScaleType.FIT_XY);

        customBtnView2.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //设置按下后图片alpha为70%
                    customBtnView2.setImageAlpha(178);
                    break;
                case MotionEvent.ACTION_UP:
                    //设置按下后图片alpha为100%
                    customBtnView2.setImageAlpha(255);
                    onCustomBtn2Click();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    //设置按下后图片alpha为100%
                    customBtnView2.setImageAlpha(255);
                    break;
            }
            return true;
        });

        int dimensWidth  = (int)this.getResources().getDimension(R.dimen.common_ui_titlebar_icon_width);
        int dimensHeight = (int)this.getResources().getDimension(R.dimen.common_ui_titlebar_icon_heigh);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimensWidth,dimensHeight);
        layoutParams.setMargins(0,0,ScreenUtil.dp2px(16),0);
        customBtnView2.setLayoutParams(layoutParams);
        rightLayout.addView(customBtnView2);
    }

    private void addCustomText(boolean hasShare, String text,
                               String textColor, int textWeight){
        // The colour follows setTitleColor's rules: a missing '#' is added, and an empty or invalid
        // colour leaves the text's default colour.
        if(TextUtils.isEmpty(text)){
            return;
        }

        // setTextSize(float) takes scaled pixels, so this is 16sp.
        TextView textView = new TextView(this);
        textView.setTextSize(16);
        textView.setText(text);

        // A null textColor also ends up in the catch, and the text keeps its default colour.
        try{
            if(textColor.charAt(0) != '#'){
                textColor = "#"+textColor;
            }
            textView.setTextColor(Color.parseColor(textColor));
        }catch (Exception e){
            e.printStackTrace();
        }
        textView.setGravity(Gravity.CENTER);
        // The text fires onCustomTextClick on UP and has no pressed-alpha feedback, unlike the
        // image buttons.
        textView.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_UP){
                onCustomTextClick();
            }
            return true;
        });

        int dimensWidth;
        int dimensHeight;
        // With a share button the text is boxed to icon size. Without one it wraps its content,
        // and rightLayout is cleared first, which removes any buttons or text already there.
        if(hasShare){
            dimensWidth  = (int)this.getResources().getDimension(R.dimen.common_ui_titlebar_icon_width);
            dimensHeight = (int)this.getResources().getDimension(R.dimen.common_ui_titlebar_icon_heigh);
        }else{
            dimensWidth  = LinearLayout.LayoutParams.WRAP_CONTENT;
            dimensHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            rightLayout.removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(dimensWidth,dimensHeight);

        layoutParams.setMargins(0,0, ScreenUtil.dp2px(13),0);
        textView.setLayoutParams(layoutParams);
        rightLayout.addView(textView);
    }

    /**
     * This replaces both the back icon and its touch handling. Because the listener returns true,
     * View skips onTouchEvent and any click listener on the button stops firing; ACTION_UP calls
     * onBackPressed directly instead.
     */
    private void setLeftButtonImage(String imageBase64){
        if(TextUtils.isEmpty(imageBase64)){
            return;
        }

        Bitmap bitmap = BitmapUtils.decode64ToBitmap(BitmapUtils.split64Str(imageBase64));
        if (bitmap == null) {
            return;
        }

        ImageButton imageButton = titleBar.getLeftButton();
        imageButton.setImageBitmap(bitmap);
        imageButton.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //设置按下后图片alpha为70%
                    imageButton.setImageAlpha(178);
                    break;
                case MotionEvent.ACTION_UP:
                    //设置按下后图片alpha为100%
                    imageButton.setImageAlpha(255);
                    onBackPressed();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    //设置按下后图片alpha为100%
                    imageButton.setImageAlpha(255);
                    break;
            }
            return true;
        });
    }

    /**
     * With 1, the title bar is moved into the content_view FrameLayout and added last, so it draws
     * over the web view. Any other value, including 0, puts it back as the first child of
     * mDecorView, above the content.
     */
    private void setNavBarLayout(int layoutType){
        if(layoutType == 1){
            //导航栏悬浮在 WebView 上方
            if(titleBar.getParent() != null){
                ViewUtils.removeView(titleBar);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            titleBar.setLayoutParams(layoutParams);

            FrameLayout content = mRootView.findViewById(R.id.content_view);
            content.addView(titleBar);
        }else{
            //导航栏放置在顶部，WebView 位于导航栏下方
            if(titleBar.getParent() != null){
                ViewUtils.removeView(titleBar);
            }

            mDecorView.addView(titleBar, 0);
        }
    }

    /**
     * This follows the same parsing as setTitleColor: a '#' is added if missing, and an invalid
     * colour is logged and ignored.
     */
    private void setNavBarBgColor(String bgColor){
        if(TextUtils.isEmpty(bgColor)){
            return;
        }

        try{
            if(bgColor.charAt(0) != '#'){
                bgColor = "#"+bgColor;
            }
            titleBar.setBackgroundColor(Color.parseColor(bgColor));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setWindowConfig(CoreWindowConfigAction.WindowConfigBean windowConfig,
                                HybridWebView.ReturnCallback returnCallback) {
        // The base handling runs first, then the same setters initTitle uses. Text, image and
        // colour fields apply only when present, while navBarLayout and titleWeight are reapplied
        // on every config.
        super.setWindowConfig(windowConfig, returnCallback);
        ZLog.d(logTag, "setWindowConfig() called with: windowConfig = [" + windowConfig + "]," +
                " returnCallback = [" + returnCallback + "]");
        //自定义文字按钮
        if(!TextUtils.isEmpty(windowConfig.customText)){
            // showShareBtn == 1 decides the text box size, and whether rightLayout is cleared
            // first, in the same way isShowNewShare does in initTitle.
            addCustomText(windowConfig.showShareBtn == 1, windowConfig.customText,
                    windowConfig.customTextColor, windowConfig.customTextWeight);
        }

        //自定义图片按钮(右侧按钮1)
        if(windowConfig.showCustomBtn == 1){
            addCustomBtn(windowConfig.showShareBtn == 1, windowConfig.showCustomBtn,
                    windowConfig.customBtnBgImg);
        }

        //自定义图片按钮(右侧按钮2)
        if(windowConfig.showCustomBtn2 == 1){
            // showCustomBtn is passed along, so button 2 in a config needs showCustomBtn == 1 in
            // that same config.
            addCustomBtn2(windowConfig.showShareBtn == 1,windowConfig.showCustomBtn,
                    windowConfig.showCustomBtn2, windowConfig.customBtnBgImg2);
        }

        //返回键
        if(!TextUtils.isEmpty(windowConfig.leftBtnImg)){
            setLeftButtonImage(windowConfig.leftBtnImg);
        }

        //导航栏背景色
        if(!TextUtils.isEmpty(windowConfig.navBarBgColor)){
            setNavBarBgColor(windowConfig.navBarBgColor);
        }

        //导航栏位置
        setNavBarLayout(windowConfig.navBarLayout);

        //标题粗细
        setTitleWeight(windowConfig.titleWeight);

        //标题颜色
        setTitleColor(windowConfig.titleColor);
    }

    /**
     * 获取右侧的按钮
     * @return 右侧按钮
     */
    public View getRightButtonView() {
        // This is the title-bar template's right button; onPageStarted hides it at the start of
        // each page load.
        return mTitleBarTemplateProgressView.getRightButton();
    }

    @Override
    public void backWindow(int backNum) {
        ZLog.d(logTag, "backWindow() called with: backWindow = [" + backNum + "]");
        // 0 goes to the base class's back handling. Any other value, including a negative one,
        // goes to WebViewCache.trimCache.
        if (backNum == 0) {
            super.backWindow(0);
        } else {
            WebViewCache.getInstance().trimCache(backNum);
        }
    }

    protected void setRightButtonVisible(boolean visible) {
        // GONE frees the button's layout space, unlike INVISIBLE.
        getRightButtonView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initTest() {
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity", "onStart", false);
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity", "onRestart", false);
    }

    @Override
    protected void onDestroy() {
        ZLog.d(logTag, "onDestroy() called");
        // 设置引用为空防止内存泄漏
        this.loadingView = null;
        getLifecycle().removeObserver(containerObserver);
        /*
         * 这里单独封装，防止出现 NPE 问题
         * 如果某一个view为NUll，将不会调用 super.onDestroy
         */
        try {
            if (null != mRootView) {
                mRootView.removeAllViews();
                mRootView = null;
            }

            if (mRightButton != null) {
                //设置引用为空防止内存泄漏
                mRightButton = null;
            }

            if (titleBar != null) {//设置引用为空防止内存泄漏
                titleBar = null;
            }
        } catch (Throwable ex) {
            // If clearing references throws, the error is logged and the teardown below still runs
            // before returning. If logging itself throws, teardown runs and that error is
            // rethrown. On every path super.onDestroy is reached once.
            try {
                ex.printStackTrace();
            } catch (Throwable ex1) {
                try {
                    super.onDestroy();

                    if (webView != null) {
                        webView.removeAllViewsInLayout();
                        webView.removeAllViews();
                        webView.setWebViewClient(null);
                        webView.destroy();
                        webView = null;
                    }
                } catch (Throwable ex2) {
                    ex2.printStackTrace();
                }
                throw ex1;
            }

            try {
                super.onDestroy();
                if (webView != null) {
                    webView.removeAllViewsInLayout();
                    webView.removeAllViews();
                    webView.setWebViewClient(null);
                    webView.destroy();
                    webView = null;
                }

            } catch (Throwable ex1) {
                ex1.printStackTrace();
            }
            return;
        }

        try {
            super.onDestroy();
            // The web view is torn down after super.onDestroy: its child views are removed, the
            // client is cleared, it is destroyed, and the field is set to null.
            if (webView != null) {
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The three custom-control handlers are protected so subclasses can override them. Each sends
     * a named callback with empty data and does nothing once webView is null.
     */
    protected void onCustomBtnClick(){
        if (webView != null) {
            webView.callNativeCallback("onNavCustomBtn", "");
        }
    }

    protected void onCustomBtn2Click(){
        if (webView != null) {
            webView.callNativeCallback("onNavCustomBtn2", "");
        }
    }

    protected void onCustomTextClick(){
        if (webView != null) {
            webView.callNativeCallback("onNavCustomText", "");
        }
    }

    @Override
    public void onLeftButtonClicked(View v) {
        ZLog.d(logTag, "onLeftButtonClicked() called with: v = [" + v + "]");
        // The title bar's default back button shares the back path used by a custom left image.
        this.onBackPressed();
    }

    /**
     * 保存 webview 状态并释放 webview
     *
     * @param bundle 保存状态的对象
     */
    @Override
    public void saveState(WebViewBundle bundle) {
        ZLog.d(logTag, "onSaveWebViewState() called with: bundle = [" + bundle + "]");
        // With a null bundle nothing is saved and the web view stays. Otherwise the URL is kept,
        // the view is released and the field is set to null, so null-guarded senders do nothing
        // until restoreState.
        if (webView != null && bundle != null) {
            bundle.mUrl = webView.getUrl();
            webView.release();
            //移除全部子view
            ViewGroup container = findViewById(R.id.webview_root_layout);
            // Emptying webview_root_layout leaves it free for the web view that restoreState
            // rebuilds.
            container.removeAllViews();
            webView = null;
        }
    }

    @Override
    public void restoreState(WebViewBundle bundle) {
        //重新初始化 webView
        initWebView();
        // initWebView loads the page itself; only a page the user navigated on from there reloads.
        if (webView != null && bundle != null && !TextUtils.isEmpty(bundle.mUrl)
                && !TextUtils.isEmpty(hybridParamsInfo.sourceUrl) && !bundle.mUrl.equals(hybridParamsInfo.sourceUrl)) {
            // For example, sourceUrl "a.html" with saved mUrl "b.html" reloads b.html, while equal
            // URLs do not. hybridParamsInfo must be non-null here.
            webView.loadUrl(bundle.mUrl);
        }
    }

    @Override
    public CacheHybridWebView getHybridWebView() {
        return webView;
    }

    @Override
    public void release() {
        ZLog.d(logTag, "closePage() called");
        // 保存当前路由
        WebViewCache.getInstance().setRouterScheme(hybridParamsInfo.mRouterScheme);
        finish();
        // Android 8.1.0 上满足条件时手动锁定竖屏
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && ActivityStackTracker.isPreviousActivityPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // 退出动画
        applyExitAnimation();
    }

    private void applyExitAnimation() {
        // annimationStyle 1 gives no enter animation and a slide out to the top. Any other style,
        // or params that are not HybridIntentParams, slide in from the left and out to the right.
        // onClose uses this too.
        if (hybridParamsInfo instanceof HybridIntentParams) {
            if (((HybridIntentParams) hybridParamsInfo).annimationStyle == 1) {
                overridePendingTransition(0, R.anim.live_slide_out_top);
            } else {
                overridePendingTransition(R.anim.common_activity_slide_in_left,
                        R.anim.common_activity_slide_out_right);
            }
        } else {
            overridePendingTransition(R.anim.common_activity_slide_in_left,
                    R.anim.common_activity_slide_out_right);
        }
    }

    /**
     * 网络状态变化通知
     *
     * @param context
     * @param networkStatus 网络状态
     * @return null
     */
    public Unit onNetworkStatusChange(Context context, String networkStatus) {
        // A null or empty status is not forwarded. The null return serves as the Unit result the
        // Kotlin callback type requires.
        if (webView != null && !TextUtils.isEmpty(networkStatus)) {
            webView.callNativeCallback("onNetworkStatusChange", networkStatus);
        }
        return null;
    }

    @Override
    public String getPageUrl() {
        // The order is mRouterScheme, then inputUrl, then "". For example, an empty scheme with
        // inputUrl "x" returns "x". Null is never returned.
        if (hybridParamsInfo == null) {
            return "";
        }
        String full = hybridParamsInfo.mRouterScheme;
        if (TextUtils.isEmpty(full)) {
            full = getHybridParamsInfo().inputUrl;
        }

        if (full == null || TextUtils.isEmpty(full)) {
            return "";
        } else {
            return full;
        }
    }

    public CacheHybridWebView newCacheWebView() {
        // This uses the same factory call as createWebView.
        return hybridFactory.createWebView();
    }

    @Override
    public CacheHybridWebView getWebView() {
        return super.getWebView();
    }

    @Override
    public BaseHybridParamsInfo getHybridParamsInfo() {
        return super.getHybridParamsInfo();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // loadingMode must be non-null, and under "auto" url must be too. "show" always starts the
        // spinner; "auto" skips it for a URL like "page-hycache.html". Any other mode never shows
        // it.
        setRightButtonVisible(false);
        /*
         * loadingMode 为 "show" 时显示加载动画
         * 为 "auto" 时仅在 url 不含 "-hycache.html" 时显示加载动画
         */
        if (getHybridParamsInfo().loadingMode.equals("show") ||
                (getHybridParamsInfo().loadingMode.equals("auto") &&
                        !url.contains("-hycache.html"))) {
            showLoadingSpin();
        }
    }

    @Override
    public void onClose() {
        this.applyExitAnimation();
    }

    @Override
    public void onPageFinished2(WebView view, String url, boolean isForceFinished,
                                long startTime) {
        ZLog.d(logTag, "onPageFinished() called with: " +
                "useTime = [" + (System.currentTimeMillis() - startTime) + "], url = [" + url + "]");
        // A waiting dialog left from the load is closed before the spinner's delayed dismiss is
        // scheduled.
        if (getDialogUtil().isShowWaitingDialog()) {
            getDialogUtil().dismissWaitingDialog();
        }
        // 延迟取消loading动画，给 webview 渲染时间
        scheduleLoadingDismiss(view, url);
        // 表示 webview 是否存在 http error 信息
        onLoadResult(!isForceFinished && !webView.hasHttpLoadError);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.quavibex.PaopaoPinyin.hybrid.ui.ZybWebActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
        // Each focus gain or loss is forwarded to the page as onWindowFocus or onWindowLoseFocus.
        sendWebViewEvent(hasFocus ? "onWindowFocus" : "onWindowLoseFocus");
        ZLog.i(logTag, "onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
    }

    @Override
    public void hideLoadView() {
        super.hideLoadView();
        // This dismisses the spinner at once, without waiting for the 5000 ms delayed dismiss.
        dismissLoadingSpin();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the key-up of the headset hook is taken over and consumed; its key-down and other
        // keys go through the default handling.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            sendWebViewEvent("onButtonPlay");
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 发送event到webview
     */
    protected void sendWebViewEvent(String action) {
        if (webView == null) {
            return;
        }
        ZLog.i(logTag, "sendWebViewEvents, event:" + action);
        // Plain events use the two-argument callback with empty data, while
        // sendWebViewEventWithData wraps the action and data into one JSON string.
        webView.callNativeCallback(action, "");
    }

    /**
     * 发送event和数据到webview
     */
    private void sendWebViewEventWithData(String action, JSONObject data) {
        if (webView == null) {
            return;
        }
        ZLog.i(logTag, "sendWebViewEvents, event:" + action);
        try {
            JSONObject json = new JSONObject();
            // The page receives {"action_type": action, "data": data} as a single string.
            json.put("action_type", action);
            json.put("data", data);
            webView.callNativeCallback(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            ZLog.e(logTag, "send event fail ", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The status bar style is reapplied for the new orientation, and isHideStatus == 1 asks
        // for it hidden. System-window fitting is rechecked only when checkStatusBar reports true.
        StatusBarStyler.applyStatusBarStyle(this, newConfig.orientation,
                this.getHybridParamsInfo().isHideStatus == 1);
        if (checkStatusBar()) {
            checkFitSystemWindow();
        }
    }

    @Override
    public void finish() {
        // release, onCreate's early exits and any other finish all pass through here, so a page
        // closed on top of the Unity-hosting activity notifies UnityBridge before finishing.
        if (ActivityStackTracker.isPreviousActivityPinyinUnity()) {
            UnityBridge.notifyAllWebPageClosed();
        }
        super.finish();
    }
}
