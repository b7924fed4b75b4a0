package com.Torvivik.salestracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import offlineDB.ConnectDb;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Stock, display share, in-store share and uploading what was stored offline. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockTest extends AppTestBase {
	/**
	 * Must match the StockDate the app sends, which the first test compares against; this pattern
	 * has no leading zeros on month or day.
	 */
	private final String today = new SimpleDateFormat("M-d-yyyy").format(new Date());

	private Stockmenu stockMenu(Usermenu home) {
		click(home, R.id.stockRedirect);
		return next(Stockmenu.class);
	}

	/** Stockmenu → StockEntry, picking the user's brand and first BU, today → StockEntryCompletion. */
	private StockEntryCompletion stockSheet(Stockmenu menu) {
		// Position 1 on both spinners is the first real entry: position 0 is refused, as
		// displayAndInstoreSharesAreSent shows on the share screens.
		click(menu, R.id.stockMenu);
		StockEntry entry = next(StockEntry.class);
		((Spinner) entry.findViewById(R.id.brandVal)).setSelection(1);
		((Spinner) entry.findViewById(R.id.buVal)).setSelection(1);
		click(entry, R.id.btnimagecreate);
		return next(StockEntryCompletion.class);
	}

	/** Stockmenu → Displayshare or InstoreShare, picking the brand and BU at these places → next screen. */
	private <T extends Activity> T share(Stockmenu menu, int tile, Class<T> screen, int brand, int bu) {
		click(menu, tile);
		T pick = next(screen);
		((Spinner) pick.findViewById(R.id.brandVal)).setSelection(brand);
		// settle() after each pick lets the brand choice be handled before the BU position is
		// applied.
		settle();
		((Spinner) pick.findViewById(R.id.buVal)).setSelection(bu);
		settle();
		// Returns the pick screen rather than the next one, because a refused choice (position 0,
		// or a BU without models) keeps this screen up with a message; callers call
		// next(StockEntryCompletion.class) themselves when a sheet is expected.
		click(pick, R.id.btnimagecancel);
		return pick;
	}

	/** A model row's cell: 0 model name, then (stock) 1 part number, 2 quantity, or (shares) 1 quantity. */
	private static TextView cell(Activity sheet, int row, int column) {
		// The row index counts the TableLayout's children, one per model, as the three-row check
		// in the share test relies on.
		TableRow r = (TableRow) ((TableLayout) sheet.findViewById(R.id.modelSheet)).getChildAt(row);
		return (TextView) r.getChildAt(column);
	}

	@Test
	public void stockIsSentAndTheDaysValuesComeBack() {
		Stockmenu menu = stockMenu(signIn("356938035643809", "promoter1", "pass123"));
		StockEntryCompletion sheet = stockSheet(menu);
		assertEquals("Altora Book 14", cell(sheet, 0, 0).getText().toString());
		cell(sheet, 0, 1).setText("AB14-100");
		cell(sheet, 0, 2).setText("3");
		screenshot(sheet, "stock_entry_completion");
		click(sheet, R.id.btnimagesave);
		// The leading space is part of the app's message and must stay in the expected text.
		assertEquals(" Record Posted Successfully", latestMessage());
		assertEquals(1, server.stock.size());
		Map<String, String> row = server.stock.get(0);
		// Joining the posted fields in one fixed order compares the whole stock record in a single
		// assertion.
		assertEquals("11|111|1111|21|211|AB14-100|501|3|" + today, String.join("|", row.get("BrandCode"),
				row.get("BUCode"), row.get("ModelCode"), row.get("RetailerCode"), row.get("BranchCode"),
				row.get("Partnumber"), row.get("UserId"), row.get("qty"), row.get("StockDate")));

		// Reopening the sheet for the same brand, BU and day shows the values just posted in row
		// 0, while row 1, never filled, stays empty.
		sheet = stockSheet(menu);
		assertEquals("AB14-100", cell(sheet, 0, 1).getText().toString());
		assertEquals("3", cell(sheet, 0, 2).getText().toString());
		assertEquals("", cell(sheet, 1, 2).getText().toString());
	}

	@Test
	public void displayAndInstoreSharesAreSent() {
		Stockmenu menu = stockMenu(signIn("356938035643809", "promoter1", "pass123"));
		Displayshare display = share(menu, R.id.displayShare, Displayshare.class, 0, 0);
		// Brand and BU left at position 0 are refused, so the same Displayshare screen is
		// corrected and confirmed again below.
		assertEquals("Please select Brand and Bu", latestMessage());
		((Spinner) display.findViewById(R.id.brandVal)).setSelection(2);
		settle();
		((Spinner) display.findViewById(R.id.buVal)).setSelection(1);
		settle();
		screenshot(display, "displayshare");
		click(display, R.id.btnimagecancel);
		StockEntryCompletion sheet = next(StockEntryCompletion.class);
		// Share sheets hide the part-number heading, and their column 1 is the quantity, so
		// cell(sheet, row, 1) fills it.
		assertEquals(View.GONE, sheet.findViewById(R.id.partnumbernametxt).getVisibility());
		assertEquals(3, ((TableLayout) sheet.findViewById(R.id.modelSheet)).getChildCount());
		cell(sheet, 2, 1).setText("4");
		click(sheet, R.id.btnimagesave);
		assertEquals(" Record Posted Successfully", latestMessage());

		share(menu, R.id.instoreshare, InstoreShare.class, 1, 2);
		sheet = next(StockEntryCompletion.class);
		cell(sheet, 0, 1).setText("2");
		click(sheet, R.id.btnimagesave);
		assertEquals(2, server.shares.size());
		assertEquals("D|501|1213|4", String.join("|", server.shares.get(0).get("TranType"),
				server.shares.get(0).get("Promoter"), server.shares.get(0).get("ModelCode"), server.shares.get(0).get("Qty")));
		assertEquals("I|1121|2", String.join("|", server.shares.get(1).get("TranType"),
				server.shares.get(1).get("ModelCode"), server.shares.get(1).get("Qty")));

		// Removing the local models of this BU means the brand-3, BU-2 pick below finds none and
		// stays on InstoreShare with a message.
		new ConnectDb(context()).insertSql("delete from allmodels where bu_code=132");
		share(menu, R.id.instoreshare, InstoreShare.class, 3, 2);
		assertEquals("No Models Available", latestMessage());
	}

	@Test
	public void storedStockAndDisplayShareAreUploaded() {
		Usermenu home = signIn("356938035643809", "promoter1", "pass123");
		click(home, R.id.uploadDataMenu);
		UploadData upload = next(UploadData.class);
		click(upload, R.id.btnimagesave);
		assertEquals("Sorry!You Dont Have Local Record.", latestMessage());

		server.online = false;
		Stockmenu menu = stockMenu(home);
		StockEntryCompletion sheet = stockSheet(menu);
		// This brand is not named Sony, so a quantity without a part number is accepted here; the
		// last test shows the opposite.
		cell(sheet, 1, 2).setText("5");
		click(sheet, R.id.btnimagesave);
		assertEquals("1 Record Saved Successfully", latestMessage());
		share(menu, R.id.displayShare, Displayshare.class, 1, 1);
		sheet = next(StockEntryCompletion.class);
		cell(sheet, 0, 1).setText("6");
		click(sheet, R.id.btnimagesave);
		assertEquals(2, new ConnectDb(context()).sqlAffected("select id from offlinestore"));

		server.online = true;
		click(home, R.id.uploadDataMenu);
		upload = next(UploadData.class);
		// One stored stock sheet and one stored display share are waiting before the upload.
		assertEquals("1|1", text(upload, R.id.stockoffline) + "|" + text(upload, R.id.displayShareoffline));
		click(upload, R.id.btnimagesave);
		assertEquals("Records Uploaded Successfully", latestMessage());
		screenshot(upload, "upload_data");
		assertEquals("0|1|0|1", text(upload, R.id.stockoffline) + "|" + text(upload, R.id.stockonline) + "|"
				+ text(upload, R.id.displayShareoffline) + "|" + text(upload, R.id.displayshareonline));
		assertEquals("1112|5", server.stock.get(0).get("ModelCode") + "|" + server.stock.get(0).get("qty"));
		assertEquals("D|1111|6", server.shares.get(0).get("TranType") + "|" + server.shares.get(0).get("ModelCode") + "|"
				+ server.shares.get(0).get("Qty"));
		// Holds only if every GetUserMaster call comes before the first SyncStockMultiple; it also
		// fails if SyncStockMultiple was never called, since indexOf then gives -1.
		assertTrue(server.calls.lastIndexOf("GetUserMaster") < server.calls.indexOf("SyncStockMultiple"));
		assertEquals(0, new ConnectDb(context()).sqlAffected("select id from offlinestore"));
	}

	@Test
	public void stockChecksSonyPartNumbersEmptySheetsAndRejectedRecords() {
		Usermenu home = signIn("356938035643809", "promoter1", "pass123");
		// Renaming brand 11 to Sony turns on the part-number check that the second save below runs
		// into.
		new ConnectDb(context()).insertSql("update brand set branddesc='Sony' where id=11");
		StockEntryCompletion sheet = stockSheet(stockMenu(home));
		click(sheet, R.id.btnimagesave);
		assertEquals("Please Enter Any One Model Values", latestMessage());
		cell(sheet, 0, 2).setText("2");
		click(sheet, R.id.btnimagesave);
		assertEquals("Please enter partnumber for enterd models", latestMessage());
		cell(sheet, 0, 1).setText("AB14-100");
		cell(sheet, 0, 2).setText("1.5");
		click(sheet, R.id.btnimagesave);
		assertEquals("Error Occured ! Please Try Again Later.", latestMessage());
		assertEquals(0, server.stock.size());
	}
}
