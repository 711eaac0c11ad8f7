/*
 * Every public send method builds a WXMediaMessage around one SDK media object and fills its
 * title, description and a thumbnail made by decode() and thumb(). It then hands the message to
 * send(), which registers the app, checks that WeChat is installed and posts the request to a chat
 * or the timeline. Early failures call fail(), which reports on the calling thread before the
 * method returns, so setOnShareStatusListener must be called before sending. The listener is
 * static: every instance shares it, and the last one set receives all results.
 */
package com.baidu.homework.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Sends images, files, links, music and mini-program cards to WeChat through its SDK, with the app
 * id of {@link ShareConfig#getWechatKey()}. The result of a sent message comes back to the
 * WXAPIEntryActivity, which hands it to the listener of the latest share. When WeChat is missing,
 * the file is missing or the message can't be sent, the listener hears onFail at once.
 */
public class WxShareUtil {
    /**
     * The longest side of the thumbnail, in pixels; smaller images keep their size.
     */
    private static final int THUMB_SIZE = 150;

    /** The listener of the latest share; WXAPIEntryActivity reports the result to it. */
    private static OnShareStatusListener sListener;

    public enum ShareType {
        SESSION, TIMELINE
    }

    public interface OnShareStatusListener {
        void onSuccess();

        void onFail(int errorCode);
    }

    /**
     * Writes the static field, so the last listener set on any instance wins.
     */
    public void setOnShareStatusListener(OnShareStatusListener listener) {
        sListener = listener;
    }

    public static OnShareStatusListener currentListener() {
        return sListener;
    }

    public void sendImgToWx(Activity activity, ShareType type, File imgFile) {
        Bitmap bitmap = decode(imgFile);
        if (bitmap == null) {
            fail(BaseResp.ErrCode.ERR_COMM);
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = thumb(bitmap, WXMediaMessage.THUMB_LENGTH_LIMIT);
        send(activity, type, msg, "img");
    }

    /** Big images go to WeChat by path, uncompressed. */
    public void sendBigImgToWx(Activity activity, ShareType type, File imgFile) {
        // The decode serves only as a readability check and as the source for the thumbnail.
        Bitmap bitmap = decode(imgFile);
        if (bitmap == null) {
            fail(BaseResp.ErrCode.ERR_COMM);
            return;
        }
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imgFile.getAbsolutePath());
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.thumbData = thumb(bitmap, WXMediaMessage.THUMB_LENGTH_LIMIT);
        send(activity, type, msg, "bigimg");
    }

    public void sendFileToWx(Activity activity, ShareType type, File file) {
        // A missing file fails here with ERR_COMM before WeChat is touched.
        if (file == null || !file.exists()) {
            fail(BaseResp.ErrCode.ERR_COMM);
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXFileObject(file.getAbsolutePath()));
        msg.title = file.getName();
        send(activity, type, msg, "file");
    }

    public void sendUrlToWx(Activity activity, ShareType type, String title, String desc, File imgFile, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // A null or missing image is not an error here: decode gives null, thumb passes it on, and
        // the message goes without a thumbnail.
        msg.thumbData = thumb(decode(imgFile), WXMediaMessage.THUMB_LENGTH_LIMIT);
        send(activity, type, msg, "webpage");
    }

    public void sendAudioToWx(Activity activity, ShareType type, String songName, String songDesc, File imgFile, String url, String dataUrl) {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = url;
        music.musicDataUrl = dataUrl;
        WXMediaMessage msg = new WXMediaMessage(music);
        msg.title = songName;
        msg.description = songDesc;
        msg.thumbData = thumb(decode(imgFile), WXMediaMessage.THUMB_LENGTH_LIMIT);
        send(activity, type, msg, "music");
    }

    /** Mini-program cards go to a chat; miniprogramType is 0 release, 1 test, 2 preview. */
    public void sendProgram(Activity activity, String userName, String title, String description, File imgFile,
                            String webpageUrl, String path, int miniprogramType) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = webpageUrl;
        program.userName = userName;
        program.path = path;
        program.miniprogramType = miniprogramType;
        WXMediaMessage msg = new WXMediaMessage(program);
        msg.title = title;
        msg.description = description;
        // Mini-program cards use the SDK's own thumbnail limit, not THUMB_LENGTH_LIMIT.
        msg.thumbData = thumb(decode(imgFile), WXMediaMessage.MINI_PROGRAM__THUMB_LENGHT);
        // The scene is fixed to SESSION, so cards cannot go to the timeline.
        send(activity, ShareType.SESSION, msg, "miniProgram");
    }

    private void send(Activity activity, ShareType type, WXMediaMessage msg, String transaction) {
        String appId = ShareConfig.get().getWechatKey();
        // A new API object is made and registered for each share, with signature checking on.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        // Without WeChat, the listener hears ERR_UNSUPPORT and nothing is sent.
        if (!api.isWXAppInstalled()) {
            fail(BaseResp.ErrCode.ERR_UNSUPPORT);
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is the message kind plus the current milliseconds, e.g. "img" and 1234 give
        // "img1234", so successive requests get different tags.
        req.transaction = transaction + System.currentTimeMillis();
        req.message = msg;
        req.scene = type == ShareType.TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // True only means WeChat accepted the request; the outcome is not reported here.
        if (!api.sendReq(req)) {
            fail(BaseResp.ErrCode.ERR_SENT_FAILED);
        }
    }

    /**
     * With no listener set, the failure is dropped silently.
     */
    private static void fail(int errorCode) {
        if (sListener != null) {
            sListener.onFail(errorCode);
        }
    }

    private static Bitmap decode(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Throwable t) {
            // Also reached when decoding a very large image raises OutOfMemoryError, since
            // Throwable is caught.
            return null;
        }
    }

    /**
     * The thumbnail: the image scaled to fit 150 px, as JPEG, its quality lowered until it is
     * within WeChat's limit for the message. Null without an image.
     */
    static byte[] thumb(Bitmap bitmap, int limit) {
        if (bitmap == null) {
            return null;
        }
        // The scale fits the longer side to 150 px and never enlarges: 600x300 gives 0.25 and a
        // 150x75 thumbnail, while 100x50 keeps scale 1.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) keeps very thin images valid, e.g. 3000x8 scales the 8 to 0.4, which
        // rounds to 0 and is lifted to 1.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        // Quality steps through 100, 90, ... 10, at most ten tries. If even quality 10 is over the
        // limit, that last JPEG is returned as it is.
        do {
            // The reset drops the previous attempt's bytes, so each pass measures one JPEG alone.
            out.reset();
            small.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > limit && quality > 0);
        return out.toByteArray();
    }
}
