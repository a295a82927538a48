/*
 * Redraws every placed clock widget as a bitmap and points its tap at a chosen app's launcher.
 * Each redraw is started either by a start intent passed to onStart or by a time broadcast caught
 * by the receiver registered in onCreate and unregistered in onDestroy. update reads each widget's
 * settings from the default shared preferences under keys suffixed with "_" plus the widget id. It
 * hands them to GenerateClockImage, draws the current date and time from ClockApplication, and
 * pushes the result through AppWidgetManager.
 */
package com.prinolio.typoclock;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.prinolio.typoclock.utils.ClockApplication;
import com.prinolio.typoclock.utils.GenerateClockImage;

public class TypoService extends Service {
	/**
	 * default value all parameters
	 */
	private static final String DEFAULT_ON_CLICK_PACKAGE_NAME = "com.prinolio.typoclock";
	/**
	 * Template index used when a widget has no stored template.
	 */
	private static final int DEFAULT_TEMPLATE = 0;
	/**
	 * Opacity stored as a percent string; alphaStringToInt maps this default to 255.
	 */
	private static final String DEFAULT_TEXT_ALPHA = "100";
	private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
	/**
	 * Key prefixes only: each is joined with "_" and the widget id, so widget 42's time colour is
	 * stored under "prefWidgetTimeColor_42".
	 */
	private final String 
		WIDGET_IS_24_HOUR_FORMAT = "prefWidgetIs24HourFormat",
		WIDGET_TEXT_COLOR = "prefWidgetTextColor",
		WIDGET_TIME_COLOR = "prefWidgetTimeColor", 
		WIDGET_DAYNAME_COLOR = "prefWidgetDayNameColor",
		WIDGET_DAY_COLOR = "prefWidgetDayColor", 
		WIDGET_MONTH_COLOR = "prefWidgetMonthColor",
		WIDGET_YEAR_COLOR = "prefWidgetYearColor",
		WIDGET_TEXT_ALPHA = "prefWidgetTextAlpha",
		WIDGET_TIME_ALPHA = "prefWidgetTimeAlpha",
		WIDGET_DAYNAME_ALPHA = "prefWidgetDayNameAlpha",
		WIDGET_DAY_ALPHA = "prefWidgetDayAlpha",
		WIDGET_MONTH_ALPHA = "prefWidgetMonthAlpha",
		WIDGET_YEAR_ALPHA = "prefWidgetYearAlpha",
		WIDGET_CUSTOM_ALPHA_ENABLED = "prefWidgetIsCustomAlphaEnabled",
		WIDGET_TEMPLATE = "prefWidgetTemplate";
	private Toast myToast;
	public static final String UPDATE = "update";
	/**
	 * ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code, so
	 * this filter is registered at runtime rather than declared in the manifest.
	 */
	private static final IntentFilter sIntentFilter;
	static {
        sIntentFilter = new IntentFilter();
        sIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        sIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        sIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
    }

