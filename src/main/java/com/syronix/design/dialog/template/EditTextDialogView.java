/*
 * Builds a vertical dialog body from an optional message line and an edit box that shows the given
 * hint. getEditText reads whatever the user has typed at the moment it is called.
 */
package com.syronix.design.dialog.template;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A line of text above an edit box with a hint.
 */
public class EditTextDialogView extends LinearLayout {

    private final EditText mEditText;

    public EditTextDialogView(Activity activity, String content, String hint) {
        super(activity);
        setOrientation(VERTICAL);
        // An empty or null message adds no text view, so the edit box becomes the first child.
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(activity);
            contentView.setText(content);
            addView(contentView);
        }
        mEditText = new EditText(activity);
        mEditText.setHint(hint);
        addView(mEditText);
    }

    public String getEditText() {
        return mEditText.getText().toString();
    }
}
