/*
 * Lets a user pick a brand, a business unit and an entry date, then opens StockEntryCompletion
 * with the matching model query. Choices come from the local database through ConnectDb.
 * addSpinnerValue fills the brand spinner from the user's brands, and picking a brand refills the
 * business-unit spinner with the units mapped to it. The proceed button turns both descriptions
 * back into ids, checks that models exist, and passes the ids, the date text and a model SQL
 * string as intent extras. Date picking goes through a managed dialog whose listener keeps year,
 * month and day in step with the date field.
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
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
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

public class InstoreShare extends Appbase implements View.OnClickListener,
View.OnFocusChangeListener {
	Button cancelBtn, saveBtn;
	TextView totalTxt;
	EditText invoiceDate;
	String stringDate;
	TableLayout addBrands;
	ConnectionDetector netConnect;
	WebserviceCalls webObj;
	ConnectDb dbObj;
	Commonfn commonFn;
	EditText qty;

	ArrayList<HashMap<String, String>> competitorBrandsVal;
	HashMap<String, String> userData;
	Date date;

	// date and time
	private int year;
	private int month;
	private int day;

	/**
	 * Key for the managed date dialog; showDialog and onCreateDialog must use the same value.
	 */
	static final int DATE_PICKER_ID = 1111;
	/**
	 * alertDialog gets a no-op OK button once in onCreate and a new message each time it is shown;
	 * alertDialogLogout gets its buttons in onOptionsItemSelected.
	 */
	AlertDialog.Builder alertDialog, alertDialogLogout;
	Context context;
	SimpleDateFormat sdf;
	Spinner modelSpinner, brandSpinner, buSpinner;
	EditText[] brandQty;
	Intent redirect;
	boolean isInternetConnected;
	SessionManagement sessions;
	String getBuId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instore_share);

		// Exception Handler
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(InstoreShare.this,"InstoreShare"));

		registerBaseActivityReceiver();

		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		sessions = new SessionManagement(getApplicationContext());
		// Holds the logged-in user's data; its id entry seeds the brand query and must parse as an
		// integer.
		userData = sessions.getUserData();

		alertDialogLogout = new AlertDialog.Builder(InstoreShare.this);
		commonFn = new Commonfn();
		dbObj = new ConnectDb(getApplicationContext());

		context = this;
		netConnect = new ConnectionDetector();
		webObj = new WebserviceCalls();
		cancelBtn = (Button) findViewById(R.id.btnimagecancel);
		cancelBtn.setOnClickListener(this);
		invoiceDate = (EditText) findViewById(R.id.entryDate);
		// TYPE_NULL keeps the keyboard away, so the date changes only through the picker.
		invoiceDate.setInputType(InputType.TYPE_NULL);
		// Calendar months are zero-based, hence month + 1. For example, month 2 and day 5 give
		// text beginning 3-5-, followed by the year and a trailing space.
		invoiceDate.setText(new StringBuilder().append(month + 1).append("-")
				.append(day).append("-").append(year).append(" "));
		invoiceDate.setOnClickListener(this);

		brandSpinner = (Spinner) findViewById(R.id.brandVal);
		buSpinner = (Spinner) findViewById(R.id.buVal);

		addSpinnerValue(brandSpinner, "Select Brand", "Select Brand",
				userData.get("id"), "branddesc");
		// Businessunit matches no query in addSpinnerValue, so the unit spinner starts with only
		// the Select Businessunit entry until a brand is chosen.
		addSpinnerValue(buSpinner, "Select Businessunit", "Businessunit",
				userData.get("id"), "budesc");

		// Spinner item select listener
		brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String selectedTextVal = brandSpinner.getItemAtPosition(
						position).toString();
				// The placeholder and the No Data Found marker are ignored, so choosing either
				// leaves the unit spinner as it was.
				if (!selectedTextVal.equalsIgnoreCase("select Brand")
						&& !selectedTextVal.equalsIgnoreCase("No Data Found")) {
					// look up the selected brand's id and use it to fill the
					// business unit spinner
					selectedTextVal = dbObj
							.GetIdValue("select id from allBrands where branddesc='"
									+ selectedTextVal.replace("'", "''") + "'");
					// The looked-up brand id goes in the userId parameter, which this query uses
					// as the brand_code filter.
					addSpinnerValue(buSpinner, "Select Businessunit",
							"onSelectedBusinessunit", selectedTextVal,
							"budesc");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		alertDialog = new AlertDialog.Builder(InstoreShare.this);
		alertDialog.setTitle("Information");
		alertDialog.setPositiveButton("OK", null);
		// set action bar background color
		ActionBar bar = getActionBar();
		bar.setIcon(R.drawable.applogo);
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#48A6CB")));
		bar.setDisplayShowTitleEnabled(false);
	}

	/**
	 * Fills a spinner from the local database: valueFrm picks the query, nodeVal names the column
	 * read from each row, and firstVal heads the list when rows come back. With no rows the list
	 * holds one entry: No Data Found for the two queried cases, or Select Businessunit for
	 * onSelectedBrand and Businessunit. Any other valueFrm gives an empty list.
	 */
	private void addSpinnerValue(Spinner spinner, String firstVal,
			String valueFrm, String userId, String nodeVal) {
		List<String> list = new ArrayList<String>();
		ArrayList<HashMap<String, String>> valueList = new ArrayList<HashMap<String, String>>();
		if (valueFrm.equalsIgnoreCase("Select Brand")) {
			// userId must be numeric; otherwise Integer.parseInt throws NumberFormatException
			// before any query runs.
			String sql = "select branddesc from allBrands where user_id="+Integer.parseInt(userId);
			valueList = dbObj.GetBrands(sql, nodeVal);
		}
		if (valueFrm.equalsIgnoreCase("onSelectedBusinessunit")) {
			// Joins units to the mapping table so only units linked to the given brand code
			// appear; distinct drops repeats.
			String sql = "select distinct a.budesc as budesc from allBusinessunit as a,mappingBu as b where a.id=b.bu_code and b.brand_code="
					+ Integer.parseInt(userId);
			valueList = dbObj.GetBrands(sql, nodeVal);
		}
		// For example, two brand rows give Select Brand followed by both descriptions, three
		// entries in all.
		if (valueList.size() >= 1) {
			list.add(firstVal);
			for (int i = 0; i < valueList.size(); i++) {
				list.add(valueList.get(i).get(nodeVal));
			}
		} else {
			if (valueFrm.equalsIgnoreCase("Select Brand")) {
				list.add("No Data Found");
			}
			if (valueFrm.equalsIgnoreCase("onSelectedBusinessunit")) {
				list.add("No Data Found");
			}
			if (valueFrm.equalsIgnoreCase("onSelectedBrand")) {
				list.add("Select Businessunit");
			}
			if (valueFrm.equalsIgnoreCase("Businessunit")) {
				list.add("Select Businessunit");
			}
		}
		// creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_list, list);
		// dropdown layout style
		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner.setAdapter(dataAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.instore_share, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnimagecancel:
			// The button with this id proceeds to stock entry rather than cancelling.
			String brandVal = brandSpinner.getSelectedItem().toString();
			String buVal = buSpinner.getSelectedItem().toString();
			// A No Data Found marker in either spinner means the local data has no brands or units
			// to offer, so the user is pointed to a supervisor instead of continuing.
			if (!brandVal.equalsIgnoreCase("No Data Found") && !buVal.equalsIgnoreCase("No Data Found")
					&& brandVal != null
					&& buVal != null
					&& !buVal.equalsIgnoreCase("")
					&& !brandVal.equalsIgnoreCase("")) {
				
				if (brandVal.equalsIgnoreCase("select Brand")
						|| buVal.equalsIgnoreCase("Select Businessunit")) {
					alertDialog.setMessage("Please select Brand and Bu");
					alertDialog.show();
				} else {
					// Descriptions are mapped back to ids by exact text; doubling single quotes
					// keeps a name containing an apostrophe inside the SQL string literal.
					String brandId = dbObj
							.GetIdValue("select id from allBrands where branddesc='"
									+ brandVal.replace("'", "''") + "'");
					String buId = dbObj
							.GetIdValue("select id from allBusinessunit where budesc='"
									+ buVal.replace("'", "''") + "'");
					
					if ((buId != null && !buId.equalsIgnoreCase(""))&&(brandId != null && !brandId.equalsIgnoreCase(""))) {
						
						// sqlAffected serves here as a row count for the brand and unit pair; zero
						// stops the flow with a message.
						if(dbObj.sqlAffected("select id from allmodels where brand_code='"+brandId+"' and bu_code='"+buId+"'")==0){
							alertDialog.setMessage("No Models Available");
							alertDialog.show();
						}else{
							// The model query is handed over as text for StockEntryCompletion to
							// run, ordered by model id.
							String sql = "select id,model_desc from allmodels where brand_code="+brandId+" and bu_code ="+buId+" order by id";
							
							// The date goes as the field's text, in month-day-year form with its
							// trailing space.
							String stockdate=invoiceDate.getText().toString();
							redirect=new Intent(getApplicationContext(),StockEntryCompletion.class);
							redirect.putExtra("sql", sql);
							redirect.putExtra("stockdate", stockdate);
							// Marks the request with the value instoreshare so the next screen can
							// tell which flow opened it.
							redirect.putExtra("storefield","instoreshare");
							redirect.putExtra("brand", brandId);
							redirect.putExtra("bu", buId);
							startActivity(redirect);
						}
					} else{
						alertDialog.setMessage("Please select Brand and Bu");
						alertDialog.show();
					}
				}
			}else{
				alertDialog.setMessage("Please Contact Your Supervisor");
				alertDialog.show();
			}
			break;
		case R.id.entryDate:
			showDialog(DATE_PICKER_ID);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
		// Closes the database after the receiver is unregistered; dbObj is opened in onCreate and
		// kept for the activity's lifetime.
		dbObj.close();
	}

	/**
	 * Keeps the fields and the date text in step with each pick, using the same month + 1 format
	 * as onCreate.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// set selected date into textview
			invoiceDate.setText(new StringBuilder().append(month + 1)
					.append("-").append(day).append("-").append(year)
					.append(" "));
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_PICKER_ID:
			// Managed dialogs are created once per id and then reused, so the starting date comes
			// from the fields at first opening; the reused dialog keeps showing later picks.
			dialog = new DatePickerDialog(this, pickerListener, year, month, day);
		}
		return dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// Opens the same picker as a click when the date field gains focus; losing focus does
		// nothing.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.entryDate:
				showDialog(DATE_PICKER_ID);
				break;
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.homeId:
			redirect = new Intent(getApplicationContext(), Usermenu.class);
			startActivity(redirect);
			break;
		case R.id.helpmenuId:
			Toast.makeText(getApplicationContext(),
					"Sorry ! Soon you get update.", Toast.LENGTH_LONG).show();
			break;
		case R.id.logoutmenuId:
			alertDialogLogout.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Logout order: clear the session, close the other activities through Appbase,
					// mark usermapping as logged out, then open the login screen.
					sessions.clearSession();
					// close all the activities
					closeAllActivities();
					// No where clause, so every row in usermapping is updated.
					String sql = "update usermapping set loginStatus='no'";
					dbObj.sqlAffected(sql);
					redirect = new Intent(getApplicationContext(),
							Userlogin.class);
					startActivity(redirect);
				}
			});
			alertDialogLogout.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialogLogout.show();
			break;
		default:
			// Unhandled items go to the superclass; handled ones fall through to return true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
