/*
 * Extends the shared menu body with an item area above an OK button, both inside the content
 * panel, so refilling the items never removes the button. addItems fills the area either as a flat
 * grid or as titled groups. createCloseAnimation returns an unstarted animator that slides the
 * panel up, optionally fades the layer, and calls onDismiss on the ICallBack when it ends.
 */
package com.syronix.design.menu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.design.menu.listener.IItemData;

import java.util.List;

/**
 * A grid menu of two kinds: menuType 1 lays out a flat list of items, menuType 2 titled groups.
 * It closes with an animation that reports its end to the ICallBack.
 */
public class CommonMenuView extends BaseMenuView {

    public interface IButtonCallBack {
        void OnOkClick();
    }

    public interface ICallBack {
        void onDismiss();
    }

    private static final int CLOSE_DURATION = 250;

    private final LinearLayout mItemLayout;
    private final TextView mOkButton;
    private IButtonCallBack mButtonCallBack;
    private ICallBack mICallBack;

    public CommonMenuView(Context context, int spanCount, boolean singleSelect, String mergeText, int mergeNum, View anchor, int menuType) {
        super(context, anchor);
        mSpanCount = Math.max(1, spanCount);
        mSingleSelect = singleSelect;
        mMergeText = mergeText;
        // mMergeNum is stored unclamped; addGrid limits it to between 1 and the span count during
        // layout.
        mMergeNum = mergeNum;
        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(VERTICAL);
        // The item area is added before the OK button, so items always appear above it.
        mContentLayout.addView(mItemLayout);
        mOkButton = newOkButton();
        mOkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonCallBack != null) {
                    mButtonCallBack.OnOkClick();
                }
            }
        });
        mContentLayout.addView(mOkButton, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
    }

    public void setButtonCallBack(IButtonCallBack callBack) {
        mButtonCallBack = callBack;
    }

    public void setICallBack(ICallBack callBack) {
        mICallBack = callBack;
    }

    public void setOkBtn(String text) {
        if (!TextUtils.isEmpty(text)) {
            mOkButton.setText(text);
        }
    }

    /**
     * type 2 takes titled groups, any other type a flat list; append keeps the items already shown.
     */
    public void addItems(List<? extends IItemData> items, int type, boolean append) {
        if (!append) {
            // Only the item area is cleared, so the OK button and its text survive a refill.
            mItemLayout.removeAllViews();
        }
        if (items == null) {
            return;
        }
        if (type == 2) {
            addGroups(mItemLayout, items);
        } else {
            addGrid(mItemLayout, items, 0);
        }
    }

    /**
     * The panel slides up and the layer fades out; at the end the ICallBack hears onDismiss.
     */
    public Animator createCloseAnimation(boolean withLayer) {
        AnimatorSet set = new AnimatorSet();
        // The panel moves up by its own height; the floor of 1 means a panel not yet measured,
        // with a height of 0, still moves by one pixel rather than none.
        ObjectAnimator slide = ObjectAnimator.ofFloat(mContentLayout, "translationY", 0, -Math.max(mContentLayout.getHeight(), 1));
        if (withLayer) {
            set.playTogether(slide, ObjectAnimator.ofFloat(mLayerLayout, "alpha", 1f, 0f));
        } else {
            set.play(slide);
        }
        // The set's 250 ms duration applies to each child animation.
        set.setDuration(CLOSE_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener runs on a normal end and also after a cancel, because an Animator
                // reports its end after being cancelled.
                if (mICallBack != null) {
                    mICallBack.onDismiss();
                }
            }
        });
        return set;
    }
}
