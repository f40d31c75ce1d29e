package com.quasara.createtech2013.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.quasara.createtech2013.android.dao.GetJsonDao;

/**
 * Splash screen that runs GetJsonDao and follows its progress through broadcasts. On success it
 * opens MainActivity; on failure it just closes.
 */
public class LoadingActivity extends SherlockFragmentActivity {
	public static final String INTENT_POST_LOAD_START = "INTENT_POST_LOAD_START";
	public static final String INTENT_POST_LOAD_FINISH = "INTENT_POST_LOAD_FINISH";
	private static final String KEY_PROGRESS_IMAGE_VISIBILITY = "progress_image_visibility";
	private static final String KEY_PROGRESS_TEXT = "progress_text_visibility";
	private Activity mActivity;
	private GetJsonDao mDao;
	private ProgressBar mProgressBar;
	private TextView mTextView;
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(INTENT_POST_LOAD_START)) {
				onLoadingStarts();
			} else if (intent.getAction().equals(INTENT_POST_LOAD_FINISH)) {
				// A finish broadcast without a "result" extra counts as a failure.
				boolean result = intent.getExtras().getBoolean("result", false);
				onLoadingFinish(result);
			}
		}
	};
	private Handler mHandler = null;
	private long mTimeout = 0;
	private Toast mMessage = null;
	private static final int DELAY = 625;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_loading);
		mHandler = new Handler();
		// Point mActivity to the current Activity
		mActivity = this;
		// Obtain a reference to the page elements
		mProgressBar = (ProgressBar) findViewById(R.id.percent_image);
		mTextView = (TextView) findViewById(R.id.percent_text);
		IntentFilter iff = new IntentFilter();
		iff.addAction(INTENT_POST_LOAD_START);
		iff.addAction(INTENT_POST_LOAD_FINISH);
		// Registers a receiver for the events above
		registerReceiver(mReceiver, iff);
		// A restored state after a configuration change takes over the load already running; one
		// restored after the process was killed has none, so a new load starts.
		if (savedInstanceState != null) {

			if (savedInstanceState
					.containsKey(KEY_PROGRESS_IMAGE_VISIBILITY)) {
				mProgressBar.setVisibility(savedInstanceState
						.getInt(KEY_PROGRESS_IMAGE_VISIBILITY));
			}
			if (savedInstanceState.containsKey(KEY_PROGRESS_TEXT)) {
				mTextView.setText(savedInstanceState
						.getString(KEY_PROGRESS_TEXT));
			}
			mDao = (GetJsonDao) getLastCustomNonConfigurationInstance();
			if (mDao != null) {
				// If the GetJsonDao task is currently running, send the new activity as a reference for it to update the page
				mDao.attach(mActivity);
			} else {
				mHandler.post(rLoad);
			}
		} else {
			mHandler.post(rLoad);
		}
	}

	/**
	 * Detaches the task so it stops touching this dying instance. Clearing mActivity tells
	 * onDestroy not to cancel the task being handed over.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {

		if (mDao != null) {
			mDao.detach();
		}
		mActivity = null;
		return mDao;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putInt(KEY_PROGRESS_IMAGE_VISIBILITY,
				mProgressBar.getVisibility());
		outState.putString(KEY_PROGRESS_TEXT, mTextView.getText().toString());
	}

	@Override
	protected void onDestroy() {
		// /unregister the receiver
		try {
			unregisterReceiver(mReceiver);
		} catch (NullPointerException npe) {
		}
		// mActivity is null only after onRetainCustomNonConfigurationInstance, so this branch runs
		// on a real exit, not a rotation.
		if (mActivity != null) {
			// If the GetJsonDao task is currently running, we need to cancel it
			if (mDao != null) {
				mDao.cancel(true);
				mDao = null;
			}
			mHandler.removeCallbacks(rQuitApplication);
			mHandler.removeCallbacks(rStartApplication);
			mHandler.removeCallbacks(rLoad);
			mHandler.removeCallbacks(rShowLoad);
			mHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * The first press, or one more than 4000 ms after the last, only shows a hint. For example, a
	 * press at 13000 ms after one at 10000 ms quits.
	 */
	@Override
	public void onBackPressed() {
		// We need to press the back button twice to exit this activity
		if (mTimeout < (System.currentTimeMillis() - 4000)) {
			mMessage = CreateTechApplication
					.getInstance()
					.getToast(mActivity, getString(R.string.repeat_cancel),
							Toast.LENGTH_SHORT);
			mMessage.show();
			mTimeout = System.currentTimeMillis();
		} else {
			// Second press: quit the loading screen
			if (mMessage != null) {
				mMessage.cancel();
			}
			mHandler.post(rQuitApplication);
			super.onBackPressed();
		}
	}

	private void onLoadingStarts() {
		// Update the UI on the UI thread
		runOnUiThread(rShowLoad);
	}

	private void onLoadingFinish(boolean result) {
		// Hide Load
		mProgressBar.setVisibility(View.INVISIBLE);
		// Success needs both the broadcast flag and the data actually stored in the application.
		if (result && CreateTechApplication.getInstance().getData() != null) {
			// Success
			mTextView.setText("Carregado");
			// The 625 ms delay leaves the final status text visible before leaving.
			mHandler.postDelayed(rStartApplication, DELAY);
		} else {
			// Failure
			mTextView.setText("Erro ao carregar");
			mHandler.postDelayed(rQuitApplication, DELAY);
		}
	}

	private Runnable rLoad = new Runnable() {

		public void run() {
			mDao = new GetJsonDao(mActivity);
			mDao.execute();
		}
	};

	private Runnable rShowLoad = new Runnable() {

		public void run() {
			mProgressBar.setVisibility(View.VISIBLE);
			mTextView.setText("A carregar");
		}
	};

	private Runnable rQuitApplication = new Runnable() {

		public void run() {
			overridePendingTransition(0, 0);
			finish();
		}
	};

	private Runnable rStartApplication = new Runnable() {

		public void run() {
			Intent i = new Intent(mActivity, MainActivity.class);
			// Reuse an existing main screen and start it without animation
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			overridePendingTransition(0, 0);
			startActivity(i);
			overridePendingTransition(0, 0);
			finish();
		}
	};
}
