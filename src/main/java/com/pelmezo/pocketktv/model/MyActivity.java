/*
 * Records the current lifecycle stage of an activity in a public int that subclasses and other
 * code can read through getState. Each lifecycle callback writes its stage code before calling the
 * framework method.
 */
package com.pelmezo.pocketktv.model;

import android.app.Activity;
import android.os.Bundle;

public class MyActivity extends Activity
{
    // Lifecycle stage: 0 created, 1 restarted, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    public int state = 0;

    public int getState()
    {
        return state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The field already starts at 0, so reads made before onCreate also report the created
        // stage.
        state = 0;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        state = 2;
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        state = 6;

        super.onDestroy();
    }

    @Override
    protected void onRestart()
    {
        state = 1;

        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        state = 3;

        super.onResume();
    }

    @Override
    protected void onStop()
    {
        state = 5;
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        state = 4;

        super.onPause();
    }

}
