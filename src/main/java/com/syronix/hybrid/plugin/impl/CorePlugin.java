/*
 * Exposes a set of named native actions to hybrid pages under the plugin name "core". Each
 * annotated method receives a PluginCall, a typed Param and a typed Callback, and hands them to an
 * action object created for that call. The three permission-request methods subclass their action
 * inline, so the granted value comes back as a typed Result. fetchImg is the one stateful path: it
 * keeps its action in a field and may register this plugin on the web view, so that a later
 * onActivityResult reaches the same action and then clears the field.
 */
package com.syronix.hybrid.plugin.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.base.Callback;
import com.syronix.action.model.HYCore_applyCameraPermissionModel;
import com.syronix.action.model.HYCore_applyRecordAudioPermissionModel;
import com.syronix.action.model.HYCore_applyStoragePermissionModel;
import com.syronix.action.model.HYCore_audioDisplayModel;
import com.syronix.action.model.HYCore_canIUseModel;
import com.syronix.action.model.HYCore_checkCameraPermissionModel;
import com.syronix.action.model.HYCore_checkRecordAudioPermissionModel;
import com.syronix.action.model.HYCore_checkStoragePermissionModel;
import com.syronix.action.model.HYCore_copyToClipboardModel;
import com.syronix.action.model.HYCore_dialModel;
import com.syronix.action.model.HYCore_downloaderModel;
import com.syronix.action.model.HYCore_fetchImgModel;
import com.syronix.action.model.HYCore_getStorageModel;
import com.syronix.action.model.HYCore_getUrlModel;
import com.syronix.action.model.HYCore_isAppInstalledModel;
import com.syronix.action.model.HYCore_isLoginModel;
import com.syronix.action.model.HYCore_netStatusModel;
import com.syronix.action.model.HYCore_openBrowserModel;
import com.syronix.action.model.HYCore_openWxAppletModel;
import com.syronix.action.model.HYCore_removeLoadingModel;
import com.syronix.action.model.HYCore_removeStorageModel;
import com.syronix.action.model.HYCore_showDebugerModel;
import com.syronix.action.model.HYCore_showDialogModel;
import com.syronix.action.model.HYCore_storageModel;
import com.syronix.action.plugin.CoreApplyCameraPermissionPluginAction;
import com.syronix.action.plugin.CoreApplyRecordAudioPermissionPluginAction;
import com.syronix.action.plugin.CoreApplyStoragePermissionPluginAction;
import com.syronix.action.plugin.CoreAudioDisplayPluginAction;
import com.syronix.action.plugin.CoreCanIUsePluginAction;
import com.syronix.action.plugin.CoreCheckCameraPermissionPluginAction;
import com.syronix.action.plugin.CoreCheckRecordAudioPermissionPluginAction;
import com.syronix.action.plugin.CoreCheckStoragePermissionPluginAction;
import com.syronix.action.plugin.CoreCopyToClipboardPluginAction;
import com.syronix.action.plugin.CoreDialPluginAction;
import com.syronix.action.plugin.CoreDownloaderPluginAction;
import com.syronix.action.plugin.CoreFetchImgPluginAction;
import com.syronix.action.plugin.CoreGetStoragePluginAction;
import com.syronix.action.plugin.CoreGetUrlPluginAction;
import com.syronix.action.plugin.CoreIsAppInstalledPluginAction;
import com.syronix.action.plugin.CoreIsLoginPluginAction;
import com.syronix.action.plugin.CoreNetStatusPluginAction;
import com.syronix.action.plugin.CoreOpenBrowserPluginAction;
import com.syronix.action.plugin.CoreOpenWxAppletPluginAction;
import com.syronix.action.plugin.CoreRemoveLoadingPluginAction;
import com.syronix.action.plugin.CoreRemoveStoragePluginAction;
import com.syronix.action.plugin.CoreShowDebuggerPluginAction;
import com.syronix.action.plugin.CoreShowDialogPluginAction;
import com.syronix.action.plugin.CoreStoragePluginAction;
import com.syronix.hybrid.plugin.HybridPlugin;
import com.syronix.hybrid.plugin.call.JSPluginCall;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.annotation.NativePlugin;
import com.dradenor.annotation.PluginAction;

/**
 * Actions are looked up by the name strings in the PluginAction annotations, not by the Java
 * method names, so renaming a method does not change what pages call, but editing a name string
 * does.
 */
@NativePlugin(name = "core", allowMulti = true)
public class CorePlugin extends HybridPlugin {
    /**
     * Holds at most one pending image-fetch action. It is set by fetchImg and read and then nulled
     * by onActivityResult; null means no result is waiting. A second fetchImg before the first
     * result arrives overwrites it, so that result goes to the newer action.
     */
    private CoreFetchImgPluginAction coreFetchImgPluginAction;

