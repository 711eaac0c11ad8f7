package com.android.volley.toolbox;

import java.io.InputStream;

/**
 * The content of a file: or content: URL read locally (FileSchemeUtil): its stream and, where
 * known, its length (-1 when unknown).
 */
public class SchemeResponse {
    private InputStream mContent;
    private long mContentLength = -1;

    public SchemeResponse() {
    }

    public InputStream getContent() {
        return mContent;
    }

    public void setContent(InputStream content) {
        mContent = content;
    }

    public long getContentLength() {
        return mContentLength;
    }

    public void setContentLength(long contentLength) {
        mContentLength = contentLength;
    }
}
