package com.Torvivik.salestracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.WebServiceStandIn;

/** Runs the app's screens on Robolectric against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * In these tests IMEI1 is promoter1's device and IMEI2 is promoter2's.
	 */
	protected static final String IMEI1 = "356938035643809";
	protected static final String IMEI2 = "490154203237518";
	protected WebServiceStandIn server;

	@Before
	public void startServer() {
		server = WebServiceStandIn.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Gives the emulated phone this IMEI. */
	protected static void setImei(String imei) {
		TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(manager).setDeviceId(imei);
	}

	/** Waits for the AsyncTasks to finish and runs what they posted to the main thread. */
	protected static void settle() {
		// AsyncTask work runs on the real thread pool while Robolectric's main looper stays
		// paused, so both must be driven together here.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Gives up after 30000 ms (30 s) and returns without failing, so a hung task shows up
		// later as a failed assertion.
		long end = System.currentTimeMillis() + 30000;
		// Counts polls in a row that found the pool idle; three are needed because a finished task
		// may post work that starts another task.
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			// Runs what finished tasks posted first, since that may start a new task before the
			// pool is checked.
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Rethrown unchecked so helpers need not declare InterruptedException.
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	protected static <T extends Activity> T launch(Class<T> screen) {
		return launch(screen, new Intent(context(), screen));
	}

	/** Opens the screen the app started last, checking that it is the expected one. */
	protected static <T extends Activity> T next(Class<T> screen) {
		// Robolectric removes the intent it returns, so each call moves on to the screen started
		// after it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return launch(screen, intent);
	}

	/**
	 * Logs the user in through Userlogin, presses Update on SystemCheck and lets Usermenu
	 * download every master; returns the home screen.
	 */
	protected static Usermenu signIn(String imei, String user, String password) {
		click(logIn(imei, user, password), R.id.UpdateMaster);
		return next(Usermenu.class);
	}

	/** Logs the user in through Userlogin on a device with this IMEI; returns SystemCheck. */
	protected static SystemCheck logIn(String imei, String user, String password) {
		setImei(imei);
		Userlogin login = launch(Userlogin.class);
		type(login, R.id.usernameVal, user);
		type(login, R.id.passwordVal, password);
		click(login, R.id.loginBtn);
		return next(SystemCheck.class);
	}

	/** The class name of the screen the app started last, without opening it. */
	protected static String nextScreenName() {
		// Also removes the intent; it throws NullPointerException when no screen was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	protected static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog shown", dialog);
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE...) of the latest dialog. */
	protected static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		settle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** Saves the screen as target/screens/NAME.png (drawn under native graphics). */
	protected static void screenshot(Activity activity, String name) {
		screenshot(activity.getWindow().getDecorView(), name);
	}

	protected static void screenshot(View root, String name) {
		// Width and height are raised to at least 1 because createBitmap rejects 0, which an
		// unlaid-out view reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens, relative to the working directory, the first time a screenshot
		// is taken.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
