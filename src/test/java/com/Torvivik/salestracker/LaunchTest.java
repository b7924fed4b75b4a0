package com.Torvivik.salestracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;

/** Launch and Get Started: the flash screen routes by the device's IMEI. */
public class LaunchTest extends AppTestBase {

	@Test
	public void unknownDeviceGoesToGetStartedWhichOffersUpdate() {
		setImei("111111111111111");
		launch(SalestrackerFlashscreen.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		GetstaredPage page = next(GetstaredPage.class);
		assertFalse(((Button) page.findViewById(R.id.getStarted)).isEnabled());
		assertEquals("Invalid IMEI Number, Do you want to update this IMEI?", latestMessage());
	}
}
