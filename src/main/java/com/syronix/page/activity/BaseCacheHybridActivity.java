package com.syronix.page.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen of a hybrid web page.
 */
public abstract class BaseCacheHybridActivity extends AppCompatActivity {

    public void onEnterForeground() {
    }

    public void onEnterBackground() {
    }
}
