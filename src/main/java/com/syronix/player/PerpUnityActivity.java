/*
 * Shows a Flutter consent page before the game and stores the user's acceptance in
 * activity-private preferences. onCreate reads the stored flag and, when it is already true,
 * forwards at once through enterUnity. Otherwise the Flutter UI stays up and talks back over the
 * "perp_unity" method channel registered in configureFlutterEngine. An "agree" call saves the flag
 * and then forwards, "cancel" ends the process, and "open_url" maps a key to a document link and
 * opens it in a browser chooser. The other lifecycle overrides pass through to the superclass with
 * ActivityAgent.onTrace calls around them.
 */
package com.syronix.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.syronix.xiaolushizi.push.PushClickHelper;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class  PerpUnityActivity  extends FlutterActivity {

    private static final String LOG_TAG = "[flutter activity]";


    /**
     * Assigned in onCreate after super.onCreate, and read by acceptPermission, so the agree branch
     * of the channel handler needs onCreate to have run first.
     */
    SharedPreferences sp;

    private static final String SHARED_KEY = "ACCESS_PERMISSION";
 

    // Handles calls coming from the Flutter consent page
    MethodChannel.MethodCallHandler methodCallHandler = new MethodChannel.MethodCallHandler() {

        @Override
        public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
            // Dispatches on the method name sent from Dart; any name other than the three below is
            // only logged.
            switch (call.method) {
                case "agree":
                    // Forwards only when commit reports that the flag reached storage; a failed
                    // write leaves the consent page on screen.
                    if(acceptPermission()){
                        enterUnity();
                    }
                    break;
                case "cancel":
                    // Ends the whole process rather than finishing this activity.
                    System.exit(0);
                    break;
                case "open_url":
                    Map<String, String> urls = new HashMap<>();
                    urls.put("EPrivateUrl.s", "https://docs.example/p/1001?groupId=0&enforceWK=1");
                    urls.put("EPrivateUrl.p", "https://docs.example/p/1002?groupId=0&enforceWK=1");
                    urls.put("EPrivateUrl.childS", "https://docs.example/p/1003?groupId=0&enforceWK=1");
                    // The Dart side passes the key under "msg". A key missing from the map leaves
                    // url null, and whatever parsing or openUrl then throws is caught and logged
                    // with both values.
                    String flag = call.argument("msg");
                    String url = urls.get(flag);
                    try{
                        openUrl(Uri.parse(url));
                    }catch (Exception e){
                        Log.w(LOG_TAG, String.format("onMethodCall: open url failed!flag is %s , url is %s", flag, url));
                    }
                    break;
                default:
                    Log.w(LOG_TAG, "unknown method call from flutter->"+call.method);
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.syronix.player.PerpUnityActivity", "onCreate", true);
        super.onCreate(savedInstanceState);

        // getPreferences uses a file private to this activity and named after its class, so
        // renaming the class loses the saved consent.
        sp = getPreferences(Context.MODE_PRIVATE);
        Boolean userAgreed = sp.getBoolean(SHARED_KEY, false);
        // Skip the consent page once the user has agreed
        if(userAgreed){
            // enterUnity finishes this activity, so the consent page never appears once consent is
            // stored; the end trace is written before returning so both paths close the onCreate
            // trace.
            enterUnity();
            ActivityAgent.onTrace("com.syronix.player.PerpUnityActivity", "onCreate", false);
            return;
        }
        ActivityAgent.onTrace("com.syronix.player.PerpUnityActivity", "onCreate", false);
    }


    /**
     * Writes synchronously with commit and returns its success flag, which the agree branch uses
     * to decide whether to leave.
     */
    private Boolean acceptPermission(){
        SharedPreferences.Editor editor = sp.edit();
        return  editor.putBoolean(SHARED_KEY,true).commit();
    }

    private void enterUnity(){
        // PushClickHelper gets the launch extras first; the game activity starts only when there
        // is no intent or the helper returns false. finish runs in every case, so this activity
        // does not stay on the back stack after forwarding.
        if(getIntent() == null || !PushClickHelper.handleMessage(this, getIntent().getExtras())) {
            startActivity(new Intent(this, PinyinUnityActivity.class));
        }
        finish();
    }

    private void chkToSwitchActivity(){
        Boolean userAgreed = sp.getBoolean(SHARED_KEY, false);
        if(!userAgreed) return;
        enterUnity();
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);

        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        // The channel name must match the one used on the Dart side.
        MethodChannel methodChannel = new MethodChannel(messenger, "perp_unity");
        methodChannel.setMethodCallHandler(methodCallHandler);
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.syronix.player.PerpUnityActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.syronix.player.PerpUnityActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.syronix.player.PerpUnityActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.syronix.player.PerpUnityActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.syronix.player.PerpUnityActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.syronix.player.PerpUnityActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.syronix.player.PerpUnityActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

    private void openUrl(Uri url) throws Exception {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(url);

        // Shows a chooser only when some activity can handle the VIEW intent; otherwise throws,
        // which the open_url branch catches and logs.
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.resolveActivity(getPackageManager());
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            throw  new Exception("open error");
        }
    }
}
