/*
 * Shows a full-screen popup that lists taste options fetched over TCP, then applies the tapped
 * option to a drink held in AppState. The constructor loads AppState.tastes, binds the list to a
 * TasteAdapter and offsets the inner layout by screen width and category, which also sets baseY.
 * The helper listeners share this object's fields: the touch listener records drag direction, the
 * scroll listener measures a row's offset when scrolling stops, and ScrollRunnable snaps the list
 * by that offset.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;
import com.pelmezo.pocketktv.model.TextRecord;
import com.pelmezo.pocketktv.services.TcpDataClient;
import com.pelmezo.pocketktv.order.RoomOrderHelper;

import java.util.ArrayList;

public class DrinksTastePopup extends ListenerRegistration {
    	
	private PopupWindow popupWindow;
	
    Context context;

    private ImageButton backgroundButton;
    private ImageButton backImageButton;
    ListView tasteList;
    private LayoutInflater inflater;
    
    private TasteAdapter adapter;
    
    int firstVisiblePosition = 0;
    int scrollDistance = 0; //滚动偏移量
    int baseY = 0; //top基线
    int[] location = new int[2]; //滚动停止后第二个子项的屏幕坐标
    private int[] tmpLocation = new int[2];
    
    private View rootView;
    
    int touchDownY = 0, touchUpY = 0;
    int scrollDirection = 0; //0 向下 1 向上

    private AbsoluteLayout layout;
    
    /**
     * Selects the query source in loadTastes, the layout offsets and which record an item click
     * updates; values 0, 1 and 2 are handled.
     */
    int category = 0;
	@SuppressLint("WrongConstant")
	public DrinksTastePopup(Context context, View v, int category) {
		this.context = context;
		
		this.category = category;
		
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		rootView = inflater.inflate(R.layout.drinks_tasteinfo, null, false);
		
		popupWindow = new PopupWindow(rootView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.viewbackground));

		popupWindow.showAtLocation(rootView, Gravity.LEFT | Gravity.TOP, 250, 30);

        // loadTastes must run before bindViews: the adapter keeps the AppState.tastes list it is
        // built with, and loadTastes replaces that list with a new one.
        loadTastes();
		bindViews(rootView);
		
		layout = (AbsoluteLayout) rootView.findViewById(R.id.drinks_tasteinfo_layout);
        AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) layout.getLayoutParams();
    	// Only screen widths 800 and 1024 move the layout; any other width keeps the old params
    	// and leaves baseY at 0. For example, width 800, category 0 and a layout y of 10 give a
    	// top of 130 and a baseY of 166.
    	switch (category) {
    	case 0:
    		if (AppState.screenWidth == 800) {
    			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(param.width, param.height, param.x + 380, param.y + 120);
    			layout.setLayoutParams(lp);
    			baseY = lp.y + 36;
    		} else if (AppState.screenWidth == 1024) {
    			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(param.width, param.height, param.x + 480, param.y + 80);
    			layout.setLayoutParams(lp);
    			baseY = lp.y + 36;
    		}
    		
    		break;
    	case 1:
    	case 2:
    		if (AppState.screenWidth == 800) {
        		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(param.width, param.height, param.x + 280, param.y + 120);
        		layout.setLayoutParams(lp);
        		baseY = lp.y + 36;
        	} else if (AppState.screenWidth == 1024) {
        		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(param.width, param.height, param.x + 380, param.y + 80);
    			layout.setLayoutParams(lp);
    			baseY = lp.y + 36;
        	}
    		
    		break;
    	}
	}
	
	@Override
	public void unregister() {
		// Dismisses the window and clears AppState.popupShowing before the superclass's own
		// unregister step runs.
		popupWindow.dismiss();
		AppState.popupShowing = false;
		super.unregister();
	}
	
	public void bindViews(View v) {
		backgroundButton = (ImageButton) v.findViewById(R.id.drinks_tasteinfo_background);
		backImageButton = (ImageButton) v.findViewById(R.id.drinks_tasteinfo_backimage);
    	tasteList = (ListView) v.findViewById(R.id.drinks_tasteinfo_list);
    	
    	//API 9 及以上去掉 edgeglow
    	if (AppState.sdkVersion >= 9) {
    		RoomOrderHelper.setOverscrollEffect(context, tasteList, "mEdgeGlowBottom");
    		RoomOrderHelper.setOverscrollEffect(context, tasteList, "mEdgeGlowTop");
    	}
    	
    	backgroundButton.setOnTouchListener(new BackgroundTouchListener(this));
    	
    	//设置listview的内容
    	adapter = new TasteAdapter(this);
		tasteList.setSelector(R.drawable.toplist_selector);
		tasteList.setAdapter(adapter);
		
		// These listeners share state through this object: the direction taken from touches feeds
		// the snap distance computed when scrolling goes idle.
		tasteList.setOnItemClickListener(new TasteItemClickListener(this));
		tasteList.setOnTouchListener(new TasteListTouchListener(this));
		tasteList.setOnScrollListener(new TasteListScrollListener(this));
    }
    
	/**
	 * Bound to the creating thread's looper; the scroll listener posts scrollRunnable here, so the
	 * snap runs after the idle callback returns.
	 */
	final Handler handler = new Handler();
	Runnable scrollRunnable = new ScrollRunnable(this);

	public void loadTastes() {

		String str = "";
		switch (category) {
		case 0:
			str = String.format("Lookup_Tastes TasteGroupID:%d", AppState.tempDrinks.getAt(0).getSize());
			break;
		case 1:
			str = String.format("Lookup_Tastes TasteGroupID:%d", AppState.currentDrink.getSize());
			break;
		case 2:
			str = String.format("Lookup_Tastes TasteGroupID:%d", AppState.selectedDrink.getScore());
			break;
		}
		
    	if (AppState.tastes != null) {
    		AppState.tastes = null;
    	}
    	AppState.tastes = new ArrayList<TextRecord>();
    	// fetchTagTastes appends records to the fresh list and returns the count that the padding
    	// below uses.
    	int count = TcpDataClient.fetchTagTastes(str, AppState.tastes, new TextRecord());
    	// 不足 5 条时用空项补齐
    	if (count < 5) {
    		TextRecord s;
    		// With count 2, three empty records go to indices 2, 3 and 4; inserting at count + i
    		// assumes the list holds exactly count records.
    		for (int i = 0; i < 5 - count; i ++) {
    			s = new TextRecord();
    			s.setText("");
    			AppState.tastes.add(count + i, s);
    		}
    	}
	}
}
