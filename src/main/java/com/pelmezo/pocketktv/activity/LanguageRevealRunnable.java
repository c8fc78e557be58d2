/*
 * Reveals LanguageActivity's theme tiles in six staged groups. Each run increments animationIndex,
 * makes that step's tiles visible and starts their entry animation. While the index is 6 or less,
 * it posts activity.startTask to uiHandler again. The steps cover tiles 0–20, each exactly once: 8
 * tiles at step 1, 4 at step 2, 3 at step 3, 1 at step 4, 2 at step 5 and 3 at step 6.
 */
package com.pelmezo.pocketktv.activity;

import android.view.View;

class LanguageRevealRunnable implements Runnable {
    final LanguageActivity activity;

    LanguageRevealRunnable(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Incrementing first means the first run performs step 1; an index of 0 never matches a
        // branch.
        this.activity.animationIndex++;
        // The branches test the index out of numeric order, but each value from 1 to 6 matches
        // exactly one of them.
        if (this.activity.animationIndex == 6) {
            // Step 6 shows the final group; animations ending from here on let
            // LanguageAnimationListener mark the sequence finished.
            this.activity.themeItems[16].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[16]);
            this.activity.themeItems[0].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[0]);
            this.activity.themeItems[20].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[20]);
        } else if (this.activity.animationIndex == 5) {
            this.activity.themeItems[1].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[1]);
            this.activity.themeItems[15].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[15]);
        } else if (this.activity.animationIndex == 4) {
            this.activity.themeItems[3].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[3]);
        } else if (this.activity.animationIndex == 2) {
            this.activity.themeItems[4].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[4]);
            this.activity.themeItems[9].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[9]);
            this.activity.themeItems[8].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[8]);
            this.activity.themeItems[18].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[18]);
        } else if (this.activity.animationIndex == 1) {
            this.activity.themeItems[7].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[7]);
            this.activity.themeItems[10].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[10]);
            this.activity.themeItems[6].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[6]);
            this.activity.themeItems[11].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[11]);
            this.activity.themeItems[5].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[5]);
            this.activity.themeItems[12].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[12]);
            this.activity.themeItems[13].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[13]);
            this.activity.themeItems[17].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[17]);
        } else if (this.activity.animationIndex == 3) {
            this.activity.themeItems[19].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[19]);
            this.activity.themeItems[2].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[2]);
            this.activity.themeItems[14].setVisibility(View.VISIBLE);
            this.activity.playEntryAnimation(this.activity.themeItems[14]);
        }
        // post, not postDelayed, so the next step is queued with no fixed delay; index 6 still
        // posts once more, and a run that reaches 7 reveals nothing and posts nothing.
        if (this.activity.animationIndex <= 6) {
            this.activity.uiHandler.post(this.activity.startTask);
        }
    }
}
