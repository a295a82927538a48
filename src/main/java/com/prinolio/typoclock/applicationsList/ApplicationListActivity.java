/*
 * Shows a picker of launchable installed apps and returns the chosen one to its caller. onCreate
 * builds the list from the PackageManager and wraps it in ApplicationArrayAdapter. A tap ends the
 * activity with RESULT_OK and extras "SelectedAppName" and "SelectedPackageName".
 */
package com.prinolio.typoclock.applicationsList;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.prinolio.typoclock.R;

import java.util.ArrayList;
import java.util.List;

public class ApplicationListActivity extends ListActivity {
	private static final String TAG = "ApplicationListActivity";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The package list is built on the main thread before the adapter is set, so the list is
		// complete when first shown.
		List<Application> values = getPackages();
		ApplicationArrayAdapter adapter = new ApplicationArrayAdapter(this, R.layout.application_list_activity_item, values);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// ListView Clicked item index
		Application item = (Application) getListAdapter().getItem(position);

		Intent intent = new Intent();
		intent.putExtra("SelectedAppName", item.appName);
		intent.putExtra("SelectedPackageName", item.packageName);

		// The result must be set before finish() for the caller to receive it.
		setResult(RESULT_OK, intent);
		finish();
	}

	private ArrayList<Application> getPackages() {
		return getInstalledApps(false); /* false = no system packages */
	}

	/**
	 * Collects the label, package name, version and icon of each installed package. With
	 * getSysPackages false, any package without a launch intent is dropped.
	 */
	private ArrayList<Application> getInstalledApps(boolean getSysPackages) {
		ArrayList<Application> results = new ArrayList<Application>();

		PackageManager pm = getPackageManager();

		List<PackageInfo> packs = pm
				.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			// A package is kept only if getLaunchIntentForPackage finds an entry for it, the same
			// lookup the widget uses on tap.
			if (!getSysPackages
					&& pm.getLaunchIntentForPackage(p.packageName) == null) // is
																			// system
																			// package
				continue;
			Application itemInfo = new Application();
			itemInfo.appName = p.applicationInfo.loadLabel(pm).toString();
			itemInfo.packageName = p.packageName;
			itemInfo.versionName = p.versionName;
			itemInfo.versionCode = p.versionCode;
			itemInfo.icon = p.applicationInfo.loadIcon(pm);

			results.add(itemInfo);
		}

		return results;
	}

}
