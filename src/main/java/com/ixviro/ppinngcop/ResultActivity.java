/*
 * Shows the level result passed in by the starting intent: a text resource, one of five level
 * images, and a list of readings kept for later. The track button opens a dialog in which a
 * GraphView, sized only after the dialog is laid out, plots those readings in their order.
 */
package com.ixviro.ppinngcop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the level that DrunkTestMain found, and on trackButton the graph of its readings.
 */
public class ResultActivity extends Activity {

	// The images of levels 1 to 5
	private static final int[] LEVEL_IMAGES = { R.drawable.level1_image1,
			R.drawable.level2_image1, R.drawable.level3_image1,
			R.drawable.level4_image1, R.drawable.level5_image1 };

	/**
	 * Holds the readings as strings, in the order they were sent; it is null when the starting
	 * intent has no graphpoints extra.
	 */
	private ArrayList<String> mGraphPoints;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen without a title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.result_layout);

		Intent intent = getIntent();
		TextView resultText = (TextView) findViewById(R.id.resultText);
		// The extra holds a string resource id, not text, so setText looks it up; when the extra
		// is absent, level 1's text is shown.
		resultText.setText(intent.getIntExtra("resultText", R.string.level1text));
		ImageView resultImage = (ImageView) findViewById(R.id.resultImage);
		// Levels run from 1 to 5 while the array starts at 0: level 4 picks index 3,
		// level4_image1, and a level outside 1..5 throws ArrayIndexOutOfBoundsException.
		resultImage.setImageResource(LEVEL_IMAGES[intent.getIntExtra("resultLevel", 1) - 1]);
		mGraphPoints = intent.getStringArrayListExtra("graphpoints");

		ImageView trackButton = (ImageView) findViewById(R.id.trackButton);
		trackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGraphDialog();
			}
		});
	}

	/**
	 * Shows graph_layout with a GraphView of the readings, sized to its container once that is
	 * laid out.
	 */
	private void showGraphDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.graph_layout);

		final ViewGroup container = (ViewGroup) dialog.findViewById(R.id.graph_view);
		// Posting waits until the dialog's views are laid out, since getWidth and getHeight return
		// 0 before then and the graph would get no area.
		container.post(new Runnable() {
			@Override
			public void run() {
				GraphView graph = new GraphView(ResultActivity.this,
						container.getWidth(), container.getHeight());
				container.addView(graph);
				for (String point : mGraphPoints)
					graph.addPoint(Float.parseFloat(point));
			}
		});

		dialog.show();
	}

}
