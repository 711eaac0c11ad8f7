package com.syronix.common.web;

/**
 * The settings type that the container's settings classes are bound to.
 */
public abstract class WebSettings extends android.webkit.WebSettings {
}
