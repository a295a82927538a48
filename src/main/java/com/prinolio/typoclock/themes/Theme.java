/*
 * Holds one color scheme for the clock widget and renders a preview of it. For each of time, day
 * name, day, month and year it keeps a color and a percent alpha string, plus a template id and an
 * hour format. getPreview converts each alpha with alphaStringToInt, hands everything to
 * GenerateClockImage and draws the values read from this instance's ClockApplication.
 */
package com.prinolio.typoclock.themes;

import android.graphics.Bitmap;

import com.prinolio.typoclock.utils.ClockApplication;
import com.prinolio.typoclock.utils.GenerateClockImage;

public class Theme
{

	public int TimeColor = 255;
	public int DayNameColor = 255;
	public int DayColor = 255;
	public int MonthColor = 255;
	public int YearColor = 255;
	/**
	 * Alphas are percent strings in steps of ten, the only form alphaStringToInt maps
	 * individually.
	 */
	public String TimeAlpha = "100";
	public String DayNameAlpha = "100";
	public String DayAlpha = "100";
	public String MonthAlpha = "100";
	public String YearAlpha = "100";
	public int Template = 0;
	public boolean is24HourFormat = false;
	private ClockApplication clock = new ClockApplication();

	public Bitmap getPreview()
	{
		clock.getClock();

		GenerateClockImage clockImage = new GenerateClockImage();
		clockImage.setTimeValues(TimeColor, alphaStringToInt(TimeAlpha));
		clockImage.setDayNameValues(DayNameColor, alphaStringToInt(DayNameAlpha));
		clockImage.setDayValues(DayColor, alphaStringToInt(DayAlpha));
		clockImage.setMonthValues(MonthColor, alphaStringToInt(MonthAlpha));
		clockImage.setYearValues(YearColor, alphaStringToInt(YearAlpha));
		clockImage.set24HourFormat(is24HourFormat);
		clockImage.setTemplate(Template);

		return clockImage.generateImage(clock.getTime(is24HourFormat), clock.getDayTime(),
				clock.getDayOfWeek(), clock.getDay(),
				clock.getMonth(), clock.getYear());
	}

	public static int alphaStringToInt(String value)
	{
		int alpha_int;

		// Maps "0" to "100" onto 1 to 255; for example "40" gives 100. "0" yields 1, not 0, and
		// any other string falls back to 255. A null value throws from equals.
		if (value.equals("0"))
			alpha_int = 1;
		else if (value.equals("10"))
			alpha_int = 25;
		else if (value.equals("20"))
			alpha_int = 50;
		else if (value.equals("30"))
			alpha_int = 80;
		else if (value.equals("40"))
			alpha_int = 100;
		else if (value.equals("50"))
			alpha_int = 130;
		else if (value.equals("60"))
			alpha_int = 155;
		else if (value.equals("70"))
			alpha_int = 180;
		else if (value.equals("80"))
			alpha_int = 205;
		else if (value.equals("90"))
			alpha_int = 230;
		else if (value.equals("100"))
			alpha_int = 255;
		else
			alpha_int = 255;

		return alpha_int;
	}

}
