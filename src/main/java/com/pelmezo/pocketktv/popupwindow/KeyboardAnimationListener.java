/*
 * Reacts to a SpellPopup animation ending by calling its unregister method, then clearing its
 * animating flag; start and repeat events do nothing.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.animation.Animation;

// animation listener
class KeyboardAnimationListener implements Animation.AnimationListener {
	final SpellPopup keyboard;
	KeyboardAnimationListener(SpellPopup popup)
	{
		keyboard = popup;
	}
	
	public void onAnimationEnd(Animation animation)
	{
		keyboard.unregister();
		
		// The flag stays true until unregister has returned.
		keyboard.animating = false;
	}
	
	public void onAnimationRepeat(Animation animation)
	{
	}
	
	public void onAnimationStart(Animation animation)
	{
	}
}
