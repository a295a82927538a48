/*
 * Binds a list of installed apps to rows of application_list_activity_item. Each row shows the
 * app's icon, label and package name. Rows handed back by the ListView are reused, and a new row
 * is inflated only when none is supplied.
 */
package com.prinolio.typoclock.applicationsList;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolio.typoclock.R;

import java.util.ArrayList;
import java.util.List;

public class ApplicationArrayAdapter extends ArrayAdapter<Application> {
	private static final String TAG = "ApplicationArrayAdapter";
	private TextView appName;
	private TextView packageName;
	private ImageView icon;
	/**
	 * Holds the very list passed to the constructor, so getCount and getItem read that list
	 * directly.
	 */
	private List<Application> applications = new ArrayList<Application>();

	public ApplicationArrayAdapter(Context context, int textViewResourceId,
			List<Application> objects) {
		super(context, textViewResourceId, objects);
		this.applications = objects;
	}

	@Override
	public int getCount() {
		return this.applications.size();
	}

	@Override
	public Application getItem(int index) {
		return this.applications.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflates only when the ListView has no row to recycle. attachToRoot is false because the
		// ListView adds the row to its parent itself.
		if (row == null) {
			Log.d(TAG, "Starting XML Row Inflation ... ");
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.application_list_activity_item,
					parent, false);
			Log.d(TAG, "Successfully completed XML Row Inflation!");
		}

		// Get item
		Application application = getItem(position);

		// Get reference to ImageView
		icon = (ImageView) row.findViewById(R.id.icon);
		icon.setImageDrawable(application.icon);

		// Get reference to TextView - application_list_activity_item
		appName = (TextView) row.findViewById(R.id.appName);
		appName.setText(application.appName);

		packageName = (TextView) row.findViewById(R.id.packageName);
		packageName.setText(application.packageName);

		// Return the view
		return row;
	}

}
