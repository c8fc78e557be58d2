/*
 * Handles touches on the singer screen's toolbar controls. Actions are taken on ACTION_UP,
 * dispatched by view id, while the ACTION_DOWN switch has no cases. Returning false leaves each
 * event unconsumed, so the views still get their normal handling.
 */
package com.pelmezo.pocketktv.activity;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.StatusInfo;
import com.pelmezo.pocketktv.popupwindow.SingerTypePopup;
import com.pelmezo.pocketktv.popupwindow.SpellPopup;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

public class SingerActivityTouchListener implements View.OnTouchListener {

	final SingerActivity activity;
	
	public SingerActivityTouchListener(SingerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Nothing happens on press; every action waits for the finger to lift.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			default:
				break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.singerview_back:

				// 修改背景图片
				activity.backButton.setBackgroundResource(R.drawable.back);

				// Back first clears an active filter, provided the list is not empty; with no
				// filter or zero singers it closes the screen.
				if (RoomOrderHelper.hasActiveFilter()&& activity.totalCount != 0) {
					if (AppState.singerFilter != null) {
						AppState.singerFilter = null;
					}
					// A fresh StatusInfo replaces the shared filter, so every criterion is reset,
					// and the singer data and list are then rebuilt.
					AppState.singerFilter = new StatusInfo();
					RoomOrderHelper.resetFilters();
					activity.reloadSingers();
					activity.refreshSingerList();
					// Setting the adapter again before setSelection rebinds the gallery, then
					// jumps it back to the middle position 6000.
					activity.centerPosition = 0 + 6000;
					activity.gallery.setAdapter(activity.galleryAdapter);
					activity.gallery.setSelection(activity.centerPosition);
				} else {

					// The null animation is used for both directions, so the screen closes with no
					// visible transition.
					activity.finish();
					activity.overridePendingTransition(R.anim.nullanimation,
							R.anim.nullanimation);

				}
				break;
			// "All singers" resets the filters without conditions, the same way Back does.
			case R.id.singerview_allsingers:
				if (AppState.singerFilter != null) {
					AppState.singerFilter = null;
				}
				AppState.singerFilter = new StatusInfo();
				RoomOrderHelper.resetFilters();
				activity.reloadSingers();
				activity.refreshSingerList();
				activity.centerPosition = 0 + 6000;
				activity.gallery.setAdapter(activity.galleryAdapter);
				activity.gallery.setSelection(activity.centerPosition);
				break;

			case R.id.singerview_singertype:
				new SingerTypePopup(activity, activity.findViewById(R.id.singerview_singertype));
				break;

			case R.id.singerview_pinyin:

				new SpellPopup(activity, activity.findViewById(R.id.singerview_pinyin));

				break;
			case R.id.singerview_prevpage:// 前一页

				// 改变当前选定项
				activity.gallery.previousPage();
				break;
			case R.id.singerview_nextpage:// 后一页
				// 改变当前选定项
				activity.gallery.nextPage();
				break;

			default:
				break;
			}
		}
		// Returning false lets the touch pass on to the view's default handling.
		return false;
	}

}
