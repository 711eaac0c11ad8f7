package com.baidu.homework.activity.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's own (non-Unity) activities.
 */
public class ZybBaseActivity extends AppCompatActivity {
}
