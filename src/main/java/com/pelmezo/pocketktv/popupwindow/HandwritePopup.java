/*
 * Builds and shows a focusable popup holding a handwriting tablet, a one-line top text, delete and
 * clear buttons and six candidate text slots. Taps on the buttons and slots go to
 * HandwriteClickListener, which edits through feed, clearSlots and clearAll. It then calls
 * refreshTopText, which redraws the top line from the tablet's text. The tablet reports through
 * HandwriteUpdateListener and dismissal goes through HandwriteDismissListener. The context must be
 * an Activity, and clearAll further needs a NewSongActivity.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.NewSongActivity;
import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ScreenInfo;
import com.pelmezo.pocketktv.model.TabletView;

@SuppressLint("WrongConstant")
public class HandwritePopup {
	
    private PopupWindow popupWindow;
	
    Context context;
    private RelativeLayout rootView;
    private LinearLayout drawLayout;
    private TabletView tabletView;
    private ImageButton deleteButton;
    private ImageButton clearButton;
    private TextView topText;
    
    int slotCount;
    
    private LayoutInflater inflater;
    /**
     * Spaced-out copy of the tablet text shown in topText; refreshTopText rebuilds it whole on
     * each call.
     */
    String text = "";
    
	/**
	 * Two spaces, used both as the gap before each top-text character and as the placeholder text
	 * of an empty slot.
	 */
	final private String spacer = "  ";
    
	private int textViewIds[] = {R.id.handwrite_righttext_0, R.id.handwrite_righttext_1,
			R.id.handwrite_righttext_2, R.id.handwrite_righttext_3,
			R.id.handwrite_righttext_4, R.id.handwrite_righttext_5};

    TextView[] textViews = new TextView[6];
    
	@SuppressLint("WrongConstant")
	public HandwritePopup(Context context, int singerId, int isAll, int mediaTypeId) {
		this.context = context;
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (RelativeLayout) inflater.inflate(R.layout.handwrite, null, false);
		
		drawLayout = (LinearLayout) rootView.findViewById(R.id.handwrite_drawview);
		
		int width = ScreenInfo.getInstance((Activity) context).getContentWidth();
		int height = ScreenInfo.getInstance((Activity) context).getScreenHeight();
		
		topText = (TextView) rootView.findViewById(R.id.handwrite_toptext);
		topText.setGravity(Gravity.LEFT);
		topText.setTextSize(30);
		topText.setSingleLine();
		
		deleteButton = (ImageButton) rootView.findViewById(R.id.handwrite_del);
		clearButton = (ImageButton) rootView.findViewById(R.id.handwrite_clear);
		
		deleteButton.setOnClickListener(new HandwriteClickListener(this));
		clearButton.setOnClickListener(new HandwriteClickListener(this));
		
		// The loop bound comes from textViews' length, so textViewIds must hold at least that many
		// ids.
		slotCount = textViews.length;
		
		for (int i = 0; i < slotCount; i ++) {
			textViews[i] = (TextView) rootView.findViewById(textViewIds[i]);
			textViews[i].setTextSize(30);
			textViews[i].setOnClickListener(new HandwriteClickListener(this));
		}
		
		rootView.setBackgroundResource(R.drawable.popupwindow_bg); 

		// The tablet gets the same singer, isAll and media type values the popup was created with.
		tabletView = new TabletView(context, singerId, isAll, mediaTypeId);
		tabletView.setUpdateListener(new HandwriteUpdateListener(this));
        drawLayout.addView(tabletView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		// Sized at half the content width and three quarters of the screen height, so a 1280 by
		// 800 screen gives 640 by 600; the last argument makes it focusable.
		popupWindow = new PopupWindow(rootView, width / 2,	height * 3 / 4, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
	
		// Anchored to the top-right corner, 5 pixels in from each edge.
		popupWindow.showAtLocation(rootView, Gravity.RIGHT | Gravity.TOP, 5, 5);
		popupWindow.setOnDismissListener(new HandwriteDismissListener(this));
		
		popupWindow.setFocusable(true);
		popupWindow.update();
	}
	
	/**
	 * Puts the spacer before each character of the tablet text, so "ab" becomes "  a  b". Empty
	 * tablet text leaves the top line empty.
	 */
	public void refreshTopText() {
		String s = tabletView.getText();
		int length = s.length();
		text = "";
		if (length == 0) {
			
		} else {
			for (int i = 0; i < length; i ++) {
				text = text + spacer;
				text = text + s.substring(i, i+1);
			}
		}
		topText.setText(text);
	}
	
	public void feed(String s) {
		tabletView.appendText(s);
	}
	
	public void clearSlots() {
		for (int i = 0; i < slotCount; i ++) {
			textViews[i].setText(spacer);
		}
	}
	
	/**
	 * Empties the tablet and the first song page in AppState, then has the activity reset page 0.
	 * The cast throws unless the context is a NewSongActivity.
	 */
	public void clearAll() {
		tabletView.clearText();
		AppState.songPages[0].clear();
		((NewSongActivity)context).resetPages(0);
	}
}
