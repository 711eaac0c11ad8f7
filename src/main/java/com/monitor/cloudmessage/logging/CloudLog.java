/*
 * Routes tagged log messages to a static sink; the default sink joins all message parts into one
 * string and writes it to Android's debug log.
 */
package com.monitor.cloudmessage.logging;

import android.util.Log;

public final class CloudLog {
  public static boolean enabled = false;
  private static LogSink defaultSink = new LogSink() {

    @Override
    public final void log(String tag, String... msgs) {
      // The 400-character starting capacity only sizes the buffer, and longer messages still grow
      // it.
      StringBuilder msgBuilder = new StringBuilder(400);
      for (String msg : msgs) {
        msgBuilder.append(msg);
      }
      Log.d(tag, msgBuilder.toString());
    }
  };
  private static LogSink sink = defaultSink;

  public final static boolean isEnabled() {
    return enabled;
  }

  public final static void log(String tag, String... msgs) {
    // A null sink means logging is skipped instead of throwing.
    if (sink != null) {
      sink.log(tag, msgs);
    }
  }
}
