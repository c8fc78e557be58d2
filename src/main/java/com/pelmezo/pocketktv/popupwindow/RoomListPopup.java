/*
 * Shows a full-screen popup for choosing a KTV room and stays registered as a ListenerRegistration
 * until it closes. AppState.serverMode, plus a server query in mode 1, decides whether the panel
 * holds a numeric password keypad or a paged room gallery, and the chosen panel slides down into
 * view. Rooms are loaded into the shared AppState.roomList and split into pages of ten, which
 * RoomListAdapter draws. Closing goes through slideUp. Its animation listener calls unregister and
 * then acts if AppState.roomIp changed from the value captured at construction.
 */
package com.pelmezo.pocketktv.popupwindow;

import android.content.Context;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.model.ListenerRegistration;
import com.pelmezo.pocketktv.model.ProgramInfo;
import com.pelmezo.pocketktv.model.RoomListGallery;
import com.pelmezo.pocketktv.services.KtvSocketClient;
import com.pelmezo.pocketktv.services.StandBroadCastServer;
import com.pelmezo.pocketktv.services.TcpDataClient;

import java.util.ArrayList;

public class RoomListPopup extends ListenerRegistration {

	View popupView;
	Context context;
	EditText userText;
	EditText passwordText;
	LinearLayout container;
	View roomListView;
	ImageButton cleanButton;
	ImageButton deleteButton;
	ImageButton enterButton;
	ImageButton[] digitButtons = new ImageButton[10];
	String inputText = "";
	int focusIndex = 0;
	int roomCount = 0;
	AbsoluteLayout animatedLayout;
	private ImageButton roomListCloseButton;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton roomListBackground;
	private ImageButton roomListSelectButton;
	TextView pageInfo;
	/**
	 * RoomListAdapter replaces this array with the text views of whichever row it bound last.
	 */
	TextView[] itemTextViews = new TextView[10];
	private int pendingCount = 0;
	/**
	 * Set by loadRooms. A value of 0 tells the adapter to leave rows untouched.
	 */
	int pageCount = 0;
	int currentPage = 0;
	String pageLabel = "";
	private int selectedItem = -1;
	RoomListGallery gallery;
	/**
	 * Set by slideUp and cleared when its animation ends, so further close requests during the 350
	 * ms slide are ignored.
	 */
	boolean animating = false;
	RoomListAdapter adapter = null;
	/**
	 * The room address when the popup opened. It is compared with AppState.roomIp after the
	 * slide-up to tell whether the user switched rooms.
	 */
	String initialRoomIp = "";

	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private View verifyView;
	private RoomListReceiver receiver;
	private ImageButton closeButton, viewButton;
	private ImageView backgroundImage;

	public RoomListPopup(Context context, View parent) {
		super();
		this.context = context;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// inflate needed view using inflater
		popupView = inflater.inflate(R.layout.roomlist, null, false);
		// create the full-screen, focusable popup window
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		// The window is shown while still empty, and setupLayout fills its container afterwards.
		popupWindow.showAtLocation(popupView, Gravity.LEFT | Gravity.TOP, 0, 0);
		IntentFilter intentFilter = new IntentFilter("com.pelmezo.pocketktv.popwindow.roomlistandverify");
		receiver = new RoomListReceiver(this);
		// The receiver must be registered before setupLayout runs, because setupLayout may call
		// unregister, and unregister only releases a receiver this object already holds.
		context.registerReceiver(receiver, intentFilter);
		setupLayout(popupView);

		initialRoomIp = com.pelmezo.pocketktv.data.AppState.roomIp;
	}

	void slideDown(AbsoluteLayout layout) {
		int height = layout.getLayoutParams().height;

		AnimationSet animationSet = new AnimationSet(true);
		// The panel starts one full height above its place and settles at 0 over 350 ms. No
		// listener or fill-after is set, so the panel simply stays shown.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -height, 0);
		animationSet.addAnimation(translateAnimation);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.setDuration(350);
		layout.startAnimation(animationSet);
	}

