/*
 * Signs a user in against the GetUserMaster service and caches the account locally. onClick checks
 * that both fields are filled, then BackgroundProcess fetches the user's XML record by name. It
 * checks status, activity and password in that order, and each failure returns its own message. On
 * success the record replaces any usermapping row with the same id and the session is refreshed.
 * The literal result success tells onPostExecute to move on and close this screen; any other
 * string is shown as it is.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import mirivia.Appbase;
import mirivia.Commonfn;
import mirivia.ExceptionHandler;
import mirivia.SessionManagement;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;

import java.io.StringReader;
import java.lang.ref.WeakReference;

import javax.xml.parsers.DocumentBuilderFactory;

import offlineDB.ConnectDb;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Checks the account with GetUserMaster, replaces the user's usermapping row, fills the session
 * and opens SystemCheck.
 */
public class Userlogin extends Appbase implements View.OnClickListener {
	EditText username, password;
	Button loginBtn;
	AlertDialog.Builder alertDialog;
	ConnectionDetector connectObj;
	ConnectDb dbObj;
	Commonfn common;
	WebserviceCalls webCalls;
	SessionManagement sessions;
	/**
	 * Device id read once in onCreate and written to usermapping as imeino on each successful
	 * login.
	 */
	String currentIMEI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userlogin);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this, "Userlogin"));
		registerBaseActivityReceiver();
		TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		currentIMEI = mngr.getDeviceId();
		username = (EditText) findViewById(R.id.usernameVal);
		password = (EditText) findViewById(R.id.passwordVal);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		loginBtn.setOnClickListener(this);
		alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Information");
		alertDialog.setPositiveButton("OK", null);
		dbObj = new ConnectDb(getApplicationContext());
		webCalls = new WebserviceCalls();
		common = new Commonfn();
		sessions = new SessionManagement(getApplicationContext());
		connectObj = new ConnectionDetector();
		ActionBar bar = getActionBar();
		bar.setIcon(R.drawable.applogo);
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#48A6CB")));
		bar.setDisplayShowTitleEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbObj.close();
		unRegisterBaseActivityReceiver();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.userlogin, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.helpmenuId) {
			Toast.makeText(getApplicationContext(), "Sorry ! Soon you get update.", Toast.LENGTH_LONG).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.loginBtn)
			return;
		String userName = username.getText().toString().trim();
		// The password is not trimmed, so any spaces count in the comparison with the returned
		// record; only the user name is trimmed.
		String passwordStr = password.getText().toString();
		String validationStr = "";
		// fnTextEmptyVal yields noerror when the value passes, which is why each result is
		// compared with it. Both checks run so both messages can appear together.
		String check = common.fnTextEmptyVal(userName, "Please Enter Username");
		if (!check.equalsIgnoreCase("noerror"))
			validationStr = check;
		check = common.fnTextEmptyVal(passwordStr, "Please Enter Password");
		if (!check.equalsIgnoreCase("noerror"))
			validationStr += "\n" + check;
		// An empty validationStr means both checks passed. A lone password error starts with a
		// newline, which trim removes before display.
		if (validationStr.equalsIgnoreCase("")) {
			new BackgroundProcess(this).execute(userName, passwordStr);
		} else {
			alertDialog.setMessage(validationStr.trim());
			alertDialog.show();
		}
	}

	/** Text of the first element named tag under parent. */
	private static String tagValue(Element parent, String tag) {
		// Throws when the tag is absent, because item(0) is then null. Inside doInBackground that
		// exception ends in the connection message.
		return parent.getElementsByTagName(tag).item(0).getTextContent();
	}

	private class BackgroundProcess extends AsyncTask<String, Void, String> {
		ProgressDialog progDialog;
		private final WeakReference<Userlogin> mainActivityWeakRef;

		public BackgroundProcess(Userlogin activity) {
			mainActivityWeakRef = new WeakReference<Userlogin>(activity);
		}

		@Override
		protected String doInBackground(String... params) {
			if (!connectObj.isConnectingToInternet())
				return "Please check your internet connection";
			// Only the user name is sent; the password is checked below against the record that
			// comes back.
			String responseStr = webCalls.getResultWebservice("GetUserMaster",
					"<UserDetails><Username>" + params[0] + "</Username></UserDetails>");
			// A null or empty reply is reported as no connection.
			if (responseStr == null || responseStr.equalsIgnoreCase(""))
				return "Please check your internet connection";
			try {
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(responseStr));
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
				doc.getDocumentElement().normalize();
				// The first UserDetails element is taken as the user's record, and none means the
				// name is unknown.
				NodeList nodeList = doc.getElementsByTagName("UserDetails");
				if (nodeList.getLength() == 0)
					return "Invalid Username";
				Element user = (Element) nodeList.item(0);
				// The order sets the message: an unknown or disabled status is reported before an
				// inactive account, and both before a wrong password.
				if (!tagValue(user, "UserStatus").equalsIgnoreCase("yes"))
					return "Invalid Username";
				if (!tagValue(user, "Active").equalsIgnoreCase("1"))
					return "Your account is not active";
				// Exact, case-sensitive comparison with the password as typed.
				if (!tagValue(user, "Password").equals(params[1]))
					return "Invalid Password";
				String userId = tagValue(user, "UserId");
				String userName = tagValue(user, "Username");
				String retailerCode = tagValue(user, "RetailerCode");
				String branchCode = tagValue(user, "BranchCode");
				String brandCode = tagValue(user, "BrandCode");
				// buCode is fixed at 0 for both the table row and the session.
				String buCode = "0";
				String currency = tagValue(user, "Currency");
				String companyCode = tagValue(user, "CompCode");
				String role = tagValue(user, "Role");

				ContentValues values = new ContentValues();
				values.put("id", userId);
				values.put("username", userName);
				values.put("password", tagValue(user, "Password"));
				values.put("imeino", currentIMEI);
				values.put("termsandconditions", 1);
				values.put("brandCode", brandCode);
				values.put("buCode", buCode);
				values.put("retailerCode", retailerCode);
				values.put("retailerBranch", branchCode);
				values.put("currencyVal", currency);
				values.put("menuControl", role);
				values.put("loginStatus", "yes");
				values.put("companyCode", companyCode);
				SQLiteDatabase db = dbObj.getWritableDatabase();
				// Delete then insert makes this row replace any earlier one with the same id, so
				// repeated logins keep one row per user.
				db.delete("usermapping", "id=?", new String[] { userId });
				db.insert("usermapping", null, values);
				db.close();

				// Arguments must follow updateUserData's parameter order.
				sessions.updateUserData(retailerCode, branchCode, brandCode, buCode, userId, userName, "0", currency, companyCode, role);
				return "success";
			} catch (Exception e) {
				Log.e("loginError", String.valueOf(e.getMessage()));
				return "Please check your internet connection";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progDialog != null)
				progDialog.dismiss();
			// Only the word success, in any case, opens SystemCheck. finish removes the login
			// screen so Back does not return to it.
			if (result.equalsIgnoreCase("success")) {
				startActivity(new Intent(getApplicationContext(), SystemCheck.class));
				finish();
			} else {
				alertDialog.setMessage(result);
				alertDialog.show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mainActivityWeakRef.get() != null && !mainActivityWeakRef.get().isFinishing()) {
				progDialog = new ProgressDialog(mainActivityWeakRef.get());
				progDialog.setTitle("Information...");
				progDialog.setMessage("Please wait...");
				progDialog.setCancelable(false);
				progDialog.show();
			}
		}
	}
}
