/*
 * Closes a message popup: while popup.active is false, releasing on the popup's container slides
 * the popup out. Every other touch does nothing, and no touch is consumed.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;

class MsgInfoTouchListener implements View.OnTouchListener {	
	final  MessagePopup popup;
    	
	MsgInfoTouchListener(MessagePopup popup)	{
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (popup.active) 
		{
			return false;
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			switch (view.getId()) {
				default:
					break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			switch (view.getId()) {
				case R.id.msginfo_linear:
					    popup.slideOut(popup.layout);
						break;
				default:
					break;
			}
		}
		return false;
	}	
	
}
