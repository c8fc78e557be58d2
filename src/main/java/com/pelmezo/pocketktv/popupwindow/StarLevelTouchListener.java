package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

class StarLevelTouchListener implements View.OnTouchListener {
	final StarLevelPopup p;
	

	public StarLevelTouchListener(StarLevelPopup p) {
		this.p = p;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (view.getId()) {
				case R.id.starlevel_0:
					p.selectLabel(p.starLabel0);
					break;
				case R.id.starlevel_1:
					p.selectLabel(p.starLabel1);
					break;
				case R.id.starlevel_2:
					p.selectLabel(p.starLabel2);
					break;
				case R.id.starlevel_3:
					p.selectLabel(p.starLabel3);
					break;
				case R.id.starlevel_4:
					p.selectLabel(p.starLabel4);
					break;
				case R.id.starlevel_5:
					p.selectLabel(p.starLabel5);
					break;
				default: 
					break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {		
			float x = event.getRawX();
			float y = event.getRawY();		
						
			if(y<p.starTop+p.starHeight && y>p.starTop && view.getId()!= R.id.starlevel_linear) {				
				if(x>p.starBounds[0] && x<=p.starBounds[1]) {
					p.selectLabel(p.starLabel0);
				} else if(x>p.starBounds[1] && x<=p.starBounds[2]) {
					p.selectLabel(p.starLabel1);
				} else if(x>p.starBounds[2] && x<=p.starBounds[3]) {
					p.selectLabel(p.starLabel2);
				} else if(x>p.starBounds[3] && x<=p.starBounds[4]) {
					p.selectLabel(p.starLabel3);
				} else if(x>p.starBounds[4] && x<=p.starBounds[5]) {
					p.selectLabel(p.starLabel4);
				} else if(x>p.starBounds[5] && x<=p.starBounds[6]) {
					p.selectLabel(p.starLabel5);
				}  else {
					p.selectLabel(null);
				}
			} else {
				p.selectLabel(null);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (view.getId() == R.id.starlevel_linear) {
				p.slideOut(p.starLayout,0);
			} else if(view.getId() == R.id.starlevel_bg) {
				// Do nothing...
			} else {	
				int level = 0;
				
				if(p.selectedLabel!=null) {
					switch(p.selectedLabel.getId()) {
						case R.id.starlevel_0text:
							AppState.starLevelFilter = "无";
							level = 1;
							break;
						case R.id.starlevel_1text:
							AppState.starLevelFilter = "一星";
							level = 2;
							break;
						case R.id.starlevel_2text:
							AppState.starLevelFilter = "二星";
							level = 3;
							break;
						case R.id.starlevel_3text:
							AppState.starLevelFilter = "三星";
							level = 4;
							break;
						case R.id.starlevel_4text:
							AppState.starLevelFilter = "四星";
							level = 5;
							break;
						case R.id.starlevel_5text:
							AppState.starLevelFilter = "五星";
							level = 6;
							break;					
					}					
				}

				p.selectLabel(null);

				if(level!=0) {
					RoomOrderHelper.updateFilterSlot(5, AppState.starLevelFilter);
					
					AppState.searchFilter.setStateCode((byte) 1);
					AppState.searchFilter.setHot( level);
					AppState.searchFilter.setOffset(0L);
					
					p.slideOut(p.starLayout,1);
				} else {
					p.slideOut(p.starLayout,2);
				}
			}
		}
		return false;
	}

}
