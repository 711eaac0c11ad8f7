/*
 * Builder-style controller that collects a page's activity, web view, params, root view, URL
 * loader, setting and provider factory, then wires them together in build. build creates the
 * loading, back-pressed and share providers, installs a page-status listener on the web view, and
 * routes page actions to HybridActionManager. That listener tracks whether the page has finished,
 * switches the loading views, and then forwards each event to the caller's listener. build calls
 * the web view without a null check, so setWebView has to come first.
 */
package com.syronix.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.list.core.SwitchListViewUtil;
import com.syronix.action.HybridActionManager;
import com.syronix.common.web.WebView;
import com.syronix.page.listener.BasePageStatusAdapter;
import com.syronix.page.model.BaseHybridParamsInfo;
import com.syronix.page.provider.IBackPressedProvider;
import com.syronix.page.provider.ILoadingProvider;
import com.syronix.page.provider.IProviderFactory;
import com.syronix.page.provider.IShareProvider;
import com.syronix.page.provider.ProviderFactory;
import com.syronix.page.setting.DefaultHybridSetting;
import com.syronix.page.setting.IHybridSetting;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;

/**
 * Joins a web view to its page: settings, loader, providers, the page's load events and its actions.
 * Built with {@link #with(Activity)}, the setters, {@link #build()}, then {@link #setting()} and
 * {@link #load()}.
 */
public class HybridController {
    private final Activity activity;
    private BaseHybridParamsInfo hybridParamsInfo;
    private CacheHybridWebView webView;
    private ViewGroup rootView;
    private IUrlLoader urlLoader;
    private IHybridSetting hybridSetting;
    private IProviderFactory providerFactory;
    private BasePageStatusAdapter pageStatusListener;
    private ILoadingProvider loadingProvider;
    private IBackPressedProvider backPressedProvider;
    private IShareProvider shareProvider;
    /**
     * Set to false on each page start and to true on each finish.
     */
    private boolean isPageFinished;

    /**
     * A private constructor, so instances come only from with.
     */
    private HybridController(Activity activity) {
        this.activity = activity;
    }

    public static HybridController with(Activity activity) {
        return new HybridController(activity);
    }

    public HybridController setHybridParamsInfo(BaseHybridParamsInfo hybridParamsInfo) {
        this.hybridParamsInfo = hybridParamsInfo;
        return this;
    }

    public HybridController setWebView(CacheHybridWebView webView) {
        this.webView = webView;
        return this;
    }

    public HybridController setRootView(ViewGroup rootView) {
        this.rootView = rootView;
        return this;
    }

    public HybridController setUrlLoader(IUrlLoader urlLoader) {
        this.urlLoader = urlLoader;
        return this;
    }

    /**
     * The field has the raw IHybridSetting type, which is why setting needs its unchecked call.
     */
    public HybridController setHybridSetting(IHybridSetting<?, ?> hybridSetting) {
        this.hybridSetting = hybridSetting;
        return this;
    }

    public HybridController setProviderFactory(IProviderFactory providerFactory) {
        this.providerFactory = providerFactory;
        return this;
    }

    public HybridController setPageStatusListener(BasePageStatusAdapter pageStatusListener) {
        this.pageStatusListener = pageStatusListener;
        return this;
    }

    public HybridController build() {
        // Without a factory, the default ProviderFactory supplies the providers. Any provider may
        // still be null, and each use below checks for that.
        if (providerFactory == null) {
            providerFactory = new ProviderFactory();
        }
        loadingProvider = providerFactory.createLoadingProvider();
        backPressedProvider = providerFactory.createBackPressedProvider();
        shareProvider = providerFactory.createShareProvider();
        if (loadingProvider != null) {
            // The loading provider is always attached, but init runs only when a root view was
            // set, so without one it is attached and never initialised.
            loadingProvider.attach(this, activity, webView);
            if (rootView != null) {
                loadingProvider.init();
            }
        }
        if (backPressedProvider != null) {
            backPressedProvider.attach(this, activity, webView);
        }
        // Replaces any status listener already on the web view. The caller's listener, kept in
        // pageStatusListener, runs after the controller's own handling.
        webView.setPageStatusListener(new BasePageStatusAdapter() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isPageFinished = false;
                if (pageStatusListener != null) {
                    pageStatusListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                isPageFinished = true;
                // When the web view has recorded an HTTP load error, finishing does not switch to
                // the main view, so whatever onReceivedError showed stays visible.
                if (loadingProvider != null && !webView.hasHttpLoadError) {
                    loadingProvider.showView(SwitchListViewUtil.ViewType.MAIN_VIEW);
                }
                if (pageStatusListener != null) {
                    pageStatusListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (loadingProvider != null) {
                    // Every received error switches to the no-network view, whatever the error
                    // code.
                    loadingProvider.showNoNetworkView();
                }
                if (pageStatusListener != null) {
                    pageStatusListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        // Each page action is looked up again on every call. An unknown name returns at once, and
        // the page's return callback is never called.
        webView.addActionListener((actionName, params, returnCallback) -> {
            WebAction action = HybridActionManager.getInstance().getWebAction(webView, actionName);
            if (action == null) {
                return;
            }
            try {
                action.onAction(activity, params, returnCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        return this;
    }

    /**
     * Applies the settings (the default ones when none were given).
     */
    @SuppressWarnings("unchecked")
    public HybridController setting() {
        if (hybridSetting == null) {
            hybridSetting = new DefaultHybridSetting();
        }
        // The params info is passed as it stands and is null if setHybridParamsInfo was never
        // called.
        hybridSetting.toSetting(activity, webView, hybridParamsInfo);
        return this;
    }

    /**
     * Loads the page that the params name.
     */
    public HybridController load() {
        // Does nothing when the loader, the params or the web view is missing. No default loader
        // is created, so setUrlLoader is needed for anything to load.
        if (urlLoader != null && hybridParamsInfo != null && webView != null) {
            urlLoader.load(hybridParamsInfo, webView);
        }
        return this;
    }

    public BasePageStatusAdapter getPageStatusListener() {
        return pageStatusListener;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * False until the first onPageFinished, and false again after each onPageStarted.
     */
    public boolean isPageFinished() {
        return isPageFinished;
    }

    public ILoadingProvider getLoadingProvider() {
        return loadingProvider;
    }

    public IBackPressedProvider getBackPressedProvider() {
        return backPressedProvider;
    }

    public IShareProvider getShareProvider() {
        return shareProvider;
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }
}
