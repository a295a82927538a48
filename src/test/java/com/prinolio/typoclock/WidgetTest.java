/*
 * Covers the widget from configuration through placement to refresh, with device.HomeScreen acting
 * as the launcher: it binds ids, opens TypoConfig, sends the update broadcast and runs the
 * TypoService that the broadcast starts. Settings are read through the default SharedPreferences.
 * Keys with a _<id> suffix belong to one placed widget, while the bare keys are the ones the
 * configuration screen edits. alphaOf, placed and preview are shared with PickersTest, which
 * inspects the same bitmaps.
 */
package com.prinolio.typoclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.prinolio.typoclock.themes.Theme;
import com.prinolio.typoclock.utils.GenerateClockImage;

import device.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** Configuring, placing and refreshing the widget, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	static SharedPreferences prefs() {
		// Robolectric makes a fresh application for each test, so values written here do not carry
		// over into the next test.
		return PreferenceManager.getDefaultSharedPreferences(HomeScreen.app());
	}

	/** The highest alpha among the image's pixels of this colour, or 0 where none has it. */
	static int alphaOf(Bitmap image, int rgb) {
		int alpha = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				int pixel = image.getPixel(x, y);
				// Compares only the low 24 bits, so alpha is ignored in the match: pixel
				// 0x80FF0000 matches Color.RED and offers 0x80 = 128 as a candidate.
				if ((pixel & 0xFFFFFF) == (rgb & 0xFFFFFF)) {
					alpha = Math.max(alpha, Color.alpha(pixel));
				}
			}
		}
		return alpha;
	}

	static Bitmap placed(int widgetId) {
		// Reads the R.id.time image from the widget's views as the shadow AppWidgetManager holds
		// them for that id.
		return HomeScreen.image(HomeScreen.widget(widgetId), R.id.time);
	}

	static Bitmap preview(Activity config) {
		// Reads the widget_preview image from the configuration screen's window.
		return HomeScreen.image(config.getWindow().getDecorView(), R.id.widget_preview);
	}

	@Test
	public void configurationPreviewsOverTheWallpaperAndOkPlacesTheWidgetWithItsOwnSnapshot() throws Exception {
		HomeScreen.setWallpaper(Color.DKGRAY);
		prefs().edit().putInt("prefWidgetTimeColor", Color.RED).commit();
		TypoConfig config = HomeScreen.configure(7).get();
		// The preview background must be 480 by 400, half of each side of the 960 by 800 wallpaper
		// that setWallpaper made.
		Bitmap wallpaper = ((BitmapDrawable) config.findViewById(R.id.widget_preview_ll).getBackground()).getBitmap();
		assertEquals(480, wallpaper.getWidth());
		assertEquals(400, wallpaper.getHeight());
		assertEquals(Color.DKGRAY, wallpaper.getPixel(10, 10));
		assertEquals(255, alphaOf(preview(config), Color.RED));
		// Before OK the result is already CANCELED and carries the id, so backing out tells the
		// launcher to drop the widget.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
		assertEquals(7, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

		((ListPreference) config.findPreference("prefWidgetTimeAlpha")).setValue("50");
		// Setting the value updates the summary right away.
		assertEquals("Alpha set to: 50", config.findPreference("prefWidgetTimeAlpha").getSummary());

		config.findViewById(R.id.okbutton).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertEquals(7, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(config.isFinishing());
		// OK copies the edited bare key to a key suffixed with the widget id.
		assertEquals("50", prefs().getString("prefWidgetTimeAlpha_7", null));
		assertEquals(255, alphaOf(placed(7), Color.RED));
		assertEquals(MainApplicationActivity.class.getName(), HomeScreen.tap(7).getComponent().getClassName());

		// Changing the bare key after OK must not reach widget 7, which draws from its own copy,
		// so the redraw keeps red and shows no blue.
		prefs().edit().putInt("prefWidgetTimeColor", Color.BLUE).commit();
		HomeScreen.update(7);
		assertEquals(255, alphaOf(placed(7), Color.RED));
		assertEquals(0, alphaOf(placed(7), Color.BLUE));
	}

	@Test
	public void updateStartsTheServiceWhichDrawsEachWidgetFromItsOwnSettingsAndRedrawsOnTicks() throws Exception {
		// Only suffixed keys are set, one colour per widget, with no configuration run for either
		// id.
		prefs().edit().putInt("prefWidgetTimeColor_1", Color.RED).putInt("prefWidgetTimeColor_2", Color.BLUE).commit();
		HomeScreen.bind(1);
		HomeScreen.bind(2);
		// Both ids go in one broadcast, so a single service start must draw both widgets.
		ServiceController<?> service = HomeScreen.update(1, 2);
		assertEquals(TypoService.class, service.get().getClass());
		assertEquals(255, alphaOf(placed(1), Color.RED));
		assertEquals(0, alphaOf(placed(1), Color.BLUE));
		assertEquals(255, alphaOf(placed(2), Color.BLUE));
		assertEquals(MainApplicationActivity.class.getName(), HomeScreen.tap(2).getComponent().getClassName());

		prefs().edit().putInt("prefWidgetTimeColor_1", Color.GREEN).commit();
		// A time-tick broadcast alone, with no new update, must redraw widget 1 in its new colour.
		HomeScreen.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		ShadowLooper.idleMainLooper();
		assertEquals(255, alphaOf(placed(1), Color.GREEN));

		service.destroy();
		// After destroy, no receiver for the tick may remain registered.
		assertTrue(shadowOf(HomeScreen.app()).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
	}

	@Test
	public void aWidgetWhoseAppIsGoneIsStillDrawnAndOpensTheClock() throws Exception {
		HomeScreen.setWallpaper(Color.DKGRAY);
		// A package that is not installed is stored as the on-click app.
		prefs().edit().putString("prefWidgetPackageName", "org.example.removed").commit();
		HomeScreen.configure(4).get().findViewById(R.id.okbutton).performClick();
		// The tap falls back to the clock screen, and it must still do so after a redraw.
		assertEquals(MainApplicationActivity.class.getName(), HomeScreen.tap(4).getComponent().getClassName());
		prefs().edit().putInt("prefWidgetTimeColor_4", Color.BLUE).commit();
		HomeScreen.update(4);
		assertEquals(255, alphaOf(placed(4), Color.BLUE));
		assertEquals(MainApplicationActivity.class.getName(), HomeScreen.tap(4).getComponent().getClassName());
	}

	@Test
	public void customAlphaSwitchesTheGlobalTextAlphaOffAndOn() throws Exception {
		HomeScreen.setWallpaper(Color.DKGRAY);
		TypoConfig config = HomeScreen.configure(3).get();
		// Each click flips the checkbox: turning custom alpha on disables the global text alpha,
		// and turning it off enables it again.
		MenuAndPreferencesTest.click(config, "prefWidgetIsCustomAlphaEnabled");
		assertFalse(config.findPreference("prefWidgetTextAlpha").isEnabled());
		MenuAndPreferencesTest.click(config, "prefWidgetIsCustomAlphaEnabled");
		assertTrue(config.findPreference("prefWidgetTextAlpha").isEnabled());
	}

	@Test
	public void alphaStepsMapAlikeInAllThreeCopies() {
		// Steps of ten map to alpha values, with 0 giving 1 rather than 0 and 100 giving 255; 69,
		// which is not a step, also gives 255.
		String[] steps = {"0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100", "69"};
		int[] alphas = {1, 25, 50, 80, 100, 130, 155, 180, 205, 230, 255, 255};
		for (int i = 0; i < steps.length; i++) {
			// The three static copies must agree on every entry.
			assertEquals(alphas[i], TypoConfig.alphaStringToInt(steps[i]));
			assertEquals(alphas[i], TypoService.alphaStringToInt(steps[i]));
			assertEquals(alphas[i], Theme.alphaStringToInt(steps[i]));
		}
	}

	@Test
	public void clockImageDrawsEachElementInItsColourWithItsOwnOrTheGlobalAlpha() {
		for (boolean custom : new boolean[] {true, false}) {
			GenerateClockImage clock = new GenerateClockImage();
			clock.setTimeValues(Color.RED, 130);
			clock.setDayNameValues(Color.RED, 130);
			clock.setDayValues(Color.RED, 130);
			clock.setMonthValues(Color.RED, 130);
			clock.setYearValues(Color.RED, 130);
			// With custom alpha each element keeps its own 130; without it the global 255 applies
			// to every element.
			clock.setGlobalTextAlphaValues(custom, 255);
			Bitmap image = clock.generateImage("12:34", "PM", "Monday", "01", "May", "2024");
			assertEquals(custom ? 130 : 255, alphaOf(image, Color.RED));
		}
	}
}
