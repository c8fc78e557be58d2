package com.pelmezo.pocketktv.popupwindow;

import android.view.animation.Animation;

import com.pelmezo.pocketktv.services.BroadCastServer;

class StarLevelAnimationListener implements Animation.AnimationListener {
	final StarLevelPopup p;
	final int level;

	StarLevelAnimationListener(StarLevelPopup p,int level) {
		this.p = p;
		this.level = level;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// This triggers killing the dialog!
		p.unregister();
		
		p.animating = false;
		
		if(level==1) {
			BroadCastServer.handler.sendEmptyMessage(42);
		} 
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
