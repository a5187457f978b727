/*
 * Checks the welcome screen's buttons under Robolectric. Proceed starts the test screen, and help
 * shows a dialog that its ok button closes. The settings dialog's sound and walk-time choices
 * survive into a later start. Those choices live in static Constants fields, so freshProcess
 * resets them before each test and again in the middle of one to stand for a new process.
 */
package com.ixviro.ppinngcop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Before
	public void freshProcess() {
		// Sets 10 seconds with sounds on, which is what the settings dialog shows checked on a
		// first start.
		Constants.mWalkTime = 10;
		Constants.mIsSoundsEnable = true;
	}

	private WelcomeActivity start() {
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	@Test
	public void proceedOpensTheTestAndHelpOpensItsDialog() {
		WelcomeActivity activity = start();

		activity.findViewById(R.id.proceed).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DrunkTestMain.class.getName(), next.getComponent().getClassName());

		activity.findViewById(R.id.help).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.ok_button).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void settingsChangedInTheDialogAreInForceAtTheNextStart() {
		start().findViewById(R.id.settings).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		CheckBox sounds = (CheckBox) settings.findViewById(R.id.setttings_soundscheck);
		assertTrue(sounds.isChecked());
		assertTrue(((RadioButton) settings.findViewById(R.id.radio10sec)).isChecked());

		sounds.performClick();
		settings.findViewById(R.id.radio20sec).performClick();
		assertEquals("20 seconds was chosen.", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.ok_button).performClick();
		// Idling drains the main looper, so work queued by the ok click finishes before the
		// simulated restart.
		shadowOf(Looper.getMainLooper()).idle();

		// A new process starts from Constants' defaults.
		freshProcess();
		start().findViewById(R.id.settings).performClick();
		// Constants was just reset to 10 and true, so reading 20 and false means the new
		// WelcomeActivity restored the saved choices by the time its settings dialog opened.
		assertEquals(20, Constants.mWalkTime);
		assertFalse(Constants.mIsSoundsEnable);
		settings = ShadowDialog.getLatestDialog();
		assertFalse(((CheckBox) settings.findViewById(R.id.setttings_soundscheck)).isChecked());
		assertTrue(((RadioButton) settings.findViewById(R.id.radio20sec)).isChecked());
	}
}
