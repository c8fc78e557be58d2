package com.pelmezo.pocketktv.activity;

import com.pelmezo.pocketktv.activity.R;

class InsertStartRunnable implements Runnable {

    final StartActivity activity;

    InsertStartRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.statusImage.setBackgroundResource(R.drawable.start_insert);
        activity.bindListeners();
    }
}
