/*
 * Callers fill a ShareBuilder through its chained setters and pass it to showShareDialog or
 * directShare, while the single-channel methods take their content as plain arguments. Every
 * public method forwards its arguments unchanged to the delegate from impl(), which is built on
 * the first call and reused by later calls on the same instance. Status goes to a
 * ShareStatusListener, either passed in or set on the builder with listen(). A
 * ShareContentListener on the builder can hold a share until its ShareContinueAction is called.
 * The default title and the channel item list are static and shared by every instance.
 */
package com.baidu.homework.share;

import android.app.Activity;

import com.syronix.design.dialog.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The share API: the share dialog, the direct share of a {@link ShareBuilder}, and the single
 * shares to QQ, QZone, WeChat, the WeChat timeline and Weibo. The work is done by
 * {@link ShareUtils_Impl}, which overrides every method here; a plain ShareUtils hands each call
 * to one lazily created ShareUtils_Impl.
 * Channels: 0 QQ, 1 QZone, 2 WeChat, 3 WeChat timeline, 4 Weibo, 5 copy link.
 */
public class ShareUtils {
    /** The title of a share that has none; the share setup sets it to the app name. */
    public static String SHARE_DEFAULT_TITLE = "";

    /** The grid item of each channel, by channel number 0 to 5. */
    public static final List<ShareCommItemBean> STATIC_SHARE_COMM_ITEM = Arrays.asList(
            item("QQ", R.drawable.common_share_icon_qq, 0),
            item("QQ空间", R.drawable.common_share_icon_qzone, 1),
            item("微信", R.drawable.common_share_icon_wechat, 2),
            item("朋友圈", R.drawable.common_share_icon_timeline, 3),
            item("微博", R.drawable.common_share_icon_weibo, 4),
            item("复制链接", R.drawable.common_share_icon_copy, 5));

    /**
     * The delegate of this instance, null until the first forwarded call; separate ShareUtils
     * objects each build their own.
     */
    private ShareUtils impl;

    /**
     * Builds one grid entry. The channel number given equals the entry's index in
     * STATIC_SHARE_COMM_ITEM, e.g. the WeChat timeline item sits at index 3 with channel 3. That
     * list comes from Arrays.asList, so its size is fixed and add or remove throws
     * UnsupportedOperationException.
     */
    private static ShareCommItemBean item(String text, int drawableId, int channel) {
        ShareCommItemBean bean = new ShareCommItemBean();
        bean.setShareItemText(text);
        bean.setShareItemDrawableId(drawableId);
        bean.setShareChannel(channel);
        return bean;
    }

    /**
     * Creates the delegate on first use and returns that same object on every later call.
     */
    private ShareUtils impl() {
        if (impl == null) {
            impl = new ShareUtils_Impl();
        }
        return impl;
    }

    /** The share icon used when a share names no image: no url, the app icon. */
    public enum SHARE_ICON_RES {
        /**
         * With an empty url, rawResId is the only image this constant names.
         */
        ICON_URL("", R.raw.icon);

        public final String url;
        public final int rawResId;

        SHARE_ICON_RES(String url, int rawResId) {
            this.url = url;
            this.rawResId = rawResId;
        }
    }

    public enum ShareType {
        SHARE, SHARE_URL2IMG, SHARE_NG, SHARE_FILE, SHARE_MINIPROGRAM, INVITE
    }

    /** In channel-number order: QQ_FRIEND is 0 ... WEIBO is 4. */
    public enum ShareChannel {
        /**
         * The order of the constants carries the channel numbers, so inserting or reordering
         * constants shifts them.
         */
        QQ_FRIEND, QQ_CIRCLE, WEIXIN_FRIEND, WEIXIN_CIRCLE, WEIBO
    }

    /**
     * FROM_DEFAULT is the only constant.
     */
    public enum ShareSource {
        FROM_DEFAULT
    }

    /**
     * Each outcome callback names the channel involved; onShareFail adds an error code and
     * message.
     */
    public interface ShareStatusListener {
        void onShareSuccess(ShareChannel shareChannel);

        void onShareFail(ShareChannel shareChannel, int errCode, String errMsg);

