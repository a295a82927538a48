/*
 * Drives the main menu of MainApplicationActivity and the MainApplicationPreferences screen
 * through Robolectric shadows. Started activities are read back from the shadow's queue of started
 * intents, and dialogs as the latest dialog shown. The preferences test ends by starting the clock
 * screen through the ClockScreenTest helpers, so the values it clicked or set are checked as they
 * appear on the clock.
 */
package com.prinolio.typoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

/** The main menu and the app's own preferences. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndPreferencesTest {

	private static String startedClass(Activity activity) {
		// Pops the next intent from the shadow's queue, so each call consumes one started
		// activity; if none was started, getComponent is called on null and throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	static void click(PreferenceActivity activity, String key) {
		// Clicking with the preference screen runs the preference's click handling as a tap would;
		// idling the looper then lets any dialog or activity start posted by that handling take
		// place.
		activity.findPreference(key).performClick(activity.getPreferenceScreen());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void menuOpensSettingsAndTheAboutDialog() {
		MainApplicationActivity activity = Robolectric.buildActivity(MainApplicationActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(activity);
		// Called directly on a RoboMenu because no real options menu is shown here; the items it
		// fills in are then passed to onOptionsItemSelected.
		activity.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.menu_exit));

		activity.onOptionsItemSelected(menu.findItem(R.id.menu_settings));
		assertEquals(MainApplicationPreferences.class.getName(), startedClass(activity));

		activity.onOptionsItemSelected(menu.findItem(R.id.menu_about));
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.about_dialog_title), shadowOf(about).getTitle());
		assertEquals(activity.getString(R.string.about_dialog_content), shadowOf(about).getMessage());
		about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(about.isShowing());
		// The positive button only closes the dialog, so no activity may be queued afterwards.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Shown a second time, the about dialog must open the settings screen from its negative
		// button.
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_about));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(MainApplicationPreferences.class.getName(), startedClass(activity));
	}

	@Test
	public void preferencesShowTheWidgetHintOpenTheMarketAndSetTheClockScreen() {
		MainApplicationPreferences activity = Robolectric.buildActivity(MainApplicationPreferences.class).setup().get();
		// Neither preference may be on the screen at all.
		assertNull(activity.findPreference("prefWidgetGetPro"));
		assertNull(activity.findPreference("prefWidgetDonate"));

		click(activity, "prefApplicationWidgetCreate");
		assertEquals(activity.getString(R.string.widget_create_dialog_title), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());

		click(activity, "prefApplicationCheckForUpdates");
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// A market: URI naming the app's own package id.
		assertEquals("market://details?id=com.prinolio.typoclock", market.getDataString());

		// Clicking flips the stored 24-hour flag from its default; the clock started below must
		// then show 12-hour time.
		click(activity, "prefIs24HourFormat");
		((ListPreference) activity.findPreference("prefApplicationTextColor")).setValue("white");
		Date before = new Date();
		// startClock builds a new activity, which must show the two preferences changed above.
		Activity clock = ClockScreenTest.startClock();
		ClockScreenTest.assertShows(clock, R.id.time, "hh:mm", before, new Date());
		assertEquals(Color.WHITE, ((TextView) clock.findViewById(R.id.time)).getCurrentTextColor());
	}
}
