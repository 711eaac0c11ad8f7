package com.syronix.common.web;

/**
 * A request of the page, as the platform describes it.
 */
public interface WebResourceRequest extends android.webkit.WebResourceRequest {
}
