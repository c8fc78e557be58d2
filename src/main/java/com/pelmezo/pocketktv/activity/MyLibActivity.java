/*
 * Activity that shows the mylibview layout full-screen with no title bar; all other behaviour
 * comes from TopActivity.
 */
package com.pelmezo.pocketktv.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class MyLibActivity extends TopActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mylibview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onStart() {
		// Adds nothing beyond the TopActivity start behaviour.
		super.onStart();
	}

}
