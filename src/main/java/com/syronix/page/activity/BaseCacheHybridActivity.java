/*
 * Builds a web page screen: a root frame holds a vertical column with the title bar on top and the
 * subclass layout below, filling the rest. onCreate reads the page params first, because initTitle
 * depends on them. Then, on a fresh start only, it creates the web view and a HybridController
 * that joins it to the params, URL loader, settings, providers and status listener, and loads the
 * page. Subclasses give the layout and the web view and may override each factory hook. The
 * BaseHybridInterface methods let the page drive the title bar, back key, swipe, share button and
 * progress; those that reach the web view or controller check for null first.
 */
package com.syronix.page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.action.core.CoreWindowConfigAction;
import com.syronix.design.title.CommonTitleBar;
import com.syronix.export.HybridManager;
import com.syronix.export.IFePay;
import com.syronix.page.BaseHybridInterface;
import com.syronix.page.HybridController;
import com.syronix.page.IUrlLoader;
import com.syronix.page.listener.BasePageStatusAdapter;
import com.syronix.page.model.BaseHybridParamsInfo;
import com.syronix.page.model.DefaultHybridParamsInfo;
import com.syronix.page.provider.IBackPressedProvider;
import com.syronix.page.provider.IProviderFactory;
import com.syronix.page.provider.ProviderFactory;
import com.syronix.page.setting.DefaultHybridSetting;
import com.syronix.page.setting.IHybridSetting;
import com.syronix.widget.CacheHybridWebView;

import java.util.List;

/**
 * The screen of a hybrid web page: a title bar over the layout of {@link #getLayoutId()}, and the
 * web view that {@link #createWebView()} puts in it, joined to its page by a {@link HybridController}.
 */
public abstract class BaseCacheHybridActivity extends AppCompatActivity implements BaseHybridInterface {
    /**
     * Outermost view, passed to setContentView; it is also handed to the controller as its root
     * view and receives the layout change listener when that is enabled.
     */
    protected SwapBackLayout mRootView;
    protected LinearLayout mDecorView;
    protected CommonTitleBar titleBar;
    protected TitleBarTemplateProgressView mTitleBarTemplateProgressView;
    protected ImageButton mRightButton;
    /**
     * Stays null until initWebView runs, and onCreate skips initWebView when the activity is
     * restored from saved state.
     */
    protected CacheHybridWebView webView;
    /**
     * Never null after onCreate, because parseHybridParamsInfo always returns an instance.
     */
    protected BaseHybridParamsInfo hybridParamsInfo;
    /**
     * Built in initWebView, so it is null before that and after a restore; then back falls through
     * to finish, and the share and loading calls do nothing.
     */
    protected HybridController mHybridController;
    /**
     * Set by both setWindowConfig and setReturnCallback, so whichever ran last wins.
     */
    protected HybridWebView.ReturnCallback mReturnCallback;
    /**
     * When true, onBackPressed returns at once, which also makes the title bar's left button and
     * backWindow(0) do nothing.
     */
    protected boolean mForbidBack;
    /**
     * Created on first use by getDialogUtil.
     */
    private DialogUtil dialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view is built, since initTitle reads isShowTitleBar and initWebView
        // hands the params to the controller.
        hybridParamsInfo = parseHybridParamsInfo(getIntent());
        mRootView = new SwapBackLayout(this);
        mDecorView = new LinearLayout(this);
        mDecorView.setOrientation(LinearLayout.VERTICAL);
        mRootView.addView(mDecorView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar = new CommonTitleBar(this);
        mTitleBarTemplateProgressView = new TitleBarTemplateProgressView(this);
        mRightButton = mTitleBarTemplateProgressView.getRightButton();
        mDecorView.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With attachToRoot true, the inflated views join mDecorView after the title bar, so the
        // last child is the layout's last top-level view.
        getLayoutInflater().inflate(getLayoutId(), mDecorView, true);
        View content = mDecorView.getChildAt(mDecorView.getChildCount() - 1);
        // Height 0 with weight 1 gives the content all the height the wrap-content title bar
        // leaves; for example, a 2000 px column with a 150 px bar gives the content 1850 px.
        content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(mRootView);
        initTitle();
        // Only on a fresh start; after a restore no web view or controller is created here, and
        // the null checks below handle that case.
        if (savedInstanceState == null) {
            initWebView();
        }
        initTest();
    }

    /**
     * An extra named HybridParamsInfo of the right type is used as is, without parseData.
     * Otherwise createHybridParamsInfo supplies the object, falling back to
     * DefaultHybridParamsInfo when it returns null, and parseData fills it from the intent.
     */
    private BaseHybridParamsInfo parseHybridParamsInfo(Intent intent) {
        Object given = intent.getSerializableExtra("HybridParamsInfo");
        if (given instanceof BaseHybridParamsInfo) {
            return (BaseHybridParamsInfo) given;
        }
        BaseHybridParamsInfo info = createHybridParamsInfo();
        if (info == null) {
            info = new DefaultHybridParamsInfo();
        }
        info.parseData(intent);
        return info;
    }

