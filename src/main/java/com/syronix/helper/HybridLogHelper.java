/*
 * Keeps one static switch that log, logErr and logWarn check first, returning at once when it is
 * off. The e and w methods are shorthands that forward to them.
 */
package com.syronix.helper;

/**
 * 日志工具类
 */
@Deprecated
public class HybridLogHelper {

    /**
     * Starts as true. Because the field is static, setLogEnable changes it for every caller in the
     * process.
     */
    private static boolean enableLog = true;

	private static final String TAG = "log_at_h5plugin";

	public static void setLogEnable(boolean enable) {
		enableLog = enable;
	}

	public static void e(String msg) {
		log(msg);
	}

	public static void log(String format, Object... params) {
        if (!enableLog) {
            return;
        }
	}

	private static String genMsg(String format, Object... params) {
		if (params != null && params.length > 0) {
			return String.format(format, params);
		}
		return format;
	}

	public static void logErr(Throwable tr, String format,
			Object... params) {
        if (!enableLog) {
            return;
        }
	}

	public static void logWarn(String format, Object... params) {
        if (!enableLog) {
            return;
        }
	}

	/**
	 * The argument order flips here: the cause goes first to logErr, and msg becomes the format,
	 * with no params.
	 */
	public static void e(String msg, Throwable cause) {
		logErr(cause, msg);
	}

	public static void w(String msg) {
		logWarn(msg);
	}
}
