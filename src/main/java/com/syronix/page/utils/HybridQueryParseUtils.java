/*
 * Reads typed query parameters from URL strings through android.net.Uri and returns a default when
 * the URL is empty or the value is missing or cannot be parsed. checkInputUrl rewrites URLs whose
 * fragment carries its own query. Every getter first calls checkInValidUrl, which is true for a
 * non-empty URL.
 */
package com.syronix.page.utils;

import android.net.Uri;
import android.text.TextUtils;

public class HybridQueryParseUtils {

    public static boolean queryHasParam(String url, String paramKey) {
        if (!checkInValidUrl(url)) {
            return false;
        }
        String value = null;
        try {
            value = Uri.parse(url).getQueryParameter(paramKey);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
        return value != null;
    }

    public static String checkInputUrl(String inputUrl) {
        if (TextUtils.isEmpty(inputUrl)) {
            return "";
        }
        Uri inputUri = Uri.parse(inputUrl);
        if (inputUri == null) {
            return inputUrl;
        }
        String fragmentInPath = inputUri.getEncodedFragment();
        if (TextUtils.isEmpty(fragmentInPath)) {
            return inputUrl;
        }
        if (!fragmentInPath.contains("?")) {
            return inputUrl;
        }
        // Limit -1 keeps a trailing empty part, so a fragment "/page?" still gives split1[1] = "".
        String[] split1 = fragmentInPath.split("\\?", -1);
        // The encoded forms are used, so percent-escapes are kept in the rebuilt URL.
        String schemeSpecificPart = inputUri.getEncodedSchemeSpecificPart();
        String baseUrl = inputUri.getScheme() + ":" + schemeSpecificPart;
        if (schemeSpecificPart.contains("?")) {
            baseUrl = baseUrl + "&" + split1[1];
        } else {
            baseUrl = baseUrl + "?" + split1[1];
        }
        baseUrl = baseUrl + "#" + split1[0];
        return baseUrl;
    }

    public static int getLiveQueryParameterInt(String url, String parameterName, int defaultValue) {
        if (!checkInValidUrl(url)) {
            return defaultValue;
        }
        String value = Uri.parse(url).getQueryParameter(parameterName);
        // Only plain digit strings are parsed, so "-5" or "1.5" give the default. Digits beyond
        // int range also give the default.
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // out of int range, keep the default
            }
        }
        return defaultValue;
    }

    /**
     * Missing, empty or non-numeric values give 0.
     */
    public static int getLiveQueryParameterInt(String url, String parameterName) {
        return getLiveQueryParameterInt(url, parameterName, 0);
    }

    public static String getLiveQueryParameterString(String url, String parameterName, String defaultValue) {
        if (!checkInValidUrl(url)) {
            return defaultValue;
        }
        String value = Uri.parse(url).getQueryParameter(parameterName);
        // An empty value such as "x=" is treated as missing, so the default is returned.
        if (!TextUtils.isEmpty(value)) {
            defaultValue = value;
        }
        return defaultValue;
    }

    /**
     * Unlike the three-argument form, this returns null when the parameter is absent but "" when
     * the URL is empty.
     */
    public static String getLiveQueryParameterString(String url, String parameterName) {
        if (!checkInValidUrl(url)) {
            return "";
        }
        return Uri.parse(url).getQueryParameter(parameterName);
    }

    public static long getLiveQueryParameterLong(String url, String parameterName) {
        if (!checkInValidUrl(url)) {
            return 0;
        }
        String value = Uri.parse(url).getQueryParameter(parameterName);
        // Signed or decimal values such as "-5" or "2.0" give 0.
        return (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) ? Long.parseLong(value) : 0;
    }

    public static boolean getLiveQueryParameterBoolean(String url, String parameterName, boolean defaultValue) {
        if (!checkInValidUrl(url)) {
            return defaultValue;
        }
        // Uri returns the default when the parameter is absent, false for "false" or "0" in any
        // case, and true for any other value, including an empty one.
        return Uri.parse(url).getBooleanQueryParameter(parameterName, defaultValue);
    }

    public static boolean getLiveQueryParameterBoolean(String url, String parameterName) {
        return getLiveQueryParameterBoolean(url, parameterName, false);
    }

    public static float getLiveQueryParameterFloat(String url, String parameterName, float defaultValue) {
        if (!checkInValidUrl(url)) {
            return defaultValue;
        }
        String value = Uri.parse(url).getQueryParameter(parameterName);
        if (!TextUtils.isEmpty(value)) {
            try {
                // Float.parseFloat also accepts forms like "-2", "1e3" and "NaN".
                defaultValue = Float.parseFloat(value);
            } catch (NumberFormatException e) {
                // not a number, keep the default
            }
        }
        return defaultValue;
    }

    /**
     * Despite its name, this is true when the URL is usable, i.e. non-null and non-empty.
     */
    private static boolean checkInValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return true;
    }
}
