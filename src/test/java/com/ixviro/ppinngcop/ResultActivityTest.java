/*
 * Starts the result screen with level 4 and three readings, and checks the text and image it
 * shows. It then opens the graph dialog and checks that the GraphView takes its container's size
 * and where its last point lands.
 */
package com.ixviro.ppinngcop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	@Test
	public void showsTheLevelAndGraphsTheReadings() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
		intent.putExtra("resultText", R.string.level4text);
		intent.putExtra("resultLevel", 4);
		// The points go in as strings because ResultActivity parses each one with
		// Float.parseFloat.
		intent.putStringArrayListExtra("graphpoints", new ArrayList<String>(Arrays.asList("1.5", "-2.0", "0.5")));
		ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();

		assertEquals(activity.getString(R.string.level4text),
				((TextView) activity.findViewById(R.id.resultText)).getText().toString());
		ImageView image = (ImageView) activity.findViewById(R.id.resultImage);
		assertEquals(R.drawable.level4_image1, shadowOf(image.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.trackButton).performClick();
		// Idling runs the runnable that the container posted, and that runnable is what creates
		// the graph and fills it.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog graphDialog = ShadowDialog.getLatestDialog();
		ViewGroup container = (ViewGroup) graphDialog.findViewById(R.id.graph_view);
		GraphView graph = (GraphView) container.getChildAt(0);
		// The container's size is read after layout, which is the size the posted runnable passed
		// to GraphView.
		assertEquals(container.getWidth(), graph.mWidth);
		assertEquals(container.getHeight(), graph.mHeight);
		// each point climbs 5 pixels; the last one lies half a grid step left of the centre
		assertEquals(graph.mHeight - 100 - 3 * 5, graph.mLastY, 0);
		assertEquals(graph.mWidth / 2 - graph.gridWidth * 0.5f, graph.mLastX, 0);
	}
}
