/*
 * Collects region picker settings into one PickerOptions object through chained setters and hands
 * it to RegionPickerView in build. The constructor fixes the required context and confirm
 * listener. Every setter writes one or two fields and returns the same builder, so setters may be
 * called in any order before build. No setter checks its value, and any field left unset keeps
 * whatever PickerOptions starts with.
 */
package com.syronix.design.picker.builder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.design.picker.configure.PickerOptions;
import com.syronix.design.picker.listener.CustomListener;
import com.syronix.design.picker.listener.OnOptionsSelectListener;
import com.syronix.design.picker.view.RegionPickerView;

public class RegionPickerBuilder {

    private PickerOptions mPickerOptions;

    /**
     * 此类只负责设置参数
     */
    public RegionPickerBuilder(Context context, OnOptionsSelectListener listener) {
        // The options object is created once here and shared by every setter, so calling a setter
        // twice keeps only the last value.
        mPickerOptions = new PickerOptions(3);

        mPickerOptions.context = context;
        mPickerOptions.optionsSelectListener = listener; // 确定监听
    }

    /**
     * 标题
     */
    public RegionPickerBuilder setTitleText(String textContentTitle) {
        mPickerOptions.textContentTitle = textContentTitle;
        return this;
    }

    public RegionPickerBuilder isDialog(boolean isDialog) {
        mPickerOptions.isDialog = isDialog;
        return this;
    }

    public RegionPickerBuilder setDialogPeekHeight(int dialogPeekHeight) {
        // Peek and maximum heights are stored as plain ints, with no check that the peek height
        // fits within the maximum.
        mPickerOptions.dialogPeekHeight = dialogPeekHeight;
        return this;
    }

    public RegionPickerBuilder setDialogMaxHeight(int dialogMaxHeight) {
        mPickerOptions.dialogMaxHeight = dialogMaxHeight;
        return this;
    }

    public RegionPickerBuilder setDialogCategory(boolean dialogCategory) {
        // The flag lands in isCategory, a field not named after this setter.
        mPickerOptions.isCategory = dialogCategory;
        return this;
    }


    /**
     * 取消按钮
     */
    public RegionPickerBuilder addOnCancelClickListener(View.OnClickListener cancelListener) {
        // Despite the add prefix, this replaces any earlier cancel listener rather than adding
        // another.
        mPickerOptions.cancelListener = cancelListener;
        return this;
    }

    public RegionPickerBuilder setSubmitColor(int textColorConfirm) {
        mPickerOptions.textColorConfirm = textColorConfirm;
        return this;
    }


    public RegionPickerBuilder setCancelColor(int textColorCancel) {
        mPickerOptions.textColorCancel = textColorCancel;
        return this;
    }

    public RegionPickerBuilder setOutSideColor(int outSideColor) {
        mPickerOptions.outSideColor = outSideColor;
        return this;
    }


    public RegionPickerBuilder setDecorView(ViewGroup decorView) {
        // The group is stored as given, with no null check here.
        mPickerOptions.decorView = decorView;
        return this;
    }

    /**
     * 自定义布局
     */
    public RegionPickerBuilder setLayoutRes(int res, CustomListener customListener) {
        // The layout and listener are written together, so the listener always belongs to the
        // layout passed with it.
        mPickerOptions.layoutRes = res;
        mPickerOptions.customListener = customListener;
        return this;
    }


    /**
     * 内容背景颜色
     */
    public RegionPickerBuilder setBgColor(int bgColorWheel) {
        mPickerOptions.bgColorWheel = bgColorWheel;
        return this;
    }

    public RegionPickerBuilder setTitleBgColor(int bgColorTitle) {
        mPickerOptions.bgColorTitle = bgColorTitle;
        return this;
    }


    public RegionPickerBuilder setTitleColor(int textColorTitle) {
        mPickerOptions.textColorTitle = textColorTitle;
        return this;
    }


    /**
     * 提交，取消按钮大小
     */
    public RegionPickerBuilder setSubCalSize(int textSizeSubmitCancel) {
        mPickerOptions.textSizeSubmitCancel = textSizeSubmitCancel;
        return this;
    }

    public RegionPickerBuilder setTitleSize(int textSizeTitle) {
        mPickerOptions.textSizeTitle = textSizeTitle;
        return this;
    }

    /**
     * 点击外部,能否取消
     */
    public RegionPickerBuilder setOutSideCancelable(boolean cancelable) {
        mPickerOptions.cancelable = cancelable;
        return this;
    }

    public RegionPickerBuilder setDividerColor(int dividerColor) {
        mPickerOptions.dividerColor = dividerColor;
        return this;
    }

    /**
     * 创建地区选择器
     */
    public <T> RegionPickerView build() {

        // Each call builds a new view from the same options object, so several builds from one
        // builder are handed one shared configuration.
        return new RegionPickerView(mPickerOptions);
    }

}
