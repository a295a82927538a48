package com.prinolio.typoclock.applicationsList;

import android.graphics.drawable.Drawable;

/**
 * One installed, launchable app as listed by ApplicationListActivity.
 */
public class Application {
	public String appName;
	public String packageName;
	public String versionName;
	public int versionCode;
	public Drawable icon;
}
