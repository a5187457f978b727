/*
 * Builds the about screen, whose three views share one click handler. The mail and share views
 * each fill a plain send intent and offer it through the system chooser. Any other view finishes
 * the activity.
 */
package com.ixviro.ppinngcop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The about screen: sends a feedback mail, shares the app, and ok_button closes it.
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen without a title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The no-title request above has to come before this call, because Android rejects window
		// features requested after content is set.
		setContentView(R.layout.aboutus_dialog);

		// Applying the OnClick Listeners
		findViewById(R.id.sendus_mail).setOnClickListener(this);
		findViewById(R.id.sharethisapp).setOnClickListener(this);
		findViewById(R.id.ok_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(getString(R.string.intentype));

		switch (v.getId()) {
		case R.id.sendus_mail:
			intent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { getString(R.string.intentfeedback) });
			intent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.intentExtraSubject));
			break;
		case R.id.sharethisapp:
			intent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.intentMessageBody));
			break;
		// Any id not matched above ends up here, and returning skips the chooser that the other
		// two cases reach.
		default:
			// ok_button
			finish();
			return;
		}
		// The chooser makes the system show its app picker, with this title, on every click
		// instead of using a remembered default app.
		startActivity(Intent.createChooser(intent,
				getString(R.string.intentCreateChooser)));
	}

}
