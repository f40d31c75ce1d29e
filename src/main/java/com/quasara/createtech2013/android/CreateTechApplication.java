/*
 * Keeps a process-wide reference to the running Application, set in onCreate, so any screen can
 * reach the shared event data without a Context; that data stays null until setData is called.
 */
package com.quasara.createtech2013.android;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.quasara.createtech2013.android.entities.CreateTech;

/**
 * Holds the data that LoadingActivity loads for the other screens to read.
 */
public class CreateTechApplication extends Application {
	private static CreateTechApplication sInstance;
	private CreateTech mData;

	public static CreateTechApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Android creates the Application before any activity, so getInstance is already set when
		// a screen's onCreate runs.
		sInstance = this;
	}

	public CreateTech getData() {
		return mData;
	}

	public void setData(CreateTech data) {
		mData = data;
	}

	public Toast getToast(Context context, String text, int duration) {
		return Toast.makeText(context, text, duration);
	}
}
