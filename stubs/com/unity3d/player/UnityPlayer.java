/*
 * Stand-in for the Unity engine's player view (the engine itself can't be had here). It is a
 * plain FrameLayout that the app adds its views to, and UnitySendMessage, native in Unity,
 * records each message (and logs it) so that runs and tests read what the app sent to Unity.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final List<String[]> sMessages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (sMessages) {
            sMessages.add(new String[]{gameObject, method, message});
        }
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + " " + method + " " + message);
    }

    /** Every message sent so far, oldest first, each as {gameObject, method, message}. */
    public static List<String[]> getSentMessages() {
        synchronized (sMessages) {
            return new ArrayList<>(sMessages);
        }
    }

    public static void clearSentMessages() {
        synchronized (sMessages) {
            sMessages.clear();
        }
    }
}
