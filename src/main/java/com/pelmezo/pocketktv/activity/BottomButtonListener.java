/*
 * Handles finger-lift on the bottom toolbar of a BottomActivity. Playback buttons send a set-top
 * command through RoomOrderHelper and log an analytics event. The tune and selected-songs buttons
 * log an event and open a popup anchored to the button. Both popups share the
 * AppState.popupShowing flag, which is set here before either popup is built, so neither opens
 * while the flag is true.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.mobclick.android.MobclickAgent;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.popupwindow.SelectedSongsPopup;
import com.pelmezo.pocketktv.popupwindow.Tune;

/**
 * 底部工具栏按钮点击事件监听类
 * **/
class BottomButtonListener implements OnTouchListener {
	final BottomActivity activity; // activity

	BottomButtonListener(BottomActivity context) {
		activity = context;
	}

	/**
	 * 底部工具栏按钮点击事件监听函数
	 * 
	 * @param v
	 *            具体按钮或控件
	 * @param event
	 *            触摸事件
	 * @return
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only ACTION_UP acts, so a press fires once on release; down and move events fall through
		// untouched.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 触摸抬起事件处理
			switch (v.getId()) {
			case R.id.bottom_cut:
				// 切歌
				RoomOrderHelper.sendStbCommand(5, 0); // 切歌
				MobclickAgent.onEvent(activity.hostContext, "Cut");
				break;
			case R.id.bottom_stop:
				// 暂停
				RoomOrderHelper.sendStbCommand(
						7, 0);
				MobclickAgent.onEvent(activity.hostContext, "Pause");
				break;
			case R.id.bottom_resing:
				// 重唱
				RoomOrderHelper.sendStbCommand(
						6, 0);
				MobclickAgent.onEvent(activity.hostContext, "Resing");
				break;
			case R.id.bottom_yuanchang:
				// 原唱
				RoomOrderHelper.sendStbCommand(
						9, 0);
				MobclickAgent.onEvent(activity.hostContext, "Yuanchang");
				break;
			case R.id.bottom_mute:
				// 静音
				RoomOrderHelper.sendStbCommand(
						11, 0);
				MobclickAgent.onEvent(activity.hostContext, "Mute");
				break;
			case R.id.bottom_tune:
				// 音调
				MobclickAgent.onEvent(activity.hostContext, "Tune");
				if (!AppState.popupShowing) {
					AppState.popupShowing = true;
					new Tune(
							activity,activity.findViewById(R.id.bottom_tune));
				}
				break;
			case R.id.bottom_selected:
				// 已点
				MobclickAgent.onEvent(activity.hostContext, "Selected");
				if (!AppState.popupShowing) {
					AppState.popupShowing = true;
					new SelectedSongsPopup(
							activity,activity.findViewById(R.id.bottom_selected));
				}
				break;
			default:
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
