/*
 * Shows a full-screen clock and date that refreshes through a self-rescheduling Handler task.
 * onStart reads the two preferences, picks the layout by text colour, looks up the six text views
 * and starts the tick loop, and onStop cancels it. Each tick builds a fresh ClockApplication and
 * copies its formatted time and date parts into the views, using the cached 24-hour choice. The
 * options menu and the about dialog both lead to the preferences screen, and the menu can also end
 * the process.
 */
package com.prinolio.typoclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.prinolio.typoclock.utils.ClockApplication;

public class MainApplicationActivity extends Activity {
    private static final String TAG = "ApplicationActivity";
    /**
     * Assigned in onStart after setContentView; the tick task writes to them, so it must not run
     * before they are set.
     */
    private TextView mTime, mTimeSeconds, mDay, mDayOfWeek, mMonth, mYear;

    /**
     * Created with the activity on the main thread, so the posted tick runs there and may touch
     * the views.
     */
    private Handler mHandler = new Handler();

    /**
     * Cached by getPrefs; the tick reads the 24-hour flag every second, while the colour only
     * matters when onStart picks a layout.
     */
    private boolean prefIs24HourFormat;
    private String prefApplicationTextColor;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	// Must run before the layout choice below, which depends on prefApplicationTextColor.
    	getPrefs();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
		// Any stored value other than "black" selects main_white; an absent key falls back to
		// "black" in getPrefs.
		if (prefApplicationTextColor.equals("black")) {
			setContentView(R.layout.main);
		} else {
			setContentView(R.layout.main_white);
		}
    	
    	mTime = (TextView) findViewById(R.id.time);
    	mTimeSeconds = (TextView) findViewById(R.id.timeSeconds);
    	mDay = (TextView) findViewById(R.id.day);
    	mDayOfWeek = (TextView) findViewById(R.id.dayOfWeek);
    	mMonth = (TextView) findViewById(R.id.month);
    	mYear = (TextView) findViewById(R.id.year);
    	
    	// Clearing first keeps a single pending tick even if one is still queued when onStart runs
    	// again.
    	mHandler.removeCallbacks(mUpdateTimeTask);
    	// The first refresh comes 100 ms after start instead of one second later.
    	mHandler.postDelayed(mUpdateTimeTask, 100);
    	
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
		// Without this the loop would keep posting itself while the activity is not visible.
		mHandler.removeCallbacks(mUpdateTimeTask);
    }
    
    private void getPrefs() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    	prefIs24HourFormat = prefs.getBoolean("prefIs24HourFormat", true);
    	prefApplicationTextColor = prefs.getString("prefApplicationTextColor", "black");
    }
    
	// Refreshes the clock views once per second
	private Runnable mUpdateTimeTask = new Runnable() {
		
		public void run() {
			// getClock is called on the fresh instance before any of the getters read from it.
			ClockApplication clock = new ClockApplication();
			clock.getClock();
			mTime.setText(clock.getTime(prefIs24HourFormat));
			mTimeSeconds.setText(clock.getTimeSeconds());
			mDay.setText(clock.getDay());
			mDayOfWeek.setText(clock.getDayOfWeek());
			mMonth.setText(clock.getMonth());
			mYear.setText(clock.getYear());
			// Reschedules one second after this tick finishes, so the loop runs until onStop
			// removes it.
			mHandler.postAtTime(this, SystemClock.uptimeMillis() + 1000);
		}
	};
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		
		// Returning true lets the inflated menu be shown.
		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case R.id.menu_settings:
    		Intent myIntent = new Intent(this, MainApplicationPreferences.class);
    		startActivity(myIntent);
    	
    		break;
    	case R.id.menu_about:
    		AlertDialog alert = createAboutDialog();
			alert.show();
    		break;
    	case R.id.menu_exit:
    		// Ends the whole process, not just this activity.
    		System.exit(0);
    		break;
    	}
    	
    	// Reports every item as handled, including ids that match no case.
    	return true;
    }

	private OnSharedPreferenceChangeListener prefListener = new OnSharedPreferenceChangeListener() {

		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

			// The listener only logs, so a changed preference reaches the views when onStart runs
			// getPrefs again.
			Log.i(TAG, "Zadziałał onSharedPreferenceChanged");

		} 
	};
    
    public AlertDialog createAboutDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.about_dialog_content)
               .setTitle(R.string.about_dialog_title)
               .setCancelable(true);
        
        builder.setPositiveButton(R.string.about_dialog_back, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
               }
          });
        
        // Leads to the same preferences screen as the menu_settings item.
        builder.setNegativeButton(R.string.about_dialog_settings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent myIntent = new Intent(MainApplicationActivity.this.getBaseContext(), MainApplicationPreferences.class);
        		MainApplicationActivity.this.startActivity(myIntent);
            }
       });
        
        return builder.create();
    }


}
