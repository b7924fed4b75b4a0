/*
 * Lets a signed-in user photograph something for their retailer branch and upload it with a title
 * and description. onCreate reads the session map once into userData and fills the two labels from
 * the local database. The camera result is compressed to JPEG and held as Base64 text in
 * imageData, which the upload button checks along with the title. The upload builds a JSON body
 * and hands it to BackgroundProcess, whose result string decides both the message shown and
 * whether the form is reset.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import mirivia.Appbase;
import mirivia.ExceptionHandler;
import mirivia.SessionManagement;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import offlineDB.ConnectDb;

import org.json.JSONObject;

/**
 * Shows the session's retailer and branch, takes a photo with the camera and sends it with its
 * title and description through UploadPhoto.
 */
public class PhotoUpload extends Appbase implements View.OnClickListener {
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult; results
	 * carrying any other code are ignored there.
	 */
	private static final int CAMERA_REQUEST = 1888;
	TextView retailerVal, retailerBranchVal;
	EditText imageTitle, imageDesc;
	Button getImage, uploadButton;
	ImageView finalImage;
	AlertDialog.Builder alertDialog, alertDialogLogout;
	Intent redirect;
	ConnectDb dbObj;
	SessionManagement sessions;
	HashMap<String, String> userData;
	WebserviceCalls webObj;
	ConnectionDetector connectObj;
	/**
	 * Base64 JPEG of the last photo taken. It is null until the camera returns a bitmap and again
	 * after a successful upload, and the upload button refuses to send while it is null.
	 */
	String imageData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_upload);
		// Routes uncaught exceptions on threads without their own handler to ErrorActivity, tagged
		// with this screen's name.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this, "PhotoUpload"));
		registerBaseActivityReceiver();
		retailerVal = (TextView) findViewById(R.id.retailerVal);
		retailerBranchVal = (TextView) findViewById(R.id.retailerBranchVal);
		imageTitle = (EditText) findViewById(R.id.imageTitle);
		imageDesc = (EditText) findViewById(R.id.imageDesc);
		getImage = (Button) findViewById(R.id.getImage);
		uploadButton = (Button) findViewById(R.id.uploadButton);
		finalImage = (ImageView) findViewById(R.id.finalImage);
		getImage.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		dbObj = new ConnectDb(getApplicationContext());
		sessions = new SessionManagement(getApplicationContext());
		// Session values are read once here; the label lookups and the upload body use its keys
		// retailercode, retailerbranch and id.
		userData = sessions.getUserData();
		webObj = new WebserviceCalls();
		connectObj = new ConnectionDetector();
		// An unknown code shows an empty label, because lookup returns "" when no row matches.
		retailerVal.setText(lookup("select retailer_desc from retailer where id=?", userData.get("retailercode")));
		retailerBranchVal.setText(lookup("select branch from retailerbranch where id=?", userData.get("retailerbranch")));

		// One builder is reused for every information message, so each show() displays whatever
		// message was set last.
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

	/** First column of the first row of sql with the one argument, or "" when there is none. */
	private String lookup(String sql, String arg) {
		String value = "";
		SQLiteDatabase db = dbObj.getReadableDatabase();
		// String.valueOf turns a null session value into the text "null", so the query still runs
		// instead of failing on a null argument.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(arg) });
		if (cursor.moveToFirst())
			value = cursor.getString(0);
		cursor.close();
		// The database is opened and closed on each call, so every lookup stands alone.
		db.close();
		return value;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbObj.close();
		unRegisterBaseActivityReceiver();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_upload, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getImage:
			// No output file is supplied, so the camera app returns only its small preview bitmap,
			// in the result extras under data.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
			break;
		case R.id.uploadButton:
			String validationStr = "";
			// Both checks run so both messages can show together. For example, an empty title and
			// no photo give "Please Enter Image Title\nPlease Take a Photo". A lone photo error
			// starts with a newline, which trim removes before display.
			if (imageTitle.getText().toString().trim().equalsIgnoreCase(""))
				validationStr = "Please Enter Image Title";
			if (imageData == null)
				validationStr += "\nPlease Take a Photo";
			if (!validationStr.equalsIgnoreCase("")) {
				alertDialog.setMessage(validationStr.trim());
				alertDialog.show();
				break;
			}
			// A put failure is only logged, and the partly filled object is still sent.
			JSONObject obj = new JSONObject();
			try {
				obj.put("UserId", userData.get("id"));
				obj.put("RetailerCode", userData.get("retailercode"));
				obj.put("BranchCode", userData.get("retailerbranch"));
				obj.put("Title", imageTitle.getText().toString().trim());
				obj.put("Description", imageDesc.getText().toString().trim());
				obj.put("ImageData", imageData);
			} catch (Exception e) {
				Log.e("parseError", String.valueOf(e.getMessage()));
			}
			// The task gets the activity so it can skip its progress dialog if the screen is
			// already finishing.
			new BackgroundProcess(this).execute(obj.toString());
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled captures, other request codes and results without extras leave imageData and
		// the preview unchanged.
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			if (photo != null) {
				finalImage.setImageBitmap(photo);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Quality 100 keeps the most JPEG detail. Base64.DEFAULT wraps the text with line
				// breaks, which JSONObject escapes when the body is built.
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				imageData = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			}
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
			// YES clears the session, calls closeAllActivities, marks every usermapping row as
			// logged out and opens Userlogin.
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

	/**
	 * Runs the upload off the main thread and turns the service reply into one of three user
	 * messages.
	 */
	private class BackgroundProcess extends AsyncTask<String, Void, String> {
		ProgressDialog progDailog;
		private final WeakReference<PhotoUpload> mainActivityWeakRef;

		public BackgroundProcess(PhotoUpload activity) {
			mainActivityWeakRef = new WeakReference<PhotoUpload>(activity);
		}

		@Override
		protected String doInBackground(String... params) {
			// Without a network no request is made, and the form is kept so the user can retry.
			if (!connectObj.isConnectingToInternet())
				return "Please check your internet connection";
			String responseStr = webObj.getResultWebservice("UploadPhoto", params[0]);
			try {
				// Only a JSON reply whose Result equals Success, in any case, counts as uploaded.
				// A null, non-JSON or other reply falls through to the failure message.
				if (new JSONObject(responseStr).getString("Result").equalsIgnoreCase("Success"))
					return "Photo Uploaded Successfully.";
			} catch (Exception e) {
				Log.e("jsonerror", String.valueOf(e.getMessage()));
			}
			return "Photo Not Uploaded. Please try again.";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progDailog != null)
				progDailog.dismiss();
			// Success is recognised by this message prefix, so it must change together with the
			// text returned above. Only then is the form cleared and imageData reset, which forces
			// a new photo before the next upload.
			if (result.startsWith("Photo Uploaded")) {
				imageTitle.setText("");
				imageDesc.setText("");
				finalImage.setImageDrawable(null);
				imageData = null;
			}
			alertDialog.setMessage(result);
			alertDialog.show();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created only while the activity is alive, which is why onPostExecute
			// checks it for null.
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
