/*
 * Adds a bill refresh to the bottom-bar receiver: the base handling runs first, then a
 * DRINKS_BILLINFO value of 63 reruns the consume-info query and refills or blanks the sixteen bill
 * fields.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;

import com.pelmezo.pocketktv.data.AppState;

public class Drinks_BillInfoBroadcastReceiver extends BottomBroadcastReceiver
{

	public Drinks_BillInfoBroadcastReceiver(Drinks_BillInfoActivity drinks_billinfoactivity)
	{
		super(drinks_billinfoactivity);
		billActivity = drinks_billinfoactivity;
	}

	@Override
	public void onReceive(Context ctx, Intent intent)
	{
		super.onReceive(ctx, intent);
		switch (intent.getExtras().getInt("DRINKS_BILLINFO"))
		{
		default:
			break;

		case 63:
			billActivity.queryConsumeInfo();
			// Uses the same fill rule as findViews: a nonzero status reads the first list entry,
			// and zero clears each field.
			if (billActivity.queryStatus != 0)
			{
				for (int i = 0; i < billActivity.billTexts.length; i++)
					billActivity.billTexts[i].setText(AppState.consumeInfoList.get(0).getConsumeInfo(i));

			} else
			{
				for (int j = 0; j < billActivity.billTexts.length; j++)
					billActivity.billTexts[j].setText("");

			}
			break;
		}
	}

	final Drinks_BillInfoActivity billActivity;
}