    /**
     * Creates the web view, joins it to the page and loads the page.
     */
    protected void initWebView() {
        // Called after the layout from getLayoutId has been inflated in onCreate, so a subclass
        // can look up its views here.
        webView = createWebView();
        mHybridController = HybridController.with(this)
                .setHybridParamsInfo(hybridParamsInfo)
                .setWebView(webView)
                .setRootView(mRootView)
                .setUrlLoader(createUrlLoader())
                .setHybridSetting(createHybridSettings())
                .setProviderFactory(createProviderFactory())
                .setPageStatusListener(createPageStatusListener())
                .build();
        // Both this flag and createLayoutChangeListener must be overridden for a listener to be
        // added; by default the flag is false and the listener null.
        if (isLayoutChangeExpandEnable()) {
            mRootView.addOnLayoutChangeListener(createLayoutChangeListener());
        }
        // Actions are registered after build and before load, so the controller exists for them
        // and they are in place before the page starts loading.
        registerAction();
        mHybridController.setting().load();
    }

    protected abstract int getLayoutId();

    protected abstract CacheHybridWebView createWebView();

    protected void registerAction() {
    }

    protected IHybridSetting<?, ?> createHybridSettings() {
        return new DefaultHybridSetting();
    }

    protected BaseHybridParamsInfo createHybridParamsInfo() {
        return new DefaultHybridParamsInfo();
    }

    protected IUrlLoader createUrlLoader() {
        return null;
    }

    /**
     * The default factory gives no share provider, the stock LoadingProvider and the stock
     * BackPressedProvider.
     */
    protected IProviderFactory createProviderFactory() {
        return new ProviderFactory();
    }

    protected BasePageStatusAdapter createPageStatusListener() {
        return new BasePageStatusAdapter();
    }

    protected boolean isLayoutChangeExpandEnable() {
        return false;
    }

    protected View.OnLayoutChangeListener createLayoutChangeListener() {
        return null;
    }

    /**
     * Returns null until initWebView has built the controller.
     */
    public BasePageStatusAdapter getPageStatusListener() {
        return mHybridController == null ? null : mHybridController.getPageStatusListener();
    }

    /**
     * Title bar shown or not as the params say; its left button goes back.
     */
    protected void initTitle() {
        titleBar.setVisibility(hybridParamsInfo.isShowTitleBar ? View.VISIBLE : View.GONE);
        titleBar.getLeftButton().setOnClickListener(this::onLeftButtonClicked);
        // The progress-and-share view goes into the title bar's right slot; it is added only once,
        // because initTitle runs once, from onCreate.
        ViewGroup right = titleBar.findViewById(com.syronix.design.R.id.right_layout);
        right.addView(mTitleBarTemplateProgressView);
    }

    protected CommonTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Empty hook, run last in onCreate, after the title and web view are set up.
     */
    protected void initTest() {
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }

    public BaseHybridParamsInfo getHybridParamsInfo() {
        return hybridParamsInfo;
    }

    /**
     * Only stores the flag on SwapBackLayout; setSwapEnable and setPageSwapBackEnabled both come
     * here. mRootView must already exist, so this works only after onCreate.
     */
    public void setSwapBackEnabled(boolean enabled) {
        mRootView.swapBackEnabled = enabled;
    }

    public SwapBackLayout getSwapBackLayout() {
        return mRootView;
    }

    protected boolean checkStatusBar() {
        // True unless the params ask to hide the status bar with isHideStatus == 1; for example, 0
        // or 2 give true.
        return hybridParamsInfo != null && hybridParamsInfo.isHideStatus != 1;
    }

    protected void checkFitSystemWindow() {
        mRootView.setFitsSystemWindows(true);
    }

