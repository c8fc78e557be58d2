/*
 * Runs the launch screen: onCreate fills shared AppState (wifi and wake locks, SSID, screen size,
 * bar offset), starts the BroadCastServer service, registers a StartBroadcastReceiver and then
 * starts a DelayedLaunchTask on the thread pool. The receiver writes back into this activity's
 * package-visible fields, swapping the status image, setting demonstrateMode or redrawing the
 * three-digit percentage through showProgress. The three dialogs built here each install their own
 * touch listener, and the Runnable fields each hold this activity so that they can call back into
 * it from the handler.
 */
package com.pelmezo.pocketktv.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.BroadCastServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import logging.AppLog;

/**
 * Package-visible fields such as statusImage, demonstrateMode and packageState are read and
 * written directly by the receiver and the listener classes, so renaming them affects those
 * classes.
 */
public class StartActivity extends BottomActivity {
	Intent mainIntent;
	private StartBroadcastReceiver broadcastReceiver;
	AlertDialog dialog = null;

	private LinearLayout backgroundLayout;
	ProgressBar progressBar;

	boolean demonstrateMode = false;//演示模式标记
	// 0表示没下载包 1表示包版本与服务器不一致
	int packageState = 0;
	ImageView statusImage;//状态图片

	ImageView hundredsImage;//进度图片
	ImageView tensImage;//进度图片
	ImageView unitsImage;//进度图片
	ImageView percentImage;//进度图片
	private String logTag = "StartActivity";

	WifiInfo wifiInfo;

	/**
	 * Created while the activity is constructed on the main thread, so posted Runnables run on the
	 * UI thread and may touch views.
	 */
	final Handler handler = new Handler();
	Runnable loadRunnable = new ProgressUpdateRunnable(this);
	final Runnable packageDialogRunnable = new PackageDialogRunnable(this);
	final Runnable connectFailedRunnable = new ConnectFailedRunnable(this);
	static {
		System.loadLibrary("thunder-jni");
	}
	int retryCount;
	ImageButton netButton;//选择版本 联网
	ImageButton demonstrateButton;//选择版本 演示

	int delayMillis = 500;

