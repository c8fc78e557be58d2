/*
 * Finishes the singer-type popup's slide-out: when the animation ends it dismisses and unregisters
 * the popup, posts message 43 to the broadcast handler only for action 1, and then clears the
 * popup's animating flag.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.animation.Animation;

import com.pelmezo.pocketktv.services.BroadCastServer;

class SingerTypeAnimListener implements Animation.AnimationListener {
    final SingerTypePopup owner;
    final int action;

    SingerTypeAnimListener(SingerTypePopup owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    public void onAnimationEnd(Animation animation) {
        owner.unregister();

        if (action == 1) {
            BroadCastServer.handler.sendEmptyMessage(43);
        }

        owner.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
