package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;

public class LanguageActivity$LanguageBroadcastReceiver extends BottomActivity$MyBroadcastReceiver {
	 final LanguageActivity activity;

    public LanguageActivity$LanguageBroadcastReceiver(LanguageActivity languageActivity) {
      super(languageActivity);
      activity = languageActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	super.onReceive(context, intent);
    }
}
