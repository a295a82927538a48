/*
 * Builds the settings screen from preferences_application and adjusts it by the IS_LITE_VERSION
 * constant before wiring click handlers. In the pro branch the get-pro and donate entries are
 * removed from their category; only in the lite branch are store listeners attached to them. The
 * update entry opens this app's store page, and the widget entry shows an informational dialog.
 */
package com.prinolio.typoclock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;

public class MainApplicationPreferences extends PreferenceActivity {
	private static final String TAG = MainApplicationPreferences.class.getSimpleName();
	private static final String PRO_PACKAGE_NAME = "com.prinolio.typoclock";
	/**
	 * With false, onCreate always removes the get-pro and donate entries and skips the lite-only
	 * listener setup.
	 */
	private static final Boolean IS_LITE_VERSION = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_application);
		if (IS_LITE_VERSION == true) {
			disablePreferencesForLiteVersion();
		} else {
			disablePreferencesForProVersion();
		}
		// Both keys must exist in preferences_application, or findPreference returns null and the
		// call throws.
		findPreference("prefApplicationWidgetCreate").setOnPreferenceClickListener(listenerCreateWidget);
		findPreference("prefApplicationCheckForUpdates").setOnPreferenceClickListener(listenerCheckUpdate);
		// In pro mode the two entries were already removed above, so findPreference would no
		// longer find them here.
		if (IS_LITE_VERSION == true) {
			
			findPreference("prefWidgetGetPro").setOnPreferenceClickListener(listenerGetPro);

			findPreference("prefWidgetDonate").setOnPreferenceClickListener(listenerGetPro);
		}
		
	}
	
	private void disablePreferencesForLiteVersion() {
	}
	
	// The pro version has no "get pro" or "donate" entries
	private void disablePreferencesForProVersion() {
		// The category must hold both entries; a missing category makes the removal calls throw.
		PreferenceCategory mCategory = (PreferenceCategory) findPreference("prefCategoryOtherOptions");

		Preference pGetPro = findPreference("prefWidgetGetPro");
		mCategory.removePreference(pGetPro);
		
		Preference pDonate = findPreference("prefWidgetDonate");
		mCategory.removePreference(pDonate);
	}

	OnPreferenceClickListener listenerCheckUpdate = new OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			// Uses the installed package's own name, so it opens the store page of whichever build
			// is running.
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
			startActivity(marketIntent);
			
			// True marks the click as handled.
			return true;
		}
	};
	
	OnPreferenceClickListener listenerGetPro = new OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			// Always points at the fixed package name, regardless of the installed package.
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PRO_PACKAGE_NAME));
			startActivity(marketIntent);
			
			return true;
		}
	};
	
	OnPreferenceClickListener listenerCreateWidget = new OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			Log.v(TAG, "wlazasas");
		 	AlertDialog preDialog = createWidgetCreateDialog();
			preDialog.show();
			
			// Returns false, reporting the click as not handled after the dialog is shown.
			return false;
		}
	};
	
    public AlertDialog createWidgetCreateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.widget_create_dialog_content)
               .setTitle(R.string.widget_create_dialog_title)
               .setCancelable(true);
        
        // The only button reuses the about dialog's back label and just cancels the dialog.
        builder.setPositiveButton(R.string.about_dialog_back, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
               }
          });
        
        return builder.create();
    }

}
