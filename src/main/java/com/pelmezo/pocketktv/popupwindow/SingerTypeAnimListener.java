package com.pelmezo.pocketktv.popupwindow;

import android.view.animation.Animation;

import com.pelmezo.pocketktv.services.BroadCastServer;

class SingerTypeAnimListener implements Animation.AnimationListener {
    final SingerTypePopup owner;
    final int menuType;

    SingerTypeAnimListener(SingerTypePopup owner, int animArg) {
        this.owner = owner;
        menuType = animArg;
    }

    public void onAnimationEnd(Animation animation) {
        owner.unregister();

        if (menuType == 1) {
            BroadCastServer.handler.sendEmptyMessage(43);
        }

        owner.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
