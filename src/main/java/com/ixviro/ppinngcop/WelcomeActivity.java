/*
 * Full-screen start menu that loads the saved walk delay and sound flag into Constants, then
 * routes taps from four image buttons. Proceed opens DrunkTestMain, about us opens
 * AboutUsActivity, and settings or help open a Dialog built by showMenuDialog. The settings dialog
 * shows the Constants values in a checkbox and a radio group, and writes each change straight back
 * into Constants. It saves both values to the "pp!cop_pref" preferences when dismissed, and
 * onCreate reads them back on the next launch.
 */
package com.ixviro.ppinngcop;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

public class WelcomeActivity extends Activity implements View.OnClickListener {

	// Variable Declaration
	public static final int ABOUTUS = 0;
	/**
	 * Ids that showMenuDialog compares to choose a layout; onClick passes only SETTINGS and HELP,
	 * since about us opens an activity instead.
	 */
	public static final int SETTINGS = 1;
	public static final int HELP = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen without a title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must follow requestWindowFeature, which the framework rejects once content has been set.
		setContentView(R.layout.welcome_layout);

		// Settings saved by the settings dialog; Constants' values are the defaults.
		SharedPreferences myPrefs = getSharedPreferences("pp!cop_pref", MODE_PRIVATE);
		// A stored key overrides the default only when present; if "delay" was never saved,
		// mWalkTime keeps its current value.
		Constants.mWalkTime = myPrefs.getInt("delay", Constants.mWalkTime);
		Constants.mIsSoundsEnable = myPrefs.getBoolean("soundEnable",
				Constants.mIsSoundsEnable);

		// Buttons
		ImageView proceed = (ImageView) findViewById(R.id.proceed);
		ImageView settings = (ImageView) findViewById(R.id.settings);
		ImageView aboutus = (ImageView) findViewById(R.id.aboutus);
		ImageView help = (ImageView) findViewById(R.id.help);

		// Applying the OnClick Listeners
		proceed.setOnClickListener(this);
		settings.setOnClickListener(this);
		aboutus.setOnClickListener(this);
		help.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {

		// Ids other than the four buttons fall to default and do nothing.
		switch (v.getId()) {
		case R.id.proceed:
			Intent intent = new Intent(WelcomeActivity.this,
					DrunkTestMain.class);
			startActivity(intent);
			break;
		case R.id.settings:
			showMenuDialog(SETTINGS, R.string.settings);
			break;
		case R.id.aboutus:
			intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.help:
			showMenuDialog(HELP, R.string.Help);
			break;
		default:
			break;
		}
	}

	/**
	 * Helper Method to show the about,settings and help Diaog.
	 * @param id - {@link Integer} of the id
	 * @param value - {@link Integer} of the string id to set default title value
	 */
	public void showMenuDialog(final int id, int value) {

		final Dialog dialog;
		dialog = new Dialog(this);

		// Takes a string resource id, so the title is resolved from resources rather than passed
		// as text.
		dialog.setTitle(value);

		if (id == WelcomeActivity.ABOUTUS) {
			dialog.setContentView(R.layout.aboutus_dialog);
			// Set on the window attributes before show(), so the animation applies when the dialog
			// first appears.
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_lefttoright; // Left to right Animation
		} else if (id == WelcomeActivity.SETTINGS) {
			dialog.setContentView(R.layout.settings_dialog);
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_righttoleft; // Right to left Animation

			// Variable Declaration
			CheckBox checkbox = (CheckBox) dialog
					.findViewById(R.id.setttings_soundscheck);

			// Checking the Status
			if (Constants.mIsSoundsEnable)
				checkbox.setChecked(true);

			// Runs before the listener is attached, so loading the stored state does not fire
			// onCheckedChanged.
			checkbox.setChecked(Constants.mIsSoundsEnable);

			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					Constants.mIsSoundsEnable = isChecked;
				}
			});

			// Setting the Delay time
			checkWalkTimeButton(Constants.mWalkTime, dialog);
			// checkWalkTimeButton has already run and this listener is registered only later, so
			// the initial selection shows no toast.
			RadioGroup.OnCheckedChangeListener radio_listener = new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int checkedButtonId = group.getCheckedRadioButtonId();
					// find which radio button is selected
					RadioButton btn = (RadioButton) dialog.findViewById(checkedButtonId);
					Toast.makeText(WelcomeActivity.this,
							btn.getText() + " was chosen.", Toast.LENGTH_SHORT)
							.show();
					// Each radio button's tag holds its delay as text; a tag of "15" would set
					// mWalkTime to 15.
					Constants.mWalkTime = Integer
							.parseInt(btn.getTag().toString()); // Assigning
																// the
																// time
				}
			};
			RadioGroup radiowalkgroup = (RadioGroup) dialog
					.findViewById(R.id.radiowalktime);
			radiowalkgroup.setOnCheckedChangeListener(radio_listener);

			// Persists on dismiss, so both the OK button and a cancel save whatever is now in
			// Constants.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					SharedPreferences myPrefs = getSharedPreferences(
							"pp!cop_pref", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myPrefs.edit();
					prefsEditor.putInt("delay", Constants.mWalkTime);
					prefsEditor.putBoolean("soundEnable",
							Constants.mIsSoundsEnable);
					// commit writes synchronously on the UI thread before returning.
					prefsEditor.commit();

				}
			});

		} else if (id == WelcomeActivity.HELP) {
			dialog.setContentView(R.layout.help_dialog);
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_righttoleft; // Right to left Animation
		}

		// Each of the three layouts supplies an ok_button; for settings, its dismiss triggers the
		// save above.
		ImageButton dialogButton = (ImageButton) dialog
				.findViewById(R.id.ok_button);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Helper Method to checked the checked walking time
	 * @param time - {@link Integer} of the walking time
	 * @param dialog - {@link Dialog} dialog Object
	 */
	private void checkWalkTimeButton(int time, Dialog dialog) {

		// Variable Declaration
		RadioButton radio10sec = (RadioButton) dialog
				.findViewById(R.id.radio10sec);
		RadioButton radio15sec = (RadioButton) dialog
				.findViewById(R.id.radio15sec);
		RadioButton radio20sec = (RadioButton) dialog
				.findViewById(R.id.radio20sec);

		// Compares time with each button's numeric tag in order; if none matches, no button is
		// checked here.
		if (time == Integer.parseInt((radio10sec.getTag().toString()))) {
			radio10sec.setChecked(true);

		} else if (time == Integer.parseInt((radio15sec.getTag().toString()))) {
			radio15sec.setChecked(true);

		} else if (time == Integer.parseInt((radio20sec.getTag().toString()))) {
			radio20sec.setChecked(true);

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Lets the superclass handle the key first, then marks a long menu press as handled so it
		// is consumed.
		boolean handled = super.onKeyDown(keyCode, event);
		// Swallow a long press on the menu key
		if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {

			handled = true;
		}
		return handled;

	}

}
