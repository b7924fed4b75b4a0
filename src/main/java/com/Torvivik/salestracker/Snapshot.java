/*
 * Shows the logged-in user's sales progress against target for the current period. onCreate fills
 * the user header from the local database and starts BackgroundProcess with the user id. On a
 * worker thread the task fetches the snapshot from the web service, derives per-day cumulative
 * targets and a per-day sales list, and replaces the row in the snap table. Unless the server
 * reports no target, onPostExecute then reads the figures back from that table and draws a target
 * point series and a colored sales bar series. The activity's fields carry fetched values and
 * sentinel strings between the two threads.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import mirivia.Appbase;
import mirivia.ExceptionHandler;
import mirivia.WebserviceCalls;

import com.google.gson.Gson;
import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.ValueDependentColor;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.PointsGraphSeries;

import priviLin.ConnectionDetector;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import offlineDB.ConnectDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as click listener for the skip button, and restarts itself from the action bar to
 * refresh.
 */
public class Snapshot extends Appbase implements View.OnClickListener {

	// Web Service Class Object
	WebserviceCalls webObj;
	// DB Class Object
	ConnectDb dbObj;
	// Internet Connection Class Object
	ConnectionDetector checkConnect;
	// Internet Connection Status
	boolean IsnetConnected;
	// Stores Layout wise Objects
	ProgressBar pb;
	TextView lastUpdated, percentageCompleted, actualSales, target,
			projectedLanding, remaining, legendgreen, legendpink, legendyellow,
			noTarget, userName, brand, bu, retailer, retailerBranch,legendred;
	Button skip;
	TableLayout secondLayout;
	GraphView graph;
	// Stores Day Wise Values into List
	List daySalesList, dayTargetList;
	/**
	 * mTarget starts empty and may be set to "Not Set" (server reported no target) or "No
	 * Internet"; only "Not Set" switches to the no-target view, any other value makes
	 * onPostExecute read the stored snap row.
	 */
	String mTarget = "", mPercentageCompleted, mActualSales,
			mProjectedLanding, mRemaining, mTotalDays, mTargetBasedOn;
	ArrayList bulist;
	// Values
	double perDayAverage;
	/**
	 * Last non-zero sales value seen by generateData, reused for days whose entry is "0"; starts
	 * at 0.
	 */
	int daySales;
	// Logged-in user details
	ArrayList<HashMap<String, String>> userList;
	String mUserName, mBrand, mBu, mRetailer, mRetailerBranch;
	// Dialog
	AlertDialog.Builder alertDialogLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_snapshot);
		// Handing Crash
		  Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this,
		  "SnapShot"));
		// Registered here and unregistered in onDestroy; the default uncaught handler set above is
		// process-wide and is set again each time this activity is created.
		registerBaseActivityReceiver();
		// Initialization
		webObj = new WebserviceCalls();
		dbObj = new ConnectDb(this);
		// internet Class Object Intialization
		checkConnect = new ConnectionDetector();
		// User Details Layout
		userName = (TextView) findViewById(R.id.Username);
		brand = (TextView) findViewById(R.id.brand);
		bu = (TextView) findViewById(R.id.bu);
		retailer = (TextView) findViewById(R.id.retailer);
		retailerBranch = (TextView) findViewById(R.id.retailerBranch);
		// Target Details Layout
		percentageCompleted = (TextView) findViewById(R.id.percentageCompleted);
		actualSales = (TextView) findViewById(R.id.actualsales);
		target = (TextView) findViewById(R.id.targetsales);
		projectedLanding = (TextView) findViewById(R.id.projectlanding);
		remaining = (TextView) findViewById(R.id.remainingDays);

		// Other Info Layout
		lastUpdated = (TextView) findViewById(R.id.lastUpdated);
		legendgreen = (TextView) findViewById(R.id.legendgreen);
		legendpink = (TextView) findViewById(R.id.legendpink);
		legendyellow = (TextView) findViewById(R.id.legendyellow);
		legendred= (TextView) findViewById(R.id.legendRed);
		pb = (ProgressBar) findViewById(R.id.pbar1);
		// Lists
		daySalesList = new ArrayList();
		dayTargetList = new ArrayList();
		skip = (Button) findViewById(R.id.skipBtn);
		skip.setOnClickListener(this);
		
		// NoTarget Layout
		noTarget = (TextView) findViewById(R.id.noTarget);
		secondLayout = (TableLayout) findViewById(R.id.secondlayout);

		// Adding Zero Value to Sales List
		for (int z = 0; z < 100; z++) {
			// One slot per day number 1 to 100, so SendWebservice can set() at Day - 1 directly; a
			// Day outside that range throws inside its try and stops parsing.
			daySalesList.add(0);
		}
		// Get for Local Variables
		userList = new ArrayList();
		bulist = new ArrayList();
		String sql = "select id,username,brandCode,buCode,retailerCode,retailerBranch,currencyVal,companyCode,menuControl from usermapping where loginStatus='yes'";
		// The first row is taken as the logged-in user, so at least one row with loginStatus 'yes'
		// must exist or get(0) below throws.
		userList = dbObj.GetUser(sql);
		// Assigning Local Values to Views
		userName.setText(userList.get(0).get("name"));
		brand.setText(dbObj.GetIdValue("select branddesc from brand where id="
				+ userList.get(0).get("brandCode")));
		bulist = dbObj
				.GetMenuControl("select budesc from businessunit where user_id="
						+ userList.get(0).get("id"));
		String buText = "";
		// Business units are joined with ", " between items; an empty result leaves the text
		// empty.
		for (int i = 0; i < bulist.size(); i++) {
			if (i == 0)
				buText = buText + bulist.get(i).toString();
			else
				buText = buText + ", " + bulist.get(i).toString();
		}
		bu.setText(buText);
		retailer.setText(dbObj
				.GetIdValue("select retailer_desc from retailer where id="
						+ userList.get(0).get("retailer")));
		retailerBranch.setText(dbObj
				.GetIdValue("select branch from retailerbranch where id="
						+ userList.get(0).get("branchCode")));
		
		// Set Action Bar
		ActionBar ab = getActionBar();
		ab.setIcon(R.drawable.applogo);
		// change the actionbar color
		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#48A6CB"));
		ab.setBackgroundDrawable(colorDrawable);
		ab.setDisplayShowTitleEnabled(false);

		// Graph Initialization
		graph = (GraphView) findViewById(R.id.graph);
		// Axis labels show the value truncated to an int, so 33.9 shows as 33.
		graph.getGridLabelRenderer().setLabelFormatter(
				new DefaultLabelFormatter() {
					@Override
					public String formatLabel(double value, boolean isValueX) {
						// value to mark the cordinates
						return "" + (int) value;
					}
				});

		// POST Parameters for Daily Sales
		String userId = userList.get(0).get("id");
		// Request body is {"UserId": id}; a put failure is only logged and the body is sent
		// without it.
		JSONObject obj = new JSONObject();
		try {
			obj.put("UserId", userId);
		} catch (JSONException e) {
			Log.e("parseError", "" + e.getMessage());
		}
		// The task runs once per onCreate, so dayTargetList is still empty when SendWebservice
		// appends to it.
		BackgroundProcess bgProcess = new BackgroundProcess(Snapshot.this);
		bgProcess.execute(obj.toString());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.snapshot, menu);
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.skipBtn:
			// Usermenu is started without finishing this activity, so back returns here.
			Intent userMenu = new Intent(getApplicationContext(), Usermenu.class);
			startActivity(userMenu);
			break;
		}
	}

	/**
	 * Fetches off the main thread and displays on it; results pass only through the outer
	 * activity's fields and the snap table, and the String result is always null.
	 */
	private class BackgroundProcess extends AsyncTask<String, Void, String> {

		/**
		 * Stays null when the activity was already finishing in onPreExecute.
		 */
		ProgressDialog progDailog;
		String resultStr;

		private final WeakReference<Snapshot> mainActivityWeakRef;

		public BackgroundProcess(Snapshot snap) {
			this.mainActivityWeakRef = new WeakReference<Snapshot>(snap);
		}

		@Override
		protected String doInBackground(String... params) {

			// Offline, "No Internet" is not "Not Set", so onPostExecute still shows the last
			// stored snapshot.
			IsnetConnected = checkConnect.isConnectingToInternet();
			if (IsnetConnected) {
				SendWebservice(params[0], "getSnapShotData");
			} else {
				mTarget = "No Internet";
			}

			return null;
		}

		private void SendWebservice(String postStr, String methodname) {
			// A null reply leaves mTarget unchanged, which also leads to the stored snapshot being
			// shown.
			String resultVal = webObj.getResultWebservice(methodname, postStr);
			if (resultVal != null) {
				if (resultVal.equalsIgnoreCase("No Target")) {
					mTarget = "Not Set";
				} else {
					// Wrapping the reply in an array under "UD" lets it be one object or several
					// comma-separated objects; each element is processed in turn.
					String jsonString = " { UD : [" + resultVal + " ]}";
					try {
						JSONObject jsonResponse = new JSONObject(jsonString);
						JSONArray jsonMainNode = jsonResponse.getJSONArray("UD");
						int lengthJsonArr = jsonMainNode.length();
						if (lengthJsonArr > 0) {
							for (int i = 0; i < lengthJsonArr; i++) {
								JSONObject jsonChildNode = jsonMainNode
										.getJSONObject(i);
								mPercentageCompleted = jsonChildNode.getString(
										"SalesPercentage");
								mActualSales = jsonChildNode.getString(
										"ActualSales");
								mTarget = jsonChildNode.getString("Target");
								mProjectedLanding = jsonChildNode.getString(
										"ProjectedLanding");
								mRemaining = jsonChildNode.getString(
										"Remaining");
								mTotalDays = jsonChildNode.getString(
										"TotalDays");

								// Elapsed days, e.g. 30 total and 12 remaining gives 18; this sets
								// how many target entries are made below.
								int days = Integer.parseInt(mTotalDays)
										- Integer.parseInt(mRemaining);

								mTargetBasedOn = jsonChildNode.getString(
										"TargetBasedOn");

								// Per-day share of the target, e.g. 1000 over 30 days gives 33.33.
								perDayAverage = Double.parseDouble(mTarget)
										/ Double.parseDouble(mTotalDays);
								// JSONArray
								JSONArray dayViseArray = jsonChildNode
										.getJSONArray("DayViseSales");
								int dayViseCount = dayViseArray.length();

								if (dayViseCount > 0) {
									for (int j = 0; j < dayViseCount; j++) {
										JSONObject dayViseNode = dayViseArray
												.getJSONObject(j);
										
										// Day numbers are 1-based, so Day 5 goes into index 4; the
										// Sales string replaces the padding 0 and days with no
										// entry keep 0.
										daySalesList.set(
												Integer.parseInt(dayViseNode
														.getString("Day")) - 1,
												dayViseNode
														.getString("Sales"));
									}
								}
								
								// Target for each day
								for (int k = 0; k < days; k++) {
									// The cast applies before the multiply, so the average is
									// truncated first: 33.33 becomes 33 and day 3's target is 99,
									// not 100.
									dayTargetList.add((int) perDayAverage
											* (k + 1));
								}
								
								// Sales list and Target list are stored as JSON
								String dtl = "{dtl:"
										+ new Gson().toJson(dayTargetList) + "}";
								// Both lists are wrapped as {dtl:[...]} and {dsl:[...]} so
								// getListValue can read them back by those keys.
								String dsl = "{dsl:"
										+ new Gson().toJson(daySalesList) + "}";
								// get current date time with Date()
								Date date = new Date();
								SimpleDateFormat formatter = new SimpleDateFormat(
										"dd-M-yyyy HH:mm");
								String lastUpadted = formatter.format(date);
								// Deleting first leaves snap with only the row inserted below;
								// with several elements each pass rewrites it, so the last
								// element's figures remain, while dayTargetList keeps the entries
								// added by earlier passes.
								dbObj.sqlAffected("delete from snap");
								// sqlEscapeString quotes and escapes each value; projected landing
								// is stored with a trailing space and remaining with a leading
								// one, and both are displayed as stored.
								dbObj.insertSql("insert into snap("
										+ " sPercentageCompleted , sActualSales , sTargetBasedOn"
										+ " , sTarget , sProjectedLanding , sRemaining , sTotalDays , sTargetList "
										+ " , sDayList, sLastUpdated) "
										+ "values( " + DatabaseUtils.sqlEscapeString(mPercentageCompleted)
										+ "," + DatabaseUtils.sqlEscapeString(mActualSales) + " ,"
										+ DatabaseUtils.sqlEscapeString(mTargetBasedOn) + " ," + DatabaseUtils.sqlEscapeString(mTarget)
										+ " ," + DatabaseUtils.sqlEscapeString(mProjectedLanding + " ") + ","
										+ DatabaseUtils.sqlEscapeString(" " + mRemaining) + "," + DatabaseUtils.sqlEscapeString(mTotalDays)
										+ " , " + DatabaseUtils.sqlEscapeString(dtl) + "," + DatabaseUtils.sqlEscapeString(dsl) + ","
										+ DatabaseUtils.sqlEscapeString(lastUpadted) + ")");
							}
						}
					} catch (Exception e) {
						// Any JSON, number or index error is logged and ends the loop; snap then
						// holds whatever was last written, possibly from an earlier run.
						Log.e("parseError", "" + e.getMessage());
					}
				}
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// isFinishing is the activity's; the dialog is closed only while the activity is still
			// running.
			if (progDailog != null && progDailog.isShowing() && !isFinishing())
				progDailog.dismiss();
			if (mTarget != null) {

				if (mTarget.equalsIgnoreCase("Not Set")) {
					// Initializing noTarget
					secondLayout.setVisibility(View.GONE);
					noTarget.setVisibility(View.VISIBLE);
				} else {
					// Read stored values
					mPercentageCompleted   = dbObj.GetIdValue("select sPercentageCompleted from snap");
					mActualSales           = dbObj.GetIdValue("select sActualSales from snap");
					mTargetBasedOn         = dbObj.GetIdValue("select sTargetBasedOn from snap");
					mTarget                = dbObj.GetIdValue("select sTarget from snap");
					mProjectedLanding      = dbObj.GetIdValue("select sProjectedLanding from snap");
					mRemaining             = dbObj.GetIdValue("select sRemaining from snap");
					mTotalDays             = dbObj.GetIdValue("select sTotalDays from snap");
					String mLastUpdated =    dbObj.GetIdValue("select sLastUpdated from snap");

					// Values for Graphs
					dayTargetList = dbObj.getListValue("select sTargetList from snap", "dtl");
					// If snap has no row or any value comes back null, the no-target view below is
					// shown instead.
					daySalesList  = dbObj.getListValue("select sDayList from snap", "dsl");
					
					// Check Whether Values are Null
					if (mLastUpdated != null && mPercentageCompleted != null
							&& mActualSales != null && mTargetBasedOn != null
							&& mTarget != null && mProjectedLanding != null
							&& mRemaining != null && mTotalDays != null
							&& dayTargetList != null && daySalesList != null) {
						// Setting Values
						lastUpdated.setText("[Lastly updated on " + mLastUpdated + "]");
						percentageCompleted.setText(mPercentageCompleted +"% Completed");
						actualSales.setText(mActualSales + " " + mTargetBasedOn);
						target.setText(mTarget + " " + mTargetBasedOn);
						projectedLanding.setText(mProjectedLanding + " " + mTargetBasedOn);
						remaining.setText(mRemaining + " Days");
						// Parsing Percentage Completed to double
						double percentage = Double.parseDouble(mPercentageCompleted);
						// The fraction is dropped, so 67.8 is set as 67.
						pb.setProgress((int) percentage);

						// for graph
						graph.getGridLabelRenderer().setVerticalAxisTitle(
								"In " + mTargetBasedOn);
						// X runs from day 1 to the total days with six fixed labels, so the whole
						// period shows even while later days have no sales.
						graph.getGridLabelRenderer().setHorizontalAxisTitle(
								"No of Days");
						// start at very first point
						graph.getViewport().setMinX(1);
						// to show horizontal labels insteadof dymanic
						// horizontal labeling
						graph.getViewport().setMaxX(
								Integer.parseInt(mTotalDays));
						// set number of Labels
						graph.getGridLabelRenderer().setNumHorizontalLabels(6);
						// fix the X axis bounds
						graph.getViewport().setXAxisBoundsManual(true);

						// For Vertical Axis values
						graph.getViewport().setMinY(0);
						// to show vertical labels instead of dymanic vertical
						// labeling
						if ((int) Double.parseDouble(mActualSales) < (int) Double
								.parseDouble(mTarget)) {
							// The Y axis tops out at the larger of actual sales and target, both
							// truncated: actual 1200 and target 1000 give 1200.
							graph.getViewport().setMaxY(
									(int) Double.parseDouble(mTarget));
						} else {
							graph.getViewport().setMaxY(
									(int) Double.parseDouble(mActualSales));
						}
						// set number of Labels
						graph.getGridLabelRenderer().setNumVerticalLabels(6);
						// fix the Y axis bounds
						graph.getViewport().setYAxisBoundsManual(true);

						// Scaling
						graph.getViewport().setScalable(true);
						graph.getViewport().setScrollable(true);

						// Target points use the unrounded average while bar colors compare against
						// the truncated entries in dayTargetList: with 1000 over 30 days the day-3
						// point sits at 100, but a bar of 100 is green against 99.
						PointsGraphSeries<DataPoint> targetLine = new PointsGraphSeries<>(
								generateTargetData());
						targetLine.setColor(Color.rgb(253, 9, 233));
						targetLine.setTitle("Target");
						targetLine.setShape(PointsGraphSeries.Shape.RECTANGLE);
						// Point size of 2dp converted to pixels for the screen density.
						float ts = TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
										.getDisplayMetrics());
						targetLine.setSize(ts);
						graph.addSeries(targetLine);

						BarGraphSeries<DataPoint> salesBar = new BarGraphSeries<>(
								generateData());
						salesBar.setColor(Color.GREEN);
						salesBar.setTitle("Above Target");
						// Bars are green above the cumulative target for that day, red below and
						// orange when equal; x is 1-based, hence x - 1. The placeholder point at x=0,
						// given when no day has elapsed, has no target and is shown as equal.
						salesBar.setValueDependentColor(new ValueDependentColor<DataPoint>() {
							@Override
							public int get(DataPoint data) {
								int y = (int) data.getY();
								int x = (int) data.getX();
								if (x < 1)
									return Color.rgb(247, 154, 54);
								// Bars are made one per entry of dayTargetList, so x - 1 stays
								// within it; entries are parsed with Integer.parseInt after
								// toString and so must be whole-number text.
								if (Integer.parseInt(dayTargetList.get(x - 1)
										.toString()) < y)
									return Color.rgb(87, 240, 87);
								else if (Integer.parseInt(dayTargetList.get(
										x - 1).toString()) > y)
									return Color.rgb(233, 60, 60);
								else
									return Color.rgb(247, 154, 54);
							}
						});
						// Spacing between Bars
						salesBar.setSpacing(80);
						// Add This BarGraphSeries To Graph
						graph.addSeries(salesBar);

						// legendcolor
						ShapeDrawable shapeDrawable = new ShapeDrawable(
								new OvalShape());
						// Legend dots reuse the series colors: orange for equal, pink for target,
						// red for below and green for above.
						shapeDrawable.getPaint()
								.setColor(Color.rgb(247, 154, 54));
						legendyellow.setBackgroundDrawable(shapeDrawable);

						ShapeDrawable shapeDrawable1 = new ShapeDrawable(
								new OvalShape());
						shapeDrawable1.getPaint().setColor(
								Color.rgb(253, 9, 233));
						legendpink.setBackgroundDrawable(shapeDrawable1);

						ShapeDrawable shapeDrawable2 = new ShapeDrawable(
								new OvalShape());
						shapeDrawable2.getPaint()
								.setColor(Color.rgb(233, 60, 60));
						legendred.setBackgroundDrawable(shapeDrawable2);

						ShapeDrawable shapeDrawable3 = new ShapeDrawable(
								new OvalShape());
						shapeDrawable3.getPaint()
								.setColor(Color.rgb(87, 240, 87));
						legendgreen.setBackgroundDrawable(shapeDrawable3);
					} else {
						// Missing stored values fall back to the same view as "Not Set".
						secondLayout.setVisibility(View.GONE);
						noTarget.setVisibility(View.VISIBLE);
					}

				}
			}
		}

		/**
		 * One bar per elapsed day, the size of dayTargetList. A sales entry of "0" repeats the
		 * last non-zero value held in daySales, so "120","0","300" gives 120, 120, 300; a leading
		 * "0" gives 0.
		 */
		private DataPoint[] generateData() {
			int count = dayTargetList.size();
			DataPoint[] values = null;
			// With no elapsed days a one-slot array is left empty here and filled with the
			// placeholder point (0, 0) below.
			if (count == 0) {
				values = new DataPoint[1];
			} else {
				values = new DataPoint[count];
				int y;
				for (int i = 0; i < count; i++) {
					double x = i + 1;
					if (daySalesList.get(i).toString()
							.equalsIgnoreCase("0")) {
						y = daySales;
					} else {
						y = (int) Double.parseDouble(daySalesList.get(i)
								.toString());
						daySales = (int) Double.parseDouble(daySalesList.get(i)
								.toString());
					}
					DataPoint v = new DataPoint(x, y);
					values[i] = v;
				}
			}
			// Only true in the count == 0 case, since the loop fills every slot otherwise.
			if (values[0] == null)
				values[0] = new DataPoint(0, 0);
			return values;
		}

		/**
		 * One point per day over the whole period with y = target / totalDays × day, so the last
		 * point equals the target. perDayAverage is recomputed from the stored strings because on
		 * the offline path SendWebservice never set it; a total of 0 gives an empty array.
		 */
		private DataPoint[] generateTargetData() {
			int count = Integer.parseInt(mTotalDays);
			DataPoint[] values = new DataPoint[count];
			for (int i = 0; i < count; i++) {
				double x = i + 1;
				perDayAverage = Double.parseDouble(mTarget)
						/ Double.parseDouble(mTotalDays);
				double y = perDayAverage * (i + 1);
				DataPoint v = new DataPoint(x, y);
				values[i] = v;
			}
			return values;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// The dialog is created only while the activity is alive; onPostExecute dismisses it
			// only while it shows and the activity is not finishing.
			if (mainActivityWeakRef.get() != null
					&& !mainActivityWeakRef.get().isFinishing()) {
				// Dailog Box
				progDailog = new ProgressDialog(mainActivityWeakRef.get());
				progDailog.setTitle("Information...");
				progDailog.setMessage("Updating Data Please Wait...");
				progDailog.setCancelable(false);
				progDailog.setIndeterminate(false);
				progDailog.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerBaseActivityReceiver in onCreate.
		unRegisterBaseActivityReceiver();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		case R.id.snapshot:
			// Refresh: finish and restart with the same intent without animation, so onCreate
			// reruns, reloads the user data and fetches the snapshot again.
			finish();
			overridePendingTransition(0, 0);
			Intent in = getIntent();
			startActivity(in);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
