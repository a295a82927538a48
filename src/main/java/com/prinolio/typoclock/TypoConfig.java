/*
 * Lets the user configure a clock home-screen widget. The preference screen edits a shared set of
 * unsuffixed keys in the default SharedPreferences, and each change redraws a preview bitmap shown
 * over a half-size copy of the wallpaper. Colors come from a picker dialog. The on-click app, the
 * template and the theme come from list activities started for a result and handled in
 * onActivityResult. onCreate first sets a canceled result; pressing OK or the preview copies the
 * unsuffixed keys into keys ending in "_" plus the widget id, renders the clock from those copies,
 * pushes it to the widget with a launch PendingIntent, and returns RESULT_OK.
 */
package com.prinolio.typoclock;

import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.prinolio.typoclock.applicationsList.ApplicationListActivity;
import com.prinolio.typoclock.templates.TemplateListActivity;
import com.prinolio.typoclock.themes.ThemesListActivity;
import yuku.ambilwarna.AmbilWarnaDialog;
import com.prinolio.typoclock.utils.ClockApplication;
import com.prinolio.typoclock.utils.GenerateClockImage;

/**
 * This is the prefereces and also the configuration activity
 */

public class TypoConfig extends PreferenceActivity implements Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener  {

	//Config
	private static final Boolean IS_LITE_VERSION = false;

	//Tag
	private static final String TAG = "TypoConfig";

	//Numbers
	/**
	 * These request codes dispatch onActivityResult.
	 */
	private static final int RESULT_CODE_APPLICATION = 0;
	private static final int RESULT_CODE_TEMPLATE = 1;
	private static final int RESULT_CODE_THEME = 2;
	/**
	 * Template id used when none is stored or when a template result carries no id; it is also the
	 * default for the per-widget copy.
	 */
	private static final int DEFAULT_TEMPLATE = 0;

	//Strings
	private static final String PRO_PACKAGE_NAME = "com.prinolio.typoclock";
	/**
	 * Alpha values are stored as strings matching the list entries; "100" is converted by
	 * alphaStringToInt to 255, as is any string not in its list.
	 */
	private static final String DEFAULT_TEXT_ALPHA = "100";
	/**
	 * Used as the on-click target until an app is picked, and as the default when onOk reads this
	 * widget's package copy.
	 */
	private static final String DEFAULT_ON_CLICK_PACKAGE_NAME = "com.prinolio.typoclock";
	/**
	 * Shown as the on-click summary until an app is picked; it is copied and reset together with
	 * DEFAULT_ON_CLICK_PACKAGE_NAME.
	 */
	private static final String DEFAULT_ON_CLICK_APP_NAME = "TypoClock Pro";

	//-----------------------------------
	//END OF CONFIG
	//-----------------------------------

	private int widgetId;
	/**
	 * Source of the time and date values passed to the image generator; renderClockImage calls
	 * getClock() on this one instance before every render.
	 */
	private ClockApplication clock       = new ClockApplication();
	/**
	 * Built fresh in onOk for the single update sent to the widget, and not read elsewhere.
	 */
	private RemoteViews views;
	/**
	 * Preview image in the config layout; it also acts as an OK button and is redrawn after
	 * preference changes and activity results.
	 */
	private ImageView preview;
	/**
	 * Default SharedPreferences, holding both the unsuffixed keys edited on this screen and the
	 * per-widget copies made on OK.
	 */
	protected SharedPreferences prefs;
	/**
	 * Key of the color preference whose picker dialog is open; set by runDialog, read by the
	 * dialog's OK callback and then cleared.
	 */
	protected String actualPrefKey;
	
	//Default values for preferences
	private static final int DEFAULT_TEXT_COLOR = -1;

