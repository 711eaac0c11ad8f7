/*
 * Dialog body view built from constructor arguments. It inflates its layout and binds the child
 * views, then fills them with a title, a subtitle shown either as plain text or as a check-box
 * label, an optional Base64 header image, and one or two buttons. Button clicks go to a
 * DialogClickListener together with the check box's state. The constructor must run initView
 * before initData, because initData writes into the views that initView looks up.
 */
package com.quavibex.PaopaoPinyin.hybrid.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavibex.PaopaoPinyin.hybrid.R;
import com.syronix.design.widget.RoundRecyclingImageView;
import com.syronix.utils.BitmapUtils;

public class ConfigCommonDialogView extends LinearLayout implements View.OnClickListener {

    private TextView mTitleText;
    private TextView mContentText;
    private TextView mCancelButton;
    private TextView mOkButton;
    private String mTitle;
    private String mSubTitle;
    /**
     * Base64 image text. When it is null or empty, the header image area is hidden.
     */
    private String ImgBase64;
    private String mSubmitText, mCancelText;
    private boolean hasCheckBox;
    private CheckBox mCheckBox;
    private RoundRecyclingImageView mHeadBigImage;
    private ViewGroup mImgLayout;
    private int subTitleAlign;
    private int orientation;//屏幕方向

    DialogClickListener dialogClickInterface;
    Context context;

    public interface DialogClickListener {
        void onConfirm(boolean isChecked);

        void onCancel(boolean isChecked);
    }

    public ConfigCommonDialogView(Context context, String mTitle, String mSubTitle,
            String ImgBase64, boolean hasCheckBox,
            String confirmBtnStr, String cancelBtnStr, int subTitleAlign, int orientation) {
        super(context);
        this.mTitle = mTitle;
        this.mSubTitle = mSubTitle;
        this.ImgBase64 = ImgBase64;
        this.hasCheckBox = hasCheckBox;
        this.mSubmitText = confirmBtnStr;
        this.mCancelText = cancelBtnStr;
        this.subTitleAlign = subTitleAlign;
        this.context = context;
        this.orientation = orientation;
        initView();
        initData();
    }

    void initView() {
        // Inflates into this LinearLayout itself, so the layout's views become its children and
        // the findViewById calls below can find them.
        inflate(context, R.layout.dialog_config_common_layout, this);
        mHeadBigImage = findViewById(R.id.head_big_image);
        mTitleText = findViewById(R.id.tv_common_title);
        mContentText = findViewById(R.id.tv_common_content);
        mOkButton = findViewById(R.id.tv_common_submit);
        mCancelButton = findViewById(R.id.tv_common_cancel);
        mCheckBox = findViewById(R.id.chb_common_content);
        mImgLayout = findViewById(R.id.head_layout);

        mCancelButton.setOnClickListener(this);
        mOkButton.setOnClickListener(this);
    }

    void initData() {
        mTitleText.setText(mTitle);
        // Only one of the two subtitle holders is visible, and the subtitle text goes into
        // whichever one is shown.
        if (hasCheckBox) {
            mContentText.setVisibility(View.GONE);
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setText(mSubTitle);
        } else {
            mContentText.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.GONE);
            mContentText.setText(mSubTitle);
        }

        if(TextUtils.isEmpty(ImgBase64) ) {
            mImgLayout.setVisibility(GONE);
        } else {
            mImgLayout.setVisibility(VISIBLE);
            // The image text is first passed through split64Str, and the result is decoded into
            // the bitmap shown in the header.
            Bitmap bitmap = BitmapUtils.decode64ToBitmap(BitmapUtils.split64Str(ImgBase64));
            mHeadBigImage.setImageBitmap(bitmap);
        }


        // The confirm button is always shown. The cancel button is hidden when its text is empty,
        // which leaves a single-button dialog.
        mOkButton.setText(mSubmitText);
        if(TextUtils.isEmpty(mCancelText)) {
            mCancelButton.setVisibility(GONE);
        } else {
            mCancelButton.setVisibility(VISIBLE);
            mCancelButton.setText(mCancelText);
        }
        if (subTitleAlign == 1) {
            // Requires the subtitle's parent to be a FrameLayout. The same LayoutParams object is
            // then given to the check box, so both share one left-gravity setting.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentText.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            mContentText.setLayoutParams(layoutParams);
            mCheckBox.setLayoutParams(layoutParams);
            mContentText.setGravity(Gravity.LEFT);
            mCheckBox.setGravity(Gravity.LEFT);
        }
        // Example: orientation 0 with an image limits both subtitle holders to one line ending in
        // an ellipsis. Without an image, or with any other orientation, the line limits stay as
        // the layout defines them.
        if (orientation == 0 && !TextUtils.isEmpty(ImgBase64)) {
            mContentText.setMaxLines(1);
            mContentText.setEllipsize(TextUtils.TruncateAt.END);
            mCheckBox.setMaxLines(1);
            mCheckBox.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id and are ignored when no listener is set. The check box
        // state is sent even when the check box is hidden.
        int id = v.getId();
        if (id == R.id.tv_common_submit) {
            if (dialogClickInterface != null) {
                dialogClickInterface.onConfirm(mCheckBox.isChecked());
            }
        } else if (id == R.id.tv_common_cancel) {
            if (dialogClickInterface != null) {
                dialogClickInterface.onCancel(mCheckBox.isChecked());
            }
        }
    }

    public boolean getIsChecked() {
        return mCheckBox.isChecked();
    }

    public void setDialogButtonListener(DialogClickListener dialogClickInterface) {
        this.dialogClickInterface = dialogClickInterface;
    }
}
