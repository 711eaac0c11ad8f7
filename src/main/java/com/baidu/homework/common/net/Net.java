/*
 * Sends API requests through one shared Volley queue. post() builds an ApiRequest, whose
 * constructor computes the parameters once (the input's own, then the common ones it lacks, then
 * sign) and the URL; Volley then parses the body on its network thread in parseNetworkResponse()
 * and calls deliverResponse() or deliverError(). Failures become an ErrorCode that the app's net
 * config and the tracker see before the error listener. Net.init() or InitApplication's
 * constructor must have run before the first request, since the queue needs a context for its
 * cache folder.
 */
package com.baidu.homework.common.net;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.FileDownloader;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.baidu.homework.base.INetConfig;
import com.baidu.homework.base.ITrackerCallback;
import com.baidu.homework.base.InitApplication;
import com.baidu.homework.base.NetConfig;
import com.baidu.homework.common.net.core.http.GsonBuilderFactory;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.utils.CookieHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * The app's API client over Volley. A request goes to NetConfig's host plus the input's path,
 * with the input's parameters, the init headers (Net.init) and the common parameters, signed
 * (sign) when the app's signer gives one, and the app's cookies. The server answers
 * {"errNo":0,"errstr":"","data":{...}}: errNo 0 hands data, parsed into the input's class, to the
 * success listener; another errNo, or a network failure, becomes the matching ErrorCode.
 */
public class Net {
    /**
     * Number of Volley network threads, also handed to callers by getThreadPoolSize().
     */
    private static final int THREAD_POOL_SIZE = 4;
    /**
     * Insertion-ordered and guarded by locking the map itself, as init() and commonParams() may
     * run on different threads.
     */
    private static final Map<String, String> sInitParams = new LinkedHashMap<>();
    private static Context sContext;
    private static RequestQueue sRequestQueue;
    private static FileDownloader sFileDownloader;

