package com.Torvivik.salestracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import mirivia.WebserviceCalls;
import offlineDB.ConnectDb;

/** Report and Snapshot, read from the sell-outs the stand-in kept. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportAndSnapshotTest extends AppTestBase {

	/** Sends promoter1's sell-out of two Altora Book 14 for 7000 today, as SelloutCustomerInfo does. */
	private static void sellToday() {
		// The invoice date is month-day-year without zero padding and ends with a space. For
		// example, month 3 and day 7 give 3-7- followed by the year, the form Report shows.
		LocalDate d = LocalDate.now();
		String reply = new WebserviceCalls().getResultWebservice("SyncProdDtlStr", "<selloutDetails><InvoiceNumber>INV1</InvoiceNumber>"
				+ "<InvoiceDate>" + d.getMonthValue() + "-" + d.getDayOfMonth() + "-" + d.getYear() + " </InvoiceDate>"
				+ "<NoofProduct>1</NoofProduct><Currency>AED</Currency><UserId>501</UserId><RetailerCode>21</RetailerCode>"
				+ "<BranchCode>211</BranchCode><BrandCode>11</BrandCode><BUCode>111</BUCode><InvoicePrice>7000</InvoicePrice>"
				+ "<CustomerName>Asha</CustomerName><CustomerEmail>asha@example.com</CustomerEmail><CustomerPhone>5551234</CustomerPhone>"
				+ "<CustomerAge>30</CustomerAge><CustomerGender>Female</CustomerGender><CustomerNationality>1</CustomerNationality>"
				+ "<Product><ModelCode>1111</ModelCode><Partnumber>AB14-100</Partnumber><Quantity>2</Quantity><UnitPrice>3500</UnitPrice>"
				+ "<TotalPrice>7000</TotalPrice></Product></selloutDetails>");
		assertEquals("<Result><Success>y</Success></Result>", reply);
	}

	private static String page(Report report) {
		// Report fills the WebView with loadDataWithBaseURL, and the shadow returns the HTML of
		// the last such call.
		return shadowOf((WebView) report.findViewById(R.id.TextView3)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Clicking the field opens the picker. updateDate sets 1 January of the year, since DatePicker
	 * counts months from 0. The positive button applies it, and settle lets the field update.
	 */
	private static void pickDate(Report report, int field, int year) {
		click(report, field);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	@Test
	public void reportShowsTheSalesOfTheChosenDates() {
		Usermenu home = signIn(IMEI1, "promoter1", "pass123");
		sellToday();
		click(home, R.id.reportsMenu);
		Report report = next(Report.class);
		LocalDate d = LocalDate.now();
		// The cells are matched with the padding Report writes: a space after the category and
		// model names, and two spaces before the quantity.
		assertTrue(page(report), page(report).matches(".*>" + d.getMonthValue() + "-" + d.getDayOfMonth() + "-" + d.getYear()
				+ "<.*>Notebooks </td>.*>Altora Book 14 </td>.*>  2</td>.*"));
		screenshot(report, "report");

		// Picking 1 January of last year for both ends leaves no sales in range. The field then
		// reads 1-1- with the year and a trailing space, and the page shows the no-records text.
		int lastYear = LocalDate.now().getYear() - 1;
		pickDate(report, R.id.editText1, lastYear);
		pickDate(report, R.id.editText2, lastYear);
		click(report, R.id.button1);
		assertEquals("1-1-" + lastYear + " ", ((TextView) report.findViewById(R.id.editText1)).getText().toString());
		assertEquals("<b>No Records Found<b>", page(report));
	}

	@Test
	public void snapshotShowsTargetAgainstSalesAndKeepsItOffline() {
		Usermenu home = signIn(IMEI1, "promoter1", "pass123");
		sellToday();
		click(home, R.id.snapshotmenu);
		Snapshot screen = next(Snapshot.class);
		LocalDate today = LocalDate.now();
		// 7000 sold against a 50000 target is 7000 * 100 / 50000 = 14 percent.
		assertEquals("14% Completed", text(screen, R.id.percentageCompleted));
		assertEquals("7000 Value", text(screen, R.id.actualsales));
		assertEquals("50000 Value", text(screen, R.id.targetsales));
		// Remaining days is the month's length minus today's day of month, so on the last day it
		// reads 0 Days.
		assertEquals((today.lengthOfMonth() - today.getDayOfMonth()) + " Days", text(screen, R.id.remainingDays).trim());
		assertEquals(2, ((GraphView) screen.findViewById(R.id.graph)).getSeries().size());
		assertEquals("50000", new ConnectDb(context()).GetIdValue("select sTarget from snap"));
		screenshot(screen, "snapshot");
		// A drag on the chart scrolls it through GraphView's support-v4 calls.
		GraphView graph = (GraphView) screen.findViewById(R.id.graph);
		// The down event is at x=300 and the move and up are at x=100, a 200-pixel drag left, and
		// the graph must consume each event.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			assertTrue(graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 300 : 100, 100, 0)));

		// Offline, reopening Snapshot from its menu still shows 14 percent together with a
		// last-updated line.
		server.online = false;
		shadowOf(screen).clickMenuItem(R.id.snapshot);
		Snapshot offline = next(Snapshot.class);
		assertEquals("14% Completed", text(offline, R.id.percentageCompleted));
		assertTrue(text(offline, R.id.lastUpdated).startsWith("[Lastly updated on "));
	}

	@Test
	public void snapshotOfAUserWithoutTargetSaysSo() {
		// promoter2 has no target, so the noTarget view shows and the second layout is hidden.
		click(signIn(IMEI2, "promoter2", "pass456"), R.id.snapshotmenu);
		Snapshot screen = next(Snapshot.class);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.noTarget).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.secondlayout).getVisibility());
	}
}
