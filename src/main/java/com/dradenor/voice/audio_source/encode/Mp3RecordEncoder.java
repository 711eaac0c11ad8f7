/*
 * Encodes PCM chunks to MP3 with a LameCoder and hands each encoded chunk to a status listener and
 * a file stream. startEncode initializes the coder and resets the chunk counter, processData then
 * runs once per chunk, and endEncode flushes the coder's tail and closes it. The volatile deal
 * type, which can be set from another thread, picks the path for each chunk. In the normal path
 * every chunk goes to both the listener and the file. In the write-read path file writes lock on
 * the request context's readWriteLock, and while the context's switch flag is set, listener output
 * is held in memory and replayed once the flag clears. Coder failures are recorded in the config's
 * error map, not thrown.
 */
package com.dradenor.voice.audio_source.encode;

import com.brivolix.lame.LameCoder;
import com.brivolix.lame.LameCoderFactory;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.audio_source.recorder.DataEncodeThread;
import com.dradenor.voice.audio_source.recorder.OnRecordStatusListener;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.upload.UploadDataWrapper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Mp3RecordEncoder implements IRecordEncoder {

    private static final int DEFAULT_LAME_IN_CHANNEL = 1;
    private static final int DEFAULT_LAME_MP3_QUALITY = 7;
    private static final int DEFAULT_LAME_MP3_BIT_RATE = 64;
    /**
     * Cap on cached chunks while the switch flag is set; once the list grows past 100 entries it
     * is emptied entirely, not trimmed.
     */
    private static final int MEMORY_CACHE_LIST_SIZE = 100;


    public static final int DEAL_TYPE_NORMAL = 0;
    public static final int DEAL_TYPE_WRITE_READ_ING = 1;
    private static final String TAG = "Mp3RecordEncoder";


    private int mAddLen;
    /**
     * Counts chunks delivered to the listener; endEncode sends the flushed tail to the listener
     * only when this is above zero.
     */
    private int mProcessDataCount = 0;
    /**
     * Encoded chunks held back from the listener while the request context's switch flag is set.
     */
    private List<UploadDataWrapper> mListDataCahce = new LinkedList<>();
    private RequestConfig mConfig;

    private volatile int mDealType = DEAL_TYPE_NORMAL;

    private LameCoder mLameCoder = LameCoderFactory.create();

    public Mp3RecordEncoder(RequestConfig config) {
        mConfig = config;
    }

    @Override
    public void setDealType(int dealType) {
        mDealType = dealType;
    }

    @Override
    public void startEncode(int sample) {
        mLameCoder.init(sample, DEFAULT_LAME_IN_CHANNEL, sample, DEFAULT_LAME_MP3_BIT_RATE,
                DEFAULT_LAME_MP3_QUALITY);
        // Resetting here makes each startEncode/endEncode pair independent for the tail check in
        // endEncode.
        mProcessDataCount = 0;
    }

    @Override
    public int processData(DataEncodeThread.DataTask dataTask, byte[] mp3Buffer,
                           OnRecordStatusListener onRecordStatusListener, FileOutputStream fos) {
        short[] rawData = dataTask.getData();
        int readSize = dataTask.getReadSize();
        // The same array is passed for both channel arguments; a positive result is the number of
        // MP3 bytes placed in mp3Buffer, and zero or below takes the failure branch.
        int encodedSize = mLameCoder.encode(rawData, rawData, readSize, mp3Buffer);
        if (encodedSize > 0) {
            // A separate copy goes to the listener and the cache because mp3Buffer is overwritten
            // by the next chunk.
            byte[] bytes = Arrays.copyOf(mp3Buffer, encodedSize);
            // Read once into a local, so a setDealType call from another thread cannot switch
            // paths halfway through a chunk.
            int dealType = mDealType;
            if (dealType == DEAL_TYPE_NORMAL) {
                onRecordStatusListener.onRecording(1, bytes);
                mProcessDataCount++;
                try {
                    // The chunk is already counted and sent to the listener, so a failed write is
                    // only reported.
                    fos.write(mp3Buffer, 0, encodedSize);
                } catch (IOException e) {
                    ExceptionReporter.report(e);
                }
            } else if (dealType == DEAL_TYPE_WRITE_READ_ING) {
                try {
                    // Holding the context lock serializes this write with any other block
                    // synchronized on that lock object.
                    synchronized (mConfig.reqContext.readWriteLock) {
                        fos.write(mp3Buffer, 0, encodedSize);
                    }
                    if (mConfig.reqContext.isSwitchStatus) {
                        UploadDataWrapper uploadData = new UploadDataWrapper();
                        uploadData.setBytes(bytes);
                        uploadData.setTextMsg(false);
                        mListDataCahce.add(uploadData);
                        // Example: the 101st cached chunk makes the size 101, which discards all
                        // cached audio, including that chunk.
                        if (mListDataCahce.size() > MEMORY_CACHE_LIST_SIZE) {
                            mListDataCahce.clear();
                        }
                    } else {
                        // Once the flag is off, cached chunks are sent oldest first, then the
                        // current one, so the listener keeps encode order; replayed chunks do not
                        // add to mProcessDataCount.
                        if (mListDataCahce.size() > 0) {
                            while (mListDataCahce.size() > 0) {
                                UploadDataWrapper uploadData = mListDataCahce.remove(0);
                                onRecordStatusListener.onRecording(1,
                                        uploadData.getBytes());
                            }
                        }
                        onRecordStatusListener.onRecording(1, bytes);
                        mProcessDataCount++;
                    }
                } catch (IOException e) {
                    ExceptionReporter.report(e);
                }
            }
        } else {
            // The code is stored as a string and 0 is returned, which ends DataEncodeThread's data
            // loop, since that loop runs while the result is positive.
            synchronized (this) {
                mConfig.errorInfoMap.put(Constant.KEY_LAME_ENCODE_CODE,
                        String.valueOf(encodedSize));
            }
            return 0;
        }
        // The positive byte count is returned on every path, including chunks that were only
        // cached.
        return encodedSize;
    }

    @Override
    public void endEncode(byte[] mp3Buffer,
                          OnRecordStatusListener onRecordStatusListener, FileOutputStream fos) {
        int flushResult = mLameCoder.flush(mp3Buffer);
        // The flushed tail is sent to the listener only after at least one chunk went out.
        // Otherwise the flush result is recorded and any tail goes only to the file, which the
        // caller (DataEncodeThread) closes.
        if (flushResult > 0 && mProcessDataCount > 0) {
            try {
                if (null != onRecordStatusListener) {
                    byte[] bytes = Arrays.copyOf(mp3Buffer, flushResult);
                    onRecordStatusListener.onRecording(1, bytes);
                }
                if (fos != null) {
                    try {
                        fos.write(mp3Buffer, 0, flushResult);
                    } catch (IOException e) {
                        ExceptionReporter.report(e);

                    }
                }
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    ExceptionReporter.report(e);
                }
            }
        } else {
            synchronized (this) {
                mConfig.errorInfoMap.put(Constant.KEY_LAME_FLUSH_CODE,
                        String.valueOf(flushResult));
            }
            // When the tail is withheld from the listener, positive flush bytes still reach the
            // file, and the stream is left open for DataEncodeThread to close.
            if (fos != null && flushResult > 0) {
                try {
                    fos.write(mp3Buffer, 0, flushResult);
                } catch (IOException e) {
                    ExceptionReporter.report(e);
                }
            }
        }
        // The coder is closed on both branches after the tail has been handled.
        mLameCoder.close();
    }
}
