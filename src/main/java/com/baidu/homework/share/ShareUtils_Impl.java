/*
 * Shares content to QQ friends, Qzone, WeChat chats, WeChat timeline, Weibo or the clipboard, and
 * reports the outcome through the caller's ShareBuilder listeners and ShareActionNlog statistics.
 * A share can start two ways. The direct path shares to the single channel in typeList; the dialog
 * path shows a bottom-sheet picker and shares to the channel the user taps. Both paths check the
 * builder's files and settle builder.shareType, which may mean first rendering the page URL into
 * an image in the background. They then reach doShare, whose per-channel method picks an image,
 * URL, file or mini-program payload by shareType and downloads remote images or files into temp
 * files first where needed. The public one-call methods near the end skip the builder and wrap a
 * single channel call with the same result callbacks.
 */
package com.baidu.homework.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.FileDownloadRequest;
import com.android.volley.VolleyError;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.share.utils.ReflexMethodUtil;
import com.baidu.homework.share.utils.ShareActionNlog;
import com.baidu.homework.share.utils.ShareCaptrueBitmapUtil;
import com.baidu.homework.share.utils.ShareFileUtil;
import com.baidu.homework.share.utils.ShareToast;
import com.baidu.homework.share.views.WeiboShareActivity;
import com.baidu.homework.share.widgets.FixedGridView;
import com.baidu.homework.share.widgets.ShareListView;
import com.syronix.design.dialog.BottomSheetDialogBuilder;
import com.syronix.design.dialog.DialogUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ShareUtils_Impl extends ShareUtils {
    /**
     * Null until initView inflates a picker; after that, getDialogUtil and getCommonList read
     * through it. It is reassigned each time a picker is built and is never cleared, so it always
     * refers to the most recent picker.
     */
    ShareListView shareRootView;

    /**
     * Shows the waiting dialogs and creates the bottom sheet in innerShowShareDialog, and is
     * handed to the picker view through setDialog.
     */
    DialogUtil dialogUtil = new DialogUtil();

    @Override
    public DialogUtil getDialogUtil() {
        if (shareRootView != null) {
            return shareRootView.getDialogUtil();
        }
        return dialogUtil;
    }

    /**
     * Called at the end of most share paths and again inside download callbacks, so it must not
     * fail when no dialog is open.
     */
    public void dismissViewDialog() {
        getDialogUtil().dismissViewDialog();
    }

    @Override
    public List<ShareCommItemBean> getCommonList() {
        if (shareRootView != null) {
            return shareRootView.getCommonList();
        }
        return null;
    }

    /**
     * 立即分享，如果分享一步到位
     */
    @Override
    public void directShare(ShareBuilder shareBuilder) {
        directShareParamFormat(shareBuilder);
    }

    /**
     * 检查快速分享参数
     */
    public void directShareParamFormat(ShareBuilder builder) {
        // Both checks throw NullPointerException with the given message before the builder is read
        // or changed.
        Objects.requireNonNull(builder, "shareBuilder must not be null");
        Objects.requireNonNull(builder.activity, "shareBuilder's activity must not be null");
        final Activity activity = builder.activity;

        // Runs first, so a builder whose icon file, image URL or raw resource is not ready stops
        // here with shareType untouched and any open dialog dismissed.
        if (!ShareFileUtil.checkDiskFileReady(activity, builder.getIconFile(), builder.imageUrl, builder.getRawId())) {
            ShareToast.showMsg(activity, R.string.common_share_fail, false);
            dismissViewDialog();
            return;
        }

        // Must run before the shareStyle branch: styles 3 and 4 get their file or mini-program
        // type here, while style 1 is overwritten just below.
        convertShareType(builder);

        // The flag records whether the caller supplied no image. From here on builder.imageUrl
        // holds the default icon URL rather than staying empty, and later imageUrl checks see that
        // substituted value.
        boolean urlShare = false;
        if (TextUtils.isEmpty(builder.imageUrl)) {
            builder.imageUrl = SHARE_ICON_RES.ICON_URL.url;
            urlShare = true;
        }

        // Style 1 is an image share. With no caller image, the page at builder.url is drawn into a
        // temp file and shared as SHARE_URL2IMG. With a caller image, the type becomes SHARE, and
        // the channel method downloads imageUrl later. Every other style keeps the shareType it
        // already has.
        if (builder.shareStyle == 1) {
            if (urlShare) {
                builder.shareType = ShareType.SHARE_URL2IMG;
                // Shown on this class's own helper and closed in the capture callback whatever the
                // result, so the waiting dialog does not outlive a failed capture.
                dialogUtil.showWaitingDialog(activity, "处理中...");
                final File tempImg = ShareFileUtil.createTempImg(ShareFileUtil.IMG_SHARE);
                // The capture is asynchronous and reports 0 on success. Any other value ends the
                // share with a toast, and no channel method or statistic runs.
                ShareCaptrueBitmapUtil.capBitmapFromUrl(activity, builder.url, tempImg, new Callback<Integer>() {
                    @Override
                    public void callback(Integer val) {
                        dialogUtil.dismissWaitingDialog();
                        if (val == 0) {
                            // Must be stored before directShareAction runs, because the
                            // SHARE_URL2IMG branches of the channel methods read the captured
                            // image from builder.iconFile.
                            builder.setIconFile(tempImg);

                            directShareAction(builder);
                        } else {
                            ShareToast.showMsg("图片生成失败，请稍后重试");
                        }
                    }
                });
            } else {
                builder.shareType = ShareType.SHARE;
                directShareAction(builder);
            }
        } else {
            directShareAction(builder);
        }
    }

    /**
     * 快速分享动作
     */
    protected void directShareAction(ShareBuilder shareBuilder) {
        // Shares only when typeList holds exactly one channel. Zero or several channels show a
        // toast and share nothing. The one channel goes through the optional content hook, then
        // statistics, then doShare.
        final Activity activity = shareBuilder.activity;
        if (shareBuilder.typeList.size() == 1) {
            int channel = shareBuilder.typeList.get(0);
            // Passing false means no sharechannel parameter is added here, so builder.url is set
            // to getUrl() as it stands.
            shareBuilder.url = getShareUrlWithChannelParams(shareBuilder.getUrl(), false, channel);

            boolean hooked = false;
            if (shareBuilder.mContentListener != null) {
                // The hook may change the builder or pick another channel. If it takes over, it
                // must finish by calling onContinueShare or onError, and onContinueShare logs and
                // shares with the builder and channel it is given.
                hooked = shareBuilder.mContentListener.beforeShare(activity, channel, shareBuilder, new ShareContinueAction() {
                    @Override
                    public void onContinueShare(ShareBuilder builder, int shareChannel) {
                        statClickMethod(shareChannel, null, builder);
                        doShare(builder, shareChannel);
                    }

                    // 处理失败的情况
                    @Override
                    public void onError() {
                        // Logs the click for the originally chosen channel, so a failed hook is
                        // still counted as a channel click before the failure toast.
                        statClickMethod(channel, null, shareBuilder);
                        dismissViewDialog();

                        ShareToast.showMsg(activity, "分享失败", false);
                    }
                });
            }

            // beforeShare 返回 true 表示由调用方接管，暂停分享
            if (hooked) {
                return;
            }

            // Without a hook, or when the hook returns false, statistics are logged and the share
            // starts right away in the same call.
            statClickMethod(channel, null, shareBuilder);
            doShare(shareBuilder, channel);
        } else {
            ShareToast.showMsg("参数错误");
        }
    }

    /**
     * 展示分享dialog
     */
    @Override
    public void showShareDialog(ShareBuilder shareBuilder) {
        // Defaults to no sharechannel parameter on the URL and the default share source.
        showShareDialog(shareBuilder, false, ShareSource.FROM_DEFAULT);
    }

    @Override
    public void showShareDialog(ShareBuilder shareBuilder, ShareSource source) {
        // Same as above, but the caller sets the share source; the sharechannel parameter is still
        // not appended.
        showShareDialog(shareBuilder, false, source);
    }

    @Override
    public void showShareDialog(final ShareBuilder shareBuilder,
                                final boolean isAppendShareFrom,
                                final ShareSource fromSource) {
        // Repeats the preparation in directShareParamFormat step for step but ends in
        // innerShowShareDialog, so a change to one path's preparation usually has to be made in
        // the other as well.
        Objects.requireNonNull(shareBuilder, "shareBuilder must not be null");
        Objects.requireNonNull(shareBuilder.activity, "shareBuilder's activity must not be null");
        final Activity activity = shareBuilder.activity;
        if (!ShareFileUtil.checkDiskFileReady(activity, shareBuilder.getIconFile(), shareBuilder.imageUrl, shareBuilder.getRawId())) {
            ShareToast.showMsg(activity, R.string.common_share_fail, false);
            dismissViewDialog();
            return;
        }

        convertShareType(shareBuilder);


        boolean urlShare = false;
        if (TextUtils.isEmpty(shareBuilder.imageUrl)) {
            shareBuilder.imageUrl = SHARE_ICON_RES.ICON_URL.url;
            urlShare = true;
        }

        if (shareBuilder.shareStyle == 1) {
            if (urlShare) {
                shareBuilder.shareType = ShareType.SHARE_URL2IMG;
                // The picker only opens after the page has been captured. A failed capture shows a
                // toast, and no dialog appears.
                dialogUtil.showWaitingDialog(activity, "处理中...");
                final File tempImg = ShareFileUtil.createTempImg(ShareFileUtil.IMG_SHARE);
                ShareCaptrueBitmapUtil.capBitmapFromUrl(activity, shareBuilder.url, tempImg, new Callback<Integer>() {
                    @Override
                    public void callback(Integer val) {
                        dialogUtil.dismissWaitingDialog();
                        if (val == 0) {
                            // Stored before the picker opens, so a SHARE_URL2IMG share from any
                            // tapped channel finds the captured image.
                            shareBuilder.setIconFile(tempImg);
                            innerShowShareDialog(shareBuilder, isAppendShareFrom, fromSource);
                        } else {
                            ShareToast.showMsg("图片生成失败，请稍后重试");
                        }
                    }
                });
            } else {
                shareBuilder.shareType = ShareType.SHARE;
                innerShowShareDialog(shareBuilder, isAppendShareFrom, fromSource);
            }
        } else {
            innerShowShareDialog(shareBuilder, isAppendShareFrom, fromSource);
        }
    }

    private void innerShowShareDialog(final ShareBuilder shareBuilder,
                                      boolean isAppendShareFrom,
                                      ShareSource fromSource) {
        // Builds the picker view, fills in a default title, and shows it as a cancelable bottom
        // sheet sized to the current orientation.
        final Activity activity = shareBuilder.activity;
        View view = View.inflate(activity, R.layout.common_dialog_new_share, null);

        // Must come before the sheet is built, because it sets shareRootView and fills
        // builder.mCommonShareList, which the view displays.
        initView(view, shareBuilder, isAppendShareFrom, fromSource);

        if (TextUtils.isEmpty(shareBuilder.dialogTitle)) {
            shareBuilder.dialogTitle = activity.getString(R.string.common_share_share);
        }

        BottomSheetDialogBuilder builder;
        // In portrait the sheet gets half the screen height; for example, a 1920-pixel-high screen
        // gives 960. In landscape it keeps 0, and the same value is passed for both height
        // arguments.
        int dialogHeight = 0;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialogHeight = ScreenUtil.getScreenHeight() / 2;
        }
        builder = dialogUtil.bottomSheetDialog(activity, dialogHeight, dialogHeight);
        // The sheet is created either way, but it is not shown on a finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Touching outside or pressing back closes the sheet without calling mShareStatusListener;
        // only the cancel button reports onShareCancelClick.
        builder.setView(view)
                .setTitleText(shareBuilder.dialogTitle.toString())
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setShare(true)
                .show();
    }

    private void initView(View view,
                          final ShareBuilder builder,
                          final boolean isAppendShareFrom,
                          final ShareSource fromSource) {
        // Connects the inflated picker to the builder: layout margins and column count, the
        // channel items, and click handling for the channel items, the custom items and the cancel
        // button.
        final Activity activity = builder.activity;

        // From this assignment on, getDialogUtil and getCommonList go through this picker, even
        // from code started by an earlier share.
        shareRootView = view.findViewById(R.id.share_recycle_view);
        TextView cancelButton = view.findViewById(R.id.common_share_cancel_button);

        // Margins change only when at least one is positive, so a builder with both at 0 keeps the
        // layout's margins. The cast requires the view's parent in the inflated layout to use
        // LinearLayout.LayoutParams.
        if (builder.mLeftMargin > 0 || builder.mRightMargin > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shareRootView.getLayoutParams();
            layoutParams.leftMargin = builder.mLeftMargin;
            layoutParams.rightMargin = builder.mRightMargin;
            shareRootView.setLayoutParams(layoutParams);
        }

        FixedGridView shareCommonGridView = shareRootView.getShareCommonGridView();
        // A column count of 0 or less keeps the grid's layout-defined column count.
        if (shareRootView != null && builder.mColumns > 0) {
            shareCommonGridView.setNumColumns(builder.mColumns);
        }

        // Fills mCommonShareList from typeList before that list is passed to addCommonItems, so
        // the picker shows one item per channel.
        initShareType(builder);

        shareRootView.setDialog(dialogUtil);
        shareRootView.addCommonItems(builder.mCommonShareList);
        shareRootView.addCustomItems(builder.mCustomShareList);
        shareRootView.setCallBack(builder.shareCallBack);
        // The position indexes builder.mCommonShareList, the same list given to addCommonItems, so
        // it finds the tapped item and its channel. The caller's own item callback runs first,
        // even if the hook later takes over.
        shareRootView.setCommonCallBack(new ShareCallBack() {
            @Override
            public void onItemClick(View view, int position) {
                final ShareCommItemBean item = builder.mCommonShareList.get(position);
                if (builder.mCommonShareCallBack != null) {
                    builder.mCommonShareCallBack.onItemClick(view, position);
                }

                final int channel = item.getShareChannel();

                // Here isAppendShareFrom decides whether the sharechannel parameter for the tapped
                // channel is appended; builder.url is rewritten from getUrl() on every tap.
                builder.url = getShareUrlWithChannelParams(builder.getUrl(), isAppendShareFrom, channel);

                boolean hooked = false;
                if (builder.mContentListener != null) {
                    // Same hook contract as the direct path, but here the click statistics carry
                    // the picker's share source.
                    hooked = builder.mContentListener.beforeShare(activity, channel, builder, new ShareContinueAction() {
                        @Override
                        public void onContinueShare(ShareBuilder builder, int shareChannel) {
                            statClickMethod(shareChannel, fromSource, builder);
                            doShare(builder, shareChannel);
                        }

                        // 处理失败的情况
                        @Override
                        public void onError() {
                            statClickMethod(channel, fromSource, builder);

                            dismissViewDialog();

                            ShareToast.showMsg(activity, "分享失败", false);
                        }
                    });
                }

                // beforeShare 返回 true 表示由调用方接管，暂停分享
                if (hooked) {
                    return;
                }

                // Logged before doShare, so the statistic is recorded even if the channel method
                // then fails.
                statClickMethod(channel, fromSource, builder);

                doShare(builder, channel);
            }
        });
        // Reports the cancel to the status listener before dismissing, so the listener runs while
        // the sheet is still open.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mShareStatusListener != null) {
                    builder.mShareStatusListener.onShareCancelClick();
                }
                dismissViewDialog();
            }
        });
    }

    private void statClickMethod(int channel, ShareSource fromSource, final ShareBuilder builder) {
        // Both statistics read the builder after its url has been rewritten, so the channel
        // statistic records the URL with any sharechannel parameter. The item statistic takes its
        // source from builder.source.
        statAtItemClick(channel, builder.source);
        statChannelClick(channel, builder.shareType, builder.url, builder.imageUrl, builder.origin, builder.mPageName);
    }

    private void doShare(final ShareBuilder builder, int channel) {
        // Channel numbers match statAtItemClick: 0 QQ, 1 Qzone, 2 WeChat chat, 3 WeChat timeline,
        // 4 Weibo, 5 copy link. Any other number shares nothing but still dismisses.
        final Activity activity = builder.activity;
        switch (channel) {
            case 0:
                toQQ(activity, builder);
                break;
            case 1:
                toQZone(activity, builder);
                break;
            case 2:
                toWechat(activity, builder);
                break;
            case 3:
                toWechatCircle(activity, builder);
                break;
            case 4:
                toWeibo(activity, builder);
                break;
            case 5:
                toCopy(activity, builder);
                break;
        }

        // Runs as soon as the channel method returns, often before its download finishes; the
        // download callbacks then dismiss again on their own.
        dismissViewDialog();
    }

    /**
     * 根据 shareStyle 把文件和小程序转换为对应的分享类型
     */
    private void convertShareType(ShareBuilder builder) {
        // Only styles 3 and 4 are mapped here. Every other style keeps the current shareType until
        // the style-1 branch in the two entry methods sets it.
        if (builder.shareStyle == 3) {
            builder.shareType = ShareType.SHARE_FILE;
        } else if (builder.shareStyle == 4) {
            builder.shareType = ShareType.SHARE_MINIPROGRAM;
        }
    }

    private void defaultShareType(ShareBuilder builder) {
        // The default list has channels 0, 1, 2, 3 and 5, so Weibo is left out. The list is
        // replaced, not appended to.
        builder.typeList = new ArrayList<Integer>();

        builder.typeList.add(0);
        builder.typeList.add(1);
        builder.typeList.add(2);
        builder.typeList.add(3);
        builder.typeList.add(5);

        // Runs again on a list that is now non-empty, so the recursion goes one level deep at
        // most.
        initShareType(builder);
    }

    private void initShareType(ShareBuilder builder) {
        // A null or empty typeList falls back to the default channels. Otherwise each listed
        // channel that is in range and not yet in mCommonShareList adds a fresh copy of its
        // template item, so later edits to the builder's list leave the shared templates
        // unchanged.
        if (builder.typeList == null || builder.typeList.size() == 0) {
            defaultShareType(builder);
            return;
        }

        for (Integer channel : builder.typeList) {
            // The channel value doubles as the template index, and the duplicate check compares it
            // with the template's own channel, so each template must sit at the index equal to its
            // channel. For example, if there are six templates, typeList [2, 2, 9] adds one
            // channel-2 item and skips 9.
            if (channel < STATIC_SHARE_COMM_ITEM.size()
                    && !contain(builder.mCommonShareList, channel)) {

                ShareCommItemBean intentItem = STATIC_SHARE_COMM_ITEM.get(channel);
                ShareCommItemBean item = new ShareCommItemBean();
                item.setShareItemText(intentItem.getShareItemText());
                item.setShareItemDrawableId(intentItem.getShareItemDrawableId());
                item.setShareChannel(intentItem.getShareChannel());

                builder.mCommonShareList.add(item);
            }
        }
    }

    /**
     * 判断列表里面是否有某个分享模块
     */
    private boolean contain(List<ShareCommItemBean> list, int type) {
        // A linear scan. The list must be non-null, and an empty list returns false.
        for (ShareCommItemBean item : list) {
            if (item.getShareChannel() == type) {
                return true;
            }
        }
        return false;
    }

    /********************* qq share method start ************************/
    protected void toQQ(final Activity activity, ShareBuilder builder) {
        // Builds the QQ result callback first; building it also reports onShareChannelClick. The
        // payload is chosen by shareType, and the image and file cases download into temp files
        // before sharing.
        final String url = builder.url;

        QQShareUtils.ShareCallback shareCallback = bindQQCallbackAndListener(activity, builder.mShareStatusListener, builder.url, builder.imageUrl, builder.origin, builder.mPageName);
        // Switches the activity's start-activity exception blocking off around the QQ calls and
        // back on afterwards, through a reflective call by method name.
        disableActivityException(activity);
        if (builder.shareType == ShareType.SHARE) {
            // SHARE sends builder.imageUrl as a plain image, which first has to be downloaded to a
            // local file.
            downloadImage(builder.imageUrl, new FileDownloadRequest.FileDownloadListener() {
                @Override
                public void onResponse(File result) {
                    QQShareUtils.shareImgToQQ(activity, result, shareCallback);
                }
            });
        } else if (builder.shareType == ShareType.SHARE_URL2IMG) {
            // SHARE_URL2IMG depends on the image captured during preparation. Without it, only a
            // toast is shown.
            File iconFile = builder.iconFile;
            if (iconFile == null) {
                ShareToast.showMsg(activity, "图片路径不存在！");
                return;
            }
            QQShareUtils.shareImgToQQ(activity, iconFile, shareCallback);
        } else if (builder.shareType == ShareType.SHARE_NG) {
            QQShareUtils.shareUrlToQQ(activity, builder.title, builder.content, builder.imageUrl, url, shareCallback);
        } else if (builder.shareType == ShareType.SHARE_FILE) {
            // An empty fileUrl shares nothing. Otherwise the file is downloaded to a temp file
            // named from the title and extension, then sent, and the dialog is dismissed.
            if (!TextUtils.isEmpty(builder.fileUrl)) {
                File file = ShareFileUtil.createTempFile(builder.title, builder.fileExtension);
                Net.getFileDownloader().add(file.getPath(), builder.fileUrl, new FileDownloadRequest.FileDownloadListener() {
                    @Override
                    public void onResponse(File result) {
                        QQShareUtils.shareFileToQQ(activity, result, shareCallback);
                        dismissViewDialog();
                    }
                });
            }
        } else if (builder.shareType == ShareType.SHARE_MINIPROGRAM) {
            QQShareUtils.shareUrlToQQ(activity, builder.title, builder.content, builder.imageUrl, url, shareCallback);
        } else {
            // Every type not handled above shares a link with builder.iconRes.url as the thumbnail
            // rather than builder.imageUrl.
            QQShareUtils.shareUrlToQQ(activity, builder.title, builder.content, builder.iconRes.url, url, shareCallback);
        }
        enableActivityException(activity);
    }

    private void disableActivityException(Activity activity) {
        // Invokes the activity's setBlockStartActivityException by name, so whether the toggle has
        // any effect depends on the activity's class.
        ReflexMethodUtil.invoke(activity, "setBlockStartActivityException", boolean.class, false);
    }

    private void enableActivityException(Activity activity) {
        ReflexMethodUtil.invoke(activity, "setBlockStartActivityException", boolean.class, true);
    }

    protected void toQZone(final Activity activity, ShareBuilder builder) {
        // Follows toQQ's branches with the Qzone callback, except that files are refused with a
        // toast and mini-program shares become link shares using the icon resource's URL.
        final String url = builder.url;

        QQShareUtils.ShareCallback shareCallback = bindQzoneCallbackAndListener(activity, builder.mShareStatusListener, builder.url, builder.imageUrl, builder.origin, builder.mPageName);

        disableActivityException(activity);
        if (builder.shareType == ShareType.SHARE) {
            downloadImage(builder.imageUrl, new FileDownloadRequest.FileDownloadListener() {
                @Override
                public void onResponse(File result) {
                    QQShareUtils.shareImgToQzone(activity, result, shareCallback);
                }
            });
        } else if (builder.shareType == ShareType.SHARE_URL2IMG) {
            QQShareUtils.shareImgToQzone(activity, builder.iconFile, shareCallback);
        } else if (builder.shareType == ShareType.SHARE_NG) {
            QQShareUtils.shareUrlToQzone(activity, builder.title, builder.content, builder.imageUrl, url, shareCallback);
        } else if (builder.shareType == ShareType.SHARE_FILE) {
            ShareToast.showMsg(activity, "不支持分享文件到QQ空间", false);
        } else if (builder.shareType == ShareType.SHARE_MINIPROGRAM) {
            QQShareUtils.shareUrlToQzone(activity, builder.title, builder.content, builder.iconRes.url, url, shareCallback);
        } else {
            QQShareUtils.shareUrlToQzone(activity, builder.title, builder.content, builder.iconRes.url, url, shareCallback);
        }
        enableActivityException(activity);
    }

    protected void toWechat(final Activity activity, ShareBuilder builder) {
        // Sends to a WeChat chat. The title sits in a one-element array so the anonymous download
        // listeners can read it; toWechatCircle needs the same shape because it replaces the title
        // inside its listener.
        final String shareUrl = builder.url;

        final WxShareUtil wxShareUtil = bindWxCallbackAndListener(activity, builder.mShareStatusListener, builder.url, builder.imageUrl, builder.origin, builder.mPageName);
        final String[] sendTitle = {builder.getTitle()};
        final String sendContent = builder.getContent();
        final WxShareUtil.ShareType wxType = WxShareUtil.ShareType.SESSION;

        // SHARE downloads imageUrl and sends it as an image. SHARE_NG downloads the same URL but
        // uses it as the thumbnail of a link share.
        if (builder.shareType == ShareType.SHARE) {
            downloadImage(builder.imageUrl, new FileDownloadRequest.FileDownloadListener() {
                @Override
                public void onResponse(File result) {
                    wxShareUtil.sendImgToWx(activity, wxType, result);
                    dismissViewDialog();
                }
            });
        } else if (builder.shareType == ShareType.SHARE_URL2IMG) {
            wxShareUtil.sendImgToWx(activity, wxType, builder.getIconFile());
            dismissViewDialog();
        } else if (builder.shareType == ShareType.SHARE_NG) {
            downloadImage(builder.imageUrl, new FileDownloadRequest.FileDownloadListener() {
                @Override
                public void onResponse(File result) {
                    wxShareUtil.sendUrlToWx(activity, wxType, sendTitle[0], sendContent, result, shareUrl);
                    dismissViewDialog();
                }
            });
        } else if (builder.shareType == ShareType.SHARE_FILE) {
            if (!TextUtils.isEmpty(builder.fileUrl)) {
                File file = ShareFileUtil.createTempFile(builder.title, builder.fileExtension);
                Net.getFileDownloader().add(file.getPath(), builder.fileUrl, new FileDownloadRequest.FileDownloadListener() {
                    @Override
                    public void onResponse(File result) {
                        wxShareUtil.sendFileToWx(activity, wxType, result);
                        dismissViewDialog();
                    }
                });
            }
        } else if (builder.shareType == ShareType.SHARE_MINIPROGRAM) {
            // A mini-program thumbnail comes from iconFile when it is set, otherwise from
            // downloading imageUrl. With neither, only a toast is shown, and the return keeps
            // sendProgram from running with a null file.
            if (builder.iconFile == null) {
                if (!TextUtils.isEmpty(builder.imageUrl)) {
                    downloadImage(builder.imageUrl, new FileDownloadRequest.FileDownloadListener() {
                        @Override
                        public void onResponse(File result) {
                            wxShareUtil.sendProgram(activity, builder.miniName, builder.title, builder.content, result, shareUrl, builder.miniPath, builder.miniprogramType);
                            dismissViewDialog();
                        }
                    });
                } else {
                    ShareToast.showMsg(activity, "图片路径不存在！");
                }
                return;
            }
            wxShareUtil.sendProgram(activity, builder.miniName, builder.title, builder.content, builder.iconFile, shareUrl, builder.miniPath, builder.miniprogramType);
        } else {
            // The default link share needs storage. An empty imageUrl makes the thumbnail from the
            // icon's raw resource, copied to a temp file synchronously; otherwise the image is
            // downloaded, and a failed download shows the failure toast.
            if (ShareFileUtil.sdcardReady(activity)) {
                if (TextUtils.isEmpty(builder.imageUrl)) {
                    final File file = ShareFileUtil.createTempImg(ShareFileUtil.IMG_LOGO);
                    FileUtils.readRawIntoFile(activity, builder.iconRes.rawResId, file);
                    wxShareUtil.sendUrlToWx(activity, wxType, sendTitle[0], sendContent, file, shareUrl);
                } else {
                    downloadImage(builder.imageUrl, new FileDownloadRequest.FileDownloadListener() {
                        @Override
                        public void onResponse(File result) {
                            wxShareUtil.sendUrlToWx(activity, wxType, sendTitle[0], sendContent, result, shareUrl);
                            dismissViewDialog();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            ShareToast.showMsg(activity, R.string.common_share_fail, false);
                        }
                    });
                }
            } else {
                ShareToast.showMsg(activity, R.string.common_share_fail_nosd, false);
            }
        }
    }

    protected void toWechatCircle(final Activity activity, ShareBuilder builder) {
        // Sends to the WeChat timeline. logo is the file ShareFileUtil.getLogo returns for the
        // builder's icon file, and the SHARE_URL2IMG branch sends it.
        final String shareUrl = builder.url;

        final WxShareUtil wxShareUtil = bindWxCircleCallbackAndListener(activity, builder.mShareStatusListener, builder.url, builder.imageUrl, builder.origin, builder.mPageName);
        final String[] sendTitle = {builder.getTitle()};
        final String sendContent = builder.getContent();
        final WxShareUtil.ShareType wxType = WxShareUtil.ShareType.TIMELINE;

        final File logo = ShareFileUtil.getLogo(builder.getIconFile());
        if (builder.shareType == ShareType.SHARE) {
            downloadImage(builder.imageUrl, new FileDownloadRequest.FileDownloadListener() {
                @Override
                public void onResponse(File result) {
                    wxShareUtil.sendImgToWx(activity, wxType, result);
                    dismissViewDialog();
                }
            });
        } else if (builder.shareType == ShareType.SHARE_URL2IMG) {
            wxShareUtil.sendImgToWx(activity, wxType, logo);
            dismissViewDialog();
        } else if (builder.shareType == ShareType.SHARE_NG) {
            //朋友圈title和content一致
            downloadImage(builder.imageUrl, new FileDownloadRequest.FileDownloadListener() {
                @Override
                public void onResponse(File result) {
                    //title和content一致
                    if (sendTitle[0].equals(SHARE_DEFAULT_TITLE)) {
                        sendTitle[0] = sendContent;
                    }
                    wxShareUtil.sendUrlToWx(activity, wxType, sendTitle[0], sendTitle[0], result, shareUrl);
                    dismissViewDialog();
                }
            });
        } else if (builder.shareType == ShareType.SHARE_FILE) {
            ShareToast.showMsg(activity, "不支持分享文件到朋友圈", false);
        } else if (builder.shareType == ShareType.SHARE_MINIPROGRAM) {
            //小程序在朋友圈按大图分享
            wxShareUtil.sendBigImgToWx(activity, wxType, builder.iconFile);
            // Sends builder.iconFile as a large image; no download is tried when it is null.
            dismissViewDialog();
        } else {
            // Same storage check and thumbnail choice as the chat share, but the raw-resource copy
            // goes into an IMG_SHARE temp file instead of IMG_LOGO.
            if (ShareFileUtil.sdcardReady(activity)) {
                if (TextUtils.isEmpty(builder.imageUrl)) {
                    File file = ShareFileUtil.createTempImg(ShareFileUtil.IMG_SHARE);
                    FileUtils.readRawIntoFile(activity, builder.iconRes.rawResId, file);
                    wxShareUtil.sendUrlToWx(activity, wxType, sendTitle[0], sendContent, file, shareUrl);
                } else {
                    downloadImage(builder.imageUrl, new FileDownloadRequest.FileDownloadListener() {
                        @Override
                        public void onResponse(File result) {
                            wxShareUtil.sendUrlToWx(activity, wxType, sendTitle[0], sendContent, result, shareUrl);
                            dismissViewDialog();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            ShareToast.showMsg(activity, R.string.common_share_fail, false);
                        }
                    });
                }
            } else {
                ShareToast.showMsg(activity, R.string.common_share_fail_nosd, false);
            }
        }
    }

    protected void toWeibo(final Activity activity, ShareBuilder builder) {
        // Weibo does not use a bind helper. The status listener is stored statically on
        // WeiboShareActivity before it is launched, so a later launch replaces it. The
        // channel-click event is fired here instead.
        final String shareUrl = builder.url;

        WeiboShareActivity.setStatusListener(builder.mShareStatusListener);
        if (builder.mShareStatusListener != null) {
            builder.mShareStatusListener.onShareChannelClick(ShareChannel.WEIBO);
        }

        final File logo = ShareFileUtil.getLogo(builder.getIconFile());
        // Every supported type opens WeiboShareActivity with the type's name, the Weibo text, an
        // image file, the URL and imageUrl; only the choice of image file differs.
        if (builder.shareType == ShareType.SHARE_URL2IMG) {
            activity.startActivity(WeiboShareActivity.createIntent(activity, builder.shareType.name(), builder.weiboContent, builder.iconFile, shareUrl, builder.imageUrl));
        } else if (builder.shareType == ShareType.SHARE || builder.shareType == ShareType.SHARE_NG) {
            if (!TextUtils.isEmpty(builder.imageUrl)) {
                // While the image downloads, a waiting dialog is shown. A failed download only
                // closes it, and WeiboShareActivity is not opened.
                dialogUtil.showWaitingDialog(activity, "处理中...", true);
                downloadImage(builder.imageUrl, new FileDownloadRequest.FileDownloadListener() {
                    @Override
                    public void onResponse(File realImageFile) {
                        super.onResponse(realImageFile);
                        dialogUtil.dismissWaitingDialog();
                        activity.startActivity(WeiboShareActivity.createIntent(activity, builder.shareType.name(),
                                builder.weiboContent, realImageFile, shareUrl, builder.imageUrl));
                    }

                    @Override
                    public void onError(VolleyError error) {
                        super.onError(error);
                        dialogUtil.dismissWaitingDialog();
                    }
                });
            } else {
                activity.startActivity(WeiboShareActivity.createIntent(activity, builder.shareType.name(),
                        builder.weiboContent, logo, shareUrl, builder.imageUrl));
            }
        } else if (builder.shareType == ShareType.INVITE) {
            activity.startActivity(WeiboShareActivity.createIntent(activity, builder.shareType.name(),
                    builder.weiboContent, logo, shareUrl, builder.imageUrl));
        } else if (builder.shareType == ShareType.SHARE_FILE) {
            ShareToast.showMsg(activity, "不支持分享文件到微博", false);
        } else if (builder.shareType == ShareType.SHARE_MINIPROGRAM) {
            activity.startActivity(WeiboShareActivity.createIntent(activity, builder.shareType.name(),
                    builder.weiboContent, logo, shareUrl, builder.imageUrl));
        } else {
            activity.startActivity(WeiboShareActivity.createIntent(activity, builder.shareType.name(),
                    builder.weiboContent, logo, shareUrl, builder.imageUrl));
        }
    }

    protected void toCopy(Activity activity, ShareBuilder builder) {
        // A null URL returns before the dialog is dismissed. Otherwise the URL goes to the
        // clipboard as plain text, a success statistic is logged for channel 5, and any exception
        // becomes a failure toast.
        String url = builder.url;
        if (builder.url == null) {
            return;
        }

        try {
            ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("text", url);
            if (myClipboard != null) {
                myClipboard.setPrimaryClip(myClip);
                statShareSuccess(activity, 5, url, "", builder.origin);
                ShareToast.showMsg(activity, "链接已复制");
            } else {
                ShareToast.showMsg(activity, "复制失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShareToast.showMsg(activity, "复制失败");
        }

        dismissViewDialog();
    }

    /********************* qq share method end ***************************/

    private QQShareUtils.ShareCallback bindQQCallbackAndListener(final Activity activity, final ShareUtils.ShareStatusListener listener, final String url, final String thumbUrl, final String origin, final String pageName) {
        // Every QQ outcome closes the dialog. Success logs a channel-0 statistic and shows a
        // toast. An error passes code -1 and the QQ message to the listener and logs it. Cancel
        // only notifies the listener.
        QQShareUtils.ShareCallback callback = new QQShareUtils.ShareCallback() {
            @Override
            public void onComplete() {
                statShareSuccess(activity, 0, url, thumbUrl, origin, pageName);
                if (listener != null) {
                    listener.onShareSuccess(ShareChannel.QQ_FRIEND);
                }
                ShareToast.showMsg(activity, R.string.common_share_succes, false);

                dismissViewDialog();
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onShareFail(ShareChannel.QQ_FRIEND, -1, msg);
                }
                ShareActionNlog.errorQQ(pageName);
                ShareToast.showMsg(activity, msg, false);

                dismissViewDialog();
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onShareCancel(ShareChannel.QQ_FRIEND);
                }
                dismissViewDialog();
            }
        };

        // Fires at bind time, before the share is sent, so the listener hears of the channel click
        // even when the share later does nothing.
        if (listener != null) {
            listener.onShareChannelClick(ShareChannel.QQ_FRIEND);
        }

        return callback;
    }

    @Override
    public void shareUrlToQQ(final Activity activity, String title, String shareDesc, String imgUrl, String url, String origin, ShareUtils.ShareStatusListener listener) {
        // The public one-call methods log statistics under the page name "original".
        QQShareUtils.ShareCallback callback = bindQQCallbackAndListener(activity, listener, url, imgUrl, origin, "original");
        QQShareUtils.shareUrlToQQ(activity, title, shareDesc, imgUrl, url, callback);
    }

    @Override
    public void shareImageToQQ(final Activity activity, File imgFile, String origin, ShareUtils.ShareStatusListener listener) {
        final QQShareUtils.ShareCallback shareCallback = bindQQCallbackAndListener(activity, listener, "", "", origin, "original");

        // A null or missing file shares nothing, though the listener has already received
        // onShareChannelClick.
        if (imgFile != null && imgFile.exists()) {
            QQShareUtils.shareImgToQQ(activity, imgFile, shareCallback);
        }
    }

    @Override
    public void shareImageToQQ(final Activity activity, String imgUrl, String origin, ShareUtils.ShareStatusListener listener) {
        // The image URL goes into the statistic's URL slot, and the thumbnail slot stays empty.
        final QQShareUtils.ShareCallback shareCallback = bindQQCallbackAndListener(activity, listener, imgUrl, "", origin, "original");

        downloadImage(imgUrl, new FileDownloadRequest.FileDownloadListener() {
            @Override
            public void onResponse(File result) {
                QQShareUtils.shareImgToQQ(activity, result, shareCallback);
            }
        });
    }

    @Override
    public void shareFileToQQ(final Activity activity, File file, String origin, ShareUtils.ShareStatusListener listener) {
        final QQShareUtils.ShareCallback callback = bindQQCallbackAndListener(activity, listener, "", "", origin, "original");

        if (file != null && file.exists()) {
            QQShareUtils.shareFileToQQ(activity, file, callback);
        }
    }

    @Override
    public void shareFileToQQ(final Activity activity, String title, String fileExtension, String fileUrl, String origin, ShareStatusListener listener) {
        // Nothing is downloaded for an empty fileUrl. The file URL doubles as the URL in the
        // success statistic.
        final QQShareUtils.ShareCallback shareCallback = bindQQCallbackAndListener(activity, listener, fileUrl, "", origin, "original");

        if (!TextUtils.isEmpty(fileUrl)) {
            File file = ShareFileUtil.createTempFile(title, fileExtension);
            Net.getFileDownloader().add(file.getPath(), fileUrl, new FileDownloadRequest.FileDownloadListener() {
                @Override
                public void onResponse(File result) {
                    QQShareUtils.shareFileToQQ(activity, result, shareCallback);
                }
            });
        }
    }

    /********************* qzone share method start ************************/

    private QQShareUtils.ShareCallback bindQzoneCallbackAndListener(final Activity activity, final ShareUtils.ShareStatusListener listener, final String url, final String thumbUrl, final String origin, final String pageName) {
        // Mirrors the QQ wrapper with channel 1 and QQ_CIRCLE, except that only onCancel closes
        // the dialog here; complete and error leave it to the caller.
        QQShareUtils.ShareCallback callback = new QQShareUtils.ShareCallback() {
            @Override
            public void onComplete() {
                statShareSuccess(activity, 1, url, thumbUrl, origin, pageName);
                if (listener != null) {
                    listener.onShareSuccess(ShareChannel.QQ_CIRCLE);
                }
                ShareToast.showMsg(activity, R.string.common_share_succes, false);
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onShareFail(ShareChannel.QQ_CIRCLE, -1, msg);
                }
                ShareActionNlog.errorQZone(pageName);
                ShareToast.showMsg(activity, msg, false);
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onShareCancel(ShareChannel.QQ_CIRCLE);
                }

                dismissViewDialog();
            }
        };

        if (listener != null) {
            listener.onShareChannelClick(ShareChannel.QQ_CIRCLE);
        }

        return callback;
    }

    @Override
    public void shareUrlToQzone(Activity activity, String title, String shareDesc, String imgUrl, String url, String origin, ShareStatusListener listener) {
        // Uses the Qzone callback, so the success statistic logs channel 1 with imgUrl as the
        // thumbnail.
        QQShareUtils.ShareCallback callback = bindQzoneCallbackAndListener(activity, listener, url, imgUrl, origin, "original");
        QQShareUtils.shareUrlToQzone(activity, title, shareDesc, imgUrl, url, callback);
    }

    @Override
    public void shareImageToQzone(Activity activity, File imgFile, String origin, ShareUtils.ShareStatusListener listener) {
        // As with QQ, a null or missing file does nothing after the channel-click event.
        final QQShareUtils.ShareCallback shareCallback = bindQzoneCallbackAndListener(activity, listener, "", "", origin, "original");

        if (imgFile != null && imgFile.exists()) {
            QQShareUtils.shareImgToQzone(activity, imgFile, shareCallback);
        }
    }

    @Override
    public void shareImageToQzone(final Activity activity, String imgUrl, String origin, ShareUtils.ShareStatusListener listener) {
        // The image URL is logged as the statistic's URL, and the image is shared only after it
        // has downloaded.
        final QQShareUtils.ShareCallback shareCallback = bindQzoneCallbackAndListener(activity, listener, imgUrl, "", origin, "original");

        downloadImage(imgUrl, new FileDownloadRequest.FileDownloadListener() {
            @Override
            public void onResponse(File result) {
                QQShareUtils.shareImgToQzone(activity, result, shareCallback);
            }
        });
    }

    /********************* qzone share method end ***************************/

    /********************* wechat share method start ************************/
    private WxShareUtil bindWxCallbackAndListener(final Activity activity, final ShareUtils.ShareStatusListener listener, final String url, final String thumbUrl, final String origin, final String pageName) {
        // Each share gets a new WxShareUtil with its own status listener. Success logs a channel-2
        // statistic and notifies the listener, but shows no toast and does not dismiss; callers
        // dismiss after sending.
        final WxShareUtil wxShareUtil = new WxShareUtil();
        WxShareUtil.OnShareStatusListener callback = new WxShareUtil.OnShareStatusListener() {
            @Override
            public void onSuccess() {
                ShareUtils_Impl.statShareSuccess(activity, 2, url, thumbUrl, origin, pageName);
                if (listener != null) {
                    listener.onShareSuccess(ShareChannel.WEIXIN_FRIEND);
                }
            }

            @Override
            public void onFail(int errorCode) {
                // WeChat result codes: -2 is reported as a cancel, and any other failure code is
                // passed through to onShareFail with an empty message.
                if (listener != null) {
                    // -2 表示用户取消
                    if (errorCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        listener.onShareCancel(ShareChannel.WEIXIN_FRIEND);
                    } else {
                        listener.onShareFail(ShareChannel.WEIXIN_FRIEND, errorCode, "");
                    }
                }
            }
        };

        // As with QQ, the channel click is reported when the helper is built, before anything is
        // sent.
        if (listener != null) {
            listener.onShareChannelClick(ShareChannel.WEIXIN_FRIEND);
        }
        wxShareUtil.setOnShareStatusListener(callback);

        return wxShareUtil;
    }

    @Override
    public void shareUrlToWX(final Activity activity, String title, String shareDesc, File imgFile, String url, String origin, ShareUtils.ShareStatusListener listener) {
        // The image file is passed straight through as the link thumbnail, with no existence check
        // here.
        final WxShareUtil wxShareUtil = bindWxCallbackAndListener(activity, listener, url, "", origin, "original");

        wxShareUtil.sendUrlToWx(activity, WxShareUtil.ShareType.SESSION, title, shareDesc, imgFile, url);
    }

    @Override
    public void shareImageToWx(final Activity activity, File imgFile, String origin, ShareUtils.ShareStatusListener listener) {
        final WxShareUtil wxShareUtil = bindWxCallbackAndListener(activity, listener, "", "", origin, "original");

        wxShareUtil.sendImgToWx(activity, WxShareUtil.ShareType.SESSION, imgFile);
    }

    @Override
    public void shareImageToWx(final Activity activity, String imgUrl, String origin, final ShareUtils.ShareStatusListener listener) {
        // The image URL fills the thumbnail slot of the statistic, while the URL slot stays empty.
        final WxShareUtil wxShareUtil = bindWxCallbackAndListener(activity, listener, "", imgUrl, origin, "original");

        downloadImage(imgUrl, new FileDownloadRequest.FileDownloadListener() {
            @Override
            public void onResponse(File result) {
                wxShareUtil.sendImgToWx(activity, WxShareUtil.ShareType.SESSION, result);
            }
        });
    }

    @Override
    public void shareBigImageToWx(final Activity activity, File imgFile, String origin, ShareUtils.ShareStatusListener listener) {
        // Sends a file-backed large image to a WeChat chat. Unlike the QQ methods, nothing here
        // checks that the file exists.
        final WxShareUtil wxShareUtil = bindWxCallbackAndListener(activity, listener, "", "", origin, "original");

        wxShareUtil.sendBigImgToWx(activity, WxShareUtil.ShareType.SESSION, imgFile);
    }

    @Override
    public void shareFileToWx(final Activity activity, File file, String origin, ShareUtils.ShareStatusListener listener) {
        // Hands the file to the helper without the null or existence check the QQ version makes.
        final WxShareUtil wxShareUtil = bindWxCallbackAndListener(activity, listener, "", "", origin, "original");

        wxShareUtil.sendFileToWx(activity, WxShareUtil.ShareType.SESSION, file);
    }

    @Override
    public void shareFileToWx(final Activity activity, String title, String fileExtension, String fileUrl, String origin, ShareStatusListener listener) {
        // Same download-then-send flow as shareFileToQQ; an empty fileUrl sends nothing.
        final WxShareUtil wxShareUtil = bindWxCallbackAndListener(activity, listener, fileUrl, "", origin, "original");

        if (!TextUtils.isEmpty(fileUrl)) {
            File file = ShareFileUtil.createTempFile(title, fileExtension);
            Net.getFileDownloader().add(file.getPath(), fileUrl, new FileDownloadRequest.FileDownloadListener() {
                @Override
                public void onResponse(File result) {
                    wxShareUtil.sendFileToWx(activity, WxShareUtil.ShareType.SESSION, result);
                }
            });
        }
    }

    @Override
    public void shareAudioToWX(final Activity activity, String songName, String songDesc, File imgFile, String url,
                               String dataUrl, String origin, ShareUtils.ShareStatusListener listener) {
        // The page URL fills the statistic's URL slot; dataUrl is used only in the audio message.
        final WxShareUtil wxShareUtil = bindWxCallbackAndListener(activity, listener, url, "", origin, "original");

        wxShareUtil.sendAudioToWx(activity, WxShareUtil.ShareType.SESSION, songName, songDesc, imgFile, url, dataUrl);
    }

    @Override
    public void shareProgramToWx(final Activity activity, String miniName, String miniTitle, String miniDesc, File imgFile, String url, String path, ShareUtils.ShareStatusListener listener) {
        // Delegates with the release mini-program type.
        shareProgramToWx(activity, miniName, miniTitle, miniDesc, imgFile, url, path, WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE, listener);
    }

    @Override
    public void shareProgramToWx(Activity activity, String miniName, String miniTitle, String miniDesc, File imgFile, String url, String path, int miniProgramVersion, ShareStatusListener listener) {
        // Statistics get empty URL, thumbnail and origin. A null image file ends the call after
        // the channel click, and nothing is sent.
        final WxShareUtil wxShareUtil = bindWxCallbackAndListener(activity, listener, "", "", "", "original");

        if (imgFile == null) {
            return;
        }
        wxShareUtil.sendProgram(activity, miniName, miniTitle, miniDesc, imgFile, url, path, miniProgramVersion);
    }

    @Override
    public void shareProgramToWx(final Activity activity, final String userName, final String title, final String description, String imgUrl, final String webpageUrl, final String path, final int miniprogramType, ShareStatusListener listener) {
        // Downloads imgUrl to a temp file and sends the mini-program once it arrives; no empty-URL
        // check is made first.
        final WxShareUtil wxShareUtil = bindWxCallbackAndListener(activity, listener, "", "", "", "original");
        downloadImage(imgUrl, new FileDownloadRequest.FileDownloadListener() {
            @Override
            public void onResponse(File result) {
                wxShareUtil.sendProgram(activity, userName, title, description, result, webpageUrl, path, miniprogramType);
            }
        });
    }

    /********************* wechat share method end ***************************/

    /********************* wechat circle share method start ************************/
    private WxShareUtil bindWxCircleCallbackAndListener(final Activity activity, final ShareUtils.ShareStatusListener listener, final String url, final String thumbUrl, final String origin, final String pageName) {
        // Identical to the chat wrapper apart from logging channel 3 and reporting WEIXIN_CIRCLE
        // to the listener.
        final WxShareUtil wxShareUtil = new WxShareUtil();
        WxShareUtil.OnShareStatusListener callback = new WxShareUtil.OnShareStatusListener() {
            @Override
            public void onSuccess() {
                ShareUtils_Impl.statShareSuccess(activity, 3, url, thumbUrl, origin, pageName);
                if (listener != null) {
                    listener.onShareSuccess(ShareChannel.WEIXIN_CIRCLE);
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (listener != null) {
                    // -2 表示用户取消
                    if (errorCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        listener.onShareCancel(ShareChannel.WEIXIN_CIRCLE);
                    } else {
                        listener.onShareFail(ShareChannel.WEIXIN_CIRCLE, errorCode, "");
                    }
                }
            }
        };

        if (listener != null) {
            listener.onShareChannelClick(ShareChannel.WEIXIN_CIRCLE);
        }
        wxShareUtil.setOnShareStatusListener(callback);

        return wxShareUtil;
    }

    @Override
    public void shareUrlToWXCircle(final Activity activity, String title, String shareDesc, File imgFile, String url, String origin, ShareUtils.ShareStatusListener listener) {
        // Builds a timeline helper, then sends the link with the given thumbnail file.
        final WxShareUtil wxShareUtil = bindWxCircleCallbackAndListener(activity, listener, url, "", origin, "original");

        wxShareUtil.sendUrlToWx(activity, WxShareUtil.ShareType.TIMELINE, title, shareDesc, imgFile, url);
    }

    @Override
    public void shareImageToWXCircle(final Activity activity, File imgFile, String origin, ShareUtils.ShareStatusListener listener) {
        // Sends the file as a normal-size image to the timeline; no statistic URLs are recorded.
        final WxShareUtil wxShareUtil = bindWxCircleCallbackAndListener(activity, listener, "", "", origin, "original");

        wxShareUtil.sendImgToWx(activity, WxShareUtil.ShareType.TIMELINE, imgFile);
    }

    @Override
    public void shareImageToWXCircle(final Activity activity, String imgUrl, String origin, ShareStatusListener listener) {
        // The image URL is logged as the statistic's URL, and the image is sent to the timeline
        // after it downloads.
        final WxShareUtil wxShareUtil = bindWxCircleCallbackAndListener(activity, listener, imgUrl, "", origin, "original");

        downloadImage(imgUrl, new FileDownloadRequest.FileDownloadListener() {
            @Override
            public void onResponse(File result) {
                wxShareUtil.sendImgToWx(activity, WxShareUtil.ShareType.TIMELINE, result);
            }
        });
    }

    @Override
    public void shareBigImageWXCircle(final Activity activity, File imgFile, String origin, ShareUtils.ShareStatusListener listener) {
        // Timeline counterpart of shareBigImageToWx with the same unchecked file.
        final WxShareUtil wxShareUtil = bindWxCircleCallbackAndListener(activity, listener, "", "", origin, "original");

        wxShareUtil.sendBigImgToWx(activity, WxShareUtil.ShareType.TIMELINE, imgFile);
    }

    @Override
    public void shareAudioToWXCircle(final Activity activity, String songName, String songDesc, File imgFile,
                                     String url, String dataUrl, String origin, ShareUtils.ShareStatusListener listener) {
        // Unlike the chat version, the statistic records no URL or origin.
        final WxShareUtil wxShareUtil = bindWxCircleCallbackAndListener(activity, listener, "", "", origin, "original");

        wxShareUtil.sendAudioToWx(activity, WxShareUtil.ShareType.TIMELINE, songName, songDesc, imgFile, url, dataUrl);
    }

    /********************* wechat circle share method end ***************************/
    @Override
    public void shareUrlToWeibo(final Activity activity, final String weiboContent, File imageFile, final String url, String origin, final ShareUtils.ShareStatusListener listener) {
        // Success notifies the listener, logs a channel-4 statistic and shows a toast. Cancel only
        // notifies the listener. Any other status reports code -1 and shows the failure text,
        // extended with the status message when there is one; for example, a message "timeout"
        // gives the failure text followed by ", timeout".
        WeiboShareUtils weiboShare = new WeiboShareUtils();
        weiboShare.sendToWeibo(activity, weiboContent, imageFile, new Callback<WeiboShareUtils.ShareStatus>() {
            @Override
            public void callback(WeiboShareUtils.ShareStatus shareStatus) {
                if (shareStatus.getStatus() == WeiboShareUtils.ShareStatus.Status.SUCCESS) {
                    if (listener != null) {
                        listener.onShareSuccess(ShareChannel.WEIBO);
                    }
                    statShareSuccess(activity, 4, url, "", origin);
                    ShareToast.showMsg(activity, R.string.common_share_succes, false);
                } else if (shareStatus.getStatus() == WeiboShareUtils.ShareStatus.Status.CANCEL) {
                    if (listener != null) {
                        listener.onShareCancel(ShareChannel.WEIBO);
                    }
                } else {
                    if (listener != null) {
                        listener.onShareFail(ShareChannel.WEIBO, -1, shareStatus.getMessage());
                    }
                    ShareActionNlog.errorWeibo();
                    String errorText = activity.getString(R.string.common_share_sina_weibo_fail);
                    if (!TextUtils.isEmpty(shareStatus.getMessage())) {
                        errorText = errorText + ", " + shareStatus.getMessage();
                    }
                    ShareToast.showMsg(activity, errorText, false);
                }
            }
        });
        // Logged right after sendToWeibo returns, before its result comes back, so it counts the
        // attempt with type SHARE and page "original".
        statChannelClick(4, ShareType.SHARE, url, "", "", "original");
    }

    @Override
    public void shareToWeibo(final Activity activity, final ShareType shareType, final String content, File imgFile, final String url, final String imageUrl, final ShareStatusListener statusListener) {
        WeiboShareUtils weiboShareUtils = new WeiboShareUtils();
        // Same status mapping as shareUrlToWeibo, except that success also finishes the activity
        // passed in, and the statistics use the caller's shareType and imageUrl.
        weiboShareUtils.sendToWeibo(activity, content, imgFile, new Callback<WeiboShareUtils.ShareStatus>() {
            @Override
            public void callback(WeiboShareUtils.ShareStatus shareStatus) {
                final DialogUtil dialogUtil = new DialogUtil();
                if (shareStatus.getStatus() == WeiboShareUtils.ShareStatus.Status.SUCCESS) {
                    if (statusListener != null) {
                        statusListener.onShareSuccess(ShareChannel.WEIBO);
                    }
                    statShareSuccess(activity, 4, url, imageUrl, "");
                    ShareToast.showMsg(activity, R.string.common_share_succes, false);
                    activity.finish();
                } else if (shareStatus.getStatus() == WeiboShareUtils.ShareStatus.Status.CANCEL) {
                    dialogUtil.dismissWaitingDialog();
                    if (statusListener != null) {
                        statusListener.onShareCancel(ShareChannel.WEIBO);
                    }
                } else {
                    if (statusListener != null) {
                        statusListener.onShareFail(ShareChannel.WEIBO, -1, shareStatus.getMessage());
                    }
                    ShareActionNlog.errorWeibo();
                    String errorText = activity.getString(R.string.common_share_sina_weibo_fail);
                    if (!TextUtils.isEmpty(shareStatus.getMessage())) {
                        errorText = errorText + ", " + shareStatus.getMessage();
                    }
                    ShareToast.showMsg(activity, errorText, false);
                }
            }
        });

        // Logged once the send has been started, with the caller's shareType, so an INVITE share
        // is counted with the invite flag.
        statChannelClick(4, shareType, url, imageUrl, "", "original");
    }

    /**
     * Creates the temp target file and queues the download on the shared downloader. The File is
     * returned at once, before its contents arrive, and the listener gets the finished file.
     */
    private File downloadImage(final String imgUrl, FileDownloadRequest.FileDownloadListener listener) {
        final File file = ShareFileUtil.createTempImg(ShareFileUtil.IMG_SHARE);
        Net.getFileDownloader().add(file.getAbsolutePath(), imgUrl, listener);
        return file;
    }

    /**
     * 在url后面增加渠道参数
     */
    protected String getShareUrlWithChannelParams(String url, boolean isAppendShareFrom, int channel) {
        // Only when the flag is set are channels 0 to 4 given a sharechannel value; channel 5 and
        // unknown channels keep the URL unchanged. For example, channel 2 turns "p" into
        // "p?sharechannel=wechatFriend".
        if (isAppendShareFrom) {
            if (channel == 0) {
                url = appendQueryIntoUrl(url, "sharechannel", "qqFriend", true, "_");
            } else if (channel == 1) {
                url = appendQueryIntoUrl(url, "sharechannel", "qqZone", true, "_");
            } else if (channel == 3) {
                url = appendQueryIntoUrl(url, "sharechannel", "wechatCircle", true, "_");
            } else if (channel == 2) {
                url = appendQueryIntoUrl(url, "sharechannel", "wechatFriend", true, "_");
            } else if (channel == 4) {
                url = appendQueryIntoUrl(url, "sharechannel", "sinaWeibo", true, "_");
            }
        }

        return url;
    }

    private String appendQueryIntoUrl(String originUrl, String key, String value, boolean isAppend, String connector) {
        // An empty URL or key returns an empty string, not the original URL.
        if (TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(key)) {
            return "";
        }
        String url = originUrl;
        Uri uri = Uri.parse(originUrl);
        // When the key already exists, the query is rebuilt in the original parameter order
        // through Uri.Builder, which re-encodes values; a repeated parameter name is written once
        // with its first value. With isAppend, the new value is joined to the old one; for
        // example, "p?a=1&sharechannel=qqFriend" with "wechatFriend" and "_" becomes
        // "p?a=1&sharechannel=qqFriend_wechatFriend". An empty old value is simply replaced.
        if (uri.getQueryParameter(key) != null) {
            Uri.Builder builder = uri.buildUpon();
            builder.clearQuery();
            Set<String> parameterNames = uri.getQueryParameterNames();
            for (String name : parameterNames) {
                if (key.equals(name)) {
                    if (isAppend) {
                        String oldValue = uri.getQueryParameter(key);
                        if (TextUtils.isEmpty(oldValue)) {
                            oldValue = value;
                        } else {
                            oldValue = oldValue + connector + value;
                        }
                        builder.appendQueryParameter(key, oldValue);
                    } else {
                        builder.appendQueryParameter(key, value);
                    }
                } else {
                    builder.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }

            url = builder.toString();
        } else {
            // A new key is joined as raw text without encoding: "p" becomes
            // "p?sharechannel=qqZone", and "p?a=1" becomes "p?a=1&sharechannel=qqZone".
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            url += key + "=" + value;
        }

        return url;
    }

    /********************************** static method start ********************************/
    protected static void statAtItemClick(int item, String source) {
        // Uses the same channel numbers as doShare. An unknown channel is logged with an empty
        // location.
        String location = "";
        switch (item) {
            case 0:
                location = "qqfriend";
                break;
            case 1:
                location = "qzone";
                break;
            case 2:
                location = "wxfriend";
                break;
            case 3:
                location = "wxcircle";
                break;
            case 4:
                location = "weibo";
                break;
            case 5:
                location = "link";
                break;
        }

        ShareActionNlog.click(location, source);
    }

    protected static void statChannelClick(int item, ShareType shareType, String baseUrl, String shareIconUrl, String origin, String pageName) {
        // The second argument is 1 only for INVITE shares and 0 for every other type.
        ShareActionNlog.channelClick(item, shareType == ShareType.INVITE ? 1 : 0, baseUrl, shareIconUrl, origin, pageName);
    }

    private static void statShareSuccess(Activity activity, int channel, String baseUrl, String shareIconUrl, String origin) {
        // The short overload logs with an empty page name.
        ShareActionNlog.shareSuccess(activity, channel, baseUrl, shareIconUrl, origin, "");
    }

    private static void statShareSuccess(Activity activity, int channel, String baseUrl, String shareIconUrl, String origin, String pageName) {
        ShareActionNlog.shareSuccess(activity, channel, baseUrl, shareIconUrl, origin, pageName);
    }
    /********************************** static method end ********************************/
}
