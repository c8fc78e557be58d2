/*
 * Closes the tuning window once its animation ends by calling tune.unregister() and then clearing
 * tune.animating.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.view.animation.Animation;

/**
 * 动画结束后关闭调音窗口
 *
 */
class TuneAnimationListener implements Animation.AnimationListener{

    final Tune tune;
    
    TuneAnimationListener(Tune tuning) {
        this.tune=tuning;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        tune.unregister();
        tune.animating = false;
    }

    /**
     * Repeat and start callbacks do nothing; only the end of the animation closes the window.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    
    }

    @Override
    public void onAnimationStart(Animation animation) {
        
    }

}
