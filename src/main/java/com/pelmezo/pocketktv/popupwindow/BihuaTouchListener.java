/*
 * Handles touches on a stroke-input popup. A press swaps a button to its pressed drawable, and a
 * release restores it and edits the input. Each of the five stroke buttons appends one character
 * to both the popup's own input and the shared AppState.strokeText, and records a code from 1 to 5
 * that is packed into the search filter's stroke code. Delete and clear shrink or empty both texts
 * and the code. While both texts stay within five characters, a release then pushes the text to
 * filter slot 2, refreshes the popup's text box and sends message 42 to BroadCastServer's handler.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.BroadCastServer;

class BihuaTouchListener implements View.OnTouchListener {
	/**
	 * Popup whose buttons, input text and text box this listener reads and writes directly.
	 */
	final  StrokePopup  popup;
	/**
	 * Code of the stroke added by the last release, 1 to 5 in the order of the stroke buttons, or
	 * 0 when nothing was added; a nonzero value makes the refresh step push it into the stroke
	 * code.
	 */
	int     lastStroke;
	/**
	 * Scratch copy of the filter's stroke code, masked to its low 40 bits, which is five one-byte
	 * strokes.
	 */
	long    strokeBits;
	
	BihuaTouchListener(StrokePopup popup)	{
		this.popup = popup;
		lastStroke = 0;
		strokeBits = 0;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A press only changes the drawable; no input changes until the release.
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			switch (view.getId()) {
				case R.id.bihua_heng:
					popup.hengButton.setBackgroundResource(R.drawable.bihua_heng_down);
					break;
				case R.id.bihua_shu:
					popup.shuButton.setBackgroundResource(R.drawable.bihua_shu_down);
					break;
				case R.id.bihua_pie:
					popup.pieButton.setBackgroundResource(R.drawable.bihua_pie_down);
					break;
				case R.id.bihua_dian:
					popup.dianButton.setBackgroundResource(R.drawable.bihua_dian_down);
					break;
				case R.id.bihua_hengzhewangou:
					popup.hengzhewangouButton.setBackgroundResource(R.drawable.bihua_hengzhewangou_down);
					break;
				case R.id.bihua_del:
					popup.delButton.setBackgroundResource(R.drawable.bihua_del_down);
					break;
				case R.id.bihua_clear:
					popup.clearButton.setBackgroundResource(R.drawable.bihua_clear_down);
					break;
				default:
					break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			switch (view.getId()) {
				case R.id.bihua_heng:
					popup.hengButton.setBackgroundResource(R.drawable.bihua_heng);
					// A stroke is appended while either text is shorter than five characters;
					// otherwise lastStroke becomes 0 so the refresh step leaves the stroke code
					// alone. The other four stroke buttons follow the same rule with codes 2 to 5.
					if ((popup.input.length() < 5)||(AppState.strokeText.length() < 5))
					{
						lastStroke = 1;
						popup.input = popup.input + "一";
						AppState.strokeText = AppState.strokeText + "一";
					}else {
						lastStroke = 0;
					}
					break;
				case R.id.bihua_shu:
					popup.shuButton.setBackgroundResource(R.drawable.bihua_shu);
					if ((popup.input.length() < 5)||(AppState.strokeText.length() < 5))
					{
						lastStroke = 2;
						popup.input = popup.input + "丨";
						AppState.strokeText = AppState.strokeText + "丨";
					}else {
						lastStroke = 0;
					}
					break;
				case R.id.bihua_pie:
					popup.pieButton.setBackgroundResource(R.drawable.bihua_pie);
					if ((popup.input.length() < 5)||(AppState.strokeText.length() < 5))
					{
						lastStroke = 3;
						popup.input = popup.input + "丿";
						AppState.strokeText = AppState.strokeText + "丿";
					}else {
						lastStroke = 0;
					}
					break;
				case R.id.bihua_dian:
					popup.dianButton.setBackgroundResource(R.drawable.bihua_dian);
					if ((popup.input.length() < 5)||(AppState.strokeText.length() < 5))
					{
						lastStroke = 4;
						popup.input = popup.input + "丶";
						AppState.strokeText = AppState.strokeText + "丶";
					}else {
						lastStroke = 0;
					}
					break;
				case R.id.bihua_hengzhewangou:
					popup.hengzhewangouButton.setBackgroundResource(R.drawable.bihua_hengzhewangou);
					if ((popup.input.length() < 5)||(AppState.strokeText.length() < 5))
					{
						lastStroke = 5;
						popup.input = popup.input + "乛";
						AppState.strokeText = AppState.strokeText + "乛";
					}else {
						lastStroke = 0;
					}
					break;
				case R.id.bihua_del:
					popup.delButton.setBackgroundResource(R.drawable.bihua_del);
					
					// Each text loses its last character on its own, and an empty text is left as
					// it is; only a change to AppState.strokeText is pushed to filter slot 2.
					if (!popup.input.equals(""))
					{
						popup.input = popup.input.substring(0, popup.input.length() - 1);
					}
					
					if (!AppState.strokeText.equals(""))
					{
						AppState.strokeText = AppState.strokeText.substring(0, AppState.strokeText.length() - 1);
						RoomOrderHelper.updateFilterSlot(2, AppState.strokeText);
					}
					lastStroke = 0;
					// A state code of 0 is raised to 1 before the stroke code is rewritten.
					if (AppState.searchFilter.getStateCode() == 0) {
						AppState.searchFilter.setStateCode((byte)1);
					}
					
					// the stroke code keeps up to five strokes, one per byte, the newest in the lowest byte
					strokeBits = AppState.searchFilter.getStrokeCode() & 0xffffffffffL;
					
					if (strokeBits != 0) {
						// Dropping the lowest byte removes the newest stroke, so 0x010203 becomes
						// 0x0102.
						strokeBits = strokeBits >> 8;
						AppState.searchFilter.setStrokeCode(strokeBits);
					}
					break;
				case R.id.bihua_clear:
					popup.clearButton.setBackgroundResource(R.drawable.bihua_clear);
					lastStroke = 0;
					popup.input = "";
					AppState.strokeText = "";
					RoomOrderHelper.updateFilterSlot(2, AppState.strokeText);
					if (AppState.searchFilter.getStateCode() == 0) {
						AppState.searchFilter.setStateCode((byte)1);
					}
					
					strokeBits = AppState.searchFilter.getStrokeCode() & 0xffffffffffL;
					
					// Clear zeroes the stroke code, writing it only when it was nonzero.
					if (strokeBits != 0) {
						strokeBits = 0;
						AppState.searchFilter.setStrokeCode(strokeBits);
					}
					break;
				// Releasing on the container slides the popup out and returns at once, skipping
				// the refresh below.
				case R.id.bihua_linear:
					popup.slideOut(popup.layout);
					return false;
				default:
					break;
			}
			
			// Refresh step, run only while both texts hold at most five characters. When a stroke
			// was added, the text goes to filter slot 2, the state code is set to 1 and the stroke
			// code is extended. The text box then shows the input with the cursor at its end.
			if ((popup.input.length() <= 5)&&(AppState.strokeText.length() <= 5)) {
				if (lastStroke != 0) {
					RoomOrderHelper.updateFilterSlot(2, AppState.strokeText);
					AppState.searchFilter.setStateCode((byte)1);
					
					strokeBits = AppState.searchFilter.getStrokeCode() & 0xffffffffffL;
					// A new stroke is shifted in only while the fifth byte (bits 32 to 39) is
					// empty. For example, 0x0102 plus pie (3) gives 0x010203, while a full
					// five-stroke code is written back unchanged.
					if ((strokeBits & 0xff00000000L) == 0) {
						strokeBits = strokeBits << 8;
						strokeBits = strokeBits | lastStroke;
					}
					
					AppState.searchFilter.setStrokeCode(strokeBits);
				}								
				popup.strokeInfo.setText(popup.input);
				popup.strokeInfo.setSelection(popup.input.length());
				
				BroadCastServer.handler.sendEmptyMessage(42);
			}
			
		}
		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}			

		
}
