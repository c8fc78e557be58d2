/*
 * Receives item clicks for the package list; onItemClick has an empty body, so tapping a row
 * itself triggers nothing here.
 */
package com.pelmezo.pocketktv.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class PeisongTaocanItemClickListener implements OnItemClickListener {
	final Drinks_PeisongTaocanInfoActivity activity;
	
	PeisongTaocanItemClickListener(Drinks_PeisongTaocanInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2,
			long arg3) {
	}
}
