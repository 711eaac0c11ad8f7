/*
 * Takes PCM chunks pushed by the caller through soundFeedWithCustomAudio, queues them on a
 * DataEncodeThread for encoding, and works out a throttled volume value. start creates and starts
 * the encode thread; chunks fed before start, or after stop or cancel, are ignored. stop and
 * cancel only post a message to the encode thread, which later flushes and reports onStop. The
 * class is itself the encode thread's OnRecordStatusListener, so callbacks pass through it to the
 * listener given to setOnRecordStatusListener. The volatile recording flag makes repeated start,
 * stop and cancel calls return without effect.
 */
package com.dradenor.voice.audio_source.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.io.File;

public class CustomAudioRecorder implements IAudioRecorder, OnRecordStatusListener {
    private static final String TAG = "CustomAudioRecorder";
    private volatile boolean mIsRecording;
    RequestConfig config;
    /**
     * Wall-clock time of the last onVolume callback; starts at 0, so the first chunk always
     * triggers one.
     */
    private long mPreOnVolumeTime;

    /**
     * 录音数据编码数据线程
     */
    private DataEncodeThread mEncodeThread;
    /**
     * 文件缓存句柄
     */
    private File mRecordFile;
    /**
     * 当前录音音量
     */
    private int mVolume;
    /**
     * These defaults hold only when config is null; otherwise sample rate, sample width and
     * channel layout come from recordConfig.
     */
    private int mSampleRate = 16000;
    private int mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    private PCMFormat mSampleBytes = PCMFormat.PCM_16BIT;
    private int mBufferSize;
    private OnRecordStatusListener mOnRecordStatusListener;


    public CustomAudioRecorder(File rawfile, RequestConfig config) {
        this.config = config;
        mRecordFile = rawfile;
        if (config != null) {
            mSampleRate = (int) config.recordConfig.sampleRate;
            // Any sampleBytes other than 1 means 16-bit, and any channel count other than 2 means
            // mono.
            if (config.recordConfig.sampleBytes == 1) {
                mSampleBytes = PCMFormat.PCM_8BIT;
            } else {
                mSampleBytes = PCMFormat.PCM_16BIT;
            }
            if (config.recordConfig.channel == 2) {
                mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
            } else {
                mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
            }
        }
    }

    @Override
    public void start() throws Exception {

        if (mIsRecording) {
            return;
        }
        LogUtils.printLog("voice_record_start", config, TAG, System.currentTimeMillis());
        mIsRecording = true;
        // The platform minimum buffer for this format; DataEncodeThread sizes its shared MP3
        // buffer from it.
        mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig,
                mSampleBytes.getAudioFormat());
        // If the thread constructor throws, for example when the output file cannot be opened, the
        // flag is cleared so start can be retried, and the exception propagates.
        try {
            mEncodeThread = new DataEncodeThread(mRecordFile, mBufferSize, config);
        } catch (Exception e) {
            mIsRecording = false;
            throw e;
        }
        mEncodeThread.setOnRecordStatusListener(this);
        mEncodeThread.start();
        // Reported on the caller's thread before any chunk is encoded.
        onStart(true);
    }

    @Override
    public void soundFeedWithCustomAudio(short[] rawData, int readSize) {
        if (!mIsRecording) {
            return;
        }
        if (mEncodeThread != null) {
            // The chunk is queued first and a data message then wakes the handler thread, so it
            // finds the chunk waiting.
            mEncodeThread.addTask(rawData, readSize);
            mEncodeThread.sendProcessDataMsg();
        }
        // Volume is computed on the feeding thread from the raw samples, independent of encoding.
        mVolume = VoiceUtils.calculateRealVolume(rawData, readSize);
        calVolume(mVolume);
    }

    private void calVolume(int v) {
        if (config == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Example: with a 100 ms refresh time and chunks every 40 ms after a callback at t=0, 40
        // and 80 are skipped and 120 fires, so roughly every third chunk.
        if (currentTime - mPreOnVolumeTime > config.recordConfig.getVolumeRefreshTime()) {
            // 2000 is the same cap that getVolume and getMaxVolume use.
            int volume = VoiceUtils.calVolume(v, 2000);
            onVolume(volume);
            mPreOnVolumeTime = currentTime;
        }
    }

    @Override
    public void setDealType(int type) {
        if (mEncodeThread != null) {
            // The encode thread posts this at the front of its queue, so it applies before chunks
            // already waiting.
            mEncodeThread.setEncodeDealType(type);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {


    }

    @Override
    public void stop() {
        if (!mIsRecording) {
            return;
        }
        LogUtils.printLog("voice_record_stop", config, TAG, System.currentTimeMillis());
        // Clearing the flag first makes later feeds return early while the encode thread drains
        // what is already queued.
        mIsRecording = false;
        if (mEncodeThread != null) {
            mEncodeThread.sendStopMessage();
        }
    }

    @Override
    public void cancel() {

        if (!mIsRecording) {
            return;
        }
        LogUtils.printLog("voice_record_cancel", config, TAG, System.currentTimeMillis());
        // Cancel differs from stop only in the message sent; the encode thread discards pending
        // messages instead of draining them.
        mIsRecording = false;
        if (mEncodeThread != null) {
            mEncodeThread.sendCancelMessage();
        }
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    public int getVolume() {
        // Clamped so callers never see more than getMaxVolume.
        if (this.mVolume >= 2000) {
            return 2000;
        }
        return this.mVolume;
    }

    @Override
    public int getMaxVolume() {
        return 2000;
    }



    @Override
    public void setOnRecordStatusListener(OnRecordStatusListener l) {
        mOnRecordStatusListener = l;
    }

    @Override
    public void onStart(boolean b) {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStart(b);
        }
    }

    @Override
    public void onRecording(int type, byte[] bytes) {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onRecording(type, bytes);
        }
    }

    @Override
    public void onVolume(final int volume) {
        // Only volume goes through checkRunOnMainThread; onRecording and onStop are forwarded on
        // the encode thread that calls them.
        VoiceUtils.checkRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mOnRecordStatusListener != null) {
                    mOnRecordStatusListener.onVolume(volume);
                }
            }
        });
    }

    @Override
    public void onStop() {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStop();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {


    }

    @Override
    public void onError(int type, String msg) {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onError(type, msg);
        }
    }


}