	//Widget values
	private final String WIDGET_IS_24_HOUR_FORMAT         = "prefWidgetIs24HourFormat";
	/**
	 * Picking this color does more than store it: the dialog callback in runDialog also copies it
	 * onto the five element colors below.
	 */
	private final String WIDGET_TEXT_COLOR                = "prefWidgetTextColor";
	private final String WIDGET_TIME_COLOR                = "prefWidgetTimeColor";
	private final String WIDGET_DAYNAME_COLOR             = "prefWidgetDayNameColor";
	private final String WIDGET_DAY_COLOR                 = "prefWidgetDayColor";
	private final String WIDGET_MONTH_COLOR               = "prefWidgetMonthColor";
	private final String WIDGET_YEAR_COLOR                = "prefWidgetYearColor";
	private final String WIDGET_TEXT_ALPHA                = "prefWidgetTextAlpha";
	private final String WIDGET_TIME_ALPHA                = "prefWidgetTimeAlpha";
	private final String WIDGET_DAYNAME_ALPHA             = "prefWidgetDayNameAlpha";
	private final String WIDGET_DAY_ALPHA                 = "prefWidgetDayAlpha";
	private final String WIDGET_MONTH_ALPHA               = "prefWidgetMonthAlpha";
	private final String WIDGET_YEAR_ALPHA                = "prefWidgetYearAlpha";
	/**
	 * When true, the global WIDGET_TEXT_ALPHA preference is disabled and the per-element alpha
	 * lists are synced from storage; a theme result switches it on.
	 */
	private final String WIDGET_CUSTOM_ALPHA_ENABLED      = "prefWidgetIsCustomAlphaEnabled";
	/**
	 * Stored as an int by onActivityResult rather than through a list preference; clicking its
	 * entry opens the template list.
	 */
	private final String WIDGET_TEMPLATE                  = "prefWidgetTemplate";
	/**
	 * Used only as the key of the clickable theme entry; a theme is stored only as the color and
	 * alpha values it writes, so no theme key is copied per widget.
	 */
	private final String WIDGET_THEME                     = "prefWidgetTheme";

