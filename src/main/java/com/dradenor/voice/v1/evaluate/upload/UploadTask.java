/*
 * Keeps all uploader work on one background looper while other threads post commands through the
 * public methods. The constructor wraps the uploader's callback. The wrapper forwards each event
 * to whatever listener setDataCallback last set and drops heartbeat messages. On end or error it
 * marks the task finished so pending checks stop. The handler exists only once the started thread
 * has prepared its looper, so commands sent before then are silently dropped. After release, every
 * send is a no-op.
 */
package com.dradenor.voice.v1.evaluate.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

import org.json.JSONObject;

/**
 * Runs one WsUploader on its own looper thread: connect, data (what == 1, obj = byte[]), end,
 * retry, cancel and destroy are handled in the order they are posted. Once the looper runs it
 * reports onReady. After the end it checks the heartbeat every second, starting 5 s later, until
 * the uploader reports its end or an error. A retry that can't be made ends the task with the
 * uploader's last error.
 */
public class UploadTask extends HandlerThread {

    /**
     * This code is public because callers post data themselves through getHandler(), with obj set
     * to the byte chunk. The other codes are private and reached only through the send methods.
     */
    public static final int MSG_DATA = 1;
    private static final int MSG_CONNECT = 2;
    private static final int MSG_END = 3;
    private static final int MSG_RETRY = 4;
    private static final int MSG_CHECK = 5;
    private static final long FIRST_CHECK_DELAY = 5000L;
    private static final long CHECK_INTERVAL = 1000L;

    private final RequestConfig mConfig;
    private final WsUploader mUploader;
    /**
     * Volatile because it is written on the task thread in onLooperPrepared and read from caller
     * threads in send and release.
     */
    private volatile Handler mHandler;
    private volatile boolean isQuit;
    /**
     * finish() sets this flag on end, error or release. Connect and retry clear it, so checks
     * after a later end can run again.
     */
    private volatile boolean isFinished;
    private volatile IUploadResultCallBack mCallBack;
    /**
     * The last error the uploader reported, replayed when a retry cannot be made.
     */
    private volatile int mErrorCode;
    private volatile String mErrorMsg;

    public UploadTask(RequestConfig config) {
        super("UploadTask");
        mConfig = config;
        mUploader = new WsUploader(config);
        // Each forwarding method copies mCallBack into a local first, so a concurrent
        // setDataCallback(null) cannot null it between the check and the call.
        mUploader.setResultCallBack(new IUploadResultCallBack() {
            @Override
            public void onReceiveData(UploadResultData msg) {
                IUploadResultCallBack cb = mCallBack;
                if (cb != null && !isHeartbeat(msg)) {
                    cb.onReceiveData(msg);
                }
            }

            @Override
            public void onEnd(int code, String msg) {
                // finish() runs first, so queued checks are removed before the listener hears of
                // the end.
                finish();
                IUploadResultCallBack cb = mCallBack;
                if (cb != null) {
                    cb.onEnd(code, msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Stored before finishing, so a later failed MSG_RETRY reports this same code and
                // message.
                mErrorCode = code;
                mErrorMsg = msg;
                finish();
                IUploadResultCallBack cb = mCallBack;
                if (cb != null) {
                    cb.onError(code, msg);
                }
            }

            @Override
            public void onReady(int code, String msg) {
                IUploadResultCallBack cb = mCallBack;
                if (cb != null) {
                    cb.onReady(code, msg);
                }
            }

            @Override
            public void onConnecting() {
                IUploadResultCallBack cb = mCallBack;
                if (cb != null) {
                    cb.onConnecting();
                }
            }

            @Override
            public void onOpen() {
                IUploadResultCallBack cb = mCallBack;
                if (cb != null) {
                    cb.onOpen();
                }
            }

            @Override
            public void onClosing(int code, String msg) {
                IUploadResultCallBack cb = mCallBack;
                if (cb != null) {
                    cb.onClosing(code, msg);
                }
            }

            @Override
            public void onClosed(int code, String msg) {
                IUploadResultCallBack cb = mCallBack;
                if (cb != null) {
                    cb.onClosed(code, msg);
                }
            }

            @Override
            public void onSendData() {
                IUploadResultCallBack cb = mCallBack;
                if (cb != null) {
                    cb.onSendData();
                }
            }
        });
    }

    public void setDataCallback(IUploadResultCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * null until the looper runs.
     */
    public Handler getHandler() {
        return mHandler;
    }

    public boolean isQuit() {
        return isQuit;
    }

    @Override
    protected void onLooperPrepared() {
        // Exceptions from any command are reported and swallowed, so one failing command does not
        // end the looper thread.
        mHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    handle(msg);
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                }
            }
        };
        // The listener hears onReady(0, "") only if setDataCallback ran before the looper started;
        // a listener set later misses it.
        IUploadResultCallBack cb = mCallBack;
        if (cb != null) {
            cb.onReady(0, "");
        }
    }

