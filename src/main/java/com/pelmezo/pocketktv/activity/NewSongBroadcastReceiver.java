package com.pelmezo.pocketktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.pelmezo.pocketktv.popupwindow.SpellPopup;

public class NewSongBroadcastReceiver extends BottomBroadcastReceiver {
	final NewSongActivity activity;
	public NewSongBroadcastReceiver(NewSongActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		super.onReceive(context, intent);
        int code = bundle.getInt("NEWSONGINFO");
		
        switch (code) {
        
        case 40:
        	activity.adapter.notifyDataSetChanged();
        	break;
        	
        case 42:
        	activity.centerPosition = 6000;
        	activity.gallery.setAdapter(activity.adapter);
        	activity.gallery.setSelection(activity.centerPosition);
        	activity.loadList();
        	activity.updatePageText();
        	break;
        	
        case 44:
        	// 拼音搜索
        	new SpellPopup(activity, activity.findViewById(R.id.songview_pinyin));
        	break;
        	
		default:
			break;
		}
	}
}
