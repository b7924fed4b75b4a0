package com.Torvivik.salestracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import mirivia.SessionManagement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import offlineDB.ConnectDb;

/** System check, master data and the home screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTestBase {

	@Test
	public void systemCheckShowsCountsAndSendsTheChosenMasters() {
		SystemCheck check = logIn(IMEI1, "promoter1", "pass123");
		CheckBox models = (CheckBox) check.findViewById(R.id.ModelMaster);
		// Before any download the label reads 0 over a positive total, so the regex rejects a zero
		// right-hand count.
		assertTrue(models.getText().toString().matches("ModelMaster 0/[1-9]\\d*"));
		// Select all ticks every master, AllModel included, and a second press clears them again.
		click(check, R.id.selectAll);
		assertTrue(models.isChecked() && ((CheckBox) check.findViewById(R.id.AllModel)).isChecked());
		click(check, R.id.selectAll);
		assertFalse(models.isChecked());
		((CheckBox) check.findViewById(R.id.BrandsMaster)).setChecked(true);
		// Only Brands is ticked, so the started screen is asked for GetBrands alone.
		click(check, R.id.UpdateMaster);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("UpdateMaster", intent.getStringExtra("extra"));
		assertEquals(Arrays.asList("GetBrands"), intent.getStringArrayListExtra("listofmethods"));
		// A second Update press still lists only GetBrands, so repeated presses must not add the
		// method twice.
		click(check, R.id.UpdateMaster);
		intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Arrays.asList("GetBrands"), intent.getStringArrayListExtra("listofmethods"));
	}

	@Test
	public void loginLoadsEveryMaster() {
		Usermenu home = signIn(IMEI1, "promoter1", "pass123");
		ConnectDb db = new ConnectDb(context());
		assertTrue(db.sqlAffected("select id from model") > 0);
		assertTrue(db.sqlAffected("select brand_code from mappingBu") > 0);
		// Five menuControl rows come with promoter1's account, and allModelsAvailable is stored as
		// the string True.
		assertEquals(5, db.sqlAffected("select id from menuControl"));
		assertEquals("True", db.GetIdValue("select allModelsAvailable from masterdatacheck"));
		screenshot(home, "home");
	}

	@Test
	public void emptyMastersShowTheDialogWhoseUpdateLoadsAgain() {
		SystemCheck check = logIn(IMEI1, "promoter1", "pass123");
		// With the server offline the master downloads fail, and Usermenu opens the masters dialog
		// with ModelMaster ticked.
		server.online = false;
		click(check, R.id.UpdateMaster);
		Usermenu home = next(Usermenu.class);
		Dialog masters = ShadowDialog.getLatestDialog();
		assertTrue(masters.isShowing());
		assertTrue(((CheckBox) masters.findViewById(R.id.ModelMaster)).isChecked());
		screenshot(masters.getWindow().getDecorView(), "masters");
		server.online = true;
		// The dialog's own Update button reloads the masters once the server is back, filling the
		// model table.
		masters.findViewById(R.id.UpdateMaster).performClick();
		settle();
		assertTrue(new ConnectDb(context()).sqlAffected("select id from model") > 0);
		// Clearing the recorded calls first means GetUserMaster is counted only if the home menu
		// item sent it.
		server.calls.clear();
		shadowOf(home).clickMenuItem(R.id.homeId);
		settle();
		assertTrue(server.calls.contains("GetUserMaster"));
	}

	@Test
	public void iconsOpenTheScreensTheRoleAllows() {
		Usermenu home = signIn(IMEI2, "promoter2", "pass456");
		// promoter2's role is refused stock and attendance with a toast. Upload, snapshot,
		// competitor sell-out and sell-out models each start their screen.
		click(home, R.id.stockRedirect);
		assertEquals("Sorry - You don't have access", ShadowToast.getTextOfLatestToast());
		click(home, R.id.attendanceMenu);
		assertEquals("Sorry - You don't have access", ShadowToast.getTextOfLatestToast());
		click(home, R.id.uploadDataMenu);
		// nextScreenName takes the started intent off the queue without launching it, so each
		// check sees only the start from the click just before it.
		assertEquals(UploadData.class.getName(), nextScreenName());
		click(home, R.id.snapshotmenu);
		assertEquals(Snapshot.class.getName(), nextScreenName());
		click(home, R.id.selloutMenu);
		Dialog sellout = ShadowDialog.getLatestDialog();
		sellout.findViewById(R.id.competitorRedirect).performClick();
		assertEquals(Competitorentry.class.getName(), nextScreenName());
		shadowOf(home).clickMenuItem(R.id.selloutModels);
		assertEquals(SelloutModels.class.getName(), nextScreenName());
		// A sell-out stored offline three days ago, dated MM/dd/yyyy, makes the sell-out icon ask
		// for a sync instead of opening its dialog.
		Calendar threeDaysAgo = Calendar.getInstance();
		threeDaysAgo.add(Calendar.DATE, -3);
		new ConnectDb(context()).insertSql("insert into offlinestore(user_id,formval,fromval,storeon) values(502,'','sellout','"
				+ new SimpleDateFormat("MM/dd/yyyy").format(threeDaysAgo.getTime()) + "')");
		click(home, R.id.selloutMenu);
		assertEquals("Please ! Sync Local Record.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutEndsTheSessionAndTheNextLaunchAsksToLogIn() {
		Usermenu home = signIn(IMEI1, "promoter1", "pass123");
		// Back on home asks whether to exit, and the negative button keeps the screen open so
		// logout can be tested next.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Would You like to exit", latestMessage());
		press(AlertDialog.BUTTON_NEGATIVE);
		// Confirming logout starts Userlogin, removes the session user id and clears every
		// loginStatus of yes in usermapping.
		shadowOf(home).clickMenuItem(R.id.logoutmenuId);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Userlogin.class.getName(), nextScreenName());
		assertEquals(null, new SessionManagement(context()).getUserData().get(SessionManagement.KEY_USERID));
		assertEquals(0, new ConnectDb(context()).sqlAffected("select id from usermapping where loginStatus='yes'"));
		// Five seconds of main-looper time let the flash screen's delayed start run; after logout
		// it leads to Userlogin.
		launch(SalestrackerFlashscreen.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(Userlogin.class.getName(), nextScreenName());
	}
}
