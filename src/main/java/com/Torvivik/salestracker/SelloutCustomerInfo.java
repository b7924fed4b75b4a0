/*
 * Builds the customer-detail form in code and completes an XML sell-out document begun by the
 * previous screen. onCreate reads three intent strings: postingStr is the opening part of the
 * document, and productStr and configStr hold comma-joined fragments. On submit the fields are
 * validated and appended as escaped tags. Each product fragment is then paired by position with a
 * config fragment inside a Product element, and the closing selloutDetails tag is added.
 * BackgroundProcess posts the text or, without a network, stores it locally.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import offlineDB.ConnectDb;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Last sell-out step: takes the customer's details, completes SelloutConfirm's posting string
 * and sends it with SyncProdDtlStr, or stores it in offlinestore when offline.
 */
public class SelloutCustomerInfo extends Appbase implements View.OnClickListener {
	TableLayout customerInfoVal;
	EditText name, email, phone, age, gender;
	Spinner nationality;
	Button previousBtn, submitBtn;
	ImageView flowsImage;
	AlertDialog.Builder alertDialog, alertDialogLogout;
	Intent redirect;
	ConnectDb dbObj;
	Commonfn commonFn;
	SessionManagement sessions;
	HashMap<String, String> userData;
	WebserviceCalls webObj;
	ConnectionDetector connectObj;
	/**
	 * All three come from the intent extras. productStr must be non-null for the split on submit,
	 * while configStr may be null or empty.
	 */
	String postingStr, productStr, configStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellout_customer_info);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this, "SelloutCustomerInfo"));
		registerBaseActivityReceiver();
		customerInfoVal = (TableLayout) findViewById(R.id.customerInfoVal);
		previousBtn = (Button) findViewById(R.id.btnprevious);
		submitBtn = (Button) findViewById(R.id.btnimagesave);
		flowsImage = (ImageView) findViewById(R.id.flows);
		previousBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		dbObj = new ConnectDb(getApplicationContext());
		commonFn = new Commonfn();
		sessions = new SessionManagement(getApplicationContext());
		userData = sessions.getUserData();
		webObj = new WebserviceCalls();
		connectObj = new ConnectionDetector();

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras; otherwise getExtras returns null and these reads
		// fail.
		postingStr = extras.getString("postingStr");
		productStr = extras.getString("productStr");
		configStr = extras.getString("configStr");
		// A config value of "10" selects the customerinfo picture, and any other or missing value
		// selects the other one.
		flowsImage.setImageResource("10".equals(userData.get("config")) ? R.drawable.customerinfo : R.drawable.wcustomerscreen);

		// Rows are added in call order, so the table shows name, email, phone, age, gender and
		// then nationality.
		name = addField("Customer Name", InputType.TYPE_CLASS_TEXT);
		email = addField("Email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		phone = addField("Phone", InputType.TYPE_CLASS_PHONE);
		age = addField("Age", InputType.TYPE_CLASS_NUMBER);
		gender = addField("Gender", InputType.TYPE_CLASS_TEXT);
		List<String> list = new ArrayList<String>();
		// GetBrands gives one map per row keyed by the named column. An empty nationality table
		// leaves the spinner without items, and the nationality sent is then empty.
		for (HashMap<String, String> row : dbObj.GetBrands("select nationality_desc from nationality", "nationality_desc"))
			list.add(row.get("nationality_desc"));
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_list, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		nationality = new Spinner(this);
		nationality.setAdapter(dataAdapter);
		addRow("Nationality", nationality);

		alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Information");
		alertDialog.setPositiveButton("OK", null);
		alertDialogLogout = new AlertDialog.Builder(this);
		alertDialogLogout.setTitle("Information");
		alertDialogLogout.setMessage("Are you sure you want to logout?");
		ActionBar bar = getActionBar();
		bar.setIcon(R.drawable.applogo);
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#48A6CB")));
		bar.setDisplayShowTitleEnabled(false);
	}

	/**
	 * Creates a hinted EditText of the given input type, adds it as a labelled row and returns it
	 * so onClick can read it.
	 */
	private EditText addField(String label, int inputType) {
		EditText field = new EditText(this);
		field.setInputType(inputType);
		field.setHint(label);
		field.setTextColor(Color.parseColor("#505050"));
		addRow(label, field);
		return field;
	}

	private void addRow(String label, View field) {
		TableRow row = new TableRow(this);
		TextView labelTxt = new TextView(this);
		labelTxt.setText(label);
		labelTxt.setTextColor(Color.parseColor("#505050"));
		// Width 0 with weights 0.4 and 0.6 splits each row between label and field in that ratio,
		// whatever the text lengths.
		labelTxt.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f));
		field.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.6f));
		row.addView(labelTxt);
		row.addView(field);
		customerInfoVal.addView(row);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbObj.close();
		unRegisterBaseActivityReceiver();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sellout_customer_info, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnprevious:
			finish();
			break;
		case R.id.btnimagesave:
			String nameStr = name.getText().toString().trim();
			String emailStr = email.getText().toString().trim();
			String phoneStr = phone.getText().toString().trim();
			// Each check yields noerror when the value passes, and the three results are joined by
			// newlines. The phone must be one or more digits only, so a plus sign, spaces or
			// dashes fail.
			String validationStr = commonFn.fnTextEmptyVal(nameStr, "Please Enter Customer Name") + "\n"
					+ commonFn.fnEmail(emailStr, "Please Enter Valid Email") + "\n"
					+ (phoneStr.matches("[0-9]+") ? "noerror" : "Please Enter Valid Phone Number");
			// Removes each noerror together with the newline after it. For example, "Please Enter
			// Customer Name\nnoerror\nnoerror" becomes "Please Enter Customer Name\n", and trim
			// drops the leftover newline.
			validationStr = validationStr.replaceAll("noerror\\n?", "").trim();
			if (!validationStr.equalsIgnoreCase("")) {
				alertDialog.setMessage(validationStr.trim());
				alertDialog.show();
				break;
			}
			Object nationalityVal = nationality.getSelectedItem();
			// Text values are HTML-escaped so &, < and > cannot break the XML. The phone is left
			// as it is because it already matched digits only.
			String sendStr = postingStr
					+ "<CustomerName>" + TextUtils.htmlEncode(nameStr) + "</CustomerName>"
					+ "<CustomerEmail>" + TextUtils.htmlEncode(emailStr) + "</CustomerEmail>"
					+ "<CustomerPhone>" + phoneStr + "</CustomerPhone>"
					+ "<CustomerAge>" + TextUtils.htmlEncode(age.getText().toString().trim()) + "</CustomerAge>"
					+ "<CustomerGender>" + TextUtils.htmlEncode(gender.getText().toString().trim()) + "</CustomerGender>"
					+ "<CustomerNationality>" + TextUtils.htmlEncode(nationalityVal == null ? "" : nationalityVal.toString()) + "</CustomerNationality>";
			// Each product and config fragment is followed by a comma; split only after a closing tag.
			String[] products = productStr.split("(?<=</TotalPrice>),");
			// A null or empty configStr means no config fragments at all, rather than one empty
			// fragment.
			String[] configs = (configStr == null || configStr.equals("")) ? new String[0] : configStr.split("(?<=</Config>),");
			// Products and configs are paired by index; extra products get no config and extra
			// configs are dropped. For example, productStr "A</TotalPrice>,B</TotalPrice>," splits
			// into two items, since split drops the trailing empty piece. With one config C, this
			// gives a Product of A</TotalPrice>C and then a Product of B</TotalPrice> alone.
			for (int i = 0; i < products.length; i++)
				sendStr += "<Product>" + products[i] + (i < configs.length ? configs[i] : "") + "</Product>";
			// Closes the selloutDetails element, whose opening tag is expected in postingStr.
			sendStr += "</selloutDetails>";
			new BackgroundProcess(this).execute(sendStr);
			break;
		}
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
			alertDialogLogout.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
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

	private class BackgroundProcess extends AsyncTask<String, Void, String> {
		ProgressDialog progDailog;
		private final WeakReference<SelloutCustomerInfo> mainActivityWeakRef;

		public BackgroundProcess(SelloutCustomerInfo activity) {
			mainActivityWeakRef = new WeakReference<SelloutCustomerInfo>(activity);
		}

		@Override
		protected String doInBackground(String... params) {
			// When offline, the finished document is saved to offlinestore with the user id, the
			// source tag sellout and today's date as MM/dd/yyyy. The user then sees a saved
			// message instead of an error.
			if (!connectObj.isConnectingToInternet()) {
				ContentValues values = new ContentValues();
				values.put("user_id", userData.get("id"));
				values.put("formval", params[0]);
				values.put("fromval", "sellout");
				values.put("storeon", new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
				SQLiteDatabase db = dbObj.getWritableDatabase();
				db.insert("offlinestore", null, values);
				db.close();
				return "1 Record Saved Successfully";
			}
			// The reply is XML. Only a first Success element whose text is y, in any case, counts
			// as posted.
			String responseStr = webObj.getResultWebservice("SyncProdDtlStr", params[0]);
			try {
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(responseStr));
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
				doc.getDocumentElement().normalize();
				NodeList nodeList = doc.getElementsByTagName("Success");
				if (nodeList.getLength() > 0 && nodeList.item(0).getTextContent().equalsIgnoreCase("y"))
					return "Record Posted Successfully";
			} catch (Exception e) {
				Log.e("selloutError", String.valueOf(e.getMessage()));
			}
			// An empty string marks failure, and onPostExecute shows its own retry text for it.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progDailog != null)
				progDailog.dismiss();
			// The failure path sets OK back to doing nothing, because the shared builder may still
			// hold the navigation listener left by an earlier success.
			if (result.equalsIgnoreCase("")) {
				alertDialog.setMessage("Record Not Posted. Please try again.");
				alertDialog.setPositiveButton("OK", null);
			} else {
				alertDialog.setMessage(result);
				// After a save or a post, OK opens Usermenu.
				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						redirect = new Intent(getApplicationContext(), Usermenu.class);
						startActivity(redirect);
					}
				});
			}
			alertDialog.show();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Skips the progress dialog if the activity is gone or finishing.
			if (mainActivityWeakRef.get() != null && !mainActivityWeakRef.get().isFinishing()) {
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
