package com.Torvivik.salestracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import offlineDB.ConnectDb;

/** Log in, system check, master data and the home screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTestBase {

	@Test
	public void loginLoadsEveryMaster() {
		Usermenu home = signIn(IMEI1, "promoter1", "pass123");
		ConnectDb db = new ConnectDb(context());
		assertEquals(1, db.sqlAffected("select id from usermapping where imeino='" + IMEI1 + "' and loginStatus='yes'"));
		assertTrue(db.sqlAffected("select id from model") > 0);
		assertTrue(db.sqlAffected("select brand_code from mappingBu") > 0);
		assertEquals(5, db.sqlAffected("select id from menuControl"));
		screenshot(home, "home");
	}
}