	@Override
	public void onCreate() {
		super.onCreate();
		// Registering here ties minute ticks to the service's lifetime; onDestroy must unregister
		// the same receiver instance.
		registerReceiver(clockTimeChangedReceiver, sIntentFilter );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(clockTimeChangedReceiver);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent is skipped, since update reads extras from it.
		if(intent!=null)
			update(intent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Redraws all widgets of the TypoWidget provider, not only the ids in the intent. Those ids,
	 * null when absent such as on time broadcasts, are only copied onto the click intent.
	 */
	private void update(Intent intent)
	{
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(getApplicationContext());
		int[] allWidgetIds = intent
				.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		ComponentName thisWidget = new ComponentName(
				getApplicationContext(), TypoWidget.class);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		for (int widgetId : appWidgetIds) {
			RemoteViews remoteViews = new RemoteViews(
					getApplicationContext().getPackageName(),
					R.layout.widget);
			// A fresh ClockApplication per widget; getClock() runs before any of its getters are
			// read.
			ClockApplication clock = new ClockApplication();
			clock.getClock();
			
			String sufix = "_"+widgetId;
			
			GenerateClockImage clockImage = new GenerateClockImage();
			clockImage.setGlobalTextAlphaValues(
					prefs.getBoolean(WIDGET_CUSTOM_ALPHA_ENABLED + sufix, false),
					alphaStringToInt(prefs.getString(WIDGET_TEXT_ALPHA + sufix, DEFAULT_TEXT_ALPHA))
				);
			clockImage.setTimeValues(
					prefs.getInt(WIDGET_TIME_COLOR + sufix, DEFAULT_TEXT_COLOR), 
					alphaStringToInt(prefs.getString(WIDGET_TIME_ALPHA + sufix, DEFAULT_TEXT_ALPHA))
				);
			clockImage.setDayNameValues(
					prefs.getInt(WIDGET_DAYNAME_COLOR + sufix, DEFAULT_TEXT_COLOR), 
					alphaStringToInt(prefs.getString(WIDGET_DAYNAME_ALPHA + sufix, DEFAULT_TEXT_ALPHA))
				);
			clockImage.setDayValues(
					prefs.getInt(WIDGET_DAY_COLOR + sufix, DEFAULT_TEXT_COLOR), 
					alphaStringToInt(prefs.getString(WIDGET_DAY_ALPHA + sufix, DEFAULT_TEXT_ALPHA))
				);
			clockImage.setMonthValues(
					prefs.getInt(WIDGET_MONTH_COLOR + sufix, DEFAULT_TEXT_COLOR), 
					alphaStringToInt(prefs.getString(WIDGET_MONTH_ALPHA + sufix, DEFAULT_TEXT_ALPHA))
				);
			clockImage.setYearValues(
					prefs.getInt(WIDGET_YEAR_COLOR + sufix, DEFAULT_TEXT_COLOR), 
					alphaStringToInt(prefs.getString(WIDGET_YEAR_ALPHA + sufix, DEFAULT_TEXT_ALPHA))
				);
			clockImage.set24HourFormat(prefs.getBoolean(WIDGET_IS_24_HOUR_FORMAT + sufix, true));
			clockImage.setTemplate(prefs.getInt(WIDGET_TEMPLATE + sufix, DEFAULT_TEMPLATE));
			
			// The 24-hour flag is read again with the same default of true, so the time text and
			// the image layout agree.
			Bitmap myBitmap = clockImage.generateImage(
					clock.getTime(prefs.getBoolean(WIDGET_IS_24_HOUR_FORMAT + sufix, true)),
					clock.getDayTime(), clock.getDayOfWeek(), clock.getDay(),
					clock.getMonth(), clock.getYear()
				);
			remoteViews.setImageViewBitmap(R.id.time, myBitmap);
			
			PackageManager pm = getPackageManager();
			Intent launchIntent = pm.getLaunchIntentForPackage(prefs.getString("prefWidgetPackageName"+sufix, DEFAULT_ON_CLICK_PACKAGE_NAME));
			// With a default pointing at this app, a widget with no stored choice opens this app.
			if (launchIntent == null) // the picked app is gone or has no launcher: open this app
				launchIntent = pm.getLaunchIntentForPackage(DEFAULT_ON_CLICK_PACKAGE_NAME);
	        // The launch intent's action is replaced and the widget ids are attached as extras
	        // before it is wrapped.
	        launchIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	        launchIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
	        // With request code 0 and FLAG_UPDATE_CURRENT, widgets whose intents target the same
	        // activity share one PendingIntent, and its extras are replaced by the latest redraw.
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        remoteViews.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
	        
	        // Instruct the widget manager to update the widget
	        appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}
	
	
	/**
	 * Maps a percent string in steps of ten to a 0..255 alpha. For example, "70" gives 180 and "0"
	 * gives 1, not 0. Any other string, such as "75", keeps 255.
	 */
	public static int alphaStringToInt(String AlphaString)
	{
		int AlphaInt = 255; // always set as a default
		if(AlphaString.equals("100"))
			AlphaInt = 255;
		else if(AlphaString.equals("90"))
			AlphaInt = 230;
		else if(AlphaString.equals("80"))
			AlphaInt = 205;
		else if(AlphaString.equals("70"))
			AlphaInt = 180;
		else if(AlphaString.equals("60"))
			AlphaInt = 155;
		else if(AlphaString.equals("50"))
			AlphaInt = 130;
		else if(AlphaString.equals("40"))
			AlphaInt = 100;
		else if(AlphaString.equals("30"))
			AlphaInt = 80;
		else if(AlphaString.equals("20"))
			AlphaInt = 50;
		else if(AlphaString.equals("10"))
			AlphaInt = 25;
		else if(AlphaString.equals("0"))
			AlphaInt = 1;
		return AlphaInt;
	}
	
	private final BroadcastReceiver clockTimeChangedReceiver = new BroadcastReceiver(){
		 @Override
        public void onReceive(Context context, Intent intent){
			 final String action = intent.getAction();
		     // Every action in the filter, including each minute tick, ends in a full redraw of
		     // all widgets.
		     if (!action.equals(Intent.ACTION_TIME_CHANGED)){
		            if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)){
		            }
		        }
			update(intent);
		 }
	 };

}
