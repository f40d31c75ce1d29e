/*
 * Shows the main screen only while the application singleton holds loaded data: onCreate adds a
 * MainFragment on a fresh start, and onResume sends the user back to LoadingActivity whenever that
 * data is null. The action bar is built from the same data, with Facebook and Google+ links plus
 * an overflow submenu for about, website, sharing, rating, feedback and the Quasara app.
 * appInstalledOrNot checks for a package through PackageManager. That check decides whether
 * QuasaraActivity is launched at startup and whether the Quasara item stays visible, and
 * onActivityResult runs it again when request code 2 returns. Back must be pressed twice within
 * four seconds to close.
 */
package com.quasara.createtech2013.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.quasara.createtech2013.android.fragments.MainFragment;

public class MainActivity extends SherlockFragmentActivity {
	/**
	 * The "Quasara - Android" submenu item, null until onCreateOptionsMenu runs; onActivityResult
	 * skips it while it is null.
	 */
	private MenuItem mMenuItem;
	/**
	 * Holds this activity so the anonymous click listeners can build intents with it.
	 */
	private Context mContext;
	/**
	 * Time in milliseconds of the last back press that showed the toast; starting at 0 makes the
	 * first press always show it.
	 */
	private long mTimeout = 0;
	/**
	 * The toast from the first back press, kept so the second press can cancel it.
	 */
	private Toast mMessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setting up the ActionBar
		// Getting ActionBarSherlock
		getSupportActionBar().show();
		// Show or hide the application title
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Show back on the top left corner
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Setting the icon as active or clickable
		getSupportActionBar().setHomeButtonEnabled(true);
		// Main essential part of the application, which has already most of the common elements of this Activity
		setContentView(R.layout.activity_main);
		mContext = this;
		// After recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy; with null data nothing is added and onResume redirects.
		if (savedInstanceState == null && CreateTechApplication.getInstance().getData() != null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_container, MainFragment.newInstance()).commit();
		}
		// Offers the Quasara app when that package is missing. Request code 2 is handled in
		// onActivityResult.
		if (!appInstalledOrNot("com.quasara.android")) {
			startActivityForResult(new Intent(mContext, QuasaraActivity.class), 2);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, so it never stays up without
		// data; LoadingActivity loads it again and starts this activity once that succeeds.
		if (CreateTechApplication.getInstance().getData() == null) {
			Intent i = new Intent(this, LoadingActivity.class);
			// Data not loaded yet: go back to the loading screen without animation
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			// The transition override is set both before and after startActivity so no animation
			// plays, and finish removes this screen from the stack.
			overridePendingTransition(0, 0);
			startActivity(i);
			overridePendingTransition(0, 0);
			finish();
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, leaving the flag
	 * false; any normal return sets it true. The returned info itself is unused.
	 */
	private boolean appInstalledOrNot(String packageName) {
		PackageManager packageManager = getPackageManager();
		boolean app_installed = false;
		try {
			packageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return app_installed;
	}

	@Override
	public void onBackPressed() {
		// We need to press the back button twice to exit this activity
		if (mTimeout < (System.currentTimeMillis() - 4000)) {
			mMessage = CreateTechApplication
					.getInstance()
					.getToast(mContext, getString(R.string.repeat_quit),
							Toast.LENGTH_SHORT);
			mMessage.show();
			mTimeout = System.currentTimeMillis();
		} else {
			// Second press: close the application
			if (mMessage != null) {
				mMessage.cancel();
			}
			overridePendingTransition(0, 0);
			finish();
			super.onBackPressed();
		}
	}

	/**
	 * The social items are added only for non-empty links, and each listener reads its link again
	 * at click time. Every listener returns false, so the click is not reported as consumed.
	 */
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		//Facebook
		if (!CreateTechApplication.getInstance().getData().getLink_facebook()
				.equals("")) {
			menu.add("Facebook")
					.setIcon(R.drawable.facebook)
					.setOnMenuItemClickListener(
							new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {

								@Override
								public boolean onMenuItemClick(
										com.actionbarsherlock.view.MenuItem item) {
									String url = CreateTechApplication.getInstance().getData().getLink_facebook();
									Intent intent = new Intent(
											Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(intent);
									return false;
								}
							}).setShowAsAction(
							com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		//Google Plus
		if (!CreateTechApplication.getInstance().getData().getLink_google()
				.equals("")) {
			menu.add("Google+")
					.setIcon(R.drawable.google)
					.setOnMenuItemClickListener(
							new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {

								@Override
								public boolean onMenuItemClick(
										com.actionbarsherlock.view.MenuItem item) {
									String url = CreateTechApplication.getInstance().getData().getLink_google();
									Intent intent = new Intent(
											Intent.ACTION_VIEW, Uri.parse(url));
									startActivity(intent);
									return false;
								}
							}).setShowAsAction(
							com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		//Menu
		com.actionbarsherlock.view.SubMenu subMenu = menu.addSubMenu("Menu");
		// Items get indexes in the order they are added, 0 for "Sobre" through 5 for "Quasara -
		// Android"; the getItem(5) lookup below depends on this order, so inserting or moving an
		// item changes which one is hidden.
		subMenu.add("Sobre")
				.setIcon(R.drawable.ic_menu_about)
				.setOnMenuItemClickListener(
						new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(
									com.actionbarsherlock.view.MenuItem item) {
								// CLEAR_TOP with SINGLE_TOP brings an existing AboutActivity
								// forward instead of stacking another; this activity is not
								// finished, so back returns here.
								Intent i = new Intent(mContext,
										AboutActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

								overridePendingTransition(0, 0);
								startActivity(i);
								return false;
							}
						}).setShowAsAction(
						com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		subMenu.add("Ver no site")
				.setIcon(R.drawable.ic_menu_website)
				.setOnMenuItemClickListener(
						new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(
									com.actionbarsherlock.view.MenuItem item) {
								String url = CreateTechApplication.getInstance().getData().getLink_principal();
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse(url));
								startActivity(intent);
								return false;
							}
						}).setShowAsAction(
						com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		subMenu.add("Partilhar aplicação")
				.setIcon(R.drawable.ic_menu_share)
				.setOnMenuItemClickListener(
						new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(
									com.actionbarsherlock.view.MenuItem item) {
								Intent share = new Intent(
										android.content.Intent.ACTION_SEND);
								// Shared as plain text through a chooser, so the user picks the
								// receiving app on every share.
								share.setType("text/plain");
								share.putExtra(
										android.content.Intent.EXTRA_TITLE,
										"CreateTech 2013 - Android");
								share.putExtra(
										android.content.Intent.EXTRA_TEXT,
										"<a href=\"https://play.google.com/store/apps/details?id=com.quasara.createtech2013.android\">Experimente já a aplicação CreateTech 2013 para Android</a>");
								share.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										"CreateTech 2013 - Android");
								startActivity(Intent.createChooser(share,
										"Partilhar aplicação via..."));
								return false;
							}
						}).setShowAsAction(
						com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		subMenu.add("Comentar no GPlay")
				.setIcon(R.drawable.ic_menu_rating)
				.setOnMenuItemClickListener(
						new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(
									com.actionbarsherlock.view.MenuItem item) {
								// The market scheme opens this package's store listing in the
								// installed store app.
								Intent intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id=com.quasara.createtech2013.android"));
								startActivity(intent);
								return false;
							}
						}).setShowAsAction(
						com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		subMenu.add("Sugestões/Bugs")
				.setIcon(R.drawable.ic_menu_chat)
				.setOnMenuItemClickListener(
						new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(
									com.actionbarsherlock.view.MenuItem item) {
								final Intent intent = new Intent(
										Intent.ACTION_SEND);
								// The rfc822 type narrows the chooser to mail apps; EXTRA_EMAIL
								// takes an array of recipient addresses.
								intent.setType("message/rfc822");
								intent.putExtra(Intent.EXTRA_EMAIL,
										new String[] { "contact@mail.example",
												"developer@mail.example" });
								intent.putExtra(Intent.EXTRA_SUBJECT,
										"[CreateTech 2013 - Android] - Erro/sugestão para a aplicação");
								intent.putExtra(Intent.EXTRA_TEXT,
										"\n\n" + "Enviado via [CreateTech 2013 - Android]");
								startActivity(Intent.createChooser(intent,
										"Reportar erro via..."));
								return false;
							}
						}).setShowAsAction(
						com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		subMenu.add("Quasara - Android")
				.setIcon(R.drawable.ic_empty)
				.setOnMenuItemClickListener(
						new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(
									com.actionbarsherlock.view.MenuItem item) {
								// Uses the same request code 2 as the launch in onCreate, so
								// onActivityResult handles both returns the same way.
								startActivityForResult(new Intent(mContext,
										QuasaraActivity.class),2);
								return false;
							}
						}).setShowAsAction(
						com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);

		// getItem on a submenu returns the item that opens it; giving it the overflow icon and
		// SHOW_AS_ACTION_ALWAYS shows the whole submenu as a single button in the bar.
		com.actionbarsherlock.view.MenuItem subMenuItem = subMenu
				.getItem();
		subMenuItem
				.setIcon(R.drawable.abs__ic_menu_moreoverflow_holo_dark);
		subMenuItem
				.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		//Quasara 
		//Kept by reference so it can be hidden once the Quasara app is installed
		mMenuItem = subMenu.getItem(5);
		mMenuItem.setVisible(!appInstalledOrNot("com.quasara.android"));
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 2 comes from both QuasaraActivity launches. The result code is ignored and
		// the install is checked again, hiding the item once the package exists. A menu not built yet
		// checks it itself.
		case  2:
			if (mMenuItem != null) {
				mMenuItem.setVisible(!appInstalledOrNot("com.quasara.android"));
			}
			break;

		default:
			// Any other request code is ignored.
			break;
		}
	}
}
