/*
 * Presents a list of preset color themes and returns the picked theme's colors and alphas to the
 * caller. Each preset is previewed with the widget template and hour format read from default
 * shared preferences. onCreate sets prefs, fillThemes appends the presets to themes_list in
 * display order, and the inner ThemesAdapter renders each row's bitmap through Theme.getPreview. A
 * tap packs the selected Theme's five colors and five alpha strings into the result intent and
 * finishes the activity.
 */
package com.prinolio.typoclock.themes;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.prinolio.typoclock.R;

import java.util.ArrayList;

public class ThemesListActivity extends ListActivity
{
	private static final String TAG = "ThemesListActivity";
	/**
	 * These apply only when the preference keys below have no stored value; previews then use
	 * 24-hour format and template 0.
	 */
	private static final boolean DEFAULT_IS_24_HOUR_FORMAT = true;
	private static final int DEFAULT_TEMPLATE = 0;

	protected SharedPreferences prefs;

	private ArrayList<Theme> themes_list;

	/**
	 * Keys read from default shared preferences. A value stored under any other key is not seen,
	 * and the defaults above apply instead.
	 */
	private final String WIDGET_TEMPLATE = "prefWidgetTemplate";
	private final String WIDGET_IS_24_HOUR_FORMAT = "prefWidgetIs24HourFormat";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before fillThemes, which reads these preferences.
		this.prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		this.themes_list = new ArrayList<Theme>();
		this.fillThemes();
		// The adapter holds themes_list itself, so list positions follow the order in which
		// fillThemes added the themes.
		ThemesAdapter adapter = new ThemesAdapter(ThemesListActivity.this, R.layout.theme_list_item, themes_list);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// The position indexes themes_list directly through the adapter's getItem.
		Theme item = (Theme) getListAdapter().getItem(position);

		Intent intent = new Intent();
		// Colors travel as int extras and alphas as percent strings, under keys the caller must
		// read by these exact names. Template and is24HourFormat are not sent; here they only
		// steer the preview.
		intent.putExtra("TimeColor", item.TimeColor);
		intent.putExtra("DayNameColor", item.DayNameColor);
		intent.putExtra("DayColor", item.DayColor);
		intent.putExtra("MonthColor", item.MonthColor);
		intent.putExtra("YearColor", item.YearColor);
		intent.putExtra("TimeAlpha", item.TimeAlpha);
		intent.putExtra("DayNameAlpha", item.DayNameAlpha);
		intent.putExtra("DayAlpha", item.DayAlpha);
		intent.putExtra("MonthAlpha", item.MonthAlpha);
		intent.putExtra("YearAlpha", item.YearAlpha);

