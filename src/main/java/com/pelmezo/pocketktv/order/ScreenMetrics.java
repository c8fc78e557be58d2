package com.pelmezo.pocketktv.order;

import com.pelmezo.pocketktv.data.AppState;

/**
 * 屏幕位置和缩放: the values the layout runnables move their views by.
 */
public class ScreenMetrics {
	/**
	 * 动画的下一个坐标, -1 表示动画结束
	 */
	public static int nextCoordinate() {
		return -1;
	}

	/**
	 * 弹出框上移的高度: the status bar offset set at start
	 */
	public static int getTopOffset() {
		return AppState.barOffset;
	}

	/**
	 * 缩放百分比
	 */
	public static int getScale() {
		return 95;
	}
}
