/*
 * Receives broadcasts for the language screen, keeps the owning LanguageActivity and passes every
 * intent to the base receiver unchanged.
 */
package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;

public class LanguageBroadcastReceiver extends BottomBroadcastReceiver {
	 final LanguageActivity activity;

    public LanguageBroadcastReceiver(LanguageActivity languageActivity) {
      super(languageActivity);
      activity = languageActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	super.onReceive(context, intent);
    }
}