    @PluginAction(name = "isAppInstalled")
    public void isAppInstalled(PluginCall call, HYCore_isAppInstalledModel.Param param, Callback<HYCore_isAppInstalledModel.Result> callback) {
        // Each call builds a new action and does nothing else, so no state carries between calls;
        // the same pattern holds for every other one-line action method below.
        new CoreIsAppInstalledPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "copyToClipboard")
    public void copyToClipboard(PluginCall call, HYCore_copyToClipboardModel.Param param, Callback<HYCore_copyToClipboardModel.Result> callback) {
        new CoreCopyToClipboardPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "dial")
    public void dial(PluginCall call, HYCore_dialModel.Param param, Callback<HYCore_dialModel.Result> callback) {
        new CoreDialPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "audioDisplay")
    public void audioDisplay(PluginCall call, HYCore_audioDisplayModel.Param param, Callback<HYCore_audioDisplayModel.Result> callback) {
        new CoreAudioDisplayPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "downloader")
    public void downloader(PluginCall call, HYCore_downloaderModel.Param param, Callback<HYCore_downloaderModel.Result> callback) {
        new CoreDownloaderPluginAction().onPluginAction(call, param, callback);
    }

    /**
     * requestOnActivityResult 为 true 是认为需要使用 onActivityResult 。
     */
    @PluginAction(name = "fetchImg", requestOnActivityResult = true)
    public void fetchImg(PluginCall call, HYCore_fetchImgModel.Param param, Callback<HYCore_fetchImgModel.Result> callback) {
        // A new action is created on every call and stored before use, because onActivityResult
        // needs this exact instance to deliver the result.
        coreFetchImgPluginAction = new CoreFetchImgPluginAction();
        // Registration on the web view happens only when isUserFetchImage2 is false, the call is a
        // JSPluginCall, and its web view is a CacheHybridWebView. The checks run left to right, so
        // both casts run only after the instanceof tests pass. In any other case this plugin is
        // not set as the web view's result target.
        if (!coreFetchImgPluginAction.isUserFetchImage2() && call instanceof JSPluginCall && ((JSPluginCall) call).getWebView() instanceof CacheHybridWebView) {
            ((CacheHybridWebView) ((JSPluginCall) call).getWebView()).corePluginToExcuteActivityResult = this;
        }
        // The action starts only after registration, so the web view already points at this plugin
        // before the action can trigger anything that returns through onActivityResult.
        coreFetchImgPluginAction.onPluginAction(call, param, callback);
    }

    @PluginAction(name = "isLogin")
    public void isLogin(PluginCall call, HYCore_isLoginModel.Param param, Callback<HYCore_isLoginModel.Result> callback) {
        // Login state is produced entirely by the action; this method adds no checks of its own.
        new CoreIsLoginPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "netStatus")
    public void netStatus(PluginCall call, HYCore_netStatusModel.Param param, Callback<HYCore_netStatusModel.Result> callback) {
        new CoreNetStatusPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "storage")
    public void storage(PluginCall call, HYCore_storageModel.Param param, Callback<HYCore_storageModel.Result> callback) {
        // storage, getStorage and removeStorage each use a separate action class with its own
        // Param and Result model; nothing in this class ties them to a shared store.
        new CoreStoragePluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "getStorage")
    public void getStorage(PluginCall call, HYCore_getStorageModel.Param param, Callback<HYCore_getStorageModel.Result> callback) {
        new CoreGetStoragePluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "removeStorage")
    public void removeStorage(PluginCall call, HYCore_removeStorageModel.Param param, Callback<HYCore_removeStorageModel.Result> callback) {
        new CoreRemoveStoragePluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "applyCameraPermission")
    public void applyCameraPermission(final PluginCall call, HYCore_applyCameraPermissionModel.Param param, final Callback<HYCore_applyCameraPermissionModel.Result> callback) {
        // The anonymous subclass is bound to this call and this callback through the final
        // parameters, and applyPermission receives the call's action name along with the platform
        // permission string.
        new CoreApplyCameraPermissionPluginAction(call) {
            @Override
            protected void returnApplyCallback(int permission) {
                HYCore_applyCameraPermissionModel.Result result = new HYCore_applyCameraPermissionModel.Result();
                result.permission = permission;
                // The page receives its answer only when the action calls returnApplyCallback, so
                // how soon and how often it arrives depends on the action, not on this method.
                callback.callback(result);
            }
        }.applyPermission(call.getActionName(), Manifest.permission.CAMERA);
    }