        void onShareCancel(ShareChannel shareChannel);

        void onShareChannelClick(ShareChannel shareChannel);

        void onShareCancelClick();
    }

    /** Hands a share held back by {@link ShareContentListener#beforeShare} on, or ends it. */
    public interface ShareContinueAction {
        /**
         * onContinueShare takes the builder and the channel number to run, so the listener may
         * hand on a changed builder.
         */
        void onContinueShare(ShareBuilder builder, int shareChannel);

        void onError();
    }

    /** Sees each share before it starts; returning true holds it until the action is called. */
    public interface ShareContentListener {
        /**
         * When it returns false, the share carries on at once and the action goes unused.
         */
        boolean beforeShare(Activity activity, int shareChannel, ShareBuilder builder, ShareContinueAction action);
    }

    /** What to share and how; the share reads its fields directly. */
    public static class ShareBuilder {
        /**
         * Only setActivity fills this; otherwise it stays null.
         */
        public Activity activity;
        /**
         * Text fields start as "", so reads get empty text rather than null unless a setter is
         * handed null.
         */
        public String title = "";
        public String content = "";
        public String url = "";
        public String imageUrl = "";
        public String weiboContent = "";
        /**
         * source and mPageName have no setters; only origin does.
         */
        public String origin = "";
        public String source = "";
        public String mPageName = "";
        /**
         * iconFile stays null and rawId stays 0 until set.
         */
        public File iconFile;
        public SHARE_ICON_RES iconRes = SHARE_ICON_RES.ICON_URL;
        public int rawId;
        /**
         * A builder that never calls setShareType shares as SHARE_NG.
         */
        public ShareType shareType = ShareType.SHARE_NG;
        public int shareStyle;
        /**
         * Each builder starts with its own empty lists.
         */
        public List<Integer> typeList = new ArrayList<>();
        /**
         * These two lists, the callbacks and mContentListener have no setters and are assigned
         * directly.
         */
        public List<ShareCommItemBean> mCommonShareList = new ArrayList<>();
        public List<ShareItemData> mCustomShareList = new ArrayList<>();
        public ShareCallBack shareCallBack;
        public ShareCallBack mCommonShareCallBack;
        public ShareStatusListener mShareStatusListener;
        public ShareContentListener mContentListener;
        /**
         * The dialog title, margins and column count have no setters either; the ints default to
         * 0.
         */
        public CharSequence dialogTitle;
        public int mLeftMargin;
        public int mRightMargin;
        public int mColumns;
        /**
         * fileUrl and fileExtension have no setters and start as "".
         */
        public String fileUrl = "";
        public String fileExtension = "";
        public String miniName = "";
        public String miniPath = "";
        public int miniprogramType;

        /**
         * A null or empty title falls back to the shared default, e.g. "" gives
         * SHARE_DEFAULT_TITLE while "Math" stays "Math". The other getters return the raw field.
         */
        public String getTitle() {
            return android.text.TextUtils.isEmpty(title) ? SHARE_DEFAULT_TITLE : title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public File getIconFile() {
            return iconFile;
        }

        public int getRawId() {
            return rawId;
        }

        /**
         * Each setter stores its argument and returns this, so calls chain: new
         * ShareBuilder().setTitle(t).setUrl(u).
         */
        public ShareBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ShareBuilder setWeiboContent(String weiboContent) {
            this.weiboContent = weiboContent;
            return this;
        }

        public ShareBuilder setOrigin(String origin) {
            this.origin = origin;
            return this;
        }

        public ShareBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareBuilder setRawId(int rawId) {
            this.rawId = rawId;
            return this;
        }

        public ShareBuilder setIconFile(File iconFile) {
            this.iconFile = iconFile;
            return this;
        }

        public ShareBuilder setShareType(ShareType shareType) {
            this.shareType = shareType;
            return this;
        }

        /**
         * Holds one listener; a later call replaces the earlier one.
         */
        public ShareBuilder listen(ShareStatusListener listener) {
            this.mShareStatusListener = listener;
            return this;
        }

        public ShareBuilder shareStyle(int shareStyle) {
            this.shareStyle = shareStyle;
            return this;
        }

        /**
         * Stores the caller's list itself, so later changes to it show through; passing null
         * replaces the empty default with null.
         */
        public ShareBuilder typeList(List<Integer> typeList) {
            this.typeList = typeList;
            return this;
        }

        public ShareBuilder setMiniprogramType(int miniprogramType) {
            this.miniprogramType = miniprogramType;
            return this;
        }

        public ShareBuilder setMiniPath(String miniPath) {
            this.miniPath = miniPath;
            return this;
        }

        public ShareBuilder setMiniName(String miniName) {
            this.miniName = miniName;
            return this;
        }
    }

