/*
 * Retries queued attendance calls on a worker thread without holding up the broadcast. onReceive
 * calls goAsync so the receiver stays alive, and the task finishes that PendingResult in
 * onPostExecute. Each offlineStatus row is deleted only after a Success reply, so failed rows stay
 * queued for the next run.
 */
package com.Torvivik.salestracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import mirivia.WebserviceCalls;

import org.json.JSONObject;

import offlineDB.ConnectDb;
import priviLin.ConnectionDetector;

/**
 * Fired by ServiceClass's alarm: sends the attendance queued in offlineStatus while offline
 * (types 1 and 2 punch in and out, 3 and 4 break start and end) and deletes each row the
 * service accepted.
 */
public class Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new BackgroundProcess(new ConnectDb(context.getApplicationContext()), goAsync()).execute();
	}

	private static class BackgroundProcess extends AsyncTask<String, Void, String> {
		private final ConnectDb dbObj;
		private final PendingResult pendingResult;

		BackgroundProcess(ConnectDb dbObj, PendingResult pendingResult) {
			this.dbObj = dbObj;
			this.pendingResult = pendingResult;
		}

		@Override
		protected String doInBackground(String... params) {
			if (new ConnectionDetector().isConnectingToInternet()) {
				WebserviceCalls webCalls = new WebserviceCalls();
				SQLiteDatabase db = dbObj.getWritableDatabase();
				Cursor cursor = db.rawQuery("select id,webservicestr,type from offlineStatus", null);
				while (cursor.moveToNext()) {
					// Types 1 and 2 go to updateAttendance and every other type to updateBreak;
					// for example, type 3 gives updateBreak.
					String methodName = cursor.getInt(2) <= 2 ? "updateAttendance" : "updateBreak";
					String resultVal = webCalls.getResultWebservice(methodName, cursor.getString(1));
					try {
						if (new JSONObject(resultVal).getString("Result").equalsIgnoreCase("Success")) {
							db.delete("offlineStatus", "id=?", new String[] { cursor.getString(0) });
						}
					} catch (Exception e) {
						Log.e("parseError webservice", String.valueOf(e.getMessage()));
					}
				}
				cursor.close();
				db.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// finish runs once for the goAsync call, including when there was no network, since
			// doInBackground then returns normally.
			pendingResult.finish();
		}
	}
}
