/*
 * A TextView that fades its text while pressed: setPressed rewrites the whole text color list to
 * alpha 153 (153/255 = 60% opacity) when the view is enabled and pressed, and back to full alpha
 * 255 on release.
 */
package com.syronix.xiaolushizi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描述:支持点击时改变字体透明度的文本视图
 */

public class StateTextColorView extends TextView {
    public StateTextColorView(Context context) {
        super(context);
    }

    public StateTextColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateTextColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (isEnabled()) {
            if (pressed) {
                setTextColor(getTextColors().withAlpha(153));
            } else {
                setTextColor(getTextColors().withAlpha(255));
            }
        } else {
			// A disabled view is always drawn at full alpha, so a dim left over from a press is
			// cleared when the view is disabled.
			setTextColor(getTextColors().withAlpha(255));
        }
    }
}
