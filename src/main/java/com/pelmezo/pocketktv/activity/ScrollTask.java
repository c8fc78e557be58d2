/*
 * Drives a slide-in animation for seven rank entries (total, month, min, week, nation, yue,
 * newsong) from a background thread. Over 80 steps, each entry's animated X/Y fields on the
 * activity are moved by a fixed amount per step and clamped at that entry's target X/Y. After each
 * step, the activity's delayRunnable is posted to its handler, and the task then sleeps params[0]
 * milliseconds. The screen width picks one of three step tables, and the narrowest screens move
 * twice as far per step.
 */
package com.pelmezo.pocketktv.activity;

import android.os.AsyncTask;

import com.pelmezo.pocketktv.data.AppState;

//滚动执行部分
class ScrollTask extends AsyncTask<Integer, Integer, String> {

    /**
     * Every animated coordinate is written straight into this activity's fields from the worker
     * thread.
     */
    final RankActivity activity;

    ScrollTask(RankActivity activity) {
        this.activity = activity;
    }

    /**
     * execute must be given at least one Integer, the per-step delay in ms; with no argument
     * params[0] throws. The whole run lasts about 80 times that delay, plus the work done in each
     * step.
     */
    @Override
    protected String doInBackground(Integer... params) {
        // Screens wider than 1024 px use the single-speed table.
        if (AppState.screenWidth > 1024) {
            // Entries start moving at different steps (i > 1, > 5, > 6), which staggers their
            // arrival.
            for (int i = 1; i <= 80; i++) {
                // Total moves right and up for steps 1 to 39 and then stays put. Example with
                // totalX=100 and totalY=50: X goes -377, -354 and so on, reaching 106 at i=22,
                // which clamps to 100; Y reaches 52 at i=29, and at i=30 the value 40 clamps to
                // 50.
                if (i < 40) {
                    activity.totalAnimX = (i * 23 - 400) < activity.totalX ? (i * 23 - 400)
                            : activity.totalX;
                    activity.totalAnimY = (400 - i * 12) > activity.totalY ? (400 - i * 12)
                            : activity.totalY;
                }
                // Month slides in from the right: X = max(1300 - 32i, monthX), starting at 1108
                // when i=6.
                if (i > 5) {
                    activity.monthAnimX = (1300 - i * 32) > activity.monthX ? (1300 - i * 32)
                            : activity.monthX;
                    activity.monthAnimY = (400 - i * 12) > activity.monthY ? (400 - i * 12)
                            : activity.monthY;
                }
                // Min moves rightward, using min() against its target X.
                if (i > 5) {
                    activity.minAnimX = (i * 23 - 880) < activity.minX ? (i * 23 - 880)
                            : activity.minX;
                    activity.minAnimY = (650 - i * 12) > activity.minY ? (650 - i * 12)
                            : activity.minY;
                }
                // Week slides in from the right, starting at step 7.
                if (i > 6) {
                    activity.weekAnimX = (1800 - i * 32) > activity.weekX ? (1800 - i * 32)
                            : activity.weekX;
                    activity.weekAnimY = (600 - i * 12) > activity.weekY ? (600 - i * 12)
                            : activity.weekY;
                }
                // Nation moves rightward from a -1000 offset.
                if (i > 6) {
                    activity.nationAnimX = (i * 23 - 1000) < activity.nationX ? (i * 23 - 1000)
                            : activity.nationX;
                    activity.nationAnimY = (700 - i * 12) > activity.nationY ? (700 - i * 12)
                            : activity.nationY;
                }
                // Yue's X jumps straight to its target, and only its Y slides down from 800.
                if (i > 1) {
                    activity.yueAnimX = activity.yueX;
                    activity.yueAnimY = (800 - i * 12) > activity.yueY ? (800 - i * 12)
                            : activity.yueY;
                }
                // Newsong slides in from the far right, starting at 2000 - 32i.
                if (i > 6) {
                    activity.newsongAnimX = (2000 - i * 32) > activity.newsongX ? (2000 - i * 32)
                            : activity.newsongX;
                    activity.newsongAnimY = (800 - i * 12) > activity.newsongY ? (800 - i * 12)
                            : activity.newsongY;
                }
                // Posting the runnable hands the newly written coordinates to the handler's thread
                // once per step.
                activity.handler.post(activity.delayRunnable);
                try {
                    // This per-step delay sets the animation's speed.
                    Thread.sleep(params[0]);// 实现滚动延时
                } catch (InterruptedException e) {

                    // An interrupt is only logged, so the loop carries on and all 80 steps still
                    // run.
                    e.printStackTrace();
                }
            }
        } else if (AppState.screenWidth > 800) {

            // Widths from 801 to 1024 use the same table as above, except nation's Y starts from
            // 800 instead of 700.
            for (int i = 1; i <= 80; i++) {
                if (i < 40) {
                    activity.totalAnimX = (i * 23 - 400) < activity.totalX ? (i * 23 - 400)
                            : activity.totalX;
                    activity.totalAnimY = (400 - i * 12) > activity.totalY ? (400 - i * 12)
                            : activity.totalY;
                }
                if (i > 5) {
                    activity.monthAnimX = (1300 - i * 32) > activity.monthX ? (1300 - i * 32)
                            : activity.monthX;
                    activity.monthAnimY = (400 - i * 12) > activity.monthY ? (400 - i * 12)
                            : activity.monthY;
                }
                if (i > 5) {
                    activity.minAnimX = (i * 23 - 880) < activity.minX ? (i * 23 - 880)
                            : activity.minX;
                    activity.minAnimY = (650 - i * 12) > activity.minY ? (650 - i * 12)
                            : activity.minY;
                }
                if (i > 6) {
                    activity.weekAnimX = (1800 - i * 32) > activity.weekX ? (1800 - i * 32)
                            : activity.weekX;
                    activity.weekAnimY = (600 - i * 12) > activity.weekY ? (600 - i * 12)
                            : activity.weekY;
                }
                if (i > 6) {
                    activity.nationAnimX = (i * 23 - 1000) < activity.nationX ? (i * 23 - 1000)
                            : activity.nationX;
                    activity.nationAnimY = (800 - i * 12) > activity.nationY ? (800 - i * 12)
                            : activity.nationY;
                }
                if (i > 1) {
                    activity.yueAnimX = activity.yueX;
                    activity.yueAnimY = (800 - i * 12) > activity.yueY ? (800 - i * 12)
                            : activity.yueY;
                }
                if (i > 6) {
                    activity.newsongAnimX = (2000 - i * 32) > activity.newsongX ? (2000 - i * 32)
                            : activity.newsongX;
                    activity.newsongAnimY = (800 - i * 12) > activity.newsongY ? (800 - i * 12)
                            : activity.newsongY;
                }
                activity.handler.post(activity.delayRunnable);
                try {
                    Thread.sleep(params[0]);// 实现滚动延时
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        } else {
            // Widths of 800 or less double every per-step distance, so entries reach their targets
            // in about half the steps. Example: total X goes -354, -308 and so on, reaching 106 at
            // i=11.
            for (int i = 1; i <= 80; i++) {
                if (i < 40) {
                    activity.totalAnimX = (i * 23 * 2 - 400) < activity.totalX ? (i * 23 * 2 - 400)
                            : activity.totalX;
                    activity.totalAnimY = (400 - i * 12 * 2) > activity.totalY ? (400 - i * 12 * 2)
                            : activity.totalY;
                }
                if (i > 5) {
                    activity.monthAnimX = (1300 - i * 32 * 2) > activity.monthX ? (1300 - i * 32 * 2)
                            : activity.monthX;
                    activity.monthAnimY = (400 - i * 12 * 2) > activity.monthY ? (400 - i * 12 * 2)
                            : activity.monthY;
                }
                if (i > 5) {
                    activity.minAnimX = (i * 23 * 2 - 880) < activity.minX ? (i * 23 * 2 - 880)
                            : activity.minX;
                    activity.minAnimY = (650 - i * 12 * 2) > activity.minY ? (650 - i * 12 * 2)
                            : activity.minY;
                }
                if (i > 6) {
                    activity.weekAnimX = (1800 - i * 32 * 2) > activity.weekX ? (1800 - i * 32 * 2)
                            : activity.weekX;
                    activity.weekAnimY = (600 - i * 12 * 2) > activity.weekY ? (600 - i * 12 * 2)
                            : activity.weekY;
                }
                if (i > 6) {
                    // Nation's X offset here is -900 rather than -1000.
                    activity.nationAnimX = (i * 23 * 2 - 900) < activity.nationX ? (i * 23 * 2 - 900)
                            : activity.nationX;
                    activity.nationAnimY = (800 - i * 12 * 2) > activity.nationY ? (800 - i * 12 * 2)
                            : activity.nationY;
                }
                if (i > 1) {
                    activity.yueAnimX = activity.yueX;
                    activity.yueAnimY = (800 - i * 12 * 2) > activity.yueY ? (800 - i * 12 * 2)
                            : activity.yueY;
                }
                if (i > 6) {
                    activity.newsongAnimX = (2000 - i * 32 * 2) > activity.newsongX ? (2000 - i * 32 * 2)
                            : activity.newsongX;
                    activity.newsongAnimY = (800 - i * 12 * 2) > activity.newsongY ? (800 - i * 12 * 2)
                            : activity.newsongY;
                }
                activity.handler.post(activity.delayRunnable);
                try {
                    Thread.sleep(params[0]);// 实现滚动延时
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        }
        // The fixed completion string is the task's result and is passed to onPostExecute.
        return "执行完毕";
    }

}
