/*
 * Sets LanguageActivity's animationFinished once any entry animation ends after animationIndex has
 * reached 6. LanguageThemeTouchListener ignores theme touches until that flag is set.
 */
package com.pelmezo.pocketktv.activity;

import android.view.animation.Animation;

class LanguageAnimationListener implements Animation.AnimationListener {
    final LanguageActivity activity;

    LanguageAnimationListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // Index 6 is the last reveal step in LanguageRevealRunnable.
        if (this.activity.animationIndex >= 6) {
            this.activity.animationFinished = true;
        }
    }
}
