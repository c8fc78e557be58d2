package com.pelmezo.pocketktv.activity;

import com.pelmezo.pocketktv.activity.R;

class InsertEndRunnable implements Runnable {

    final StartActivity activity;

    InsertEndRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.statusImage.setBackgroundResource(R.drawable.start_insert);
        activity.showConnectFailedDialog();
    }
}
