/*
 * Shows one button that sends a view intent for the Quasara package's store page to whichever app
 * handles market links. It never sets a result, so MainActivity gets RESULT_CANCELED when the user
 * leaves.
 */
package com.quasara.createtech2013.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Offers the Quasara app, which MainActivity opens while that package is missing. Leaving it
 * returns to MainActivity, which checks the install again.
 */
public class QuasaraActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quasara);
		findViewById(R.id.quasara_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=com.quasara.android")));
					}
				});
	}
}
