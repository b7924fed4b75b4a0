/*
 * Shows the main menu after login, keeps the offline master tables in step with the web service,
 * and opens each menu screen only when the user's menu ids allow it and no older local entries are
 * pending. onCreate wires the tiles and two dialogs, then starts LoadMasters. Its background step
 * picks the masters to refresh, downloads each one as XML and writes it through ConnectDb. When
 * the task ends, onPostExecute either sends an inactive user back to login or runs
 * checkMasterCount and then postloadmaster, in that order, because the second reads the key list
 * and counts that the first fills.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import mirivia.Appbase;
import mirivia.Commonfn;
import mirivia.DownloadApk;
import mirivia.ExceptionHandler;
import mirivia.SessionManagement;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;

import java.io.File;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import offlineDB.ConnectDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Usermenu extends Appbase implements View.OnClickListener {

	/**
	 * Each master has a pair of counts. The plain name holds the local row count that
	 * checkMasterCount reads from the matching table, and the Web name holds the server's count
	 * taken from masterCountList. postloadmaster prints them as "local/web", for example
	 * "ModelMaster 0/120" when the model table is empty and the server reported 120. A Web value
	 * keeps its previous value, 0 at start, whenever the server reply lacks that key.
	 */
	int menuidcount, menuidcountWeb;
	/**
	 * completionStatus is set to 1 and errorCount is raised by one each time a master download
	 * returns a null or empty response. No shown code resets them, so they add up across every
	 * LoadMasters run in this activity.
	 */
	int completionStatus = 0;
	int errorCount = 0;
	/**
	 * Becomes "yes" only when the activity is started with the extra "UpdateMaster". GetMasters
	 * then seeds its method list from the intent's "listofmethods" extra.
	 */
	String masterUpdateVariable = "no";
	/**
	 * Holds the mode argument of the latest LoadMasters run: "" from onCreate, "reLoad" from the
	 * Update button, or "manualUpdate" from the menu. GetMasters reads it to choose where the list
	 * of masters comes from.
	 */
	String masterUpdate = "";
	/**
	 * Passed unchanged to sessions.updateUserData in CheckUserStatus; nothing shown changes it
	 * from "-1".
	 */
	String isconfig = "-1";
	int usermasterUpdate = 1;
	/**
	 * Set to 1 when a role "4" user already has rows in the local brand table, and to 0 when there
	 * are none or after a manual update. GetMasters reads it when the server lists GetUserMaster.
	 */
	int flagint = 0;
	int bucount, bucountWeb;
	int oscount, oscountWeb;
	int processorcount, processorcountWeb;
	int memorycount, memorycountWeb;
	int diskcount, diskcountWeb;
	int combrandcount, combrandcountWeb;
	int combucount, combucountWeb;
	int modelpartcount, modelpartcountWeb;
	int nationalitycount, nationalitycountWeb;
	int retailerbranchcount, retailerbranchcountWeb;
	int brandcount, brandcountWeb;
	int allbranchcount, allbranchcountWeb;
	int retailercount, retailercountWeb;
	/**
	 * Shared scratch counter. Each Store method writes the match count of its duplicate check here
	 * before deciding to insert, and postloadmaster reuses it for the label counts, so its value
	 * is meaningful only right after the line that sets it.
	 */
	int checkcount;
	int allbrandcount, allbrandcountWeb;
	int allbucount, allbucountWeb;
	int allmodelcount, allmodelcountWeb;
	int allretailercount, allretailercountWeb;
	int brandbucount, brandbucountWeb;
	int customercout, customercoutWeb;
	int modelcount, modelcountWeb;
	/**
	 * Holds the current progress-dialog text. Each step assigns it inside its publishProgress
	 * call, and onProgressUpdate reads this field, so the field and the published value are the
	 * same string.
	 */
	String updateDialogTxt = "";
	/**
	 * Holds the Active value from the last GetUserMaster reply. When it equals "0", onPostExecute
	 * logs the user out instead of checking masters. Only CheckUserStatus changes it, so a "0"
	 * stays until a later reply replaces it.
	 */
	String checkStatus = "1";
	/**
	 * Set from the connection check at the start of the background work; onPostExecute reads it to
	 * show the no-internet message.
	 */
	boolean isInternetConnected;
	/**
	 * Session data for the signed-in user, whose "id" entry keys the menuControl queries.
	 * LoadMasters declares its own field of the same name, which hides this one inside the task.
	 */
	HashMap<String, String> userData;
	Context context;
	Intent redirect;
	ImageView uploadData, snapShotmenu, photoUpload, attendanceMenu;
	ImageView selloutMenu, reports, stockMenu;
	Button bSelectAll, bUpdate;
	/**
	 * alertDialogLogout serves both the back key and the logout menu item. Each caller sets its
	 * own YES and NO listeners right before showing it, replacing whatever the other caller set.
	 */
	AlertDialog.Builder alertDialog, alertDialogLogout;
	/**
	 * selloutMenuList is built once and opened by the sellout tile. showMastersList is replaced by
	 * a new dialog in postloadmaster each time a master table is found empty.
	 */
	Dialog selloutMenuList, showMastersList;
	Button selloutAction, competitorSelloutAction;
	WebserviceCalls webObj;
	ConnectDb dbObj;
	String getVersion;
	/**
	 * Holds the menu ids granted to the user, loaded from menuControl. A tile opens only when its
	 * id string is present: "1" for sellout, "6" for stock, "7" for photo upload, "8" for
	 * attendance and reports, and "3" for upload data.
	 */
	ArrayList<String> userMenuControl;
	SessionManagement sessions;
	DownloadApk dApk;
	ConnectionDetector netConnect;
	Commonfn common;
	/**
	 * The four model lists are parallel. Entry i of modelCodeList, modelDescList, brandCodeList
	 * and buCodeList together form one pending model row, so they are appended and cleared
	 * together.
	 */
	ArrayList<String> modelCodeList;
	ArrayList<String> modelDescList;
	ArrayList<String> brandCodeList;
	ArrayList<String> buCodeList;
	/**
	 * partnoList and partnoModelCodeList are parallel in the same way, holding one part number and
	 * its model code per index. StoreProductMasterLocally walks them by index.
	 */
	ArrayList<String> partnoList;
	ArrayList<String> partnoModelCodeList;
	/**
	 * Holds the keys of masters to highlight in the selection dialog. The spellings, such as
	 * "modelMater", "osMater", "competitorBrandMater" and "diskSpacMaster", must match the strings
	 * tested in postloadmaster exactly; otherwise that master is not highlighted.
	 */
	ArrayList<String> masterNotUpdaeList;
	/**
	 * Checkboxes of the master selection dialog. postloadmaster rebinds them to each newly built
	 * dialog, so they point at the most recently created one. GetMasters reads their checked state
	 * in the reLoad mode.
	 */
	CheckBox UserMaster, BrandsMaster, BuMaster, ModelMaster, RetailerMaster,
			RetailerBranchMaster, NationalityMaster, DiskSpaceMaster,
			ProcessorMaster, OsMaster, MemoryMaster,
			CompetitorBrandMaster, CompetitorBuMster, ModelPartnumberMaster,
			AllRetailerMaster, AllBranchMaster, MenuId, AllBrands, AllBu,
			BrandBU, AllModel, CustomersMaster;
	/**
	 * Maps each master name, such as "Model" or "AllBu", to its server row count. GetMastersCount
	 * fills it and checkMasterCount reads it, and doInBackground replaces it with an empty map at
	 * the start of every run.
	 */
	HashMap<String, Integer> masterCountList;
	int webCount;
	String masters, mastersCount;
	String currentIMEI;
	boolean checkServiceStatus;
	/**
	 * noAccessMsg and localRecordMsg are the two refusal toasts of the menu tiles. sql is a
	 * scratch string reused by the task methods and by postloadmaster.
	 */
	String noAccessMsg,localRecordMsg,sql;
    int competitorBuCount;

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermenu);

		// Replaces the default uncaught-exception handler for every thread of the process, not
		// just this activity. It stays installed after this screen closes.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this,"UserMenu"));
		// Paired with unRegisterBaseActivityReceiver in onDestroy.
		this.registerBaseActivityReceiver();
		
		// These lists must exist before the first LoadMasters run, because the Store methods clear
		// and append to them from the background thread.
		brandCodeList =new ArrayList<String>();		
		buCodeList =new ArrayList<String>();
		modelCodeList =new ArrayList<String>();
		modelDescList =new ArrayList<String>();
		partnoModelCodeList =new ArrayList<String>();
		partnoList =new ArrayList<String>();
		masterNotUpdaeList=new ArrayList<String>();	
		masterCountList=new HashMap<String, Integer>();
		// Read once. The value is shown in the action bar title and sent as VersionNumber in every
		// GetUpdatedMaster request.
		getVersion = GetAppVersion();
		common = new Commonfn();
		dApk = new DownloadApk();
		noAccessMsg="Sorry - You don't have access";
		localRecordMsg="Please ! Sync Local Record.";

		// Allow network calls on the main thread
		if (Build.VERSION.SDK_INT > 9) {
			// permitAll lifts every thread-policy check on the main thread, not only the one for
			// network access.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		TelephonyManager mngr = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
		currentIMEI = mngr.getDeviceId();
		context = this;
		
		uploadData = (ImageView) findViewById(R.id.uploadDataMenu);
		selloutMenu = (ImageView) findViewById(R.id.selloutMenu);
		stockMenu = (ImageView) findViewById(R.id.stockRedirect);
		
		selloutMenu.setOnClickListener(this);
		uploadData.setOnClickListener(this);
		stockMenu.setOnClickListener(this);
		
		photoUpload = (ImageView) findViewById(R.id.photouploadMenu);
		photoUpload.setOnClickListener(this);
		
		reports = (ImageView) findViewById(R.id.reportsMenu);
		reports.setOnClickListener(this);
		
		attendanceMenu = (ImageView) findViewById(R.id.attendanceMenu);
		attendanceMenu.setOnClickListener(this);
		
		snapShotmenu = (ImageView) findViewById(R.id.snapshotmenu);
		snapShotmenu.setOnClickListener(this);

		// Built once and reused. Its two buttons are wired below and handled in onClick under
		// selloutRedirect and competitorRedirect.
		selloutMenuList = new Dialog(context);
		selloutMenuList.requestWindowFeature(Window.FEATURE_NO_TITLE);
		selloutMenuList.setContentView(R.layout.selloutmenulist);

		// Master selection dialog. The Update and Select All buttons inside it send their clicks
		// to this activity's onClick. postloadmaster later swaps in a fresh dialog with the same
		// layout and rebinds these fields.
		showMastersList = new Dialog(context);
		showMastersList.setContentView(R.layout.masters_select);
		showMastersList.setTitle("Select Masters to Update");	
				UserMaster = (CheckBox) showMastersList.findViewById(R.id.UserMaster);
				BrandsMaster = (CheckBox) showMastersList.findViewById(R.id.BrandsMaster);
				BuMaster = (CheckBox) showMastersList.findViewById(R.id.BuMaster);
				ModelMaster = (CheckBox) showMastersList.findViewById(R.id.ModelMaster);
				RetailerMaster = (CheckBox) showMastersList.findViewById(R.id.RetailerMaster);
				RetailerBranchMaster = (CheckBox) showMastersList.findViewById(R.id.RetailerBranchMaster);
				NationalityMaster = (CheckBox) showMastersList.findViewById(R.id.NationalityMaster);
				DiskSpaceMaster = (CheckBox) showMastersList.findViewById(R.id.DiskSpaceMaster);
				ProcessorMaster = (CheckBox) showMastersList.findViewById(R.id.ProcessorMaster);
				OsMaster = (CheckBox) showMastersList.findViewById(R.id.OsMaster);
				MemoryMaster = (CheckBox) showMastersList.findViewById(R.id.MemoryMaster);
				CompetitorBrandMaster = (CheckBox) showMastersList.findViewById(R.id.CompetitorBrandMaster);
				CompetitorBuMster = (CheckBox) showMastersList.findViewById(R.id.CompetitorBuMster);
				ModelPartnumberMaster = (CheckBox) showMastersList.findViewById(R.id.ModelPartnumberMaster);
				AllRetailerMaster = (CheckBox) showMastersList.findViewById(R.id.AllRetailerMaster);
				AllBranchMaster = (CheckBox) showMastersList.findViewById(R.id.AllBranchMaster);
				MenuId = (CheckBox) showMastersList.findViewById(R.id.MenuId);
				AllBrands = (CheckBox) showMastersList.findViewById(R.id.AllBrands);
				AllBu = (CheckBox) showMastersList.findViewById(R.id.AllBU);
				BrandBU = (CheckBox) showMastersList.findViewById(R.id.BrandBU);
				AllModel = (CheckBox) showMastersList.findViewById(R.id.AllModel);
						
		bUpdate = (Button) showMastersList.findViewById(R.id.UpdateMaster);
		bUpdate.setOnClickListener(Usermenu.this);
		bSelectAll = (Button) showMastersList.findViewById(R.id.selectAll);
		bSelectAll.setOnClickListener(Usermenu.this);
		selloutAction = (Button) selloutMenuList.findViewById(R.id.selloutRedirect);
		competitorSelloutAction = (Button) selloutMenuList.findViewById(R.id.competitorRedirect);
		selloutAction.setOnClickListener(this);
		competitorSelloutAction.setOnClickListener(this);

		// dbObj is shared by the activity and LoadMasters and is closed in onDestroy. userData
		// must be loaded before the menuControl query below, which uses its "id".
		dbObj = new ConnectDb(getApplicationContext());
		webObj = new WebserviceCalls();
		sessions = new SessionManagement(getApplicationContext());
		userData= sessions.getUserData();
		
		netConnect=new ConnectionDetector();
		
	     // Starts the first sync run with an empty mode, so the server's change list decides which
	     // masters are downloaded. execute returns after onPreExecute has shown the progress
	     // dialog, and the rest of onCreate continues on the main thread.
	     LoadMasters loadmasterObj = new LoadMasters(Usermenu.this);
	     loadmasterObj.execute("GetUpdatedMasterNew", "");
	     
		ActionBar bar = getActionBar();
	
		bar.setIcon(R.drawable.applogo);
		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#48A6CB")));
		bar.setTitle(getVersion + " v");
		
		// Initial copy of the user's menu ids. Every tile tap queries them again, so changes
		// written by a sync are picked up.
		userMenuControl = dbObj.GetMenuControl("select id from menuControl where user_id="+userData.get("id"));
	
		alertDialogLogout = new AlertDialog.Builder(this);
		alertDialogLogout.setTitle("Information");
		alertDialogLogout.setMessage("Would You like to exit");

		alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Information");

		// Extras exist only when another screen started this one with data; the checks below run
		// only in that case.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("extra") != null
					&& extras.getString("extra").equalsIgnoreCase(
							"UpdateMaster")) {
				// Marks the run as an update request, so GetMasters seeds its list from the
				// "listofmethods" extra. A second task is started in addition to the one above.
				masterUpdateVariable = "yes";			
				LoadMasters loadmasterObj1 = new LoadMasters(Usermenu.this);
			     loadmasterObj1.execute("GetUpdatedMasterNew", "");
			}
			// A stored "False" means the previous postloadmaster found at least one empty master
			// table. In that case the dialog is rebuilt right away from the local counts, without
			// waiting for the task. The comparison ignores case, and a null result skips it.
			if (dbObj.GetIdValue("select allModelsAvailable from masterdatacheck") != null
					&& dbObj.GetIdValue(
							"select allModelsAvailable from masterdatacheck")
							.equalsIgnoreCase("False")) {
				checkMasterCount();
				postloadmaster();
			}

		}

	}

	/**
	 * Returns "no" when any of offlinestore, competitor_sellout or stock has rows dated exactly 2,
	 * 3, 4, 5 or 6 days before today, and "yes" otherwise. Rows from today, from yesterday, and
	 * from 7 or more days ago are not checked. The menu tiles use "no" to block the entry screens
	 * until the older local records are synced.
	 */
	public String GetLocalCheck() {
		String returnVal = "yes";
		int[] daysVal = { 2, 3, 4, 5, 6 };

		Date date = new Date();
		Date dVal = null;
		// Dates are compared as MM/dd/yyyy text, so stored rows match only if they use the same
		// zero-padded format.
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		String todayDate = df.format(date);
		Calendar dumpcal = Calendar.getInstance();
		try {
			// Formatting and then parsing today's date drops the time of day, giving midnight as
			// the base for the day offsets.
			dVal=df.parse(todayDate);
		} catch (ParseException e) {}
		dumpcal.setTime(dVal);
		for (int i = 0; i < daysVal.length; i++) {
			int dumpCheckCount;
			int checkDumpCount = 0;
			// The calendar is reset to today on every pass, so each offset counts from today
			// rather than adding up. For example, the third pass goes back 4 days, not 2+3+4.
			dumpcal.setTime(dVal);
			dumpcal.add(Calendar.DATE,-daysVal[i]);
			String daysBackDate = df.format(dumpcal.getTime());
			String sqlVal = "select id from offlinestore where storeon='"+ daysBackDate + "'";
			// The three tables' match counts for one day are summed. The first day with a non-zero
			// sum ends the loop with "no".
			dumpCheckCount = dbObj.sqlAffected(sqlVal);
			checkDumpCount = checkDumpCount + dumpCheckCount;

			sqlVal = "select id from competitor_sellout where entddt='"+ daysBackDate + "'";
			dumpCheckCount = dbObj.sqlAffected(sqlVal);
			checkDumpCount = checkDumpCount + dumpCheckCount;

			sqlVal = "select id from stock where entddt='"+ daysBackDate + "'";
			dumpCheckCount = dbObj.sqlAffected(sqlVal);
			checkDumpCount = checkDumpCount + dumpCheckCount;

			if (checkDumpCount != 0) {
				returnVal = "no";
				break;
			}
		}
		return returnVal;
	}

	/**
	 * Returns the versionName of this app's installed package, as reported by PackageManager.
	 */
	private String GetAppVersion() {
		PackageInfo pInfo = null;
		try {
			pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.getMessage();
		}
		String version = pInfo.versionName;
		return version;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.usermenu, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Handles the menu tiles and the buttons of both dialogs by view id, because all of them
		// were given this activity as their listener.
		switch (v.getId()) {

		case R.id.selectAll:
			// The button label decides the direction. "Select All" ticks all 21 boxes and switches
			// the label; any other label clears them and switches it back.
			if (bSelectAll.getText().toString().equalsIgnoreCase("Select All")) {
				bSelectAll.setText("DeSelect All");
				UserMaster.setChecked(true);
				BrandsMaster.setChecked(true);
				BuMaster.setChecked(true);
				ModelMaster.setChecked(true);
				RetailerMaster.setChecked(true);
				RetailerBranchMaster.setChecked(true);
				NationalityMaster.setChecked(true);
				DiskSpaceMaster.setChecked(true);
				ProcessorMaster.setChecked(true);
				OsMaster.setChecked(true);
				MemoryMaster.setChecked(true);
				CompetitorBrandMaster.setChecked(true);
				CompetitorBuMster.setChecked(true);
				ModelPartnumberMaster.setChecked(true);
				AllRetailerMaster.setChecked(true);
				AllBranchMaster.setChecked(true);
				MenuId.setChecked(true);
				AllBrands.setChecked(true);
				AllBu.setChecked(true);
				BrandBU.setChecked(true);
				AllModel.setChecked(true);
			} else {
				bSelectAll.setText("Select All");
				UserMaster.setChecked(false);
				BrandsMaster.setChecked(false);
				BuMaster.setChecked(false);
				ModelMaster.setChecked(false);
				RetailerMaster.setChecked(false);
				RetailerBranchMaster.setChecked(false);
				NationalityMaster.setChecked(false);
				DiskSpaceMaster.setChecked(false);
				ProcessorMaster.setChecked(false);
				OsMaster.setChecked(false);
				MemoryMaster.setChecked(false);
				CompetitorBrandMaster.setChecked(false);
				CompetitorBuMster.setChecked(false);
				ModelPartnumberMaster.setChecked(false);
				AllRetailerMaster.setChecked(false);
				AllBranchMaster.setChecked(false);
				MenuId.setChecked(false);
				AllBrands.setChecked(false);
				AllBu.setChecked(false);
				BrandBU.setChecked(false);
				AllModel.setChecked(false);

			}
			break;
		case R.id.UpdateMaster:
			// reLoad mode makes GetMasters build its list from the ticked boxes. The dialog is
			// cancelled right after execute; the boxes keep their state and are read later on the
			// background thread.
			usermasterUpdate = 0;
			LoadMasters loadmasterObj = new LoadMasters(Usermenu.this);
		    loadmasterObj.execute("GetUpdatedMasterNew", "reLoad");			
			showMastersList.cancel();
			break;

		case R.id.selloutMenu:
			// Queried again on every tap, so a menu change written by the last sync takes effect.
			// frequency counts how often id "1" appears, and any count above zero grants access.
			userMenuControl = dbObj.GetMenuControl("select id from menuControl where user_id="+ userData.get("id"));
			int count = Collections.frequency(userMenuControl, "1");
			// The pending-records check comes first, so a user with unsynced entries sees the sync
			// message even without access to this menu.
			if(GetLocalCheck().equalsIgnoreCase("no")){
				Toast.makeText(getApplicationContext(),localRecordMsg, Toast.LENGTH_LONG).show();
			}else
			{
			
			if (count > 0) {
				
				selloutMenuList.show();
				selloutMenuList.setCancelable(true);
			} else {
				Toast.makeText(getApplicationContext(),noAccessMsg, Toast.LENGTH_LONG).show();
			}
		   }
			break;
			
		case R.id.stockRedirect:
			userMenuControl = dbObj.GetMenuControl("select id from menuControl where user_id="+ userData.get("id"));
			// Stock needs id "6". The pending-record check is tested before access here too; only
			// the branches are written the other way round.
			int countMenu = Collections.frequency(userMenuControl, "6");
						
			if(GetLocalCheck().equalsIgnoreCase("yes")){
				if (countMenu > 0) {
					redirect = new Intent(getApplicationContext(),Stockmenu.class);
					startActivity(redirect);
				}else{
					Toast.makeText(getApplicationContext(),noAccessMsg, Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(getApplicationContext(),localRecordMsg, Toast.LENGTH_LONG).show();
			}
			
			break;
			
		case R.id.attendanceMenu:
			userMenuControl = dbObj.GetMenuControl("select id from menuControl where user_id="+ userData.get("id"));
			// Attendance needs id "8".
			int countAttendance = Collections.frequency(userMenuControl, "8");
			
			if(GetLocalCheck().equalsIgnoreCase("yes")){
				if (countAttendance > 0) {
					redirect = new Intent(getApplicationContext(),AttendanceEntryScreen.class);
					startActivity(redirect);
				}else{
					Toast.makeText(getApplicationContext(),noAccessMsg, Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(getApplicationContext(),localRecordMsg, Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.photouploadMenu:
			userMenuControl = dbObj.GetMenuControl("select id from menuControl where user_id="+ userData.get("id"));
			// Photo upload needs id "7".
			int photouploadcount = Collections.frequency(userMenuControl,"7");
			
			if(GetLocalCheck().equalsIgnoreCase("yes")){
				if (photouploadcount > 0) {
					redirect = new Intent(getApplicationContext(),PhotoUpload.class);
					startActivity(redirect);
				}
				else{
					Toast.makeText(getApplicationContext(),noAccessMsg, Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(getApplicationContext(),localRecordMsg, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.uploadDataMenu:
			// Upload data needs only id "3" and skips GetLocalCheck, so it stays reachable while
			// the other entry screens are blocked by pending records.
			userMenuControl = dbObj.GetMenuControl("select id from menuControl where user_id="	+ userData.get("id"));
			int countVal = Collections.frequency(userMenuControl, "3");
			if (countVal > 0) {
				redirect = new Intent(getApplicationContext(), UploadData.class);
				startActivity(redirect);
			} else {
				Toast.makeText(getApplicationContext(),"Sorry ! You dont have access", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.reportsMenu:
			userMenuControl = dbObj.GetMenuControl("select id from menuControl where user_id="+ userData.get("id"));
			// Reports also require id "8", the same id that attendance uses.
			int countReportMenu = Collections.frequency(userMenuControl, "8");
			
			if(GetLocalCheck().equalsIgnoreCase("yes")){
				if (countReportMenu > 0) {
					redirect = new Intent(getApplicationContext(),Report.class);
					startActivity(redirect);
				}else{
					Toast.makeText(getApplicationContext(),noAccessMsg, Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(getApplicationContext(),localRecordMsg, Toast.LENGTH_LONG).show();
			}
			
			
			break;

		case R.id.snapshotmenu:
			// Snapshot opens without any menu-id or pending-record check.
			redirect = new Intent(getApplicationContext(), Snapshot.class);
			startActivity(redirect);
			break;

		case R.id.selloutRedirect:
			// Menu access was already checked when the sellout dialog opened, so these two buttons
			// test only for pending local records.
			if(GetLocalCheck().equalsIgnoreCase("yes")){
				redirect = new Intent(getApplicationContext(),Selloutentry.class);
				startActivity(redirect);
			}
			else
			{
				Toast.makeText(getApplicationContext(),localRecordMsg, Toast.LENGTH_LONG).show();
			}
			
			
			break;
		case R.id.competitorRedirect:
			if(GetLocalCheck().equalsIgnoreCase("yes")){
				redirect = new Intent(getApplicationContext(),Competitorentry.class);
				startActivity(redirect);
			}
			else
			{
				Toast.makeText(getApplicationContext(),localRecordMsg, Toast.LENGTH_LONG).show();
			}
			
			
			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database shared with LoadMasters and undoes the receiver registration made in
		// onCreate.
		dbObj.close();
		this.unRegisterBaseActivityReceiver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is turned into an exit prompt. Returning true consumes the key, so the default back
		// handling does not finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			alertDialogLogout.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// YES clears the session and closes the activities through Appbase.
							// Unlike the menu logout, it does not change usermapping or open the
							// login screen.
							sessions.clearSession();
							closeAllActivities();
						}
					});

			alertDialogLogout.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			alertDialogLogout.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens Salestracker.apk from the external storage root with the package-archive MIME type.
	 * NEW_TASK starts the receiving activity in its own task. Any exception is caught and its
	 * message is discarded.
	 */
	public void installApk() {
		try {
			String fileName = "Salestracker.apk";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory() + "/" + fileName));
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.getMessage();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		switch (item.getItemId()) {
		// manualUpdate forces the flag sent to the server to "0" and clears flagint, whatever the
		// local brand table holds.
		case R.id.homeId:
			LoadMasters loadmasterObj = new LoadMasters(Usermenu.this);
		    loadmasterObj.execute("GetUpdatedMasterNew", "manualUpdate");
			break;
		case R.id.helpmenuId:
			Toast.makeText(getApplicationContext(),
					"Sorry ! Soon you get update.", Toast.LENGTH_LONG).show();
			break;
		case R.id.selloutModels:
			redirect = new Intent(getApplicationContext(), SelloutModels.class);
			startActivity(redirect);
			break;
		// Menu logout. On YES it clears the session, closes the activities, sets loginStatus to
		// 'no' on every usermapping row because the update has no WHERE clause, and then opens the
		// login screen.
		case R.id.logoutmenuId:
			alertDialogLogout.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							sessions.clearSession();
							closeAllActivities();
							String sql = "update usermapping set loginStatus='no'";
							dbObj.sqlAffected(sql);
							redirect = new Intent(getApplicationContext(),
									Userlogin.class);
							startActivity(redirect);
						}
					});

			alertDialogLogout.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			alertDialogLogout.show();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Background sync task. Argument [0] is the web method that returns the change list and [1] is
	 * the mode: "", "reLoad" or "manualUpdate". doInBackground does all the network and database
	 * work, onProgressUpdate copies updateDialogTxt into the progress dialog, and onPostExecute
	 * hands over to checkMasterCount and postloadmaster. Apart from the weak reference used in
	 * onPreExecute, it reads and writes the outer activity's fields directly.
	 */
	private  class LoadMasters extends AsyncTask <String,String,String> {
		ProgressDialog progDailog;
		/**
		 * The task's own copies of the session values. CheckUserStatus refreshes them, so later
		 * downloads in the same run use the new codes. responseStr and postStr are scratch fields
		 * for the methods that don't declare locals of the same name.
		 */
		HashMap<String, String> userData;
		String  brandCode, userIdStr, buCode,retailerCode,retailerBranchCode;
		String responseStr,postStr;
		ArrayList<String> listOfmethods;
		 /**
		  * Held weakly so a pending task does not keep a closed activity alive. onPreExecute skips
		  * the dialog when the activity is gone or finishing.
		  */
		 private final WeakReference<Usermenu> mainActivityWeakRef;
		  public LoadMasters(Usermenu loadmaster) {
	          super();
	          mainActivityWeakRef = new WeakReference<Usermenu>(loadmaster);
	      }
		@Override
		protected String doInBackground(String... methodName) {
			// The count map is emptied first. An offline run therefore leaves it empty, and
			// checkMasterCount then keeps the previous server counts.
			masterCountList =new HashMap<String, Integer>();
			isInternetConnected = netConnect.isConnectingToInternet();
			if(isInternetConnected)
			{
			userData = sessions.getUserData();
			brandCode = userData.get("brandCode");
			userIdStr = userData.get("id");
			buCode = userData.get("buCode");
			retailerCode=userData.get("retailercode");
			retailerBranchCode=userData.get("retailerbranch");

			masterCountList = new HashMap<String,Integer>();
			String flag = "0";
			if (userData != null) {
				// For role "4", the flag sent to the server is "1" when the local brand table
				// already has rows for this user and "0" when it has none; other roles keep "0".
				// For example, a role-4 user with 3 local brand rows sends Flag 1.
				if (userData.get("role").equalsIgnoreCase("4")) {
					// Integer.parseInt throws on a non-numeric user id, and nothing in this method
					// catches it.
					int rid = dbObj.sqlAffected("select id from brand where user_id="+ Integer.parseInt(userIdStr));
					if (rid == 0) {
						flag = "0";
						flagint = 0;
					} else {
						flag = "1";
						flagint = 1;
					}
				}
			}
			// A manual update resets both flag and flagint. reLoad resets only flag, so flagint
			// keeps the role-based value for the GetUserMaster check.
			if(methodName[1].equalsIgnoreCase("manualUpdate"))
			{
				flag = "0";
				flagint = 0;
			}
			// Stored on the outer activity so GetMasters can test the mode without taking it as a
			// parameter.
			masterUpdate=methodName[1];
			if(methodName[1].equalsIgnoreCase("reLoad"))
			{
				flag = "0";
			}
			// All downloading happens inside GetMasters; the task returns null in every case.
			GetMasters(methodName[0],flag);
			}
			return null;
		}
		
	    /**
	     * Posts CompanyCode, BrandCode and UserId as JSON to GetMastersCountMaster and expects an
	     * object whose "Data" array holds Masters/MastersCount pairs. Each pair goes into
	     * masterCountList; for example, Masters "Model" with MastersCount "120" stores Model →
	     * 120. A repeated name overwrites the earlier count.
	     */
	    private void GetMastersCount()
	    {
	    	JSONObject json = new JSONObject();
	    	try {
				json.put("CompanyCode",userData.get("company"));
				json.put("BrandCode",brandCode);
				json.put("UserId",userIdStr);
			} catch (JSONException e1) {e1.getMessage();}
	    	postStr = json.toString();
	    	responseStr = webObj.getResultWebservice("GetMastersCountMaster", postStr);
	    	
	    	if (responseStr != null && !responseStr.isEmpty()) {
				try {
					JSONObject jsonResponse = new JSONObject(responseStr);	
					JSONArray jsonMainNode = jsonResponse.getJSONArray("Data");
						int lengthJsonArr = jsonMainNode.length(); 
						   for(int i=0; i < lengthJsonArr; i++) 
					    	{
							JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
							masters= jsonChildNode.getString("Masters");
							mastersCount= jsonChildNode.getString("MastersCount");
							// A non-numeric count throws here. The catch keeps the entries already
							// stored and clears responseStr.
							webCount=Integer.parseInt(mastersCount);
							masterCountList.put(masters, webCount);					    			
					    	}
						   
	               } 
				catch (Exception e) {
					responseStr = "";
				}
			
	        }
	    }

		/**
		 * Builds the list of masters to download and then runs the matching Store method for each
		 * one. The list comes from the intent extra for an update request, from the ticked boxes
		 * in reLoad mode, or otherwise from the server's change list. The server count map is
		 * fetched once, before the downloads start.
		 */
		private void GetMasters(String methodVal,String flagSet) {

			publishProgress(updateDialogTxt = "Master Check Please Wait..");
			JSONObject json = new JSONObject();
			try {
				json.put("VersionNumber", getVersion);
			} catch (JSONException e) {
				e.getMessage();
			}
			publishProgress(updateDialogTxt = "Version Check Please Wait..");			
			
			isInternetConnected = netConnect.isConnectingToInternet();
			if(isInternetConnected){
			// Request body for the change list: the user name, the flag worked out in
			// doInBackground, the role id and the app version, joined into XML by string
			// concatenation.
			String postStr = "<GetUpdatedMaster><Username>"+userData.get("username")+"</Username><Flag>"+flagSet+"</Flag><RoleId>"+userData.get("role")+"</RoleId><VersionNumber>"+getVersion+"</VersionNumber></GetUpdatedMaster>";
			Log.e("getupdatepost", postStr+"");
						
			publishProgress(updateDialogTxt = "Master Update Please Wait");
			
			// This local responseStr hides the task field, so the field used by the Store methods
			// is not touched here.
			String responseStr = webObj.getResultWebservice(methodVal,postStr);
		
			// Fresh lists are created for each run. Failures recorded here in masterNotUpdaeList
			// are later replaced, because checkMasterCount starts a new list in onPostExecute and
			// fills it only from empty local tables.
			listOfmethods = new ArrayList<String>();
			masterNotUpdaeList = new ArrayList<String>();
			if (responseStr != null && !responseStr.isEmpty()) {
				
				// An update request starts from the method names passed in the "listofmethods"
				// extra by the screen that launched this one.
				if(masterUpdateVariable=="yes")
				{
				Bundle extras = getIntent().getExtras();
				if (extras != null && extras.getString("extra") != null) {
					listOfmethods = new ArrayList<String>();						
				 listOfmethods = extras.getStringArrayList("listofmethods");
				}				
				}
				// In reLoad mode the ticked boxes decide the list, in the fixed order below. A
				// ticked user master also sets usermasterUpdate to 0.
				if(masterUpdate.equalsIgnoreCase("reLoad")){
					
				if(UserMaster.isChecked()){
					usermasterUpdate=0;
					listOfmethods.add("GetUserMaster");}
				if(BrandsMaster.isChecked())
					listOfmethods.add("GetBrands");
				if(BuMaster.isChecked())
					listOfmethods.add("GetBU");
				if(ModelMaster.isChecked())
					listOfmethods.add("GetModel");
				if(RetailerMaster.isChecked())
					listOfmethods.add("GetRetailer");
				if(RetailerBranchMaster.isChecked())
					listOfmethods.add("GetRetailerBranch");
				if(NationalityMaster.isChecked())
					listOfmethods.add("GetNationality");
				if(DiskSpaceMaster.isChecked())
					listOfmethods.add("GetDiskSpace");
				if(ProcessorMaster.isChecked())
					listOfmethods.add("GetProcessor");
				if(OsMaster.isChecked())
					listOfmethods.add("GetOS");
				if(MemoryMaster.isChecked())
					listOfmethods.add("GetMemory");
				if(CompetitorBrandMaster.isChecked())
					listOfmethods.add("GetCompetitorBrand");
				if(CompetitorBuMster.isChecked())
					listOfmethods.add("GetCompetitorBu");
				if(ModelPartnumberMaster.isChecked())
					listOfmethods.add("getModelPartnumber");
				if(AllRetailerMaster.isChecked())
					listOfmethods.add("GetAllRetailer");
				if(AllBranchMaster.isChecked())
					listOfmethods.add("GetAllBranch");
				if(MenuId.isChecked())
					listOfmethods.add("getMenuId");
				if(AllBrands.isChecked())
					listOfmethods.add("GetAllBrands");
				if(AllBu.isChecked())
					listOfmethods.add("GetAllBU");
				if(BrandBU.isChecked())
					listOfmethods.add("GetBrandBU");
				if(AllModel.isChecked())
					listOfmethods.add("GetAllModel");
					
				}else {					
				// Default mode: parse the server reply, in which each <Record> carries one
				// <Master> text naming a download method, and "0" means nothing to do for that
				// record. A malformed reply ends the parse inside the catch, and names read before
				// the error stay in the list.
				InputSource is;
				Document doc;
				NodeList nodeList;
				Element fstElmnt;
				int loop = 0;
				try {
					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("Record");

					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;
						NodeList nameList = fstElmnt.getElementsByTagName("Master");
						Element nameElement = (Element) nameList.item(0);
						nameList = nameElement.getChildNodes();
						String methodName = nameList.item(0).getNodeValue();
						if (!methodName.equalsIgnoreCase("0")) {
							// Names are inserted at position loop, the count of names taken so
							// far, so server names go in front of any names seeded from the
							// intent. For example, an extra list [A] with server names B and C
							// gives [B, C, A].
							listOfmethods.add(loop, methodName);
							if (methodName.equalsIgnoreCase("GetUserMaster")) {
								if (flagint == 1) {
									usermasterUpdate = 0;
								}
							}
							loop++;
						}

					}
				}catch (Exception e) {}
			  }

				// Server counts are fetched only when something will be downloaded; with an empty
				// list, masterCountList stays empty for checkMasterCount.
				if (listOfmethods.size() > 0) {
					GetMastersCount();
					// Each name is compared case-sensitively with the fixed method names below. An
					// unknown name does nothing, and a repeated name downloads the same master
					// twice. Processing follows list order, so GetUserMaster refreshes the session
					// codes only for downloads listed after it.
					for (int i = 0; i < listOfmethods.size(); i++) {
						if (listOfmethods.get(i).equals("GetUserMaster")) {							
							CheckUserStatus("GetUserMaster",userData.get("username"));
						}
						if (listOfmethods.get(i).equals("GetBrands")) {
							// resetTable is called before each download. Storebrandmaster also
							// deletes all brand rows, but only after a non-empty reply arrives.
							dbObj.resetTable("no","brand");
							String methodname = "GetBrands";							
							publishProgress(updateDialogTxt = "Brand Master Update Please Wait...");
							Storebrandmaster(methodname, userIdStr, brandCode);

						}
						if (listOfmethods.get(i).equals("GetBU")) {
							dbObj.resetTable("no","businessunit");
							String bumethod = "GetBU";
						
							publishProgress(updateDialogTxt = "Business Unit Master Update Please Wait..");
							Storebumaster(bumethod, userIdStr, buCode);
						}
						if (listOfmethods.get(i).equals("GetModel")) {
							dbObj.resetTable("no","model");
							String modelmethod = "GetModel";
							publishProgress(updateDialogTxt = "Model Master Update Please Wait..");
							Storemodelmaster(modelmethod, userIdStr,brandCode, buCode);
						}
						if (listOfmethods.get(i).equals("GetRetailer")) {
							dbObj.resetTable("no","retailer");
							String retailerMethod = "GetRetailer";
							publishProgress(updateDialogTxt = "Retailer Master Update Please Wait..");
							Storeretailermaster(retailerMethod, userIdStr,retailerCode);
						}
						if (listOfmethods.get(i).equals("GetRetailerBranch")) {
							dbObj.resetTable("no","retailerbranch");
							String retailerBranchmethod = "GetRetailerBranch";
							publishProgress(updateDialogTxt = "Retailer Branch Master Update Please Wait..");
							Storeretailerbranchmaster(retailerBranchmethod,userIdStr, retailerBranchCode,retailerCode);
						}
						if (listOfmethods.get(i).equals("GetNationality")) {
							dbObj.resetTable("no","nationality");
							String nationalitymethod = "GetNationality";
							publishProgress(updateDialogTxt = "Nationality Master Update Please Wait..");
							Storenationalitymaster(nationalitymethod);
						}
						// The four hardware masters share the codemaster table and are told apart
						// by CodeFldName. No reset happens for them; the per-row duplicate check
						// keeps rows unique.
						if (listOfmethods.get(i).equals("GetDiskSpace")) {
							String diskmethod = "GetDiskSpace";
							String getFieldName = "Hard Drive";
							publishProgress(updateDialogTxt = "Hard Drive Master Update Please Wait..");
							Storecodemasters(diskmethod, getFieldName);
						}
						if (listOfmethods.get(i).equals("GetProcessor")) {
							String processmethod = "GetProcessor";
							String getFieldName = "Processor";
							publishProgress(updateDialogTxt = "Processor Master Update Please Wait..");
							Storecodemasters(processmethod, getFieldName);
						}
						if (listOfmethods.get(i).equals("GetOS")) {
							String osmethod = "GetOS";
							String getFieldName = "Operating System";
							publishProgress(updateDialogTxt = "Operating System Master Update Please Wait..");
							Storecodemasters(osmethod, getFieldName);
						}
						if (listOfmethods.get(i).equals("GetMemory")) {
							String memorymethod = "GetMemory";
							String getFieldName = "Memory";
							publishProgress(updateDialogTxt = "Memory Master Update Please Wait..");
							Storecodemasters(memorymethod, getFieldName);
						}
						if (listOfmethods.get(i).equals("GetCompetitorBrand")) {
							dbObj.resetTable("no","competitor_brand");
							String competitorBrandsmethod = "GetCompetitorBrand";
							publishProgress(updateDialogTxt = "Competitor Brand Master Update Please Wait..");
							StoreCompetitorbrandmaster(competitorBrandsmethod,userIdStr, brandCode);
						}
						if (listOfmethods.get(i).equals("GetCompetitorBu")) {
							dbObj.resetTable("no","competitor_businessunit");
							String competitorBumethod = "GetCompetitorBu";
							publishProgress(updateDialogTxt = "Competitor Business Unit Master Update Please Wait..");
							StoreCompetitorbumaster(competitorBumethod,userIdStr, buCode);
						}
						if (listOfmethods.get(i).equals("getModelPartnumber")) {
							dbObj.resetTable("no","productmaster");
							String getpartnomethod = "getModelPartnumber";
							publishProgress(updateDialogTxt = "PartNumber Master Update Please Wait..");
							StoreProductmaster(getpartnomethod, userIdStr);
						}
						
						if (listOfmethods.get(i).equals("GetAllRetailer")) {
							dbObj.resetTable("no","allretailer");
							String retailerMethod = "GetAllRetailer";
							publishProgress(updateDialogTxt = "All Retailer Master Update Please Wait..");
							StoreAllretailermaster(retailerMethod, userIdStr,retailerCode);
						}
						if (listOfmethods.get(i).equals("GetAllBranch")) {
							dbObj.resetTable("no","allbranch");
							String allBranchmethod = "GetAllBranch";
							// Here the message is published after the download, so during the
							// download the dialog still shows the previous step's text.
							StoreAllretailerbranchmaster(allBranchmethod,userIdStr, retailerBranchCode,retailerCode);
							publishProgress(updateDialogTxt = "All Retailer Branch Master Update Please Wait..");
						}
						// menuControl rows are loaded per role, using the role from the current
						// session.
						if (listOfmethods.get(i).equals("getMenuId")) {
							dbObj.resetTable("no", "menuControl");
							String getMenuID = "getMenuId";
							publishProgress(updateDialogTxt = "Menu Control Master Update Please Wait..");
							StoreMenuControl(getMenuID,userData.get("role"));
						}
						// The All masters and BrandBU are requested by the company code from the
						// session, not by user.
						if (listOfmethods.get(i).equals("GetAllBrands")) {
							dbObj.resetTable("no", "allBrands");
							String getAllBrands = "GetAllBrands";
							publishProgress(updateDialogTxt = "All Brand Master Update Please Wait..");
							StoreAllBrands(getAllBrands, userData.get("company"));
						}
						if (listOfmethods.get(i).equals("GetAllBU")) {
							dbObj.resetTable("no", "allBusinessunit");
							String getAllBU = "GetAllBU";
							publishProgress(updateDialogTxt = "All Business Unit Master Update Please Wait..");
							StoreAllBu(getAllBU, userData.get("company"));
						}
						if (listOfmethods.get(i).equals("GetBrandBU")) {
							dbObj.resetTable("no", "mappingBu");
							String getBrandBu = "GetBrandBU";
							publishProgress(updateDialogTxt = "Brand Mapping Master Update Please Wait..");
							StoreMapping(getBrandBu, userData.get("company"));
						}
						if (listOfmethods.get(i).equals("GetAllModel")) {
							dbObj.resetTable("no", "allmodels");
							String getAllModel = "GetAllModel";
							publishProgress(updateDialogTxt = "All Model Master Update Please Wait..");
							StoreAllModel(getAllModel, userData.get("company"));
						}						
					}

				}
		 }
			}
		}

		private String UpdateNewApk(String nextversionCode) {
			if (nextversionCode != null) {
				dApk.downloadapk();
				installApk();
			}

			return "yes";

		}

		/**
		 * Reads the user's record again from GetUserMaster and copies it into usermapping and the
		 * session. For each <UserDetails> whose UserStatus is "yes", it reads Active into
		 * checkStatus, along with the id, name, password, retailer, branch, brand, currency,
		 * company and role; buCode is fixed at "0". With any other UserStatus the values stay "",
		 * Integer.parseInt("") throws, and the catch skips both the update and the session
		 * refresh.
		 */
		@SuppressWarnings("deprecation")
		private void CheckUserStatus(String methodName,String userName) {
			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;

			postStr = "<UserDetails><Username>" + userName+ "</Username></UserDetails>";

			responseStr = webObj.getResultWebservice(methodName, postStr);
			String userId = "";
			String userName_value = "";
			String userPassword_value = "";
			String retailerCode_value = "";
			String retailerBranch_value = "";
			String brandCode_value = "";
			String buCode_value = "";
			String currency_value = "";
			String companyCode_value ="";
			String menuControl_value="";

			if (responseStr != null && !responseStr.isEmpty()) {
				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("UserDetails");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;
						NodeList userstatusList = fstElmnt.getElementsByTagName("UserStatus");
						Element userstatusElement = (Element) userstatusList.item(0);
						userstatusList = userstatusElement.getChildNodes();
						String userStatus = userstatusList.item(0).getNodeValue();
						if (userStatus.equalsIgnoreCase("yes")) {
							NodeList userActiveList = fstElmnt.getElementsByTagName("Active");
							Element activeElement = (Element) userActiveList.item(0);
							userActiveList = activeElement.getChildNodes();
							checkStatus = userActiveList.item(0)
									.getNodeValue();
							NodeList nameList = fstElmnt.getElementsByTagName("UserId");
							Element nameElement = (Element) nameList.item(0);
							nameList = nameElement.getChildNodes();
							userId = nameList.item(0).getNodeValue();
							NodeList usernameList = fstElmnt.getElementsByTagName("Username");
							Element usernameElement = (Element) usernameList.item(0);
							usernameList = usernameElement.getChildNodes();
							userName_value = usernameList.item(0).getNodeValue();
							NodeList userpasswordList = fstElmnt.getElementsByTagName("Password");
							Element userpasswordElement = (Element) userpasswordList.item(0);
							userpasswordList = userpasswordElement.getChildNodes();
							userPassword_value = userpasswordList.item(0).getNodeValue();
							NodeList userImeiList = fstElmnt.getElementsByTagName("IMEIVal");
							Element userImeiElement = (Element) userImeiList.item(0);
							userImeiList = userImeiElement.getChildNodes();
							// The IMEIVal and CountryCode values are read but not kept. A missing
							// element still throws and aborts the whole update.
							userImeiList.item(0).getNodeValue();
							NodeList userCountryList = fstElmnt.getElementsByTagName("CountryCode");
							Element userCountryElement = (Element) userCountryList.item(0);
							userCountryList = userCountryElement.getChildNodes();
							userCountryList.item(0).getNodeValue();
							NodeList userRetailerList = fstElmnt.getElementsByTagName("RetailerCode");
							Element userRetailerElement = (Element) userRetailerList.item(0);
							userRetailerList = userRetailerElement.getChildNodes();
							retailerCode_value = userRetailerList.item(0).getNodeValue();
							NodeList userbranchList = fstElmnt.getElementsByTagName("BranchCode");
							Element userbranchElement = (Element) userbranchList.item(0);
							userbranchList = userbranchElement.getChildNodes();
							retailerBranch_value = userbranchList.item(0).getNodeValue();
							NodeList userBrandList = fstElmnt.getElementsByTagName("BrandCode");
							Element userBrandElement = (Element) userBrandList.item(0);
							userBrandList = userBrandElement.getChildNodes();
							brandCode_value = userBrandList.item(0).getNodeValue();
							buCode_value = "0";
							NodeList CurrencyList = fstElmnt.getElementsByTagName("Currency");
							Element currencyElement = (Element) CurrencyList.item(0);
							CurrencyList = currencyElement.getChildNodes();
							currency_value = CurrencyList.item(0).getNodeValue();
							NodeList CompanyList = fstElmnt.getElementsByTagName("CompCode");
							Element companyElement = (Element) CompanyList.item(0);
							CompanyList = companyElement.getChildNodes();
							companyCode_value = CompanyList.item(0).getNodeValue();
							
							NodeList MenuList = fstElmnt.getElementsByTagName("Role");
							Element roleElement = (Element) MenuList.item(0);
							MenuList = roleElement.getChildNodes();
							menuControl_value = MenuList.item(0).getNodeValue();
						}

					}
					// Text values pass through sqlEscapeString and numeric codes through
					// Integer.parseInt, so a non-numeric code aborts the update. Only a row with
					// this user name and termsandconditions=1 is changed, and its loginStatus is
					// set to 'yes'.
					sql = "update usermapping set id="
							+ DatabaseUtils.sqlEscapeString(userId) + ",username="
							+ DatabaseUtils.sqlEscapeString(userName_value) + ",password="
							+ DatabaseUtils.sqlEscapeString(userPassword_value) + " ," + "brandCode="
							+ Integer.parseInt(brandCode_value) + ",buCode="
							+ Integer.parseInt(buCode_value) + ", retailerCode="
							+ Integer.parseInt(retailerCode_value)
							+ ", retailerBranch="
							+Integer.parseInt(retailerBranch_value)+",currencyVal="+DatabaseUtils.sqlEscapeString(currency_value)+",menuControl="+DatabaseUtils.sqlEscapeString(menuControl_value)+",companyCode="+DatabaseUtils.sqlEscapeString(companyCode_value)+",loginStatus='yes' where username="+ DatabaseUtils.sqlEscapeString(userName_value) +" and termsandconditions=1";
					checkcount = dbObj.sqlAffected(sql);

					// The session is updated first and then the task's own copies, so the Store
					// methods that follow in this run send the refreshed codes.
					sessions.updateUserData(retailerCode_value,retailerBranch_value,brandCode_value,buCode_value,userId,userName_value,isconfig,currency_value,companyCode_value,menuControl_value);
					userData = sessions.getUserData();
					brandCode = userData.get("brandCode");
					userIdStr = userData.get("id");
					buCode = userData.get("buCode");
					retailerCode=userData.get("retailercode");
					retailerBranchCode=userData.get("retailerbranch");
					
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else 
			{
		    // An empty reply counts as a failure and marks the user master for the dialog.
		    completionStatus = 1;
			errorCount = errorCount + 1;
			masterNotUpdaeList.add("userMaster");
			}
		}
		/**
		 * Downloads every model of the company into allmodels. Models with no allmodels row for
		 * their id yet are collected in the shared parallel lists and written afterwards by
		 * StoreModelMasterLocally. The lists are cleared first, so only this reply's rows are
		 * written. Because the table does not change during the loop, a model code repeated in the
		 * reply is queued twice.
		 */
		private void StoreAllModel(String allModel, String comp_code) {
		
			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;
			String brandCode, buCode;
			postStr = "<InputDetails><CompCode>" + comp_code
					+ "</CompCode></InputDetails>";

			responseStr = webObj.getResultWebservice(allModel, postStr);

			if (responseStr != null && !responseStr.isEmpty()) {
				modelCodeList.clear();
				modelDescList.clear();
				brandCodeList.clear();
				buCodeList.clear();
				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("Model");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;
						NodeList usenbrandList = fstElmnt.getElementsByTagName("BrandCode");
						Element userbrandElement = (Element) usenbrandList.item(0);
						usenbrandList = userbrandElement.getChildNodes();
						brandCode = usenbrandList.item(0).getNodeValue();
						NodeList userbuList = fstElmnt.getElementsByTagName("BUCode");
						Element userbuCodeElement = (Element) userbuList.item(0);
						userbuList = userbuCodeElement.getChildNodes();
						buCode = userbuList.item(0).getNodeValue();

						Element codeElement = (Element) fstElmnt
								.getElementsByTagName("ModelCode").item(0);
						String modelCode = codeElement
								.getChildNodes().item(0).getNodeValue();
						NodeList descList = fstElmnt
								.getElementsByTagName("ModelDesc");
						Element descElement = (Element) descList
								.item(0);
						descList = descElement.getChildNodes();
						String modelDesc = descList.item(0)
								.getNodeValue();
						sql = "select id from allmodels where id="
								+ Integer.parseInt(modelCode);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {

							sql = "insert into allmodels(id,model_desc,brand_code,bu_code,user_id) values("
									+ Integer.parseInt(modelCode)
									+ ","
									+ DatabaseUtils.sqlEscapeString(modelDesc)
									+ ","
									+ Integer.parseInt(brandCode)
									+ ","
									+ Integer.parseInt(buCode)
									+ ","
									+ Integer.parseInt(userData.get("id")) + ")";
							modelCodeList.add(modelCode);
							modelDescList.add(modelDesc);
							brandCodeList.add(brandCode);
							buCodeList.add(buCode);

						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}
				// Runs after the catch, so rows parsed before a malformed element are still
				// stored.
				StoreModelMasterLocally("allmodels");
			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("allModelMaster");
			}

		}

		// mapping brand and Bu
		private void StoreMapping(String methodName, String comp_code) {

			// Each <BusinessUnit> in the reply yields one brand code and BU code pair, stored for
			// this user in mappingBu.
			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;
			String brandCode, buCode;
			String postStr = "<InputDetails><CompCode>" + comp_code
					+ "</CompCode></InputDetails>";

			String responseStr = webObj.getResultWebservice(methodName, postStr);

			if (responseStr != null && !responseStr.isEmpty()) {

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("BusinessUnit");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;
						NodeList userbrandcodeList = fstElmnt
								.getElementsByTagName("BrandCode");
						Element userbrandcodeElement = (Element) userbrandcodeList
								.item(0);
						userbrandcodeList = userbrandcodeElement.getChildNodes();
						brandCode = userbrandcodeList.item(0)
								.getNodeValue();

						Element codeElement = (Element) fstElmnt
								.getElementsByTagName("BUCode").item(0);
						buCode = codeElement.getChildNodes().item(0)
								.getNodeValue();

						// queryNumEntries binds the three values as arguments instead of building
						// them into the SQL text. The insert follows at once, so a pair repeated
						// in the same reply is skipped the second time.
						checkcount = (int) DatabaseUtils.queryNumEntries(dbObj.getReadableDatabase(), "mappingBu",
								"brand_code=? and bu_code=? and user_id=?", new String[] { brandCode, buCode, userData.get("id") });
						if (checkcount == 0) {

							sql = "insert into mappingBu(brand_code,bu_code,user_id) values("
									+ Integer.parseInt(brandCode)
									+ ","
									+ Integer.parseInt(buCode)
									+ ","
									+ Integer.parseInt(userData.get("id")) + ")";
							dbObj.insertSql(sql);
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("brandbuMaster");
			}
		}

		// all bu

		private void StoreAllBu(String allBu, String comp_code) {

			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;
			String buDesc, buCode;
			String postStr = "<InputDetails><CompCode>" + comp_code
					+ "</CompCode></InputDetails>";

			String responseStr = webObj.getResultWebservice(allBu, postStr);

			if (responseStr != null && !responseStr.isEmpty()) {

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("BusinessUnit");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;

						Element codeElement = (Element) fstElmnt
								.getElementsByTagName("BUCode").item(0);
						buCode = codeElement.getChildNodes().item(0)
								.getNodeValue();
						NodeList descList = fstElmnt
								.getElementsByTagName("BUDesc");
						descList = descList.item(0)
								.getChildNodes();
						buDesc = descList.item(0).getNodeValue();

						sql = "select id from allBusinessunit where id="
								+ Integer.parseInt(buCode) + " and budesc="
								+ DatabaseUtils.sqlEscapeString(buDesc) + " and user_id="
								+ Integer.parseInt(userData.get("id"));
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {

							sql = "insert into allBusinessunit(id,budesc,user_id) values("
									+ Integer.parseInt(buCode)
									+ ","
									+ DatabaseUtils.sqlEscapeString(buDesc) + "," + Integer.parseInt(userData.get("id")) + ")";
							dbObj.insertSql(sql);
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("allBuMaster");
			}
		}

		/**
		 * Follows the same pattern for all brands, but the duplicate check uses only id and
		 * description. An identical row stored for another user therefore also blocks the insert.
		 */
		private void StoreAllBrands(String allBrands, String comp_code) {

			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;
			String brandDesc, brandCode;
			String postStr = "<InputDetails><CompCode>" + comp_code
					+ "</CompCode></InputDetails>";

			String responseStr = webObj.getResultWebservice(allBrands, postStr);

			if (responseStr != null && !responseStr.isEmpty()) {

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("Brand");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;

						Element codeElement = (Element) fstElmnt
								.getElementsByTagName("BrandCode").item(0);
						brandCode = codeElement.getChildNodes()
								.item(0).getNodeValue();
						NodeList descList = fstElmnt
								.getElementsByTagName("BrandDesc");
						descList = descList.item(0)
								.getChildNodes();
						brandDesc = descList.item(0)
								.getNodeValue();

						sql = "select id from allBrands where id="
								+ Integer.parseInt(brandCode)
								+ " and branddesc=" + DatabaseUtils.sqlEscapeString(brandDesc);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {

							sql = "insert into allBrands(id,branddesc,user_id) values("
									+ Integer.parseInt(brandCode)
									+ ","
									+ DatabaseUtils.sqlEscapeString(brandDesc) + "," + Integer.parseInt(userData.get("id")) + ")";
							dbObj.insertSql(sql);
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("allBrandMaster");
			}
		}

		/**
		 * Loads the menu ids allowed for a role. The whole text content of each <MenuId> is parsed
		 * as a number and inserted without a duplicate check; GetMasters resets the table just
		 * before this call. A non-numeric id stops the remaining ids.
		 */
		private void StoreMenuControl(String methodName, String roleId) {
			
			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;

			postStr = "<UserDetails><RoleId>"+roleId+"</RoleId></UserDetails>"; 
					
			responseStr = webObj.getResultWebservice(methodName, postStr);
			
			if (responseStr != null && !responseStr.isEmpty()) {

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("MenuId");
					for (int i = 0; i < nodeList.getLength(); i++) {						
						Node node = nodeList.item(i);
						fstElmnt = (Element) node;
						String menuId = fstElmnt.getTextContent();
                        sql="insert into menuControl(id,user_id) values("+Integer.parseInt(menuId)+","+Integer.parseInt(userData.get("id"))+")";
                        dbObj.insertSql(sql);
					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("menuIdMaster");
			}

		}

		/**
		 * Downloads all branches of the company. Each <Retailer> element carries RetailerCode,
		 * BranchCode and BranchName, and a row is skipped when its id, branch name and retailer
		 * code already match. The user id goes into the SQL exactly as given.
		 */
		private void StoreAllretailerbranchmaster(String methodName,String userid, String retailerBranchCode, String retailerCode) {

			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;
			String branchCode, branchDesc, branchRetailerCode;

			postStr = "<UserDetails><CompCode>"+userData.get("company")+"</CompCode></UserDetails>";
			responseStr = webObj.getResultWebservice(methodName, postStr);

			if (responseStr != null && !responseStr.isEmpty()) {

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("Retailer");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;
						NodeList retailerCodeList = fstElmnt.getElementsByTagName("RetailerCode");
						retailerCodeList = retailerCodeList
								.item(0).getChildNodes();
						branchRetailerCode = retailerCodeList
								.item(0).getNodeValue();

						Element codeElement = (Element) fstElmnt
								.getElementsByTagName("BranchCode").item(0);
						branchCode = codeElement.getChildNodes()
								.item(0).getNodeValue();
						NodeList descList = fstElmnt
								.getElementsByTagName("BranchName");
						descList = descList.item(0)
								.getChildNodes();
						branchDesc = descList.item(0)
								.getNodeValue();

						sql = "select id from allbranch where id="
								+ Integer.parseInt(branchCode) + " and branch="
								+ DatabaseUtils.sqlEscapeString(branchDesc) + " and retailer_code="+ Integer.parseInt(branchRetailerCode);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {
							sql = "insert into allbranch(id,retailer_code,branch,user_id) values("
									+ Integer.parseInt(branchCode)
									+ ","
									+ Integer.parseInt(branchRetailerCode)
									+ ","
									+ DatabaseUtils.sqlEscapeString(branchDesc) + "," + userid + ")";
							dbObj.insertSql(sql);
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("allBranchMaster");
			}
		}

		/**
		 * Downloads all retailers of the company; duplicates are matched on id and description
		 * only.
		 */
		private void StoreAllretailermaster(String methodName,String useridStr, String retailerCodeStr) {

			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;
			String retailerCode ,retailerDesc;

			postStr = "<UserDetails><CompCode>"+userData.get("company")+"</CompCode></UserDetails>";
			responseStr = webObj.getResultWebservice(methodName, postStr);

			if (responseStr != null && !responseStr.isEmpty()) {

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("Retailer");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;

						Element codeElement = (Element) fstElmnt
								.getElementsByTagName("RetailerCode").item(0);
						retailerCode = codeElement.getChildNodes()
								.item(0).getNodeValue();
						NodeList descList = fstElmnt
								.getElementsByTagName("RetailerDesc");
						descList = descList.item(0)
								.getChildNodes();
						retailerDesc = descList.item(0)
								.getNodeValue();

						sql = "select id from allretailer where id="
								+ Integer.parseInt(retailerCode)
								+ " and retailer_desc=" + DatabaseUtils.sqlEscapeString(retailerDesc);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {
							sql = "insert into allretailer(id,retailer_desc,user_id) values("
									+ Integer.parseInt(retailerCode)
									+ ","
									+ DatabaseUtils.sqlEscapeString(retailerDesc) + ","
									+ Integer.parseInt(useridStr) + ")";
							dbObj.insertSql(sql);
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("allRetailerMaster");
			}
		}

		private void StoreCustomermaster(String methodname) {

			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;
			String responseStr = webObj.getResultWebservice(methodname,"nothing");

			if (responseStr != null && !responseStr.isEmpty()) {

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					doc = db .parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("Customer");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;
						NodeList nameList = fstElmnt.getElementsByTagName("Name");
						nameList = nameList.item(0).getChildNodes();
						String name = nameList.item(0).getNodeValue();
						NodeList emailList = fstElmnt.getElementsByTagName("Email");
						emailList = emailList.item(0).getChildNodes();
						String email = emailList.item(0).getNodeValue();
						NodeList phoneList = fstElmnt.getElementsByTagName("Phone");
						phoneList = phoneList.item(0).getChildNodes();
						String contactno = phoneList.item(0)
								.getNodeValue();
						NodeList ageList = fstElmnt.getElementsByTagName("Age");
						ageList = ageList.item(0).getChildNodes();
						String age = ageList.item(0).getNodeValue();

						NodeList genderList = fstElmnt.getElementsByTagName("Gender");
						genderList = genderList.item(0).getChildNodes();
						String gender = genderList.item(0).getNodeValue();

						NodeList nationalList = fstElmnt.getElementsByTagName("Nationality");
						nationalList = nationalList.item(0).getChildNodes();
						String nationality_desc = nationalList.item(0).getNodeValue();

						sql = "select id from customermaster where email="
								+ DatabaseUtils.sqlEscapeString(email);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {
							sql = "insert into customermaster(name,age,gender,nationality_desc,email,contactno) values("
									+ DatabaseUtils.sqlEscapeString(name)
									+ ","
									+ DatabaseUtils.sqlEscapeString(age)
									+ ","
									+ DatabaseUtils.sqlEscapeString(gender)
									+ ","
									+ DatabaseUtils.sqlEscapeString(nationality_desc)
									+ "," + DatabaseUtils.sqlEscapeString(email) + "," + DatabaseUtils.sqlEscapeString(contactno) + ")";
							dbObj.insertSql(sql);

							dbObj.sqlAffected("select id from customermaster where email="
									+ DatabaseUtils.sqlEscapeString(email));
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("customerMaster");
			}
		}

		/**
		 * Downloads part numbers for the user. When the session brand code is the string "40", the
		 * whole reply is compressed with Commonfn and handed in one piece to
		 * dbObj.StorePartnumber. Otherwise each <Model>'s ModelCode and Partnumber are parsed, and
		 * new pairs are queued for StoreProductMasterLocally.
		 */
		private void StoreProductmaster(String methodname, String userid) {

			InputSource is;
			Document doc;
			NodeList nodeList;
			Element fstElmnt;
			String postStr = "<UserDetails><UserId>" + userid
					+ "</UserId></UserDetails>";

			String responseStr = webObj.getResultWebservice(methodname, postStr);
			Log.e("partno", responseStr+"");
			if(brandCode.equalsIgnoreCase("40"))
			{
				if (responseStr != null && !responseStr.isEmpty()) {
					
					String compressedStr = common.compressInputStr(responseStr);
					dbObj.StorePartnumber(compressedStr);
					
				} else {
		    	completionStatus = 1;
			    errorCount = errorCount + 1;
			    masterNotUpdaeList.add("modelPartnumberMaster");
		       }
			}
			else
			{
				if (responseStr != null && !responseStr.isEmpty()) {

					try {
	
						is = new InputSource();
						is.setCharacterStream(new StringReader(responseStr));
						doc = DocumentBuilderFactory.newInstance()
								.newDocumentBuilder().parse(is);
						doc.getDocumentElement().normalize();
						nodeList = doc.getElementsByTagName("Model");
						
						for (int i = 0; i < nodeList.getLength(); i++) {
	
							Node node = nodeList.item(i);
							fstElmnt = (Element) node;
	
							Element codeElement = (Element) fstElmnt.getElementsByTagName("ModelCode").item(0);
							String modelCode = codeElement.getChildNodes().item(0).getNodeValue();
							NodeList partnumberList = fstElmnt.getElementsByTagName("Partnumber");
							partnumberList = partnumberList.item(0).getChildNodes();
							String partnumber =partnumberList.item(0).getNodeValue();
	
							// The text "No Partnumber" is stored as "0".
							if(partnumber.equalsIgnoreCase("No Partnumber"))
							{
								partnumber="0";
							}

							sql = "select id from productmaster where modelcode="
									+ Integer.parseInt(modelCode)
									+ " and partnumber=" + DatabaseUtils.sqlEscapeString(partnumber);
							checkcount = dbObj.sqlAffected(sql);
	
							// Pairs already in productmaster are not queued. The lists are not
							// cleared here, so pairs from earlier runs are visited again and
							// filtered by the check in StoreProductMasterLocally.
							if (checkcount == 0) {
								
								partnoList.add(partnumber);
								partnoModelCodeList.add(modelCode);
								
							}
	
						}
					} 
					
					catch (Exception e) {
						System.out.println("XML Pasing Excpetion = "+ e.getMessage());
					}
					StoreProductMasterLocally();
	
				} 
				else 
				{			
					completionStatus = 1;
					errorCount = errorCount + 1;
					masterNotUpdaeList.add("modelPartnumberMaster");
			   }
			}
		}
		/**
		 * Walks the parallel part-number lists by index and calls StorePartnumberData for each
		 * pair that has no productmaster row yet for this model, part number and user.
		 */
		private void StoreProductMasterLocally() {

			String partnumber,modelCode,userId=userIdStr;
			if(partnoList!=null && partnoList.size()>0)
			{
				
				for(int i=0;i<partnoList.size();i++)
				{
					partnumber=partnoList.get(i);
					modelCode=partnoModelCodeList.get(i);
					
				sql = "insert into productmaster(modelcode,partnumber,userId) values(" + Integer.parseInt(modelCode) + ","+ DatabaseUtils.sqlEscapeString(partnumber) + "," + Integer.parseInt(userId) + ")";				
				sql = "select * from productmaster where modelcode=" + Integer.parseInt(modelCode) + " and partnumber="+ DatabaseUtils.sqlEscapeString(partnumber) + " and userId=" + Integer.parseInt(userId);				
				// Zero matches for this model, part number and user lets the pair be stored.
				int dataCount = dbObj.sqlAffected(sql);
				Log.e("checkCount", dataCount+"affected Count");
				if (dataCount == 0) {
					dbObj.StorePartnumberData(modelCode,partnumber,userId);					
					}				
				}
		   }				
		}

		/**
		 * Downloads competitor brands for the user's brand; duplicates are matched on id and
		 * description.
		 */
		private void StoreCompetitorbrandmaster(String brandWebMethod,String paramUserId, String paramBrandCode) {

			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;
			String brandDesc, brandCode;
			String postStr = "<UserDetails><UserId>"+ paramUserId+ "</UserId><BrandCode>"+ paramBrandCode+ "</BrandCode></UserDetails>";

			String responseStr = webObj.getResultWebservice(brandWebMethod,postStr);

			if (responseStr != null && !responseStr.isEmpty()) {

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					
					nodeList = doc.getElementsByTagName("Brand");

					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;

						Element codeElement = (Element) fstElmnt
								.getElementsByTagName("BrandCode").item(0);
						brandCode = codeElement.getChildNodes()
								.item(0).getNodeValue();
						NodeList descList = fstElmnt
								.getElementsByTagName("BrandDesc");
						descList = descList.item(0)
								.getChildNodes();
						brandDesc = descList.item(0)
								.getNodeValue();

						sql = "select id from competitor_brand where id="
								+ Integer.parseInt(brandCode)
								+ " and branddesc=" + DatabaseUtils.sqlEscapeString(brandDesc);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {

							sql = "insert into competitor_brand(id,branddesc,user_id) values("
									+ Integer.parseInt(brandCode)
									+ ","
									+ DatabaseUtils.sqlEscapeString(brandDesc)
									+ ","
									+ Integer.parseInt(paramUserId) + ")";
							dbObj.insertSql(sql);
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("competitorBrandMater");
			}

		}

		/**
		 * Downloads competitor business units for the user's business unit; duplicates are matched
		 * on id, description and brand. competitorBuCount is raised once for each row inserted.
		 */
		private void StoreCompetitorbumaster(String bumethod, String paramuserID,
				String parambuCode) {

			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;
			String buDesc, buCode, brandCode;
			String postStr = "<UserDetails><UserId>" + paramuserID
					+ "</UserId><BUCode>" + parambuCode + "</BUCode></UserDetails>";

			String responseStr = webObj.getResultWebservice(bumethod, postStr);

			if (responseStr != null && !responseStr.isEmpty()) {

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("BusinessUnit");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;
						NodeList userbrandcodeList = fstElmnt
								.getElementsByTagName("BrandCode");
						Element userbrandcodeElement = (Element) userbrandcodeList
								.item(0);
						userbrandcodeList = userbrandcodeElement.getChildNodes();
						brandCode = userbrandcodeList.item(0)
								.getNodeValue();
						Element codeElement = (Element) fstElmnt
								.getElementsByTagName("BUCode").item(0);
						buCode = codeElement.getChildNodes().item(0)
								.getNodeValue();
						NodeList descList = fstElmnt
								.getElementsByTagName("BUDesc");
						descList = descList.item(0)
								.getChildNodes();
						buDesc = descList.item(0).getNodeValue();

						sql = "select id from competitor_businessunit where id="
								+ Integer.parseInt(buCode) + " and budesc="
								+ DatabaseUtils.sqlEscapeString(buDesc) + " and brand_code="
								+ Integer.parseInt(brandCode);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {
							competitorBuCount++;
							sql = "insert into competitor_businessunit(id,brand_code,budesc,user_id) values("
									+ Integer.parseInt(buCode)
									+ ","
									+ Integer.parseInt(brandCode)
									+ ","
									+ DatabaseUtils.sqlEscapeString(buDesc)
									+ ","
									+ Integer.parseInt(paramuserID)
									+ ")";
							dbObj.insertSql(sql);
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("competitorBuMaster");
			}

		}

		/**
		 * Loads one hardware code list into codemaster under getFieldName, for example
		 * "Processor". The service is sent the literal body "nothing". Each <Item> gives an
		 * ItemCode and ItemDesc, and a row is added only when the name, code and description are
		 * new. An empty reply marks all four hardware masters, not just this one.
		 */
		private void Storecodemasters(String methodName,String getFieldName) {

			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;

			responseStr = webObj.getResultWebservice(methodName, "nothing");
			if (responseStr != null && !responseStr.isEmpty()) {

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("Item");
					for (int i = 0; i < nodeList.getLength(); i++) {

						
						Node node = nodeList.item(i);
						fstElmnt = (Element) node;
						Element codeElement = (Element) fstElmnt.getElementsByTagName("ItemCode").item(0);
						String codeId = codeElement.getChildNodes().item(0).getNodeValue();						
						NodeList descList = fstElmnt.getElementsByTagName("ItemDesc");
						Element descElement = (Element) descList.item(0);
						descList = descElement.getChildNodes();
						String codeVal = descList.item(0).getNodeValue();

						sql = "select id from codemaster where CodeFldId="
								+ Integer.parseInt(codeId) + " and CodeFldDesc="
								+ DatabaseUtils.sqlEscapeString(codeVal) + " and CodeFldName=" + DatabaseUtils.sqlEscapeString(getFieldName);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {

							sql = "insert into codemaster(CodeFldName,CodeFldId,CodeFldDesc) values("
									+ DatabaseUtils.sqlEscapeString(getFieldName)
									+ ","
									+ Integer.parseInt(codeId)
									+ ","
									+ DatabaseUtils.sqlEscapeString(codeVal) + ")";
							dbObj.insertSql(sql);
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("osMater");
				masterNotUpdaeList.add("memoryMaster");
				masterNotUpdaeList.add("processorMaster");
				masterNotUpdaeList.add("diskSpacMaster");
			}

		}

		/**
		 * Collects new nationality pairs while parsing and stores them through StoreNationality
		 * after the loop. The store loop sits inside the try, so a malformed element means nothing
		 * from this reply is stored.
		 */
		private void Storenationalitymaster(String methodname) {

			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;
			responseStr = webObj.getResultWebservice(methodname, "nothing");
			ArrayList<String> nationalityCodeList=new ArrayList<String>();
			ArrayList<String> nationalityDescList=new ArrayList<String>();
			
			if (responseStr != null && !responseStr.isEmpty()) {
				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("Nationality");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;
						Element codeElement = (Element) fstElmnt
								.getElementsByTagName("NationalityCode").item(0);
						String nationalityCode = codeElement
								.getChildNodes().item(0).getNodeValue();
						NodeList descList = fstElmnt
								.getElementsByTagName("NationalityDesc");
						Element descElement = (Element) descList
								.item(0);
						descList = descElement.getChildNodes();
						String nationalityDesc = descList.item(0)
								.getNodeValue();

						sql = "select id from nationality where id="
								+ Integer.parseInt(nationalityCode)
								+ " and nationality_desc=" + DatabaseUtils.sqlEscapeString(nationalityDesc);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {
							nationalityCodeList.add(nationalityCode);
							nationalityDescList.add(nationalityDesc);
						}

					}
					
					for (int i = 0; i < nationalityCodeList.size(); i++) {
						dbObj.StoreNationality(nationalityCodeList.get(i), nationalityDescList.get(i));
					}
					
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("nationalityMaster");
			}

		}

		/**
		 * Downloads the branches for the user's retailer branch. Once a non-empty reply arrives,
		 * every retailerbranch row is deleted, so the table then holds only this reply's rows.
		 * retailer_code comes from the session's retailer code, not from the reply.
		 */
		private void Storeretailerbranchmaster(String methodName,String useridString, String retailerBranchCodeStr,
				String retailerCodeStr) {

			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;
			String branchDesc, branchCode;

			postStr = "<UserDetails><UserId>" + useridString+ "</UserId><RetailerBranch>"+ retailerBranchCodeStr+ "</RetailerBranch></UserDetails>";
			responseStr = webObj.getResultWebservice(methodName, postStr);
			
			if (responseStr != null && !responseStr.isEmpty()) {
				 dbObj.sqlAffected("delete from retailerbranch");

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("Branch");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;
						Element codeElement = (Element) fstElmnt.getElementsByTagName("BranchCode").item(0);
						branchCode = codeElement.getChildNodes() .item(0).getNodeValue();
						NodeList descList = fstElmnt.getElementsByTagName("BranchDesc");
						Element descElement = (Element) descList.item(0);
						descList = descElement.getChildNodes();
						branchDesc = descList.item(0).getNodeValue();

						sql = "select id from retailerbranch where id="
								+ Integer.parseInt(branchCode) + " and branch="
								+ DatabaseUtils.sqlEscapeString(branchDesc);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {

							sql = "insert into retailerbranch(id,retailer_code,branch,user_id) values("
									+ Integer.parseInt(branchCode)
									+ ","
									+ Integer.parseInt(retailerCodeStr)
									+ ","
									+ DatabaseUtils.sqlEscapeString(branchDesc)
									+ ","
									+ useridString
									+ ")";
							dbObj.insertSql(sql);
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("retailerBranchMaster");
			}

		}

		/**
		 * Downloads the user's retailers. The retailer table is emptied once a non-empty reply
		 * arrives, and then each <Retailer> is inserted if its id and description are not already
		 * present.
		 */
		private void Storeretailermaster(String methodName,String useridString, String retailerCodeStr) {

			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;
			String retailerDesc, retailerCode;

			postStr = "<UserDetails><UserId>"+ useridString+ "</UserId><RetailerCode>"+ retailerCodeStr+ "</RetailerCode></UserDetails>";
			responseStr = webObj.getResultWebservice(methodName, postStr);

			if (responseStr != null && !responseStr.isEmpty()) {
				 dbObj.sqlAffected("delete from retailer");

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("Retailer");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;

						Element codeElement = (Element) fstElmnt.getElementsByTagName("RetailerCode").item(0);
						retailerCode = codeElement.getChildNodes().item(0).getNodeValue();
						NodeList descList = fstElmnt.getElementsByTagName("RetailerDesc");
						Element descElement = (Element) descList.item(0);
						descList = descElement.getChildNodes();
						retailerDesc = descList.item(0).getNodeValue();

						sql = "select id from retailer where id="
								+ Integer.parseInt(retailerCode)
								+ " and retailer_desc=" + DatabaseUtils.sqlEscapeString(retailerDesc);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {

							sql = "insert into retailer(id,retailer_desc,user_id) values("
									+ Integer.parseInt(retailerCode)
									+ ","
									+ DatabaseUtils.sqlEscapeString(retailerDesc)
									+ ","
									+ Integer.parseInt(useridString) + ")";
							dbObj.insertSql(sql);
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("retailerMaster");
			}

		}

		/**
		 * Downloads the models for the user's brand. Models whose id is not yet in the model table
		 * go into the parallel lists. For any brand code other than "40" they are also inserted at
		 * once; for "40" they are written afterwards by StoreModelMasterLocally. For example, 5
		 * new models under brand "12" are inserted as 5 rows during the loop, while under "40"
		 * they are queued and written after parsing.
		 */
		private void Storemodelmaster(String methodName,String useridString, String paramBrandCode,String paramBuCode) {

			InputSource is;
			Document doc;
			DocumentBuilder db;
			NodeList nodeList;
			Element fstElmnt;
			String brandCode, buCode;
			postStr = "<UserDetails><UserId>"+useridString +"</UserId><BrandCode>"+ paramBrandCode+ "</BrandCode></UserDetails>";
			responseStr = webObj.getResultWebservice(methodName, postStr);

			if (responseStr != null && !responseStr.isEmpty()) {

				modelCodeList.clear();
				modelDescList.clear();
				brandCodeList.clear();
				buCodeList.clear();

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					DocumentBuilderFactory dbf = DocumentBuilderFactory
							.newInstance();
					db = dbf.newDocumentBuilder();
					doc = db.parse(is);
					doc.getDocumentElement().normalize();
					nodeList = doc.getElementsByTagName("Model");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;
						NodeList usenbrandList = fstElmnt.getElementsByTagName("BrandCode");
						Element userbrandElement = (Element) usenbrandList.item(0);
						usenbrandList = userbrandElement.getChildNodes();
						brandCode = usenbrandList.item(0).getNodeValue();
						NodeList userbuList = fstElmnt.getElementsByTagName("BUCode");
						Element userbuCodeElement = (Element) userbuList.item(0);
						userbuList = userbuCodeElement.getChildNodes();
						buCode = userbuList.item(0).getNodeValue();

						Element codeElement = (Element) fstElmnt.getElementsByTagName("ModelCode").item(0);
						String modelCode = codeElement.getChildNodes().item(0).getNodeValue();
						NodeList descList = fstElmnt.getElementsByTagName("ModelDesc");
						Element descElement = (Element) descList.item(0);
						descList = descElement.getChildNodes();
						String modelDesc = descList.item(0).getNodeValue();
						sql = "select id from model where id="+ Integer.parseInt(modelCode);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {

							modelCodeList.add(modelCode);
							modelDescList.add(modelDesc);
							brandCodeList.add(brandCode);
							buCodeList.add(buCode);
							if(!paramBrandCode.equalsIgnoreCase("40"))
							{
								sql = "insert into model(id,model_desc,brand_code,bu_code,user_id) values("
										+ Integer.parseInt(modelCode)
										+ ","
										+ DatabaseUtils.sqlEscapeString(modelDesc)
										+ ","
										+ Integer.parseInt(brandCode)
										+ ","
										+ Integer.parseInt(buCode)+ ","+ Integer.parseInt(useridString) + ")";
								dbObj.insertSql(sql);
							}
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

				if(paramBrandCode.equalsIgnoreCase("40")) {
				  StoreModelMasterLocally("model");
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("modelMater");
			}

		}

		/**
		 * Writes the queued model rows into the given table through dbObj.StoreModelData, one call
		 * per index. The loop length comes from brandCodeList, which works because the four lists
		 * grow together. A failure on one row is swallowed, so the remaining rows are still
		 * written.
		 */
		private void StoreModelMasterLocally(String tableName) {
			String modelCode,brandCode,buCode,modelDesc,userId=userIdStr;
			if(brandCodeList!=null && brandCodeList.size()>0)
			{
			for(int i=0;i<brandCodeList.size();i++)
			{
				brandCode=brandCodeList.get(i).toString();
				buCode=buCodeList.get(i).toString();
				modelDesc=modelDescList.get(i).toString();
				modelCode=modelCodeList.get(i).toString();
				try {			
					dbObj.StoreModelData(tableName,modelCode,modelDesc,brandCode,buCode,userId);
					} catch (Exception e) {	
						if(e.getMessage()!=null)
							e.getMessage();
				}			
			}
		}

	}
		
		
		/**
		 * Downloads the user's brands. The brand table is emptied once a non-empty reply arrives,
		 * and then each <Brand> is inserted unless its id and description already exist.
		 */
		private void Storebrandmaster(String brandWebMethod, String userId,
				String paramBrandCode) {

			InputSource is;
			NodeList nodeList;
			Element fstElmnt;
			String brandDesc, brandCode;
			String postStr = "<UserDetails><UserId>" + userId + "</UserId><BrandCode>"
					+ paramBrandCode + "</BrandCode></UserDetails>";

			String responseStr = webObj.getResultWebservice(brandWebMethod, postStr);

			if (responseStr != null && !responseStr.isEmpty()) {
				dbObj.sqlAffected("delete from brand");

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					Document doc1 = DocumentBuilderFactory.newInstance()
							.newDocumentBuilder().parse(is);
					doc1.getDocumentElement().normalize();
					nodeList = doc1.getElementsByTagName("Brand");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;

						Element codeElement = (Element) fstElmnt
								.getElementsByTagName("BrandCode").item(0);
						brandCode = codeElement.getChildNodes()
								.item(0).getNodeValue();
						NodeList descList = fstElmnt
								.getElementsByTagName("BrandDesc");
						descList = descList.item(0)
								.getChildNodes();
						brandDesc = descList.item(0)
								.getNodeValue();

						sql = "select id from brand where id="
								+ Integer.parseInt(brandCode) + " and branddesc="
								+ DatabaseUtils.sqlEscapeString(brandDesc);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {

							sql = "insert into brand(id,branddesc,user_id) values("
									+ Integer.parseInt(brandCode)
									+ ","
									+ DatabaseUtils.sqlEscapeString(brandDesc)
									+ ","
									+ Integer.parseInt(userId)
									+ ")";
							dbObj.insertSql(sql);
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("brandMaster");
			}

		}

		/**
		 * Downloads the user's business units, emptying businessunit first once a non-empty reply
		 * arrives. Each unit's <Config> value is stored as the integer is_config; a non-numeric
		 * value throws and stops the remaining units.
		 */
		private void Storebumaster(String bumethod, String userId,
				String paramBuCode) {

			InputSource is;
			NodeList nodeList;
			Element fstElmnt;
			String buDesc, buCode, brandCode;
			String postStr = "<UserDetails><UserId>" + userId
					+ "</UserId><BUCode>" + paramBuCode + "</BUCode></UserDetails>";

			String responseStr = webObj.getResultWebservice(bumethod, postStr);

			if (responseStr != null && !responseStr.isEmpty()) {
				 dbObj.sqlAffected("delete from businessunit");

				try {

					is = new InputSource();
					is.setCharacterStream(new StringReader(responseStr));
					Document doc1 = DocumentBuilderFactory.newInstance()
							.newDocumentBuilder().parse(is);
					doc1.getDocumentElement().normalize();
					nodeList = doc1.getElementsByTagName("BusinessUnit");
					for (int i = 0; i < nodeList.getLength(); i++) {

						Node node = nodeList.item(i);
						fstElmnt = (Element) node;
						NodeList userbrandcodeList = fstElmnt
								.getElementsByTagName("BrandCode");
						Element userbrandcodeElement = (Element) userbrandcodeList
								.item(0);
						userbrandcodeList = userbrandcodeElement.getChildNodes();
						brandCode = userbrandcodeList.item(0)
								.getNodeValue();
						Element codeElement = (Element) fstElmnt
								.getElementsByTagName("BUCode").item(0);
						buCode = codeElement.getChildNodes().item(0)
								.getNodeValue();
						NodeList descList = fstElmnt
								.getElementsByTagName("BUDesc");
						descList = descList.item(0)
								.getChildNodes();
						buDesc = descList.item(0).getNodeValue();

						NodeList BuList = fstElmnt.getElementsByTagName("Config");

						BuList = BuList.item(0).getChildNodes();
						String isConfig = BuList.item(0).getNodeValue();

						sql = "select id from businessunit where id="
								+ Integer.parseInt(buCode) + " and budesc="
								+ DatabaseUtils.sqlEscapeString(buDesc) + " and user_id="
								+ Integer.parseInt(userId);
						checkcount = dbObj.sqlAffected(sql);

						if (checkcount == 0) {

							sql = "insert into businessunit(id,brand_code,budesc,user_id,is_config) values("
									+ Integer.parseInt(buCode)
									+ ","
									+ Integer.parseInt(brandCode)
									+ ","
									+ DatabaseUtils.sqlEscapeString(buDesc)
									+ ","
									+ Integer.parseInt(userId)
									+ ","
									+ Integer.parseInt(isConfig)
									+ ")";
							dbObj.insertSql(sql);
						}

					}
				} catch (Exception e) {
					System.out.println("XML Pasing Excpetion = " + e.getMessage());
				}

			} else {
				completionStatus = 1;
				errorCount = errorCount + 1;
				masterNotUpdaeList.add("buMaster");
			}

		}
		 
		  /**
		   * Runs on the main thread after the downloads. The progress dialog is dismissed only if
		   * it exists, is showing, and the activity is not finishing.
		   */
		  @Override
		      protected void onPostExecute(String result) {
		          super.onPostExecute(result);
		          if (progDailog != null && progDailog.isShowing() && !isFinishing())
		          	progDailog.dismiss();
		          checkcount = 0;
					
					// An Active value of "0" from the last user check logs this user out locally
					// and opens the login screen. Otherwise the local counts are compared and the
					// master dialog is shown or cleared, followed by a warning when the run had no
					// connection.
					if (checkStatus.equalsIgnoreCase("0")) {
						dbObj.sqlAffected("update usermapping set loginStatus='no' where id="+userData.get("id"));
						redirect = new Intent(getApplicationContext(),Userlogin.class);
						startActivity(redirect);
						
					} else {
						checkMasterCount();
						postloadmaster();
					    if (isInternetConnected == false) {
							Toast.makeText(Usermenu.this,"No/Low Internet, Please try with internet connection",Toast.LENGTH_LONG).show();
						}
				  }
			}
		
		  /**
		   * Runs on the main thread before the background work, so the dialog appears before
		   * doInBackground starts. Without a live activity no dialog is created and progDailog
		   * stays null.
		   */
		  @Override
		      protected void onPreExecute() {
		          super.onPreExecute();
		          if( mainActivityWeakRef.get() != null
		                  && !mainActivityWeakRef.get().isFinishing())
		          {
		        	  progDailog = new ProgressDialog(mainActivityWeakRef.get());
		        	  progDailog.setTitle("Information...");
					// An empty message falls back to "Please Wait...". After the first run the
					// field still holds the last step's text, which becomes the starting message.
					if (updateDialogTxt.equalsIgnoreCase("") || updateDialogTxt == null) {
						updateDialogTxt = "Please Wait...";
					}
					progDailog.setMessage(updateDialogTxt);
					progDailog.setCancelable(false);
					progDailog.setIndeterminate(false);
					progDailog.show();
		          }
		      }
		  
		  /**
		   * Shows the field rather than values[0]. Both hold the same string, because each step
		   * assigns the field inside its publishProgress call.
		   */
		  @Override
	      protected void onProgressUpdate(String... values) {
	          super.onProgressUpdate(values);
	          progDailog.setMessage(updateDialogTxt);
	      }	
	}
	
	/**
	 * Rebuilds masterNotUpdaeList from local row counts, adding the key of each table that has no
	 * rows. It also copies each server count found in masterCountList into the matching Web field
	 * for postloadmaster's labels. It must run before postloadmaster.
	 */
	void checkMasterCount() {
		
		masterNotUpdaeList = new ArrayList<String>();
		// usermapping is counted into a local variable, which is used only for the "userMaster"
		// key.
		int usercount = dbObj.sqlAffected("select id from usermapping");
		modelcount = dbObj.sqlAffected("select id from model");
		allmodelcount = dbObj.sqlAffected("select id from allmodels");
		retailercount = dbObj.sqlAffected("select id from retailer");
		allretailercount = dbObj.sqlAffected("select id from allretailer");
		retailerbranchcount = dbObj.sqlAffected("select id from retailerbranch");
		allbranchcount = dbObj.sqlAffected("select id from allbranch");
		brandcount = dbObj.sqlAffected("select id from brand");
		allbrandcount = dbObj.sqlAffected("select id from allBrands");
		bucount = dbObj.sqlAffected("select id from  businessunit");
		allbucount = dbObj.sqlAffected("select id from allBusinessunit");
		combrandcount = dbObj.sqlAffected("select id from competitor_brand");
		combucount = dbObj.sqlAffected("select id from competitor_businessunit");
		// The four hardware masters are counted separately by CodeFldName in the shared codemaster
		// table.
		processorcount = dbObj.sqlAffected("select id from codemaster where codeFldName='Processor'");
		oscount = dbObj.sqlAffected("select id from codemaster where codeFldName='Operating System'");
		memorycount = dbObj.sqlAffected("select id from codemaster where codeFldName='Memory'");
		diskcount = dbObj.sqlAffected("select id from codemaster where codeFldName='Hard Drive'");
		modelpartcount = dbObj.sqlAffected("select id from productmaster");
		nationalitycount = dbObj.sqlAffected("select id from nationality");
		menuidcount = dbObj.sqlAffected("select id from menuControl");
		brandbucount = dbObj.sqlAffected("select brand_code from mappingBu");
	

	// fetch web values
	if(masterCountList.size()>0){
		// Skipped when the map is empty, as after an offline run or a run with nothing to
		// download, so the Web fields keep their previous values.
		if(masterCountList.get("Model")!=null)
		{
		modelcountWeb=masterCountList.get("Model").intValue();
		}
		 if(masterCountList.get("AllModels")!=null)
		 {
			 allmodelcountWeb=masterCountList.get("AllModels").intValue();
		 }
		 if(masterCountList.get("ModelPart")!=null)
		 {
			 modelpartcountWeb=masterCountList.get("ModelPart").intValue();
		 }
		 
		 if(masterCountList.get("Retailer")!=null)
		 {
			 retailercountWeb=masterCountList.get("Retailer").intValue();
		 }
		 
		 if(masterCountList.get("AllRetailer")!=null)
		 {
			 allretailercountWeb=masterCountList.get("AllRetailer").intValue();
		 }
		 
		 if(masterCountList.get("RetailerBranch")!=null)
		 {
			 retailerbranchcountWeb=masterCountList.get("RetailerBranch").intValue();
		 }
		 
		 if(masterCountList.get("AllBranch")!=null)
		 {
			 allbranchcountWeb=masterCountList.get("AllBranch").intValue();
		 }
		 
		 if(masterCountList.get("Brand")!=null)
		 {
			 brandcountWeb=masterCountList.get("Brand").intValue();
		 }
		 
		 if(masterCountList.get("AllBrands")!=null)
		 {
			 allbrandcountWeb=masterCountList.get("AllBrands").intValue();
		 }
		 
		 if(masterCountList.get("Bu")!=null)
		 {
			 bucountWeb=masterCountList.get("Bu").intValue();
		 }
		 
		 if(masterCountList.get("AllBu")!=null)
		 {
			 allbucountWeb=masterCountList.get("AllBu").intValue();
		 }
		 
		 if(masterCountList.get("ComBrand")!=null)
		 {
			 combrandcountWeb=masterCountList.get("ComBrand").intValue();
		 }
		 
		 if(masterCountList.get("ComBu")!=null)
		 {
			 combucountWeb=masterCountList.get("ComBu").intValue();
		 }
		 
		 if(masterCountList.get("Processor")!=null)
		 {
			 processorcountWeb=masterCountList.get("Processor").intValue();
		 }
		 
		 if(masterCountList.get("Memory")!=null)
		 {
			 memorycountWeb=masterCountList.get("Memory").intValue();
		 }
		 
		 if(masterCountList.get("Os")!=null)
		 {
			 oscountWeb=masterCountList.get("Os").intValue();
		 }
		 
		 if(masterCountList.get("Disk")!=null)
		 {
			 diskcountWeb=masterCountList.get("Disk").intValue();
		 }
		 
		 if(masterCountList.get("Nationality")!=null)
		 {
			 nationalitycountWeb=masterCountList.get("Nationality").intValue();
		 }
		 
		 if(masterCountList.get("MenuId")!=null)
		 {
			 menuidcountWeb=masterCountList.get("MenuId").intValue();
		 }
		 
		 if(masterCountList.get("BrandBu")!=null)
		 {
			 brandbucountWeb=masterCountList.get("BrandBu").intValue();
		 }

	
	}

	// A key is added only for an empty table; a table that has fewer rows than the server count is
	// not flagged. For example, 0 local models adds "modelMater", while 50 of 120 adds nothing.
	if (usercount == 0)
		masterNotUpdaeList.add("userMaster");

	if (modelcount == 0)
		masterNotUpdaeList.add("modelMater");
	if (allmodelcount == 0)
		masterNotUpdaeList.add("allModelMaster");
	if (retailercount == 0)
		masterNotUpdaeList.add("retailerMaster");
	if (allretailercount == 0)
		masterNotUpdaeList.add("allRetailerMaster");
	if (retailerbranchcount == 0)
		masterNotUpdaeList.add("retailerBranchMaster");
	if (allbranchcount == 0)
		masterNotUpdaeList.add("allBranchMaster");
	if (brandcount == 0)
		masterNotUpdaeList.add("brandMaster");
	if (allbrandcount == 0)
		masterNotUpdaeList.add("allBrandMaster");
	if (bucount == 0)
		masterNotUpdaeList.add("buMaster");
	if (allbucount == 0)
		masterNotUpdaeList.add("allBuMaster");
	if (combrandcount == 0)
		masterNotUpdaeList.add("competitorBrandMater");
	if (combucount == 0)
		masterNotUpdaeList.add("competitorBuMaster");
	if (processorcount == 0)
		masterNotUpdaeList.add("processorMaster");
	if (oscount == 0)
		masterNotUpdaeList.add("osMater");
	if (memorycount == 0)
		masterNotUpdaeList.add("memoryMaster");
	if (diskcount == 0)
		masterNotUpdaeList.add("diskSpacMaster");
	if (modelpartcount == 0)
		masterNotUpdaeList.add("modelPartnumberMaster");
	if (nationalitycount == 0)
		masterNotUpdaeList.add("nationalityMaster");
	if (menuidcount == 0)
		masterNotUpdaeList.add("menuIdMaster");
	if (brandbucount == 0)
		masterNotUpdaeList.add("brandbuMaster");
}

/**
 * Shows the master dialog when any key is listed, and otherwise records that every master is
 * present. It stores 'False' or 'True' as the single masterdatacheck row, which onCreate reads on
 * a later start.
 */
void postloadmaster() {
	
	if (masterNotUpdaeList.size() > 0) {

		 // Deleting and then inserting keeps exactly one row in masterdatacheck.
		 dbObj.sqlAffected("delete from masterdatacheck");
		 sql = "insert into masterdatacheck(allModelsAvailable) values('False')";
		 dbObj.insertSql(sql);

		UserMaster.setChecked(false);
		BrandsMaster.setChecked(false);
		BuMaster.setChecked(false);
		ModelMaster.setChecked(false);
		RetailerMaster.setChecked(false);
		RetailerBranchMaster.setChecked(false);
		NationalityMaster.setChecked(false);
		DiskSpaceMaster.setChecked(false);
		ProcessorMaster.setChecked(false);
		OsMaster.setChecked(false);
		MemoryMaster.setChecked(false);
		CompetitorBrandMaster.setChecked(false);
		CompetitorBuMster.setChecked(false);
		ModelPartnumberMaster.setChecked(false);
		AllRetailerMaster.setChecked(false);
		AllBranchMaster.setChecked(false);
		MenuId.setChecked(false);
		AllBrands.setChecked(false);
		AllBu.setChecked(false);
		BrandBU.setChecked(false);
		AllModel.setChecked(false);
		
		// A new dialog replaces the old one, and the fields below are rebound to its views, so
		// onClick and GetMasters read this dialog from now on.
		showMastersList = new Dialog(context);
		showMastersList.setContentView(R.layout.masters_select);
		
		TextView tv = (TextView) showMastersList
				.findViewById(android.R.id.title);
		// Lets the two-line title wrap instead of being cut to one line.
		tv.setSingleLine(false); 
		// Converts 15 dp to pixels for this screen's density before it is passed as the title
		// size.
		float ht_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				15, getResources().getDisplayMetrics());
		tv.setTextSize(ht_px);
		showMastersList.setTitle("Highlighted masters are not updated\nPlease click the update button again");			
		
		UserMaster = (CheckBox) showMastersList.findViewById(R.id.UserMaster);
		BrandsMaster = (CheckBox) showMastersList.findViewById(R.id.BrandsMaster);
		BuMaster = (CheckBox) showMastersList.findViewById(R.id.BuMaster);
		ModelMaster = (CheckBox) showMastersList.findViewById(R.id.ModelMaster);
		RetailerMaster = (CheckBox) showMastersList.findViewById(R.id.RetailerMaster);
		RetailerBranchMaster = (CheckBox) showMastersList.findViewById(R.id.RetailerBranchMaster);
		NationalityMaster = (CheckBox) showMastersList.findViewById(R.id.NationalityMaster);
		DiskSpaceMaster = (CheckBox) showMastersList.findViewById(R.id.DiskSpaceMaster);
		ProcessorMaster = (CheckBox) showMastersList.findViewById(R.id.ProcessorMaster);
		OsMaster = (CheckBox) showMastersList.findViewById(R.id.OsMaster);
		MemoryMaster = (CheckBox) showMastersList.findViewById(R.id.MemoryMaster);
		CompetitorBrandMaster = (CheckBox) showMastersList.findViewById(R.id.CompetitorBrandMaster);
		CompetitorBuMster = (CheckBox) showMastersList.findViewById(R.id.CompetitorBuMster);
		ModelPartnumberMaster = (CheckBox) showMastersList.findViewById(R.id.ModelPartnumberMaster);
		AllRetailerMaster = (CheckBox) showMastersList.findViewById(R.id.AllRetailerMaster);
		AllBranchMaster = (CheckBox) showMastersList.findViewById(R.id.AllBranchMaster);
		MenuId = (CheckBox) showMastersList.findViewById(R.id.MenuId);
		AllBrands = (CheckBox) showMastersList.findViewById(R.id.AllBrands);
		AllBu = (CheckBox) showMastersList.findViewById(R.id.AllBU);
		BrandBU = (CheckBox) showMastersList.findViewById(R.id.BrandBU);
		AllModel = (CheckBox) showMastersList.findViewById(R.id.AllModel);
		bUpdate = (Button) showMastersList.findViewById(R.id.UpdateMaster);
		bUpdate.setOnClickListener(Usermenu.this);
		bSelectAll = (Button) showMastersList.findViewById(R.id.selectAll);
		bSelectAll.setOnClickListener(Usermenu.this);
		// Select All is reset and hidden, so the user can only send the highlighted masters.
		bSelectAll.setText("Select All");		
		bSelectAll.setVisibility(View.GONE);
		
		showMastersList.show();
		// Not cancelable, so the dialog closes only through the Update button, which starts a
		// reLoad run and cancels it.
		showMastersList.setCancelable(false);
		// Making the check-mark drawable transparent leaves only the label visible. The orange
		// text shows what will be updated, while the hidden ticked state feeds the reLoad list.
		UserMaster.setButtonDrawable(android.R.color.transparent);
		BrandsMaster.setButtonDrawable(android.R.color.transparent);
		BuMaster.setButtonDrawable(android.R.color.transparent);
		ModelMaster.setButtonDrawable(android.R.color.transparent);
		RetailerMaster.setButtonDrawable(android.R.color.transparent);
		RetailerBranchMaster.setButtonDrawable(android.R.color.transparent);
		NationalityMaster.setButtonDrawable(android.R.color.transparent);
		DiskSpaceMaster.setButtonDrawable(android.R.color.transparent);
		ProcessorMaster.setButtonDrawable(android.R.color.transparent);
		OsMaster.setButtonDrawable(android.R.color.transparent);
		MemoryMaster.setButtonDrawable(android.R.color.transparent);
		CompetitorBrandMaster.setButtonDrawable(android.R.color.transparent);
		CompetitorBuMster.setButtonDrawable(android.R.color.transparent);
		ModelPartnumberMaster.setButtonDrawable(android.R.color.transparent);
		AllRetailerMaster.setButtonDrawable(android.R.color.transparent);
		AllBranchMaster.setButtonDrawable(android.R.color.transparent);
		MenuId.setButtonDrawable(android.R.color.transparent);
		AllBrands.setButtonDrawable(android.R.color.transparent);
		AllBu.setButtonDrawable(android.R.color.transparent);
		BrandBU.setButtonDrawable(android.R.color.transparent);
		AllModel.setButtonDrawable(android.R.color.transparent);

		// Each listed key turns its box's text orange, ticks it, and relabels it as "Name
		// local/web", counting the local table again at this moment; for example, "BuMaster 0/15".
		// The user master gets no counts.
		for (int i = 0; i < masterNotUpdaeList.size(); i++) {
			if (masterNotUpdaeList.get(i).equals("userMaster")) {
				UserMaster.setTextColor(Color.parseColor("#f08716"));
				UserMaster.setChecked(true);

			}
			if (masterNotUpdaeList.get(i).equals("brandMaster")) {
				checkcount= dbObj.sqlAffected("select id from brand");
				BrandsMaster.setText("BrandsMaster "+checkcount+"/"+brandcountWeb);
				BrandsMaster.setTextColor(Color.parseColor("#f08716"));
				BrandsMaster.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("buMaster")) {
				checkcount= dbObj.sqlAffected("select id from businessunit");
				BuMaster.setText("BuMaster "+checkcount+"/"+bucountWeb);
				BuMaster.setTextColor(Color.parseColor("#f08716"));
				BuMaster.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("modelMater")) {
				checkcount= dbObj.sqlAffected("select id from model");
				ModelMaster.setText("ModelMaster "+checkcount+"/"+modelcountWeb);
				ModelMaster.setTextColor(Color.parseColor("#f08716"));
				ModelMaster.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("retailerMaster")) {
				checkcount= dbObj.sqlAffected("select id from retailer");
				RetailerMaster.setText("RetailerMaster "+checkcount+"/"+retailercountWeb);
				RetailerMaster.setTextColor(Color.parseColor("#f08716"));
				RetailerMaster.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("retailerBranchMaster")) {
				checkcount= dbObj.sqlAffected("select id from retailerbranch");
				RetailerBranchMaster.setText("RetailerBranchMaster "+checkcount+"/"+retailerbranchcountWeb);
				RetailerBranchMaster.setTextColor(Color.parseColor("#f08716"));
				RetailerBranchMaster.setChecked(true);
			}
			
			if (masterNotUpdaeList.get(i).equals("nationalityMaster")) {				
				checkcount= dbObj.sqlAffected("select id from nationality");
				NationalityMaster.setText("NationalityMaster "+checkcount+"/"+nationalitycountWeb);
				NationalityMaster.setTextColor(Color.parseColor("#f08716"));
				NationalityMaster.setChecked(true);
			}

			if (masterNotUpdaeList.get(i).equals("processorMaster")) {
				String getFldName="Processor";
				checkcount= dbObj.sqlAffected("select id from codemaster where CodeFldName='"+getFldName+"'");
				ProcessorMaster.setText("ProcessorMaster "+checkcount+"/"+processorcountWeb);
				ProcessorMaster.setTextColor(Color.parseColor("#f08716"));
				ProcessorMaster.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("osMater")) {
				String getFldName="Operating System";
				checkcount= dbObj.sqlAffected("select id from codemaster where CodeFldName='"+getFldName+"'");
				OsMaster.setText("OsMaster "+checkcount+"/"+oscountWeb);
				OsMaster.setTextColor(Color.parseColor("#f08716"));
				OsMaster.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("memoryMaster")) {
				String getFldName="Memory";
				checkcount= dbObj.sqlAffected("select id from codemaster where CodeFldName='"+getFldName+"'");
				MemoryMaster.setText("MemoryMaster "+checkcount+"/"+memorycountWeb);
				MemoryMaster.setTextColor(Color.parseColor("#f08716"));
				MemoryMaster.setChecked(true);		
			}
			if (masterNotUpdaeList.get(i).equals("diskSpacMaster")) {
				String getFldName="Hard Drive";
				checkcount= dbObj.sqlAffected("select id from codemaster where CodeFldName='"+getFldName+"'");
				DiskSpaceMaster.setText("DiskSpaceMaster "+checkcount+"/"+diskcountWeb);
				DiskSpaceMaster.setTextColor(Color.parseColor("#f08716"));
				DiskSpaceMaster.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("competitorBrandMater")) {
				checkcount= dbObj.sqlAffected("select id from competitor_brand");
				CompetitorBrandMaster.setText("CompetitorBrandMaster "+checkcount+"/"+combrandcountWeb);
				CompetitorBrandMaster.setTextColor(Color.parseColor("#f08716"));
				CompetitorBrandMaster.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("competitorBuMaster")) {
				checkcount= dbObj.sqlAffected("select id from competitor_businessunit");
				CompetitorBuMster.setText("CompetitorBuMaster "+checkcount+"/"+combucountWeb);
				CompetitorBuMster.setTextColor(Color.parseColor("#f08716"));
				CompetitorBuMster.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("modelPartnumberMaster")) {
				checkcount= dbObj.sqlAffected("select id from productmaster");
				ModelPartnumberMaster.setText("ModelPartnumberMaster "+checkcount+"/"+modelpartcountWeb);
				ModelPartnumberMaster.setTextColor(Color.parseColor("#f08716"));
				ModelPartnumberMaster.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("customerMaster")) {
				checkcount= dbObj.sqlAffected("select id from customermaster");
				CustomersMaster.setText("CustomerMaster "+checkcount+"/"+customercoutWeb);
				CustomersMaster.setTextColor(Color.parseColor("#f08716"));
				CustomersMaster.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("allRetailerMaster")) {
				checkcount= dbObj.sqlAffected("select id from allretailer");
				AllRetailerMaster.setText("AllRetailerMaster "+checkcount+"/"+allretailercountWeb);
				AllRetailerMaster.setTextColor(Color.parseColor("#f08716"));
				AllRetailerMaster.setChecked(true);
			}
			
			if (masterNotUpdaeList.get(i).equals("allBranchMaster")) {
				checkcount= dbObj.sqlAffected("select id from allbranch");
				AllBranchMaster.setText("AllBranchMaster "+checkcount+"/"+allbranchcountWeb);
				AllBranchMaster.setTextColor(Color.parseColor("#f08716"));
				AllBranchMaster.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("menuIdMaster")) {
				checkcount= dbObj.sqlAffected("select id from menuControl");
				MenuId.setText("MenuId "+checkcount+"/"+menuidcountWeb);
				MenuId.setTextColor(Color.parseColor("#f08716"));
				MenuId.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("allBrandMaster")) {
				checkcount= dbObj.sqlAffected("select id from allBrands");
				AllBrands.setText("AllBrands "+checkcount+"/"+allbrandcountWeb);
				AllBrands.setTextColor(Color.parseColor("#f08716"));
				AllBrands.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("allBuMaster")) {
				checkcount= dbObj.sqlAffected("select id from allBusinessunit");
				AllBu.setText("AllBu "+checkcount+"/"+allbucountWeb);
				AllBu.setTextColor(Color.parseColor("#f08716"));
				AllBu.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("allModelMaster")) {
				checkcount= dbObj.sqlAffected("select id from allmodels");
				AllModel.setText("AllModel "+checkcount+"/"+allmodelcountWeb);
				AllModel.setTextColor(Color.parseColor("#f08716"));
				AllModel.setChecked(true);
			}
			if (masterNotUpdaeList.get(i).equals("brandbuMaster")) {
				checkcount= dbObj.sqlAffected("select brand_code from mappingBu");
				BrandBU.setText("BrandBU "+checkcount+"/"+brandbucountWeb);
				BrandBU.setTextColor(Color.parseColor("#f08716"));
				BrandBU.setChecked(true);
			}

		}
	}
	
	else {
	 // With every table filled, 'True' is stored and the dialog is cancelled.
	 dbObj.sqlAffected("delete from masterdatacheck");
	 sql = "insert into masterdatacheck(allModelsAvailable) values('True')";
	 dbObj.insertSql(sql); 	 
		showMastersList.cancel();
	}
}
}
