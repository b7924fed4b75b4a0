/*
 * Collects a username, password and email, validates them, and sends them with the device id to
 * the "UpdateIMEI" web service on a background task. onClick builds a message for empty or invalid
 * fields and starts BackgroundProcess only when there is none. The task checks connectivity, posts
 * the activity's JSON object, reads the "Result" field into the shared result field, and on
 * "Updated" opens the login screen. onPostExecute then shows a success or connection message. md5
 * is a standalone helper that hex-encodes an MD5 digest.
 */
package com.Torvivik.salestracker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import mirivia.Appbase;
import mirivia.Commonfn;
import mirivia.ExceptionHandler;
import mirivia.SessionManagement;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import offlineDB.ConnectDb;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLoginScreen extends Appbase implements View.OnClickListener {
	EditText email, username, password;
	AlertDialog.Builder alertDialog;
	Button submit;
	JSONObject obj;
	ConnectionDetector connectObj;
	boolean isInternetConnected;
	ConnectDb dbObj;
	String currentIMEI,result;
	Commonfn common;
	WebserviceCalls webCalls;
	Intent redirect;
	SessionManagement sessions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_login_screen);
		// setup a global error handler
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this, "UpdateLogin"));
		registerBaseActivityReceiver();
		// This Will Allow Application to connect internet
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Elements Initialize
		TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device id read here is sent as "IMEI" with every update request.
		currentIMEI = mngr.getDeviceId();
		password = (EditText) findViewById(R.id.passwordVal);
		username = (EditText) findViewById(R.id.usernameVal);
		email = (EditText) findViewById(R.id.emailVal);
		submit = (Button) findViewById(R.id.submitBtn);
		submit.setOnClickListener(this);
		alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Information");
		alertDialog.setPositiveButton("OK", null);
		dbObj=new ConnectDb(getApplicationContext());
		webCalls = new WebserviceCalls();
		common = new Commonfn();
		sessions=new SessionManagement(getApplicationContext());
		connectObj = new ConnectionDetector();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.update_login_screen, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Finishes this screen and sends the whole task to the background instead of returning to an
	 * earlier screen.
	 */
	public void onBackPressed()
	{
	    finish();
	    moveTaskToBack(true);
	}
	/**
	 * @param input
	 *            The string which need to be MD5 hash
	 * @return String
	 * @throws NoSuchAlgorithmException
	 */
	public static String md5(String input) throws NoSuchAlgorithmException {
		// A null input is returned as null without hashing.
		String md5 = input;

		if (null != input) {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			digest.update(input.getBytes());

			// Converts message digest value in base 16 (hex)
			md5 = new BigInteger(1, digest.digest()).toString(16);

			// BigInteger.toString(16) drops leading zeros, so the loop pads to the 32 hex digits
			// of a 128-bit digest; a digest whose first byte is 0x0a gives 31 digits and gains one
			// "0".
			while (md5.length() < 32) {
				md5 = "0" + md5;
			}

		}
		return md5;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitBtn:
			String passwordStr = password.getText().toString();
			String userName = username.getText().toString();
			String emailStr = email.getText().toString();
			String errMsg = "\nPlease Enter Valid Email Address";
			// Messages accumulate with leading newlines. An empty username and password give
			// "Please Enter Username\nPlease Enter Password", while an empty password alone gives
			// a message that starts with a newline. An empty result becomes the "noerror" sentinel
			// below.
			String validationStr = "";
			if (userName.equalsIgnoreCase("")) {
				validationStr = "Please Enter Username";
			}
			if (passwordStr.equalsIgnoreCase(""))
				validationStr += "\nPlease Enter Password";
			if (emailStr.equalsIgnoreCase("")) {
				validationStr += "\nPlease Enter Email Address";
			} else if (!common.fnEmail(emailStr, errMsg).equalsIgnoreCase("noerror")) {
				validationStr += errMsg;
			}
			if (validationStr.equalsIgnoreCase(""))
				validationStr = "noerror";
			// The object is kept in a field because UpdateIMEI reads obj, not its postStr
			// argument.
			obj=new JSONObject();
			// Adding user data to object for update
			try {
				obj.put("UserName", userName);
				obj.put("Password", passwordStr);
				obj.put("Email", emailStr);
				obj.put("IMEI", currentIMEI);
				
			} catch (JSONException e) {
				Log.e("parseError", "" + e.getMessage());
			}
			if (validationStr.equalsIgnoreCase("noerror")) {
				BackgroundProcess bgProcess = new BackgroundProcess();
				// The first parameter selects the action in doInBackground, and the second is the
				// JSON text.
				bgProcess.execute(new String[] { "updateimei", obj.toString() });
			} else {
				alertDialog.setMessage(validationStr);
				alertDialog.show();
			}
		}
	}

	/**
	 * Runs the update off the main thread. onPreExecute shows a non-cancelable progress dialog
	 * that only onPostExecute dismisses, so the two must stay paired.
	 */
	private class BackgroundProcess extends AsyncTask<String, Void, String> {
		AlertDialog progDialog;
		String returnStr,responseStr;

		@Override
		protected String doInBackground(String... params) {
			String returnVal = "";

			// With no connection, UpdateIMEI is skipped and "" is returned, which onPostExecute
			// reports as a connection problem.
			isInternetConnected = connectObj.isConnectingToInternet();
			if (isInternetConnected) {

				if (params[0].equalsIgnoreCase("updateimei")) {
					UpdateIMEI(params[1]);
					// result is the activity field that UpdateIMEI has just set, and it is reset
					// to "" at the start of each call.
					returnVal = result;
				}
				
			}

			// The Result of UpdateIMEI, or "" when none came back or with no connection.
			return returnVal;
		}

		private void UpdateIMEI(String postStr) {
			String requestStr=obj.toString();
			result = "";
			responseStr=webCalls.getResultWebservice("UpdateIMEI", requestStr);
			// The text "null" is treated like no response, which leaves result as "".
			if (responseStr != null && !responseStr.equalsIgnoreCase("null")) {
				try {
					JSONObject object = new JSONObject(responseStr);
					// getString throws if "Result" is missing; the catch logs it and result stays
					// "".
					result = object.getString("Result");
				} catch (Exception e) {
					Log.e("jsonerror", "" + e.getMessage());
				}
				if (result != null && !result.equalsIgnoreCase("null")) {
					if (result.equalsIgnoreCase("Updated")) {
						// On "Updated" the login screen is started here, from the worker thread,
						// before the success message appears in onPostExecute.
						redirect = new Intent(getApplicationContext(), Userlogin.class);
						startActivity(redirect);
					} 
				}
			}
		
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progDialog.dismiss();
			// Any value other than "Updated" shows the connection message, including "" from a
			// missing connection or response; for example, "Failed" takes the else branch.
			if (!result.equalsIgnoreCase("null")) {				
				if (result.equalsIgnoreCase("Updated")) {
					alertDialog.setMessage("Record Posted Successfully.");
					alertDialog.setPositiveButton("OK", null);
					alertDialog.show();
				} else {
					alertDialog.setMessage("Please check your internet connection");
					alertDialog.setPositiveButton("OK", null);
					alertDialog.show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDialog = new ProgressDialog(UpdateLoginScreen.this);
			progDialog.setTitle("Information...");
			progDialog.setMessage("Please wait...");
			progDialog.setCancelable(false);
			progDialog.show();
		}

	}
}
