/*
 * Moves StartActivity's progress bar to retryCount, then schedules loadRunnable on the activity's
 * handler 10 ms later.
 */
package com.pelmezo.pocketktv.activity;

//进度条执行部分
class ProgressUpdateRunnable implements Runnable {

    final StartActivity activity;

    ProgressUpdateRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //使进度条前进
        activity.progressBar.setProgress(activity.retryCount);
        activity.handler.postDelayed(activity.loadRunnable, 10);
    }
}
