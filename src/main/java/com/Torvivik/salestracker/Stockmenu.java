/*
 * Shows a menu of image buttons that each open a screen: stock entry, in-store share or display
 * share. The action bar menu offers home, a help toast and a logout confirmation that marks the
 * stored login status as logged out and returns to the login screen. The database is opened in
 * onCreate for that logout update.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import mirivia.Appbase;
import mirivia.ExceptionHandler;

import offlineDB.ConnectDb;

public class Stockmenu extends Appbase implements View.OnClickListener {
	ImageView stockRedirect, Instoreshare, displayshare;
	Intent redirect;
	AlertDialog.Builder  alertDialogLogout;
	ConnectDb dbObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stockmenu);
		// setup a global error handler
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this, "StockMenu"));
		registerBaseActivityReceiver();
		stockRedirect = (ImageView) findViewById(R.id.stockMenu);
		Instoreshare = (ImageView) findViewById(R.id.instoreshare);
		displayshare = (ImageView) findViewById(R.id.displayShare);
		dbObj = new ConnectDb(getApplicationContext());
		// The three images share this activity as their listener, and onClick tells them apart by
		// view id.
		stockRedirect.setOnClickListener(this);
		Instoreshare.setOnClickListener(this);
		displayshare.setOnClickListener(this);
		// ActionBar Code
		ActionBar bar = getActionBar();
		bar.setIcon(R.drawable.applogo);
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#48A6CB"));
		bar.setBackgroundDrawable(colorDrawable);
		bar.setDisplayShowTitleEnabled(false);
		// End of ActionBar
		// logout alert
		alertDialogLogout = new AlertDialog.Builder(this);
		alertDialogLogout.setTitle("Information");
		alertDialogLogout.setMessage("Would You like to exit");
		// End Logout alert
				

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.stockmenu, menu);
		return true;
	}

	/**
	 * Each listed image id starts its screen on top of this one; any other id does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stockMenu:
			redirect = new Intent(getApplicationContext(), StockEntry.class);
			startActivity(redirect);
			break;
		case R.id.displayShare:
			redirect = new Intent(getApplicationContext(), Displayshare.class);
			startActivity(redirect);
			break;
		case R.id.instoreshare:
			redirect = new Intent(getApplicationContext(), InstoreShare.class);
			startActivity(redirect);
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onCreate.
		unRegisterBaseActivityReceiver();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.homeId:
			redirect = new Intent(getApplicationContext(), Usermenu.class);
			startActivity(redirect);
			return true;
		case R.id.helpmenuId:
			Toast.makeText(getApplicationContext(), "Sorry ! Soon you get update.", Toast.LENGTH_LONG).show();
			return true;
		case R.id.logoutmenuId:
			// The YES listener is set again on every logout selection, replacing the earlier one
			// on the reused builder. Unlike StockEntry, this one does not call clearSession before
			// closing screens.
			alertDialogLogout.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Navigate to Login Screen
					closeAllActivities();
					// With no where clause, every usermapping row gets loginStatus 'no'.
					String sql="update usermapping set loginStatus='no'";
					dbObj.sqlAffected(sql);
					redirect = new Intent(getApplicationContext(), Userlogin.class);
					startActivity(redirect);
				}
			});

			alertDialogLogout.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			// show builds a new dialog from the builder each time, and NO simply cancels it.
			alertDialogLogout.show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