    public interface SuccessListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(NetError error);
    }

    /**
     * The map is merged into the request parameters, not sent as HTTP headers; later calls add or
     * overwrite keys but never remove one, and null adds nothing.
     */
    public static void init(Context context, Map<String, String> headers) {
        sContext = context.getApplicationContext();
        synchronized (sInitParams) {
            if (headers != null) {
                sInitParams.putAll(headers);
            }
        }
    }

    public static int getThreadPoolSize() {
        return THREAD_POOL_SIZE;
    }

    private static Context context() {
        return sContext != null ? sContext : InitApplication.getApplication();
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            // Volley's cache gets a volley folder under the app's cache directory, though
            // ApiRequest turns caching off for its own requests.
            File cacheDir = new File(context().getCacheDir(), "volley");
            sRequestQueue = new RequestQueue(new CacheProxy(cacheDir), new BasicNetwork(new HurlStack()), THREAD_POOL_SIZE);
            sRequestQueue.start();
        }
        return sRequestQueue;
    }

    public static synchronized FileDownloader getFileDownloader() {
        if (sFileDownloader == null) {
            // Built on the same queue as API requests.
            sFileDownloader = new FileDownloader(getRequestQueue());
        }
        return sFileDownloader;
    }

    public static <T> Request<?> post(Context context, InputBase input, SuccessListener<T> successListener,
                                      ErrorListener errorListener) {
        // The constructor has already reported reqStart to the tracker before the request is
        // queued; the returned request lets the caller cancel it.
        ApiRequest<T> request = new ApiRequest<>(context, input, successListener, errorListener);
        getRequestQueue().add(request);
        return request;
    }

    /** The URL with each common parameter that it does not carry yet. */
    public static String appendCommonParams(String url) {
        Uri uri = Uri.parse(url);
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = url.contains("?");
        for (Map.Entry<String, String> e : commonParams().entrySet()) {
            if (uri.getQueryParameter(e.getKey()) != null) {
                continue;
            }
            sb.append(hasQuery ? '&' : '?').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            hasQuery = true;
        }
        return sb.toString();
    }

    /** The URL with the common parameters and the sign over all its parameters. */
    public static String signUrlString(String url) {
        String withParams = appendCommonParams(url);
        Uri uri = Uri.parse(withParams);
        Map<String, String> params = new HashMap<>();
        // getQueryParameter gives the first value, so a repeated name is signed with its first
        // value only.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        String sign = sign(params);
        // The & is right because commonParams() always holds os, cuid, vc, vcname and channel, so
        // withParams always has a query.
        return TextUtils.isEmpty(sign) ? withParams : withParams + "&sign=" + encode(sign);
    }

    /**
     * The parameters every request carries: the init headers, the app's cuid, version and
     * channel, and the app config's extra parameters.
     */
    static Map<String, String> commonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        synchronized (sInitParams) {
            params.putAll(sInitParams);
        }
        // Fixed keys are put after the init map and the app's extra ones after these, so for a
        // shared key the extras win, then these, then init(); a null value becomes the string
        // "null".
        params.put("os", "android");
        params.put("cuid", String.valueOf(InitApplication.getCuid()));
        params.put("vc", String.valueOf(InitApplication.getVersionCode()));
        params.put("vcname", String.valueOf(InitApplication.getVersionName()));
        params.put("channel", String.valueOf(InitApplication.getChannel()));
        INetConfig config = NetConfig.get();
        Map<String, String> extra = config == null ? null : config.getExtraNetCommonParams();
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    /** The app's signature over "key=value" of each parameter, in key order; null without one. */
    static String sign(Map<String, String> params) {
        INetConfig config = NetConfig.get();
        if (config == null) {
            return null;
        }
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            pairs.add(e.getKey() + "=" + e.getValue());
        }
        // Sorts the whole "key=value" strings: "vc=5" comes before "vcname=1.0" because '=' sorts
        // before 'n'.
        Collections.sort(pairs);
        return config.getSignFromBaseUtil(pairs);
    }

    private static String encode(String value) {
        try {
            // Form encoding: a space becomes + and null becomes the empty string; Java always
            // supports UTF-8, so the catch is not reached.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The ErrorCode of a failed request: the server's errNo, else the kind of network failure. */
    static ErrorCode toErrorCode(VolleyError error) {
        // Checks in order: the server's errNo, then the nearest cause that is an SSL,
        // malformed-URL or out-of-memory failure, then the Volley error type, else the generic
        // network code.
        if (error instanceof ServerCodeError) {
            return ErrorCode.valueOf(((ServerCodeError) error).errNo, ((ServerCodeError) error).errstr);
        }
        for (Throwable t = error.getCause(); t != null; t = t.getCause()) {
            if (t instanceof SSLException) {
                return ErrorCode.CLIENT_SSL_EXCEPTION;
            }
            if (t instanceof MalformedURLException) {
                return ErrorCode.CLIENT_URL_INVALID_EXCEPTION;
            }
            if (t instanceof OutOfMemoryError) {
                return ErrorCode.CLIENT_OOM_EXCEPTION;
            }
        }
        if (error instanceof TimeoutError) {
            return ErrorCode.CLIENT_TIMEOUT_EXCEPTION;
        } else if (error instanceof NoConnectionError) {
            return ErrorCode.CLIENT_NO_NETWORK_EXCEPTION;
        } else if (error instanceof ParseError) {
            return ErrorCode.CLIENT_PARSE_EXCEPTION;
        } else if (error instanceof AuthFailureError) {
            return ErrorCode.CLIENT_AUTH_EXCEPTION;
        } else if (error instanceof ServerError) {
            return ErrorCode.CLIENT_SERVER_EXCEPTION;
        }
        return ErrorCode.CLIENT_NET_EXCEPTION;
    }

    /** A server answer with a non-zero errNo. */
    static class ServerCodeError extends VolleyError {
        final int errNo;
        final String errstr;

        ServerCodeError(int errNo, String errstr) {
            // The message is "errNo:errstr", e.g. "3:login" for errNo 3; errstr is kept apart so
            // that the listener gets the server text alone.
            super(errNo + ":" + errstr);
            this.errNo = errNo;
            this.errstr = errstr;
        }
    }

    /** Net's Volley request for one InputBase. */
    public static class ApiRequest<T> extends Request<T> {
        private final InputBase mInput;
        private final Activity mActivity;
        private final SuccessListener<T> mSuccessListener;
        private final ErrorListener mErrorListener;
        private final Map<String, String> mParams;
        private String mRawResponse;

        ApiRequest(Context context, InputBase input, SuccessListener<T> successListener, ErrorListener errorListener) {
            // Params are built in the argument of this(...) because super() must come first and
            // needs them for a GET URL; the same map is then kept for getParams().
            this(context, input, successListener, errorListener, buildParams(input));
        }

        private ApiRequest(Context context, InputBase input, SuccessListener<T> successListener, ErrorListener errorListener,
                           Map<String, String> params) {
            super(methodOf(input), urlOf(input, params), null);
            mInput = input;
            // Only an Activity context is kept; other contexts report a null activity to the
            // tracker.
            mActivity = context instanceof Activity ? (Activity) context : null;
            mSuccessListener = successListener;
            mErrorListener = errorListener;
            mParams = params;
            // Responses are never stored in or answered from Volley's cache.
            setShouldCache(false);
            ITrackerCallback tracker = InitApplication.getZybTrackerCallback();
            if (tracker != null) {
                tracker.reqStart(mActivity, input);
            }
        }

        private static int methodOf(InputBase input) {
            // POST unless the input forces its own method.
            return input.__forceMethod ? input.__method : Method.POST;
        }

        private static Map<String, String> buildParams(InputBase input) {
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, Object> own = input.getParams();
            if (own != null) {
                for (Map.Entry<String, Object> e : own.entrySet()) {
                    // A null value is sent as an empty string, other values through
                    // String.valueOf.
                    params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            }
            for (Map.Entry<String, String> e : commonParams().entrySet()) {
                // The input's own value wins over a common parameter of the same name.
                if (!params.containsKey(e.getKey())) {
                    params.put(e.getKey(), e.getValue());
                }
            }
            // The sign covers every parameter sent except itself and is added only when the signer
            // returns non-empty text.
            String sign = sign(params);
            if (!TextUtils.isEmpty(sign)) {
                params.put("sign", sign);
            }
            return params;
        }

        private static String urlOf(InputBase input, Map<String, String> params) {
            String url = input.__url == null ? "" : input.__url;
            // A path such as /api/x gets the configured host in front; a full http or https URL is
            // used as given.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                String host = NetConfig.getHost();
                url = (host == null ? "" : host) + url;
            }
            // For other methods the parameters go in the body, taken from getParams().
            if (methodOf(input) != Method.GET) {
                return url;
            }
            StringBuilder sb = new StringBuilder(url);
            boolean hasQuery = url.contains("?");
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Every parameter, common ones and sign included, goes into the query; e.g. /api/x
                // with a=1 becomes host/api/x?a=1&os=android and so on.
                sb.append(hasQuery ? '&' : '?').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                hasQuery = true;
            }
            return sb.toString();
        }

        /** The parameters this request sends (public, unlike Volley's). */
        @Override
        public Map<String, String> getParams() {
            return mParams;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            // Cookies depend on the URL and result class; ["a=1","b=2"] gives "Cookie: a=1; b=2",
            // and no cookies means no Cookie header.
            List<String> cookies = CookieHelper.getCookieHeaders(getUrl(), mInput.__aClass);
            if (cookies != null && !cookies.isEmpty()) {
                headers.put("Cookie", TextUtils.join("; ", cookies));
            }
            return headers;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // Runs on Volley's network thread; the charset comes from Content-Type, UTF-8 when
                // absent.
                String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                JsonObject root = JsonParser.parseString(body).getAsJsonObject();
                if (!root.has("errNo")) {
                    // A JSON body without errNo is not an API answer and is reported as a parse
                    // error.
                    return Response.error(new ParseError(response));
                }
                int errNo = root.get("errNo").getAsInt();
                if (errNo != 0) {
                    JsonElement errstr = root.get("errstr");
                    // A missing or JSON null errstr becomes the empty string.
                    return Response.error(new ServerCodeError(errNo, errstr == null || errstr.isJsonNull() ? "" : errstr.getAsString()));
                }
                // Kept only for the tracker's reqSucc, which gets the whole body.
                mRawResponse = body;
                Class<?> clazz = mInput.__aClass == null ? String.class : mInput.__aClass;
                // With no result class, or String, the listener gets the raw body; otherwise the
                // data object is parsed by Gson into that class.
                T result = clazz == String.class ? (T) body
                        : (T) GsonBuilderFactory.createBuilder().fromJson(root.get("data"), clazz);
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (RuntimeException | UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            ITrackerCallback tracker = InitApplication.getZybTrackerCallback();
            if (tracker != null) {
                // The tracker hears of success before the listener does.
                tracker.reqSucc(mActivity, mInput, mRawResponse);
            }
            if (mSuccessListener != null) {
                mSuccessListener.onResponse(response);
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            // The app's config and the tracker see each failure before the listener, which may be
            // absent.
            ErrorCode code = toErrorCode(error);
            INetConfig config = NetConfig.get();
            if (config != null) {
                config.processErrorCode(this, code);
            }
            ITrackerCallback tracker = InitApplication.getZybTrackerCallback();
            if (tracker != null) {
                tracker.reqFail(mActivity, mInput);
            }
            if (mErrorListener != null) {
                // A server error passes the server's errstr; other failures pass Volley's message,
                // which may be null.
                String message = error instanceof ServerCodeError ? ((ServerCodeError) error).errstr : error.getMessage();
                mErrorListener.onErrorResponse(new NetError(code, message, error));
            }
        }
    }
}
