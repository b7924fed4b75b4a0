/*
 * Lets a signed-in user pick a brand, a business unit and an invoice date, then hands a model
 * query and those choices to StockEntryCompletion. onCreate fills both spinners from the local
 * database through addSpinnerValue, keyed by the session's user id, and puts today's date in the
 * invoice field. Clicking that field opens a date picker whose listener rewrites the field. On the
 * create button, onClick checks both selections, turns the two descriptions into ids with database
 * lookups and starts the next screen. The options menu offers home, a help toast and a logout that
 * clears the session and the stored login status.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import mirivia.Appbase;
import mirivia.Commonfn;
import mirivia.ExceptionHandler;
import mirivia.SessionManagement;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import offlineDB.ConnectDb;

public class StockEntry extends Appbase implements View.OnClickListener, View.OnFocusChangeListener {
	Intent redirect;
	Button createBtn, cancelBtn;
	AlertDialog.Builder alertDialog, alertDialogLogout;
	Spinner brandSpinner, modelSpinner, buSpinner;
	EditText partnoVal, qty, invoiceDate;
	ConnectDb dbObj;
	ConnectionDetector checkConnect;
	boolean IsnetConnected;
	HashMap<String, String> userData;
	/**
	 * Date currently shown in invoiceDate, with month zero-based as Calendar returns it; these
	 * values seed the picker when onCreateDialog first builds it.
	 */
	private int year, month, day;
	final Context context = this;
	Date date;
	SimpleDateFormat sdf;
	String stringDate;
	SessionManagement sessions;
	Commonfn commonFn;

	WebserviceCalls webObj;
	/**
	 * Id passed to showDialog; onCreateDialog builds a picker only for this value.
	 */
	static final int DATE_PICKER_ID = 1111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_entry);
		// setup a global error handler
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this, "StockEntry"));
		registerBaseActivityReceiver();
		// This Will Allow Application to connect internet
		if (Build.VERSION.SDK_INT > 9) {
			// permitAll lifts StrictMode checks on this thread, so disk and network work on the
			// main thread is not flagged or blocked.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Components Initialization
		createBtn = (Button) findViewById(R.id.btnimagecreate);
		createBtn.setOnClickListener(this);
		webObj = new WebserviceCalls();
		brandSpinner = (Spinner) findViewById(R.id.brandVal);

		buSpinner = (Spinner) findViewById(R.id.buVal);
		invoiceDate = (EditText) findViewById(R.id.invoicedateVal);
		// Get Current Date
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence month + 1, and nothing is zero-padded, so month
		// index 2 and day 5 give "3-5-" followed by the year and a trailing space; pickerListener
		// writes the same format.
		invoiceDate.setText(new StringBuilder().append(month + 1).append("-").append(day).append("-").append(year)
				.append(" "));

		sessions = new SessionManagement(getApplicationContext());
		// The "id" entry is the user id passed to both spinner loads; if it is absent,
		// addSpinnerValue falls back to "0".
		userData = sessions.getUserData();
		dbObj = new ConnectDb(getApplicationContext());
		commonFn = new Commonfn();
		webObj = new WebserviceCalls();
		checkConnect = new ConnectionDetector();

		buSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		// Brand and business unit lists
		addSpinnerValue(brandSpinner, "Select Brand", "Brand", userData.get("id"), "branddesc");
		// Both loads must run after dbObj is created above, since addSpinnerValue queries it.
		addSpinnerValue(buSpinner, "Select Businessunit", "Businessunit", userData.get("id"), "budesc");

		// Custom Alert Dialog
		alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Information");
		// End Custom Alert
		// OK Button for Alert Dialog
		alertDialog.setPositiveButton("OK", null);
		invoiceDate.setOnClickListener(this);
		date = new Date();
		sdf = new SimpleDateFormat("MM/dd/yyyy");
		stringDate = sdf.format(date);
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

	/**
	 * Fills spinner with firstString followed by each row's nodefld value, from the query chosen
	 * by Purpose ("Brand" or "Businessunit", in any case). With brand rows "A" and "B" the list is
	 * "Select Brand", "A", "B"; with no rows it is only "No Data Found", with no prompt. If
	 * user_id is not numeric, Integer.parseInt throws, the exception is logged, and the adapter is
	 * still set with whatever was added so far.
	 */
	private void addSpinnerValue(Spinner spinner, String firstString, String Purpose, String user_id, String nodefld) {
		List<String> ListValues = new ArrayList<String>();
		ArrayList<HashMap<String, String>> ValueList = new ArrayList<HashMap<String, String>>();
		if (user_id == null) {
			user_id = "0";
		}
		try {

			if (Purpose.equalsIgnoreCase("Brand")) {
				String sql = "select branddesc from brand where user_id=" + Integer.parseInt(user_id);
				ValueList = dbObj.GetBrands(sql, nodefld);

			}
			if (Purpose.equalsIgnoreCase("Businessunit")) {
				String sql = "select budesc from businessunit where user_id=" + Integer.parseInt(user_id);
				ValueList = dbObj.GetBrands(sql, nodefld);

			}
			if (ValueList.size() > 0 && ValueList != null) {
				ListValues.add(firstString);
				for (int i = 0; i < ValueList.size(); i++) {
					ListValues.add(ValueList.get(i).get(nodefld));
				}

			} else {
				if (Purpose.equalsIgnoreCase("Brand")) {
					ListValues.add("No Data Found");
				}
				if (Purpose.equalsIgnoreCase("Businessunit")) {
					ListValues.add("No Data Found");
				}

			}

		} catch (Exception e) {
			Log.e("Spinner", "" + e.getMessage() + "error in add spinner");
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_list, ListValues);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.stock_entry, menu);
		return true;
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.invoicedateVal:
			// The first showDialog call for this id goes through onCreateDialog; later calls
			// redisplay the same managed dialog.
			showDialog(DATE_PICKER_ID);
			break;
		case R.id.btnimagecreate:
			String brandStr = brandSpinner.getSelectedItem().toString();
			String bu_id = buSpinner.getSelectedItem().toString();
			// The comparisons ignore case, so "select Brand" matches the "Select Brand" prompt
			// that addSpinnerValue puts first.
			if (brandStr == null || bu_id == null || brandStr.equalsIgnoreCase("select Brand")
					|| brandStr.equalsIgnoreCase("") || bu_id.equalsIgnoreCase("Select Businessunit")
					|| bu_id.equalsIgnoreCase("")) {
				alertDialog.setMessage("Please select Brand and Bu");
				alertDialog.show();
			} else if (brandStr.equalsIgnoreCase("No Data Found") || bu_id.equalsIgnoreCase("No Data Found")) {
				alertDialog.setMessage("Please Contact Your Supervisor");
				alertDialog.show();
			} else {

				// look up the ids of the selected descriptions
				brandStr = dbObj.GetIdValue(
						"select id from brand where branddesc='" + brandStr.replace("'", "''") + "'");
				bu_id = dbObj.GetIdValue("select id from businessunit where budesc='" + bu_id.replace("'", "''") + "'");
				// A null or empty id means no row matched the description, which is handled the
				// same way as having no selection.
				if (bu_id != null && !bu_id.equalsIgnoreCase("") && brandStr != null
						&& !brandStr.equalsIgnoreCase("")) {
					// The query is only built here and is passed to StockEntryCompletion, along
					// with both ids as separate extras, the raw invoice field text and storefield
					// "stock".
					String sql = "select id,model_desc from model where brand_code='" + brandStr + "' and bu_code='"
							+ bu_id + "' order by id";
					String stockdate = invoiceDate.getText().toString();
					redirect = new Intent(getApplicationContext(), StockEntryCompletion.class);
					redirect.putExtra("sql", sql);
					redirect.putExtra("stockdate", stockdate);
					redirect.putExtra("storefield", "stock");
					redirect.putExtra("brand", brandStr);
					redirect.putExtra("bu", bu_id);
					startActivity(redirect);
				} else {
					alertDialog.setMessage("Please select Brand and Bu");
					alertDialog.show();
				}

			}

			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:
			// Reached only on the first showDialog for this id. Later opens reuse this dialog, so
			// it starts from the field values as they were at that moment.
			return new DatePickerDialog(this, pickerListener, year, month, day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			// Storing the choice keeps these fields in step with the text shown in invoiceDate.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			invoiceDate.setText(new StringBuilder().append(month + 1).append("-").append(day).append("-").append(year)
					.append(" "));

		}

	};

	/**
	 * Opens the same picker when the invoice field gains focus; losing focus does nothing.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.invoicedateVal:
				showDialog(DATE_PICKER_ID);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database opened in onCreate; the receiver registered there is removed next.
		dbObj.close(); // close the database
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
			// The builder is reused, so the buttons are set again on each logout selection,
			// replacing the earlier listeners.
			alertDialogLogout.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Navigate to Login Screen
					sessions.clearSession();
					closeAllActivities();
					String sql = "update usermapping set loginStatus='no'";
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

			alertDialogLogout.show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