    protected DialogUtil getDialogUtil() {
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }
        return dialogUtil;
    }

    /**
     * Takes the same path as the back key, so mForbidBack and the web history apply to the title
     * bar button too.
     */
    public void onLeftButtonClicked(View v) {
        onBackPressed();
    }

    /**
     * The app came back to the foreground (or left it) with this page in front: the page hears it.
     */
    public void onEnterForeground() {
        if (webView != null) {
            webView.callNativeCallback("onEnterForeground", "");
        }
    }

    public void onEnterBackground() {
        if (webView != null) {
            webView.callNativeCallback("onEnterBackground", "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment results are passed on first, even when there is no web view.
        IFePay fePay = HybridManager.getInstance().getHybridProvider().getFePayImpl();
        if (fePay != null) {
            fePay.onFePayActivityResult(this, requestCode, resultCode, data);
        }
        if (webView == null) {
            return;
        }
        // A plugin waiting for a result gets it before the web view's own handler does.
        if (webView.corePluginToExcuteActivityResult != null) {
            webView.corePluginToExcuteActivityResult.onActivityResult(this, requestCode, resultCode, data);
        }
        webView.handleOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back in the page's history first; with none left, the back provider closes the page.
     */
    @Override
    public void onBackPressed() {
        if (mForbidBack) {
            return;
        }
        // Web history comes first: each press moves one page back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // With no controller (as after a restore) or no back provider, finish closes the page
        // directly.
        IBackPressedProvider provider = mHybridController == null ? null : mHybridController.getBackPressedProvider();
        if (provider != null) {
            provider.closePage();
        } else {
            finish();
        }
    }

    @Override
    public void setWindowConfig(CoreWindowConfigAction.WindowConfigBean bean, HybridWebView.ReturnCallback returnCallback) {
        mReturnCallback = returnCallback;
    }

    /**
     * 0: as the back key.
     */
    @Override
    public void backWindow(int count) {
        if (count == 0) {
            onBackPressed();
        }
    }

    @Override
    public void setBlockStartActivityException(boolean blockStartActivityException) {
    }

    @Override
    public void setBlockNetWorkImage(boolean blockNetWorkImage) {
        if (webView != null) {
            webView.getSettings().setBlockNetworkImage(blockNetWorkImage);
        }
    }

    @Override
    public void setSwapEnable(boolean enableSwapBack) {
        setSwapBackEnabled(enableSwapBack);
    }

    @Override
    public void setFinishPage(boolean finishPage) {
        // false leaves the page open.
        if (finishPage) {
            finish();
        }
    }

    @Override
    public void setForbidBack(boolean forbidBack) {
        mForbidBack = forbidBack;
    }

    @Override
    public void setReturnCallback(HybridWebView.ReturnCallback returnCallback) {
        mReturnCallback = returnCallback;
    }

    @Override
    public void onWebResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onWebPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void showRightProgress(boolean show) {
        mTitleBarTemplateProgressView.getProgressBar().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showShareButton(String shareTitle, String shareContent, String shareUrl, String shareImage,
                                String sysShareTitle, String sysShareContent, List<Integer> channelList,
                                HybridWebView.ReturnCallback callback) {
        // Packs the separate fields into a bean and takes the bean path, which also stores it in
        // the params.
        CoreShareWebAction.CommonShareBean bean = new CoreShareWebAction.CommonShareBean();
        bean.shareTitle = shareTitle;
        bean.shareContent = shareContent;
        bean.shareUrl = shareUrl;
        bean.shareImg = shareImage;
        bean.typeArr = channelList;
        bean.directChannel = -1; // the share sheet of the channels
        showShareButton(bean);
    }

    @Override
    public void showShareButton(CoreShareWebAction.CommonShareBean shareBean) {
        // The bean is stored where the click handler reads it; a null bean clears isShowNewShare
        // and hides the button.
        hybridParamsInfo.newShareBean = shareBean;
        hybridParamsInfo.isShowNewShare = shareBean != null;
        showShareButton(shareBean != null);
    }

    /**
     * The right button shares what the page set, through the share provider.
     */
    @Override
    public void showShareButton(boolean show) {
        mRightButton.setVisibility(show ? View.VISIBLE : View.GONE);
        // The listener reads newShareBean at click time, so a later showShareButton(bean) changes
        // what is shared without a new listener. With no controller or share provider, a click
        // does nothing.
        mRightButton.setOnClickListener(v -> {
            if (mHybridController != null && mHybridController.getShareProvider() != null) {
                mHybridController.getShareProvider().share(this, hybridParamsInfo.newShareBean);
            }
        });
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPageSwapBackEnabled(boolean swipeBackEnable) {
        setSwapBackEnabled(swipeBackEnable);
    }

    @Override
    public void setTitleText(String titleText) {
        titleBar.getTitleTextView().setText(titleText);
    }

    @Override
    public void hideLoadView() {
        if (mHybridController != null && mHybridController.getLoadingProvider() != null) {
            // MAIN_VIEW brings the web content back in place of the loading or no-network view.
            mHybridController.getLoadingProvider().showView(
                    com.baidu.homework.common.ui.list.core.SwitchListViewUtil.ViewType.MAIN_VIEW);
        }
    }

    /**
     * The page's root; a swipe from the left edge closes the page when enabled.
     */
    public static class SwapBackLayout extends FrameLayout {
        /**
         * Package-private; written through setSwapBackEnabled.
         */
        boolean swapBackEnabled;
        float effectDownRatio;

        public SwapBackLayout(Context context) {
            super(context);
        }

        public void setEffectDownRatio(float effectDownRatio) {
            this.effectDownRatio = effectDownRatio;
        }
    }

    /**
     * The right end of the title bar: a progress spinner and the share button.
     */
    public static class TitleBarTemplateProgressView extends LinearLayout {
        private final ProgressBar progressBar;
        private final ImageButton rightButton;

        public TitleBarTemplateProgressView(Context context) {
            // Both children start hidden: showRightProgress shows the spinner and showShareButton
            // shows the share button.
            super(context);
            progressBar = new ProgressBar(context);
            progressBar.setVisibility(View.GONE);
            addView(progressBar);
            rightButton = new ImageButton(context);
            rightButton.setImageResource(android.R.drawable.ic_menu_share);
            rightButton.setVisibility(View.GONE);
            addView(rightButton);
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public ImageButton getRightButton() {
            return rightButton;
        }
    }
}
