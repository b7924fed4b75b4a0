/*
 * Shows a crash report screen built from the intent extras error, errorMessage and activityName.
 * It looks up the device IMEI for the session user and wraps the user id, the IMEI and the escaped
 * error text in an ErrorDetails XML body. The exception class name is mapped to a numbered code
 * that is shown in a dialog titled with the failing screen. Tapping OK starts a background task
 * that posts the XML to the SyncSystemError web service when a connection exists, and then reopens
 * SalestrackerFlashscreen whatever the result.
 */
package com.Torvivik.salestracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;

import mirivia.SessionManagement;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;

import java.util.HashMap;

import offlineDB.ConnectDb;

public class ErrorActivity extends Activity {
	
	ConnectDb dbObj;
	SessionManagement sessions;
	HashMap<String,String> userData;
	Context myContext;
	boolean isNetConnected;
	ConnectionDetector connect;
	WebserviceCalls webcall;
	/**
	 * postVal holds the XML body built in onCreate and passed to the background task.
	 */
	String imeiStr,postVal,userId,userName,errorcode,errorVal,errorMessage,activityName;
	AlertDialog.Builder alertDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Log.e concatenation prints "null" for absent extras, so the logging cannot fail on them.
		errorVal = intent.getStringExtra("error");
		Log.e("error",errorVal+"reason");
		errorMessage = intent.getStringExtra("errorMessage");
		Log.e("errorMessage",errorMessage+"");
		activityName = intent.getStringExtra("activityName");
		Log.e("activity",activityName+"");
		myContext = this;
		connect = new ConnectionDetector();
		dbObj = new ConnectDb(myContext);
		webcall = new WebserviceCalls();
		sessions = new SessionManagement(myContext);
		userData = sessions.getUserData();
		userId = userData.get("id");
		userName = userData.get("username");
		// String.valueOf turns a missing user name into the text "null", which is then quoted and
		// matched literally.
		imeiStr = dbObj.GetIdValue("select imeino from usermapping where username="+DatabaseUtils.sqlEscapeString(String.valueOf(userName)));
		// The error text is XML-escaped, as stack traces hold markup characters such as "<init>".
		postVal = "<ErrorDetails>" +
				"<UserId>"+userId+"</UserId>"+
				"<IMEI>"+imeiStr+"</IMEI>"+
				"<ErrorDesc>"+TextUtils.htmlEncode(String.valueOf(errorVal))+"</ErrorDesc>"+
				"</ErrorDetails>";
		alertDialog = new AlertDialog.Builder(myContext);
		alertDialog.setTitle(activityName);
		// errorMessage must be present, because a null extra throws here. Matching compares the
		// whole string without regard to case, so a name with extra text, such as
		// "java.lang.NullPointerException: msg", falls through to code 100.
		if(errorMessage.equalsIgnoreCase("java.lang.NullPointerException")){
			alertDialog.setMessage("Error code 101 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.IllegalArgumentException")){
			alertDialog.setMessage("Error code 102 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.IllegalStateException")){
			alertDialog.setMessage("Error code 103 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.IndexOutOfBoundsException")){
			alertDialog.setMessage("Error code 104 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.UnsupportedOperationException")){
			alertDialog.setMessage("Error code 105 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.ArrayIndexOutOfBoundsException")){
			alertDialog.setMessage("Error code 106 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.ArithmeticException")){
			alertDialog.setMessage("Error code 107 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.ArrayStoreException")){
			alertDialog.setMessage("Error code 108 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.ClassCastException")){
			alertDialog.setMessage("Error code 109 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.ClassNotFoundException")){
			alertDialog.setMessage("Error code 110 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.NumberFormatException")){
			alertDialog.setMessage("Error code 111 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.net.SocketException")){
			alertDialog.setMessage("Error code 112 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.CloneNotSupportedException")){
			alertDialog.setMessage("Error code 113 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.EnumConstantNotPresentException")){
			alertDialog.setMessage("Error code 114 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.IllegalAccessException")){
			alertDialog.setMessage("Error code 115 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.IllegalMonitorStateException")){
			alertDialog.setMessage("Error code 116 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.IllegalThreadStateException")){
			alertDialog.setMessage("Error code 117 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.InstantiationException")){
			alertDialog.setMessage("Error code 118 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.InterruptedException")){
			alertDialog.setMessage("Error code 119 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.NegativeArraySizeException")){
			alertDialog.setMessage("Error code 120 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.NoSuchFieldException")){
			alertDialog.setMessage("Error code 121 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.NoSuchMethodException")){
			alertDialog.setMessage("Error code 122 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.RuntimeException")){
			alertDialog.setMessage("Error code 123 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.SecurityException")){
			alertDialog.setMessage("Error code 124 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.StringIndexOutOfBoundsException")){
			alertDialog.setMessage("Error code 125 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.TypeNotPresentException")){
			alertDialog.setMessage("Error code 126 Network Error");
		}else if(errorMessage.equalsIgnoreCase("SQLException")){
			alertDialog.setMessage("Error code 127 Network Error");
		}else if(errorMessage.equalsIgnoreCase("java.lang.FatalException")){
			alertDialog.setMessage("Error code 128 Network Error");
		}else if(errorMessage.equalsIgnoreCase("android.database.sqlite.SQLiteDatabaseLockedException: database is locked (code 5)")){
			alertDialog.setMessage("Error code 129 Network Error");
		}else{
			// Any name not listed, including an empty one, gets code 100.
			alertDialog.setMessage("Error code 100 Network Error");
		}
		// The report is sent only from OK; the dialog remains cancelable, so other dismissals skip
		// both the upload and the redirect.
		alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {	
			public void onClick(DialogInterface dialog, int id) {
				BackgroundProcess bg = new BackgroundProcess();
				bg.execute(postVal);
			}
		});
		alertDialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.error, menu);
		return true;
	}
	
	/**
	 * Runs the upload off the UI thread, then returns to the flash screen on the UI thread.
	 */
	private class BackgroundProcess extends AsyncTask <String, Void, String> {
		/**
		 * responseStr keeps "noReturn" if the call throws or is never made.
		 */
		String responseStr = "noReturn",resultStr = "n";
		@Override
		protected String doInBackground(String...params) {
			// The connectivity check runs in the background, and with no connection nothing is
			// sent.
			isNetConnected = connect.isConnectingToInternet();
			if(isNetConnected == true){
				sendVal(params[0]);
			}
			return null;
		}
		private void sendVal(String postStr){
			try {
				// The service is called by the name "SyncSystemError" with the XML body as its
				// payload.
				responseStr = webcall.getResultWebservice("SyncSystemError",postStr);
			if (responseStr.equalsIgnoreCase("noReturn") && responseStr != null) {
				resultStr = "y";
			}
			} catch (Exception ex) {
			}
			
		}
		@Override
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			Intent redirect = new Intent(getApplicationContext(),SalestrackerFlashscreen.class);
			startActivity(redirect); 
		}
	}
}