    @PluginAction(name = "checkCameraPermission")
    public void checkCameraPermission(PluginCall call, HYCore_checkCameraPermissionModel.Param param, Callback<HYCore_checkCameraPermissionModel.Result> callback) {
        new CoreCheckCameraPermissionPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "applyRecordAudioPermission")
    public void applyRecordAudioPermission(final PluginCall call, HYCore_applyRecordAudioPermissionModel.Param param, final Callback<HYCore_applyRecordAudioPermissionModel.Result> callback) {
        // Same shape as applyCameraPermission, with the audio recording permission; the int is
        // copied unchanged into the Result.
        new CoreApplyRecordAudioPermissionPluginAction(call) {
            @Override
            protected void returnApplyCallback(int permission) {
                HYCore_applyRecordAudioPermissionModel.Result result = new HYCore_applyRecordAudioPermissionModel.Result();
                result.permission = permission;
                callback.callback(result);
            }
        }.applyPermission(call.getActionName(), Manifest.permission.RECORD_AUDIO);
    }

    @PluginAction(name = "checkRecordAudioPermission")
    public void checkRecordAudioPermission(PluginCall call, HYCore_checkRecordAudioPermissionModel.Param param, Callback<HYCore_checkRecordAudioPermissionModel.Result> callback) {
        new CoreCheckRecordAudioPermissionPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "applyStoragePermission")
    public void applyStoragePermission(final PluginCall call, HYCore_applyStoragePermissionModel.Param param, final Callback<HYCore_applyStoragePermissionModel.Result> callback) {
        // Same shape again, requesting external storage write access, and wrapping the int the
        // action reports into a storage Result.
        new CoreApplyStoragePermissionPluginAction(call) {
            @Override
            protected void returnApplyCallback(int permission) {
                HYCore_applyStoragePermissionModel.Result result = new HYCore_applyStoragePermissionModel.Result();
                result.permission = permission;
                callback.callback(result);
            }
        }.applyPermission(call.getActionName(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PluginAction(name = "checkStoragePermission")
    public void checkStoragePermission(PluginCall call, HYCore_checkStoragePermissionModel.Param param, Callback<HYCore_checkStoragePermissionModel.Result> callback) {
        new CoreCheckStoragePermissionPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "getUrl")
    public void getUrl(PluginCall call, HYCore_getUrlModel.Param param, Callback<HYCore_getUrlModel.Result> callback) {
        new CoreGetUrlPluginAction().onPluginAction(call, param, callback);
    }

    /**
     * Pages must use this exact name string, spelled as written, even though the action class is
     * spelled differently.
     */
    @PluginAction(name = "showDebuger")
    public void showDebuger(PluginCall call, HYCore_showDebugerModel.Param param, Callback<HYCore_showDebugerModel.Result> callback) {
        new CoreShowDebuggerPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "openBrowser")
    public void openBrowser(PluginCall call, HYCore_openBrowserModel.Param param, Callback<HYCore_openBrowserModel.Result> callback) {
        new CoreOpenBrowserPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "removeLoading")
    public void removeLoading(PluginCall call, HYCore_removeLoadingModel.Param param, Callback<HYCore_removeLoadingModel.Result> callback) {
        new CoreRemoveLoadingPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "showDialog")
    public void showDialog(PluginCall call, HYCore_showDialogModel.Param param, Callback<HYCore_showDialogModel.Result> callback) {
        // Dialog display and its reply are handled wholly by the action; the callback is passed
        // through untouched.
        new CoreShowDialogPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "openWxApplet")
    public void openWxApplet(PluginCall call, HYCore_openWxAppletModel.Param param, Callback<HYCore_openWxAppletModel.Result> callback) {
        new CoreOpenWxAppletPluginAction().onPluginAction(call, param, callback);
    }

    @PluginAction(name = "canIUse")
    public void canIUse(PluginCall call, HYCore_canIUseModel.Param param, Callback<HYCore_canIUseModel.Result> callback) {
        // Like every delegating method here, the callback is handed over as is; whether and when
        // it fires is up to the action.
        new CoreCanIUsePluginAction().onPluginAction(call, param, callback);
    }

    /**
     * Not annotated as a PluginAction, so pages cannot call it; it runs only when other code
     * holding this plugin forwards an activity result. Example: fetchImg stores an action, one
     * result arrives and is forwarded, the field becomes null, and a second result is then
     * ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (coreFetchImgPluginAction != null) {
            // The second argument is passed as null; the request and result codes and the Intent
            // go through unchanged for the action to match against.
            coreFetchImgPluginAction.onActivityResult(activity, null, requestCode, resultCode, data);
            // Clearing after delivery sends each stored action at most one result and releases the
            // reference.
            coreFetchImgPluginAction = null;
        }
    }
}
