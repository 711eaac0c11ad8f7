/*
 * Runs HTTP requests through an OkHttp client that OkHttpInstance supplies for the given connect
 * and read/write timeouts, either blocking on the calling thread or queued with callbacks. The
 * blocking path returns an OkResult holding the Call, the Response if one arrived, and a success
 * flag. The queued path reports through OKReturnCall and treats any non-2xx code as a failure. A
 * null builder yields null, or no request at all.
 */
package com.syronix.network;

import com.syronix.hybrid.util.HybridLogUtils;

import java.io.IOException;

import zyb.okhttp3.Call;
import zyb.okhttp3.Callback;
import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

@Deprecated
public class OkHttpManager {

    public static OkResult executeSyncRequest(Request.Builder builder, int connectTimeout, int writeReadTimeout, String errorLog) {
        // Forwards with the flag set to true, so this overload always logs the request URL.
        return executeSyncRequest(builder, connectTimeout, writeReadTimeout, errorLog, true);
    }

    public static OkResult executeSyncRequest(Request.Builder builder, int connectTimeout, int writeReadTimeout, String bType, boolean asyncExecute) {
        if (builder == null) {
            return null;
        }
        OkResult okResult = new OkResult();
        OkHttpClient okHttpClient = OkHttpInstance.getInstance().getOkHttpClient(connectTimeout, writeReadTimeout);
        final Request request = builder.build();
        Call call = okHttpClient.newCall(request);
        okResult.call = call;
        okResult.isSuccess = false;
        // asyncExecute only decides whether the URL is logged here; the request blocks in both
        // cases.
        if (asyncExecute) {
            HybridLogUtils.e("dnslog OkHttpExecutor 创建同步okhttp请求，address = " + request.url());
        }
        try {
            // Blocks until a reply arrives. A non-2xx response is still stored in
            // okResult.response, but the IOException thrown for it keeps isSuccess false. A
            // network failure lands in the same catch with response left null.
            Response response = call.execute();
            okResult.response = response;
            if (response.isSuccessful()) {
                okResult.isSuccess = true;
            } else {
                throw new IOException("error response code:" + response.code());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return okResult;
    }

    public static void executeASyncRequest(Request.Builder builder, int connectTimeout, int writeReadTimeout, final OKReturnCall returnCall, String bType) {
        if (builder == null) {
            return;
        }
        final Request request = builder.build();
        OkHttpClient okHttpClient = OkHttpInstance.getInstance().getOkHttpClient(connectTimeout, writeReadTimeout);
        Call call = okHttpClient.newCall(request);
        // OkHttp calls this callback on its dispatcher thread, not on the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                returnCall.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    returnCall.onResponse(call, response);
                } else {
                    IOException e = new IOException("error response code:" + response.code());
                    returnCall.onFailure(call, e);
                }
                // The response is closed right after the callback returns, so onResponse must read
                // the body before it returns.
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface OKReturnCall {
        void onFailure(Call call, IOException e);

        void onResponse(Call call, Response response);
    }

    /**
     * Holder filled by executeSyncRequest; response stays null when the call threw before any
     * reply.
     */
    public static class OkResult {
        public Call call;
        public Response response;
        public boolean isSuccess;
    }
}
