/*
 * Runs when the owning stroke popup's animation ends: it calls that popup's unregister and then
 * clears its animating flag, and it ignores animation start and repeat events.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.animation.Animation;

class PopupAnimListener implements Animation.AnimationListener {
    final StrokePopup owner;

    PopupAnimListener(StrokePopup owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(Animation animation) {
        owner.unregister();
        owner.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {}

    public void onAnimationStart(Animation animation) {}
}
