/*
 * Runs a HandlerThread that passes queued PCM chunks to encoders. The constructor opens the output
 * file, sizes one shared MP3 buffer, and picks an online MP3 encoder, a local encoder, or both
 * from the config mode. start initializes the online encoder and only then creates the
 * StopHandler, so messages sent before start are dropped. Producers call addTask and
 * sendProcessDataMsg, and the handler thread removes tasks in order and gives each one to the
 * encoders with the same buffer, listener and file stream. Stop drains the queue before flushing,
 * cancel discards pending messages and flushes at once, and both end by quitting the looper.
 */
package com.dradenor.voice.audio_source.recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dradenor.voice.audio_source.encode.IRecordEncoder;
import com.dradenor.voice.audio_source.encode.LocalRecordEncoder;
import com.dradenor.voice.audio_source.encode.Mp3RecordEncoder;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 录音数据编码线程
 */
public class DataEncodeThread extends HandlerThread implements
        AudioRecord.OnRecordPositionUpdateListener {

    private static final String TAG = "DataEncodeThread";
    /**
     * Synchronized because the feeding thread adds tasks while the handler thread removes them.
     */
    private List<DataTask> mTasks = Collections.synchronizedList(new ArrayList<DataTask>());
    private StopHandler mHandler;
    private FileOutputStream mFileOutputStream;
    private IRecordEncoder mOnLineIRecordEncoder;    //MP3
    private IRecordEncoder mNativeIRecordEncoder;    //LOCAL
    private volatile boolean isEncoderReady;
    private RequestConfig mConfig;
    private byte[] mMp3Buffer;
    private OnRecordStatusListener mOnRecordStatusListener;

    /**
     * Constructor
     *
     * @param bufferSize encoded data of buffer size.
     */
    public DataEncodeThread(File file, int bufferSize, RequestConfig config) throws Exception {
        super(TAG);
        mConfig = config;
        if (config.recordConfig.isAppendRecordFile()) {
            mFileOutputStream = new FileOutputStream(file, true);
        } else {
            mFileOutputStream = new FileOutputStream(file);
        }
        // Example: a 1280-byte minimum buffer gives 7200 + 1280 * 2 * 1.25 = 10400 bytes; every
        // encoder call and the final flush reuse this one array.
        mMp3Buffer = new byte[(int) (7200 + (bufferSize * 2 * 1.25))];

        // Online mode creates only the MP3 encoder. Native mode creates the local encoder only for
        // the recorder source, and otherwise neither. Any other mode gets the MP3 encoder plus,
        // for the recorder source, the local one.
        if (VoiceUtils.isZybOnlineMode(config)) {//ONLINE模式
            mOnLineIRecordEncoder = new Mp3RecordEncoder(mConfig);
        } else if (VoiceUtils.isZybNativeMode(config)) {//local模式
            if (mConfig.recordConfig.sourceTpe == Constant.SourceTypeEnum.RECORDER) {
                mNativeIRecordEncoder = new LocalRecordEncoder();
            }
        } else {
            // 默认在线模式
            mOnLineIRecordEncoder = new Mp3RecordEncoder(mConfig);
            // 再加上local模式
            if (mConfig.recordConfig.sourceTpe == Constant.SourceTypeEnum.RECORDER) {
                mNativeIRecordEncoder = new LocalRecordEncoder();
            }
        }
        isEncoderReady = true;
    }

    public void setOnRecordStatusListener(OnRecordStatusListener l) {
        mOnRecordStatusListener = l;
    }


    public void setEncodeDealType(int type) {
        if (mHandler == null) {
            return;
        }
        Message message = new Message();
        message.what = PROCESS_DEAL_TYPE;
        message.arg1 = type;
        // Sent at the front of the queue so the new type applies before data messages already
        // waiting; this is ignored if start has not run.
        mHandler.sendMessageAtFrontOfQueue(message);
    }

    /**
     * Start and initial lame.
     */
    @Override
    public synchronized void start() {
        if (mOnLineIRecordEncoder != null) {
            // The encoder is initialized before the looper runs, so the first data message finds
            // it ready.
            mOnLineIRecordEncoder.startEncode((int) mConfig.recordConfig.sampleRate);
        }
        super.start();
        // HandlerThread.getLooper waits until the new thread has a looper, so mHandler is set
        // before start returns.
        mHandler = new StopHandler(getLooper(), this);
    }

    public final static int PROCESS_STOP = 1;
    public final static int PROCESS_DATA = 4;
    public final static int PROCESS_CANCEL = 5;
    public final static int PROCESS_DEAL_TYPE = 6;

    private static class StopHandler extends Handler {
        private DataEncodeThread encodeThread;

        public StopHandler(Looper looper, DataEncodeThread encodeThread) {
            super(looper);
            this.encodeThread = encodeThread;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROCESS_CANCEL) {
                // Cancel drops every pending message, a queued stop included; tasks still in
                // mTasks are never encoded.
                removeCallbacksAndMessages(null);
                // Flush all data to output mp3 file.
                encodeThread.flushAndRelease();
                getLooper().quit();
            } else if (msg.what == PROCESS_DATA) {
                // Runs until a call returns 0, either because mTasks is empty or because an
                // encoder reported a failure; the next data message resumes with the remaining
                // tasks.
                while (encodeThread.processData() > 0) {

                }
            } else if (msg.what == PROCESS_STOP) {
                // Unlike the data loop, this continues past a failed chunk while tasks remain, so
                // every queued chunk is tried before the flush.
                while (encodeThread.processData() > 0 || !encodeThread.mTasks.isEmpty()) {

                }
                removeCallbacksAndMessages(null);
                // Flush all data to output mp3 file.
                encodeThread.flushAndRelease();
                getLooper().quit();
            } else if (msg.what == PROCESS_DEAL_TYPE) {
                if (encodeThread.mConfig.logEnable) {
                    Log.d(TAG, "msg.what is PROCESS_DEAL_TYPE");
                }
                // Only the online encoder takes a deal type.
                if (encodeThread.mOnLineIRecordEncoder != null) {
                    encodeThread.mOnLineIRecordEncoder.setDealType(msg.arg1);
                }
            }
        }
    }

    public void sendProcessDataMsg() {
        if (mHandler == null) {
            return;
        }
        mHandler.sendEmptyMessage(PROCESS_DATA);
    }

    public void sendStopMessage() {
        if (mHandler == null) {
            return;
        }
        mHandler.sendEmptyMessage(PROCESS_STOP);
    }

    public void sendCancelMessage() {
        if (mHandler == null) {
            return;
        }
        mHandler.sendEmptyMessage(PROCESS_CANCEL);
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        // Encodes at most one task per notification.
        processData();

    }


    /**
     * Removes at most one task per call, so callers loop; returns the encoder's byte count, or 0
     * when the list is empty.
     */
    private int processData() {
        if (!isEncoderReady) {
            return 1;
        }
        List<DataTask> tasks = mTasks;
        int encodedSize = 0;
        if (tasks.size() > 0) {
            DataTask dataTask = tasks.remove(0);
            // When both encoders exist, each gets the same task, online first, and the online size
            // wins when positive. Example: online 0 after a failure and native 320 gives 320.
            if (mOnLineIRecordEncoder != null && mNativeIRecordEncoder != null) {
                // 在线模式和本地模式同时存在的情况
                encodedSize = mOnLineIRecordEncoder.processData(dataTask, mMp3Buffer, mOnRecordStatusListener, mFileOutputStream);
                // local模式进行音频和数据写入操作
                int nativeSize = mNativeIRecordEncoder.processData(dataTask, mMp3Buffer, mOnRecordStatusListener, mFileOutputStream);
                encodedSize = encodedSize > 0 ? encodedSize : nativeSize;
            } else if (mOnLineIRecordEncoder != null) {//ONLINE模式
                encodedSize = mOnLineIRecordEncoder.processData(dataTask, mMp3Buffer, mOnRecordStatusListener, mFileOutputStream);
            } else if (mNativeIRecordEncoder != null) {//LOCAL模式
                encodedSize = mNativeIRecordEncoder.processData(dataTask, mMp3Buffer, mOnRecordStatusListener, mFileOutputStream);
            }
        }
        return encodedSize;
    }


    public void addTask(short[] rawData, int readSize) {
        // DataTask clones the array, so the caller can reuse its buffer once this returns.
        DataTask dataTask = new DataTask(rawData, readSize);
        mTasks.add(dataTask);
    }

    private void flushAndRelease() {
        if (!isEncoderReady) {
            return;
        }
        // Only the online encoder is flushed and closed; the file stream is closed here on every
        // path. onStop is reported even when no encoder exists.
        if (mOnLineIRecordEncoder != null) {
            mOnLineIRecordEncoder.endEncode(mMp3Buffer, mOnRecordStatusListener, mFileOutputStream);
        }
        try {
            mFileOutputStream.close();
        } catch (IOException e) {
            Log.e(TAG, "close output stream failed", e);
        }
        if (null != mOnRecordStatusListener) {
            // Called on the handler thread, after the file is closed.
            mOnRecordStatusListener.onStop();
        }
    }

    /**
     * Holds one chunk: a private copy of the samples and the read size passed with them, which
     * encoders use in place of the array length.
     */
    public class DataTask {
        private short[] rawData;
        private int readSize;

        public DataTask(short[] data, int size) {
            this.rawData = data.clone();
            this.readSize = size;
        }

        public short[] getData() {
            return rawData;
        }

        public int getReadSize() {
            return readSize;
        }
    }

}
