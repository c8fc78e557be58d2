/*
 * When run, resets the start activity's status image to the start_insert background, then asks the
 * activity to show its package dialog.
 */
package com.pelmezo.pocketktv.activity;

import com.pelmezo.pocketktv.activity.R;

class PackageDialogRunnable implements Runnable {

    final StartActivity activity;

    PackageDialogRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.statusImage.setBackgroundResource(R.drawable.start_insert);
        activity.showPackageDialog();
    }
}
