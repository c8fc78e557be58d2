/*
 * Shows a focusable song-options popup at the given screen coordinates, either for a user song
 * (UserInfo) or for a library song (PacketHeader). For a user song the y position is shifted up by
 * AppState.halfBarOffset. bindViews attaches a SongSelectTouchListener to each of the four buttons
 * and picks the favourite button's drawables from AppState.currentActivityId. unregister dismisses
 * the window, clears AppState.popupShowing and then runs the base registration cleanup.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ListenerRegistration;
import com.pelmezo.pocketktv.model.PacketHeader;
import com.pelmezo.pocketktv.model.UserInfo;

public class SongSelectPopup extends ListenerRegistration{
	private LayoutInflater inflater;
	private View rootView;
	private PopupWindow popupWindow;
	private ImageButton backgroundButton;
	ImageButton diangeButton;
	ImageButton changeButton;
	ImageButton favoriteButton;
	/**
	 * These stay 0 when the favourite button is disabled (activity 2). Otherwise bindViews sets
	 * them to the normal and pressed drawables.
	 */
	int favoriteNormalRes = 0;
	int favoriteDownRes = 0;

	private int flag = 0;
	Handler handler = new Handler();
	Runnable resizeRunnable;
	AbsoluteLayout layout;
	Context context;
	UserInfo songInfo;
	PacketHeader librarySong;

	public SongSelectPopup(Context context,final View parent, int xArg, int yArg, UserInfo info) {
		resizeRunnable = new ResizeRunnable(this);

		this.context = context;
		this.songInfo = info;
		inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.songselectmenu, null, false);

		popupWindow = new PopupWindow(rootView,
			WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

		// Giving the window a background lets touches outside it and the back key dismiss it on
		// older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Only the user-song constructor subtracts halfBarOffset, so this menu sits higher than
		// the library-song menu for the same touch point.
		popupWindow.showAtLocation(rootView, Gravity.LEFT|Gravity.TOP, xArg, yArg - AppState.halfBarOffset);
		bindViews(rootView);

		popupWindow.setAnimationStyle(R.style.AnimationPreview);

		popupWindow.setFocusable(true);
		// update applies the animation style and focus that were set after the window was already
		// shown.
		popupWindow.update();
	}

	public SongSelectPopup(Context context, final View parent, int xArg, int yArg, PacketHeader info) {
		resizeRunnable = new ResizeRunnable(this);

		this.context = context;
		this.librarySong = info;
		inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = inflater.inflate(R.layout.songselectmenu, null, false);

		popupWindow = new PopupWindow(rootView,
			WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAtLocation(rootView, Gravity.LEFT|Gravity.TOP, xArg, yArg);
		bindViews(rootView);

		popupWindow.setAnimationStyle(R.style.AnimationPreview);

		popupWindow.setFocusable(true);
		popupWindow.update();
	}

	@Override
	public void unregister() {
		// The window is dismissed and the global showing flag cleared before the base class
		// cleanup runs.
		popupWindow.dismiss();
		AppState.popupShowing = false;
		super.unregister();
	}

	public void bindViews(View view) {
		diangeButton = (ImageButton) view.findViewById(R.id.songoption_diange);
		changeButton = (ImageButton) view.findViewById(R.id.songoption_chage);
		favoriteButton = (ImageButton) view.findViewById(R.id.songoption_shoucang);
		backgroundButton = (ImageButton) view
			.findViewById(R.id.songoption_background);

		diangeButton.setOnTouchListener(new SongSelectTouchListener(this));
		changeButton.setOnTouchListener(new SongSelectTouchListener(this));
		favoriteButton.setOnTouchListener(new SongSelectTouchListener(this));
		backgroundButton.setOnTouchListener(new SongSelectTouchListener(this));

		// In activity 3 the favourite button acts as delete. The delete drawables are assigned
		// after this check either way, so versionFlag only decides whether the button is visible.
		if (AppState.currentActivityId == 3) {
			if (AppState.versionFlag == 1) {
				favoriteNormalRes = R.drawable.songoption_del;
				favoriteDownRes = R.drawable.songoption_del_down;
				favoriteButton.setBackgroundResource(favoriteNormalRes);
			} else {
				favoriteButton.setVisibility(View.INVISIBLE);
			}

			favoriteNormalRes = R.drawable.songoption_del;
			favoriteDownRes = R.drawable.songoption_del_down;
			favoriteButton.setBackgroundResource(favoriteNormalRes);
		} else if (AppState.currentActivityId == 2) {
			favoriteButton.setBackgroundResource(R.drawable.songoption_shoucang_disable);
			favoriteButton.setEnabled(false);
		} else {
			favoriteNormalRes = R.drawable.songoption_shoucang;
			favoriteDownRes = R.drawable.songoption_shoucang_down;
			favoriteButton.setBackgroundResource(favoriteNormalRes);
		}
	}
}
