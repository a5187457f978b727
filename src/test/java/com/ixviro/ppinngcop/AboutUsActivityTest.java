/*
 * Drives the about screen end to end under Robolectric. It opens the screen from the welcome
 * screen's aboutus view, then clicks the mail, share and ok views in turn. It checks each send
 * intent that leaves through the chooser, and checks that ok finishes the activity.
 */
package com.ixviro.ppinngcop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	/**
	 * Takes the next started intent off the shadow's queue, so each click must have started one
	 * chooser before this runs; the hard-coded title and type here must match the
	 * intentCreateChooser and intentype strings.
	 */
	private Intent sentThroughChooser(AboutUsActivity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send with", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send;
	}

	@Test
	public void aboutOpensFromWelcomeSendsMailSharesAndCloses() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.aboutus).performClick();
		Intent about = shadowOf(welcome).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		// The intent recorded from the welcome click is passed in, so the activity starts just as
		// that click would start it.
		AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();

		activity.findViewById(R.id.sendus_mail).performClick();
		Intent mail = sentThroughChooser(activity);
		assertArrayEquals(new String[] { activity.getString(R.string.intentfeedback) },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(activity.getString(R.string.intentExtraSubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

		activity.findViewById(R.id.sharethisapp).performClick();
		assertEquals(activity.getString(R.string.intentMessageBody),
				sentThroughChooser(activity).getStringExtra(Intent.EXTRA_TEXT));

		activity.findViewById(R.id.ok_button).performClick();
		assertTrue(activity.isFinishing());
	}
}
