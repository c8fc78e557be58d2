package com.pelmezo.pocketktv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.pelmezo.pocketktv.activity.MainViewActivity;
import com.pelmezo.pocketktv.activity.R;
import com.pelmezo.pocketktv.data.AppState;
import com.pelmezo.pocketktv.model.ProgramInfo;
import com.pelmezo.pocketktv.order.RoomOrderHelper;
import com.pelmezo.pocketktv.services.StandBroadCastServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Android as the program meets it under Robolectric: starts the launcher activity of the manifest, runs the
 * main looper in step with the clock, and starts the activities and services the app asks for, closing the
 * ones that finish.
 */
public class AndroidHost {
	public final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
	final List<Integer> requestCodes = new ArrayList<Integer>(); // -1: not started for a result
	final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();

	/** starts the app as the launcher does: the MAIN/LAUNCHER activity of the manifest */
	public Activity launch() throws Exception {
		new File(app.getApplicationInfo().dataDir).mkdirs();
		new File("/data/data/" + app.getPackageName() + "/databases").mkdirs();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(intent, -1);
		return current();
	}

	/** the program started on the network up to the main menu; the singer-image package, when offered, is taken */
	public MainViewActivity startNetwork() throws Exception {
		launch();
		for (int i = 0; i < 400 && !(current() instanceof MainViewActivity); i++) {
			run(50);
			Dialog offer = ShadowDialog.getLatestDialog();
			if (offer != null && offer.isShowing() && offer.findViewById(R.id.dialog_button1) != null)
				tap(offer.findViewById(R.id.dialog_button1));
		}
		return runUntil(MainViewActivity.class, 1000);
	}

	/** the program started with a touch on the splash and demo chosen, up to the main menu */
	public MainViewActivity startDemo() throws Exception {
		tap(launch().findViewById(R.id.start_bg));
		tap(shown(R.id.selectversion_demonstrate));
		return runUntil(MainViewActivity.class, 20000);
	}

	/** the pad set up as a stand-alone box's installer does: run mode 3, the box's MAC and address saved */
	public void installStandAloneBox() {
		List<ProgramInfo> boxes = new ArrayList<ProgramInfo>();
		new StandBroadCastServer().loadDevices(boxes);
		AppState.serverMode = 3;
		AppState.savedServerName = boxes.get(0).getDescription();
		AppState.savedServerIp = boxes.get(0).getCode();
		RoomOrderHelper.saveConfig(app);
	}

	public Activity current() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	/** runs the program for the given time, as Android runs it */
	public void run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			for (View window : windows())
				animate(window, AnimationUtils.currentAnimationTimeMillis());
			follow();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** runs until the front activity is of the given class; fails after the timeout */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T runUntil(Class<T> screen, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			run(50);
			if (screen.isInstance(current()))
				return (T) current();
		}
		throw new AssertionError("still on " + current() + ", not " + screen.getSimpleName());
	}

	/** the shown view of that id in the latest window that has one: the front activity, a dialog or a popup */
	public View find(int id) {
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View view = windows.get(i).findViewById(id);
			if (view != null && view.isShown())
				return view;
		}
		return null;
	}

	public boolean isRunning(Class<? extends Service> service) {
		for (ServiceController<? extends Service> s : services)
			if (service.isInstance(s.get()))
				return true;
		return false;
	}

	/** a finger down and up on the view, as the touch screen delivers it */
	public void tap(View view) throws Exception {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		run(100);
	}

	/** a finger down and up on the middle of the view, delivered to its window as the touch screen does */
	public void touch(View view) throws Exception {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		run(100);
	}

	/** runs until a window (activity, dialog or popup) shows a view with the given id; the front-most one */
	public View shown(int id) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (find(id) != null)
				return find(id);
			run(50);
		}
		throw new AssertionError("no window shows " + app.getResources().getResourceEntryName(id));
	}

	/** the windows on the screen, the front-most last */
	List<View> windows() {
		return WindowManagerGlobal.getInstance().getWindowViews();
	}

	/** the frames of the screen move the views' animations on (Robolectric draws none) */
	private void animate(View view, long now) {
		Animation animation = view.getAnimation();
		if (animation != null && !animation.hasEnded())
			animation.getTransformation(now, new Transformation());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			animate(((ViewGroup) view).getChildAt(i), now);
	}

	/** the program ends: its own exit lets its threads and ports (UDP 5150, 2008) go, then the screens close */
	public void stop() {
		if (AppState.activityStack != null)
			AppState.exitApp();
		for (int i = activities.size() - 1; i >= 0; i--) {
			activities.get(i).get().finish(); // ends the screens' own loops
			activities.get(i).pause().stop().destroy();
		}
		activities.clear();
		requestCodes.clear();
		for (ServiceController<? extends Service> s : services)
			s.destroy();
		services.clear();
		AppState.versionFlag = 0; // as in a new process: only a stand-alone start sets it
	}

	/** the services the app started, created on the main thread as Android does before the screen shows */
	private void startServices() throws Exception {
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> c = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
			services.add(Robolectric.buildService(c, started).create().startCommand(0, 1));
		}
	}

	private void follow() throws Exception {
		Intent started;
		startServices();
		while ((started = shadowOf(app).getNextStoppedService()) != null)
			for (int i = services.size() - 1; i >= 0; i--)
				if (services.get(i).get().getClass().getName().equals(started.getComponent().getClassName()))
					services.remove(i).destroy();
		while ((started = shadowOf(app).getNextStartedActivity()) != null) {
			IntentForResult forResult = shadowOf(current()).getNextStartedActivityForResult(); // in step: its request code
			start(started, forResult == null ? -1 : forResult.requestCode);
		}
		for (int i = activities.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> a = activities.get(i);
			if (a.get().isFinishing()) {
				boolean front = i == activities.size() - 1;
				activities.remove(i);
				int requestCode = requestCodes.remove(i);
				a.pause().stop().destroy();
				if (front && !activities.isEmpty()) {
					ActivityController<? extends Activity> back = activities.get(activities.size() - 1).restart();
					if (requestCode >= 0)
						shadowOf(back.get()).callOnActivityResult(requestCode, shadowOf(a.get()).getResultCode(),
								shadowOf(a.get()).getResultIntent());
					back.resume().windowFocusChanged(true);
				}
			}
		}
	}

	private void start(Intent intent, int requestCode) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (!activities.isEmpty())
			activities.get(activities.size() - 1).pause();
		ActivityController<? extends Activity> a = Robolectric.buildActivity(c, intent).create();
		startServices();
		activities.add(a.start().postCreate(null).resume().visible().windowFocusChanged(true)); // the front window has the focus
		requestCodes.add(requestCode);
		if (activities.size() > 1)
			activities.get(activities.size() - 2).stop();
	}
}
