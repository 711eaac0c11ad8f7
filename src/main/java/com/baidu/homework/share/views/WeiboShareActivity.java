/*
 * Shows a Weibo share screen and hands a confirmed share to the share implementation. createIntent
 * packs the share type name, text, optional file and two URLs as extras, and onCreate reads them
 * back, shows the text and an optional image preview, and sets up a title bar with publish and
 * back buttons. Call setStatusListener before starting the intent, because onCreate copies the
 * static listener into the instance. The publish button passes the stored data and that copied
 * listener to ShareUtils_Impl.shareToWeibo. An SsoHandler given through registerSsoHandler
 * receives the next onActivityResult and is then dropped.
 */
package com.baidu.homework.share.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.share.IWeiboShareCallback;
import com.baidu.homework.share.R;
import com.baidu.homework.share.ShareUtils;
import com.baidu.homework.share.ShareUtils_Impl;
import com.baidu.homework.share.widgets.ListImageView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.syronix.design.title.CommonTitleBar;

import java.io.File;

/**
 * Implements IWeiboShareCallback so that share code holding this activity can register an
 * SsoHandler on it.
 */
public class WeiboShareActivity extends AppCompatActivity implements IWeiboShareCallback {
    private final static String INPUT_PARAM_CONTENT = "INPUT_PARAM_CONTENT";
    private final static String INPUT_PARAM_FILE = "INPUT_PARAM_FILE";
    private final static String INPUT_PARAM_SHARE_TYPE = "INPUT_PARAM_SHARE_TYPE";
    private final static String INPUT_PARAM_URL = "INPUT_PARAM_URL";
    private final static String INPUT_PARAM_IMAGE_URL = "INPUT_PARAM_IMAGE_URL";

    /**
     * Static so that a listener set before launch reaches the instance the system creates.
     * onDestroy clears it when the screen that took it goes for good (not when it is recreated, nor
     * once a later share has set its own), so it serves one share screen at a time.
     */
    private static ShareUtils.ShareStatusListener statusListener;
    /**
     * Per-instance copy taken in onCreate, so this screen keeps its listener even if
     * setStatusListener later replaces the static one.
     */
    private ShareUtils.ShareStatusListener mStatusListener;

    private String content;
    private File file;
    private ShareUtils.ShareType shareType;
    private String url;
    private String imageUrl;
    private SsoHandler mSsoHandler;

    /**
     * shareType must be the exact name of a ShareUtils.ShareType constant, because onCreate passes
     * it to valueOf. The File is stored as a Serializable extra.
     */
    public static Intent createIntent(Context context, String shareType,
                                      String content, File file, String url, String imageUrl) {
        Intent intent = new Intent(context, WeiboShareActivity.class);
        intent.putExtra(INPUT_PARAM_SHARE_TYPE, shareType);
        intent.putExtra(INPUT_PARAM_CONTENT, content);
        intent.putExtra(INPUT_PARAM_FILE, file);
        intent.putExtra(INPUT_PARAM_URL, url);
        intent.putExtra(INPUT_PARAM_IMAGE_URL, imageUrl);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatusListener = statusListener;
        setContentView(R.layout.common_weibo_share);
        // Must follow setContentView, since setTitleText looks up the title bar in the inflated
        // layout.
        setTitleText("分享到微博");
        initTitleBar();
        Intent intent = getIntent();
        if (intent != null) {
            content = intent.getStringExtra(INPUT_PARAM_CONTENT);
            file = (File) intent.getSerializableExtra(INPUT_PARAM_FILE);
            // Enum.valueOf throws IllegalArgumentException for an unknown name and
            // NullPointerException when the extra is missing, so a bad intent fails here.
            shareType = ShareUtils.ShareType.valueOf(intent.getStringExtra(INPUT_PARAM_SHARE_TYPE));
            url = intent.getStringExtra(INPUT_PARAM_URL);
            imageUrl = intent.getStringExtra(INPUT_PARAM_IMAGE_URL);
            ((TextView) findViewById(R.id.common_weibo_share_tv)).setText(content);
            // The preview only appears when a file was passed; ListImageView.setPicture(String)
            // sizes the view from the bitmap's own dimensions.
            if (file != null)
                ((ListImageView) findViewById(R.id.common_weibo_share_iv)).setPicture(file.getPath());
        }
    }

    public void setTitleText(String title) {
        TextView textView = ((CommonTitleBar) findViewById(R.id.title_bar)).getTitleTextView();
        // The title bar may return no text view, so the title is set only when one exists.
        if (textView != null) {
            textView.setText(title);
        }
    }

    private void initTitleBar() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);

        TextView tvRightButton = titleBar.setRightTextView();
        if (tvRightButton != null) {
            tvRightButton.setText("发布");
            tvRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightButtonClicked(view);
                }
            });
        }

        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the screen without sharing and without calling the listener.
                finish();
            }
        });
    }

    public static void setStatusListener(ShareUtils.ShareStatusListener listener) {
        statusListener = listener;
    }

    private void onRightButtonClicked(View view) {
        // Each tap builds a new ShareUtils_Impl and starts a new share attempt with this activity
        // as the callback host.
        new ShareUtils_Impl().shareToWeibo(this, shareType, content, file, url, imageUrl, mStatusListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations() && statusListener == mStatusListener) {
            statusListener = null;
        }
    }

    @Override
    public void registerSsoHandler(SsoHandler ssoHandler) {
        // Only the latest handler is kept; a second registration replaces the first.
        mSsoHandler = ssoHandler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler is forwarded one result and then cleared, so later results are not routed to
        // a finished authorization. With no handler, results only reach super.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            mSsoHandler = null;
        }
    }
}
