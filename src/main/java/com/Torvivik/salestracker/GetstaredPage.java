/*
 * Shows the device IMEI on a start screen and, in a background task, asks a web service whether
 * that IMEI is registered, then either enables the Get Started button or offers to update the
 * IMEI. onCreate wires the view, dialogs and receiver and launches BackgroundProcess. Its
 * doInBackground checks connectivity and calls checkIMEIStatus, which stores the parsed answer in
 * Imeistatus. onPostExecute reads that field together with the activity's isInternetConnected to
 * choose the outcome. The button leads to the login screen and the dialog's OK leads to the update
 * screen.
 */
package com.Torvivik.salestracker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mirivia.Appbase;
import mirivia.ExceptionHandler;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;
import priviLin.ConnectionTest;

import java.io.StringReader;
import java.lang.ref.WeakReference;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GetstaredPage extends Appbase implements View.OnClickListener {

	Button getStarted;
	TextView imeiTxt;
	String userIMEI;
	/**
	 * Written by the background task's doInBackground and read in onPostExecute on the UI thread;
	 * it stays false until the check runs.
	 */
	boolean isInternetConnected = false;
	Intent redirect;
	ConnectionDetector netConnect;
	ConnectionTest testCon;
	WebserviceCalls webcalls;
	/**
	 * One builder is reused for every message, so each branch of onPostExecute sets its own
	 * message and buttons before show, and earlier settings such as cancelable carry over.
	 */
	AlertDialog.Builder alertDialog;

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getstared_page);
		
		// Exception Handler
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(GetstaredPage.this,"GetStartedPage"));
		
		// Paired with unRegisterBaseActivityReceiver in onDestroy; both come from Appbase.
		registerBaseActivityReceiver();

		// Condition Check for Strict Mode
		if (Build.VERSION.SDK_INT > 9) {
			// permitAll lifts StrictMode's thread checks on API levels above 9, including the one
			// that rejects network calls on the UI thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Get User IMEI Number
		TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The IMEI is both shown on screen and sent to the CheckIMEI service by the background
		// task.
		userIMEI = mngr.getDeviceId();

		// Variable Declaration
		netConnect = new ConnectionDetector();
		imeiTxt = (TextView) findViewById(R.id.userIMEIno);

		// Display User IMEI Number in Text view
		imeiTxt.setText(userIMEI);

		// Get Started Button Click function
		getStarted = (Button) findViewById(R.id.getStarted);
		getStarted.setOnClickListener(this);

		// Created a object for Web service Callings
		webcalls = new WebserviceCalls();

		alertDialog = new AlertDialog.Builder(GetstaredPage.this);
		alertDialog.setTitle("Information");

		// Background Process call
		BackgroundProcess objbackground = new BackgroundProcess(GetstaredPage.this);
		// The task runs asynchronously, so onCreate returns before the IMEI check finishes.
		objbackground.execute(userIMEI);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.getstared_page, menu);
		return true;
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.getStarted:
			// Reached from the button, which onPostExecute enables when the service reports the
			// IMEI as available.
			redirect = new Intent(getApplicationContext(), Userlogin.class);
			startActivity(redirect);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
	}





	/**
	 * Runs the IMEI check off the UI thread: onPreExecute shows a progress dialog, doInBackground
	 * tests connectivity and queries the service, and onPostExecute hides the dialog and acts on
	 * Imeistatus. Results travel through fields rather than the returned String, which is always
	 * null.
	 */
	private class BackgroundProcess extends AsyncTask<String, Void, String> {
		ProgressDialog progDailog;
		String Imeistatus;
		private final WeakReference<GetstaredPage> mainActivityWeakRef;
		public BackgroundProcess(GetstaredPage startpage) {

			// Held weakly so the task does not keep the activity alive; onPreExecute uses it only
			// to decide whether a progress dialog can be shown.
			mainActivityWeakRef = new WeakReference<GetstaredPage>(startpage);
		}


		@Override
		protected String doInBackground(String... params) {
			// Check Internet Connection
			isInternetConnected = netConnect.isConnectingToInternet(); 
			// If Connection is Available.
			if (isInternetConnected) {
				// Skipped when offline, which leaves Imeistatus null; onPostExecute reads it only
				// when isInternetConnected is true.
				checkIMEIStatus(params[0]);
			} // Connection we check End.

			return null;
		}


		private void checkIMEIStatus(String imeiStr) {
			String paramStr = "";

			// Create Input Parameter
			paramStr = "<User>" +
					"<UserIMEI>" + userIMEI + "</UserIMEI>" +
					"</User>";
			// Sends the activity's userIMEI wrapped in a User element; a null or empty reply
			// leaves the status at no.
			String Result = webcalls.getResultWebservice("CheckIMEI",
					paramStr);

			// Default answer: any reply without a usable UserAvailable value leads to the invalid
			// IMEI dialog.
			Imeistatus = "no";
			try {
				if ((Result != null) && (!Result.equals(""))) {
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(Result));

					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					// Refuse DOCTYPE declarations where the parser supports it
					try {
						// Not every parser supports this feature, so the exception is ignored and
						// parsing still proceeds where it is unsupported.
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException ignored) {
					}
					dbf.setExpandEntityReferences(false);
					DocumentBuilder db = dbf.newDocumentBuilder();

					Document doc = db.parse(is);
					doc.getDocumentElement().normalize();

					NodeList nodeList = doc.getElementsByTagName("UserProfile");
					// Each UserProfile overwrites Imeistatus, so the last one wins. For example, a
					// reply whose UserProfile holds UserAvailable with the text yes sets
					// Imeistatus to yes.
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						Element fstElmnt = (Element) node;

						Element nameElement = (Element) fstElmnt
								.getElementsByTagName("UserAvailable").item(0);
						// A profile without UserAvailable, or with an empty one, throws a
						// NullPointerException that the catch below absorbs, and the last value
						// set is kept.
						Imeistatus = nameElement.getChildNodes().item(0)
								.getNodeValue();
					}
				}
			} catch (Exception e) {
				System.out.println("XML Pasing Excpetion = " + e.getMessage());
			}
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// isFinishing is the outer activity's check; the dialog is null when onPreExecute
			// skipped creating it.
			if (progDailog != null && progDailog.isShowing() && !isFinishing())
				progDailog.dismiss();

			// If Connection is Available.
			if (isInternetConnected) {
				// Condition to check the User IMEI Number Status
				if (Imeistatus.equalsIgnoreCase("yes")) {
					getStarted.setEnabled(true);
					getStarted.setTextColor(Color.parseColor("#4C95B1"));

				} else {
					alertDialog.setTitle("Information");
					alertDialog
					.setMessage("Invalid IMEI Number, Do you want to update this IMEI?");
					alertDialog.setCancelable(false);
					alertDialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

						public void onClick(
								DialogInterface dialog,
								int which) {

							// Launched from the dialog's OK, the only button offered since
							// cancelable is false.
							redirect = new Intent(
									getApplicationContext(),
									UpdateLoginScreen.class);
							startActivity(redirect);
						}
					});

					alertDialog.show();

				} // End

			} else { // Else Connection is Not Available
				// Offline: the button is disabled and the dialog's OK carries no listener, so it
				// just closes; the check is not retried here.
				getStarted.setTextColor(Color.parseColor("#4C95B1"));
				getStarted.setEnabled(false);
				alertDialog
				.setMessage("No Internet! Please Try Again Later.");
				alertDialog.setPositiveButton("OK", null);
				alertDialog.show();

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if ( mainActivityWeakRef.get() != null && !mainActivityWeakRef.get().isFinishing()) {

				progDailog = new ProgressDialog(mainActivityWeakRef.get());
				progDailog.setTitle("Information...");
				progDailog.setMessage("IMEI Check Please wait...");
				progDailog.setCancelable(false);
				progDailog.setIndeterminate(false);
				progDailog.show();
			}

		}
	}


}
