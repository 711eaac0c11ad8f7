/*
 * Captures microphone PCM through AudioRecord and passes each buffer to a DataEncodeThread that
 * writes the record file. start() builds the AudioRecord and the encode thread, starts capture,
 * and runs a reader thread. That thread reads PCM while mIsRecording is set, feeds the encoder,
 * and throttles volume callbacks. When capture ends, it releases the AudioRecord and sends the
 * encoder a stop or cancel message. The class is also the encoder's OnRecordStatusListener and
 * relays every event to the outer listener set by setOnRecordStatusListener. stop(), cancel(),
 * pause() and resume() only flip volatile flags and stop or restart the AudioRecord; the reader
 * thread acts on the flags.
 */
package com.dradenor.voice.audio_source.recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Process;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.utils.LogUtils;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.io.File;

public class Pcm2Mp3Recorder implements IAudioRecorder, OnRecordStatusListener {

    private static final String TAG = "Pcm2Mp3Recorder";
    private int mSampleRate = 16000;
    private int mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    private PCMFormat mSampleBytes = PCMFormat.PCM_16BIT;
    /**
     * The default of 1600 frames is 100 ms at 16 kHz; the constructor recomputes it as sampleRate
     * / 10 from the config.
     */
    private int mFrameCount = 1600;
    private short[] mPCMBuffer;
    private File mRecordFile;
    private AudioRecord mAudioRecord = null;
    private int mVolume;
    /**
     * Written by stop() and cancel() on the caller's thread and polled by the reader thread, hence
     * volatile.
     */
    private volatile boolean mIsRecording;
    private OnRecordStatusListener mOnRecordStatusListener;
    private DataEncodeThread mEncodeThread;
    private int mBufferSize;
    RequestConfig mConfig;

    /**
     * False while paused: the reader loop keeps running but skips reads until resume() sets it
     * again.
     */
    private volatile boolean mIsResumeRecording;
    private long mPreOnVolumeTime;

    /**
     * Tells the reader thread whether to finish the encoder with a cancel or a stop message once
     * the loop ends.
     */
    private volatile boolean canceled;

    /**
     * Records with a default config: 16 kHz mono 16-bit from the microphone, to an mp3 file.
     */
    public Pcm2Mp3Recorder(File recordFile) {
        this(recordFile, new RequestConfig(null));
    }

    public Pcm2Mp3Recorder(File recordFile, RequestConfig config) {
        mRecordFile = recordFile;
        mConfig = config;
        if (mConfig != null) {
            // A sampleBytes of 1 selects 8-bit PCM and anything else selects 16-bit; a channel of
            // 2 selects stereo and anything else selects mono.
            mSampleRate = (int)mConfig.recordConfig.sampleRate;
            mFrameCount = mSampleRate / 10;
            mSampleBytes = mConfig.recordConfig.sampleBytes == 1 ? PCMFormat.PCM_8BIT : PCMFormat.PCM_16BIT;
            mChannelConfig = mConfig.recordConfig.channel == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        }
    }

    public Pcm2Mp3Recorder setRecordFile(File recordFile) {
        mRecordFile = recordFile;
        return this;
    }

    public OnRecordStatusListener getOnRecordStatusListener() {
        return mOnRecordStatusListener;
    }

    /**
     * 录音进度监听
     * <p>
     * 基类中被回调的部分方法位于子线程中
     */
    @Override
    public void setOnRecordStatusListener(OnRecordStatusListener l) {
        mOnRecordStatusListener = l;
    }

