package com.Torvivik.salestracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import offlineDB.ConnectDb;

/** Attendance with its offline queue, and photo upload: the screens that take a photo. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttendanceAndPhotoTest extends AppTestBase {

	/**
	 * Seeds the shadow LocationManager with a GPS fix at latitude 25.2, longitude 55.3; the first
	 * test expects the 25.2 to reach the server's Latitude field. The third test opens the screen
	 * before calling this and gets the GPS-disabled dialog.
	 */
	private static void giveLocation() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(25.2);
		here.setLongitude(55.3);
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Answers the camera the screen opened last with a small photo. */
	private static void takePhoto(Activity screen) {
		// Pulls the pending for-result start off the screen's shadow. The action check fails the
		// test if the screen started something other than the camera.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 40x40 solid magenta bitmap goes back in the data extra, where ACTION_IMAGE_CAPTURE
		// puts its thumbnail when no output URI is given.
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.MAGENTA);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// Lets any task started by the result finish before the caller reads dialogs or server
		// records.
		settle();
	}

	/**
	 * Signs in as promoter1 on IMEI1 and opens attendance from the home icon; next() fails if
	 * another screen was started.
	 */
	private AttendanceEntryScreen openAttendance() {
		click(signIn(IMEI1, "promoter1", "pass123"), R.id.attendanceMenu);
		return next(AttendanceEntryScreen.class);
	}

	@Test
	public void punchInBreakAndPunchOutAreSentAndListedForToday() {
		giveLocation();
		AttendanceEntryScreen screen = openAttendance();
		// Punch in waits for a photo, so nothing is posted until takePhoto answers the camera.
		click(screen, R.id.punchIn);
		takePhoto(screen);
		assertEquals("Record Posted Successfully.", latestMessage());
		assertEquals("Punch Out", text(screen, R.id.punchInTxt));
		// The first break press starts a break and relabels the button Break In; the next press
		// ends it.
		click(screen, R.id.breakInOut);
		assertEquals("Break In", text(screen, R.id.breakInTxt));
		click(screen, R.id.breakInOut);
		// This press punches out without a photo, as no takePhoto follows it, yet four events
		// reach the server.
		click(screen, R.id.punchIn);
		assertEquals("Punch In", text(screen, R.id.punchInTxt));

		List<String> events = new ArrayList<String>();
		for (Map<String, String> event : server.attendance) {
			events.add(event.get("Event"));
		}
		// The events arrive in the order they were made, and only the first carries the photo and
		// the location.
		assertEquals(List.of("Punch In", "Break Start", "Break End", "Punch Out"), events);
		assertEquals("25.2", server.attendance.get(0).get("Latitude"));
		assertEquals(false, server.attendance.get(0).get("ImageData").isEmpty());

		// A fresh launch, not the screen already open, has to read today's four events back into
		// the table.
		AttendanceEntryScreen again = launch(AttendanceEntryScreen.class);
		assertEquals(4, ((TableLayout) again.findViewById(R.id.todayMenu)).getChildCount());
		screenshot(again, "attendance");
	}

	@Test
	public void punchInQueuedOfflineIsSentByTheAlarmsReceiver() {
		giveLocation();
		AttendanceEntryScreen screen = openAttendance();
		click(screen, R.id.punchIn);
		server.online = false; // the connection drops while the camera is open
		// Both presses happen while offline, but only one type 1 row is queued and the server gets
		// nothing.
		click(screen, R.id.breakInOut);
		takePhoto(screen);
		// ConnectDb opens the app's local database, so the test sees the rows the screen wrote.
		ConnectDb db = new ConnectDb(context());
		assertEquals(1, db.sqlAffected("select id from offlineStatus where type=1"));
		assertEquals(0, server.attendance.size());

		server.online = true;
		// The service's intent is handled once, then the next alarm on the shadow AlarmManager is
		// fired. The test expects this to send the queued punch-in and leave offlineStatus empty.
		Robolectric.buildIntentService(ServiceClass.class).create().handleIntent();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		settle();
		assertEquals(0, db.sqlAffected("select id from offlineStatus"));
		assertEquals("Punch In", server.attendance.get(0).get("Event"));
	}

	@Test
	public void noLocationAtOpenNoConnectionFailedBreakAndReset() {
		AttendanceEntryScreen screen = openAttendance();
		// ProgressDialogs are dropped and the last remaining shown dialog is kept, because a
		// progress dialog may have been shown after the GPS prompt.
		AlertDialog gps = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).reduce((a, b) -> b).get();
		assertEquals("GPS is not enabled. Do you want to go to settings menu?", shadowOf(gps).getMessage());

		giveLocation();
		// With a fix but no punch-in yet, the break button only shows a toast.
		click(screen, R.id.breakInOut);
		assertEquals("Please Punch In to do Break out.", ShadowToast.getTextOfLatestToast());
		server.online = false;
		// Offline from the start, punch in is refused with a toast before any camera request. In
		// the previous test the connection dropped only after the camera opened.
		click(screen, R.id.punchIn);
		assertEquals("Sorry! No Internet Access.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.attendance.size());

		ConnectDb db = new ConnectDb(context());
		// A usershift row is seeded so the reset item has a row to delete; it is cleared even
		// offline, followed by a toast asking for a connection.
		db.insertSql("insert into usershift(username,shiftstarttime,shiftendtime,dateOn) values('promoter1','09:00','17:00','today')");
		shadowOf(screen).clickMenuItem(R.id.resetAttendanceId);
		assertEquals(0, db.sqlAffected("select id from usershift"));
		assertEquals("Please Try With Internet Connection", ShadowToast.getTextOfLatestToast());

		server.online = true;
		click(screen, R.id.punchIn);
		takePhoto(screen);
		// Marking updateBreak as failing makes the break call return an error, which the screen
		// reports in a dialog.
		server.failing.add("updateBreak");
		click(screen, R.id.breakInOut);
		assertEquals("Error Occured ! Please Try Again Later.", latestMessage());
	}

	@Test
	public void photoIsTakenShownAndUploadedWithItsTitle() {
		click(signIn(IMEI1, "promoter1", "pass123"), R.id.photouploadMenu);
		PhotoUpload screen = next(PhotoUpload.class);
		assertEquals("Citymart", text(screen, R.id.retailerVal));
		click(screen, R.id.getImage);
		takePhoto(screen);
		assertNotNull(((ImageView) screen.findViewById(R.id.finalImage)).getDrawable());
		// An upload without a title is refused before any request, so the server's photo list
		// stays empty.
		click(screen, R.id.uploadButton);
		assertEquals("Please Enter Image Title", latestMessage());
		assertEquals(0, server.photos.size());

		type(screen, R.id.imageTitle, "Shelf");
		type(screen, R.id.imageDesc, "Front display");
		screenshot(screen, "photo_upload");
		// With the title and description filled, the upload sends the title and the branch code of
		// the signed-in user's retailer.
		click(screen, R.id.uploadButton);
		assertEquals("Photo Uploaded Successfully.", latestMessage());
		assertEquals("Shelf", server.photos.get(0).get("Title"));
		assertEquals("211", server.photos.get(0).get("BranchCode"));
	}
}
