/*
 * Builds a two-grid share panel from a layout: one grid for the common ShareCommItemBean items and
 * one for caller-defined items of type T. iniview gives each grid its own ShareGridViewAdapter.
 * addCommonItems and addCustomItems copy items into this view's lists and push them to those
 * adapters, and a click reaches the matching ShareCallBack as a view and position, only when a
 * callback is set. A DialogUtil can be stored and read back but is not used here.
 */
package com.baidu.homework.share.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baidu.homework.share.R;
import com.baidu.homework.share.ShareCallBack;
import com.baidu.homework.share.ShareCommItemBean;
import com.baidu.homework.share.ShareItemData;
import com.syronix.design.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享控件
 */
public class ShareListView<T extends ShareItemData> extends LinearLayout {


    /**
     * Backs mCommonAdapter; getCommonList returns this live list, so changes made through it are
     * not shown until addCommonItems runs again.
     */
    private List<ShareCommItemBean> mCommonList = new ArrayList<>();
    /**
     * 使用自定义的数据类
     */
    private List<T> mCustomList = new ArrayList<>();
    /**
     * 通用item的回调
     */
    private ShareCallBack shareCommonCallBack;
    /**
     * 自定义item的回调
     */
    private ShareCallBack shareCallBack;
    /**
     * Adapter of commonGridView, fed from mCommonList.
     */
    private ShareGridViewAdapter mCommonAdapter;
    /**
     * 自定义item的adapter
     */
    private ShareGridViewAdapter mCustomAdapter;

    /**
     * 通用的item
     */
    FixedGridView commonGridView;
    /**
     * 自定义的item
     */
    FixedGridView customGridView;
    private DialogUtil dialogUtil;

    public ShareListView(Context context) {
        // Delegates so both constructors reach iniview.
        this(context, null);

    }

    public ShareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniview();
    }

    /**
     * 设置自定义view的回调
     */
    public void setCallBack(ShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    /**
     * 设置通用item的回调
     */
    public void setCommonCallBack(ShareCallBack shareCallBack) {
        this.shareCommonCallBack = shareCallBack;
    }

    /**
     * 分享项添加内容
     */
    public void addCommonItems(List<ShareCommItemBean> commonItems) {

        // The list must be non-null, since the loop below iterates it either way; a non-null list
        // replaces the current common items.
        if (commonItems != null) {
            mCommonList.clear();
        }
        for (ShareCommItemBean t : commonItems) {
            mCommonList.add(t);
        }
        if (mCommonAdapter != null) {
            mCommonAdapter.setData(mCommonList);
        }
    }

    /**
     * 自定义的分享项
     */
    public void addCustomItems(List<T> customItems) {
        // Null or empty input hides the custom grid and keeps the earlier custom items. Nothing in
        // this class makes the grid visible again; callers can reach it through
        // getShareCustomGridView.
        if (customItems == null || customItems.isEmpty()) {
            customGridView.setVisibility(GONE);
            return;
        }
        if (customItems != null) {
            mCustomList.clear();
        }
        for (T t : customItems) {
            mCustomList.add(t);
        }
        if (mCustomAdapter != null) {
            mCustomAdapter.setData(mCustomList);
        }
    }

    private void iniview() {
        // Attaches the layout to this view; it must contain both grids under these ids.
        inflate(getContext(), R.layout.common_dialog_new_share_recycleview, this);
        commonGridView = findViewById(R.id.share_list01);
        customGridView = findViewById(R.id.share_list02);
        // Transparent selectors remove the default highlight on pressed cells.
        commonGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        customGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The raw adapter type lets one adapter class hold either common or custom items.
        mCommonAdapter = new ShareGridViewAdapter(getContext());
        commonGridView.setAdapter(mCommonAdapter);

        mCustomAdapter = new ShareGridViewAdapter(getContext());
        customGridView.setAdapter(mCustomAdapter);

        commonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shareCommonCallBack != null) {
                    // Only the position is passed; callers look up the item in getCommonList.
                    shareCommonCallBack.onItemClick(view, position);
                }
            }
        });
        customGridView.setAdapter(mCustomAdapter);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shareCallBack != null) {
                    // The position indexes the custom list last passed to addCustomItems.
                    shareCallBack.onItemClick(view, position);
                }
            }
        });

    }

    public void setDialog(DialogUtil dialog) {
        // Only stored here, for callers to read back through getDialogUtil.
        this.dialogUtil = dialog;
    }

    public DialogUtil getDialogUtil() {
        return dialogUtil;
    }

    public List<ShareCommItemBean> getCommonList() {
        return mCommonList;
    }

    public FixedGridView getShareCommonGridView() {
        return commonGridView;
    }

    public FixedGridView getShareCustomGridView() {
        return customGridView;
    }
}
