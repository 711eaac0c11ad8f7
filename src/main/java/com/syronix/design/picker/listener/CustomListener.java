package com.syronix.design.picker.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
