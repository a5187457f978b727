/*
 * Drives the main test screen under Robolectric with a fake accelerometer and a fake media player.
 * A run clicks start, feeds readings through walk, plays out flips with flip, and draws the bottle
 * frame by frame until a result screen is started. The static Constants and walk's copy of the
 * filter's gravity carry over between runs, so startTest resets both whenever it builds a fresh
 * activity.
 */
package com.ixviro.ppinngcop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ixviro.animation.MyAnimationView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DrunkTestMainTest {

	private Sensor accelerometer;
	private ShadowSensorManager sensors;
	private DrunkTestMain activity;
	/**
	 * Tracks the app's gravity estimate on the x axis, so it must be 0 whenever a new activity
	 * starts listening.
	 */
	private float gravity;

	@Before
	public void startTest() {
		Constants.mWalkTime = 10;
		Constants.mIsSoundsEnable = true;
		Context context = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		// ShadowMediaPlayer refuses a data source it has no media info for, so the bottle-open
		// sound is registered before the start click plays it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ context.getPackageName() + "/" + R.raw.bottleopen), new ShadowMediaPlayer.MediaInfo());
		activity = Robolectric.buildActivity(DrunkTestMain.class).setup().get();
		gravity = 0;
	}

	/** Feeds x-axis readings that the app's low-pass filter turns into these accelerations. */
	private void walk(float... accelerations) {
		for (float a : accelerations) {
			// At gravity g, sending g + a/0.8 moves g to g + a/4, and taking the new g off the
			// reading leaves a; from g = 0, a = 2.5 sends 3.125 and g becomes 0.625.
			float reading = gravity + a / 0.8f;
			gravity = 0.8f * gravity + 0.2f * reading;
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { reading, 0, 0 }).build());
		}
	}

	/** Runs the first half of a flip to its end, as the renderer would, and what follows it. */
	private void flip(int id) {
		Animation half = activity.findViewById(id).getAnimation();
		half.getTransformation(SystemClock.uptimeMillis(), new Transformation());
		// The first call fixes the start time, and the second, 200 ms later, must reach the end of
		// the half so its end listener fires; idling then runs the swap that the listener posts.
		half.getTransformation(SystemClock.uptimeMillis() + 200, new Transformation());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the bottle frame by frame, as the device would, and returns what was started. */
	private Intent drainBottle() {
		View bottle = activity.findViewById(R.id.anim_view);
		Canvas canvas = new Canvas(Bitmap.createBitmap(bottle.getWidth(), bottle.getHeight(),
				Bitmap.Config.ARGB_8888));
		// 250 frames outlast the 200 frames of the longest walk time checked in
		// walkTimeSetsTheBottlesFrames, and idling after each draw runs whatever that frame
		// posted.
		for (int frame = 0; frame < 250; frame++) {
			bottle.draw(canvas);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	private int levelOf(float... accelerations) {
		// Each level is measured on a fresh activity, with reset constants and gravity at 0.
		startTest();
		activity.findViewById(R.id.start).performClick();
		walk(accelerations);
		return drainBottle().getIntExtra("resultLevel", 0);
	}

	@Test
	public void fullRunOpensTheBottleAndEndsInTheResult() {
		final ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
		// Keeps the shadow of the player that the start click creates, so its source and state can
		// be checked afterwards.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = shadow);
		activity.findViewById(R.id.start).performClick();
		assertEquals(R.raw.bottleopen, sound[0].getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, sound[0].getState());
		flip(R.id.start);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.reset).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.start).getVisibility());
		assertTrue(sensors.hasListener(activity, accelerometer));

		// These have the same sizes as the level-3 case in readingsPickTheFirstLevelWhoseRuleHolds
		// with some signs flipped, so getting level 3 here also shows that sign does not count.
		float[] accelerations = { 2.5f, -2.5f, 2.5f, 1.5f, -1.5f, 1.5f };
		walk(accelerations);
		Intent result = drainBottle();

		assertFalse(sensors.hasListener(activity));
		assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(3, result.getIntExtra("resultLevel", 0));
		assertEquals(R.string.level3text, result.getIntExtra("resultText", 0));
		ArrayList<String> points = result.getStringArrayListExtra("graphpoints");
		assertEquals(accelerations.length, points.size());
		for (int i = 0; i < accelerations.length; i++)
			assertEquals(accelerations[i], Float.parseFloat(points.get(i)), 1e-4);
	}

	@Test
	public void manualStopAnalysesNothing() {
		activity.findViewById(R.id.start).performClick();
		flip(R.id.start);
		walk(6, 6, 6, 3.5f, 3.5f, 3.5f);

		activity.findViewById(R.id.reset).performClick();
		flip(R.id.reset);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.start).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.reset).getVisibility());
		assertFalse(sensors.hasListener(activity));
		// A null result means no activity was started even after all 250 frames were drawn.
		assertNull(drainBottle());
	}

	@Test
	public void readingsPickTheFirstLevelWhoseRuleHolds() {
		// readings of 5 or more count with those of 4; negative ones count by their size
		assertEquals(5, levelOf(9, 6, -5.5f, 3.5f, 3.9f, -3.2f));
		assertEquals(5, levelOf(6, 6, 6, 3.5f, 3.5f, 3.5f, 2.5f, 2.5f, 2.5f));
		assertEquals(4, levelOf(-3.7f, 3.5f, -3.5f, 2.5f, 2.5f, 2.5f));
		assertEquals(3, levelOf(2.5f, 2.5f, 2.5f, 1.5f, 1.5f, 1.5f, 6, 6));
		assertEquals(2, levelOf(1.5f, 1.5f, 1.5f, 1.5f, 0.5f, 0.5f));
		// level 2 needs four readings between 1 and 2
		assertEquals(1, levelOf(1.5f, 1.5f, 1.5f, 0.5f, 0.5f, 0.5f));
	}

	@Test
	public void walkTimeSetsTheBottlesFrames() {
		MyAnimationView bottle = (MyAnimationView) activity.findViewById(R.id.anim_view);
		int[][] framesOfWalkTime = { { 10, 120 }, { 15, 160 }, { 20, 200 }, { 12, 120 } };
		for (int[] walkTime : framesOfWalkTime) {
			Constants.mWalkTime = walkTime[0];
			// Constants changes after the bottle was built and the count still follows it, so the
			// count is read on each call; 12 gets the same 120 frames as 10, so frames are not
			// proportional to seconds.
			assertEquals(walkTime[1], bottle.getFrameCount());
		}
	}
}
