/*
 * Builds a fragment view as a vertical LinearLayout holding a shared title bar above an optional
 * subclass layout, then lets the subclass finish setup. The root is cached and handed back on
 * later onCreateView calls instead of being rebuilt. The title-bar helpers use mTitleBar, which is
 * assigned only while onCreateView builds the root, so they must be called after that.
 */
package com.syronix.design.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.activity.live.base.BaseFragment;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.syronix.design.title.CommonTitleBar;
import com.dradenor.lib.R;

public abstract class CompatTitleFragment extends BaseFragment {
    public LinearLayout mRootView;
    /**
     * Becomes true only once a full build has finished.
     */
    public boolean mInited = false;
    private CommonTitleBar mTitleBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every call, including when the cached root is returned.
        beforeViewCreated();
        // The cached root is detached from its old parent first, since a View may have only one
        // parent when the framework attaches it again.
        if (mRootView != null && !isDetached() && mInited) {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            return mRootView;
        }

        mRootView = new LinearLayout(getActivity());
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setBackgroundColor(getResources().getColor(R.color.skin_bg_1));

        // Inflating the title bar first makes it the top child, above the main layout.
        initTitleView();
        // An id of 0 or less gives a view with only the title bar.
        if (getMainLayoutId() > 0) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Inflated with no parent, so explicit MATCH_PARENT params are given to addView.
            View replaceView = LayoutInflater.from(getActivity()).inflate(getMainLayoutId(), null);
            mRootView.addView(replaceView, params);
        }
        // Both children are already attached, so initView can look views up through mRootView.
        initView(inflater, container, savedInstanceState);

        // If initView throws, this stays false and the next call rebuilds the root.
        mInited = true;
        return mRootView;
    }

    /**
     * Clicking the title bar scrolls the given list back to the top.
     */
    public void registerGoTopListView(final ListView boleListView) {
        mTitleBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsBase.onNlogStatEvent("GO_TOP");
                // Example: first 20, last 30 gives visibleCount 10. Since 30 > 20, it
                // smooth-scrolls to position 20 and then jumps to 0. With last 15 it
                // smooth-scrolls straight to 0.
                int visibleCount = boleListView.getLastVisiblePosition()
                        - boleListView.getFirstVisiblePosition();
                int lastPosition = boleListView.getLastVisiblePosition();

                // 距离顶部较远时先平滑滚动一段，再直接跳到顶部
                if (lastPosition > visibleCount * 2) {
                    boleListView.smoothScrollToPosition(visibleCount * 2);
                    // setSelection(0) jumps without animation once 100 ms have passed.
                    boleListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boleListView.setSelection(0);
                        }
                    }, 100);
                } else {
                    boleListView.smoothScrollToPosition(0);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initTitleView() {
        // Passing mRootView as the root attaches the inflated title bar to it.
        LayoutInflater.from(getActivity()).inflate(com.syronix.design.R.layout.common_title_bar_new, mRootView);
        mTitleBar = (CommonTitleBar) mRootView.findViewById(com.syronix.design.R.id.titlebar);
    }

    protected abstract int getMainLayoutId();

    protected abstract void initView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState);

    public CommonTitleBar getTitleBar() {
        return mTitleBar;
    }

    public void setTitleText(String titleText) {
        // Only the text view is null-checked. mTitleBar itself must already exist.
        TextView textView = mTitleBar.getTitleTextView();
        if (textView != null) {
            textView.setText(titleText);
        }
    }

    protected void setTitleBarVisible(boolean visiable) {
        mTitleBar.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setLeftButtonVisible(boolean visible) {
        ImageButton leftButton = mTitleBar.getLeftButton();
        if (leftButton != null) {
            leftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public ViewGroup getContentView() {
        return mRootView;
    }

    /**
     * Empty hook that subclasses override to run code before the view is built or reused.
     */
    protected void beforeViewCreated() {
    }
}
