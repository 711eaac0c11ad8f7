package com.syronix.design.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syronix.design.R;
import com.syronix.design.title.CommonTitleBar;

/**
 * An activity with the common title bar above its content. A subclass either names its layout in
 * getLayoutId() and builds its views in initView(), or calls setContentView itself; either way the
 * layout goes below the title bar, whose back button finishes the activity.
 */
public class CompatTitleActivity extends AppCompatActivity {

    private CommonTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            initView();
        }
    }

    public int getLayoutId() {
        return 0;
    }

    public void initView() {
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new CommonTitleBar(this);
        mTitleBar.setId(R.id.title_bar);
        mTitleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked(v);
            }
        });
        root.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.common_title_bar_height)));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    public void onLeftButtonClicked(View v) {
        finish();
    }

    public void setTitleText(String title) {
        if (mTitleBar != null) {
            mTitleBar.getTitleTextView().setText(title);
        }
    }
}
