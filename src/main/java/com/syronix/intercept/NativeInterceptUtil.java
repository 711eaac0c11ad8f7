/*
 * Decides whether a WebView request may be served natively and converts between the WebView's
 * request and response types and OkHttp's. canDoIntercept is the gate, and it is driven by two
 * volatile process-wide switches set through enable and setInterceptLevel.
 * transformWebResourceRequest copies the URL, the headers and a WebView cookie into an OkHttp
 * Request. transformOkhttpResponse builds a WebResourceResponse from an OkHttp Response after
 * checking its status code and media type.
 */
package com.syronix.intercept;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.baidu.homework.common.utils.DelayInitializer;
import com.baidu.homework.common.utils.SafeNumberUtils;
import com.syronix.common.web.CookieManager;
import com.syronix.common.web.WebResourceRequest;
import com.syronix.common.web.WebResourceResponse;
import com.syronix.common.web.WebView;
import com.syronix.utils.H5HttpUtils;
import com.dradenor.net.OkHttpClientFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;
import zyb.okhttp3.c_2;
import zyb.okhttp3.s;
import zyb.okhttp3.v;
import zyb.okhttp3.z;

public class NativeInterceptUtil {

    private static final String TAG = "HyNaIntercept";

    private static final String KEY_COOKIE = "Cookie";

    private static final int MAX_REDIRECT = 5;

    private static final String SWITCH_STR = "naInterceptFlag";

    /**
     * These names make canDoIntercept refuse a request. They are matched by exact, case-sensitive
     * equality through ArrayList.contains.
     */
    private static final ArrayList<String> HEADER_TO_REMOVE = new ArrayList<>();

    static {
        HEADER_TO_REMOVE.add("If-None-Match");
        HEADER_TO_REMOVE.add("If-Modified-Since");
    }

    /**
     * Returns true as soon as any key is in HEADER_TO_REMOVE. A null map gives false, and so does
     * a lowercase key such as "if-none-match".
     */
    private static boolean hasSkipHeader(Map<String, String> headerMap) {
        if (headerMap != null) {
            Iterator<String> it = headerMap.keySet().iterator();
            while (it.hasNext()) {
                String header = it.next();
                if (HEADER_TO_REMOVE.contains(header)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both switches are volatile, so values set by enable or setInterceptLevel on one thread are
     * seen by canDoIntercept on another. Interception stays off until enable(true) is called, and
     * only level 1 has any effect.
     */
    private static volatile boolean sEnabled = false;
    private static volatile int sInterceptLevel = 0;

    public static void enable(boolean enabled) {
        sEnabled = enabled;
    }

    public static void setInterceptLevel(int level) {
        sInterceptLevel = level;
    }

    static boolean canDoIntercept(WebResourceRequest request) {
        if (!sEnabled) {
            return false;
        }
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return false;
        }
        Uri uri = request.getUrl();
        if (!H5HttpUtils.isHttpScheme(uri.getScheme())) {
            return false;
        }
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        //如果带有某些header 比如 If-None-Match，If-Modified-Since等，无法直接使用拦截
        if (hasSkipHeader(request.getRequestHeaders())) {
            return false;
        }
        // A page can opt in on its own with naInterceptFlag=1 in its query. A missing parameter
        // leaves -1, which is also the default passed to SafeNumberUtils.toInt.
        String param = uri.getQueryParameter(SWITCH_STR);
        int interceptFlag = -1;
        if (param != null) {
            interceptFlag = SafeNumberUtils.toInt(param, -1);
        }
        if (!(path.endsWith(".html") || path.endsWith(".htm") || path.endsWith("/"))){
            return false;
        }
        // For example, with interception enabled, a GET request and sInterceptLevel 0, the path
        // /a/index.html passes with naInterceptFlag=1 and fails without it. The path /a/data.json
        // has already failed the path check above, whatever the flag says.
        return 1 == sInterceptLevel || interceptFlag == 1;
    }

    public static WebResourceResponse interceptHtmlRequest(WebView webView, WebResourceRequest request) {
        return null;
    }

    static Request transformWebResourceRequest(WebResourceRequest request) {
        String url = request.getUrl().toString();
        Request.a_2 builder = new Request.a_2().a(url).a(); // Intercept默认使用get请求
        // WebResourceRequest.Headers -> okhttp3.Headers
        Map<String, String> header = request.getRequestHeaders();
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                // Headers are handed to builder.b one by one, before attachWebViewCookie adds the
                // Cookie the same way.
                builder.b(entry.getKey(), entry.getValue());
            }
        }
        // X5 Webview Cookie
        attachWebViewCookie(url, builder);
        return builder.b();
    }

    /**
     * Reads the cookie for url from the project's CookieManager first and falls back to
     * android.webkit.CookieManager only when that result is null or empty. When both are empty, no
     * Cookie header is added.
     */
    private static void attachWebViewCookie(String url, Request.a_2 builder) {
        String xCookie = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(xCookie)) {
            xCookie = android.webkit.CookieManager.getInstance().getCookie(url);
        }
        if (!TextUtils.isEmpty(xCookie)) {
            builder.b(KEY_COOKIE, xCookie);
        }
    }