    /**
     * The methods below only forward to the delegate; what each share does is decided there.
     */
    public DialogUtil getDialogUtil() {
        return impl().getDialogUtil();
    }

    public List<ShareCommItemBean> getCommonList() {
        return impl().getCommonList();
    }

    public void directShare(ShareBuilder shareBuilder) {
        impl().directShare(shareBuilder);
    }

    /**
     * The three showShareDialog overloads pass on only what they are given; any defaults for
     * source and isAppendShareFrom are chosen by the delegate.
     */
    public void showShareDialog(ShareBuilder shareBuilder) {
        impl().showShareDialog(shareBuilder);
    }

    public void showShareDialog(ShareBuilder shareBuilder, ShareSource source) {
        impl().showShareDialog(shareBuilder, source);
    }

    public void showShareDialog(ShareBuilder shareBuilder, boolean isAppendShareFrom, ShareSource fromSource) {
        impl().showShareDialog(shareBuilder, isAppendShareFrom, fromSource);
    }

    /**
     * QQ and QZone link shares take the picture as a URL string, unlike the WeChat link shares,
     * which take a local File.
     */
    public void shareUrlToQQ(Activity activity, String title, String shareDesc, String imgUrl, String url, String origin, ShareStatusListener listener) {
        impl().shareUrlToQQ(activity, title, shareDesc, imgUrl, url, origin, listener);
    }

    /**
     * Image shares come in pairs: one overload takes a local File, the other an image URL. The
     * same holds for QZone, WeChat and the WeChat timeline.
     */
    public void shareImageToQQ(Activity activity, File imgFile, String origin, ShareStatusListener listener) {
        impl().shareImageToQQ(activity, imgFile, origin, listener);
    }

    public void shareImageToQQ(Activity activity, String imgUrl, String origin, ShareStatusListener listener) {
        impl().shareImageToQQ(activity, imgUrl, origin, listener);
    }

    public void shareFileToQQ(Activity activity, File file, String origin, ShareStatusListener listener) {
        impl().shareFileToQQ(activity, file, origin, listener);
    }

    /**
     * This overload names a remote file by title, extension and URL instead of a local File;
     * shareFileToWx has the same pair.
     */
    public void shareFileToQQ(Activity activity, String title, String fileExtension, String fileUrl, String origin, ShareStatusListener listener) {
        impl().shareFileToQQ(activity, title, fileExtension, fileUrl, origin, listener);
    }

    public void shareUrlToQzone(Activity activity, String title, String shareDesc, String imgUrl, String url, String origin, ShareStatusListener listener) {
        impl().shareUrlToQzone(activity, title, shareDesc, imgUrl, url, origin, listener);
    }

    public void shareImageToQzone(Activity activity, File imgFile, String origin, ShareStatusListener listener) {
        impl().shareImageToQzone(activity, imgFile, origin, listener);
    }

    public void shareImageToQzone(Activity activity, String imgUrl, String origin, ShareStatusListener listener) {
        impl().shareImageToQzone(activity, imgUrl, origin, listener);
    }

    public void shareUrlToWX(Activity activity, String title, String shareDesc, File imgFile, String url, String origin, ShareStatusListener listener) {
        impl().shareUrlToWX(activity, title, shareDesc, imgFile, url, origin, listener);
    }

    public void shareImageToWx(Activity activity, File imgFile, String origin, ShareStatusListener listener) {
        impl().shareImageToWx(activity, imgFile, origin, listener);
    }

