package com.draradex.yoostore.base;

import com.zhy.autolayout.AutoLayoutActivity;

/**
 * Common base that gives every activity extending it AutoLayoutActivity's behavior.
 */
public abstract class BaseActivity extends AutoLayoutActivity {

}
