/*
 * Shows, for each part number passed in, a label and four dropdowns (operating system, memory,
 * hard drive, processor) filled from the local codemaster table. It then preselects them from a
 * web service and forwards the choices as XML to SelloutCustomerInfo. onCreate splits the
 * comma-separated extras, builds the rows and starts BackgroundProcess. That task queries the
 * service once per part and turns the returned texts into spinner positions, which onPostExecute
 * applies on the UI thread. The spinner arrays, partnoArr and isNetConnected are shared between
 * the activity and the task, so every row and adapter must exist before the task runs.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.AlertDialog;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import mirivia.Appbase;
import mirivia.Commonfn;
import mirivia.ExceptionHandler;
import mirivia.SessionManagement;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import offlineDB.ConnectDb;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SelloutConfigurations extends Appbase implements View.OnClickListener {

	Button nextBtn, previouseBtn;
	TableLayout addConfig;
	Context context;
	/**
	 * Parallel arrays indexed by part position: entry i of partnoTxt, os, memory, harddrive and
	 * processor all belong to partnoArr[i].
	 */
	TextView[] partnoTxt;
	Spinner[] os, memory, harddrive, processor;
	ConnectionDetector connect;
	boolean isNetConnected;
	Commonfn commonFn;
	Intent redirect;
	String modelval, partnoVal, qtyVal, productStr, postingStr, comp_code;
	ConnectDb dbObj;
	SessionManagement sessions;
	HashMap<String, String> userData;
	WebserviceCalls webcalls;
	ImageView homeMenu;
	/**
	 * partnoArr sets how many parts the screen shows; modelvalArr is read at the same indexes, so
	 * it needs at least as many entries.
	 */
	String[] qtyValArr, modelvalArr, partnoArr;
	AlertDialog.Builder alertDialogConfirm, alertDialogLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellout_configurations);
		// Routes uncaught exceptions on every thread through ExceptionHandler, tagged with this
		// screen's name.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this,
				"SelloutConfiguration"));

		// Lifts StrictMode limits for the current thread, so disk and network calls made on it
		// raise no StrictMode penalty.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		registerBaseActivityReceiver();

		previouseBtn = (Button) findViewById(R.id.btnimagesave);
		nextBtn = (Button) findViewById(R.id.btnimagecancel);
		previouseBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

		addConfig = (TableLayout) findViewById(R.id.selloutConfig);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each button gets half of the screen width less 5 pixels: a 1080-pixel screen gives 1075
		// / 2 = 537 pixels apiece.
		int width = dm.widthPixels;
		width -= 5;
		nextBtn.getLayoutParams().width = width / 2;
		previouseBtn.getLayoutParams().width = width / 2;
		context = this;
		commonFn = new Commonfn();
		dbObj = new ConnectDb(getApplicationContext());

		sessions = new SessionManagement(getApplicationContext());
		userData = sessions.getUserData();
		comp_code = userData.get("company");
		webcalls = new WebserviceCalls();

		// The intent must carry these extras. partnoVal and modelVal are comma-separated lists
		// read position by position, while qtyVal, productStr and postingStr are only passed on to
		// the next screen.
		Bundle extras = getIntent().getExtras();
		partnoVal = extras.getString("partnoVal");
		qtyVal = extras.getString("qtyVal");
		modelval = extras.getString("modelVal");
		productStr = extras.getString("productStr");

		partnoArr = partnoVal.split(",");
		modelvalArr = modelval.split(",");
		postingStr = extras.getString("postingStr");

		os = new Spinner[partnoArr.length];
		memory = new Spinner[partnoArr.length];
		harddrive = new Spinner[partnoArr.length];
		processor = new Spinner[partnoArr.length];
		partnoTxt = new TextView[partnoArr.length];

		connect = new ConnectionDetector();
		// Each part adds five rows (label, OS, memory, hard drive, processor), so tempLoop gives
		// ids 1 to 5 to the first part, 6 to 10 to the second, and so on.
		int tempLoop = 1;

		for (int i = 0; i < partnoArr.length; i++) {
			TableRow row = new TableRow(this);
			row.setId(tempLoop);
			TableRow.LayoutParams lp = new TableRow.LayoutParams(30,
					LayoutParams.WRAP_CONTENT, 1.0f);

			row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			lp.leftMargin = commonFn.dpToPixel(15, context);
			lp.topMargin = commonFn.dpToPixel(5, context);
			lp.rightMargin = commonFn.dpToPixel(15, context);

			partnoTxt[i] = new TextView(context);
			partnoTxt[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			partnoTxt[i].setTextColor(Color.parseColor("#000000"));
			partnoTxt[i].setGravity(Gravity.LEFT);
			// Label text is the trimmed model followed by the trimmed part number in brackets, for
			// example "X100 (P-1)".
			partnoTxt[i].setText(modelvalArr[i].trim() + " ("
					+ partnoArr[i].trim() + ")");
			partnoTxt[i].setLayoutParams(lp);
			row.addView(partnoTxt[i]);
			// Inserting at index tempLoop, which starts at 1, needs the table to already hold at
			// least one child. With exactly one, every insert lands at the end, keeping the five
			// rows of a part in order.
			addConfig.addView(row, tempLoop);
			tempLoop++;

			TableRow row1 = new TableRow(this);
			row1.setId(tempLoop);
			TableRow.LayoutParams lp1 = new TableRow.LayoutParams(400,
					LayoutParams.WRAP_CONTENT, 1.0f);
			row1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			lp1.leftMargin = commonFn.dpToPixel(15, context);
			lp1.topMargin = commonFn.dpToPixel(7, context);
			lp1.rightMargin = commonFn.dpToPixel(15, context);
			row1.setLayoutParams(lp1);

			os[i] = new Spinner(context);
			os[i].setLayoutParams(lp1);
			// Filled here, before the task starts, because the task later looks up positions in
			// this adapter.
			addSpinnerValue(os[i], "os", "CodeFldDesc");
			row1.addView(os[i]);
			// This row is appended rather than placed by index; with the same one-child start it
			// still lands right after the label row.
			addConfig.addView(row1, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			tempLoop++;

			TableRow row2 = new TableRow(this);
			row2.setId(tempLoop);
			TableRow.LayoutParams lp2 = new TableRow.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1.0f);
			lp2.leftMargin = commonFn.dpToPixel(15, context);
			lp2.topMargin = commonFn.dpToPixel(7, context);
			lp2.rightMargin = commonFn.dpToPixel(15, context);
			memory[i] = new Spinner(context);
			addSpinnerValue(memory[i], "memory", "CodeFldDesc");
			row2.addView(memory[i]);
			memory[i].setLayoutParams(lp2);
			addConfig.addView(row2, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			tempLoop++;

			TableRow row3 = new TableRow(this);
			row3.setId(tempLoop);
			TableRow.LayoutParams lp3 = new TableRow.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1.0f);
			lp3.leftMargin = commonFn.dpToPixel(15, context);
			lp3.topMargin = commonFn.dpToPixel(7, context);
			lp3.rightMargin = commonFn.dpToPixel(15, context);
			harddrive[i] = new Spinner(context);
			harddrive[i].setLayoutParams(lp3);
			addSpinnerValue(harddrive[i], "harddrive", "CodeFldDesc");
			row3.addView(harddrive[i]);
			addConfig.addView(row3, tempLoop);
			tempLoop++;

			TableRow row4 = new TableRow(this);
			row4.setId(tempLoop);
			TableRow.LayoutParams lp4 = new TableRow.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1.0f);
			lp4.leftMargin = commonFn.dpToPixel(15, context);
			lp4.topMargin = commonFn.dpToPixel(5, context);
			lp4.rightMargin = commonFn.dpToPixel(15, context);

			processor[i] = new Spinner(context);
			processor[i].setLayoutParams(lp4);
			addSpinnerValue(processor[i], "processor", "CodeFldDesc");
			row4.addView(processor[i]);
			addConfig.addView(row4, tempLoop);
			tempLoop++;
		}

		// Started only after all spinners have adapters, since the task reads each adapter to turn
		// service text into positions.
		BackgroundProcess bg = new BackgroundProcess(this);
		bg.execute(new String[] { "GetPartnumberDetails" });

		// Kept as fields so onClick and onOptionsItemSelected can attach their button handlers
		// before each show.
		alertDialogConfirm = new AlertDialog.Builder(this);
		alertDialogConfirm.setTitle("Information");
		alertDialogConfirm.setMessage("Are you sure you want exit this?");

		alertDialogLogout = new AlertDialog.Builder(this);

		alertDialogLogout.setTitle("Information");
		alertDialogLogout.setMessage("Would You like to exit");

		ActionBar bar = getActionBar();
		bar.setIcon(R.drawable.applogo);
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#48A6CB")));
		bar.setDisplayShowTitleEnabled(false);

	}

	@Override
	protected void onDestroy() {
		dbObj.close();
		unRegisterBaseActivityReceiver();
		super.onDestroy();
	}

	/**
	 * Fills a spinner with a prompt first and then the nodeVal column of every codemaster row
	 * whose CodeFldName matches valueFrm, so position 0 is the prompt for the four known kinds.
	 * Any other valueFrm leaves the list empty. Example: "memory" with rows A and B gives [Select
	 * Memory, A, B].
	 */
	private void addSpinnerValue(Spinner spinner, String valueFrm,
			String nodeVal) {
		String Sql = "";
		List<String> list = new ArrayList<String>();
		ArrayList<HashMap<String, String>> valueList = new ArrayList<HashMap<String, String>>();

		String addValuesFlag = "dont";
		if (valueFrm.equalsIgnoreCase("harddrive")) {
			Sql = "select CodeFldDesc from codemaster where CodeFldName='Hard Drive'";
			valueList = dbObj.GetBrands(Sql, nodeVal);
			addValuesFlag = "do";
			list.add("Select Harddrive");
		}

		if (valueFrm.equalsIgnoreCase("processor")) {
			Sql = "select CodeFldDesc from codemaster where CodeFldName='Processor'";
			valueList = dbObj.GetBrands(Sql, nodeVal);
			addValuesFlag = "do";
			list.add("Select Processor");
		}

		if (valueFrm.equalsIgnoreCase("os")) {
			Sql = "select CodeFldDesc from codemaster where CodeFldName='Operating System'";
			valueList = dbObj.GetBrands(Sql, nodeVal);
			addValuesFlag = "do";
			list.add("Select Operating System");
		}

		if (valueFrm.equalsIgnoreCase("memory")) {
			Sql = "select CodeFldDesc from codemaster where CodeFldName='Memory'";
			valueList = dbObj.GetBrands(Sql, nodeVal);
			addValuesFlag = "do";
			list.add("Select Memory");
		}

		// The flag only records that one of the four kinds matched; an empty query result skips
		// the copy and leaves just the prompt.
		if (valueList.size() > 0 && addValuesFlag.equalsIgnoreCase("do")) {
			for (int i = 0; i < valueList.size(); i++) {
				list.add(valueList.get(i).get(nodeVal));
			}
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_list, list);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sellout_configurations, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Asks for confirmation and, on YES, closes this screen.
		case R.id.btnimagesave:
			alertDialogConfirm.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();

						}
					});

			alertDialogConfirm.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			alertDialogConfirm.show();

			break;

		case R.id.btnimagecancel:
			String configStr = "";
			// Builds one Config block per part in partnoArr order, each followed by a comma, so
			// two parts give "<Config>…</Config>,<Config>…</Config>," with a trailing comma. A
			// spinner left on its prompt contributes the prompt text, such as "Select Memory".
			for (int i = 0; i < partnoArr.length; i++) {
				configStr += "<Config><OS>" + os[i].getSelectedItem().toString()
						+ "</OS><HD>"
						+ harddrive[i].getSelectedItem().toString() + "</HD>"
						+ "<MEMORY>" + memory[i].getSelectedItem().toString()
						+ "</MEMORY><PROCESSOR>"
						+ processor[i].getSelectedItem().toString()
						+ "</PROCESSOR>" + "</Config>" + ",";
			}

			// The incoming extras go on unchanged beside configStr, whose blocks follow partnoVal
			// order.
			redirect = new Intent(getApplicationContext(),
					SelloutCustomerInfo.class);
			redirect.putExtra("partnoVal", partnoVal);
			redirect.putExtra("modelVal", modelval);
			redirect.putExtra("qtyVal", qtyVal);
			redirect.putExtra("postingStr", postingStr);
			redirect.putExtra("productStr", productStr);
			redirect.putExtra("configStr", configStr);
			startActivity(redirect);
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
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
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Logout clears the session and the open activities, marks every
							// usermapping row as logged out, then opens the login screen.
							sessions.clearSession();
							closeAllActivities();
							String sql = "update usermapping set loginStatus='no'";
							dbObj.sqlAffected(sql);
							redirect = new Intent(getApplicationContext(),
									Userlogin.class);
							startActivity(redirect);
						}
					});

			alertDialogLogout.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			alertDialogLogout.show();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Loads a default configuration for each part off the UI thread. onPreExecute shows a progress
	 * dialog, doInBackground fills four position arrays, and onPostExecute dismisses the dialog
	 * and applies them to the spinners.
	 */
	private class BackgroundProcess extends AsyncTask<String, Void, String> {
		private final WeakReference<SelloutConfigurations> mainActivityWeakRef;
		String updateDialogTxt = "Master Update Please Wait", responseStr,
				processorTxt, memoryTxt, harddriveTxt, osTxt;
		ProgressDialog progDailog;
		ArrayList<String> listOfmethods;
		/**
		 * Spinner positions per part, filled by getValues; they stay null when there is no
		 * connection, which is why onPostExecute checks isNetConnected first.
		 */
		int osArray[], memoryArray[], harddriveArray[], processorArray[];

		public BackgroundProcess(SelloutConfigurations activity) {
			mainActivityWeakRef = new WeakReference<SelloutConfigurations>(
					activity);
		}

		@Override
		protected String doInBackground(String... params) {
			// Stored in the activity field so onPostExecute, on the UI thread, knows whether the
			// arrays were filled.
			isNetConnected = connect.isConnectingToInternet();
			if (isNetConnected) {
				getValues(params[0]);
			}
			return "";
		}

		private void getValues(String methodName) {
			osArray = new int[partnoArr.length];
			memoryArray = new int[partnoArr.length];
			harddriveArray = new int[partnoArr.length];
			processorArray = new int[partnoArr.length];

			for (int loop = 0; loop < partnoArr.length; loop++) {
				// Cleared per part so a failed or empty response leaves nulls rather than the
				// previous part's values.
				processorTxt = memoryTxt = harddriveTxt = osTxt = null;
				// The part number is HTML-escaped so characters such as & or < keep the request
				// XML well formed.
				String postStr = "<ProductDetails>" + "<CompCode>" + comp_code
						+ "</CompCode>" + "<PartNumber>" + TextUtils.htmlEncode(partnoArr[loop])
						+ "</PartNumber>" + "</ProductDetails>";
				responseStr = webcalls
						.getResultWebservice(methodName, postStr);
				// A null or empty response skips parsing; the texts stay null and all four
				// spinners fall back to position 0.
				if (responseStr != null && !responseStr.equalsIgnoreCase("")) {
					try {
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader(responseStr));
						DocumentBuilderFactory dbf = DocumentBuilderFactory
								.newInstance();
						DocumentBuilder db = dbf.newDocumentBuilder();
						Document doc = db.parse(is);
						doc.getDocumentElement().normalize();
						NodeList nodeList = doc
								.getElementsByTagName("ProductDetails");
						// When several ProductDetails elements come back, each overwrites the
						// texts, so the last one wins. A missing or empty tag makes a lookup null
						// and throws; the catch logs it, keeping the texts already read while the
						// rest stay null.
						for (int i = 0; i < nodeList.getLength(); i++) {
							Node node = nodeList.item(i);
							Element fstElmnt = (Element) node;

							NodeList processorList = fstElmnt
									.getElementsByTagName("Processor");
							Element processorElement = (Element) processorList
									.item(0);
							processorList = processorElement.getChildNodes();
							processorTxt = (processorList.item(0))
									.getNodeValue();

							NodeList memoryList = fstElmnt
									.getElementsByTagName("Memory");
							Element memoryElement = (Element) memoryList
									.item(0);
							memoryList = memoryElement.getChildNodes();
							memoryTxt = (memoryList.item(0)).getNodeValue();

							NodeList harddriveList = fstElmnt
									.getElementsByTagName("HardDrive");
							Element harddriveElement = (Element) harddriveList
									.item(0);
							harddriveList = harddriveElement.getChildNodes();
							harddriveTxt = (harddriveList.item(0))
									.getNodeValue();

							NodeList osList = fstElmnt
									.getElementsByTagName("OperatingSystem");
							Element osElement = (Element) osList.item(0);
							osList = osElement.getChildNodes();
							osTxt = (osList.item(0)).getNodeValue();
						}
					} catch (Exception e) {
						Log.e("error", e.getMessage() + "Error MEssage");
					}
				}

				@SuppressWarnings("unchecked")
				ArrayAdapter<String> myAdap = (ArrayAdapter<String>) os[loop]
						.getAdapter(); // cast to an ArrayAdapter
				// getPosition gives -1 when the text is null or not among the items; Math.max
				// turns that into 0, the prompt. Example: a text equal to the third database value
				// gives position 3, because the prompt sits at 0.
				int spinnerPosition = myAdap.getPosition(osTxt);
				osArray[loop] = Math.max(spinnerPosition, 0);

				@SuppressWarnings("unchecked")
				ArrayAdapter<String> myAdap1 = (ArrayAdapter<String>) memory[loop]
						.getAdapter();
				spinnerPosition = myAdap1.getPosition(memoryTxt);
				memoryArray[loop] = Math.max(spinnerPosition, 0);

				@SuppressWarnings("unchecked")
				ArrayAdapter<String> myAdap2 = (ArrayAdapter<String>) harddrive[loop]
						.getAdapter();
				spinnerPosition = myAdap2.getPosition(harddriveTxt);
				harddriveArray[loop] = Math.max(spinnerPosition, 0);

				@SuppressWarnings("unchecked")
				ArrayAdapter<String> myAdap3 = (ArrayAdapter<String>) processor[loop]
						.getAdapter();
				spinnerPosition = myAdap3.getPosition(processorTxt);
				processorArray[loop] = Math.max(spinnerPosition, 0);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed only if it was created and is still showing, and the activity is not
			// finishing.
			if (progDailog != null && progDailog.isShowing() && !isFinishing())
				progDailog.dismiss();

			if (isNetConnected) {
				// osArray has one entry per part, matching the spinner arrays.
				for (int indexLoop = 0; indexLoop < osArray.length; indexLoop++) {
					os[indexLoop].setSelection(osArray[indexLoop]);
					memory[indexLoop].setSelection(memoryArray[indexLoop]);
					harddrive[indexLoop]
							.setSelection(harddriveArray[indexLoop]);
					processor[indexLoop]
							.setSelection(processorArray[indexLoop]);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created only while the activity is alive; otherwise progDailog stays
			// null, which onPostExecute checks.
			if (mainActivityWeakRef.get() != null
					&& !mainActivityWeakRef.get().isFinishing()) {
				progDailog = new ProgressDialog(mainActivityWeakRef.get());
				progDailog.setTitle("Information...");
				progDailog.setMessage("Please wait...");
				progDailog.setCancelable(false);
				progDailog.setIndeterminate(false);
				progDailog.show();
			}
		}

	}
}