    /**
     * The client is built from OkHttpClientFactory's builder and kept in a DelayInitializer;
     * getWebOkhttpClient reads it through get().
     */
    private static final DelayInitializer<OkHttpClient> webOkHttpClient = new DelayInitializer<>(
            () -> OkHttpClientFactory.getInstance().createClientBuilder()
                    .a(true)
                    .b(false)
                    .d(false)
                    .c(false)
                    .a((c_2) null) //disable cache
                    .a());

    private static OkHttpClient getWebOkhttpClient() {
        return webOkHttpClient.get();
    }

    // 仅接受 100-299 与 400-599 的状态码
    static int checkResponseCode(int statusCode) throws IOException {
        // For example, 200 and 404 are returned unchanged, while 0, 304 and 600 throw an
        // IOException.
        if (!(statusCode >= 100
                && statusCode <= 299)
                && !(statusCode >= 400
                && statusCode <= 599)) {
            throw new IOException("responseCode invalid!");
        }
        return statusCode;
    }

    static String checkResponseMessage(String statusMessage) {
        if (TextUtils.isEmpty(statusMessage)) {
            statusMessage = "unknown";
        }
        return statusMessage;
    }

    /**
     * OkHttp.Response 转成 WebResourceResponse.
     */
    static WebResourceResponse transformOkhttpResponse(final Response okhttpResponse) throws IOException {

        // A missing body or media type makes this method return null instead of throwing, so
        // callers must handle both a null result and an IOException.
        final z body = okhttpResponse.h();
        if (body == null) {
            return null;
        }

        final v mediaType = okhttpResponse.h().contentType();
        if (mediaType == null) {
            return null;
        }
        // The two parts of mediaType are joined with a slash, and the result is kept only if
        // MimeTypeMap knows it. An unknown type throws an IOException rather than passing a null
        // MIME type on.
        String mimeType = mediaType.a() + "/" + mediaType.b();
        if (!MimeTypeMap.getSingleton().hasMimeType(mimeType)) {
            mimeType = null;
        }
        if (mimeType == null) {
            throw new IOException("mimeType null");
        }
        Charset charset = mediaType.c();
        String encoding = (charset == null) ? null : charset.toString();

        int responseCode = checkResponseCode(okhttpResponse.c());
        String reasonPhrase = checkResponseMessage(okhttpResponse.e());

        Map<String, String> responseHeaders = fetchResponseHeaders(okhttpResponse.g());
        ByteArrayInputStream inputStream = null;

        // The body bytes are read fully into memory only when okhttpResponse.d() is true.
        // Otherwise the response gets an empty stream, so the stream passed to WebResourceResponse
        // is never null.
        if (okhttpResponse.d()) {
            z responseBody = okhttpResponse.h();
            final byte[] bytes = responseBody.bytes();
            inputStream = new ByteArrayInputStream(bytes);
        }
        if (inputStream == null) {
            inputStream = new ByteArrayInputStream(new byte[0]);
        }

        return new WebResourceResponse(mimeType, encoding, responseCode, reasonPhrase, responseHeaders, inputStream);
    }

    private static void setCookieRecursive(Response okhttpResponse) {
        if (okhttpResponse != null) {
            setCookieRecursive(okhttpResponse.k());
        } else {
            return;
        }
        String reqUrl = okhttpResponse.a().b().toString();
        List<String> cookies = okhttpResponse.g().b("Set-Cookie");
        for (String cookie : cookies) {
            CookieManager.getInstance().setCookie(reqUrl, cookie);
        }
    }

    /**
     * Flattens the headers to one value per name. When a name has several values, each put
     * replaces the previous one, so only the last value in its list remains.
     */
    private static Map<String, String> fetchResponseHeaders(s headers) {
        Map<String, String> responseHeaders = new HashMap<>();

        Map<String, List<String>> map = headers.d();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            List<String> values = entry.getValue();
            for (String value : values) {
                responseHeaders.put(entry.getKey(), value);
            }
        }
        return responseHeaders;
    }
}
