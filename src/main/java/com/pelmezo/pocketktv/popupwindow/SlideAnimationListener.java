/*
 * Reacts only when a slide animation ends: the owner is unregistered first, then its animating
 * flag is cleared. Start and repeat are ignored.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
    final SelectedSongsPopup owner;

    SlideAnimationListener(SelectedSongsPopup owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animation animation) {
        owner.unregister();
        owner.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
