package com.pelmezo.pocketktv.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import logging.AppLog;

public class ScreenInfo {


	
	private static ScreenInfo instance = null;

	private int screenHeight;
	private int screenWidth;

	/**
	 * Top of the visible display frame (status bar height).
	 */
	private int contentTop;
	private int contentHeight;
	private int contentWidth;

	private float density = 1.5f;

	public final int MODE_NONE = 0;
	public final int MODE_FIRST = 1;
	public final int MODE_SECOND = 2;
	public final int MODE_UNSET = -1;
	
	private int pending = MODE_UNSET;
	private final String tag = "DimensionInfo";
	
	private ScreenInfo(Activity activity) {
		measure(activity);
	}

	
	public static ScreenInfo getInstance(Activity context) {
		if (instance == null) {
			instance = new ScreenInfo(context);
		}

		if (instance.getContentTop() == 0)
			instance.measure(context);

		return instance;
	}
	
	private void measure(Context context) {
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		contentTop = frame.top;
		AppLog.log(tag, contentTop + "pix");
		contentHeight = frame.height();
		contentWidth = frame.width();

		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		density = metrics.density;
		AppLog.log(tag, density + "density");

	}
	
	public int getScreenHeight() {
		return screenHeight;
	}
	
	public void setPending(int pending) {
		this.pending = pending;
	}
	
	public int getContentTop() {
		return contentTop;
	}
	
	public int getContentWidth() {
		return contentWidth;
	}


}
