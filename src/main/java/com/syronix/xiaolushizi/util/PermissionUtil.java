/*
 * Wraps runtime permission checks behind a single success/failure callback. The generic and
 * per-permission methods pass two Action listeners to PermissionCheck, the first forwarding to
 * onSuccess and the second to onFail. Phone state, audio and camera checks use that path from API
 * 23 and a synchronous strictCheck below it. Recording permission can also be probed by opening
 * the microphone, and the settings page launch reports through the same callback.
 */
package com.syronix.xiaolushizi.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.yanzhenjie.permission.Action;
import com.dradenor.permission.PermissionCheck;

import java.util.List;

public class PermissionUtil {
    public final static int REQUEST_PERMISSION = 11100;

    /**
     * Every permission in the varargs goes into one check; a null callback means the outcome is
     * simply dropped.
     */
    public static void checkPermission(Context context, final PermissionCallback callback, String... permissions) {
        PermissionCheck.checkPermission(context, new Action<List<String>>() {
                  @Override
                  public void onAction(List<String> data) {
                      if (callback != null) {
                          callback.onSuccess();
                      }
                  }
              },
                new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                }, permissions);
    }

    public static void checkPhoneStatePermission(Context context, final PermissionCallback callback) {
        // 判断系统版本是否是6.0级以上
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionCheck.checkPermission(context, new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    Log.i("checkPermission", " data size = " + data.size());
                    for(String s : data){
                        Log.i("checkPermission", " data = " + s);
                    }
                    if(callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if(callback != null) {
                        callback.onFail();
                    }
                }
            }, Manifest.permission.READ_PHONE_STATE);
        } else {
            // Below API 23 the check runs synchronously, so the callback fires before this method
            // returns.
            boolean isSuccess = PermissionCheck.strictCheck(context, Manifest.permission.READ_PHONE_STATE);
            if (isSuccess) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onFail();
                }
            }
        }

    }

    /**
     * Same flow as the phone state check, applied to RECORD_AUDIO.
     */
    public static void checkAudioPermission(Context context, final PermissionCallback callback) {
        // 判断系统版本是否是6.0级以上
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionCheck.checkPermission(context, new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    Log.i("checkAudioPermission", " data size = " + data.size());
                    for(String s : data){
                        Log.i("checkAudioPermission", " data = " + s);
                    }
                    if(callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if(callback != null) {
                        callback.onFail();
                    }
                }
            }, Manifest.permission.RECORD_AUDIO);
        } else {
            boolean isSuccess = PermissionCheck.strictCheck(context, Manifest.permission.RECORD_AUDIO);
            if (isSuccess) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onFail();
                }
            }
        }

    }

    /**
     * Same flow as the phone state check, applied to CAMERA.
     */
    public static void checkCameraPermission(Context context, final PermissionCallback callback) {
        // 判断系统版本是否是6.0级以上
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionCheck.checkPermission(context, new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    Log.i("checkAudioPermission", " data size = " + data.size());
                    for(String s : data){
                        Log.i("checkAudioPermission", " data = " + s);
                    }
                    if(callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    if(callback != null) {
                        callback.onFail();
                    }
                }
            }, Manifest.permission.CAMERA);
        } else {
            boolean isSuccess = PermissionCheck.strictCheck(context, Manifest.permission.CAMERA);
            if (isSuccess) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onFail();
                }
            }
        }

    }


    /**
     * onSuccess here only means the settings page launch did not throw; it says nothing about
     * whether a permission was granted. Any exception is printed and reported through onFail.
     */
    public static void gotoSettingPage(Activity mContext, final  PermissionCallback callback) {
        try {
            PermissionCheck.launchSettingPage(mContext, REQUEST_PERMISSION);
            if(callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(callback != null) {
                callback.onFail();
            }
        }
    }

    /**
     * Asks the package manager about this app's own package name, so the result is this app's
     * grant state for the given permission.
     */
    public static boolean checkPermissionok(Context activity, String permission) {
        PackageManager pm = activity.getPackageManager();
        return pm.checkPermission(permission,activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isHasRecordPermission(Activity activity) {
        // From API 23 the package manager answer is used; on older versions the grant is probed by
        // actually starting a recording.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
           return checkPermissionok(activity,Manifest.permission.RECORD_AUDIO);
        }else{
            return isHasPermission(activity);
        }

    }

    /**
     * Tries to record from the microphone at 44100 Hz, stereo, 16-bit PCM, and treats a successful
     * start plus a positive read as granted. Every return path releases the AudioRecord first.
     */
    public static boolean isHasPermission(Context context) {

        int minBuffer = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);

        // 初始化录音
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, minBuffer);
        // If startRecording throws IllegalStateException, the exception is swallowed and the state
        // check below turns that case into false.
        try {
            audioRecord.startRecording();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        byte[] point = new byte[1024];
        // Reads one 1024-byte buffer; ERROR_INVALID_OPERATION, or a zero or negative count, means
        // no audio arrived, so the result is false.
        int readSize = audioRecord.read(point, 0, point.length);
        if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize <= 0) {
            audioRecord.release();
            return false;
        }
        // A recorder already stopped after a successful read still counts as granted; it is
        // released without calling stop.
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
            audioRecord.release();
            return true;
        }

        audioRecord.stop();
        audioRecord.release();
        return true;

    }


    /**
     * Callers subclass this to receive the outcome, and both methods must be implemented.
     */
    public static abstract class PermissionCallback {
        public abstract void onSuccess();
        public abstract void onFail();
    }

}
