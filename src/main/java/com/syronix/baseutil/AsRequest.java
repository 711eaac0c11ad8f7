/*
 * Routes anti-spam server requests through an optional registered AsRequest, falling back to a
 * synchronous Net POST when none is set. The shared static field is read on each call, so a later
 * setAsRequest affects all following requests.
 */
package com.syronix.baseutil;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.PlutoAntispam;

import java.util.concurrent.ExecutionException;

/***
 * 反作弊请求服务器接口定义。
 */
public abstract class AsRequest {

    private static AsRequest sRequest;

    public static void setAsRequest(AsRequest request) {
        sRequest = request;
    }

    protected abstract PlutoAntispam request(String url);

    static PlutoAntispam reqServer(String url) throws ExecutionException, InterruptedException {
        // Read once into a local so the null check and the call see the same object.
        AsRequest request = sRequest;
        if (request != null) {
            return request.request(url);
        } else {
            return Net.postSync(PlutoAntispam.Input.buildInput(url),
                    PlutoAntispam.class);
        }
    }

    static String getRequestUrl() {
        AsRequest request = sRequest;
        if (request != null) {
            return request.toString();
        } else {
            return "";
        }
    }
}