    @Override
    public void start() throws Exception {
        // A second start() while recording returns without creating another AudioRecord or reader
        // thread.
        if (mIsRecording) {
            return;
        }
        LogUtils.printLog("voice_record_start", mConfig, TAG, System.currentTimeMillis());
        mIsRecording = true;
        mIsResumeRecording = true;
        canceled = false;

        // If setup fails, the flag is reset and any half-built AudioRecord is released before the
        // exception is rethrown, so start() can be called again.
        try {
            initAudioRecorder();
        } catch (Exception e) {
            mIsRecording = false;
            releaseAudioRecord();
            throw e;
        }
        mConfig.setRecordStartTime(System.currentTimeMillis());
        try {
            mAudioRecord.startRecording();
            // Handler() binds to the calling thread's Looper, so onStart(true) is posted there 400
            // ms after capture begins.
            new Handler().postDelayed(() -> onStart(true), 400);
        } catch (Exception e) {
            mIsRecording = false;
            releaseAudioRecord();
            // The encode thread was already started in initAudioRecorder, so it must be cancelled
            // when capture fails to start.
            mEncodeThread.sendCancelMessage();
            onStart(false);
            throw new IllegalStateException("startRecording() called on an "
                + "uninitialized AudioRecord.");
        }

        new Thread() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                while (mIsRecording) {
                    // While paused, the loop keeps polling the flags without reading.
                    if (mIsResumeRecording) {
                        int size = mAudioRecord.read(mPCMBuffer, 0, mBufferSize);
                        if (size > 0) {
                            mEncodeThread.addTask(mPCMBuffer, size);
                            mVolume = VoiceUtils.calculateRealVolume(mPCMBuffer, size);
                            calVolume(mVolume);
                        } else {
                            // Locks on the recorder so this map write is serialized with the
                            // synchronized stop() and releaseAudioRecord().
                            synchronized (Pcm2Mp3Recorder.this) {
                                mConfig.errorInfoMap.put(Constant.KEY_AUDIO_READ_SIZE, size + "");
                            }
                        }
                    }
                }
                // The AudioRecord is released only here, after the loop ends, so stop() and
                // cancel() never free it while read() is still using it.
                releaseAudioRecord();

                if (canceled) {
                    mEncodeThread.sendCancelMessage();
                } else {
                    //发送结束信息到编码线程
                    mEncodeThread.sendStopMessage();
                }
            }

        }.start();
    }

    /**
     * stop() and release() sit in separate try blocks, so release still runs if stop throws.
     * Setting the field to null makes later calls do nothing.
     */
    private synchronized void releaseAudioRecord() {
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
            try {
                mAudioRecord.release();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
            mAudioRecord = null;
        }
    }

    /**
     * 计算音量并通知监听者
     *
     * @param volume 音量
     */
    private void calVolume(int volume) {
        if (mConfig == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // mPreOnVolumeTime starts at 0, so the first buffer always reports. After that, a 100 ms
        // refresh time lets at most one onVolume through per 100 ms.
        if (now - mPreOnVolumeTime > mConfig.recordConfig.getVolumeRefreshTime()) {
            onVolume(VoiceUtils.calVolume(volume, getMaxVolume()));
            mPreOnVolumeTime = now;
        }
    }

    public int getRealVolume() {
        return mVolume;
    }


    @Override
    public int getVolume() {
        // Clamps the raw level to getMaxVolume: 2500 is reported as 2000.
        if (mVolume >= getMaxVolume()) {
            return getMaxVolume();
        }
        return mVolume;
    }

    @Override
    public int getMaxVolume() {
        return 2000;
    }

    @Override
    public void soundFeedWithCustomAudio(short[] data, int size) {

    }

    @Override
    public synchronized void stop() {
        LogUtils.printLog("voice_record_stop", mConfig, TAG, System.currentTimeMillis());
        // Only the flag and the device are stopped here; the reader thread then releases the
        // AudioRecord and sends the encoder its stop message.
        mIsRecording = false;
        if (mAudioRecord != null) {
            try {
                mConfig.setRecordStopTime(System.currentTimeMillis());
                mAudioRecord.stop();
            } catch (Exception e) {
                ExceptionReporter.report(e);
                if (mOnRecordStatusListener != null) {
                    mOnRecordStatusListener.onError(15,
                        "Pcm2Mp3Recorder,结束录音失败,msg = " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void cancel() {
        LogUtils.printLog("voice_record_cancel", mConfig, TAG, System.currentTimeMillis());
        // canceled is written before the volatile mIsRecording, so a reader that sees the loop end
        // also sees canceled and sends the cancel message.
        canceled = true;
        mIsRecording = false;
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
    }

    @Override
    public void resume() {
        LogUtils.printLog("voice_record_resume", mConfig, TAG, System.currentTimeMillis());
        mIsResumeRecording = true;

        if (mAudioRecord != null) {
            try {
                // Capture restarts on the same AudioRecord that pause() stopped; it is not
                // rebuilt.
                mAudioRecord.startRecording();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
        onResume();
    }

    @Override
    public void pause() {
        LogUtils.printLog("voice_record_pause", mConfig, TAG, System.currentTimeMillis());
        mIsResumeRecording = false;
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
        onPause();
    }

    /**
     * 录音状态，包含暂停和恢复状态过滤
     */
    @Override
    public boolean isRecording() {
        // Reports false while paused, even though the reader thread is still alive.
        return mIsRecording && mIsResumeRecording;
    }

    @Override
    public void onStart(boolean success) {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStart(success);
        }
    }

    @Override
    public void onStop() {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onStop();
        }
    }

    /**
     * 音频采集及存储相关初始化
     */
    private void initAudioRecorder() throws Exception {
        // Rounds the minimum buffer up to a multiple of mFrameCount frames. For example, at 16 kHz
        // with mFrameCount 1600 and 2 bytes per frame, 1280 bytes is 640 frames; 640 % 1600 = 640,
        // so 960 frames are added, giving 1600 frames, or 3200 bytes.
        mBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mSampleBytes.getAudioFormat());
        int bytesPerFrame = mSampleBytes.getBytesPerFrame();
        int frameSize = mBufferSize / bytesPerFrame;
        if (frameSize % mFrameCount != 0) {
            frameSize += (mFrameCount - frameSize % mFrameCount);
            mBufferSize = frameSize * bytesPerFrame;
        }
        mAudioRecord = new AudioRecord(mConfig.recordConfig.audioSource, mSampleRate,
            mChannelConfig, mSampleBytes.getAudioFormat(), mBufferSize);
        // If VOICE_COMMUNICATION cannot initialize, the recorder is rebuilt on MIC. The config is
        // changed too, so later starts with this config use MIC directly.
        if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED && mConfig.recordConfig.audioSource == MediaRecorder.AudioSource.VOICE_COMMUNICATION) {
            releaseAudioRecord();
            mConfig.recordConfig.audioSource = MediaRecorder.AudioSource.MIC;
            mAudioRecord = new AudioRecord(mConfig.recordConfig.audioSource, mSampleRate,
                mChannelConfig, mSampleBytes.getAudioFormat(), mBufferSize);
        }

        mPCMBuffer = new short[mBufferSize];
        if (mConfig.recordConfig.isenableAEC) {
            initAEC();
        }

        // The encoder gets this object as its listener, so its callbacks come back through
        // onRecording, onError and the other methods below and are forwarded outward.
        mEncodeThread = new DataEncodeThread(mRecordFile, mBufferSize, mConfig);
        mEncodeThread.setOnRecordStatusListener(this);
        mEncodeThread.start();

        // Position notifications every mFrameCount frames go to the encode thread on its own
        // handler.
        mAudioRecord.setRecordPositionUpdateListener(mEncodeThread, mEncodeThread.getHandler());
        mAudioRecord.setPositionNotificationPeriod(mFrameCount);
    }

    @Override
    public void setDealType(int dealType) {
        // The encode thread exists only after start(), so a deal type set before start() is
        // dropped.
        if (mEncodeThread != null) {
            mEncodeThread.setEncodeDealType(dealType);
        }
    }

    private void initAEC() {
        //软件消除回音
        AudioManager am = (AudioManager)mConfig.context.getSystemService(Context.AUDIO_SERVICE);
        // Communication mode together with the speakerphone is how this class enables echo
        // cancellation when isenableAEC is set.
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        am.setSpeakerphoneOn(true);

    }

    @Override
    public void onRecording(int status, byte[] audioData) {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onRecording(status, audioData);
        }
    }

    @Override
    public void onVolume(int volume) {
        // The volume is handed to the listener through VoiceUtils.checkRunOnMainThread, not
        // invoked directly on the reader thread.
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
    public void onResume() {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onPause();
        }
    }

    @Override
    public void onError(int type, String info) {
        if (mOnRecordStatusListener != null) {
            mOnRecordStatusListener.onError(type, info);
        }
    }


}