	//Other
	View.OnClickListener onOk = new View.OnClickListener() {
		// Finishes configuration. The per-widget copy has to be written first, because both the
		// launch lookup and the final render read the suffixed keys it creates.
		@Override
		public void onClick(View arg0) {		
			//do widget stuff
			setWidgetPreferences(widgetId);//put default settings as defined in global preferences

			//do on click stuff
			PackageManager pm = getPackageManager();
			// Reads the copy just made for this widget, e.g. prefWidgetPackageName_7 for widget 7.
			Intent intent = pm.getLaunchIntentForPackage(prefs.getString("prefWidgetPackageName_" + widgetId, DEFAULT_ON_CLICK_PACKAGE_NAME));
			if (intent == null) // the picked app is gone or has no launcher: open this app
				intent = pm.getLaunchIntentForPackage(DEFAULT_ON_CLICK_PACKAGE_NAME);
			// With request code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is
			// updated instead of duplicated; launch intents for different apps differ in
			// component, so they still get separate ones.
			PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// A new RemoteViews is built each time, so the click intent and the image set below
			// are all that this update sends to the widget.
			views = new RemoteViews(getBaseContext().getPackageName(), R.layout.widget);
			views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);

			//real update widget
			views.setImageViewBitmap(R.id.time, renderClockImage(false));
			// The result must carry the widget id with RESULT_OK; otherwise the canceled result
			// set in onCreate stands when finish() runs.
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			setResult(RESULT_OK, resultValue);
			AppWidgetManager appM = AppWidgetManager.getInstance(getApplicationContext());
			appM.updateAppWidget(widgetId, views);
			finish();		
		}
	};
	/**
	 * Opens the store page for this app's own package through a market URI, and reports the click
	 * as handled.
	 */
	Preference.OnPreferenceClickListener selectUpdates  = new Preference.OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			Intent marketIntent = new Intent (Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName()));
			startActivity(marketIntent);    
			return true;
		}
	};  
			Preference.OnPreferenceClickListener selectGetPro  = new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					Intent marketIntent = new Intent (Intent.ACTION_VIEW,Uri.parse("market://details?id=" + PRO_PACKAGE_NAME));
					startActivity(marketIntent);    
					return true;
				}
			};  
	/**
	 * Each list activity is started for a result with its own request code, and onActivityResult
	 * picks the handler by that code.
	 */
	Preference.OnPreferenceClickListener selectApplication  = new Preference.OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			Intent intentApplicationList = new Intent();        
			intentApplicationList.setClass(getBaseContext(), ApplicationListActivity.class);
			startActivityForResult(intentApplicationList, RESULT_CODE_APPLICATION);           
			return true;
		}
	};
	Preference.OnPreferenceClickListener selectTheme  = new Preference.OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			Intent intentThemesList = new Intent();        
			intentThemesList.setClass(getBaseContext(), ThemesListActivity.class);
			startActivityForResult(intentThemesList, RESULT_CODE_THEME);           
			return true;
		}
	};
	Preference.OnPreferenceClickListener selectTemplate  = new Preference.OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			Intent intentTemplatesList = new Intent();        
			intentTemplatesList.setClass(getBaseContext(), TemplateListActivity.class);
			startActivityForResult(intentTemplatesList, RESULT_CODE_TEMPLATE);           
			return true;
		}
	};
	Preference.OnPreferenceClickListener selectColor  = new Preference.OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			runDialog(preference.getKey());
			return true;
		}
	};

	/**
	 * The activity-level click callback returns false, so the click is reported as not handled.
	 */
	@Override
	public boolean onPreferenceClick(Preference arg0) {
		return false;
	}

	/**
	 * Order matters: the XML preferences must be added before any findPreference call, and the
	 * layout set before the preview and OK button are looked up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_widget);
		setContentView(R.layout.widget_config);
		
		//prepare all variables
		prefs   = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		preview = (ImageView) findViewById(R.id.widget_preview);

		//Get widget id
		Intent launchIntent = getIntent();
		// If the extra is absent, the id falls back to INVALID_APPWIDGET_ID, and that value is
		// then used in every suffixed key.
		widgetId = launchIntent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

		//Do widget loading
		Intent cancelResultValue = new Intent();
		cancelResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// Set before the user can back out, so leaving without OK reports a canceled configuration
		// for this widget id.
		setResult(RESULT_CANCELED, cancelResultValue);

		//Initialize button
		Button ok = (Button) findViewById(R.id.okbutton);
		ok.setOnClickListener(onOk);        
		// Tapping the preview does exactly what OK does.
		preview.setOnClickListener(onOk);
		
		updatePreferencesSummary();		
		// IS_LITE_VERSION is false here, so the else branch runs and removes the Get PRO and
		// Donate entries.
		if (IS_LITE_VERSION) {
			disablePreferencesForLiteVersion();
		} else {
			disablePreferencesForProVersion();
		}
		// Besides drawing the wallpaper, previewBackground wires the preference click listeners
		// and renders the first preview, so it must come after the preferences are loaded.
		previewBackground();
	}

	protected void onResume() {
		super.onResume();

		// Set up a listener whenever a key changes	               
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		// Syncs the global alpha and the element alpha lists with the stored flag, because changes
		// made while paused, such as a theme result, did not reach the listener.
		boolean valueAlpha = prefs.getBoolean(WIDGET_CUSTOM_ALPHA_ENABLED, false);
		widgetFontAlphaDependencySwitch(valueAlpha);
		updatePreferencesSummary();
	}
	
	/**
	 * Once unregistered, writes made while another activity is on top, including those in
	 * onActivityResult, do not reach onSharedPreferenceChanged.
	 */
	protected void onPause() {
		super.onPause();       
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Opens a color picker seeded with the stored color for key, or with DEFAULT_TEXT_COLOR when
	 * none is stored.
	 */
	private void runDialog(String key) {
		// The OK callback reads this field, not the parameter.
		actualPrefKey = key;
		int initialColor = prefs.getInt(actualPrefKey, DEFAULT_TEXT_COLOR);
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// The global text color is written straight to prefs and then spread over all five
				// element colors, so choosing it overrides any per-element colors.
				if (actualPrefKey.equals(WIDGET_TEXT_COLOR)) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putInt(WIDGET_TEXT_COLOR, color);
					edit.commit();					
					setColorForAllElements(color);
				} else {					
					// Other colors are written through the preference's own editor; the commit
					// fires onSharedPreferenceChanged while the screen is resumed, which redraws
					// the preview.
					SharedPreferences.Editor editor = findPreference(actualPrefKey).getEditor();
					editor.putInt(actualPrefKey, color).commit();
				}
				actualPrefKey = null;
			}
			@Override  
			public void onCancel(AmbilWarnaDialog dialog) {     
				return; //do nothing
			}
		});   
		dialog.show();
	}

	/**
	 * Set the preferences for widget instance.
	 * The suffix _widgetId is added to each preference key
	 * 
	 * @param appWidgetId
	 */
	private void setWidgetPreferences(int appWidgetId){
		// One editor collects all writes, so the whole copy is committed in a single step at the
		// end.
		SharedPreferences.Editor edit = prefs.edit();
		// Each global key is stored again with this suffix; e.g. for widget 12,
		// prefWidgetTimeColor is copied to prefWidgetTimeColor_12. Defaults match those in
		// renderClockImage, so a missing global key renders the same as a missing copy.
		String sufix = "_" + appWidgetId;
			
		edit.putBoolean(WIDGET_IS_24_HOUR_FORMAT + sufix, prefs.getBoolean(WIDGET_IS_24_HOUR_FORMAT, true));
		edit.putInt(WIDGET_TEXT_COLOR + sufix, prefs.getInt(WIDGET_TEXT_COLOR, DEFAULT_TEXT_COLOR));
		edit.putInt(WIDGET_TIME_COLOR + sufix, prefs.getInt(WIDGET_TIME_COLOR, DEFAULT_TEXT_COLOR));
		edit.putInt(WIDGET_DAYNAME_COLOR + sufix, prefs.getInt(WIDGET_DAYNAME_COLOR, DEFAULT_TEXT_COLOR));
		edit.putInt(WIDGET_DAY_COLOR + sufix, prefs.getInt(WIDGET_DAY_COLOR, DEFAULT_TEXT_COLOR));
		edit.putInt(WIDGET_MONTH_COLOR + sufix, prefs.getInt(WIDGET_MONTH_COLOR, DEFAULT_TEXT_COLOR));
		edit.putInt(WIDGET_YEAR_COLOR + sufix, prefs.getInt(WIDGET_YEAR_COLOR, DEFAULT_TEXT_COLOR));
		edit.putString(WIDGET_TEXT_ALPHA + sufix, prefs.getString(WIDGET_TEXT_ALPHA, DEFAULT_TEXT_ALPHA));
		edit.putString(WIDGET_TIME_ALPHA + sufix, prefs.getString(WIDGET_TIME_ALPHA, DEFAULT_TEXT_ALPHA));
		edit.putString(WIDGET_DAYNAME_ALPHA + sufix, prefs.getString(WIDGET_DAYNAME_ALPHA, DEFAULT_TEXT_ALPHA));
		edit.putString(WIDGET_DAY_ALPHA + sufix, prefs.getString(WIDGET_DAY_ALPHA, DEFAULT_TEXT_ALPHA));
		edit.putString(WIDGET_MONTH_ALPHA + sufix, prefs.getString(WIDGET_MONTH_ALPHA, DEFAULT_TEXT_ALPHA));
		edit.putString(WIDGET_YEAR_ALPHA + sufix, prefs.getString(WIDGET_YEAR_ALPHA, DEFAULT_TEXT_ALPHA));
		// This package copy is what onOk reads right after this method returns, to build the
		// widget's launch intent.
		edit.putString("prefWidgetPackageName" + sufix, prefs.getString("prefWidgetPackageName", DEFAULT_ON_CLICK_PACKAGE_NAME));
		edit.putString("prefWidgetAppName" + sufix, prefs.getString("prefWidgetAppName", DEFAULT_ON_CLICK_APP_NAME));
		edit.putBoolean(WIDGET_CUSTOM_ALPHA_ENABLED + sufix, prefs.getBoolean(WIDGET_CUSTOM_ALPHA_ENABLED, false));
		edit.putInt(WIDGET_TEMPLATE + sufix, prefs.getInt(WIDGET_TEMPLATE, DEFAULT_TEMPLATE));
		
		edit.commit();

	}

	/**
	 * Do something with elements of configuration dialog
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the three list activities share this method and are told apart by
		// requestCode; a result other than RESULT_OK only logs.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RESULT_CODE_APPLICATION){   //jesli odebral intent Widget On Click
			if (resultCode==RESULT_OK) {
				if (IS_LITE_VERSION) {
					Toast.makeText(this, getString(R.string.toast_only_for_pro_version), Toast.LENGTH_SHORT).show();
				} else {
					// The name and package are stored under the unsuffixed keys and reach this
					// widget only when onOk copies them.
					String appName = data.getStringExtra("SelectedAppName");
					String packageName = data.getStringExtra("SelectedPackageName");

					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("prefWidgetPackageName", packageName);
					edit.putString("prefWidgetAppName", appName);
					edit.commit();

					//set the preference title
					findPreference("prefWidgetOnClickAction").setSummary(appName);

					Log.v(TAG, "PackageName otrzymany z aktywności z lista aplikacji:"+packageName);
				}
			} else Log.v(TAG, "PackageName nie otrzymany");
		}

		if (requestCode == RESULT_CODE_TEMPLATE){   //jesli odebral intent Widget Template        
			if (resultCode==RESULT_OK) {
				// A missing extra gives DEFAULT_TEMPLATE. The id is logged even in the lite build,
				// where it is not stored.
				int templateId = data.getIntExtra("SelectedTemplateId",DEFAULT_TEMPLATE);
				if (IS_LITE_VERSION) {
					Toast.makeText(this, getString(R.string.toast_only_for_pro_version), Toast.LENGTH_SHORT).show();
				} else {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putInt(WIDGET_TEMPLATE, templateId);                
					edit.commit();
				}
				Log.v(TAG, "Template otrzymany:"+templateId);
			} else Log.v(TAG, "Template nie otrzymany");
		}

		// A theme overwrites all five element colors and alphas at once; the global text color and
		// text alpha are left unchanged.
		if (requestCode == RESULT_CODE_THEME){   //jesli odebral dane o motywie        
			if (resultCode==RESULT_OK) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putInt(WIDGET_TIME_COLOR, data.getIntExtra("TimeColor", DEFAULT_TEXT_COLOR));
				edit.putInt(WIDGET_DAYNAME_COLOR, data.getIntExtra("DayNameColor", DEFAULT_TEXT_COLOR));
				edit.putInt(WIDGET_DAY_COLOR, data.getIntExtra("DayColor", DEFAULT_TEXT_COLOR));
				edit.putInt(WIDGET_MONTH_COLOR, data.getIntExtra("MonthColor", DEFAULT_TEXT_COLOR));
				edit.putInt(WIDGET_YEAR_COLOR, data.getIntExtra("YearColor", DEFAULT_TEXT_COLOR));
				// A missing alpha extra gives null, and putString with null removes the key, so
				// later reads fall back to DEFAULT_TEXT_ALPHA.
				edit.putString(WIDGET_TIME_ALPHA, data.getStringExtra("TimeAlpha"));
				edit.putString(WIDGET_DAYNAME_ALPHA, data.getStringExtra("DayNameAlpha"));
				edit.putString(WIDGET_DAY_ALPHA, data.getStringExtra("DayAlpha"));
				edit.putString(WIDGET_MONTH_ALPHA, data.getStringExtra("MonthAlpha"));
				edit.putString(WIDGET_YEAR_ALPHA, data.getStringExtra("YearAlpha"));
				// Forced on so that, when onResume syncs the screen, the global alpha is disabled
				// and the element alpha lists show the values just written.
				edit.putBoolean(WIDGET_CUSTOM_ALPHA_ENABLED, true);
				edit.commit();
				
				Log.v(TAG, "Theme odebrany");
			} else Log.v(TAG, "Theme nie odebrany");
		}

		// onActivityResult runs before onResume re-registers the change listener, so none of the
		// commits above redraw the preview; this call does.
		preview.setImageBitmap(renderClockImage(true));

	}

	/**
	 * Do something when single preference changes value
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Log.v(TAG, "A preference has been changed");

		// Toggling custom alpha enables or disables the global alpha preference right away,
		// without waiting for onResume.
		if (key.equals(WIDGET_CUSTOM_ALPHA_ENABLED)) {
			boolean value = sharedPreferences.getBoolean(key, false);
			widgetFontAlphaDependencySwitch(value);
		}
		
			// Each alpha key updates only its own summary; e.g. setting the time alpha to 60 shows
			// the alpha_set_to string followed by ": 60".
			if (key.equals(WIDGET_TEXT_ALPHA)) {
				String value = sharedPreferences.getString(key, DEFAULT_TEXT_ALPHA);
				findPreference(key).setSummary(getString(R.string.alpha_set_to) + ": " + value);
			}
			
			if (key.equals(WIDGET_TIME_ALPHA)) {
				String value = sharedPreferences.getString(key, DEFAULT_TEXT_ALPHA);
				findPreference(key).setSummary(getString(R.string.alpha_set_to) + ": " + value);
			}
			
			if (key.equals(WIDGET_DAYNAME_ALPHA)) {
				String value = sharedPreferences.getString(key, DEFAULT_TEXT_ALPHA);
				findPreference(key).setSummary(getString(R.string.alpha_set_to) + ": " + value);
			}
			
			if (key.equals(WIDGET_DAY_ALPHA)) {
				String value = sharedPreferences.getString(key, DEFAULT_TEXT_ALPHA);
				findPreference(key).setSummary(getString(R.string.alpha_set_to) + ": " + value);
			}
				
			if (key.equals(WIDGET_MONTH_ALPHA)) {
				String value = sharedPreferences.getString(key, DEFAULT_TEXT_ALPHA);
				findPreference(key).setSummary(getString(R.string.alpha_set_to) + ": " + value);
			}
				
			if (key.equals(WIDGET_YEAR_ALPHA)) {
				String value = sharedPreferences.getString(key, DEFAULT_TEXT_ALPHA);
				findPreference(key).setSummary(getString(R.string.alpha_set_to) + ": " + value);
			}
				
		// Runs for every changed key, including keys written by this activity's own commits while
		// the listener is registered.
		preview.setImageBitmap(renderClockImage(true));
	}


	/**
	 * Return preview image (samo okno podgladu clocka)
	 *
	 * @param preview if is used for displayed in setting or in widget instance
	 */
	private Bitmap renderClockImage(Boolean preview) {
		//drop a text color stored with a wrong type
		try {
			prefs.getInt(WIDGET_TEXT_COLOR, DEFAULT_TEXT_COLOR);
		} catch (Exception e) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(WIDGET_TEXT_COLOR);
			editor.commit();
			editor.putInt(WIDGET_TEXT_COLOR, DEFAULT_TEXT_COLOR);
		}

		// With preview false, the copies must already exist, which onOk ensures by calling
		// setWidgetPreferences first; a missing copy falls back to the same default as its global
		// key.
		String sufix = "";
		if (preview == false) {
			sufix = "_" + widgetId; //for widget get proper values, eg timetextalpha_1
		} else {
			sufix = ""; //for config get values without sufix, eg timetextalpha
		}
		
		// getClock() is called on the shared clock instance before any of the getters passed to
		// generateImage below.
		clock.getClock();
		GenerateClockImage clockImage = new GenerateClockImage();

		// Each alpha string passes through alphaStringToInt before reaching the generator, so a
		// stored "60" arrives as 155.
		clockImage.setGlobalTextAlphaValues(
				prefs.getBoolean(WIDGET_CUSTOM_ALPHA_ENABLED + sufix, false),
				alphaStringToInt(prefs.getString(WIDGET_TEXT_ALPHA + sufix, DEFAULT_TEXT_ALPHA)));

		clockImage.setTimeValues(
				prefs.getInt(WIDGET_TIME_COLOR + sufix, DEFAULT_TEXT_COLOR), 
				alphaStringToInt(prefs.getString(WIDGET_TIME_ALPHA + sufix, DEFAULT_TEXT_ALPHA)));
			
			clockImage.setDayNameValues(
				prefs.getInt(WIDGET_DAYNAME_COLOR + sufix, DEFAULT_TEXT_COLOR), 
				alphaStringToInt(prefs.getString(WIDGET_DAYNAME_ALPHA + sufix, DEFAULT_TEXT_ALPHA)));
			
			clockImage.setDayValues(
				prefs.getInt(WIDGET_DAY_COLOR + sufix, DEFAULT_TEXT_COLOR), 
				alphaStringToInt(prefs.getString(WIDGET_DAY_ALPHA + sufix, DEFAULT_TEXT_ALPHA)));
			
			clockImage.setMonthValues(
				prefs.getInt(WIDGET_MONTH_COLOR + sufix, DEFAULT_TEXT_COLOR), 
				alphaStringToInt(prefs.getString(WIDGET_MONTH_ALPHA + sufix, DEFAULT_TEXT_ALPHA)));
			
			clockImage.setYearValues(
				prefs.getInt(WIDGET_YEAR_COLOR + sufix, DEFAULT_TEXT_COLOR), 
				alphaStringToInt(prefs.getString(WIDGET_YEAR_ALPHA + sufix, DEFAULT_TEXT_ALPHA)));

		// The 24-hour flag is read twice: once for setting up the generator, and once to get the
		// time value passed to generateImage.
		clockImage.set24HourFormat(prefs.getBoolean(WIDGET_IS_24_HOUR_FORMAT + sufix, true));	
		
		clockImage.setTemplate(prefs.getInt(WIDGET_TEMPLATE + sufix, DEFAULT_TEMPLATE));

		// The returned bitmap goes either to the preview ImageView or, with preview false, to the
		// widget's RemoteViews.
		return clockImage.generateImage(
				clock.getTime(prefs.getBoolean(WIDGET_IS_24_HOUR_FORMAT + sufix, true)),
				clock.getDayTime(),
				clock.getDayOfWeek(),
				clock.getDay(),
				clock.getMonth(),
				clock.getYear()		
				);
	}

	/**
	 * Set for each item of clock face this same color value
	 */
	private void setColorForAllElements(int color) {
		// All five writes commit together; a registered listener is called once per changed key,
		// so the preview is redrawn up to five times.
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(WIDGET_TIME_COLOR, color);
		edit.putInt(WIDGET_DAYNAME_COLOR, color);
		edit.putInt(WIDGET_DAY_COLOR, color);
		edit.putInt(WIDGET_MONTH_COLOR, color); 
		edit.putInt(WIDGET_YEAR_COLOR, color);
		edit.commit();
	}

	/**
	 * Set for each item of clock face this same alpha value
	 */
	private void setAlphaForAllElements(String alpha) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(WIDGET_TIME_ALPHA, alpha);
		edit.putString(WIDGET_DAYNAME_ALPHA, alpha);
		edit.putString(WIDGET_DAY_ALPHA, alpha);
		edit.putString(WIDGET_MONTH_ALPHA, alpha); 
		edit.putString(WIDGET_YEAR_ALPHA, alpha);
		edit.commit();
	}

	/**
	 * Do switch for disabling/enabling alphas. When custom alphas are enabled, the global text alpha
	 * is disabled and the per-element alpha lists show their stored values
	 * @param value
	 */
	private void widgetFontAlphaDependencySwitch(boolean value) {
		//Disable
		if (value) {
			// With custom alpha on, the global alpha is greyed out and the checkbox is forced
			// checked, so the screen matches the stored flag even when this is called from
			// onResume.
			findPreference(WIDGET_TEXT_ALPHA).setEnabled(false);
			CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(WIDGET_CUSTOM_ALPHA_ENABLED);
			checkBoxPreference.setChecked(true);					

			// Each element list is set from the stored string, so its selection shows values
			// written directly by a theme result.
			ListPreference timeAlphaList = (ListPreference) findPreference(WIDGET_TIME_ALPHA); 
			timeAlphaList.setValue(prefs.getString(WIDGET_TIME_ALPHA, DEFAULT_TEXT_ALPHA));

			ListPreference dayAlphaList = (ListPreference) findPreference(WIDGET_DAY_ALPHA); 
			dayAlphaList.setValue(prefs.getString(WIDGET_DAY_ALPHA, DEFAULT_TEXT_ALPHA));

			ListPreference dayNameAlphaList = (ListPreference) findPreference(WIDGET_DAYNAME_ALPHA); 
			dayNameAlphaList.setValue(prefs.getString(WIDGET_DAYNAME_ALPHA, DEFAULT_TEXT_ALPHA));

			ListPreference monthAlphaList = (ListPreference) findPreference(WIDGET_MONTH_ALPHA); 
			monthAlphaList.setValue(prefs.getString(WIDGET_MONTH_ALPHA, DEFAULT_TEXT_ALPHA));

			ListPreference yearAlphaList = (ListPreference) findPreference(WIDGET_YEAR_ALPHA); 
			yearAlphaList.setValue(prefs.getString(WIDGET_YEAR_ALPHA, DEFAULT_TEXT_ALPHA));
		} else 
			//Enable
			findPreference(WIDGET_TEXT_ALPHA).setEnabled(true);
	}

	private void disablePreferencesForLiteVersion() {

	}

	/**
	 * Remove "Get PRO" and "Donate!" items from Preference Screen
	 */
	private void disablePreferencesForProVersion() {
		// Once removed, these entries are not found by findPreference;
		// configurePreferencesListeners touches them only when IS_LITE_VERSION is true.
		PreferenceCategory mCategory = 
				(PreferenceCategory) findPreference(
						"prefCategoryOtherOptions");		
		Preference pGetPro =
				findPreference("prefWidgetGetPro");
		mCategory.removePreference(pGetPro);
		
		Preference pDonate =
				findPreference("prefWidgetDonate");
		mCategory.removePreference(pDonate);
	}

	/**
	 * Draw the current wallpaper as the preview background
	 */
	private void previewBackground() {
		// Fills the preview area with the wallpaper drawn at half its intrinsic size, e.g. a
		// 1440x1280 wallpaper gives a 720x640 bitmap; integer division drops the odd pixel, so a
		// width of 1081 becomes 540.
		LinearLayout ll = (LinearLayout) findViewById(R.id.widget_preview_ll);

		Drawable wallpaper = WallpaperManager.getInstance(getBaseContext()).getDrawable();
		Bitmap bmp = Bitmap.createBitmap(wallpaper.getIntrinsicWidth()/2, wallpaper.getIntrinsicHeight()/2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// Bounds set to the canvas size make draw scale the wallpaper down into the half-size
		// bitmap.
		wallpaper.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		wallpaper.draw(canvas);
		Drawable background = new BitmapDrawable(bmp);
		ll.setBackgroundDrawable(background);	

		//before we do the preview  
		//configure listeners
		configurePreferencesListeners();

		//previews the clock image
		preview.setImageBitmap(renderClockImage(true));
	}

	/**
	 * Reset the preferences to default
	 */
	private void resetPreferences() {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(WIDGET_IS_24_HOUR_FORMAT, true);
		edit.putInt(WIDGET_TEXT_COLOR, DEFAULT_TEXT_COLOR);
		edit.putInt(WIDGET_TIME_COLOR, DEFAULT_TEXT_COLOR);
		edit.putInt(WIDGET_DAYNAME_COLOR, DEFAULT_TEXT_COLOR);
		edit.putInt(WIDGET_DAY_COLOR, DEFAULT_TEXT_COLOR);
		edit.putInt(WIDGET_MONTH_COLOR, DEFAULT_TEXT_COLOR);
		edit.putInt(WIDGET_YEAR_COLOR, DEFAULT_TEXT_COLOR);
		edit.putString(WIDGET_TEXT_ALPHA, DEFAULT_TEXT_ALPHA);
		edit.putString(WIDGET_TIME_ALPHA, DEFAULT_TEXT_ALPHA);
		edit.putString(WIDGET_DAYNAME_ALPHA, DEFAULT_TEXT_ALPHA);
		edit.putString(WIDGET_DAY_ALPHA, DEFAULT_TEXT_ALPHA);
		edit.putString(WIDGET_MONTH_ALPHA, DEFAULT_TEXT_ALPHA);
		edit.putString(WIDGET_YEAR_ALPHA, DEFAULT_TEXT_ALPHA);
		edit.putString("prefWidgetPackageName", DEFAULT_ON_CLICK_PACKAGE_NAME);
		edit.putString("prefWidgetAppName", DEFAULT_ON_CLICK_APP_NAME);
		edit.putInt(WIDGET_TEMPLATE, DEFAULT_TEMPLATE);
		edit.putBoolean(WIDGET_CUSTOM_ALPHA_ENABLED, false);
		edit.commit();	     
		updatePreferencesSummary();
	}


	/**
	 * Display next to preferences title their actual values
	 */
	private void updatePreferencesSummary() {
		// Summaries come from the stored strings, so they show the raw list value, such as 60,
		// rather than the converted alpha.
		findPreference("prefWidgetOnClickAction").setSummary(prefs.getString("prefWidgetAppName", DEFAULT_ON_CLICK_APP_NAME));
		findPreference(WIDGET_TEXT_ALPHA).setSummary(getString(R.string.alpha_set_to) + ": " + prefs.getString(WIDGET_TEXT_ALPHA, DEFAULT_TEXT_ALPHA));
		findPreference(WIDGET_TIME_ALPHA).setSummary(getString(R.string.alpha_set_to) + ": " + prefs.getString(WIDGET_TIME_ALPHA, DEFAULT_TEXT_ALPHA));
		findPreference(WIDGET_DAYNAME_ALPHA).setSummary(getString(R.string.alpha_set_to) + ": " + prefs.getString(WIDGET_DAYNAME_ALPHA, DEFAULT_TEXT_ALPHA));
		findPreference(WIDGET_DAY_ALPHA).setSummary(getString(R.string.alpha_set_to) + ": " + prefs.getString(WIDGET_DAY_ALPHA, DEFAULT_TEXT_ALPHA));
		findPreference(WIDGET_MONTH_ALPHA).setSummary(getString(R.string.alpha_set_to) + ": " + prefs.getString(WIDGET_MONTH_ALPHA, DEFAULT_TEXT_ALPHA));
		findPreference(WIDGET_YEAR_ALPHA).setSummary(getString(R.string.alpha_set_to) + ": " + prefs.getString(WIDGET_YEAR_ALPHA, DEFAULT_TEXT_ALPHA));
	}

	/**
	 * Configure all preferences listeners.
	 */
	private void configurePreferencesListeners() {
		//Select the application on click action
		findPreference("prefWidgetOnClickAction").setOnPreferenceClickListener(selectApplication);

		//Select the theme
		findPreference(WIDGET_THEME).setOnPreferenceClickListener(selectTheme);

		//Select the template
		findPreference(WIDGET_TEMPLATE).setOnPreferenceClickListener(selectTemplate);

		//Select the color
		findPreference(WIDGET_TEXT_COLOR).setOnPreferenceClickListener(selectColor);
		// All six color entries share selectColor; runDialog tells them apart by the clicked
		// preference's key.
		findPreference(WIDGET_TIME_COLOR).setOnPreferenceClickListener(selectColor);
		findPreference(WIDGET_DAYNAME_COLOR).setOnPreferenceClickListener(selectColor);
		findPreference(WIDGET_DAY_COLOR).setOnPreferenceClickListener(selectColor);
		findPreference(WIDGET_MONTH_COLOR).setOnPreferenceClickListener(selectColor);
		findPreference(WIDGET_YEAR_COLOR).setOnPreferenceClickListener(selectColor);

		//check for updates
		findPreference("prefWidgetCheckForUpdates").setOnPreferenceClickListener(selectUpdates);

		//Get Pro
		if (IS_LITE_VERSION) {
			// The Get PRO and Donate entries both open the same store page, and are wired only
			// when IS_LITE_VERSION is true, since otherwise onCreate has already removed them.
			findPreference("prefWidgetGetPro").setOnPreferenceClickListener(selectGetPro);
			
			findPreference("prefWidgetDonate").setOnPreferenceClickListener(selectGetPro);
		}
	}

	/**
	 * Transpose string value from LIST PREFERENCES to int for alpha
	 * @param input
	 * @return
	 */
	public static int alphaStringToInt(String input) {
		// Maps the alpha list strings, in steps of ten, to an int from 1 to 255; e.g. "0" gives 1,
		// "50" gives 130 and "100" gives 255.
		int output;
		// Any other string, such as "35", falls through to 255; a null input throws a
		// NullPointerException, because equals is called on it.
		if (input.equals("0")) output = 1; else
			if (input.equals("10")) output = 25; else
				if (input.equals("20")) output = 50; else
					if (input.equals("30")) output = 80; else
						if (input.equals("40")) output = 100; else
							if (input.equals("50")) output = 130; else
								if (input.equals("60")) output = 155; else
									if (input.equals("70")) output = 180; else
										if (input.equals("80")) output = 205; else
											if (input.equals("90")) output = 230; else
												if (input.equals("100")) output = 255; else output = 255;

												return output;
	}

}