    private void handle(Message msg) {
        switch (msg.what) {
            case MSG_DATA:
                if (msg.obj instanceof byte[]) {
                    // Only a chunk arriving while the field is still 0 sets it. Later chunks, and
                    // chunks of later sessions on the same config, leave it unchanged.
                    if (mConfig.firstSendDataTime == 0) {
                        mConfig.firstSendDataTime = System.currentTimeMillis();
                    }
                    mUploader.addDataWrapper((byte[]) msg.obj);
                }
                break;
            case MSG_CONNECT:
                // Cleared so a finish left over from an earlier session does not cut short the
                // checks scheduled after the next end.
                isFinished = false;
                mUploader.connect();
                break;
            case MSG_END:
                mUploader.end();
                mHandler.sendEmptyMessageDelayed(MSG_CHECK, FIRST_CHECK_DELAY);
                break;
            case MSG_RETRY:
                isFinished = false;
                if (!mUploader.errorRetryUpload()) {
                    // If no error was ever stored, this reports code 0 and a null message.
                    mUploader.getResultCallBack().onError(mErrorCode, mErrorMsg);
                }
                break;
            case MSG_CHECK:
                // connectCheck may end or fail the session and set isFinished, so the flag is
                // tested again before the next check is scheduled.
                if (!isFinished) {
                    mUploader.connectCheck();
                    if (!isFinished) {
                        mHandler.sendEmptyMessageDelayed(MSG_CHECK, CHECK_INTERVAL);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callable from any thread. Removing MSG_CHECK clears a queued check, and the flag stops a
     * check that is already running from rescheduling.
     */
    private void finish() {
        isFinished = true;
        Handler handler = mHandler;
        if (handler != null) {
            handler.removeMessages(MSG_CHECK);
        }
    }

    private boolean isHeartbeat(UploadResultData msg) {
        // In V2 mode nothing counts as a heartbeat, and null or non-JSON messages are forwarded.
        // For example, {"type":"HEARTBEAT"} is dropped and {"type":"result"} passes through.
        if (mConfig.zybRequestConfig.isSelectV2() || msg == null || msg.rawMsg == null) {
            return false;
        }
        try {
            return "HEARTBEAT".equals(new JSONObject(msg.rawMsg).optString("type"));
        } catch (Exception e) {
            return false;
        }
    }

    private void send(int what) {
        Handler handler = mHandler;
        if (handler != null && !isQuit) {
            handler.sendEmptyMessage(what);
        }
    }

    public void sendConnectMsg() {
        send(MSG_CONNECT);
    }

    public void sendEndMsg() {
        send(MSG_END);
    }

    public void sendRetryUploadMsg() {
        send(MSG_RETRY);
    }

    public void cancel() {
        release(true);
    }

    public void destroyVoice() {
        release(false);
    }

    /**
     * Drops what is still queued, closes the socket on the task's thread and ends the looper.
     */
    private void release(final boolean cancel) {
        // Only the first call of cancel or destroyVoice acts.
        if (isQuit) {
            return;
        }
        isQuit = true;
        finish();
        Handler handler = mHandler;
        // In this path the uploader is neither cancelled nor destroyed.
        if (handler == null) {
            quit();
            return;
        }
        // Drops queued data, end, retry and check messages, so the posted runnable is the last
        // thing the uploader sees. That runnable closes the uploader and then quits on the same
        // thread.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancel) {
                    mUploader.cancel();
                } else {
                    mUploader.destroy();
                }
                quit();
            }
        });
    }
}
