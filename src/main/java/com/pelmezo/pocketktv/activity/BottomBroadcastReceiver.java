/*
 * Handles broadcasts for a BottomActivity by reading three int extras, VIDEOINFO, TCPSOCKETERROR
 * and ROOMSTATEINFO, each in its own switch. One intent can therefore trigger several actions, and
 * a missing key reads as 0 and matches no case. The receiver refreshes the bottom bar, starts the
 * play-cache task, limits how often it reconnects and shows an error toast, and on a room reset
 * clears shared state and closes stacked screens. Broadcasts to it must carry an extras bundle.
 */
package com.pelmezo.pocketktv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.WifiConnector;

public class BottomBroadcastReceiver extends BroadcastReceiver
{

	protected BottomBroadcastReceiver(BottomActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context ctx, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("VIDEOINFO"))
		{
		case 7:
		case 9:
		case 11:
			AppState.refreshRequested = true;
			BottomActivity.refreshButtonsFor(activity);
			break;

		case 41:
			if (AppState.selectedSongIds != null)
				activity.selectedCount.setText((new StringBuilder()).append(AppState.selectedSongIds.length > 99 ? 99 : AppState.selectedSongIds.length).append("").toString());
			else
				activity.selectedCount.setText("0");
			if (AppState.autoRefreshEnabled)
			{
				try
				{
					// The pool allows one worker, so the task is submitted only when none is
					// running; a rejected or failing submit is ignored.
					if (activity.pool.getActiveCount() < 1)
						activity.pool.submit(activity.playCacheTask);
				}
				catch (Exception exception) { }
				break;
			}
			break;
		}
		switch (bundle.getInt("TCPSOCKETERROR"))
		{
		case 54:
			long l = SystemClock.uptimeMillis();
			// Errors at 1000 ms and 2500 ms give a single reconnect and toast. A third error at
			// 4500 ms gives another, since 4500 - 1000 = 3500 > 3000.
			if (l - activity.lastErrorTime > 3000L)
			{
				WifiConnector.getInstance(activity, false).reconnect();
				Toast.makeText(activity.hostContext, (new StringBuilder()).append("\u6570\u636E\u83B7\u53D6\u5931\u8D25 !\n").append(AppState.lastError).toString(), 10).show();
				activity.lastErrorTime = l;
			}
			break;
		}
		switch (bundle.getInt("ROOMSTATEINFO"))
		{
		case 32:
			synchronized (AppState.roomState)
			{
				AppState.roomState.reset();
			}
			synchronized (AppState.registrations)
			{
				// The loop walks backwards and rechecks the size before each access, because
				// unregister may shrink the list while the loop runs.
				for (int i = AppState.registrations.size() - 1; i >= 0; i--)
					if (i < AppState.registrations.size() && AppState.registrations.get(i) != null)
						AppState.registrations.get(i).unregister();

			}
			synchronized (AppState.activityStack)
			{
				int j = AppState.activityStack.size();
				if (AppState.currentActivityId != 10)
				{
					// close every stacked activity except the first one
					for (int k = j - 1; k >= 1; k--)
						if (k < AppState.activityStack.size() && AppState.activityStack.get(k) != null)
						{
							AppState.activityStack.get(k).overridePendingTransition(R.anim.nullanimation, R.anim.nullanimation);
							AppState.activityStack.get(k).finish();
						}

				}
			}
			break;
		}
	}

	final BottomActivity activity;
}
