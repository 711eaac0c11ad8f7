/*
 * A resource response that a page can receive in place of a network load.
 */
package com.syronix.common.web;

import java.io.InputStream;
import java.util.Map;

/**
 * A response handed to the page instead of a network load.
 */
public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }

    /**
     * Sets the HTTP status, reason and headers together with the body.
     */
    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        super(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }
}
