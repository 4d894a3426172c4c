package com.prirazo.btpark.ui;

import com.prirazo.btpark.global.BaseActivity;

/**
 * 加时
 */
public class ParkAddtimeActivity extends BaseActivity {
}
