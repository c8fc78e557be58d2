package com.pelmezo.pocketktv.activity;

class PeisongTaocanScrollRunnable implements Runnable {
	final Drinks_PeisongTaocanInfoActivity activity;
	
	PeisongTaocanScrollRunnable(Drinks_PeisongTaocanInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.smoothScrollBy(activity.secondOffset, Math.abs(activity.secondOffset*30));
	}

}
