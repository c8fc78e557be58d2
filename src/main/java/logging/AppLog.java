package logging;

import android.util.Log;

/**
 * The app's log: every call writes to android.util.Log.
 */
public class AppLog {
	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static class Logger {
		public static void log(String tag, String msg) {
			Log.i(tag, msg);
		}
	}
}
