package com.pelmezo.pocketktv.popupwindow;

import android.widget.AbsoluteLayout;

import com.pelmezo.pocketktv.order.ScreenMetrics;

class KeyboardLayoutAdjuster implements Runnable {
	final SpellPopup keyboard;
	KeyboardLayoutAdjuster(SpellPopup popup)
	{
		keyboard = popup;
		topOffset = 0;
	}
	
	// amount to adjust top attribute by
	int topOffset;
	// fetch the top offset and shift the layout up by it
	public void run()
	{
		topOffset = ScreenMetrics.getTopOffset();
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) keyboard.spellLayout.getLayoutParams();
		
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(params.width, params.height, params.x, params.y - topOffset);
		// move the keyboard layout up by the offset
		keyboard.spellLayout.setLayoutParams(lp);
	}
}
