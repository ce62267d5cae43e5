// Stand-in for com.zhy:autolayout (not served by any registry): the AppCompatActivity the app's
// screens extend. Layouts are inflated unchanged; adapters scale their item views with AutoUtils.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
