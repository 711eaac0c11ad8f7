/*
 * Simulates a recorder by streaming an existing file from disk instead of capturing from the
 * microphone. start() checks that the file exists, sets isStarted, reports onStart and launches
 * LocalFileReadTask on a new thread. That thread reads fixed-size chunks and hands each one to the
 * OnRecordStatusListener until a short read or a cleared isStarted flag ends the loop. mDealType,
 * which can change while the thread runs, chooses between plain forwarding and a mode that reads
 * under RequestConfig's reqContext lock and also reports completion through
 * OnRecorderReadListener.
 */
package com.dradenor.voice.audio_source.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Process;
import android.util.Log;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class Mp3FileRecorder implements IAudioRecorder {
    private static final int DEFAULT_SAMPLING_RATE = 16000;
    private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final PCMFormat DEFAULT_AUDIO_FORMAT = PCMFormat.PCM_16BIT;
    /**
     * getBuffer rounds the chunk size up to a whole multiple of this many frames.
     */
    private static final int FRAME_COUNT = 160;
    RequestConfig mConfig;
    File mp3File;
    OnRecordStatusListener mOnRecordStatusListener;
    private static final String TAG = "Mp3FileRecorder";


    public Mp3FileRecorder(RequestConfig config, File mp3File) {
        this.mp3File = mp3File;
        this.mConfig = config;
    }

    @Override
    public void start() throws Exception {
        // The file check runs before the duplicate-start check, so a missing file throws even when
        // a read is already running.
        if (mp3File == null || !mp3File.exists()) {
            throw new Exception("evaluate file not exist!");
        }
        //防止重复调用
        if (isStarted) {
            return;
        }
        isStarted = true;
        LogUtils.printLog("voice_record_start", mConfig, TAG, System.currentTimeMillis());
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStart(true);
        }
        //启动线程
        new Thread(new LocalFileReadTask()).start();
    }


    /**
     * 读取本地文件模拟
     */
    class LocalFileReadTask implements Runnable {

        @Override
        public void run() {
            // Audio priority keeps the simulated feed close to real-time capture pacing, as a live
            // recorder thread would have.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(mp3File);
                // bufferSize is the threshold for a full read; any read shorter than it is treated
                // as the end of the file.
                final int bufferSize = getBuffer();
                while (isStarted) {
                    byte[] audioData = null;
                    int readSize = 0;
                    try {
                        // The array is larger than bufferSize, so a full read can return more than
                        // the threshold. For example, bufferSize 640 gives 2*640*1.25+7200 = 8800
                        // bytes per read.
                        audioData = new byte[(int) (2 * bufferSize * 1.25 + 7200)];
                        // mDealType is volatile and read on every pass, so setDealType takes
                        // effect on the next chunk.
                        switch (mDealType) {
                            case DEAL_TYPE_NORMAL:
                                // The listener gets only the readSize bytes that were read.
                                readSize = inputStream.read(audioData);
                                if (readSize > 0 && mOnRecordStatusListener != null) {
                                    mOnRecordStatusListener.onRecording(1, Arrays.copyOf(audioData, readSize));
                                }
                                // A short read, including -1 at end of file, ends the loop after
                                // its bytes, the file's tail, are delivered.
                                if (readSize < bufferSize) {//小于读取最小长度继续
                                    isStarted = false;
                                    if (mOnRecordStatusListener != null) {
                                        mOnRecordStatusListener.onStop();
                                    }
                                    continue;
                                }
                                break;
                            case DEAL_TYPE_WRITE_READ_ING:
                                // The last read and the isSwitchStatus flag are set inside one
                                // critical section on the shared readWriteLock.
                                synchronized (mConfig.reqContext.readWriteLock) {
                                    readSize = inputStream.read(audioData);
                                    if (readSize < bufferSize) {//小于读取最小长度，直接转换
                                        mConfig.reqContext.isSwitchStatus = true;
                                    }
                                }

                                // In this mode a short read stops the loop before the forwarding
                                // step below, so those bytes are not handed to onRecording.
                                if (readSize < bufferSize) {//小于读取最小长度继续
                                    isStarted = false;
                                    if (mOnRecordStatusListener != null) {
                                        mOnRecordStatusListener.onStop();
                                    }
                                    if (mOnRecorderReadListener != null) {//此处只用了进度，status其他没有赋值
                                        mOnRecorderReadListener.readStatus(OnRecorderReadListener.READ_STATUS_COMPLETE);
                                    }
                                    continue;
                                }

                                if (mOnRecordStatusListener != null) {
                                    mOnRecordStatusListener.onRecording(1, Arrays.copyOf(audioData, readSize));
                                }
                                break;
                        }
                    } catch (Exception e) {
                        // An exception from one read is reported and the loop goes on while
                        // isStarted is still true.
                        ExceptionReporter.report(e);
                    }
                }
            } catch (FileNotFoundException e1) {
                ExceptionReporter.report(e1);
            } finally {
                // The stream is closed in every exit path: end of file, stop(), or a failed open.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        ExceptionReporter.report(e2);
                    }
                }
            }

        }

    }

    @Override
    public void stop() {
        LogUtils.printLog("voice_record_stop", mConfig, TAG, System.currentTimeMillis());
        // Clearing the flag ends the reader thread after its current pass; the thread closes the
        // file itself.
        isStarted = false;
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStop();
        }
    }

    @Override
    public void cancel() {
        LogUtils.printLog("voice_record_cancel", mConfig, TAG, System.currentTimeMillis());
        isStarted = false;
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStop();
        }
    }

    @Override
    public boolean isRecording() {
        // This becomes false on its own once the reader hits the end of the file, not only after
        // stop() or cancel().
        return isStarted;
    }

    @Override
    public void pause() {
        //todo 实现本地mp文件的暂停逻辑

    }

    @Override
    public void setOnRecordStatusListener(OnRecordStatusListener l) {
        mOnRecordStatusListener = l;
    }

    @Override
    public void resume() {
        //todo 实现本地mp文件的继续逻辑
    }

    @Override
    public int getMaxVolume() {
        return 2000;
    }

    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    public void soundFeedWithCustomAudio(short[] data, int size) {

    }

    OnRecorderReadListener mOnRecorderReadListener;
    /**
     * Volatile because stop() and cancel() write it on the caller's thread while the reader thread
     * polls it.
     */
    volatile boolean isStarted;

    public static final int DEAL_TYPE_NORMAL = 0;
    public static final int DEAL_TYPE_WRITE_READ_ING = 1;
    /**
     * Holds DEAL_TYPE_NORMAL or DEAL_TYPE_WRITE_READ_ING; the reader's switch handles no other
     * value, so any other value makes the loop read nothing.
     */
    private volatile int mDealType = DEAL_TYPE_NORMAL;

    /**
     * Starts from the platform minimum buffer for 16 kHz mono 16-bit and rounds it up to a
     * multiple of FRAME_COUNT frames. For example, with 2 bytes per frame, 1500 bytes gives 750
     * frames; 750 % 160 = 110, so 50 frames are added, giving 800 frames, or 1600 bytes.
     */
    private int getBuffer() {
        // get the buffer size to use with this audio record
        int bufferSize = AudioRecord.getMinBufferSize(DEFAULT_SAMPLING_RATE, DEFAULT_CHANNEL_CONFIG,
                DEFAULT_AUDIO_FORMAT.getAudioFormat());
        int bytesPerFrame = DEFAULT_AUDIO_FORMAT.getBytesPerFrame();
        int frameSize = bufferSize / bytesPerFrame;
        if (frameSize % FRAME_COUNT != 0) {
            frameSize += (FRAME_COUNT - frameSize % FRAME_COUNT);
            bufferSize = frameSize * bytesPerFrame;
        }
        return bufferSize;
    }

    public void setOnRecorderReadListener(OnRecorderReadListener onRecorderReadListener, int dealType) {
        mOnRecorderReadListener = onRecorderReadListener;
        // Write-read mode needs this listener to report READ_STATUS_COMPLETE, so both are set
        // together.
        setDealType(dealType);
    }

    @Override
    public void setDealType(int dealType) {
        // mConfig must be non-null here, since logEnable is read without a check.
        mDealType = dealType;
        if (mConfig.logEnable)
            Log.d(TAG, "mDealType:" + mDealType);
    }

    public interface OnRecorderReadListener {
        int READ_STATUS_COMPLETE = 160;

        /**
         * Called once the file has been read to its end.
         */
        void readStatus(int readStatus);
    }


}
