/*
 * Runs the attendance screen where a user punches in and out and starts or ends breaks, with the
 * state kept in the local punchInTable. On start it reads the session user, checks GPS and sets
 * the button labels from punchInTable. It then runs UpdateBackgroundProcess to fetch today's
 * attendance and draw one row per entry. A punch-out tap updates the table and posts right away. A
 * punch-in tap opens the camera first, and onActivityResult resets the table, records the punch
 * and posts the photo. The fields sql, checkcount, isNetConnected, latitude and longitude are
 * shared scratch state: the click handlers, the camera callback and the AsyncTasks write them and
 * read each other's values.
 */
package com.Torvivik.salestracker;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import mirivia.Appbase;
import mirivia.Commonfn;
import mirivia.ExceptionHandler;
import mirivia.GPSTracker;
import mirivia.SessionManagement;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import offlineDB.ConnectDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceEntryScreen extends Appbase implements View.OnClickListener {

	/**
	 * Local database helper used for every punch, break and shift query; it is closed in
	 * onDestroy.
	 */
	ConnectDb dbObj;
	WebserviceCalls webCalls;
	ConnectionDetector connect;
	Context context;
	Commonfn commonfn;
	/**
	 * Default to 0.0 until a GPS fix is read, in onCreate or on a button tap, and are sent with
	 * every punch or break post.
	 */
	double latitude, longitude; // latitude and longitude
	/**
	 * One shared builder for the result and GPS dialogs; a title, cancelable flag or button set by
	 * an earlier use stays on it unless a later call overwrites it.
	 */
	AlertDialog.Builder alertDialog;
	AlertDialog.Builder alertDialogLogout;
	Intent redirect;

	SessionManagement sessions;
	/**
	 * sql is a scratch field for the query text, reused by each handler; todayDateVal is the
	 * MM/dd/yyyy date taken when the screen opened and is stored with local rows.
	 */
	String userId, branchId, retailerCode, sql, todayDateVal, Curhours,
			CurMinutes;
	SimpleDateFormat sdf;
	HashMap<String, String> userData;
	Date date;
	GPSTracker gps;
	boolean canGetLocation, isNetConnected;
	/**
	 * Holds the last sqlAffected result; the code treats exactly 1 as "a matching row exists".
	 */
	int checkcount;

	ImageView punchIn, showImage, BreakInOut;
	TextView punchInTxt, breakInTxt;
	/**
	 * Request code that ties the camera result in onActivityResult back to the punch-in tap.
	 */
	private static final int CAMERA_REQUEST = 1888;
	TableLayout todayShiftData, tomorrowShiftData;
	/**
	 * Row currently being built, shared by both table builders and replaced for every row.
	 */
	TableRow row;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this,
				"AttendanceEntryScreen"));
		this.registerBaseActivityReceiver();

		setContentView(R.layout.activity_attendance_entry_screen);
		// Lifts the StrictMode thread checks, so disk and network work done on the UI thread, such
		// as the local queries here, is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		punchIn = (ImageView) findViewById(R.id.punchIn);
		punchIn.setOnClickListener(this);
		BreakInOut = (ImageView) findViewById(R.id.breakInOut);
		BreakInOut.setOnClickListener(this);
		punchInTxt = (TextView) findViewById(R.id.punchInTxt);
		breakInTxt = (TextView) findViewById(R.id.breakInTxt);
		todayShiftData = (TableLayout) findViewById(R.id.todayMenu);
		tomorrowShiftData = (TableLayout) findViewById(R.id.tomorrowMenu);

		// Creating Objects
		webCalls = new WebserviceCalls();
		connect = new ConnectionDetector();
		commonfn = new Commonfn();
		context = this;
		gps = new GPSTracker(getApplicationContext());
		canGetLocation = gps.canGetLocation();

		dbObj = new ConnectDb(getApplicationContext());
		sessions = new SessionManagement(getApplicationContext());
		userData = sessions.getUserData();
		userId = userData.get("username");
		branchId = userData.get("retailerbranch");
		retailerCode = userData.get("retailercode");
		date = new Date();
		sdf = new SimpleDateFormat("MM/dd/yyyy");
		todayDateVal = sdf.format(date);

		Curhours = new SimpleDateFormat("HH").format(new Date());
		CurMinutes = new SimpleDateFormat("mm").format(new Date());

		alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Information");

		ActionBar bar = getActionBar();
		bar.setIcon(R.drawable.applogo);
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#48A6CB")));
		bar.setDisplayShowTitleEnabled(false);

		alertDialogLogout = new AlertDialog.Builder(this);
		alertDialogLogout.setTitle("Information");
		alertDialogLogout.setMessage("Would You like to exit");

		// The location is read once here; each button tap reads it again before posting.
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
		}

		else {
			alertDialog.setTitle("GPS settings");
			alertDialog.setCancelable(false);
			alertDialog
					.setMessage("GPS is not enabled. Do you want to go to settings menu?");
			alertDialog.setPositiveButton("Settings",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Closes this screen before opening location settings, so it has to be
							// reopened, and its GPS check run again, once location is enabled.
							finish();
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
						}
					});

			alertDialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							redirect = new Intent(getApplicationContext(),
									Usermenu.class);
							startActivity(redirect);
						}
					});

			alertDialog.show();
		}
		// The user counts as punched in only when exactly one row has punchInStatus '1' and
		// punchOutStatus '0'; the label then shows the next action, Punch Out.
		sql = "select id from punchInTable where punchInStatus='1' and punchOutStatus='0'";
		checkcount = dbObj.sqlAffected(sql);
		if (checkcount == 1) {
			punchInTxt.setText("Punch Out");
			punchIn.setImageResource(R.drawable.punch_out);
		} else {
			punchInTxt.setText("Punch In");
			punchIn.setBackgroundResource(R.drawable.punch_in);
		}

		// A break is kept as its own row with punchInStatus 'yes'; while one exists the label
		// reads Break In, the action that ends the break.
		sql = "select id from punchInTable where  punchInStatus='yes'";
		checkcount = dbObj.sqlAffected(sql);
		if (checkcount == 1) {
			breakInTxt.setText("Break In");
			BreakInOut.setImageResource(R.drawable.break_in);
		} else {
			breakInTxt.setText("Break Out");
			BreakInOut.setImageResource(R.drawable.break_out);
		}

		// Calling Attendance Update
		UpdateBackgroundProcess updatebgProcess = new UpdateBackgroundProcess(
				AttendanceEntryScreen.this);
		// Only the first argument selects the work; the empty second one is ignored.
		updatebgProcess.execute("updatetodaydetails", "");
	}

	/**
	 * Fetches tomorrow's shifts for the user and adds a header row, then one start/end row per
	 * entry, to tomorrowShiftData. It calls the web service on the calling thread and relies on
	 * isNetConnected as last stored.
	 */
	private void UpdateTomorrowDetails() {
		if (isNetConnected) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("Username", userId);
			} catch (JSONException e) {
				Log.e("tomorrowAttendance", String.valueOf(e.getMessage()));
			}
			String dumpStringVal = obj.toString();
			String responseStr = webCalls.getResultWebservice(
					"getTomorrowShiftDetails", dumpStringVal);
			if (responseStr != null) {
				// The reply is expected to be a JSON array; wrapping it under the unquoted key UD,
				// which org.json accepts, lets it be read with getJSONArray. A reply of "null"
				// makes getJSONArray throw, and the catch below logs it.
				String jsonString = " { UD : " + responseStr + " }";
				try {
					JSONObject jsonResponse = new JSONObject(jsonString);
					JSONArray jsonMainNode = jsonResponse
							.getJSONArray("UD");
					int lengthJsonArr = jsonMainNode.length();
					TextView type[] = new TextView[lengthJsonArr];
					TextView timeval[] = new TextView[lengthJsonArr];
					int i = 0;

					// The header row fills slot 0 of both arrays. On an empty array that slot is
					// out of range, the exception is caught below, and nothing is added.
					row = new TableRow(AttendanceEntryScreen.this);
					row.setId(i);
					row.setTag(new Integer(i));
					TableRow.LayoutParams lp = new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = commonfn.dpToPixel(15, context);
					lp.topMargin = commonfn.dpToPixel(5, context);

					type[i] = new TextView(AttendanceEntryScreen.this);
					type[i].setText(Html.fromHtml("Shift Start Time"));
					type[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							(float) 14);
					type[i].setTextColor(Color.parseColor("#4BB8E1"));
					type[i].setGravity(Gravity.LEFT);
					type[i].setLayoutParams(lp);

					TableRow.LayoutParams lp1 = new TableRow.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp1.topMargin = commonfn.dpToPixel(5, context);
					lp1.rightMargin = commonfn.dpToPixel(15, context);
					timeval[i] = new TextView(AttendanceEntryScreen.this);
					timeval[i].setText(Html.fromHtml("Shift End Time"));
					timeval[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							(float) 14);
					timeval[i].setTextColor(Color.parseColor("#4BB8E1"));
					timeval[i].setGravity(Gravity.RIGHT);
					timeval[i].setLayoutParams(lp1);

					row.addView(type[i]);
					row.addView(timeval[i]);
					tomorrowShiftData.addView(row,
							new TableLayout.LayoutParams(
									TableLayout.LayoutParams.MATCH_PARENT,
									TableLayout.LayoutParams.WRAP_CONTENT));

					for (i = 0; i < lengthJsonArr; i++) {
						JSONObject jsonChildNode = jsonMainNode
								.getJSONObject(i);
						String typeReturn = jsonChildNode.getString(
								"StartTime");
						String timeReturn = jsonChildNode.getString(
								"EndTime");

						// getString turns a JSON null into the text "null", so missing times are
						// shown as "--".
						if (typeReturn.equalsIgnoreCase("null"))
							typeReturn = "--";
						if (timeReturn.equalsIgnoreCase("null"))
							timeReturn = "--";

						row = new TableRow(AttendanceEntryScreen.this);
						row.setId(i);
						row.setTag(new Integer(i));
						TableRow.LayoutParams lp2 = new TableRow.LayoutParams(
								TableRow.LayoutParams.WRAP_CONTENT);
						lp2.leftMargin = commonfn.dpToPixel(15, context);
						lp2.topMargin = commonfn.dpToPixel(5, context);

						type[i] = new TextView(AttendanceEntryScreen.this);
						type[i].setText(Html.fromHtml(typeReturn));
						type[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								(float) 14);
						type[i].setTextColor(Color.parseColor("#505050"));
						type[i].setGravity(Gravity.LEFT);
						type[i].setLayoutParams(lp2);

						TableRow.LayoutParams lp3 = new TableRow.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp3.topMargin = commonfn.dpToPixel(5, context);
						lp3.rightMargin = commonfn.dpToPixel(15, context);
						timeval[i] = new TextView(
								AttendanceEntryScreen.this);
						timeval[i].setText(Html.fromHtml(timeReturn));
						timeval[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								(float) 14);
						timeval[i].setTextColor(Color.parseColor("#505050"));
						timeval[i].setGravity(Gravity.RIGHT);
						timeval[i].setLayoutParams(lp3);

						row.addView(type[i]);
						row.addView(timeval[i]);
						tomorrowShiftData
								.addView(row,
										new TableLayout.LayoutParams(
												TableLayout.LayoutParams.MATCH_PARENT,
												TableLayout.LayoutParams.WRAP_CONTENT));

					}
				} catch (Exception e) {
					Log.e("tomorrowparseError", String.valueOf(e.getMessage()));
				}
			}
		}
	}

	/**
	 * Posts a punch or break JSON string to the server. SendWebservice stores the server's Result
	 * in resultStr, and onPostExecute reads it. If the call or the parse fails, resultStr is set
	 * empty and the error message is shown.
	 */
	private class BackgroundProcess extends AsyncTask<String, Void, String> {

		/**
		 * Held weakly so the task does not keep a closed screen alive; it is used only to build
		 * the progress dialog.
		 */
		private final WeakReference<AttendanceEntryScreen> mainActivityWeakRef;
		ProgressDialog progDailog;
		String resultStr, responseStr;

		public BackgroundProcess(AttendanceEntryScreen activity) {
			mainActivityWeakRef = new WeakReference<AttendanceEntryScreen>(
					activity);
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on the worker thread and overwrites the shared flag that onPostExecute and the
			// click handlers read.
			isNetConnected = connect.isConnectingToInternet();
			if (isNetConnected) {
				// Punch in and punch out both call updateAttendance, and the Type field in the
				// JSON ("1" or "2") tells them apart; breaks go to updateBreak.
				if (params[0].equalsIgnoreCase("punchIn")) {
					SendWebservice(params[1], "updateAttendance");
				}

				if (params[0].equalsIgnoreCase("punchOut")) {
					SendWebservice(params[1], "updateAttendance");
				}

				if (params[0].equalsIgnoreCase("break")) {
					SendWebservice(params[1], "updateBreak");
				}
			}
			return null;
		}

		private void SendWebservice(String postStr, String methodname) {
			String resultVal = webCalls.getResultWebservice(methodname, postStr);
			// Brackets wrap the reply so a single object parses as a one-element array, read at
			// index 0. A null reply becomes the text "null", so getJSONObject(0) throws and the
			// failure is logged and shown.
			String jsonString = " { UD : [" + resultVal + "] }";
			try {
				JSONObject jsonResponse = new JSONObject(jsonString);
				JSONArray jsonMainNode = jsonResponse.getJSONArray("UD");
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(0);
				resultStr = jsonChildNode.getString("Result");
			} catch (Exception e) {
				Log.e("parseError webservice", String.valueOf(e.getMessage()));
				resultStr = "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed only while the outer activity is still alive.
			if (progDailog != null && progDailog.isShowing() && !isFinishing())
				progDailog.dismiss();
			// With no network, or an unknown first argument, resultStr stays null and no dialog
			// appears; any Result other than "Success", in any case, shows the error message.
			if (isNetConnected) {
				if (resultStr != null) {
					if (resultStr.equalsIgnoreCase("Success")) {
						alertDialog.setMessage("Record Posted Successfully.");
						alertDialog.setPositiveButton("OK", null);
						alertDialog.show();
					}
					else{
						alertDialog.setMessage("Error Occured ! Please Try Again Later.");
						alertDialog.setPositiveButton("OK", null);
						alertDialog.show();
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mainActivityWeakRef.get() != null
					&& !mainActivityWeakRef.get().isFinishing()) {
				progDailog = new ProgressDialog(mainActivityWeakRef.get());
				progDailog.setTitle("Information...");
				progDailog.setMessage("Record Update Please wait...");
				progDailog.setCancelable(false);
				progDailog.setIndeterminate(false);
				progDailog.show();
			}
		}
	}

	/**
	 * Fetches today's attendance on a worker thread and keeps the raw reply in responseStr;
	 * onPostExecute parses it and adds the rows, because views may be changed only on the UI
	 * thread.
	 */
	private class UpdateBackgroundProcess extends
			AsyncTask<String, Void, String> {

		private final WeakReference<AttendanceEntryScreen> mainActivityWeakRef;
		ProgressDialog progDailog;
		String typeReturn, timeReturn, dumpStringVal,responseStr;

		public UpdateBackgroundProcess(AttendanceEntryScreen activity) {
			mainActivityWeakRef = new WeakReference<AttendanceEntryScreen>(
					activity);
		}

		@Override
		protected String doInBackground(String... params) {
			isNetConnected = connect.isConnectingToInternet();
			if (isNetConnected) {
				if (params[0].equalsIgnoreCase("updatetodaydetails")) {
					UpdateTodayDetails();
				}
			}
			return null;
		}

		/**
		 * Only stores the reply; nothing is parsed here.
		 */
		private void UpdateTodayDetails() {
			if (isNetConnected) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("Username", userId);
				} catch (JSONException e) {
				}
				dumpStringVal = obj.toString();
				responseStr = webCalls.getResultWebservice(
						"getTodayAttendance", dumpStringVal);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progDailog != null && progDailog.isShowing() && !isFinishing())
				progDailog.dismiss();
			// The text is built before the checks below; a null responseStr is concatenated as
			// "null".
			String jsonString = " { UD : " + responseStr + " }";
			try {
				// The web service can return the text "null" instead of an array, and no rows are
				// drawn then. If the network is off, responseStr is never set and this block
				// is skipped.
				if (isNetConnected && !responseStr.equalsIgnoreCase("null")) {

					// A null responseStr makes the test above throw NullPointerException, which
					// the catch below logs, so no rows are drawn.
					JSONObject jsonResponse = new JSONObject(jsonString);
					JSONArray jsonMainNode = jsonResponse
							.getJSONArray("UD");
					int lengthJsonArr = jsonMainNode.length();
					TextView type[] = new TextView[lengthJsonArr];
					TextView timeval[] = new TextView[lengthJsonArr];

					// Each entry's Type goes in a left-aligned cell and its Time in a
					// right-aligned one. Rows are appended without clearing todayShiftData, so
					// each run adds to what is already shown.
					if (lengthJsonArr > 0) {
						for (int i = 0; i < lengthJsonArr; i++) {
							JSONObject jsonChildNode = jsonMainNode
									.getJSONObject(i);
							typeReturn = jsonChildNode.getString("Type");
							timeReturn = jsonChildNode.getString("Time");

							row = new TableRow(AttendanceEntryScreen.this);
							row.setId(i);
							row.setTag(new Integer(i));
							TableRow.LayoutParams lp = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT);
							lp.leftMargin = commonfn.dpToPixel(15, context);
							lp.topMargin = commonfn.dpToPixel(5, context);

							type[i] = new TextView(AttendanceEntryScreen.this);
							type[i].setText(Html.fromHtml(typeReturn));
							type[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,
									(float) 14);
							type[i].setTextColor(Color.parseColor("#505050"));
							type[i].setGravity(Gravity.LEFT);
							type[i].setLayoutParams(lp);

							TableRow.LayoutParams lp1 = new TableRow.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							lp1.topMargin = commonfn.dpToPixel(5, context);
							lp1.rightMargin = commonfn.dpToPixel(15, context);
							timeval[i] = new TextView(AttendanceEntryScreen.this);
							timeval[i].setText(Html.fromHtml(timeReturn));
							timeval[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,
									(float) 14);
							timeval[i].setTextColor(Color.parseColor("#505050"));
							timeval[i].setGravity(Gravity.RIGHT);
							timeval[i].setLayoutParams(lp1);

							row.addView(type[i]);
							row.addView(timeval[i]);
							todayShiftData
									.addView(row,
											new TableLayout.LayoutParams(
													TableLayout.LayoutParams.MATCH_PARENT,
													TableLayout.LayoutParams.WRAP_CONTENT));

						}
					}
				}
			}
			catch (Exception e) {
				Log.e("parseError todayshift", String.valueOf(e.getMessage()));
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mainActivityWeakRef.get() != null
					&& !mainActivityWeakRef.get().isFinishing()) {
				progDailog = new ProgressDialog(mainActivityWeakRef.get());
				progDailog.setTitle("Information...");
				progDailog.setMessage("Loading Data Please wait...");
				progDailog.setCancelable(false);
				progDailog.setIndeterminate(false);
				progDailog.show();
			}
		}
	}

	// handles the punch and break buttons
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.punchIn:
			// Builds a new connection detector and GPS tracker on each tap, so the network state
			// and location are current when the post is made.
			connect = new ConnectionDetector();
			isNetConnected = connect.isConnectingToInternet();
			gps = new GPSTracker(getApplicationContext());
			canGetLocation = gps.canGetLocation();

			if (gps.canGetLocation()) {
				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
				if (isNetConnected) {
					sql = "select id from punchInTable where punchInStatus='1' and punchOutStatus='0'";
					checkcount = dbObj.sqlAffected(sql);
					// Already punched in, so this tap punches out. The local row and the button
					// change at once, before the server replies.
					if (checkcount == 1) {
						sql = "update punchInTable set punchInStatus='0',punchOutStatus='1' where user_id="
								+ sqlQuote(userId) + " ";
						checkcount = dbObj.sqlAffected(sql);

						punchInTxt.setText("Punch In");
						punchIn.setImageResource(R.drawable.punch_in);

						// Type "2" marks a punch out; no photo is sent, so ImageData is empty.
						JSONObject obj = new JSONObject();
						try {
							obj.put("Username", userId);
							obj.put("Type", "2");
							obj.put("Latitude", new Double(latitude));
							obj.put("Longitude", new Double(longitude));
							obj.put("ImageData", new String(""));
							obj.put("RetailerCode", retailerCode);
							obj.put("BranchCode", branchId);
						} catch (JSONException e) {
							Log.e("parseError", String.valueOf(e.getMessage()));
						}

						// Punching out also closes any open break: 'yes' rows become 'no' and the
						// break button resets to Break Out.
						sql = "update punchInTable set punchInStatus='no' where user_id="
								+ sqlQuote(userId) + " and punchInStatus='yes'";
						checkcount = dbObj.sqlAffected(sql);
						BreakInOut.setImageResource(R.drawable.break_out);
						breakInTxt.setText("Break Out");

						if (isNetConnected) {
							BackgroundProcess bgProcess = new BackgroundProcess(
									AttendanceEntryScreen.this);
							bgProcess.execute("punchOut", obj.toString());
						} else {
							// Queued entry for a punch out: offlineStatus type 2 with the JSON
							// text and the date the screen opened.
							sql = "insert into offlineStatus(webservicestr,type,date) values("
									+ sqlQuote(obj.toString())
									+ ",2,'"
									+ todayDateVal
									+ "')";
							dbObj.insertSql(sql);
						}
					} else {
						Intent cameraIntent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// request the front camera
						cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
						// The photo and the punch-in post are handled in onActivityResult under
						// CAMERA_REQUEST.
						startActivityForResult(cameraIntent, CAMERA_REQUEST);
					}
				} else
					Toast.makeText(getApplicationContext(),
							"Sorry! No Internet Access.", Toast.LENGTH_LONG)
							.show();
			} else {
				alertDialog.setTitle("GPS settings");
				alertDialog.setCancelable(false);
				alertDialog
						.setMessage("GPS is not enabled. Do you want to go to settings menu?");
				alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});
				alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						redirect = new Intent(getApplicationContext(),
								Usermenu.class);
						startActivity(redirect);
					}
				});
				alertDialog.show();
			}
			break;

		case R.id.breakInOut:
			// Reuses the existing connection detector but builds a new GPS tracker to get a fresh
			// location.
			isNetConnected = connect.isConnectingToInternet();
			gps = new GPSTracker(getApplicationContext());
			canGetLocation = gps.canGetLocation();

			if (gps.canGetLocation()) {
				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
				if (isNetConnected) {
					// Check punched in or not
					sql = "select id from punchInTable where  punchInStatus='1'";
					checkcount = dbObj.sqlAffected(sql);
					if (checkcount == 1) {

						sql = "select id from punchInTable where  punchInStatus='yes'";
						checkcount = dbObj.sqlAffected(sql);
						String breakStatus = "";
						// If a break is open it is closed and breakStatus is "2"; otherwise a new
						// 'yes' row is inserted and breakStatus is "1". Closed 'no' rows stay in
						// the table until the next punch in deletes every row.
						if (checkcount == 1) {
							sql = "update punchInTable set punchInStatus='no' where user_id="
									+ sqlQuote(userId) + "  and punchInStatus='yes'";
							checkcount = dbObj.sqlAffected(sql);
							breakStatus = "2";
							BreakInOut.setImageResource(R.drawable.break_out);
							breakInTxt.setText("Break Out");
						} else {
							sql = "insert into punchInTable(user_id,todayDateVal,punchInStatus) values("
									+ sqlQuote(userId)
									+ ",'"
									+ todayDateVal
									+ "','yes')";
							dbObj.insertSql(sql);
							breakStatus = "1";
							BreakInOut.setImageResource(R.drawable.break_in);
							breakInTxt.setText("Break In");
						}

						// Break posts carry no ImageData, unlike punch posts.
						JSONObject obj = new JSONObject();
						try {
							obj.put("Username", userId);
							obj.put("Type", breakStatus);
							obj.put("Latitude", new Double(latitude));
							obj.put("Longitude", new Double(longitude));
							obj.put("RetailerCode", retailerCode);
							obj.put("BranchCode", branchId);
						} catch (JSONException e) {
							Log.e("parseError", String.valueOf(e.getMessage()));
						}

						if (isNetConnected) {
							BackgroundProcess bgProcess = new BackgroundProcess(
									AttendanceEntryScreen.this);
							bgProcess.execute("break", obj.toString());
						} else {

							// The break state has already been toggled, so a 'yes' row means a
							// break just started (queue type 3); otherwise one just ended (type
							// 4).
							sql = "select id from punchInTable where  punchInStatus='yes'";
							checkcount = dbObj.sqlAffected(sql);
							if (checkcount == 1) {
								sql = "insert into offlineStatus(webservicestr,type,date) values("
										+ sqlQuote(obj.toString())
										+ ",3,'"
										+ todayDateVal + "')";
								dbObj.insertSql(sql);
							} else {
								sql = "insert into offlineStatus(webservicestr,type,date) values("
										+ sqlQuote(obj.toString())
										+ ",4,'"
										+ todayDateVal + "')";
								dbObj.insertSql(sql);
							}
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"Please Punch In to do Break out.",
								Toast.LENGTH_LONG).show();
					}
				} else
					Toast.makeText(getApplicationContext(),
							"Sorry! No Internet Access.", Toast.LENGTH_LONG)
							.show();
			} else {
				alertDialog.setTitle("GPS is settings");
				alertDialog.setCancelable(false);
				alertDialog
						.setMessage("GPS is not enabled. Do you want to go to settings menu?");
				alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});
				alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						redirect = new Intent(getApplicationContext(),
								Usermenu.class);
						startActivity(redirect);
					}
				});
				alertDialog.show();
			}
			break;
		}
	}

	@SuppressLint("UseValueOf")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Set to "1" only when the punch-in row is written; it becomes the Type in the post.
		String punchStatus = "";
		
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			// With no output location set on the capture intent, the camera returns a small bitmap
			// under the "data" extra.
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			String returnEncode = encodeTobase64(photo);
			// Clears every row, including old break rows, so no row can match the check below.
			dbObj.sqlAffected("delete from punchInTable");
			sql = "select id from punchInTable where punchInStatus='1' and punchOutStatus='0'";
			checkcount = dbObj.sqlAffected(sql);
			if (checkcount == 0) {
				sql = "insert into punchInTable(user_id,todayDateVal,punchInStatus,punchOutStatus) values("
						+ sqlQuote(userId) + ",'" + todayDateVal + "','1','0')";
				dbObj.insertSql(sql);
				punchStatus = "1";
				punchIn.setImageResource(R.drawable.punch_out);
				punchInTxt.setText("Punch Out");
				// STATIC INSERT OF SHIFT START TIME AND END TIME

				// The shift starts at the punch in, not when the screen was opened.
				DateFormat df = new SimpleDateFormat("HH:mm");
				// Example: at a 18:30 punch in, the start is "18:30", and parsing it back and
				// adding 8 hours gives an end of "02:30"; the date part is dropped when
				// formatting. If parsing failed, the calendar would keep the current time and
				// still gain 8 hours.
				String staticShiftStart = df.format(new Date());
				Date dumpDate;
				Calendar dumpcal = Calendar.getInstance();
				try {
					dumpDate = df.parse(staticShiftStart);
					dumpcal.setTime(dumpDate);
				} catch (ParseException e) {
					Log.e("error", String.valueOf(e.getMessage()));
				}
				dumpcal.add(Calendar.HOUR, 8);	      		
	       		String staticShiftEnd = df.format(dumpcal.getTime());
				
				// Only today's usershift row for this user that still has the placeholder start
				// '0:00' is updated, and only when exactly one such row exists.
				sql="select id from usershift where username="+sqlQuote(userId)+" and dateon='"+todayDateVal+"' " +
			    		"and shiftstarttime='0:00'";
			    		int dumpcount = dbObj.sqlAffected(sql);
			    		if(dumpcount==1){
			    			sql = "update usershift set shiftstarttime='"+staticShiftStart+"',shiftendtime='"+staticShiftEnd+"'" +
			    					" where username="+sqlQuote(userId)+" and dateon='"+todayDateVal+"' " +
			    					"and shiftstarttime='0:00'";
			    			dbObj.sqlAffected(sql);
			    		}
				// STATIC INSERT SHIFT TIME - END
				JSONObject obj = new JSONObject();
				try {
					obj.put("Username", userId);
					obj.put("Type", punchStatus);
					obj.put("Latitude", new Double(latitude));
					obj.put("Longitude", new Double(longitude));
					obj.put("ImageData", new String(returnEncode));
					obj.put("RetailerCode", retailerCode);
					obj.put("BranchCode", branchId);
				} catch (JSONException e) {
					Log.e("parseError", String.valueOf(e.getMessage()));
				}

				// isNetConnected here is the value last stored, from the tap that opened the
				// camera or from a background task since then.
				if (isNetConnected) {
					BackgroundProcess bgProcess = new BackgroundProcess(
							AttendanceEntryScreen.this);
					bgProcess.execute("punchIn", obj.toString());
				} else {
					sql = "insert into offlineStatus(webservicestr,type,date) values("
							+ sqlQuote(obj.toString())
							+ ",1,'"
							+ todayDateVal
							+ "')";
					dbObj.insertSql(sql);
				}
			}
		}

		// A cancelled capture changes no local state; the user must tap Punch In again.
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_CANCELED) {
			Toast.makeText(getApplicationContext(),
					"Please Punch In with Picture", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * String.valueOf turns a null into the text "null"; sqlEscapeString then wraps the value in
	 * single quotes and doubles any inside it, so O'Neil becomes 'O''Neil'.
	 */
	private static String sqlQuote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Compresses at JPEG quality 100; Base64.DEFAULT adds line breaks to the output, which
	 * JSONObject escapes when the post is serialized.
	 */
	public String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

		return imageEncoded;
	}

	// For Menu code
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.attendance_entry_screen, menu);
		return true;
	}

	// function for menu selection
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.homeId:
			redirect = new Intent(getApplicationContext(), Usermenu.class);
			startActivity(redirect);
			return true;

		// Clears only the local shift, tracking and notification tables; nothing is sent to the
		// server, and the message just reflects the last stored isNetConnected.
		case R.id.resetAttendanceId:
			dbObj.sqlAffected("delete from usershift");
			dbObj.sqlAffected("delete from trackuser");
			dbObj.sqlAffected("delete from notifications");

			if (isNetConnected)
				Toast.makeText(getApplicationContext(),
						"Your Attendance Got Updated.", Toast.LENGTH_LONG)
						.show();
			else
				Toast.makeText(getApplicationContext(),
						"Please Try With Internet Connection",
						Toast.LENGTH_LONG).show();
			break;

		case R.id.helpmenuId:
			Toast.makeText(getApplicationContext(),
					"Sorry ! Soon you get update.", Toast.LENGTH_LONG).show();
			break;

		case R.id.logoutmenuId:
			// The buttons are attached each time before showing, so every logout prompt gets the
			// same handlers.
			alertDialogLogout.setPositiveButton("YES", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					sessions.clearSession();
					closeAllActivities();
					// Marks every usermapping row as logged out, not only the current user's.
					String sql = "update usermapping set loginStatus='no'";
					dbObj.sqlAffected(sql);

					redirect = new Intent(getApplicationContext(),
							Userlogin.class);
					startActivity(redirect);
				}
			});

			alertDialogLogout.setNegativeButton("NO", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialogLogout.show();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// to close activity and release resources
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper, then unregisters the receiver that onCreate registered,
		// keeping the two calls paired.
		dbObj.close();
		this.unRegisterBaseActivityReceiver();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
