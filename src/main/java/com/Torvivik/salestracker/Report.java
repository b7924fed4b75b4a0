/*
 * Shows a promoter's sales report for a date range as HTML in a WebView. onCreate fills both date
 * fields with today's date and immediately runs one query, and the button runs it again with the
 * picked dates. Each query puts the JSON body {Promoter, FromDate, ToDate} in mString and starts a
 * new GetContacts task. The task calls the "getPromReport" webservice in the background,
 * buildReportHtml turns the returned array into date-grouped tables appended to Value, and
 * onPostExecute loads Value into the WebView. mString, resp, Value and previousDate are fields
 * shared by the UI thread and the task, so they carry state from one query to the next.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import mirivia.Appbase;
import mirivia.ExceptionHandler;
import mirivia.SessionManagement;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Report extends Appbase implements View.OnClickListener {
	EditText fromDateEdit,toDateEdit;	
	/**
	 * Value collects the report HTML across rows, date1 holds the current row's group date, and
	 * previousDate holds the last row's date, which buildReportHtml compares to decide when a new
	 * table starts.
	 */
	String mString,resp = null,Value = " ",date1,Bu,model1,quantity1,previousDate = "";
	Context context;
	SessionManagement sessions;
	String userId;
	WebView reportView;
	ProgressDialog pDialog;
	ConnectionDetector connect;
	WebserviceCalls webs;
	HashMap<String, String> userData;
	Intent redirect;
	boolean isnetConnected;
	AlertDialog.Builder alertDialog,alertDialogLogout;
	Object response;	
	StringBuilder sb;
	TextView textView;

	
	/**
	 * The two date pickers share these fields, so a pick in either one changes the start date of
	 * the next picker created. month is zero-based as Calendar gives it, which is why the display
	 * adds 1.
	 */
	private int year;
	private int month;
	private int day;
	private String fromDate;
	private String toDate;
	
	 public String success;
	 public String pword1;
	 String jsonString;
	  JSONObject jsonObj = null;
	/**
	 * color3 starts as color1, and each colorchange call flips it to the other shade.
	 */
	String  color1  ="#F6F6F6";
	String  color2  ="#EDEDED";
	String  color3=color1 ;
	JSONArray jsonMainNode;
	JSONObject jsonResponse;
	
    /**
     * These ids are passed to showDialog and matched in onCreateDialog to choose the from or to
     * picker.
     */
    static final int DATE_PICKER_ID = 1212;
    static final int  DATE_PICKER_ID_TO = 12;
 
    private String promoter="5";
    JSONObject jb1;
    JSONObject jsonChildNode;
  
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        
        // Every thread's uncaught exceptions go to ExceptionHandler, tagged with "ReportScreen".
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this,"ReportScreen"));
		
		/* Register BroadCast Receiver to close all activities*/
        registerBaseActivityReceiver();
        
		// permitAll relaxes the thread policy so StrictMode does not flag disk or network work on
		// the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
        
        final Calendar c = Calendar.getInstance();
        year  = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day   = c.get(Calendar.DAY_OF_MONTH);
    		
    	fromDateEdit = (EditText)   findViewById(R.id.editText1);
        // With no input type and no focus, a tap reaches onClick and opens a picker instead of a
        // keyboard.
        fromDateEdit.setInputType(InputType.TYPE_NULL);
        fromDateEdit.setFocusable(false);
        
        toDateEdit = (EditText)   findViewById(R.id.editText2);
        toDateEdit.setInputType(InputType.TYPE_NULL);
        toDateEdit.setFocusable(false);

		
		context = Report.this;
		connect = new ConnectionDetector();
		webs = new WebserviceCalls();
		sessions = new SessionManagement(context);
		userData = sessions.getUserData();		
		// The session's "id" value is sent as the Promoter in every request.
		userId = userData.get("id");
		
		
		reportView=(WebView)findViewById(R.id.TextView3); 

        reportView.setBackgroundColor(Color.TRANSPARENT);


       
	    fromDate = fromDateEdit.getText().toString();
	    toDate = toDateEdit.getText().toString();
       
        Button showButton = (Button) findViewById(R.id.button1);
        
        showButton.setOnClickListener(this);
        fromDateEdit.setOnClickListener(this);
        toDateEdit.setOnClickListener(this);
        alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle("Information");
		alertDialog.setMessage("Please Select Date");
		alertDialog.setPositiveButton("OK", null);
		

		ActionBar ab = getActionBar();

		// set icon
		ab.setIcon(R.drawable.applogo);

		// set background
		ab.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#48A6CB")));

		// set title
		ab.setDisplayShowTitleEnabled(false);
		
		alertDialogLogout = new AlertDialog.Builder(this);

		alertDialogLogout.setTitle("Information");
		alertDialogLogout.setMessage("Would You like to exit");

		

		// Today's date is shown as month-day-year with a trailing space. For example, Calendar
		// month 2 and day 5 give text that starts "3-5-", then the year and a space. That space
		// goes into the request unchanged.
		fromDateEdit.setText(new StringBuilder().append(month + 1).append("-")
				.append(day).append("-").append(year)
				.append(" "));

		
		toDateEdit.setText(new StringBuilder().append(month + 1).append("-")
				.append(day).append("-").append(year)
				.append(" "));

		// The request is built from the field text as displayed, not from the year, month and day
		// fields.
		fromDate = fromDateEdit.getText().toString();
	    toDate = toDateEdit.getText().toString();
	    JSONObject obj = new JSONObject();
	    // A failed put is only logged, so the request can go out with fewer keys.
	    try {
    		obj.put("Promoter", userId);
    		obj.put("FromDate",fromDate);
            obj.put("ToDate", toDate);
    	} catch (JSONException e) {
    		Log.e("parseError", e.getMessage() + "");
    	}
	    mString = obj.toString();
	    GetContacts bgProcess = new GetContacts();
	    
	    // The task reads mString, so it must be set before execute.
	    bgProcess.execute("getPromReport");
		
    
    }
    
    public void colorchange() 
    {	
    	if(color3.equals(color1))
    	{
    		color3=color2;
    	} else{
    		color3=color1;
    	}
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_PICKER_ID:
            
            return new DatePickerDialog(this, pickerListener, year, month,day);
            
        case DATE_PICKER_ID_TO:
            
            return new DatePickerDialog(this, pickerListener_to, year, month,day);    
        }
		return null;
        
    }
    /**
     * Writes the picked date to the shared year, month and day, then shows it in the from field in
     * the same month-day-year form with a trailing space.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            
        
fromDateEdit.setText(new StringBuilder().append(month + 1).append("-")
					.append(day).append("-").append(year)
					.append(" "));

            
        }
    };
    /**
     * Same as pickerListener, but it fills the to field. Because it writes to the shared fields,
     * it also changes the start date of a from picker not yet created.
     */
    private DatePickerDialog.OnDateSetListener pickerListener_to = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year  = selectedYear;
			month = selectedMonth;
			day   = selectedDay;

			
