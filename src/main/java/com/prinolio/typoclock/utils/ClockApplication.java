package com.prinolio.typoclock.utils;

import android.app.Application;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the date and time strings from the last getClock call; every getter returns null until
 * getClock has run once.
 */
public class ClockApplication extends Application {

    private static final String TAG = ClockApplication.class.getSimpleName();


    // variabili private per formattare orario
    private String time24;
    private CharSequence timeSeconds;
    private String time12;

    // variabili private per formattare data
    private CharSequence  day;
    private CharSequence  year;
    private CharSequence  month;
    private CharSequence  dayOfWeek;

    // variabili private per il pm e am
    private int dayTime;

    public void getClock () {

        // Generate Time
        final Calendar c = Calendar.getInstance();
        // One instant feeds every field, so the time, AM/PM and date always agree, even across a
        // minute or midnight boundary.
        long orario = c.getTimeInMillis();

        SimpleDateFormat s24 = new SimpleDateFormat("HH:mm");
        time24 = s24.format(new Date(orario));

        // "hh" is the 12-hour clock with a leading zero, so 13:05 becomes "01:05"; the AM/PM
        // marker comes from getDayTime.
        SimpleDateFormat s12 = new SimpleDateFormat("hh:mm");
        time12 = s12.format(new Date(orario));

        // Get dayTime
        dayTime = c.get(Calendar.AM_PM);

        // Get timeSeconds
        timeSeconds = DateFormat.format("ss", orario);

        // Get day
        day = DateFormat.format("dd", orario);

        // Get dayOfWeek
        dayOfWeek = DateFormat.format("EEEE", orario);

        // Get month
        month = DateFormat.format("MMMM", orario);

        // Get year
        year = DateFormat.format("yyyy", orario);
    }

    // Getter for time
    public String getTime(boolean is24Hour) {
        String formattedTime;

        if(is24Hour) {
            formattedTime = time24;
        } else {
            formattedTime = time12;
        }

        return formattedTime;
    }

    // Getter for dayTime
    public String getDayTime() {
        String formattedDayTime;

        if(dayTime == Calendar.PM) {
            formattedDayTime = "PM";
        } else {
            formattedDayTime = "AM";
        }

        return formattedDayTime;
    }

    // Getter for timeSeconds
    public String getTimeSeconds() {
        return (String) timeSeconds;
    }

    // Getter for day
    public String getDay() {
        return (String) day;
    }

    // Getter for day of week
    public String getDayOfWeek() {
        return (String) dayOfWeek;
    }

    // Getter for month
    public String getMonth() {
        return (String) month;
    }

    // Getter for year
    public String getYear() {
        return (String) year;
    }
}
