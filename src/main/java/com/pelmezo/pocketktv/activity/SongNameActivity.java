/*
 * Shows the songview layout full screen with no title bar, on top of TopActivity.
 */
package com.pelmezo.pocketktv.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class SongNameActivity extends TopActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call has to come before setContentView, or Android throws an exception once the
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏，即程序运行时的界面标题
        setContentView(R.layout.songview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }
    @Override
    protected void onStart() {
        // Only hands off to TopActivity.
        super.onStart();
    }
}