    public void shareImageToWx(Activity activity, String imgUrl, String origin, ShareStatusListener listener) {
        impl().shareImageToWx(activity, imgUrl, origin, listener);
    }

    /**
     * The big-image variants, here and shareBigImageWXCircle, take only a local File.
     */
    public void shareBigImageToWx(Activity activity, File imgFile, String origin, ShareStatusListener listener) {
        impl().shareBigImageToWx(activity, imgFile, origin, listener);
    }

    public void shareFileToWx(Activity activity, File file, String origin, ShareStatusListener listener) {
        impl().shareFileToWx(activity, file, origin, listener);
    }

    public void shareFileToWx(Activity activity, String title, String fileExtension, String fileUrl, String origin, ShareStatusListener listener) {
        impl().shareFileToWx(activity, title, fileExtension, fileUrl, origin, listener);
    }

    public void shareAudioToWX(Activity activity, String songName, String songDesc, File imgFile, String url, String dataUrl, String origin, ShareStatusListener listener) {
        impl().shareAudioToWX(activity, songName, songDesc, imgFile, url, dataUrl, origin, listener);
    }

    /**
     * There are three mini-program overloads. The first two take a local thumbnail File, and the
     * second adds miniProgramVersion. The third takes the thumbnail as imgUrl together with
     * miniprogramType.
     */
    public void shareProgramToWx(Activity activity, String miniName, String miniTitle, String miniDesc, File imgFile, String url, String path, ShareStatusListener listener) {
        impl().shareProgramToWx(activity, miniName, miniTitle, miniDesc, imgFile, url, path, listener);
    }

    public void shareProgramToWx(Activity activity, String miniName, String miniTitle, String miniDesc, File imgFile, String url, String path, int miniProgramVersion, ShareStatusListener listener) {
        impl().shareProgramToWx(activity, miniName, miniTitle, miniDesc, imgFile, url, path, miniProgramVersion, listener);
    }

    public void shareProgramToWx(Activity activity, String userName, String title, String description, String imgUrl, String webpageUrl, String path, int miniprogramType, ShareStatusListener listener) {
        impl().shareProgramToWx(activity, userName, title, description, imgUrl, webpageUrl, path, miniprogramType, listener);
    }

    /**
     * The WXCircle methods take the same arguments as their WeChat counterparts but belong to
     * channel 3, the timeline.
     */
    public void shareUrlToWXCircle(Activity activity, String title, String shareDesc, File imgFile, String url, String origin, ShareStatusListener listener) {
        impl().shareUrlToWXCircle(activity, title, shareDesc, imgFile, url, origin, listener);
    }

    public void shareImageToWXCircle(Activity activity, File imgFile, String origin, ShareStatusListener listener) {
        impl().shareImageToWXCircle(activity, imgFile, origin, listener);
    }

    public void shareImageToWXCircle(Activity activity, String imgUrl, String origin, ShareStatusListener listener) {
        impl().shareImageToWXCircle(activity, imgUrl, origin, listener);
    }

    public void shareBigImageWXCircle(Activity activity, File imgFile, String origin, ShareStatusListener listener) {
        impl().shareBigImageWXCircle(activity, imgFile, origin, listener);
    }

    public void shareAudioToWXCircle(Activity activity, String songName, String songDesc, File imgFile, String url, String dataUrl, String origin, ShareStatusListener listener) {
        impl().shareAudioToWXCircle(activity, songName, songDesc, imgFile, url, dataUrl, origin, listener);
    }

    /**
     * shareUrlToWeibo takes the post text, a local image and a link; shareToWeibo also takes a
     * ShareType and an image URL.
     */
    public void shareUrlToWeibo(Activity activity, String weiboContent, File imageFile, String url, String origin, ShareStatusListener listener) {
        impl().shareUrlToWeibo(activity, weiboContent, imageFile, url, origin, listener);
    }

    public void shareToWeibo(Activity activity, ShareType shareType, String content, File imgFile, String url, String imageUrl, ShareStatusListener statusListener) {
        impl().shareToWeibo(activity, shareType, content, imgFile, url, imageUrl, statusListener);
    }
}
