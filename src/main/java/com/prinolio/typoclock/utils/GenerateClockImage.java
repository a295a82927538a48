/*
 * Renders the clock's date and time strings as text onto an off-screen bitmap in one of several
 * fixed layouts. A constructor allocates the bitmap, a Canvas over it and one Paint, all reused
 * for the life of the object. Callers set colours, alphas, the 12/24-hour flag and the layout code
 * through the setters, then call generateImage with preformatted strings. generateImage stores the
 * strings, dispatches to the matching template method, which draws each element with the shared
 * Paint, and returns that same bitmap. The setters only store values, so they take effect on the
 * next generateImage call.
 */
package com.prinolio.typoclock.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class GenerateClockImage {

    /**
     * Allocated once per instance in createBitmap. Every template draws into it and returns this
     * same object, so callers receive the same Bitmap from each generateImage call.
     */
    private Bitmap bmp;
    private Canvas myCanvas;
    private Paint paint;

    private int width;
    private int height;
    /**
     * Multiplier for every text size and coordinate in the templates. It is private, starts at 1
     * and nothing in this class assigns it again, so the layouts use their literal values. Those
     * values fit the default 380 by 190 size: centred text sits at x = 190, half of 380, and the
     * lowest baseline used is 179.
     */
    private int scale = 1;

    /**
     * Layout code read by generateImage. The codes 0, 10, 20, 30, 40, 100, 110 and 200 select a
     * template, and any other value falls back to template 0. Both constructors start it at 0.
     */
    private int prefWidgetTemplate;

    /**
     * Colours are full ARGB ints passed to Paint.setColor, and each element's alpha (0 to 255)
     * then replaces the colour's own alpha unless the global alpha is in force. All default to 0
     * until their setter is called.
     */
    private int prefWidgetTimeColor;
    private int prefWidgetTimeAlpha;

    private int prefWidgetDayColor;
    private int prefWidgetDayAlpha;

    private int prefWidgetDayNameColor;
    private int prefWidgetDayNameAlpha;

    private int prefWidgetMonthColor;
    private int prefWidgetMonthAlpha;

    private int prefWidgetYearColor;
    private int prefWidgetYearAlpha;

    /**
     * When false, each template also draws the AM/PM string passed to generateImage. The time
     * string itself is drawn as given, so the caller must pass the matching 12- or 24-hour text.
     */
    private boolean prefWidgetIs24HourFormat;

    /**
     * True selects per-element alpha in setAlpha, and false makes every element use
     * prefWidgetTextAlpha instead. The constructors set it true, and only setGlobalTextAlphaValues
     * can set it false, always together with prefWidgetTextAlpha, so the global value is read only
     * after it has been assigned.
     */
    private boolean prefWidgetIsCustomAlphaEnabled;
    private int prefWidgetTextAlpha;

    /**
     * Copies of the latest generateImage arguments, read by the template methods. Most templates
     * call toUpperCase on cDayOfWeek and cMonth, so a null there throws NullPointerException.
     */
    private String cTime;
    private String cDayTime;
    private String cDayOfWeek;
    private String cDay;
    private String cMonth;
    private String cYear;

    /**
     * Default size of 380 by 190 pixels, which matches the fixed coordinates used by the
     * templates. The fields must be assigned before createBitmap runs, because it reads width and
     * height.
     */
    public GenerateClockImage() {
        // inizializzo variabili
        this.width = 380;
        this.height = 190;
        prefWidgetTemplate = 0;
        prefWidgetIsCustomAlphaEnabled = true;

        // richiamo metodo per creare bitmap
        createBitmap();
    }

    /**
     * A custom size changes only the bitmap dimensions, while the template coordinates and text
     * sizes stay fixed, so text placed past the right or bottom edge is cut off.
     * Bitmap.createBitmap throws IllegalArgumentException if w or h is zero or negative.
     */
    public GenerateClockImage(int w, int h) {
        // aggiorno variabili
        this.width = w;
        this.height = h;
        prefWidgetTemplate = 0;
        prefWidgetIsCustomAlphaEnabled = true;

        // richiamo metodo per creare bitmap
        createBitmap();
    }

    /**
     * Builds the drawing surface shared by all templates. ARGB_4444 stores 4 bits per channel, so
     * alpha has only 16 effective levels. The Paint starts without flags, and each template sets
     * antialiasing and the other options itself.
     */
    private void createBitmap() {
        // creo immagine di base
        bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        // inizializzo l'immagine in un canvas
        myCanvas = new Canvas(bmp);

        // inizializzo il paint
        paint = new Paint();
    }

    /**
     * Stores the strings in fields instead of passing them as arguments, then picks the template.
     * Nothing is formatted here: each string is drawn as given, some upper-cased, and dayTime is
     * drawn only in 12-hour mode.
     */
    public Bitmap generateImage(String time, String dayTime, String dayOfWeek, String day, String month, String year) {

        // inizializzo variabili interne
        cTime = time;
        cDayTime = dayTime;
        cDayOfWeek = dayOfWeek;
        cDay = day;
        cMonth = month;
        cYear = year;

        // richiamo il template scelto dall'utente
        Bitmap output;

        // Only these exact codes match. For example, setTemplate(15) reaches default and draws
        // template 0, the same as setTemplate(0).
        switch (prefWidgetTemplate) {
            case 0:
                output = Template_0();
                break;
            case 10:
                output = Template_10();
                break;
            case 20:
                output = Template_20();
                break;
            case 30:
                output = Template_30();
                break;
            case 40:
                output = Template_40();
                break;
            case 100:
                output = Template_100();
                break;
            case 110:
                output = Template_110();
                break;
            case 200:
                output = Template_200();
                break;
            default:
                output = Template_0();
                break;
        }

        // return bitmap
        return output;
    }

    // default template
    private Bitmap Template_0() {
        // Template 0 draws all six strings. Antialiasing, subpixel text and fill style are set
        // here and stay on the shared Paint for the later elements and later calls.
        setColor(prefWidgetTimeColor, paint);
        setAlpha(prefWidgetTimeAlpha, paint);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(110 * scale);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.CENTER);
        myCanvas.drawText(cTime, 190 * scale, 98 * scale, paint);

        // The AM/PM text keeps the time's colour, alpha and CENTER alignment, since only its size
        // and bold are changed. Its baseline at y = 74 is 24 pixels above the time's baseline at
        // 98, and both are centred on x = 190.
        if(!prefWidgetIs24HourFormat) {
            paint.setTextSize(16 * scale);
            paint.setFakeBoldText(false);
            myCanvas.drawText(cDayTime, 190 * scale, 74 * scale, paint);
        }

        // draw the day name
        setColor(prefWidgetDayNameColor, paint);
        // setAlpha must follow setColor because Paint.setColor replaces the alpha channel as well.
        // Reversing the two calls would lose the chosen alpha in favour of the colour's own.
        setAlpha(prefWidgetDayNameAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(22 * scale);
        // With right alignment the day name ends at x = 175, and the day starts at x = 180, so the
        // two meet across a 5-pixel gap.
        myCanvas.drawText(cDayOfWeek, 175 * scale, 125 * scale, paint);

        // draw the day
        setColor(prefWidgetDayColor, paint);
        setAlpha(prefWidgetDayAlpha, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(57 * scale);
        paint.setFakeBoldText(true);
        myCanvas.drawText(cDay, 180 * scale, 148 * scale, paint);

        // draw the year
        setColor(prefWidgetYearColor, paint);
        setAlpha(prefWidgetYearAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(29 * scale);
        // Year and month share the left edge x = 246, stacked with baselines 128 and 147.
        myCanvas.drawText(cYear, 246 * scale, 128 * scale, paint);

        // draw the month
        setColor(prefWidgetMonthColor, paint);
        setAlpha(prefWidgetMonthAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(16 * scale);
        myCanvas.drawText(cMonth, 246 * scale, 147 * scale, paint);

        return bmp;
    }

    /**
     * Template 10 follows template 0's arrangement but draws the time bold, upper-cases the day
     * name and month, and uses slightly different sizes and positions.
     */
    private Bitmap Template_10() {

        // draw the current time
        setColor(prefWidgetTimeColor, paint);
        setAlpha(prefWidgetTimeAlpha, paint);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(true);
        paint.setTextSize(110 * scale);
        paint.setTextAlign(Paint.Align.CENTER);
        myCanvas.drawText(cTime, 190 * scale, 98 * scale, paint);

        if (!prefWidgetIs24HourFormat) {
            paint.setFakeBoldText(false);
            paint.setTextSize(16 * scale);
            myCanvas.drawText(cDayTime, 190 * scale, 74 * scale, paint);
        }

        // draw the day name
        setColor(prefWidgetDayNameColor, paint);
        setAlpha(prefWidgetDayNameAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(20 * scale);
        // toUpperCase() with no argument uses the default locale for the case mapping.
        myCanvas.drawText(cDayOfWeek.toUpperCase(), 175 * scale, 120 * scale, paint);

        // draw the day
        setColor(prefWidgetDayColor, paint);
        setAlpha(prefWidgetDayAlpha, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(57 * scale);
        paint.setFakeBoldText(true);
        myCanvas.drawText(cDay, 180 * scale, 148 * scale, paint);

        // draw the year
        setColor(prefWidgetYearColor, paint);
        setAlpha(prefWidgetYearAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(35 * scale);
        myCanvas.drawText(cYear, 245 * scale, 130 * scale, paint);

        // draw the month
        setColor(prefWidgetMonthColor, paint);
        setAlpha(prefWidgetMonthAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(17 * scale);
        myCanvas.drawText(cMonth.toUpperCase(), 245 * scale, 150 * scale, paint);
        return bmp;
    }

    /**
     * Template 20 left-aligns everything from x = 55 or x = 140: the time at the top, then the
     * month, then the day number with the day name and year beside it.
     */
    private Bitmap Template_20() {

        // draw the current time
        setColor(prefWidgetTimeColor, paint);
        setAlpha(prefWidgetTimeAlpha, paint);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(true);
        paint.setTextSize(100 * scale);
        paint.setTextAlign(Paint.Align.LEFT);
        myCanvas.drawText(cTime, 55 * scale, 80 * scale, paint);

        if (!prefWidgetIs24HourFormat) {
            paint.setFakeBoldText(false);
            paint.setTextSize(16 * scale);
            // Alignment is still LEFT from the time, so the AM/PM starts at x = 166 with its
            // baseline 21 pixels above the time's.
            myCanvas.drawText(cDayTime, 166 * scale, 59 * scale, paint);
        }

        // draw the day name
        setColor(prefWidgetDayNameColor, paint);
        setAlpha(prefWidgetDayNameAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(26 * scale);
        myCanvas.drawText(cDayOfWeek.toUpperCase(), 140 * scale, 140 * scale, paint);

        // draw the day
        setColor(prefWidgetDayColor, paint);
        setAlpha(prefWidgetDayAlpha, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(75 * scale);
        paint.setFakeBoldText(true);
        myCanvas.drawText(cDay, 55 * scale, 177 * scale, paint);

        // draw the year
        setColor(prefWidgetYearColor, paint);
        setAlpha(prefWidgetYearAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(45 * scale);
        myCanvas.drawText(cYear, 140 * scale, 179 * scale, paint);

        // draw the month
        setColor(prefWidgetMonthColor, paint);
        setAlpha(prefWidgetMonthAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(36 * scale);
        myCanvas.drawText(cMonth.toUpperCase(), 55 * scale, 115 * scale, paint);

        return bmp;
    }

    /**
     * Template 30 puts a large day number (size 125) on the left with the month under it, and a
     * smaller time, day name and year in a column starting at x = 195.
     */
    private Bitmap Template_30() {

        // draw the current time
        setColor(prefWidgetTimeColor, paint);
        setAlpha(prefWidgetTimeAlpha, paint);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(true);
        paint.setTextSize(50 * scale);
        paint.setTextAlign(Paint.Align.LEFT);
        myCanvas.drawText(cTime, 195 * scale, 70 * scale, paint);

        if (!prefWidgetIs24HourFormat) {
            paint.setFakeBoldText(false);
            paint.setTextSize(13 * scale);
            // Left-aligned at x = 320 on the time's row, with its baseline 25 pixels above the
            // time's baseline at 70.
            myCanvas.drawText(cDayTime, 320 * scale, 45 * scale, paint);
        }

        // draw the day name
        setColor(prefWidgetDayNameColor, paint);
        setAlpha(prefWidgetDayNameAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(18 * scale);
        myCanvas.drawText(cDayOfWeek.toUpperCase(), 195 * scale, 90 * scale, paint);

        // draw the day
        setColor(prefWidgetDayColor, paint);
        setAlpha(prefWidgetDayAlpha, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(125 * scale);
        paint.setFakeBoldText(true);
        myCanvas.drawText(cDay, 55 * scale, 120 * scale, paint);

        // draw the year
        setColor(prefWidgetYearColor, paint);
        setAlpha(prefWidgetYearAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(35 * scale);
        myCanvas.drawText(cYear, 195 * scale, 121 * scale, paint);

        // draw the month
        setColor(prefWidgetMonthColor, paint);
        setAlpha(prefWidgetMonthAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(40 * scale);
        myCanvas.drawText(cMonth.toUpperCase(), 55 * scale, 161 * scale, paint);
        return bmp;
    }

    /**
     * Template 40 centres the time and the year on x = 190 and builds a middle row at baseline 130
     * around that point.
     */
    private Bitmap Template_40() {

        // draw the current time
        setColor(prefWidgetTimeColor, paint);
        setAlpha(prefWidgetTimeAlpha, paint);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(true);
        paint.setTextSize(100 * scale);
        paint.setTextAlign(Paint.Align.CENTER);
        myCanvas.drawText(cTime, 190 * scale, 110 * scale, paint);

        if (!prefWidgetIs24HourFormat) {
            paint.setFakeBoldText(false);
            paint.setTextSize(13 * scale);
            paint.setTextAlign(Paint.Align.CENTER);
            myCanvas.drawText(cDayTime, 190 * scale, 87 * scale, paint);
        }

        // draw the day name
        setColor(prefWidgetDayNameColor, paint);
        setAlpha(prefWidgetDayNameAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(18 * scale);
        // The day name ends at x = 178, the day is centred at 190 and the month starts at 202, so
        // the three form one row with the day in the middle and each neighbour 12 pixels from the
        // centre.
        myCanvas.drawText(cDayOfWeek.toUpperCase(), 178 * scale, 130 * scale, paint);

        // draw the day
        setColor(prefWidgetDayColor, paint);
        setAlpha(prefWidgetDayAlpha, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * scale);
        paint.setFakeBoldText(true);
        myCanvas.drawText(cDay, 190 * scale, 130 * scale, paint);

        // draw the year
        setColor(prefWidgetYearColor, paint);
        setAlpha(prefWidgetYearAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(38 * scale);
        myCanvas.drawText(cYear, 190 * scale, 163 * scale, paint);

        // draw the month
        setColor(prefWidgetMonthColor, paint);
        setAlpha(prefWidgetMonthAlpha, paint);
        paint.setFakeBoldText(false);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(18 * scale);
        myCanvas.drawText(cMonth.toUpperCase(), 202 * scale, 130 * scale, paint);

        return bmp;
    }

    /**
     * Template 100 draws only the time, the AM/PM marker and the day name. The day, month and year
     * strings are stored but not drawn.
     */
    private Bitmap Template_100() {

        // draw the current time
        setColor(prefWidgetTimeColor, paint);
        setAlpha(prefWidgetTimeAlpha, paint);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(true);
        paint.setTextSize(110 * scale);
        paint.setTextAlign(Paint.Align.LEFT);
        myCanvas.drawText(cTime, 55 * scale, 115 * scale, paint);

        if (!prefWidgetIs24HourFormat) {
            paint.setTextSize(16 * scale);
            paint.setFakeBoldText(false);
            // Alignment and colour carry over from the time, so the marker is left-aligned at x =
            // 179 and drawn in the time's colour.
            myCanvas.drawText(cDayTime, 179 * scale, 92 * scale, paint);
        }

        // draw the day name
        setColor(prefWidgetDayNameColor, paint);
        setAlpha(prefWidgetDayNameAlpha, paint);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(40 * scale);
        myCanvas.drawText(cDayOfWeek.toUpperCase(), 55 * scale, 152 * scale, paint);

        return bmp;
    }

    /**
     * Template 110 draws the time, AM/PM, day name, day and month, but no year.
     */
    private Bitmap Template_110() {

        // draw the current time
        setColor(prefWidgetTimeColor, paint);
        setAlpha(prefWidgetTimeAlpha, paint);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(true);
        paint.setTextSize(110 * scale);
        paint.setTextAlign(Paint.Align.LEFT);
        myCanvas.drawText(cTime, 55 * scale, 95 * scale, paint);

        if (!prefWidgetIs24HourFormat) {
            paint.setTextSize(16 * scale);
            // Fake bold is not reset here, so the AM/PM marker is drawn bold like the time.
            myCanvas.drawText(cDayTime, 179 * scale, 72 * scale, paint);
        }

        // draw the day name
        setColor(prefWidgetDayNameColor, paint);
        setAlpha(prefWidgetDayNameAlpha, paint);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(40 * scale);
        myCanvas.drawText(cDayOfWeek.toUpperCase(), 55 * scale, 132 * scale, paint);

        // draw the day
        setColor(prefWidgetDayColor, paint);
        setAlpha(prefWidgetDayAlpha, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(20 * scale);
        paint.setFakeBoldText(true);
        myCanvas.drawText(cDay, 55 * scale, 155 * scale, paint);

        // draw the month
        setColor(prefWidgetMonthColor, paint);
        setAlpha(prefWidgetMonthAlpha, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(20 * scale);
        paint.setFakeBoldText(false);
        // The day starts at x = 55 and the month at x = 80 on the same baseline 155, both at size
        // 20, so the day text has 25 pixels before the month begins.
        myCanvas.drawText(cMonth.toUpperCase(), 80 * scale, 155 * scale, paint);

        return bmp;
    }

    /**
     * Template 200 draws only the time, at the largest size (130) and centred on x = 190, plus the
     * AM/PM marker in 12-hour mode.
     */
    private Bitmap Template_200() {

        // draw the current time
        setColor(prefWidgetTimeColor, paint);
        setAlpha(prefWidgetTimeAlpha, paint);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(130 * scale);
        myCanvas.drawText(cTime, 190 * scale, 140 * scale, paint);

        if (!prefWidgetIs24HourFormat) {
            paint.setTextSize(20 * scale);
            paint.setFakeBoldText(false);
            // Centred above the time, with baseline 113 against the time's 140.
            myCanvas.drawText(cDayTime, 190 * scale, 113 * scale, paint);
        }

        return bmp;
    }

    // Setter for template
    public void setTemplate(int template) {
        // The value is only stored. An unknown code is not rejected here; generateImage falls back
        // to template 0 for it.
        prefWidgetTemplate = template;
    }

    /**
     * Chooses the alpha for the next element. For example, after setGlobalTextAlphaValues(false,
     * 128) every element is drawn at alpha 128 whatever its own alpha, while with true an element
     * set through setTimeValues(color, 200) is drawn at 200.
     */
    private void setAlpha(int alpha, Paint p) {

        // nel caso in cui il custom alpha sia NON abilitato
        if(!prefWidgetIsCustomAlphaEnabled) {
            p.setAlpha(prefWidgetTextAlpha);

        // altrimenti
        } else {
            p.setAlpha(alpha);
        }
    }

    /**
     * Every template calls this first and setAlpha second, so the colour's own alpha is always
     * overwritten.
     */
    private void setColor(int color, Paint p) {
        p.setColor(color);
    }

    // Set the value for Time
    public void setTimeValues(int color, int alpha) {
        // Every template reads these when it draws the time and, in 12-hour mode, the AM/PM
        // marker.
        prefWidgetTimeColor = color;
        prefWidgetTimeAlpha = alpha;
    }

    // Set the value for Year
    public void setYearValues(int color, int alpha) {
        prefWidgetYearColor = color;
        prefWidgetYearAlpha = alpha;
    }

    // Set the value for Month
    public void setMonthValues(int color, int alpha) {
        prefWidgetMonthColor = color;
        prefWidgetMonthAlpha = alpha;
    }

    // Set the value for Day
    public void setDayValues(int color, int alpha) {
        prefWidgetDayColor = color;
        prefWidgetDayAlpha = alpha;
    }

    // Set the value for Day Name
    public void setDayNameValues(int color, int alpha) {
        prefWidgetDayNameColor = color;
        prefWidgetDayNameAlpha = alpha;
    }

    // Set the value for is24HourFormat
    public void set24HourFormat(boolean is24h) {
        // Controls only whether the AM/PM text is drawn. It does not change the time string, which
        // the caller formats.
        prefWidgetIs24HourFormat = is24h;
    }

    // Set the value for the alpha values
    public void setGlobalTextAlphaValues(Boolean isAlphaEnabled, int prefTextAlpha) {
        // The flag is a boxed Boolean assigned to a primitive field, so passing null throws
        // NullPointerException on unboxing. Passing true switches back to per-element alphas, and
        // the global value stays stored.
        prefWidgetIsCustomAlphaEnabled = isAlphaEnabled;
        prefWidgetTextAlpha = prefTextAlpha;
    }
}
