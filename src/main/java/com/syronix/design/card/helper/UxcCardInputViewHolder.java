/*
 * Keeps an icon and a count label found inside a given view and updates them together. Most
 * refresh variants hide the label when the count is exactly "0"; the V2 variants show it anyway.
 * Each method does nothing unless the views it touches were found and its arguments are non-null
 * and non-zero, so a missing id or a null view makes calls silent. The color overloads set the
 * text color first and then delegate to the matching plain refresh, and adapter22 clears the
 * icon's margins on older platforms.
 */
package com.syronix.design.card.helper;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syronix.design.R;

/**
 * @desc: 输入框-评论文本
 */
public class UxcCardInputViewHolder {
    /**
     * Stays null when the constructor gets a null view or the view lacks the id, which is why
     * every method checks it first.
     */
    public ImageView input_icon;
    public TextView input_count;

    public UxcCardInputViewHolder(View convertView) {
        if (convertView != null) {
            input_icon = convertView.findViewById(R.id.input_icon);
            input_count = convertView.findViewById(R.id.input_count);
        }
    }

    /**
     * 设置底部文案
     *
     * @param iconId
     * @param countStr
     */
    public void refreshView(int iconId, String countStr) {
        if (input_icon != null && input_count != null && countStr != null && iconId != 0) {
            input_icon.setImageResource(iconId);
            // Only the exact string "0" hides the label; "00" or " 0" are shown as text.
            if ("0".equals(countStr)) {
                input_count.setVisibility(View.GONE);
            } else {
                input_count.setVisibility(View.VISIBLE);
                input_count.setText(countStr);
            }
        }
    }

    /**
     * 设置底部文案
     *
     * @param iconId
     * @param countStr
     */
    public void refreshView(int iconId, String countStr, int textColorId) {
        // The color is applied only when the inner refresh's checks would also pass, so a zero
        // iconId leaves the color untouched as well.
        if (input_icon != null && input_count != null && countStr != null && iconId != 0 && textColorId != 0) {
            input_count.setTextColor(ContextCompat.getColor(input_count.getContext(), textColorId));
            refreshView(iconId, countStr);
        }
    }

    /**
     * Updates only the count and needs no icon, so it still works when input_icon was not found.
     */
    public void refreshCountView(String text) {
        if (input_count != null && text != null) {
            if ("0".equals(text)) {
                input_count.setVisibility(View.GONE);
            } else {
                input_count.setVisibility(View.VISIBLE);
                input_count.setText(text);
            }
        }
    }

    public void refreshView(String countStr, int textColorId) {
        if (input_count != null && countStr != null && textColorId != 0) {
            input_count.setTextColor(ContextCompat.getColor(input_count.getContext(), textColorId));
            refreshCountView(countStr);
        }
    }

    /**
     * 设置底部文案
     *
     * @param iconId
     * @param countStr
     */
    public void refreshViewV2(int iconId, String countStr, int textColorId) {
        if (input_icon != null && input_count != null && countStr != null && iconId != 0 && textColorId != 0) {
            input_count.setTextColor(ContextCompat.getColor(input_count.getContext(), textColorId));
            refreshViewV2(iconId, countStr);
        }
    }

    /**
     * 设置底部文案，"0"也显示
     *
     * @param iconId
     * @param countStr
     */
    public void refreshViewV2(int iconId, String countStr) {
        // Unlike refreshView, a count of "0" is displayed rather than hiding the label.
        if (input_icon != null && input_count != null && countStr != null && iconId != 0) {
            input_icon.setImageResource(iconId);
            input_count.setVisibility(View.VISIBLE);
            input_count.setText(countStr);
        }
    }

    /**
     * 在22以下去掉icon的边距
     */
    public void adapter22() {
        // Only below API level 22 are the margins cleared; on newer levels the layout's margins
        // stay as declared.
        if (Build.VERSION.SDK_INT < 22) {
            // The instanceof test also rejects null params, and it guards the cast so an icon
            // inside another parent type is left alone.
            if (input_icon != null && input_icon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) input_icon.getLayoutParams();
                if (l != null) {
                    l.setMargins(0, 0, 0, 0);
                    // Setting the params back makes the view lay out again so the zero margins
                    // take effect.
                    input_icon.setLayoutParams(l);
                }
            }
        }
    }
}
