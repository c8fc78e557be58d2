/*
 * Stand-in for Umeng's analytics agent (com.mobclick.android.MobclickAgent), an outside
 * service that is not rebuilt here: it keeps the five static calls the app makes and
 * reports nothing anywhere.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void onEvent(Context context, String event) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setDefaultReportPolicy(Context context, int policy) {
	}
}
