/*
 * Checks the clock screen of MainApplicationActivity under Robolectric. startClock builds and sets
 * up the activity and lets the main looper run briefly. assertShows then compares each field with
 * the date formatted at two moments, one taken just before and one just after, so a minute or
 * second that rolls over during the run still passes. Two tests blank the seconds field and
 * advance the looper one second to show the screen is redrawn, once from a fresh start and once
 * after a pause and resume. A third writes the 12-hour and white-text preferences before starting
 * and checks that the time field follows them.
 */
package com.prinolio.typoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** The clock screen. */
@RunWith(RobolectricTestRunner.class)
public class ClockScreenTest {

	private static TextView view(Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	/** The field shows the time of one of the two moments, formatted with the pattern. */
	static void assertShows(Activity activity, int id, String pattern, Date before, Date after) {
		// The formatter uses the default locale and time zone, and the field must match that
		// rendering exactly, weekday and month names included.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		String shown = view(activity, id).getText().toString();
		// Accepting either moment covers a boundary crossed between the two readings: if before is
		// 12:34:59 and after is 12:35:00, the seconds field may show 59 or 00.
		assertTrue(pattern + " gave " + shown, Arrays.asList(format.format(before), format.format(after)).contains(shown));
	}

	static Activity startClock() {
		Activity activity = Robolectric.buildActivity(MainApplicationActivity.class).setup().get();
		// Idles 100 ms of looper time so that work posted while the activity starts has run before
		// any field is read.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return activity;
	}

	@Test
	public void showsTheDateAndThe24HourTimeInBlackAndTicksEverySecond() {
		Date before = new Date();
		Activity activity = startClock();
		Date after = new Date();
		assertShows(activity, R.id.time, "HH:mm", before, after);
		assertShows(activity, R.id.timeSeconds, "ss", before, after);
		assertShows(activity, R.id.day, "dd", before, after);
		assertShows(activity, R.id.dayOfWeek, "EEEE", before, after);
		assertShows(activity, R.id.month, "MMMM", before, after);
		assertShows(activity, R.id.year, "yyyy", before, after);
		assertEquals(Color.BLACK, view(activity, R.id.time).getCurrentTextColor());

		// Blanking the field first means a match afterwards can only come from a redraw during the
		// idle second, not from the text set at start.
		view(activity, R.id.timeSeconds).setText("");
		before = new Date();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertShows(activity, R.id.timeSeconds, "ss", before, new Date());
	}

	@Test
	public void keepsTickingAfterAPauseWithoutAStop() {
		ActivityController<MainApplicationActivity> controller = Robolectric.buildActivity(MainApplicationActivity.class).setup();
		// Pause then resume, with no stop in between; the ticking must survive this path.
		controller.pause().resume();
		TextView seconds = view(controller.get(), R.id.timeSeconds);
		seconds.setText("");
		Date before = new Date();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertShows(controller.get(), R.id.timeSeconds, "ss", before, new Date());
	}

	@Test
	public void followsThe12HourAndWhiteTextPreferences() {
		// commit writes synchronously, so both values are stored before startClock builds the
		// activity.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("prefIs24HourFormat", false).putString("prefApplicationTextColor", "white").commit();
		Date before = new Date();
		Activity activity = startClock();
		// hh runs from 01 to 12 with no AM/PM marker, so at 13:05 the field must read 01:05.
		assertShows(activity, R.id.time, "hh:mm", before, new Date());
		assertEquals(Color.WHITE, view(activity, R.id.time).getCurrentTextColor());
	}
}
