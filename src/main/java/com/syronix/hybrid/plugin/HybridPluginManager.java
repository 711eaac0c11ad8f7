package com.syronix.hybrid.plugin;

import android.app.Activity;
import android.app.Application;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.NativePlugin;
import com.dradenor.annotation.PluginAction;
import com.google.gson.Gson;
import com.syronix.hybrid.plugin.call.JSPluginCall;
import com.syronix.hybrid.plugin.exception.PluginLoadException;
import com.syronix.hybrid.plugin.impl.CorePlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * The native plugins that pages call. A page calls a plugin action by the name
 * {@code <plugin name>_<action name>} (the core plugin's {@code isLogin} is {@code core_isLogin});
 * its params are the action's {@code Param} as JSON, and its answer is the {@code Result} as JSON.
 */
public class HybridPluginManager {
    private static final HybridPluginManager sInstance = new HybridPluginManager();
    private final Gson gson = new Gson();
    private final Map<String, Method> actions = new HashMap<>();
    /** Plugins that allow many instances get one per web view; the others one for all. */
    private final Map<Class<?>, Map<HybridWebView, HybridPlugin>> instances = new HashMap<>();
    private Application application;

    public static HybridPluginManager getInstance() {
        return sInstance;
    }

    public void init(Application application) throws PluginLoadException {
        this.application = application;
        register(CorePlugin.class);
    }

    /**
     * Reads the plugin's name and its {@link PluginAction} methods, each of the form
     * {@code (PluginCall, Param, Callback<Result>)}.
     */
    void register(Class<? extends HybridPlugin> pluginClass) throws PluginLoadException {
        NativePlugin plugin = pluginClass.getAnnotation(NativePlugin.class);
        if (plugin == null) {
            throw new PluginLoadException(pluginClass.getName() + " has no @NativePlugin", null);
        }
        for (Method method : pluginClass.getMethods()) {
            PluginAction action = method.getAnnotation(PluginAction.class);
            if (action == null) {
                continue;
            }
            if (method.getParameterTypes().length != 3) {
                throw new PluginLoadException(method + " is no plugin action", null);
            }
            actions.put(plugin.name() + "_" + action.name(), method);
        }
        instances.put(pluginClass, new WeakHashMap<HybridWebView, HybridPlugin>());
    }

    /**
     * The action that answers the name for the web view's page, or null when no plugin has it.
     */
    public WebAction getWebAction(final HybridWebView webView, final String actionName) {
        final Method method = actions.get(actionName);
        if (method == null) {
            return null;
        }
        return new WebAction() {
            @Override
            public void onAction(Activity activity, JSONObject params, final HybridWebView.ReturnCallback returnCallback) {
                Object param = gson.fromJson(params == null ? "{}" : params.toString(), method.getParameterTypes()[1]);
                Callback<Object> callback = new Callback<Object>() {
                    @Override
                    public void callback(Object result) {
                        returnCallback.call(gson.toJson(result));
                    }
                };
                try {
                    method.invoke(getPlugin(method.getDeclaringClass(), webView),
                            new JSPluginCall(activity, webView, actionName), param, callback);
                } catch (IllegalAccessException | InstantiationException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        };
    }

    private synchronized HybridPlugin getPlugin(Class<?> pluginClass, HybridWebView webView)
            throws IllegalAccessException, InstantiationException {
        Map<HybridWebView, HybridPlugin> byWebView = instances.get(pluginClass);
        HybridWebView key = pluginClass.getAnnotation(NativePlugin.class).allowMulti() ? webView : null;
        HybridPlugin plugin = byWebView.get(key);
        if (plugin == null) {
            plugin = (HybridPlugin) pluginClass.newInstance();
            byWebView.put(key, plugin);
        }
        return plugin;
    }
}
