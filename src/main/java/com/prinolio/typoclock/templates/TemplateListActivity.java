/*
 * Shows a list of clock layout templates, each with a preview rendered at the current time, and
 * returns the chosen template's id to the caller. onCreate builds all eight Template entries
 * through getAvailableTemplates, each of which calls renderClockImage, before handing the list to
 * a TemplateArrayAdapter. A tap puts the template id into the result intent under
 * "SelectedTemplateId" and finishes the activity. Every preview uses the same fixed color, full
 * alpha and 12-hour format, so the rows differ only in the templateId passed to setTemplate.
 */
package com.prinolio.typoclock.templates;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.prinolio.typoclock.R;
import com.prinolio.typoclock.utils.ClockApplication;
import com.prinolio.typoclock.utils.GenerateClockImage;

import java.util.ArrayList;
import java.util.List;

public class TemplateListActivity extends ListActivity
{
	private static final String TAG = "TemplateListActivity";
	/**
	 * This color and alpha go to all five text parts. The alpha 255 is passed straight through,
	 * not through Theme.alphaStringToInt.
	 */
	private static final int PREVIEW_TEXT_COLOR = Color.WHITE;
	private static final int PREVIEW_TEXT_ALPHA = 255;
	private static final boolean PREVIEW_IS_24_HOUR_FORMAT = false;

	protected SharedPreferences prefs;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// All previews are rendered synchronously here, one bitmap per template, before the
		// adapter exists.
		List<Template> list = getTemplates();
		TemplateArrayAdapter adapter = new TemplateArrayAdapter(this, R.layout.template_list_activity_item, list);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// The adapter's getItem returns the Template at this position of the list built in
		// onCreate.
		Template item = (Template) getListAdapter().getItem(position);

		Intent intent = new Intent();
		intent.putExtra("SelectedTemplateId", item.id);

		setResult(RESULT_OK, intent);
		finish();
	}

	private ArrayList<Template> getTemplates()
	{
		return getAvailableTemplates();
	}

	private ArrayList<Template> getAvailableTemplates()
	{
		ArrayList<Template> results = new ArrayList<Template>();

		// Add the 'Classic' item
		Template item = new Template();
		// Each id is both the value returned to the caller and the templateId given to
		// renderClockImage, so the two must stay equal. The ids are spaced (0, 10, 20, 30, 40,
		// 100, 110, 200) rather than consecutive.
		item.id = 0;
		item.name = "Classic";
		item.image = renderClockImage(0);
		results.add(item);

		// Add the 'Classic 2  Clock' item
		Template item1 = new Template();
		item1.id = 10;
		item1.name = "Classic 2";
		item1.image = renderClockImage(10);
		results.add(item1);

		// Add the 'Std Clock' item
		Template item2 = new Template();
		item2.id = 20;
		item2.name = "TypoStandard";
		item2.image = renderClockImage(20);
		results.add(item2);

		// Add the 'Big Day Clock' item
		Template item3 = new Template();
		item3.id = 30;
		item3.name = "Big day";
		item3.image = renderClockImage(30);
		results.add(item3);

		// Add the 'All Small Clock' item
		Template item4 = new Template();
		item4.id = 40;
		item4.name = "All small";
		item4.image = renderClockImage(40);
		results.add(item4);

		// Add the 'Time and Dayname Clock' item
		Template item5 = new Template();
		item5.id = 100;
		item5.name = "Tima and DayName";
		item5.image = renderClockImage(100);
		results.add(item5);

		// Add the 'Time and Dayname 2 Clock' item
		Template item6 = new Template();
		item6.id = 110;
		item6.name = "Time and DayName 2";
		item6.image = renderClockImage(110);
		results.add(item6);

		// Add the 'BigTime Clock' item
		Template item7 = new Template();
		item7.id = 200;
		item7.name = "Big Time";
		item7.image = renderClockImage(200);
		results.add(item7);

		return results;
	}

	private Bitmap renderClockImage(int templateId)
	{
		// A fresh ClockApplication is created for each preview, and getClock is called before any
		// of its getters are read.
		ClockApplication clock = new ClockApplication();
		clock.getClock();

		GenerateClockImage clockImage = new GenerateClockImage();
		clockImage.setTimeValues(PREVIEW_TEXT_COLOR, PREVIEW_TEXT_ALPHA);
		clockImage.setDayNameValues(PREVIEW_TEXT_COLOR, PREVIEW_TEXT_ALPHA);
		clockImage.setDayValues(PREVIEW_TEXT_COLOR, PREVIEW_TEXT_ALPHA);
		clockImage.setMonthValues(PREVIEW_TEXT_COLOR, PREVIEW_TEXT_ALPHA);
		clockImage.setYearValues(PREVIEW_TEXT_COLOR, PREVIEW_TEXT_ALPHA);
		clockImage.set24HourFormat(PREVIEW_IS_24_HOUR_FORMAT);
		clockImage.setTemplate(templateId);

		return clockImage.generateImage(clock.getTime(PREVIEW_IS_24_HOUR_FORMAT), clock.getDayTime(),
				clock.getDayOfWeek(), clock.getDay(), clock.getMonth(), clock.getYear());
	}
}
