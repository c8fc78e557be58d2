/*
 * Shows a full-screen, focusable popup with a numeric keypad and user and password fields, built
 * from the popupwindow_verify layout. The constructor inflates the layout and shows the popup at
 * once. It then binds the views and shifts the inner keypad layout by an amount picked from
 * AppState.screenWidth. Every button, the background image and both text fields get their own
 * VerifyTouchListener that points back at this popup, so input handling lives in that listener.
 * unregister dismisses the popup and clears AppState.verifyShowing before the base class
 * unregisters.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;

/****************************************************************************
 * 
 * 带数字键盘的PopupWindow，用于验证员工编号和密码
 * 
 ***************************************************************************/
public class VerifyPopup extends ListenerRegistration {

	private ImageButton closeButton;
	ImageButton cleanButton;
	ImageButton deleteButton;
	ImageButton enterButton;
	/**
	 * Indexed by digit: slot i holds the button with id fangtai_i, filled in bindViews.
	 */
	ImageButton numberButtons[]=new ImageButton[10];
	private ImageButton  viewButton;
	private ImageView backgroundView;
	
	EditText userText;
	EditText passwordText;
	
	/**
	 * inputText, focusIndex, verifyType and intent are package-private, so classes in this package
	 * can read and change them; the constructor sets only verifyType and intent.
	 */
	String inputText="";
	int focusIndex=0;
	
	private View rootView;
	private AbsoluteLayout absoluteLayout;
	private LayoutInflater inflater;
	private View contentView;

	private PopupWindow popupWindow;
	Context context;
	
	int verifyType=0;
	Intent intent;
	

	
	public VerifyPopup(Context context, View parentView,Intent intent, int type) {
		
		verifyType=type;
		this.intent=intent;
		rootView = parentView;
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 获取自定义布局文件.xml的视图
		contentView = inflater.inflate(R.layout.popupwindow_verify, null, false);
		// 创建PopupWindow实例,//四个参数:contentView,宽,高，focusable
		popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
				true);

		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.viewbackground));
		
		// The popup is on screen before bindViews runs, so the views are wired while it is already
		// showing; it fills the parent, offset 250 by 30 from the top-left.
		popupWindow.showAtLocation(contentView,Gravity.LEFT|Gravity.TOP,250,30);
		
		bindViews(contentView);

		// The keypad layout moves relative to its current position: with params x=0, y=0, an
		// 800-pixel-wide screen puts it at (200, 10) and any other width at (250, 30). Because the
		// shift adds to the existing offsets, running this again would move the layout further.
		if(AppState.screenWidth==800){
			absoluteLayout = (AbsoluteLayout)contentView.findViewById(R.id.fangtai_verify);
			AbsoluteLayout.LayoutParams params1=(AbsoluteLayout.LayoutParams)absoluteLayout.getLayoutParams();
			absoluteLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(params1.width,params1.height,  
	     			params1.x+200, params1.y+10));
		}
		else{
			absoluteLayout = (AbsoluteLayout)contentView.findViewById(R.id.fangtai_verify);
			AbsoluteLayout.LayoutParams params1=(AbsoluteLayout.LayoutParams)absoluteLayout.getLayoutParams();
			absoluteLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(params1.width,params1.height,  
	     			params1.x+250, params1.y+30));
		}	
    
	}

	@Override
	public void unregister() {
		// The popup is dismissed and verifyShowing cleared before the base class's unregister is
		// called.
		popupWindow.dismiss();
		AppState.verifyShowing=false;
		super.unregister();

	}

	/**
	 * Looks up each control by id in the inflated view and attaches a new VerifyTouchListener to
	 * each one. Every id must exist in the layout, because a missing one leaves a null field and
	 * the setOnTouchListener call on it throws a NullPointerException.
	 */
	public void bindViews(View view) {

		closeButton =(ImageButton) view.findViewById(R.id.fangtai_close);
		cleanButton =(ImageButton) view.findViewById(R.id.fangtai_clean);
		deleteButton =(ImageButton) view.findViewById(R.id.fangtai_del);
		enterButton =(ImageButton) view.findViewById(R.id.fangtai_enter);
		numberButtons[0] =(ImageButton) view.findViewById(R.id.fangtai_0);
		numberButtons[1] =(ImageButton) view.findViewById(R.id.fangtai_1);
		numberButtons[2] =(ImageButton) view.findViewById(R.id.fangtai_2);
		numberButtons[3] =(ImageButton) view.findViewById(R.id.fangtai_3);
		numberButtons[4] =(ImageButton) view.findViewById(R.id.fangtai_4);
		numberButtons[5] =(ImageButton) view.findViewById(R.id.fangtai_5);
		numberButtons[6] =(ImageButton) view.findViewById(R.id.fangtai_6);
		numberButtons[7] =(ImageButton) view.findViewById(R.id.fangtai_7);
		numberButtons[8] =(ImageButton) view.findViewById(R.id.fangtai_8);
		numberButtons[9] =(ImageButton) view.findViewById(R.id.fangtai_9);
		viewButton = (ImageButton) view.findViewById(R.id.fangtai_view);
		backgroundView =(ImageView) view.findViewById(R.id.fangtai_backgrount);
		
		userText=(EditText) view.findViewById(R.id.fangtai_usertext);
		passwordText=(EditText) view.findViewById(R.id.fangtai_passwordtext);
		
		closeButton.setOnTouchListener(new VerifyTouchListener(this));
		cleanButton.setOnTouchListener(new VerifyTouchListener(this));
		deleteButton.setOnTouchListener(new VerifyTouchListener(this));
		enterButton.setOnTouchListener(new VerifyTouchListener(this));
	
		// The bound of 10 matches the length of numberButtons, so every digit slot is covered.
		for(int i=0;i<10;i++)
			numberButtons[i].setOnTouchListener(new VerifyTouchListener(this));
		
		viewButton.setOnTouchListener(new VerifyTouchListener(this));
		// The background image also gets a listener, so touches on it reach the same handler as
		// the keys.
		backgroundView.setOnTouchListener(new VerifyTouchListener(this));
		
		// Both text fields get a listener as well, so touching either field also goes through
		// VerifyTouchListener.
		userText.setOnTouchListener(new VerifyTouchListener(this));
		passwordText.setOnTouchListener(new VerifyTouchListener(this));
		
	}

}
