package com.Torvivik.salestracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would, on the web-service stand-in: the device gets the IMEI of the
 * setting imei (a seeded one by default), the flash screen's 5 s pass, and the screen it opens is
 * named and saved as target/screens/start.png. Not part of the test command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		setImei(System.getProperty("imei", "356938035643809"));
		launch(SalestrackerFlashscreen.class);
		// The flash screen opens its next screen only after 5 s of main-looper time. With less, no
		// intent is recorded, and the next line fails on a null intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Robolectric only records a started intent and does not run it, so the screen is built
		// here from that same intent, extras included.
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		settle();
		screenshot(screen, "start");
		System.out.println("Showing " + screen.getClass().getSimpleName() + ", saved as target/screens/start.png");
	}
}
