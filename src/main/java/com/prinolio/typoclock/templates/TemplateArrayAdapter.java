/*
 * Binds a list of Template objects to list rows, showing each template's preview bitmap and name.
 * The caller's list is kept by reference in templates, so getCount and getItem read the same
 * entries the base adapter was given. getView then fills either a recycled row or a freshly
 * inflated one for each position.
 */
package com.prinolio.typoclock.templates;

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

public class TemplateArrayAdapter extends ArrayAdapter<Template>
{
	private static final String TAG = "TemplateArrayAdapter";

	private List<Template> templates = new ArrayList<Template>();
	// Widgets
	private ImageView previewImage;
	/**
	 * Both are overwritten on every getView call, so they only ever refer to the views of the row
	 * bound most recently.
	 */
	private TextView templateName;

	/**
	 * Creates a TemplateArrayAdapter instance
	 * 
	 * @param context
	 * @param textViewResourceId
	 * @param objects
	 */
	public TemplateArrayAdapter(Context context, int textViewResourceId, List<Template> objects)
	{
		super(context, textViewResourceId, objects);
		templates = objects;
	}

	/** {@inheritDoc} */
	@Override
	public int getCount()
	{
		return this.templates.size();
	}

	@Override
	public Template getItem(int index)
	{
		return this.templates.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		// Inflation happens only when the list view has no recycled row to offer. attachToRoot is
		// false because the list view adds the row itself and parent only supplies layout
		// parameters.
		if (row == null)
		{
			Log.d(TAG, "Starting XML Row Inflation ... ");
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.template_list_activity_item, parent, false);
			Log.d(TAG, "Successfully completed XML Row Inflation!");
		}

		// Get item
		Template template = getItem(position);

		// Get reference to ImageView
		previewImage = (ImageView) row.findViewById(R.id.image);
		previewImage.setImageBitmap(template.image);

		// Get reference to TextView
		templateName = (TextView) row.findViewById(R.id.templateName);
		templateName.setText(template.name);

		return row;
	}
}
