package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.pelmezo.pocketktv.popupwindow.SpellPopup;

public class NewSongActivity$NewSongBroadcastReceiver extends BottomActivity$MyBroadcastReceiver {
	final NewSongActivity activity13;
	public NewSongActivity$NewSongBroadcastReceiver(NewSongActivity activity) {
		super(activity);
		this.activity13 = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		super.onReceive(context, intent);
        int code = bundle.getInt("NEWSONGINFO");
		
        switch (code) {
        
        case 40:
        	activity13.adapter.notifyDataSetChanged();
        	break;
        	
        case 42:
        	activity13.centerPosition = 6000;
        	activity13.gallery.setAdapter(activity13.adapter);
        	activity13.gallery.setSelection(activity13.centerPosition);
        	activity13.bindListeners();
        	activity13.updatePageText();
        	break;
        	
        case 44:
        	// 拼音搜索
        	new SpellPopup(activity13, activity13.findViewById(R.id.songview_pinyin));
        	break;
        	
		default:
			break;
		}
	}
}