	// 首次运行时从raw资源复制演示数据库
	public static SQLiteDatabase openDemonstrateDatabase(Context context) {
		// The raw resource is copied only when the file is absent, so an existing file at that
		// path is reused as is. Any exception during copy or open makes the method return null.
		try {

			String databasefilename = "/data/data/com.pelmezo.pocketktv.activity/databases/" + "/demonstrateDB.db";
			File dirfile = new File("/data/data/com.pelmezo.pocketktv.activity/databases/");

			if (!dirfile.exists()) {
				// mkdir creates only the last directory, so this relies on the parent package
				// directory already existing.
				dirfile.mkdir();

			}
			File dbfile = new File(databasefilename);

			if (!dbfile.exists()) {

				InputStream is = context.getResources().openRawResource(R.raw.demonstratedb);
				FileOutputStream fos = new FileOutputStream(databasefilename);
				int readCount = 0;
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks and stops when read returns -1 at end of stream, or 0.
				while ((readCount = is.read(buffer)) > 0) {
					fos.write(buffer, 0, readCount);
				}
				fos.close();
				is.close();

			}

			// Opening here makes a file that is not a database throw into the catch. The returned
			// object has already been closed, so callers must reopen it before querying.
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databasefilename, null);
			if (db.isOpen()) {
				db.close();
			}
			return db;

		} catch (Exception e) {

			return null;
		}

	}

	/**
	 * 改变进度显示
	 * */
	public void showProgress(int percentage) {
		// Splits 0–199 into three digit images; for example, 57 gives hundreds 0 (blank image),
		// tens 5 and units 7, and 100 gives 1, 0 and 0. For 200 and above the hundreds image is
		// left unchanged.
		switch (percentage / 100) {
			case 0:
				hundredsImage.setBackgroundResource(R.drawable.start_null);
				break;
			case 1:
				hundredsImage.setBackgroundResource(R.drawable.start_1);
				break;
			default:
				break;
		}
		// Tens digit is percentage/10 minus ten times the hundreds digit, e.g. 157 gives 15 - 10 =
		// 5.
		switch ((percentage / 10) - (percentage / 100 * 10)) {
			case 0:
				tensImage.setBackgroundResource(R.drawable.start_0);
				break;
			case 1:
				tensImage.setBackgroundResource(R.drawable.start_1);
				break;
			case 2:
				tensImage.setBackgroundResource(R.drawable.start_2);
				break;
			case 3:
				tensImage.setBackgroundResource(R.drawable.start_3);
				break;
			case 4:
				tensImage.setBackgroundResource(R.drawable.start_4);
				break;
			case 5:
				tensImage.setBackgroundResource(R.drawable.start_5);
				break;
			case 6:
				tensImage.setBackgroundResource(R.drawable.start_6);
				break;
			case 7:
				tensImage.setBackgroundResource(R.drawable.start_7);
				break;
			case 8:
				tensImage.setBackgroundResource(R.drawable.start_8);
				break;
			case 9:
				tensImage.setBackgroundResource(R.drawable.start_9);
				break;
		}
		// Units digit is percentage minus its tens-rounded value, e.g. 157 - 150 = 7.
		switch (percentage - (percentage / 10 * 10)) {
			case 0:
				unitsImage.setBackgroundResource(R.drawable.start_0);
				break;
			case 1:
				unitsImage.setBackgroundResource(R.drawable.start_1);
				break;
			case 2:
				unitsImage.setBackgroundResource(R.drawable.start_2);
				break;
			case 3:
				unitsImage.setBackgroundResource(R.drawable.start_3);
				break;
			case 4:
				unitsImage.setBackgroundResource(R.drawable.start_4);
				break;
			case 5:
				unitsImage.setBackgroundResource(R.drawable.start_5);
				break;
			case 6:
				unitsImage.setBackgroundResource(R.drawable.start_6);
				break;
			case 7:
				unitsImage.setBackgroundResource(R.drawable.start_7);
				break;
			case 8:
				unitsImage.setBackgroundResource(R.drawable.start_8);
				break;
			case 9:
				unitsImage.setBackgroundResource(R.drawable.start_9);
				break;
		}
	}

	public void readWifiInfo() {
		// The wifi lock is stored in AppState and acquired here. Any exception is swallowed, which
		// leaves AppState.ssid and the lock as they were before the failure.
		try {
			WifiManager wm = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
			AppState.wifiLock = wm.createWifiLock(this.getClass().getCanonicalName());
			AppState.wifiLock.acquire();

			wifiInfo = wm.getConnectionInfo();
			AppState.ssid = wifiInfo.getSSID();
			wm.getDhcpInfo();

		} catch (Exception e) {
			
		}
	}

	protected void showSelectVersionDialog() {
		// The dialog is kept in the dialog field, unlike the other two dialogs, and both buttons
		// get the same listener type. Which button was touched is told apart inside that listener.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		LinearLayout logdetailsLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.selectversion, null);

		netButton = (ImageButton) logdetailsLayout.findViewById(R.id.selectversion_net);

		demonstrateButton = (ImageButton) logdetailsLayout.findViewById(R.id.selectversion_demonstrate);

		netButton.setOnTouchListener(new SelectVersionTouchListener(this));

		demonstrateButton.setOnTouchListener(new SelectVersionTouchListener(this));

		dialog = dialogBuilder.create();

		// Neither back nor an outside touch closes it, so the user must pick a version.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.show();

		// The custom layout is set after show(), once the dialog window exists, replacing the
		// default alert content.
		dialog.getWindow().setContentView(logdetailsLayout);

	}

	protected void showPackageDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog, null);

		TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dialog_title);
		TextView dialogText = (TextView) dialogLayout.findViewById(R.id.dialog_text);
		Button dialogBuutton1 = (Button) dialogLayout.findViewById(R.id.dialog_button1);
		Button dialogBuutton2 = (Button) dialogLayout.findViewById(R.id.dialog_button2);
		dialogBuutton1.setText("\u786e\u5b9a");
		dialogBuutton2.setText("\u53d6\u6d88");
		dialogTitle.setText("\u63d0\u793a");

		// Button widths are derived from the measured text width, e.g. a 300 px text gives (300 -
		// 45) / 2 = 127 px per button; the "missing" branch keeps the layout widths.
		if (packageState == 1) {
			dialogText.setText("\u6b4c\u661f\u56fe\u7247\u5305\u4e0e\u670d\u52a1\u5668\u7248\u672c\u4e0d\u4e00\u6837\uff0c\u662f\u5426\u66f4\u65b0?");
			dialogText.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int textWidth = dialogText.getMeasuredWidth();
			LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) dialogBuutton1.getLayoutParams();
			btnParams.width = (textWidth - 15 * 3) / 2;
			dialogBuutton1.setLayoutParams(btnParams);
			LinearLayout.LayoutParams btnParams2 = (LinearLayout.LayoutParams) dialogBuutton2.getLayoutParams();
			btnParams2.width = (textWidth - 15 * 3) / 2;
			dialogBuutton2.setLayoutParams(btnParams2);

		} else {
			dialogText.setText("\u6b4c\u661f\u56fe\u7247\u5305\u4e0d\u5b58\u5728\uff0c\u662f\u5426\u66f4\u65b0?");

		}

		// This local dialog shadows the dialog field, so the field is not updated; each listener
		// receives this instance directly to dismiss it.
		AlertDialog dialog = dialogBuilder.create();

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialogBuutton1.setOnTouchListener(new StartDialogTouchListener(this, dialog));

		dialogBuutton2.setOnTouchListener(new StartDialogTouchListener(this, dialog));

		dialog.show();

		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// A dim of 0.1 leaves the screen behind almost undimmed.
		lp.dimAmount = 0.1f;
		w.setAttributes(lp);
		w.setContentView(dialogLayout);

	}

	protected void showConnectFailedDialog() {
		// Same construction as showPackageDialog, but the button widths are always recomputed and
		// both buttons use ModeDialogTouchListener.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog, null);

		TextView dialogTitle = (TextView) dialogLayout.findViewById(R.id.dialog_title);
		TextView dialogText = (TextView) dialogLayout.findViewById(R.id.dialog_text);
		Button dialogBuutton1 = (Button) dialogLayout.findViewById(R.id.dialog_button1);
		Button dialogBuutton2 = (Button) dialogLayout.findViewById(R.id.dialog_button2);
		dialogBuutton1.setText("\u9000\u51fa\u7a0b\u5e8f");
		dialogBuutton2.setText("\u6f14\u793a\u7248");
		dialogTitle.setText("\u63d0\u793a");

		dialogText.setText("\u8fde\u63a5\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u7a0b\u5e8f\u540e\u91cd\u65b0\u8fde\u63a5\u6216\u9009\u62e9\u6f14\u793a\u7248!");
		dialogText.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int textWidth = dialogText.getMeasuredWidth();
		LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) dialogBuutton1.getLayoutParams();
		btnParams.width = (textWidth - 15 * 3) / 2;
		dialogBuutton1.setLayoutParams(btnParams);

		LinearLayout.LayoutParams btnParams2 = (LinearLayout.LayoutParams) dialogBuutton2.getLayoutParams();
		btnParams2.width = (textWidth - 15 * 3) / 2;
		dialogBuutton2.setLayoutParams(btnParams2);

		AlertDialog dialog = dialogBuilder.create();

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialogBuutton1.setOnTouchListener(new ModeDialogTouchListener(this, dialog));

		dialogBuutton2.setOnTouchListener(new ModeDialogTouchListener(this, dialog));

		dialog.show();

		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.dimAmount = 0.1f;
		w.setAttributes(lp);
		w.setContentView(dialogLayout);

	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {

		// These steps run before super.onCreate, and currentActivityId 14 also becomes the suffix
		// of the broadcast action registered below.
		AppState.init();
		readWifiInfo();
		RoomOrderHelper.loadConfig(this);
		AppState.currentActivityId = 14;

		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this.hostContext);
		MobclickAgent.setDefaultReportPolicy(this.hostContext, 1);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.start);
		// The deprecated Display size getters are why the deprecation warning is suppressed on
		// this method.
		AppState.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		AppState.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		String log = "\u5c4f\u5e55\u5206\u8fa8\u7387\u4e3a:" + dm.widthPixels + "* " + dm.heightPixels + "   dm.density = " + dm.density + "  dm.xdpi= "
				+ dm.xdpi + " dm.ydpi =" + dm.ydpi;
		AppLog.log(logTag, log);
		// From SDK 11 a 48 px bar offset and its half, 24, are stored; older versions use 0 for
		// both.
		if (AppState.sdkVersion >= 11) {
			AppState.useBarOffset = true;
			AppState.barOffset = 48;
			AppState.halfBarOffset = AppState.barOffset / 2;
		} else {
			AppState.useBarOffset = false;
			AppState.barOffset = 0;
			AppState.halfBarOffset = 0;
		}

		progressBar = (ProgressBar) findViewById(R.id.start_progressbar);

		mainIntent = new Intent(this, MainViewActivity.class);
		backgroundLayout = (LinearLayout) findViewById(R.id.start_bg);
		statusImage = (ImageView) findViewById(R.id.start_text);
		statusImage.setBackgroundResource(R.drawable.start_touch);
		hundredsImage = (ImageView) findViewById(R.id.start_jindu_baiwei);
		tensImage = (ImageView) findViewById(R.id.start_jindu_shiwei);
		unitsImage = (ImageView) findViewById(R.id.start_jindu_gewei);
		percentImage = (ImageView) findViewById(R.id.start_jindu_baifenhao);
		backgroundLayout.setBackgroundResource(R.drawable.start_bg_pocket);

		// The service intent is kept in AppState so the same intent is available outside this
		// activity.
		AppState.serviceIntent = new Intent(StartActivity.this, BroadCastServer.class);
		StartActivity.this.startService(AppState.serviceIntent);
		backgroundLayout.setOnTouchListener(new StartTouchListener(this));

		AppState.powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off; it is held in AppState
		// and is not released in this class.
		AppState.wakeLock = AppState.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass()
				.getCanonicalName());
		AppState.wakeLock.acquire();
		// The receiver listens only on "com.pelmezo.pocketktv.activity.14", matching the id set
		// above.
		IntentFilter filter = new IntentFilter("com.pelmezo.pocketktv.activity." + AppState.currentActivityId);
		broadcastReceiver = new StartBroadcastReceiver(this);
		this.registerReceiver(broadcastReceiver, filter);

		// The thread-pool executor lets this task run alongside other AsyncTasks instead of
		// waiting on the serial default executor.
		new DelayedLaunchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; without it the destroyed activity would leak
		// the receiver.
		this.unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Returning true for every key, back included, consumes all key presses, so the user cannot
	 * leave this screen by key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 屏蔽所有按键
		return true;
	}
}