		setResult(RESULT_OK, intent);
		finish();
	}

	private void fillThemes()
	{
		// Get template preference
		int previewTemplate = prefs.getInt(WIDGET_TEMPLATE, DEFAULT_TEMPLATE);

		// Get 24-hour preference
		boolean previewIs24HourFormat = prefs.getBoolean(WIDGET_IS_24_HOUR_FORMAT, DEFAULT_IS_24_HOUR_FORMAT);

		// Classic
		Theme t1 = new Theme();
		// Colors are six-digit hex literals with a zero top byte. Opacity comes only from the
		// matching alpha string, which Theme.alphaStringToInt converts later.
		t1.TimeColor = 0xFFFFFF;
		t1.TimeAlpha = "100";
		t1.DayColor = 0xFFFFFF;
		t1.DayAlpha = "100";
		t1.DayNameColor = 0xF26522;
		t1.DayNameAlpha = "100";
		t1.MonthColor = 0xFFFFFF;
		t1.MonthAlpha = "100";
		t1.YearColor = 0xFFFFFF;
		t1.YearAlpha = "100";
		// Every preset takes the same template and hour format from preferences, so the rows
		// differ only in their colors and alphas.
		t1.is24HourFormat = previewIs24HourFormat;
		t1.Template = previewTemplate;
		themes_list.add(t1);

		Theme t11 = new Theme();
		t11.TimeColor = 0xFFFFFF;
		// "20" maps to alpha 50 in Theme.alphaStringToInt, so this preset draws every part at low
		// opacity.
		t11.TimeAlpha = "20";
		t11.DayColor = 0xFFFFFF;
		t11.DayAlpha = "20";
		t11.DayNameColor = 0xFFFFFF;
		t11.DayNameAlpha = "20";
		t11.MonthColor = 0xFFFFFF;
		t11.MonthAlpha = "20";
		t11.YearColor = 0xFFFFFF;
		t11.YearAlpha = "20";
		t11.is24HourFormat = previewIs24HourFormat;
		t11.Template = previewTemplate;
		themes_list.add(t11);

		// Earthy
		Theme t2 = new Theme();
		t2.TimeColor = 0x8DC63F;
		t2.TimeAlpha = "100";
		t2.DayColor = 0xFFF200;
		t2.DayAlpha = "100";
		t2.DayNameColor = 0xFFFFFF;
		t2.DayNameAlpha = "100";
		t2.MonthColor = 0xFFFFFF;
		t2.MonthAlpha = "100";
		t2.YearColor = 0xFFFFFF;
		t2.YearAlpha = "100";
		t2.is24HourFormat = previewIs24HourFormat;
		t2.Template = previewTemplate;
		themes_list.add(t2);

		// Light blue
		Theme t3 = new Theme();
		t3.TimeColor = 0x00AEEF;
		t3.TimeAlpha = "100";
		t3.DayColor = 0xFFFFFF;
		t3.DayAlpha = "100";
		t3.DayNameColor = 0xFFFFFF;
		t3.DayNameAlpha = "100";
		t3.MonthColor = 0x9E0B0F;
		t3.MonthAlpha = "100";
		t3.YearColor = 0xFFFFFF;
		t3.YearAlpha = "100";
		t3.is24HourFormat = previewIs24HourFormat;
		t3.Template = previewTemplate;
		themes_list.add(t3);

		// Stone
		Theme t4 = new Theme();
		t4.TimeColor = 0xCC5BED;
		t4.TimeAlpha = "100";
		t4.DayColor = 0xFFFFFF;
		t4.DayAlpha = "100";
		t4.DayNameColor = 0x92278F;
		t4.DayNameAlpha = "100";
		t4.MonthColor = 0xFFFFFF;
		t4.MonthAlpha = "100";
		t4.YearColor = 0xFFFFFF;
		t4.YearAlpha = "100";
		t4.is24HourFormat = previewIs24HourFormat;
		t4.Template = previewTemplate;
		themes_list.add(t4);

		// Framboisier
		Theme t5 = new Theme();
		t5.TimeColor = 0xF26522;
		t5.TimeAlpha = "100";
		t5.DayColor = 0xED1C24;
		t5.DayAlpha = "100";
		t5.DayNameColor = 0x8DC63F;
		t5.DayNameAlpha = "100";
		t5.MonthColor = 0x8560A8;
		t5.MonthAlpha = "100";
		t5.YearColor = 0xABA000;
		t5.YearAlpha = "100";
		t5.is24HourFormat = previewIs24HourFormat;
		t5.Template = previewTemplate;
		themes_list.add(t5);

		// Alpine
		Theme t6 = new Theme();
		t6.TimeColor = 0x448CCB;
		t6.TimeAlpha = "100";
		t6.DayColor = 0xFFF200;
		t6.DayAlpha = "100";
		t6.DayNameColor = 0x6DCFF6;
		t6.DayNameAlpha = "100";
		t6.MonthColor = 0x3CB878;
		t6.MonthAlpha = "100";
		t6.YearColor = 0x3366FF;
		t6.YearAlpha = "100";
		t6.is24HourFormat = previewIs24HourFormat;
		t6.Template = previewTemplate;
		themes_list.add(t6);

		// Whipped cream
		Theme t7 = new Theme();
		t7.TimeColor = 0xED1C24;
		t7.TimeAlpha = "100";
		t7.DayColor = 0xFFF200;
		t7.DayAlpha = "100";
		t7.DayNameColor = 0xFFF799;
		t7.DayNameAlpha = "100";
		t7.MonthColor = 0xFFFFFF;
		t7.MonthAlpha = "100";
		t7.YearColor = 0xFFFFFF;
		t7.YearAlpha = "100";
		t7.is24HourFormat = previewIs24HourFormat;
		t7.Template = previewTemplate;
		themes_list.add(t7);

		// Kiwi
		Theme t8 = new Theme();
		t8.TimeColor = 0x603913;
		t8.TimeAlpha = "100";
		t8.DayColor = 0x005E20;
		t8.DayAlpha = "100";
		t8.DayNameColor = 0xFFFFFF;
		t8.DayNameAlpha = "100";
		t8.MonthColor = 0x6F5031;
		t8.MonthAlpha = "100";
		t8.YearColor = 0xFFFFFF;
		t8.YearAlpha = "100";
		t8.is24HourFormat = previewIs24HourFormat;
		t8.Template = previewTemplate;
		themes_list.add(t8);

		// Alpine
		Theme t9 = new Theme();
		t9.TimeColor = 0x448CCB;
		t9.TimeAlpha = "100";
		t9.DayColor = 0xFFF200;
		t9.DayAlpha = "100";
		t9.DayNameColor = 0x6DCFF6;
		t9.DayNameAlpha = "100";
		t9.MonthColor = 0x3CB878;
		t9.MonthAlpha = "100";
		t9.YearColor = 0x3366FF;
		t9.YearAlpha = "100";
		t9.is24HourFormat = previewIs24HourFormat;
		t9.Template = previewTemplate;
		themes_list.add(t9);

		// White
		Theme t10 = new Theme();
		t10.TimeColor = 0xFFFFFF;
		// Only the time is dimmed here: "40" becomes alpha 100, while the other parts stay at
		// "100", i.e. 255.
		t10.TimeAlpha = "40";
		t10.DayColor = 0xFFFFFF;
		t10.DayAlpha = "100";
		t10.DayNameColor = 0xFFFFFF;
		t10.DayNameAlpha = "100";
		t10.MonthColor = 0xFFFFFF;
		t10.MonthAlpha = "100";
		t10.YearColor = 0xFFFFFF;
		t10.YearAlpha = "100";
		t10.is24HourFormat = previewIs24HourFormat;
		t10.Template = previewTemplate;
		themes_list.add(t10);

		// White day
		Theme t111 = new Theme();
		t111.TimeColor = 0xFFFFFF;
		t111.TimeAlpha = "100";
		t111.DayColor = 0xFFFFFF;
		// The reverse of the previous preset: the time stays at full alpha and the four date parts
		// use "40".
		t111.DayAlpha = "40";
		t111.DayNameColor = 0xFFFFFF;
		t111.DayNameAlpha = "40";
		t111.MonthColor = 0xFFFFFF;
		t111.MonthAlpha = "40";
		t111.YearColor = 0xFFFFFF;
		t111.YearAlpha = "40";
		t111.is24HourFormat = previewIs24HourFormat;
		t111.Template = previewTemplate;
		themes_list.add(t111);

		Theme t12 = new Theme();
		t12.TimeColor = 0xED1C24;
		t12.TimeAlpha = "40";
		t12.DayColor = 0xFFFFFF;
		t12.DayAlpha = "100";
		t12.DayNameColor = 0xFFFFFF;
		t12.DayNameAlpha = "40";
		t12.MonthColor = 0xFFFFFF;
		t12.MonthAlpha = "100";
		t12.YearColor = 0xFFFFFF;
		t12.YearAlpha = "100";
		t12.is24HourFormat = previewIs24HourFormat;
		t12.Template = previewTemplate;
		themes_list.add(t12);
		
		Theme t13 = new Theme();
		t13.TimeColor = 0xFFFFFF;
		t13.TimeAlpha = "100";
		t13.DayColor = 0x39B54A;
		t13.DayAlpha = "60";
		t13.DayNameColor = 0xFFFFFF;
		t13.DayNameAlpha = "60";
		t13.MonthColor = 0xFFFFFF;
		t13.MonthAlpha = "69";
		t13.YearColor = 0xFFFFFF;
		t13.YearAlpha = "60";
		t13.is24HourFormat = previewIs24HourFormat;
		t13.Template = previewTemplate;
		themes_list.add(t13);

		Theme t14 = new Theme();
		t14.TimeColor = 0xFFFFFF;
		t14.TimeAlpha = "100";
		t14.DayColor = 0xE91717;
		t14.DayAlpha = "60";
		t14.DayNameColor = 0xE91717;
		// "30" converts to alpha 80, so the day name is drawn fainter than the other date parts at
		// "60", which is alpha 155.
		t14.DayNameAlpha = "30";
		t14.MonthColor = 0xE91717;
		t14.MonthAlpha = "60";
		t14.YearColor = 0xE91717;
		t14.YearAlpha = "60";
		t14.is24HourFormat = previewIs24HourFormat;
		t14.Template = previewTemplate;
		themes_list.add(t14);
		

		// Yellow
		Theme t15 = new Theme();
		t15.TimeColor = 0xFFFFFF;
		t15.TimeAlpha = "100";
		t15.DayColor = 0xFFFF00;
		t15.DayAlpha = "30";
		t15.DayNameColor = 0xFFFFFF;
		t15.DayNameAlpha = "100";
		t15.MonthColor = 0xFFFFFF;
		t15.MonthAlpha = "100";
		t15.YearColor = 0xFFFFFF;
		t15.YearAlpha = "100";
		t15.is24HourFormat = previewIs24HourFormat;
		t15.Template = previewTemplate;
		themes_list.add(t15);	
		
		
	}

	private class ThemesAdapter extends ArrayAdapter<Theme>
	{

		/**
		 * The constructor replaces this with the activity's themes_list, so getItem and the base
		 * adapter's count read the same list.
		 */
		private ArrayList<Theme> themes = new ArrayList<Theme>();
		/**
		 * Overwritten on each getView call, so it refers only to the row bound most recently.
		 */
		private ImageView img;

		public ThemesAdapter(Context context, int textViewResourceId, ArrayList<Theme> objects)
		{
			super(context, textViewResourceId, objects);
			this.themes = objects;
		}

		@Override
		public Theme getItem(int index)
		{
			return this.themes.get(index);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = convertView;
			// Rows are inflated only when the list view offers none to recycle. attachToRoot is
			// false because the list view adds the row itself.
			if (row == null)
			{
				LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.theme_list_item, parent, false);
			}

			// Get reference to ImageView
			img = (ImageView) row.findViewById(R.id.theme_image);

			// Get theme preview
			Bitmap bmp = this.getItem(position).getPreview();

			// Set image
			img.setImageBitmap(bmp);

			return row;
		}

	}

}
