/*
 * Builds and shows a drop-down PopupWindow whose content view each subclass supplies through
 * initView(). The constructor picks the window type once: Solve7PopupWindow when isAnim is true,
 * BasePopupWindow otherwise. The fluent setters only store values in fields that subclasses share,
 * and nothing reaches the window until show(). show() builds the content, applies the focus and
 * outside-touch flags, and anchors the window to the parent view with the offsets. dismiss()
 * closes the window and then notifies the menu callback.
 */
package com.syronix.design.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.syronix.design.menu.listener.IItemData;
import com.syronix.design.menu.listener.IMenuCallBack;
import com.syronix.design.widget.BasePopupWindow;
import com.syronix.design.widget.Solve7PopupWindow;

import java.util.List;

/**
 * T is the concrete builder, so every setter returns the subclass type and a chain such as new
 * ChoiceMenuBuilder(ctx).setViewParent(v).setSpanCount(4) still compiles.
 */
public abstract class BaseBuilder<T extends BaseBuilder> {

    protected Context mContext;
    protected PopupWindow popWindow;
    protected List<? extends IItemData> mBeanList;
    protected IMenuCallBack mIMenuCallBack;
    protected View mViewParent;
    protected int mXoff;
    protected int mYoff;
    protected boolean mOutsideTouchable = false;
    protected boolean mIsFocusable = false;
    private boolean mIsAnim = false;

    public BaseBuilder(Context context, int width, int height, boolean isAnim) {
        this.mContext = context;
        mIsAnim = isAnim;
        if (mIsAnim) {
            if (popWindow == null) {
                popWindow = new Solve7PopupWindow(width, height);
                popWindow.setBackgroundDrawable(new ColorDrawable());
                // These flags still hold their false defaults here, because no setter can run
                // before the constructor; show() applies them again.
                popWindow.setOutsideTouchable(mOutsideTouchable);
                popWindow.setFocusable(mIsFocusable);
            }
        } else {
            if (popWindow == null) {
                popWindow = new BasePopupWindow(width, height);
                popWindow.setBackgroundDrawable(new ColorDrawable());
                popWindow.setOutsideTouchable(mOutsideTouchable);
                popWindow.setFocusable(mIsFocusable);
            }
        }
    }

    public T setMenuBeanList(List<? extends IItemData> beanList) {
        this.mBeanList = beanList;
        return (T) this;
    }

    public T setIMenuCallBack(IMenuCallBack menuCallBack) {
        this.mIMenuCallBack = menuCallBack;
        return (T) this;
    }

    public T setOutsideTouchable(boolean outsideTouchable) {
        this.mOutsideTouchable = outsideTouchable;
        return (T) this;
    }

    public T setFocusable(boolean isFocusable) {
        this.mIsFocusable = isFocusable;
        return (T) this;
    }

    public T setViewParent(View viewParent) {
        this.mViewParent = viewParent;
        return (T) this;
    }

    public T setPopWindowOffset(int xoff, int yoff) {
        this.mXoff = xoff;
        this.mYoff = yoff;
        return (T) this;
    }

    protected abstract View initView();


    /**
     * Returns the new content view, or returns null and shows nothing when initView() yields null.
     * A fresh view is built on every call, so list and callback changes made between calls are
     * picked up.
     */
    public View show() {
        View contentView = initView();
        if (contentView == null) {
            return null;
        }
        popWindow.setContentView(contentView);

        try {
            // The cast only happens for animated builders, whose window was created as a
            // Solve7PopupWindow; any failure in the animation setup is printed and the window is
            // still shown.
            if (mIsAnim) {
                Solve7PopupWindow solve7PopupWindow = (Solve7PopupWindow) popWindow;
                solve7PopupWindow.initAnimationView(contentView,300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popWindow.setFocusable(mIsFocusable);
        popWindow.setOutsideTouchable(mOutsideTouchable);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch: an event above the window's top edge, such as
                // y = -12, is swallowed, while y = 0 or more is passed on.
                return !(event.getY() >= 0);
            }
        });
        // The window is anchored below mViewParent, so setViewParent should be called first; a
        // window that is already on screen is not shown a second time.
        if (!popWindow.isShowing()) {
            popWindow.showAsDropDown(mViewParent, mXoff, mYoff);
        }

        return contentView;
    }

    public void dismiss() {
        if (popWindow != null)
            popWindow.dismiss();
        if (mIMenuCallBack != null)
            mIMenuCallBack.dismiss();
    }

    public boolean isShowing() {
        if (popWindow != null)
            return popWindow.isShowing();
        else {
            return false;
        }
    }

    public PopupWindow getPopWindow() {
        return popWindow;
    }

}
