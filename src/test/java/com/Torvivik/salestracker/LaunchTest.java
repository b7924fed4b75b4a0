/*
 * Covers the path from the flash screen to login. An unknown IMEI is offered Update IMEI and, once
 * bound to an account, gets an enabled Get Started button. A registered IMEI logs in, and after
 * that the flash screen goes straight to Usermenu. flash launches SalestrackerFlashscreen,
 * advances the main looper five seconds so its delayed start fires, then opens the started screen,
 * failing if it is not the expected one. Field checks, the offline Get Started page and the crash
 * report to the server are tested separately.
 */
package com.Torvivik.salestracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import mirivia.SessionManagement;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import offlineDB.ConnectDb;

/** Launch, Get Started, Update IMEI, log in and the crash report. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTestBase {
	private static final String NEW_IMEI = "111111111111111";

	private static Activity flash(Class<? extends Activity> expected) {
		launch(SalestrackerFlashscreen.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return next(expected);
	}

	@Test
	public void unknownDeviceIsBoundToAnAccountThroughUpdateImei() {
		setImei(NEW_IMEI);
		Activity page = flash(GetstaredPage.class);
		// The button stays disabled while the dialog offers to update the IMEI, and the positive
		// answer opens UpdateLoginScreen.
		assertFalse(((Button) page.findViewById(R.id.getStarted)).isEnabled());
		assertEquals("Invalid IMEI Number, Do you want to update this IMEI?", latestMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		UpdateLoginScreen update = next(UpdateLoginScreen.class);
		// promoter2's credentials and an email bind that account to the new IMEI.
		type(update, R.id.usernameVal, "promoter2");
		type(update, R.id.passwordVal, "pass456");
		type(update, R.id.emailVal, "promoter2@example.com");
		click(update, R.id.submitBtn);
		assertEquals("Record Posted Successfully.", latestMessage());
		next(Userlogin.class);
		// A second launch on the same IMEI now finds it registered, so Get Started is enabled.
		Activity again = flash(GetstaredPage.class);
		assertTrue(((Button) again.findViewById(R.id.getStarted)).isEnabled());
	}

	@Test
	public void registeredDeviceLogsInAndIsThenTakenHome() {
		setImei(IMEI1);
		Activity page = flash(GetstaredPage.class);
		screenshot(page, "getstarted");
		click(page, R.id.getStarted);
		Userlogin login = next(Userlogin.class);
		type(login, R.id.usernameVal, "promoter1");
		type(login, R.id.passwordVal, "pass123");
		click(login, R.id.loginBtn);
		next(SystemCheck.class);
		assertEquals(1, new ConnectDb(context()).sqlAffected("select id from usermapping where id=501 and imeino='" + IMEI1 + "' and loginStatus='yes' and menuControl='3'"));
		// With the session cleared, the flash screen still goes to Usermenu and puts promoter1
		// back into the session, using the stored login rather than the session.
		new SessionManagement(context()).clearSession();
		flash(Usermenu.class);
		assertEquals("promoter1", new SessionManagement(context()).getUserData().get(SessionManagement.KEY_USERNAME));
	}

	@Test
	public void getStartedWithoutConnectionStaysDisabled() {
		setImei(IMEI1);
		server.online = false;
		// Launched directly rather than through the flash screen, with the server offline.
		Activity page = launch(GetstaredPage.class);
		assertFalse(((Button) page.findViewById(R.id.getStarted)).isEnabled());
		assertEquals("No Internet! Please Try Again Later.", latestMessage());
	}

	@Test
	public void updateImeiAndLoginRefuseMissingOrWrongFields() {
		setImei(NEW_IMEI);
		UpdateLoginScreen update = launch(UpdateLoginScreen.class);
		type(update, R.id.usernameVal, "promoter2");
		click(update, R.id.submitBtn);
		// Each missing field is added after a newline, so the message starts with one: password
		// and email are missing here.
		assertEquals("\nPlease Enter Password\nPlease Enter Email Address", latestMessage());
		Userlogin login = launch(Userlogin.class);
		type(login, R.id.usernameVal, "promoter1");
		click(login, R.id.loginBtn);
		// The order checked is empty password, then wrong password, then unknown user, and none of
		// them writes a usermapping row.
		assertEquals("Please Enter Password", latestMessage());
		type(login, R.id.passwordVal, "wrong");
		click(login, R.id.loginBtn);
		assertEquals("Invalid Password", latestMessage());
		type(login, R.id.usernameVal, "nobody");
		click(login, R.id.loginBtn);
		assertEquals("Invalid Username", latestMessage());
		assertEquals(0, new ConnectDb(context()).sqlAffected("select id from usermapping"));
	}

	@Test
	public void crashIsReportedAndTheAppLaunchesAgain() {
		signIn(IMEI1, "promoter1", "pass123");
		// Calling the default uncaught-exception handler directly hands it the exception without
		// ending the test thread; the app's handler opens ErrorActivity.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new NullPointerException());
		next(ErrorActivity.class);
		assertEquals("Error code 101 Network Error", latestMessage());
		// Confirming the dialog restarts the flash screen and posts one error report with user id
		// 501 and the exception's class name in ErrorDesc.
		press(AlertDialog.BUTTON_POSITIVE);
		next(SalestrackerFlashscreen.class);
		assertEquals(1, server.errors.size());
		assertEquals("501", server.errors.get(0).get("UserId"));
		assertTrue(server.errors.get(0).get("ErrorDesc").contains("NullPointerException"));
	}
}
