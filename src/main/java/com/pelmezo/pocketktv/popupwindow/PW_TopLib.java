/*
 * Shows a full-screen popup listing ranked songs for one of seven categories. The constructor
 * shows the window, fills the shared AppState.topList for the chosen category, picks scrollbar
 * limits from the screen width, and then binds the list, the scrollbar and the close controls.
 * Each listener and the broadcast receiver is handed this object, and the receiver refreshes the
 * adapter when it is told to. The receiver stays registered until unregister is called, which also
 * dismisses the window.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;
import com.pelmezo.pocketktv.model.ListViewWithoutEdgeGlow;
import com.pelmezo.pocketktv.model.UserInfo;
import com.pelmezo.pocketktv.services.KtvSocketClient;
import com.pelmezo.pocketktv.services.MediaListLoader;

import java.util.ArrayList;

/**
 * 排行榜弹出窗口
 ***/
public class PW_TopLib extends ListenerRegistration{

	/**
	 * Created focusable and full-size in the constructor; unregister dismisses it.
	 */
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private View rootView;
	Context context;

	/**
	 * 窗口组件
	 * **/
	private ImageButton closeButton;
	private ImageButton backgroundButton;
	private ImageButton backImageButton;
	ListViewWithoutEdgeGlow list;
	TopLibAdapter adapter;
	private TopLibBroadcastReceiver receiver;
	ImageButton scrollbar;
	LayoutParams scrollbarParams;

	/**
	 * 开始拖动时手指的位置和滚动按钮的布局参数
	 * **/
	int dragStartY;
	/**
	 * Copy of the scrollbar's layout parameters taken when a drag starts, so moves can be measured
	 * from that position.
	 */
	LayoutParams dragStartParams;

	/**
	 * 列表是否在滚动
	 * **/
	boolean isScrolling = false;

	/**
	 * 列表滚动时的第一个可见项、可见项数目和总项数
	 * **/
	int firstVisibleItem = 0;
	int visibleItemCount = 0;
	/**
	 * These stay zero until a scroll callback sets them.
	 */
	int totalItemCount = 0;

	/**
	 * 点击和滚动按钮最大的可移动范围
	 * **/
	int maxScrollbarY = 350;
	/**
	 * These defaults apply to any screen width other than 800 or 1280; scrollRange is the pixel
	 * span that setButtonScrollY spreads the list position over.
	 */
	int scrollRange = 315;

	/**
	 * 构造器
	 * **/
	@SuppressWarnings("deprecation")
	public PW_TopLib(Context context, View parent,int type){
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.popupwindow_toplib, null, false);
		// The last argument makes the popup focusable, so it takes touch and key input away from
		// the screen behind it.
		popupWindow = new PopupWindow(rootView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popupWindow.showAtLocation(rootView, Gravity.LEFT, 0, 0);

		// Songs are loaded before bindViews runs, so the adapter is built over an already filled
		// list.
		loadSongs(type);
		
		/**
		 * 根据分辨率设置按钮滚动的范围
		 * **/
		if(AppState.screenWidth == 800){
			// Smaller screens get a shorter track: the scrollbar moves at most 265 px instead of
			// 315.
			maxScrollbarY = 310;
			scrollRange = 265;
		}else if(AppState.screenWidth == 1280){
			maxScrollbarY = 400;
			scrollRange = 365;
		}
		// This must run after the limits are set, because it registers a receiver that only
		// unregister releases.
		bindViews(rootView); //绑定窗口控件
	}

	@Override
	public void unregister() {
		// The null check lets unregister run twice without unregistering the same receiver twice.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		popupWindow.dismiss();
		AppState.popupShowing = false;
		super.unregister();
	}
	
