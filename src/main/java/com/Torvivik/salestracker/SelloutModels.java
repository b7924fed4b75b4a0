/*
 * Hosts two tabs, All Models and Favourite Models, each running AllModels or SelectedModels as an
 * embedded activity through a LocalActivityManager, under the shared action bar styling. The
 * manager is created and given the saved state before the TabHost is set up, and the lifecycle
 * overrides forward to it. The home menu item opens Usermenu.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import mirivia.Appbase;
import mirivia.ExceptionHandler;

public class SelloutModels extends Appbase {
	Intent redirect;
	LocalActivityManager mLocalActivityManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this,
				"SelloutModels"));

		registerBaseActivityReceiver();

		setContentView(R.layout.activity_sellout_models);

		ActionBar bar = getActionBar();
		bar.setIcon(R.drawable.applogo);
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#48A6CB")));
		bar.setDisplayShowTitleEnabled(false);

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

		// The manager must receive dispatchCreate before tabHost.setup, since the tabs start their
		// activities through it; false lets more than one tab activity stay alive at once.
		mLocalActivityManager = new LocalActivityManager(this, false);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(mLocalActivityManager);

		// FLAG_ACTIVITY_CLEAR_TOP is set on each tab intent so reopening a tab reuses its activity
		// rather than stacking a new one.
		tabHost.addTab(tabHost
				.newTabSpec("one")
				.setIndicator("All Models")
				.setContent(
						new Intent(this, AllModels.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		tabHost.addTab(tabHost
				.newTabSpec("two")
				.setIndicator("Favourite Models")
				.setContent(
						new Intent(this, SelectedModels.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
	}

	// The tab screens live in mLocalActivityManager, so they get this screen's resume, pause and
	// destroy from here.
	@Override
	protected void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the embedded activities whether this pause is part of closing the
		// screen.
		mLocalActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocalActivityManager.dispatchDestroy(isFinishing());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sellout_models, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		case R.id.homeId:
			redirect = new Intent(getApplicationContext(), Usermenu.class);
			startActivity(redirect);
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
