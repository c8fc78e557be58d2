package com.pelmezo.pocketktv;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.pelmezo.pocketktv.activity.MainViewActivity;
import com.pelmezo.pocketktv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README): launches the manifest's launcher activity under Robolectric and runs it until
 * the main menu shows, printing each screen it reaches; a question of the start is answered with its first button. Run by name (mvn test -Dtest=ProgramStart), not with
 * the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

	@Test
	public void start() throws Exception {
		AndroidHost host = new AndroidHost();
		Activity screen = host.launch();
		System.out.println("PocketKTV: " + screen.getClass().getSimpleName());
		long end = System.currentTimeMillis() + 60000;
		while (!(screen instanceof MainViewActivity) && System.currentTimeMillis() < end) {
			host.run(100);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_button1) != null) {
				// the user answers the start's question with its first button
				TextView question = (TextView) dialog.findViewById(R.id.dialog_text);
				Button answer = (Button) dialog.findViewById(R.id.dialog_button1);
				System.out.println("PocketKTV asks: " + question.getText() + " -> " + answer.getText());
				host.tap(answer);
			}
			if (host.current() != screen && host.current() != null) {
				screen = host.current();
				System.out.println("PocketKTV: " + screen.getClass().getSimpleName());
			}
		}
		System.out.println("PocketKTV reached " + screen.getClass().getSimpleName());
		host.stop();
	}
}
