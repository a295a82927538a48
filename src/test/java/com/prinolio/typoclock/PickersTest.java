/*
 * Exercises the pickers that TypoConfig opens for the widget settings: the colour dialog, the list
 * of launchable apps, the template list and the theme list. Each test works on widget id 7 over a
 * dark grey wallpaper. pick clicks a preference and builds the ListActivity from the intent that
 * the click started for a result. It can click a row, then hands that activity's result code and
 * intent back to TypoConfig between a pause and a resume, the order in which a return from another
 * activity arrives. Checks read SharedPreferences through WidgetTest.prefs and inspect drawn
 * bitmaps with alphaOf and dayNameInk.
 */
package com.prinolio.typoclock;

import static com.prinolio.typoclock.MenuAndPreferencesTest.click;
import static com.prinolio.typoclock.WidgetTest.alphaOf;
import static com.prinolio.typoclock.WidgetTest.prefs;
import static com.prinolio.typoclock.WidgetTest.preview;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolio.typoclock.applicationsList.ApplicationListActivity;
import com.prinolio.typoclock.templates.TemplateListActivity;
import com.prinolio.typoclock.themes.Theme;
import com.prinolio.typoclock.themes.ThemesListActivity;

import device.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.HashMap;
import java.util.Map;

/** The colour, on-click app, template and theme pickers behind the widget settings. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
	/**
	 * The per-element colour keys that OK on prefWidgetTextColor must all overwrite.
	 */
	private static final String[] ELEMENT_COLORS = {"prefWidgetTimeColor", "prefWidgetDayNameColor", "prefWidgetDayColor", "prefWidgetMonthColor", "prefWidgetYearColor"};

	private static ActivityController<TypoConfig> openConfig() throws Exception {
		HomeScreen.setWallpaper(Color.DKGRAY);
		// configure binds id 7 to TypoWidget and sets up TypoConfig for it; the wallpaper is set
		// before it, so it is in place when the screen is set up.
		return HomeScreen.configure(7);
	}

	private static AlertDialog colourDialog(TypoConfig config, String key) {
		click(config, key);
		// The click shows the colour dialog, which is then read back as the latest dialog shown.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs anything the button's handler posted, so the preferences are read only after
		// it.
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the preference, runs the list activity that it starts and clicks its row. */
	private static <T extends ListActivity> T pick(ActivityController<TypoConfig> config, String key, Class<T> list, int row) {
		click(config.get(), key);
		// The click must have used startActivityForResult; if it started nothing that way, started
		// is null and the next line throws.
		IntentForResult started = shadowOf(config.get()).getNextStartedActivityForResult();
		assertEquals(list.getName(), started.intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(list, started.intent).setup().get();
		// A negative row clicks nothing, so the list returns only whatever result it set itself;
		// the cancel test needs that to change no setting.
		if (row >= 0) {
			// Clicks with a null view, passing the row index as both position and id.
			activity.getListView().performItemClick(null, row, row);
		}
		// Pause, deliver, resume: receiveResult calls TypoConfig's onActivityResult while it is
		// paused, and its onResume runs after that.
		config.pause();
		shadowOf(config.get()).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		config.resume();
		return activity;
	}

	private static View row(ListActivity list, int position) {
		// Takes a fresh row view from the adapter, so the row can be read without the list being
		// laid out.
		return list.getListAdapter().getView(position, null, list.getListView());
	}

	/** Pixels drawn where template 100 puts its large day name and template 0 draws nothing. */
	private static int dayNameInk(Bitmap image) {
		// Counts the pixels with alpha above zero in the 95 by 17 box from (55,135) to (149,151);
		// getPixel throws if the image is smaller than 150 by 152.
		int ink = 0;
		for (int x = 55; x < 150; x++) {
			for (int y = 135; y < 152; y++) {
				ink += Color.alpha(image.getPixel(x, y)) > 0 ? 1 : 0;
			}
		}
		return ink;
	}

	@Test
	public void colourOkOnTheTextColourSetsEveryElementAndOnAnElementSetsOnlyThatOne() throws Exception {
		prefs().edit().putInt("prefWidgetTextColor", Color.RED).commit();
		TypoConfig config = openConfig().get();
		// RED is stored only as the global text colour, so at first the preview has no red pixel
		// at all.
		assertEquals(0, alphaOf(preview(config), Color.RED));
		// OK on the text colour copies the dialog's colour, RED here, into every element key.
		press(colourDialog(config, "prefWidgetTextColor"), AlertDialog.BUTTON_POSITIVE);
		for (String key : ELEMENT_COLORS) {
			assertEquals(key, Color.RED, prefs().getInt(key, 0));
		}
		assertEquals(255, alphaOf(preview(config), Color.RED));

		AlertDialog dialog = colourDialog(config, "prefWidgetDayColor");
		View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		long now = SystemClock.uptimeMillis();
		// A touch at mid-height of the hue bar moves the dialog's colour off RED, so OK must store
		// a new day colour while the month keeps RED.
		hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 2, 0));
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertNotEquals(Color.RED, prefs().getInt("prefWidgetDayColor", Color.RED));
		assertEquals(Color.RED, prefs().getInt("prefWidgetMonthColor", 0));
	}

	@Test
	public void cancelledPicksLeaveTheSettingsAsTheyWere() throws Exception {
		ActivityController<TypoConfig> config = openConfig();
		// Copied into a HashMap so that later writes cannot change the snapshot.
		Map<String, ?> before = new HashMap<String, Object>(prefs().getAll());
		press(colourDialog(config.get(), "prefWidgetTextColor"), AlertDialog.BUTTON_NEGATIVE);
		pick(config, "prefWidgetOnClickAction", ApplicationListActivity.class, -1);
		pick(config, "prefWidgetTemplate", TemplateListActivity.class, -1);
		pick(config, "prefWidgetTheme", ThemesListActivity.class, -1);
		// Map equality compares keys and values, so a changed value, a removed key or an added key
		// each fails.
		assertEquals(before, prefs().getAll());
	}

	@Test
	public void appPickerListsLaunchableAppsAndThePlacedWidgetOpensThePick() throws Exception {
		ShadowPackageManager packages = shadowOf(HomeScreen.app().getPackageManager());
		// Both packages are installed, but only notes gets an activity with a MAIN/LAUNCHER
		// filter; sync has none, so it must not be listed.
		for (String name : new String[] {"org.example.notes", "org.example.sync"}) {
			PackageInfo app = new PackageInfo();
			app.packageName = name;
			app.applicationInfo = new ApplicationInfo();
			app.applicationInfo.packageName = name;
			// substring(12) drops the twelve characters of "org.example.", giving the labels notes
			// and sync.
			app.applicationInfo.nonLocalizedLabel = name.substring(12);
			packages.installPackage(app);
		}
		ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
		packages.addActivityIfNotPresent(notes);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(notes, launcher);

		ActivityController<TypoConfig> config = openConfig();
		ListActivity list = Robolectric.buildActivity(ApplicationListActivity.class).setup().get();
		Map<String, String> shown = new HashMap<String, String>();
		int notesRow = -1;
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			View row = row(list, i);
			String name = ((TextView) row.findViewById(R.id.packageName)).getText().toString();
			shown.put(name, ((TextView) row.findViewById(R.id.appName)).getText().toString());
			assertTrue(((ImageView) row.findViewById(R.id.icon)).getDrawable() != null);
			// Keeps the index of the notes row for the pick below; it stays -1 if notes is not
			// listed.
			notesRow = name.equals("org.example.notes") ? i : notesRow;
		}
		assertEquals("notes", shown.get("org.example.notes"));
		// The clock app itself is listed as well.
		assertTrue(shown.containsKey("com.prinolio.typoclock"));
		assertFalse(shown.containsKey("org.example.sync"));

		pick(config, "prefWidgetOnClickAction", ApplicationListActivity.class, notesRow);
		assertEquals("org.example.notes", prefs().getString("prefWidgetPackageName", null));
		assertEquals("notes", config.get().findPreference("prefWidgetOnClickAction").getSummary());
		// OK saves the settings for id 7, so tapping the placed widget must launch the notes
		// activity that was picked.
		config.get().findViewById(R.id.okbutton).performClick();
		assertEquals(notes, HomeScreen.tap(7).getComponent());
	}

	@Test
	public void templatePickerShowsEightLayoutsAndThePickIsDrawnByPreviewAndWidget() throws Exception {
		ActivityController<TypoConfig> config = openConfig();
		// The preview drawn before any pick has no ink in the day-name box.
		assertEquals(0, dayNameInk(preview(config.get())));
		// Row 5 is the layout listed as "Tima and DayName", whose id must come back as 100.
		TemplateListActivity list = pick(config, "prefWidgetTemplate", TemplateListActivity.class, 5);
		// The names are checked exactly as the adapter shows them, spelling included.
		String[] names = {"Classic", "Classic 2", "TypoStandard", "Big day", "All small", "Tima and DayName", "Time and DayName 2", "Big Time"};
		assertEquals(names.length, list.getListAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View row = row(list, i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.templateName)).getText().toString());
			assertTrue(((ImageView) row.findViewById(R.id.image)).getDrawable() != null);
		}
		// The picked template's id comes back in the SelectedTemplateId extra and is also saved
		// under prefWidgetTemplate.
		assertEquals(100, shadowOf(list).getResultIntent().getIntExtra("SelectedTemplateId", -1));
		assertEquals(100, prefs().getInt("prefWidgetTemplate", 0));
		// More than 100 inked pixels in the box shows that the large day name is now drawn in the
		// preview.
		assertTrue(dayNameInk(preview(config.get())) > 100);

		config.get().findViewById(R.id.okbutton).performClick();
		// update sends the update broadcast for id 7 and runs the TypoService it starts, so the
		// placed image is redrawn with the saved template.
		HomeScreen.update(7);
		assertTrue(dayNameInk(WidgetTest.placed(7)) > 100);
	}

	@Test
	public void themePickerPreviewsWithTheSavedTemplateAndThePickTurnsCustomAlphaOn() throws Exception {
		// Every theme row must carry template 30 and the 12-hour flag taken from these prefs.
		prefs().edit().putInt("prefWidgetTemplate", 30).putBoolean("prefWidgetIs24HourFormat", false).commit();
		ActivityController<TypoConfig> config = openConfig();
		ThemesListActivity list = pick(config, "prefWidgetTheme", ThemesListActivity.class, 12);
		assertEquals(16, list.getListAdapter().getCount());
		for (int i = 0; i < 16; i++) {
			Theme theme = (Theme) list.getListAdapter().getItem(i);
			assertEquals(30, theme.Template);
			assertFalse(theme.is24HourFormat);
			assertTrue(((ImageView) row(list, i).findViewById(R.id.theme_image)).getDrawable() != null);
		}
		// Picking row 12 writes that theme's colours and alphas into the bare global keys and
		// turns custom alpha on.
		assertEquals(0xED1C24, prefs().getInt("prefWidgetTimeColor", 0));
		assertEquals("40", prefs().getString("prefWidgetDayNameAlpha", null));
		assertTrue(prefs().getBoolean("prefWidgetIsCustomAlphaEnabled", false));
		// With custom alpha on, the global text alpha is disabled, and each element's alpha list
		// shows the theme's value in its summary.
		assertFalse(config.get().findPreference("prefWidgetTextAlpha").isEnabled());
		assertEquals("40", ((ListPreference) config.get().findPreference("prefWidgetTimeAlpha")).getValue());
		assertEquals("Alpha set to: 40", config.get().findPreference("prefWidgetTimeAlpha").getSummary());
	}
}
