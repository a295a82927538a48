package com.prinolio.typoclock.templates;

import android.graphics.Bitmap;

/**
 * One clock layout as listed by TemplateListActivity: its id, its name and a preview.
 */
public class Template
{
	public int id;
	public String name;
	public Bitmap image;
}
