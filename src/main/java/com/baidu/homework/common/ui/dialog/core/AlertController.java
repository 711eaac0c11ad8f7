/*
 * Fills an AlertDialog from the common alert layout. install inflates it, shows or hides the
 * title, message, custom frame and three buttons depending on whether each has content, and sets
 * it as the dialog's content. It then sizes the window and runs the optional modifier last, so the
 * modifier's changes to the window and the content root come after, and override, those made here.
 * Button clicks go to the one OnButtonClick with the DialogInterface constant for that button.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradenor.lib.R;

/**
 * Builds a dialog's content: title, message, custom view and up to three buttons, inside a content
 * root that sits in a FrameLayout. Empty texts hide their views.
 */
public class AlertController {

    public interface OnButtonClick {
        /** which: DialogInterface.BUTTON_NEGATIVE (left), BUTTON_POSITIVE (right), BUTTON_NEUTRAL */
        void onClick(int which);
    }

    /**
     * This is the dialog whose content and window install sets.
     */
    private final AlertDialog mDialog;
    /**
     * This is set in install and handed to the modifier, so customModify can change the framed
     * area directly.
     */
    private View mContentRoot;

    public AlertController(AlertDialog dialog) {
        mDialog = dialog;
    }

    /**
     * Called once per dialog, before show. The title, message or button texts may be null or
     * empty, and any of them then simply does not appear.
     */
    public void install(CharSequence title, CharSequence message, View customView,
                        CharSequence left, CharSequence right, CharSequence neutral,
                        boolean noBackground, int width, int height, BaseDialogModifier modifier,
                        final OnButtonClick onButtonClick) {
        View root = LayoutInflater.from(mDialog.getContext()).inflate(R.layout.iknow_alert_dialog, null);
        // This is the framed area whose background noBackground clears.
        mContentRoot = root.findViewById(R.id.iknow_alert_dialog_content_root);
        if (noBackground) {
            mContentRoot.setBackground(null);
        }
        setText(root, R.id.iknow_alert_dialog_title, title);
        setText(root, R.id.iknow_alert_dialog_message, message);
        FrameLayout custom = root.findViewById(R.id.iknow_alert_dialog_custom_content);
        if (customView != null) {
            // A view that already has a parent cannot be added to another one. Detaching it first
            // lets a caller pass a view that sat in an earlier dialog.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            custom.addView(customView);
        } else {
            // With no custom view, the empty frame is removed from the layout and takes no space.
            custom.setVisibility(View.GONE);
        }
        // The non-short-circuit |= makes every setButton run. With ||, a visible left button would
        // skip setting up the right and neutral buttons.
        boolean anyButton = setButton(root, R.id.iknow_alert_dialog_button1, left, DialogInterface.BUTTON_NEGATIVE, onButtonClick);
        anyButton |= setButton(root, R.id.iknow_alert_dialog_button2, right, DialogInterface.BUTTON_POSITIVE, onButtonClick);
        anyButton |= setButton(root, R.id.iknow_alert_dialog_button3, neutral, DialogInterface.BUTTON_NEUTRAL, onButtonClick);
        // The panel is shown if at least one button has text. With left, right and neutral all
        // empty, the dialog has no button row.
        root.findViewById(R.id.iknow_alert_dialog_button_panel).setVisibility(anyButton ? View.VISIBLE : View.GONE);

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            // Sizes are in pixels, and a value of 0 or less picks the default. For example, width
            // 600 and height 0 give a 600-pixel-wide window that wraps its content's height.
            window.setLayout(width > 0 ? width : WindowManager.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // The modifier runs after setLayout, so a size it sets replaces the one above. If
        // getWindow returned null, modifyWindow receives null.
        if (modifier != null) {
            modifier.modifyWindow(window);
            modifier.customModify(this, mContentRoot);
        }
    }

    /**
     * A null or empty text hides the view. Otherwise the text is set, and the view keeps the
     * visibility the layout gives it.
     */
    private static void setText(View root, int id, CharSequence text) {
        TextView textView = root.findViewById(id);
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Returns whether the button is shown. A hidden button gets no click listener.
     */
    private static boolean setButton(View root, int id, CharSequence text, final int which, final OnButtonClick onButtonClick) {
        TextView button = root.findViewById(id);
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null onButtonClick leaves a visible button that does nothing when clicked.
                if (onButtonClick != null) {
                    onButtonClick.onClick(which);
                }
            }
        });
        return true;
    }
}
