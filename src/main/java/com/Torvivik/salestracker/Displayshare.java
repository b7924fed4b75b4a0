/*
 * Lets the user pick a brand, a business unit and a stock date, then opens StockEntryCompletion
 * for the models matching that pair. Both spinners are filled from the local offline database
 * through addSpinnerValue. Choosing a brand refills the business-unit spinner with only the units
 * mapped to that brand. The year, month and day fields are shared by the picker dialog and its
 * listener, and they drive the date text. The save button checks each choice in turn, resolves
 * both descriptions to ids and confirms that models exist before it passes a ready-made model
 * query and the date on to the next screen.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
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

public class Displayshare extends Appbase implements View.OnClickListener,View.OnFocusChangeListener {
	
	Spinner buSpinner,brandSpinner,modelSpinner;
	EditText invoiceDate,qty;
	Button cancelBtn,saveBtn;
	EditText[] brandQty;
	AlertDialog.Builder alertDialog,alertDialogLogout;
	Commonfn commonFn;
	ConnectDb dbObj;
	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final  int DATE_PICKER_ID = 1111;
	/**
	 * Date currently shown in invoiceDate; month is zero-based as Calendar and DatePicker report
	 * it, so the displayed text adds one.
	 */
	private int year, month, day;
	TextView totalTxt;
	HashMap<String,String> userData;
	SessionManagement sessions;
	Intent redirect;
	String stringDate;
	Date date;
	SimpleDateFormat sdf;
	boolean isInternetConnected;
	ConnectionDetector netConnect;
	WebserviceCalls webObj;
	TableLayout addBrands;
	String getBuId;
	ArrayList<HashMap<String,String>> competitorBrandsVal;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_displayshare);
		// Uncaught exceptions on every thread of the process now go to ExceptionHandler, tagged
		// with this screen's name, replacing any earlier default handler.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this, "DisplayShare"));
		registerBaseActivityReceiver();
		// permitAll lifts every StrictMode check on this thread, so the database and web calls
		// made from the UI thread are not flagged.
		if (Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = 
		            new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		 // Get current date by calender 

	    final Calendar c = Calendar.getInstance();
	        year  = c.get(Calendar.YEAR);
	        month = c.get(Calendar.MONTH);
	        day   = c.get(Calendar.DAY_OF_MONTH);

	   
		sessions = new SessionManagement(getApplicationContext());  
		userData = sessions.getUserData();
		commonFn = new Commonfn();
		dbObj = new ConnectDb(getApplicationContext());
		context = this;
		netConnect = new ConnectionDetector();
		webObj = new WebserviceCalls();
		cancelBtn	= 	(Button) findViewById(R.id.btnimagecancel);	
		cancelBtn.setOnClickListener(this);
		invoiceDate =   (EditText) findViewById(R.id.entryDate);
		invoiceDate.setInputType(InputType.TYPE_NULL);
		// Example: Calendar month 0 and day 7 display as "1-7-" plus the year, with a trailing
		// space that is later sent on unchanged as the stock date.
		invoiceDate.setText(new StringBuilder().append(month + 1)
				.append("-").append(day).append("-").append(year).append(" "));
		invoiceDate.setOnClickListener(this);
		brandSpinner	=	(Spinner) findViewById(R.id.brandVal);  
		buSpinner		=	(Spinner) findViewById(R.id.buVal);			
		// The brand list queries allBrands rows owned by the logged-in user id.
		addSpinnerValue(brandSpinner,"Select Brand", "Select Brand",userData.get("id"),"branddesc");  
		// "Businessunit" matches neither query branch, so the unit spinner starts with just the
		// "Select Businessunit" placeholder until a brand is chosen.
		addSpinnerValue(buSpinner,"Select Businessunit", "Businessunit",userData.get("id"),"budesc");
		brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String selectedTextVal = brandSpinner.getItemAtPosition(position).toString();
                // Placeholder and empty-list entries are skipped, so picking them leaves the unit
                // spinner as it is.
                if(!(selectedTextVal.equalsIgnoreCase("select brand")) && !(selectedTextVal.equalsIgnoreCase("No Data Found")) ){
				// The brand description is turned back into its id, and that id is handed to
				// addSpinnerValue in the userId slot to query the mappingBu table.
				selectedTextVal = dbObj.GetIdValue("select id from allBrands where branddesc=" + DatabaseUtils.sqlEscapeString(selectedTextVal));	
				addSpinnerValue(buSpinner,"Select Businessunit", "onSelectedBusinessunit",selectedTextVal,"budesc");
                }
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		alertDialog = new AlertDialog.Builder(this); 
		alertDialog.setTitle("Information");
		alertDialog.setPositiveButton("OK",null);
		alertDialogLogout = new AlertDialog.Builder(this);
		ActionBar ab=getActionBar(); 
		 ab.setIcon(R.drawable.applogo);
		    ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#48A6CB")));
		    ab.setDisplayShowTitleEnabled(false);
	}
	/**
	 * Rebuilds a spinner's adapter, with valueFrm choosing the query and nodeVal naming the column
	 * read from each result row. The "Select Brand" and "onSelectedBusinessunit" modes run a
	 * query, and any other mode only adds a placeholder. Integer.parseInt throws
	 * NumberFormatException when the id passed in is not numeric.
	 */
	@SuppressWarnings("static-access")
	private void addSpinnerValue(Spinner spinner,String firstVal,String valueFrm,String userId,String nodeVal){
		// Add Spinner List
		
		List<String> list = new ArrayList<String>();
		String sql;
		ArrayList<HashMap<String, String>> valueList = new ArrayList<HashMap<String, String>>();
		if(valueFrm.equalsIgnoreCase("Select Brand")){
			sql = "select branddesc from allBrands where user_id="+Integer.parseInt(userId);
			valueList = dbObj.GetBrands(sql,nodeVal);

		}
		if(valueFrm.equalsIgnoreCase("onSelectedBusinessunit")){
			sql = "select distinct a.budesc as budesc from allBusinessunit as a,mappingBu as b where a.id=b.bu_code and b.brand_code="+Integer.parseInt(userId);
			valueList = dbObj.GetBrands(sql,nodeVal);

		}
		// Example: two result rows, A and B, give the list [firstVal, A, B], so position 0 is
		// always the prompt.
		if(valueList.size()>0){
			list.add(firstVal);
			for(int i=0;i<valueList.size();i++){
				list.add(valueList.get(i).get(nodeVal));
			}
		}else{
			if(valueFrm.equalsIgnoreCase("Select Brand"))
			list.add("No Data Found");
			if(valueFrm.equalsIgnoreCase("onSelectedBusinessunit"))
				list.add("No Data Found");
			if(valueFrm.equalsIgnoreCase("onSelectedBrand") || valueFrm.equalsIgnoreCase("Businessunit"))
				list.add("Select Businessunit");

		}
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_list, list);
	 	dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.displayshare, menu);
		return true;
	}
	@SuppressWarnings("deprecation")
	public void onClick(View view) {
		switch(view.getId())
		{
		// This button moves on to stock entry; the checks below run in order, and each one that
		// fails shows a message and stops.
		case R.id.btnimagecancel:
			
			String brandVal     =    brandSpinner.getSelectedItem().toString();
			String buVal        =    buSpinner.getSelectedItem().toString();
			String sql="";
			String brandId,buId;
			if(brandVal.equalsIgnoreCase("No Data Found") || buVal.equalsIgnoreCase("No Data Found")){
				alertDialog.setMessage("Please Contact Your Supervisor");
				alertDialog.show();
			}else if(brandVal!=null && buVal!=null && buVal.equalsIgnoreCase("")|| brandVal.equalsIgnoreCase("")){
				alertDialog.setMessage("Please Contact Your Supervisor");
				alertDialog.show();
			}else{
			   // Both placeholders are compared without regard to case, so "Select Brand" matches
			   // the spinner's prompt text.
			   if(brandVal.equalsIgnoreCase("select Brand") || buVal.equalsIgnoreCase("Select Businessunit")){
				   alertDialog.setMessage("Please select Brand and Bu");
				   alertDialog.show();
			   }else{
				   // Descriptions are resolved to ids again here, and an empty or null id is
				   // treated like a missing choice.
				   brandId = dbObj.GetIdValue("select id from allBrands where branddesc=" + DatabaseUtils.sqlEscapeString(brandVal));	
				   buId    = dbObj.GetIdValue("select id from allBusinessunit where budesc=" + DatabaseUtils.sqlEscapeString(buVal));	
				   if(buId == null || buId.equalsIgnoreCase("") || brandId == null || brandId.equalsIgnoreCase("")){
					   alertDialog.setMessage("Please select Brand and Bu");
					   alertDialog.show();
				   }else{
					String itemsAvailable = "select id from allmodels where brand_code="+DatabaseUtils.sqlEscapeString(brandId)+" and bu_code="+DatabaseUtils.sqlEscapeString(buId);
				   // The result of sqlAffected is used as the count of models for this brand and
				   // unit, and zero stops the flow.
				   int totalItems = dbObj.sqlAffected(itemsAvailable);
				   if(totalItems == 0){
					   alertDialog.setMessage("No Models Available");
					   alertDialog.show();
				   }else{
					   // The ids are placed unquoted and ordered by id, so the next screen
					   // receives its models in a stable order.
					   sql = "select id,model_desc from allmodels where brand_code="+brandId+" and bu_code ="+buId+" order by id";
					   String stockdate = invoiceDate.getText().toString();
				   redirect = new Intent(getApplicationContext(),StockEntryCompletion.class);
				   redirect.putExtra("sql", sql);
				   redirect.putExtra("stockdate", stockdate);
				   // storefield tells StockEntryCompletion that it was opened from this screen.
				   redirect.putExtra("storefield", "displayshare");
				   redirect.putExtra("brand",brandId);
				   redirect.putExtra("bu",buId);
				   startActivity(redirect);
				   }
				   }
				   
			   }
				
			}
			break;
			
			case R.id.entryDate :
				showDialog(DATE_PICKER_ID);
				 break;
		}

	}
	
	protected void onDestroy(){
		super.onDestroy();
		unRegisterBaseActivityReceiver();
		dbObj.close();
		
	}
	@Override
		protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
	         switch (id) {
	         case DATE_PICKER_ID:
	             
	            // open datepicker dialog. 
	            // set date picker for current date 
	            // add pickerListener listner to date picker
	            
	            dialog =  new DatePickerDialog(this, pickerListener, year, month,day);
	            
	            break;
	         }
	         return dialog;
	   	}
	   	
	   	private DatePickerDialog.OnDateSetListener pickerListener =
	   	new DatePickerDialog.OnDateSetListener() {
	    
	            // when a date is set in the dialog, below method will be called.
	            @Override
	            public void onDateSet(DatePicker view, int selectedYear,
	                                    int selectedMonth, int selectedDay) {
	                
	            	// The chosen date is stored back in the shared fields, and the text is rebuilt
	            	// in the same month-day-year form as in onCreate.
	            	year  = selectedYear;
	            	month = selectedMonth;
	            	day  = selectedDay;
	                
	            	invoiceDate.setText(new StringBuilder().append(month + 1)
							.append("-").append(day).append("-").append(year).append(" "));
	            	
	            	 
	            }
	        };
	         
	    	        
	
	      /**
	       * Opens the date picker when the date field gains focus, matching the click path.
	       */
	      public void onFocusChange(View view, boolean focus) {
	             switch (view.getId()) {
	             case R.id.entryDate :
	                if(focus){
	                    showDialog(DATE_PICKER_ID);
	                }
	                 break;
	             
	             }
	      }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case (R.id.homeId):
			redirect = new Intent(getApplicationContext(),Usermenu.class);
			startActivity(redirect); 
			break;
		case (R.id.helpmenuId):
			Toast.makeText(getApplicationContext(), "Sorry ! Soon you get update.", Toast.LENGTH_LONG).show();
			break;
		case (R.id.logoutmenuId):
			// The builder is reused, so each logout tap replaces the previous button listeners
			// before showing the dialog.
			alertDialogLogout.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The session is cleared and other activities closed before the login screen
					// starts.
					sessions.clearSession();
					closeAllActivities();
					// The statement has no WHERE clause, so every usermapping row is marked logged
					// out.
					String sql = "update usermapping set loginStatus='no'";
					dbObj.sqlAffected(sql);
					redirect = new Intent(getApplicationContext(),Userlogin.class);
					startActivity(redirect); 
				}
			});

			alertDialogLogout.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialogLogout.show();
			break;
		default:
			// Items not handled here fall through to the framework's default handling.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