toDateEdit.setText(new StringBuilder().append(month + 1).append("-")
					.append(day).append("-").append(year)
					.append(" "));

		}
	};
	 
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.editText1:
			showDialog(DATE_PICKER_ID);
			return;
		case R.id.editText2:
			showDialog(DATE_PICKER_ID_TO);
			return;
		case R.id.button1:
			// Value must be cleared first. buildReportHtml only appends to it, so the previous search's
			// tables would otherwise stay in the page.
			Value="";
			if (fromDateEdit.getText().toString().equals("") || toDateEdit.getText().toString().equals("")) {

				// If either field is empty, no request is sent. The info alert is shown and the
				// from-date picker is opened.
				alertDialog.show();
				showDialog(DATE_PICKER_ID);

			} else {
				fromDate = fromDateEdit.getText().toString();
				toDate = toDateEdit.getText().toString();
				
				JSONObject obj = new JSONObject();
	    		try {
		    		obj.put("Promoter", userId);
		    		obj.put("FromDate",fromDate);
		            obj.put("ToDate", toDate);
	    		} catch (JSONException e) {
	    			Log.e("parseError", e.getMessage() + "");
	    		}
				
			    mString = obj.toString();
			    GetContacts bgProcess = new GetContacts();			 
			    
			    // A new task is created on each click because an AsyncTask instance can run only
			    // once.
			    bgProcess.execute("getPromReport");
			    
			
			}
			
			
			return;
		}

	}
	
	@Override
	 protected void onDestroy() {
	  super.onDestroy();
	  
	  /* Clean up the receiver*/
	       unRegisterBaseActivityReceiver();
	}
	
	/* Functionality for loading Promoter Information done using Asynctask*/
	private class GetContacts extends AsyncTask<String, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Report.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		
		/* Functionality for Calling Webservice */
		@Override
		protected Void doInBackground(String... method) {
			
			// The result is kept in a field so onPostExecute can show the connection toast.
			isnetConnected = connect.isConnectingToInternet();
			
			if (isnetConnected) {
				resp = webs.getResultWebservice(method[0], mString);

				// With no connection or a null response, buildReportHtml is skipped. Value then
				// keeps what it held before, which is " " on the first load and the cleared value
				// after a button click.
				if (resp != null) {
					buildReportHtml();
				}
			}

			return null;
		}
		
		
		/* Functionality after receiving response in webservice */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// The page is loaded, and the toast shown, only while the progress dialog is still up.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
				reportView.loadDataWithBaseURL(null, Value, "text/html", "utf-8",null);
				reportView.setBackgroundColor(Color.TRANSPARENT);
								
				if (!isnetConnected) {
					Toast.makeText(getApplicationContext(),"No Internet/Low Internet Connection.",Toast.LENGTH_LONG).show();
				}
			}
		}
		
		/* jsonArray for Promoter information */
		public void buildReportHtml() {

			// The raw response is wrapped as the value of the key PromoterReport so it can be read
			// with getJSONArray. It must be JSON array text; anything else throws and leads to the
			// catch below.
			jsonString = " { PromoterReport : " + resp + "}";

			try {
				jsonResponse = new JSONObject(jsonString);
				jsonMainNode = jsonResponse.getJSONArray("PromoterReport");
				
				int lengthJsonArr = jsonMainNode.length();				
				if(lengthJsonArr==0)
				{
					Value="<b>No Records Found<b>";
				}	
				else{			

				
				for (int i = 0; i < lengthJsonArr; i++) {
					jsonChildNode = jsonMainNode.getJSONObject(i);
					
					// If a row has no "Date", date1 keeps the previous row's value. That row is
					// then grouped under the previous date; a first row without one gets no date.
					if (jsonChildNode.has("Date")) {
					 date1 = TextUtils.htmlEncode(jsonChildNode.getString("Date"));
					} else if (i == 0) {
					 date1 = "";
					}
					
                   	// BU, Model and Quantity are required. A missing key throws JSONException, and
                   	// the catch then replaces all of Value, including rows already built. Values
                   	// are HTML-escaped before they go into the markup.
                   	Bu = TextUtils.htmlEncode(jsonChildNode.getString("BU"));
                	model1 = TextUtils.htmlEncode(jsonChildNode.getString("Model"));
                	quantity1 = TextUtils.htmlEncode(jsonChildNode.getString("Quantity"));
                	
                	
                	 // Each row gets its own builder, and its text is added to Value at the end of
                	 // the iteration.
                	 sb = new StringBuilder();
                	 
                	 
 // A row with the same date as the row before it adds only a data row to the open table. For
 // example, dates A, A, B produce one table with header A and two rows. The B row then closes that
 // table and opens a new one.
 if (date1.equals(previousDate) && i != 0) {

sb
.append("<tr ><b> <td style=\"width:300px\">"
+ Bu
+ " </td><td style=\"width:300px\">"
+ model1
+ " </td><td style=\"width:300px\" align=\"right\">  "
+ quantity1 + "</td></b></tr>");
} else {
// A table is open only after the first row, so only later groups close one first. The loop never
// closes the last table.
if (i != 0) {
sb.append("</table><br/><hr>");

}

// The style block is emitted again for each date group. It gives header cells with class bb a
// dotted bottom border.
sb
.append("<head>  <style type='text/css'> .bb th { border-bottom: 1px dotted black !important; }  </style> </head>");

sb
.append("<table style='width:100%;' cellspacing='0' cellspadding='0'> <colgroup>    <col style=\"width: 33%\" />    <col style=\"width: 33%\" />    <col style=\"width: 33%\" /></colgroup>");
// The group's date is written as a large bold heading above the column headers.
sb
.append("<col align=\"left\">  <col align=\"left\"><col align=\"right\">"
+ "<tr><b><font size=\"4.5 \">"
+ date1 + "<font></b></tr><br/>");

sb
.append("<tr class=\"bb\" ><b> <th align=\"left\" style='color:#CBCBCB;'>BU </th><th align=\"left\" style='color:#CBCBCB;'>MODEL </th><th align=\"right\" style='color:#CBCBCB;'>  QUANTITY"
+ "</th></b></tr>");
sb
.append("<tr ><b> <td style=\"width:300px\">"
+ Bu
+ " </td><td style=\"width:300px\">"
+ model1
+ " </td><td style=\"width:300px\" align=\"right\">  "
+ quantity1 + "</td></b></tr>");

}
                	
                	
                	 // Value is appended to rather than set, which is why the button handler
                	 // clears it before each query.
                	 Value += sb.toString();  
                	 
                	
                	 // The previous row's date, used for grouping. It is a field, so it keeps
                	 // its value from the last search into the next one.
                	 previousDate = date1;					
				}
			}
			

			} catch (JSONException e) {
				// Any parse failure replaces the whole page with this message.
				Value="<b>No Record Found</b>";
			}


		 }
 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.report, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.homeId:
			redirect = new Intent(getApplicationContext(),Usermenu.class);
			startActivity(redirect);
			return true;
		case R.id.helpmenuId:			
			Toast.makeText(getApplicationContext(), "Sorry ! Soon you get update.", Toast.LENGTH_LONG).show();
			return true;
		
		case R.id.logoutmenuId:			
			
			// The shared logout builder gets its buttons set again on each selection. YES closes
			// all activities through the base class and then starts Userlogin.
			alertDialogLogout.setPositiveButton("YES",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							/* Close all activities*/
						    closeAllActivities();
						    redirect = new Intent(getApplicationContext(),Userlogin.class);
							startActivity(redirect);
						}
					});
			
			alertDialogLogout.setNegativeButton("NO",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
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
