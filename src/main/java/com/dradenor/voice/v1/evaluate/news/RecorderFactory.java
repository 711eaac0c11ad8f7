/*
 * Returns the audio recorder for a request. A recorder already set on the request is returned
 * unchanged. Otherwise the method picks a record file, falling back to a fixed file in a
 * registered app directory, and builds the recorder class that matches the request's source type.
 */
package com.dradenor.voice.v1.evaluate.news;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.dradenor.voice.audio_source.recorder.CustomAudioRecorder;
import com.dradenor.voice.audio_source.recorder.IAudioRecorder;
import com.dradenor.voice.audio_source.recorder.Mp3FileRecorder;
import com.dradenor.voice.audio_source.recorder.Pcm2Mp3Recorder;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.cloud.CloudConfig;

import java.io.File;

public class RecorderFactory {

    public static final String TMP_RECORD_FILE_NAME = "TMP_RECORD";
    /**
     * The instance initializer of this anonymous subclass registers the directory with
     * DirectoryManager when the class's static fields are initialized, which happens before
     * createRecorder can call getDirectory.
     */
    public static final DirectoryManager.DIR DEF_RECORD_DIR = new DirectoryManager.DIR("gl_record", 0) {
        {
            DirectoryManager.appendDir(this);
        }
    };

    /**
     * Needs request.recordConfig to be non-null when no recorder is preset. Returns null when the
     * source type matches none of the three branches. The chosen file is stored back on
     * recordConfig.
     */
    public IAudioRecorder createRecorder(CloudConfig cloud, GlobalConfig global, RequestConfig request) {
        IAudioRecorder audioRecorder = request.getAudioRecorder();
        if (audioRecorder == null) {
            File tmpFile = request.recordConfig.getRecordFile();
            if (tmpFile == null) {
                tmpFile = new File(DirectoryManager.getDirectory(DEF_RECORD_DIR), TMP_RECORD_FILE_NAME);
                // The default file is shared across requests, so leftover data is deleted unless
                // complete-upload or append is set. A file already set on the config is never
                // deleted here.
                if (!request.isRecordCompleteUpload() && !request.recordConfig.isAppendRecordFile()) { // 不续传，则删除之前残留文件
                    FileUtils.delFile(tmpFile);
                }
                request.recordConfig.setRecordFile(tmpFile);
            }
            if (request.recordConfig.sourceTpe == Constant.SourceTypeEnum.STREAM_DATA) {
                audioRecorder = new CustomAudioRecorder(tmpFile, request);
            } else if (request.recordConfig.sourceTpe == Constant.SourceTypeEnum.RECORDER){
                audioRecorder = new Pcm2Mp3Recorder(tmpFile, request);
            }else if (request.recordConfig.sourceTpe == Constant.SourceTypeEnum.FILE_DATA){
                audioRecorder = new Mp3FileRecorder(request,tmpFile);
            }
        }

        return audioRecorder;
    }
}