	/**
	 * 加载歌曲
	 * **/
	public void loadSongs(int type){
		// Every filter starts at zero, and only the one for the given type is changed; a type
		// outside 0..6 sends all zeros.
		int day = 0;
		int isNewSong = 0;
		int typeId = 0;
		int languageId = 0;
		int pageCount = 200;
		String str = null;
		switch(type){
		case 0:
			// Type 0 sends DayNum:1 only when serverMode is 3, and DayNum:0 otherwise.
			if(AppState.serverMode == 3){
				day = 1;
			}
			break;
		case 1:
			languageId = 2;
			break;
		case 2:
			languageId = 3;
			break;
		case 3:
			languageId = 4;
			break;
		case 4:
			isNewSong = 1;
			break;
		/**
		 * 服务器模式为3时按语种查询，否则按天数查询
		 * **/
		case 5:
			if(AppState.serverMode == 3){
				languageId = 6;
			}else{
				day = 7;
			}
			break;
		case 6:
			if(AppState.serverMode == 3){
				languageId = 5;
			}else{
				day = 30;
			}
			break;
		}
		// For example, type 4 gives "DayNum:0 IsNewSong:1 ... LanguageID:0 ... Page_Count:200",
		// followed by the room IP and a blank line.
		str = String.format("NEW3DSequence_Media DayNum:%d IsNewSong:%d Length:%d StrokeNum:%d " +
				"Media_SS:NULL HeadStroke:NULL LanguageID:%d SongName:NULL " +
				"Type_ID:%d Page_Count:%d STB_IP:%s\r\n\r\n",
				day,isNewSong,0,0,languageId,typeId,pageCount,AppState.roomIp);
		// The shared list is reused, so any earlier ranking is thrown away before the new one is
		// loaded.
		if (AppState.topList != null) {
			AppState.topList.clear();
		} else {
			AppState.topList = new ArrayList<UserInfo>();
		}
		int count = 0;
		// Modes 1 and 3 fetch over the socket client, and mode 2 uses the loader with 8. Any other
		// mode leaves the list empty with count 0, which then becomes six placeholders.
		switch (AppState.serverMode) {
			case 1:
			case 3:
				KtvSocketClient.getTopList(str,AppState.topList,new UserInfo(),true);
				count = AppState.topList.size();
				for(int i = 0;i < AppState.topList.size();i++){
				}
				break;
			case 2:
				MediaListLoader.fillTopList(str, AppState.topList, 8);
				count = AppState.topList.size();
				break;
		}
		/**
		 * 如果歌曲列表小于6首,用空项补足
		 * **/
		if(count < 6){
			UserInfo info = null;
			// For example, count 2 adds four entries at indexes 2 to 5. A userId of -1 marks each
			// of them as filler, so the list always shows at least six rows.
			for(int i = 0;i < 6 - count;i++){
				info = new UserInfo();
				info.setUserId(-1);
				AppState.topList.add(count + i,info);
			}
		}
	}

	/**
	 * 绑定窗口控件
	 * **/
	public void bindViews(View rootView){
		closeButton = (ImageButton)rootView.findViewById(R.id.toplib_close);
		backgroundButton = (ImageButton)rootView.findViewById(R.id.toplib_background);
		backImageButton = (ImageButton)rootView.findViewById(R.id.toplib_backimage);
		list = (ListViewWithoutEdgeGlow)rootView.findViewById(R.id.toplib_list);
		scrollbar = (ImageButton)rootView.findViewById(R.id.toplib_scrollbar);

		closeButton.setOnTouchListener(new TopLibTouchListener(this));
		backgroundButton.setOnTouchListener(new TopLibTouchListener(this));
		// Captured before any move, so its x, width, height and y stay the fixed base for
		// setButtonY and setButtonScrollY.
		scrollbarParams = (LayoutParams)scrollbar.getLayoutParams();
		adapter = new TopLibAdapter(this);
		list.setSelector(R.drawable.toplist_selector);
		/**
		 * 列表监听滚动
		 * **/
		list.setOnScrollListener(new TopLibScrollListener(this));
		list.setAdapter(adapter);
		/**
		 * 列表项点击监听
		 * **/
		list.setOnItemClickListener(new TopLibItemClickListener(this));
		/**
		 * 列表滚动按钮监听，触屏对列表滑动
		 * **/
		scrollbar.setOnTouchListener(new TopLibScrollbarTouchListener(this));
		
		// Only broadcasts sent with exactly this action string reach the receiver.
		IntentFilter intentFilter = new IntentFilter("com.pelmezo.pocketktv.activity.popwindow.TopLib");
		receiver = new TopLibBroadcastReceiver(this);
		context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * 组件坐标
	 * **/
	public void setButtonY(ImageButton button,int top){
		/**
		 * 滑动按钮的X坐标是固定的
		 * **/
		button.setLayoutParams(new LayoutParams(scrollbarParams.width,scrollbarParams.height,scrollbarParams.x,top));
	}

	/**
	 * 列表滚动的时候滚动条按钮位置
	 * **/
	public void setButtonScrollY(ImageButton button,int firstVisibleIndex,int range){
		int y = 0;
		if(range != 0){
			// Example: firstVisibleIndex 10 and range 40 give 0.25 × 315 = 78.75, which is
			// truncated to 78. A range of 0 skips the division and leaves y at 0.
			y = (int)(((double)firstVisibleIndex / range) * scrollRange);
		}else{
			y = 0;
		}
		// The offset is added to the original top y, so the button stays between scrollbarParams.y
		// and scrollbarParams.y + scrollRange when the index is within the range.
		button.setLayoutParams(new LayoutParams(scrollbarParams.width,scrollbarParams.height,scrollbarParams.x,scrollbarParams.y + y));
	}
}
