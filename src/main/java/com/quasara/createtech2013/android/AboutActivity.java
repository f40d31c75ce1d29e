/*
 * Fills the about screen's two text views once, at creation, from the event data the application
 * object already holds.
 */
package com.quasara.createtech2013.android;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.quasara.createtech2013.android.entities.CreateTech;

/**
 * The "Sobre" screen: the app's name and the loaded event's title and subtitle.
 */
public class AboutActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// The data must already be set by the loading screen; this screen never loads it itself.
		CreateTech data = CreateTechApplication.getInstance().getData();
		((TextView) findViewById(R.id.about_titulo)).setText(data.getTitulo());
		((TextView) findViewById(R.id.about_subtitulo)).setText(data.getSubtitulo());
	}
}
