package com.Torvivik.salestracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

import offlineDB.ConnectDb;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Sell-out entry → confirm → configurations → customer info, on the stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelloutTest extends AppTestBase {

	@Test
	public void configSelloutIsSentWithItsConfigurationAndCustomer() {
		Selloutentry entry = openSellout(signIn(IMEI1, "promoter1", "pass123"), R.id.selloutRedirect, Selloutentry.class);
		click(entry, R.id.showModels);
		// With no favourites the model button warns, and its OK button starts SelloutModels so two
		// favourites can be added.
		assertEquals("No Favorite Model Selected", latestMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		favourite(next(SelloutModels.class), "Altora Book 14", "Altora Book 15");
		// Rows 0 and 2 of the search table are ticked, giving the two product lines that the
		// confirm screen's qty and price arrays index below.
		pickModels(entry, 0, 2);
		type(entry, R.id.invoicenoVal, "INV-1");
		assertEquals("Citymart Downtown", ((TextView) entry.findViewById(R.id.branchVal)).getText().toString());
		screenshot(entry, "selloutentry");
		click(entry, R.id.btnimagesave);
		SelloutConfirm confirm = next(SelloutConfirm.class);
		// The line total follows the typed fields: 2 x 12.50 = 25.00, with two decimals kept.
		confirm.qty[0].setText("2");
		confirm.price[0].setText("12.50");
		confirm.price[1].setText("100");
		assertEquals("25.00", confirm.totalCount[0].getText().toString());
		// Runs anything the text changes posted before the screenshot is drawn.
		settle();
		screenshot(confirm, "selloutconfirm");
		// The screen started by the first press is taken off the queue unopened, so the next()
		// below checks the start from the second press.
		click(confirm, R.id.btnimagecancel);
		shadowOf(confirm.getApplication()).getNextStartedActivity();
		click(confirm, R.id.btnimagecancel);
		SelloutConfigurations config = next(SelloutConfigurations.class);
		// Each line has its own configuration spinners; the defaults expected here are the OS of
		// the first line and the memory of the second.
		assertEquals("Desktop OS Home", config.os[0].getSelectedItem());
		assertEquals("16 GB", config.memory[1].getSelectedItem());
		screenshot(config, "selloutconfigurations");
		click(config, R.id.btnimagecancel);
		SelloutCustomerInfo info = next(SelloutCustomerInfo.class);
		customer(info, "Asha Rao", "asha@example.com", "0501234567");
		screenshot(info, "selloutcustomerinfo");
		click(info, R.id.btnimagesave);
		assertEquals("Record Posted Successfully", latestMessage());
		// Each product line becomes its own server record, so two lines give two records, each
		// carrying the invoice and customer fields.
		assertEquals(2, server.sellouts.size());
		Map<String, String> line = server.sellouts.get(0);
		// InvoicePrice is the sum of the line totals, 25.00 + 100 = 125.0, written as a double,
		// while TotalPrice keeps two decimals.
		assertEquals("125.0", line.get("InvoicePrice"));
		assertEquals("1111", line.get("ModelCode"));
		assertEquals("25.00", line.get("TotalPrice"));
		assertEquals("Desktop OS Home", line.get("OS"));
		assertEquals("Asha Rao", line.get("CustomerName"));
	}

	@Test
	public void confirmStopsAtTheFirstBadRowAndReadsDecimalCommas() {
		Usermenu home = signIn(IMEI1, "promoter1", "pass123");
		shadowOf(home).clickMenuItem(R.id.selloutModels);
		favourite(next(SelloutModels.class), "Altora Book 14", "Altora Book 15");
		Selloutentry entry = openSellout(home, R.id.selloutRedirect, Selloutentry.class);
		pickModels(entry, 0, 2);
		type(entry, R.id.invoicenoVal, "INV-3");
		click(entry, R.id.btnimagesave);
		SelloutConfirm confirm = next(SelloutConfirm.class);
		// The default locale is switched to German before typing, so 7,5 is read as 7.5 while the
		// sent values still use a dot.
		Locale.setDefault(Locale.GERMANY);
		// A quantity of 1000 is refused with the quantity message, although the price rows are
		// filled.
		confirm.qty[0].setText("1000");
		confirm.price[0].setText("12.50");
		confirm.price[1].setText("100");
		click(confirm, R.id.btnimagecancel);
		assertEquals("Please Enter Valid Quantity", latestMessage());
		confirm.qty[0].setText("2");
		// An empty price on a valid-quantity row gives the price message, which is trimmed before
		// the comparison.
		confirm.price[0].setText("");
		click(confirm, R.id.btnimagecancel);
		assertEquals("Please Enter Price", latestMessage().trim());
		confirm.price[0].setText("7,5");
		click(confirm, R.id.btnimagecancel);
		Intent sent = shadowOf(confirm.getApplication()).getNextStartedActivity();
		// 2 x 7.5 = 15.00, plus 100 for the second line, gives InvoicePrice 115.0 at the end of
		// postingStr.
		assertTrue(sent.getStringExtra("postingStr").endsWith("<InvoicePrice>115.0</InvoicePrice>"));
		assertTrue(sent.getStringExtra("productStr").contains("<UnitPrice>7.5</UnitPrice><TotalPrice>15.00</TotalPrice>"));
	}

	@Test
	public void selloutWithoutBusinessUnitsSendsTheUserToTheSupervisor() {
		Usermenu home = signIn(IMEI1, "promoter1", "pass123");
		// With businessunit emptied, both the model button and save send the user to the
		// supervisor.
		new ConnectDb(context()).insertSql("delete from businessunit");
		Selloutentry entry = openSellout(home, R.id.selloutRedirect, Selloutentry.class);
		click(entry, R.id.showModels);
		assertEquals("Please Contact Your Supervisor", latestMessage());
		click(entry, R.id.btnimagesave);
		assertEquals("Please Contact Your Supervisor", latestMessage());
	}

	@Test
	public void cachedPartNumberSearchKeepsTheChosenUnitAndEachModelOnce() {
		Usermenu home = signIn("352099001761481", "promoter3", "pass789");
		shadowOf(home).clickMenuItem(R.id.selloutModels);
		favourite(next(SelloutModels.class), "Vela 16");
		Selloutentry entry = openSellout(home, R.id.selloutRedirect, Selloutentry.class);
		click(entry, R.id.showModels);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TableLayout table = (TableLayout) dialog.findViewById(R.id.modelListVal);
		// The first search fills two table rows; the row at index 1 is ticked before a second
		// search rebuilds the table.
		dialog.findViewById(R.id.searchModel).performClick();
		settle();
		assertEquals(2, table.getChildCount());
		((CheckBox) ((ViewGroup) table.getChildAt(1)).getChildAt(1)).performClick();
		dialog.findViewById(R.id.searchModel).performClick();
		settle();
		// The user ticks Vela 16 again, as it would show unticked after the new search.
		((CheckBox) ((ViewGroup) table.getChildAt(1)).getChildAt(1)).setChecked(true);
		screenshot(dialog.getWindow().getDecorView(), "selloutentry-partnumbers");
		dialog.findViewById(R.id.closeBtn).performClick();
		type(entry, R.id.invoicenoVal, "INV-4");
		click(entry, R.id.btnimagesave);
		Intent sent = shadowOf(entry.getApplication()).getNextStartedActivity();
		// Both extras are comma-terminated lists holding one model and one part number, so after
		// two searches the model was passed only once. The ampersand in K&M-100 then reaches the
		// server intact.
		assertEquals("Vela 16,|K&M-100,", sent.getStringExtra("models") + "|" + sent.getStringExtra("partnoVals"));
		// The intent is launched directly, because getNextStartedActivity has already taken it off
		// the queue.
		SelloutConfirm confirm = launch(SelloutConfirm.class, sent);
		confirm.price[0].setText("900");
		click(confirm, R.id.btnimagecancel);
		SelloutCustomerInfo info = next(SelloutCustomerInfo.class);
		customer(info, "Dana", "dana@example.com", "0507654321");
		click(info, R.id.btnimagesave);
		assertEquals("K&M-100", server.sellouts.get(0).get("Partnumber"));
	}

	@Test
	public void plainSelloutIsStoredOfflineThenUploaded() {
		Usermenu home = signIn(IMEI1, "promoter1", "pass123");
		shadowOf(home).clickMenuItem(R.id.selloutModels);
		favourite(next(SelloutModels.class), "Altora Tab 10");
		server.online = false;
		Selloutentry entry = openSellout(home, R.id.selloutRedirect, Selloutentry.class);
		((Spinner) entry.findViewById(R.id.buVal)).setSelection(1);
		// Business unit 1 is chosen before the models are picked, so the stored sell-out carries
		// BUCode 112.
		pickModels(entry, 0);
		click(entry, R.id.btnimagesave);
		// The invoice number is required, and the message is trimmed before the comparison.
		assertEquals("Please Enter Invoice No", latestMessage().trim());
		type(entry, R.id.invoicenoVal, "INV-2");
		click(entry, R.id.btnimagesave);
		SelloutConfirm confirm = next(SelloutConfirm.class);
		confirm.price[0].setText("300");
		click(confirm, R.id.btnimagecancel);
		SelloutCustomerInfo info = next(SelloutCustomerInfo.class);
		customer(info, "Ben", "ben@example", "12345");
		click(info, R.id.btnimagesave);
		assertEquals("Please Enter Valid Email", latestMessage());
		info.email.setText("ben@example.com");
		click(info, R.id.btnimagesave);
		assertEquals("1 Record Saved Successfully", latestMessage());
		// Offline, the sell-out XML is stored in offlinestore under fromval sellout, and a
		// sell-out without configurations has no Config element.
		String stored = new ConnectDb(context()).GetIdValue("select formval from offlinestore where fromval='sellout'");
		assertTrue(stored, stored.contains("<BUCode>112</BUCode><InvoicePrice>300.0</InvoicePrice>"));
		assertTrue(stored, stored.contains("<Partnumber>AT10-100</Partnumber><Quantity>1</Quantity>") && !stored.contains("<Config>"));
		assertTrue(server.sellouts.isEmpty());
		server.online = true;
		// UploadData's save button posts the stored sell-out once the server is online, keeping
		// its customer and price.
		click(home, R.id.uploadDataMenu);
		click(next(UploadData.class), R.id.btnimagesave);
		assertEquals("Records Uploaded Successfully", latestMessage());
		assertEquals("Ben|300.0", server.sellouts.get(0).get("CustomerName") + "|" + server.sellouts.get(0).get("InvoicePrice"));
	}

	@Test
	public void favouriteModelsAreAddedAndRemovedInTheirTabs() {
		Usermenu home = signIn(IMEI1, "promoter1", "pass123");
		shadowOf(home).clickMenuItem(R.id.selloutModels);
		SelloutModels models = next(SelloutModels.class);
		// Each tab is a separate screen started from the tab's content intent, so AllModels is
		// launched from it.
		AllModels all = launch(AllModels.class, tab(models, "one"));
		type(all, R.id.searchModelsTxt, "Tab");
		click(all, R.id.searchModelsBtn);
		ListView list = (ListView) all.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		screenshot(all, "allmodels");
		// Ticking a model makes it a favourite and drops it from the search results, so the count
		// goes from two to one.
		tick(list, "Altora Tab 8");
		assertEquals(1, list.getCount());
		// A search keeps the shown adapter's rows as they are until its results are shown.
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		// The click is not settled, so the search task runs while the main looper holds its
		// result. The loop waits at least 200 ms and until the AsyncTask pool is idle, then checks
		// that the ListView's count still equals its adapter's.
		type(all, R.id.searchModelsTxt, "Book");
		all.findViewById(R.id.searchModelsBtn).performClick();
		for (long until = System.currentTimeMillis() + 200; System.currentTimeMillis() < until || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();) {
			Thread.yield();
		}
		assertEquals(list.getCount(), list.getAdapter().getCount());
		settle();
		// Once settled, the Book search lists two models.
		assertEquals(2, list.getCount());
		ConnectDb db = new ConnectDb(context());
		assertEquals("Altora Tab 8", db.GetIdValue("select modelname from favouritemodels where id=1121 and bu_code=112"));
		SelectedModels selected = launch(SelectedModels.class, tab(models, "two"));
		ListView favourites = (ListView) selected.findViewById(R.id.list);
		assertEquals(1, favourites.getCount());
		screenshot(selected, "selectedmodels");
		// Unticking in the Selected Models tab removes the favourite from that list and from
		// favouritemodels.
		tick(favourites, "Altora Tab 8");
		assertEquals(0, favourites.getCount());
		assertEquals(0, db.sqlAffected("select id from favouritemodels"));
	}

	@Test
	public void competitorSelloutAsksForMissingFieldsThenIsSentOrStoredOffline() {
		Usermenu home = signIn(IMEI1, "promoter1", "pass123");
		Competitorentry entry = openSellout(home, R.id.competitorRedirect, Competitorentry.class);
		click(entry, R.id.btnimagesave);
		// Every missing field is listed on its own line, joined by newlines.
		assertEquals("Please Select Brand\nPlease Select Businessunit\nPlease Select Model\nPlease Enter Quantity", latestMessage());
		select(entry, R.id.brandVal, "Brevik");
		select(entry, R.id.buVal, "Phones");
		select(entry, R.id.modelVal, "Brevik One Plus");
		type(entry, R.id.competitoryQty, "3");
		screenshot(entry, "competitorentry");
		click(entry, R.id.btnimagesave);
		assertEquals("Record Posted Successfully.", latestMessage());
		Map<String, String> sale = server.competitorSales.get(0);
		// The server record carries the chosen brand 12, BU 121, model 1212, quantity 3 and the
		// entering user 501.
		assertEquals("12 121 1212 3 501", sale.get("BrandCode") + " " + sale.get("BUCode") + " " + sale.get("ModelCode") + " " + sale.get("qty") + " " + sale.get("entdby"));
		server.online = false;
		click(entry, R.id.btnimagesave);
		// Offline, the same entry is stored in competitor_sellout while the server count stays at
		// one.
		assertEquals("No Internet ! Record Stored Successfully.", latestMessage());
		assertEquals(1, new ConnectDb(context()).sqlAffected("select id from competitor_sellout where modelcode='1212' and qty=3 and entby=501"));
		assertEquals(1, server.competitorSales.size());
		server.online = true;
		select(entry, R.id.brandVal, "Calder");
		select(entry, R.id.buVal, "Printers");
		// Choosing Others requires a typed model name, which reaches the server unchanged, angle
		// brackets and ampersand included, under model code 1313.
		select(entry, R.id.modelVal, "Others");
		click(entry, R.id.btnimagesave);
		assertEquals("Please Enter Model", latestMessage().trim());
		type(entry, R.id.modelNameVal, "Inkwell <5> & Co");
		click(entry, R.id.btnimagesave);
		assertEquals("1313 Inkwell <5> & Co", server.competitorSales.get(1).get("ModelCode") + " " + server.competitorSales.get(1).get("ModelName"));
		// One more offline save stores a second row. The upload then sends both stored rows, for
		// four server records in all, the last carrying the typed name.
		server.online = false;
		click(entry, R.id.btnimagesave);
		server.online = true;
		click(home, R.id.uploadDataMenu);
		click(next(UploadData.class), R.id.btnimagesave);
		assertEquals(4, server.competitorSales.size());
		assertEquals("Inkwell <5> & Co", server.competitorSales.get(3).get("ModelName"));
		// After brand 12's competitor business units are deleted, reselecting Brevik leaves both
		// business unit and model unselected.
		new ConnectDb(context()).insertSql("delete from competitor_businessunit where brand_code=12");
		select(entry, R.id.brandVal, "Brevik");
		click(entry, R.id.btnimagesave);
		assertEquals("Please Select Businessunit\nPlease Select Model", latestMessage().trim());
	}

	/** Home's sell-out icon, then this choice of its dialog. */
	static <T extends android.app.Activity> T openSellout(Usermenu home, int choice, Class<T> screen) {
		// click settles, so the sell-out dialog is showing before the choice inside it is clicked.
		click(home, R.id.selloutMenu);
		// The choice is clicked without settling; next() launches the started screen, and
		// launching settles.
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		return next(screen);
	}

	/** Ticks these models in SelloutModels' All Models tab. */
	static void customer(SelloutCustomerInfo info, String name, String email, String phone) {
		// Sets the screen's public name, email and phone fields directly rather than finding views
		// by id.
		info.name.setText(name);
		info.email.setText(email);
		info.phone.setText(phone);
	}

	static void favourite(SelloutModels models, String... names) {
		// Each call launches a fresh AllModels from the tab intent and ticks the named rows in its
		// list.
		ListView list = (ListView) launch(AllModels.class, tab(models, "one")).findViewById(R.id.list);
		for (String name : names) {
			tick(list, name);
		}
	}

	/** The screen a tab of SelloutModels opens (the host does not embed it). */
	static Intent tab(SelloutModels models, String tag) {
		TabHost tabs = (TabHost) models.findViewById(android.R.id.tabhost);
		// The TabHost shadow finds the spec by its tag, and the spec's own shadow gives its
		// content intent.
		return shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
	}

	static void tick(ListView list, String name) {
		// Only rows laid out as list children are searched, so a name outside them fails with not
		// listed.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.models)).getText().toString())) {
				row.findViewById(R.id.checkModels).performClick();
				settle();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	static void select(Activity activity, int id, String item) {
		Spinner spinner = (Spinner) activity.findViewById(id);
		// Items are compared with equals against the adapter's items, so the spinner must hold the
		// same strings it shows.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				settle();
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}

	/** Opens the model search dialog and ticks the rows at these positions. */
	static void pickModels(Selloutentry entry, int... rows) {
		// In every row the checkbox is the second child; the dialog is closed afterwards without
		// settling.
		click(entry, R.id.showModels);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TableLayout table = (TableLayout) dialog.findViewById(R.id.modelListVal);
		for (int row : rows) {
			((CheckBox) ((ViewGroup) table.getChildAt(row)).getChildAt(1)).performClick();
		}
		dialog.findViewById(R.id.closeBtn).performClick();
	}
}
