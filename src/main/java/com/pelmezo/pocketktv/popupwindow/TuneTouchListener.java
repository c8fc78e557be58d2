/*
 * Handles presses and releases on the tune popup's buttons. On touch down, the four scene buttons
 * switch to a pressed drawable. On touch up, that drawable is restored and a numeric command pair
 * is sent through RoomOrderHelper.sendStbCommand; other buttons instead switch panels or slide the
 * popup out. The shared Tune object supplies the buttons, the container and the current layout,
 * and this listener rewrites that layout field when panels swap.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

/**
 * 设置对点击事件的处理
 * 
 */
class TuneTouchListener implements View.OnTouchListener {

	/**
	 * Shared popup state, read for its views and updated in place when the visible panel changes.
	 */
	final Tune tune;

	TuneTouchListener(Tune tuning) {
		this.tune = tuning;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 按下的处理
		// v：所触发事件的来源对象即按下的按钮
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only the four scene buttons give pressed feedback; every other id is ignored on
			// touch down.
			switch (v.getId()) {
			case R.id.scene_chezhan:
				tune.chezhanButton
						.setBackgroundResource(R.drawable.tune_chezhan_down);
				break;
			case R.id.scene_malu:
				tune.maluButton.setBackgroundResource(R.drawable.tune_malu_down);
				break;
			case R.id.scene_majiang:
				tune.majiangButton
						.setBackgroundResource(R.drawable.tune_majiang_down);
				break;
			case R.id.scene_chaoshi:
				tune.chaoshiButton
						.setBackgroundResource(R.drawable.tune_chaoshi_down);
				break;
			default:
				break;
			}
			// 抬起的处理
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Actions other than down and up, such as ACTION_MOVE, leave everything unchanged.
			switch (v.getId()) {
			// Slides out whichever panel tune.layout currently points at, so it depends on the
			// rebinding done by the panel-switch cases below.
			case R.id.tune_linear:
				// 划出界面
				tune.slideOut(tune.layout);
				break;
			case R.id.tune_voldown:
				// 设置音量
				RoomOrderHelper.sendStbCommand(13, 0);
				break;
			case R.id.tune_volup:
				RoomOrderHelper.sendStbCommand(13,
						1);
				break;
			case R.id.tune_micdown:
				RoomOrderHelper.sendStbCommand(19, 0);
				break;
			case R.id.tune_micup:
				RoomOrderHelper.sendStbCommand(19, 1);
				break;
			case R.id.tune_tonesdown:
				RoomOrderHelper.sendStbCommand(15,
						-1);
				break;
			case R.id.tune_tonesup:
				RoomOrderHelper
						.sendStbCommand(15, 1);
				break;
			case R.id.tune_scene:
				// Only one panel is in the container at a time, and layout is rebound so that a
				// later slideOut acts on the visible panel's root.
				tune.container.removeAllViews();
				tune.container.addView(tune.sceneView);
				tune.layout = (AbsoluteLayout) tune.sceneView
						.findViewById(R.id.scene_layout);
				break;
			case R.id.scene_tune:
				tune.container.removeAllViews();
				tune.container.addView(tune.tunePartView);
				tune.layout = (AbsoluteLayout) tune.tunePartView
						.findViewById(R.id.tune_layout);
				break;
			case R.id.scene_chezhan:
				tune.chezhanButton
						.setBackgroundResource(R.drawable.tune_chezhan);
				RoomOrderHelper.sendStbCommand(22, 3);
				break;
			case R.id.scene_malu:
				tune.maluButton.setBackgroundResource(R.drawable.tune_malu);
				RoomOrderHelper.sendStbCommand(22, 5);
				break;
			case R.id.scene_majiang:
				tune.majiangButton
						.setBackgroundResource(R.drawable.tune_majiang);
				RoomOrderHelper.sendStbCommand(22, 4);
				break;
			case R.id.scene_chaoshi:
				tune.chaoshiButton
						.setBackgroundResource(R.drawable.tune_chaoshi);
				RoomOrderHelper.sendStbCommand(22, 6);
				break;
			case R.id.tune_pop:
				RoomOrderHelper.sendStbCommand(23, 7);
				break;
			case R.id.tune_jazz:
				RoomOrderHelper.sendStbCommand(23, 6);
				break;
			case R.id.tune_changjiang:
				RoomOrderHelper.sendStbCommand(23, 4);
				break;
			case R.id.tune_rock:
				RoomOrderHelper.sendStbCommand(23, 5);
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// after this listener.
		return false;
	}

}