	void slideUp(AbsoluteLayout layout) {
		if (animating)
			return;
		animating = true;
		int height = 0;
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		// Without layout params there is no height to slide by, so the flag is reset and the popup
		// is left open.
		if (lp == null) {
			animating = false;
			return;
		}

		height = lp.height;
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -height);
		// The real closing work happens in this listener once the slide finishes.
		translateAnimation.setAnimationListener(new RoomListAnimationListener(this));
		animationSet.addAnimation(translateAnimation);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.setDuration(350);
		// Fill-after holds the panel at its off-screen end position until the listener dismisses
		// the window.
		animationSet.setFillAfter(true);
		layout.startAnimation(animationSet);
	}

	private void setupLayout(View popup) {

		roomListView = inflater.inflate(R.layout.popupwindow_roomlist, null, false);
		verifyView = inflater.inflate(R.layout.popupwindow_verify, null, false);
		container = (LinearLayout) popup.findViewById(R.id.roomlist_linear);

		// Modes other than 1 and 3 add nothing to the container and start no slide.
		switch (com.pelmezo.pocketktv.data.AppState.serverMode) {
		case 1:
			// 1: password verification first, 0: room list directly, -1: query failed
			com.pelmezo.pocketktv.data.AppState.verifyMode = KtvSocketClient.queryInt(
					"GetRoomNeedShowEffects\r\n\r\n", "NULL", 0);
			// A verifyMode other than 1, 0 or -1 leaves the container empty.
			if (com.pelmezo.pocketktv.data.AppState.verifyMode == 1) {
				container.removeAllViews();
				container.addView(verifyView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				animatedLayout = (AbsoluteLayout) verifyView.findViewById(R.id.fangtai_verify);
				initVerifyViews(popupView);
				slideDown(animatedLayout);
			} else if (com.pelmezo.pocketktv.data.AppState.verifyMode == 0) {
				com.pelmezo.pocketktv.data.AppState.verifyMode = 0;
				container.removeAllViews();
				container.addView(roomListView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				animatedLayout = (AbsoluteLayout) roomListView.findViewById(R.id.fangtai_roomlistlayout);
				initRoomListViews(popupView);
				slideDown(animatedLayout);
			} else if (com.pelmezo.pocketktv.data.AppState.verifyMode == -1) {
				// A failed query closes the popup at once, with no slide.
				this.unregister();
			}
			break;
		case 3:
			// Mode 3 skips verification and always shows the room list.
			com.pelmezo.pocketktv.data.AppState.verifyMode = 0;
			container.removeAllViews();
			container.addView(roomListView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			animatedLayout = (AbsoluteLayout) roomListView.findViewById(R.id.fangtai_roomlistlayout);
			initRoomListViews(popupView);
			slideDown(animatedLayout);
			break;
		}

	}

	@Override
	public void unregister() {
		// Nulling the field makes a second call skip unregisterReceiver, though the dismiss and
		// the base unregister still run.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		this.popupWindow.dismiss();

		com.pelmezo.pocketktv.data.AppState.roomPopupShowing = false;

		super.unregister();
	}

	public void initVerifyViews(View popup) {

		closeButton = (ImageButton) verifyView.findViewById(R.id.fangtai_close);
		cleanButton = (ImageButton) verifyView.findViewById(R.id.fangtai_clean);
		deleteButton = (ImageButton) verifyView.findViewById(R.id.fangtai_del);
		enterButton = (ImageButton) verifyView.findViewById(R.id.fangtai_enter);
		digitButtons[0] = (ImageButton) verifyView.findViewById(R.id.fangtai_0);
		digitButtons[1] = (ImageButton) verifyView.findViewById(R.id.fangtai_1);
		digitButtons[2] = (ImageButton) verifyView.findViewById(R.id.fangtai_2);
		digitButtons[3] = (ImageButton) verifyView.findViewById(R.id.fangtai_3);
		digitButtons[4] = (ImageButton) verifyView.findViewById(R.id.fangtai_4);
		digitButtons[5] = (ImageButton) verifyView.findViewById(R.id.fangtai_5);
		digitButtons[6] = (ImageButton) verifyView.findViewById(R.id.fangtai_6);
		digitButtons[7] = (ImageButton) verifyView.findViewById(R.id.fangtai_7);
		digitButtons[8] = (ImageButton) verifyView.findViewById(R.id.fangtai_8);
		digitButtons[9] = (ImageButton) verifyView.findViewById(R.id.fangtai_9);

		viewButton = (ImageButton) verifyView.findViewById(R.id.fangtai_view);

		backgroundImage = (ImageView) verifyView.findViewById(R.id.fangtai_backgrount);

		userText = (EditText) verifyView.findViewById(R.id.fangtai_usertext);
		passwordText = (EditText) verifyView.findViewById(R.id.fangtai_passwordtext);

		// Each key, the view toggle, the background, both text fields and the container get their
		// own keypad listener bound to this popup, so touches on the bare container are handled as
		// well.
		closeButton.setOnTouchListener(new PasswordKeypadListener(this));
		cleanButton.setOnTouchListener(new PasswordKeypadListener(this));
		deleteButton.setOnTouchListener(new PasswordKeypadListener(this));
		enterButton.setOnTouchListener(new PasswordKeypadListener(this));
		for (int i = 0; i < 10; i++) {
			digitButtons[i].setOnTouchListener(new PasswordKeypadListener(this));
		}
		viewButton.setOnTouchListener(new PasswordKeypadListener(this));
		backgroundImage.setOnTouchListener(new PasswordKeypadListener(this));
		userText.setOnTouchListener(new PasswordKeypadListener(this));
		passwordText.setOnTouchListener(new PasswordKeypadListener(this));
		container.setOnTouchListener(new PasswordKeypadListener(this));
	}

	/**
	 * Refills AppState.roomList for the current server mode and derives roomCount and pageCount
	 * from it. For example, 23 rooms give (23 + 9) / 10 = 3 pages, while 0 rooms give 0 pages and
	 * the gallery stays blank. Modes other than 1 and 3 leave the list and roomCount as they were.
	 */
	public void loadRooms() {
		String command = "";
		switch (com.pelmezo.pocketktv.data.AppState.serverMode) {
		case 1:
			try {
				// useAllRoomInfo selects the formatted GetAllRoomInfo request, and otherwise the
				// plain GET ROOM request is sent to KtvSocketClient.
				if (com.pelmezo.pocketktv.data.AppState.useAllRoomInfo) {
					command = String.format("GetAllRoomInfo StaffNo:%s Sign:%d AreaName:%s RoomStatus:%d\r\n\r\n", "0", 0,
							"", 0x20);

					// The old list is cleared before the field is replaced, so any other reference
					// to that same list object sees it emptied.
					if (com.pelmezo.pocketktv.data.AppState.roomList != null) {
						com.pelmezo.pocketktv.data.AppState.roomList.clear();
						com.pelmezo.pocketktv.data.AppState.roomList = null;
					}

					com.pelmezo.pocketktv.data.AppState.roomList = new ArrayList<ProgramInfo>();
					roomCount = TcpDataClient.fetchTagAllRoomInfos(command, com.pelmezo.pocketktv.data.AppState.roomList, new ProgramInfo());

				} else {

					if (com.pelmezo.pocketktv.data.AppState.roomList != null) {
						com.pelmezo.pocketktv.data.AppState.roomList.clear();
						com.pelmezo.pocketktv.data.AppState.roomList = null;
					}

					com.pelmezo.pocketktv.data.AppState.roomList = new ArrayList<ProgramInfo>();
					command = "GET ROOM WHERE DEPARTMENTID 1 type 0\r\n\r\n";
					roomCount = KtvSocketClient.getRoomList(command, com.pelmezo.pocketktv.data.AppState.roomList, new ProgramInfo());

				}
			} catch (Exception e) {
				// On failure the exception is only printed. roomCount keeps its previous value
				// while roomList is already the new list.
				e.printStackTrace();
			}
			break;
		case 3:
			if (com.pelmezo.pocketktv.data.AppState.roomList != null) {
				com.pelmezo.pocketktv.data.AppState.roomList.clear();
				com.pelmezo.pocketktv.data.AppState.roomList = null;
			}

			com.pelmezo.pocketktv.data.AppState.roomList = new ArrayList<ProgramInfo>();
			// Mode 3 fills the list from a new StandBroadCastServer and uses the count it returns.
			roomCount = (new StandBroadCastServer()).loadDevices(com.pelmezo.pocketktv.data.AppState.roomList);
			break;
		}

		// ten rooms per page, rounded up
		pageCount = (roomCount + 10 - 1) / 10;
	}

	public void initRoomListViews(View popup) {

		roomListCloseButton = (ImageButton) roomListView.findViewById(R.id.roomlist_close);
		leftButton = (ImageButton) roomListView.findViewById(R.id.roomlist_left);
		rightButton = (ImageButton) roomListView.findViewById(R.id.roomlist_right);
		roomListSelectButton = (ImageButton) roomListView.findViewById(R.id.fangtai_roomlist);
		roomListBackground = (ImageButton) roomListView.findViewById(R.id.fangtai_roomlistbackground);
		pageInfo = (TextView) roomListView.findViewById(R.id.roomlist_pageinfo);

		roomListCloseButton.setOnTouchListener(new RoomListTouchListener(this));
		leftButton.setOnTouchListener(new RoomListTouchListener(this));
		rightButton.setOnTouchListener(new RoomListTouchListener(this));
		roomListSelectButton.setOnTouchListener(new RoomListTouchListener(this));
		roomListBackground.setOnTouchListener(new RoomListTouchListener(this));
		container.setOnTouchListener(new RoomListTouchListener(this));

		gallery = (RoomListGallery) popupView.findViewById(R.id.roomlistview_gallery);
		adapter = new RoomListAdapter(this);
		gallery.setAdapter(adapter);
		gallery.setContext(context, adapter);
		gallery.setAnimationDuration(500);
		// position 6000 is treated as the first page
		gallery.setSelection(6000);

		// Rooms load only after the gallery is set to 6000, so any row the adapter binds before
		// this call sees pageCount 0 and gets no text.
		loadRooms();
		// Ten rooms or fewer make a single page, so setMoveAbleFalse is called. Eleven rooms make
		// two pages and skip the call.
		if (roomCount <= 10)
			gallery.setMoveAbleFalse();
		gallery.setOnItemSelectedListener(new RoomListItemSelectedListener(this));
	}
}
