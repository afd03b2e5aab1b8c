package com.ixvonix.lib;

import androidx.appcompat.app.AppCompatActivity;

/** The common base of the app's AppCompat screens (tool, call-tracking, ad and weather screens). */
public class BaseActivity3 extends AppCompatActivity {
}
