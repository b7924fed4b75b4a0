/*
 * Shows a screen of checkboxes, one per master data set, where the user picks which sets to
 * refresh and sees whether each local copy matches the server. On creation the activity binds the
 * checkboxes and starts LoadMastersCount. That task counts rows in the local tables, asks the
 * GetMastersCountMaster web service for the server's counts, and sorts each returned name into a
 * mismatch list or a match list. When the task ends, checkbox labels are rewritten as local/web
 * counts, with mismatches in orange. The Update button turns the ticked boxes into a list of web
 * method names and passes it to Usermenu, while Select All ticks or clears every bound box.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import mirivia.Appbase;
import mirivia.ExceptionHandler;
import mirivia.SessionManagement;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import offlineDB.ConnectDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemCheck extends Appbase implements View.OnClickListener    {
	/**
	 * Shared by the activity and its inner task: the database helper gives local counts, the web
	 * helper fetches server counts, and context holds this activity.
	 */
	ConnectDb dbObj; WebserviceCalls webObj; Context context;
	/**
	 * One checkbox per master set; the task rewrites a label to show local and server counts, and
	 * each ticked box adds one web method name when Update is pressed.
	 */
	CheckBox UserMaster, BrandsMaster, BuMaster, ModelMaster, RetailerMaster, AllRetailerMaster, RetailerBranchMaster, 
	AllBranchMaster, NationalityMaster, DiskSpaceMaster, ProcessorMaster, OsMaster, MemoryMaster, CompetitorBrandMaster, 
	CompetitorBuMster, ModelPartnumberMaster, MenuId, AllBrands, AllBu, BrandBU, AllModel, CustomersMaster;
	Button bUpdate, bSelectAll;
	/**
	 * Rebuilt on each Update click, so names from an earlier click never carry over; it travels to
	 * Usermenu as a serializable ArrayList extra.
	 */
	ArrayList<String> listOfmethods;
	Intent redirect;
	ConnectionDetector connectObj;
	/**
	 * Set in onCreate and set again by the task just before the network call, so the task acts on
	 * connectivity as it is at that moment.
	 */
	boolean isInternetConnected;
	SessionManagement sessions;
	/**
	 * Server counts for masters whose local count differs, keyed by the server's master name; the
	 * task replaces this map on each run and onPostExecute reads it to build the orange labels.
	 */
	HashMap<String, Integer> mastersWebcountList; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerBaseActivityReceiver();
		// Installs the handler for uncaught exceptions on any thread that has none of its own,
		// tagged with this screen's name.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(SystemCheck.this,"SystemCheck"));
		setContentView(R.layout.activity_system_check);
		ActionBar ab = getActionBar();
		ab.setIcon(R.drawable.applogo);
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#48A6CB")));
		ab.setDisplayShowTitleEnabled(false);
		context = this;
		// Helpers are built from the application context rather than the activity.
		sessions = new SessionManagement(getApplicationContext());
		dbObj = new ConnectDb(this.getApplicationContext());
		webObj = new WebserviceCalls();
		connectObj = new ConnectionDetector();
		isInternetConnected = connectObj.isConnectingToInternet();
		listOfmethods = new ArrayList<String>();
		
		 UserMaster = (CheckBox)findViewById(R.id.UserMaster);
		 BrandsMaster = (CheckBox)findViewById(R.id.BrandsMaster);
		 BuMaster = (CheckBox)findViewById(R.id.BuMaster);
		 ModelMaster = (CheckBox)findViewById(R.id.ModelMaster);
		 RetailerMaster = (CheckBox)findViewById(R.id.RetailerMaster);
		 RetailerBranchMaster = (CheckBox)findViewById(R.id.RetailerBranchMaster);
		 NationalityMaster = (CheckBox)findViewById(R.id.NationalityMaster);
		 DiskSpaceMaster = (CheckBox)findViewById(R.id.DiskSpaceMaster);
		 ProcessorMaster = (CheckBox)findViewById(R.id.ProcessorMaster);
		 OsMaster = (CheckBox)findViewById(R.id.OsMaster);
		 MemoryMaster = (CheckBox)findViewById(R.id.MemoryMaster);
		 CompetitorBrandMaster = (CheckBox)findViewById(R.id.CompetitorBrandMaster);
		 CompetitorBuMster = (CheckBox)findViewById(R.id.CompetitorBuMster);
		 ModelPartnumberMaster = (CheckBox)findViewById(R.id.ModelPartnumberMaster);
		 AllRetailerMaster = (CheckBox)findViewById(R.id.AllRetailerMaster);
		 AllBranchMaster = (CheckBox)findViewById(R.id.AllBranchMaster);
		 MenuId = (CheckBox)findViewById(R.id.MenuId);
		 AllBrands = (CheckBox)findViewById(R.id.AllBrands);
		 AllBu = (CheckBox)findViewById(R.id.AllBU);
		 BrandBU = (CheckBox)findViewById(R.id.BrandBU);
		 AllModel = (CheckBox)findViewById(R.id.AllModel);
		
		 bUpdate = (Button)findViewById(R.id.UpdateMaster);
		 bUpdate.setOnClickListener(this);
		 bSelectAll = (Button)findViewById(R.id.selectAll);
		 bSelectAll.setOnClickListener(this);
		 
		 // Starts the count comparison only after every checkbox is bound, because onPostExecute
		 // writes into these views.
		 LoadMastersCount loadMasterCount = new LoadMastersCount(SystemCheck.this);
			loadMasterCount.execute("GetMastersCountMaster", "");
				 
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.system_check, menu);
		return true;
	}
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {        
	        // The home item opens Usermenu with no extras, unlike the Update button, so no list of
	        // methods is passed on this path.
	        switch (item.getItemId()) {
	        case R.id.homeId:
	            redirect = new Intent(getApplicationContext(), Usermenu.class); 
	            startActivity(redirect);    
	            return true;        	 
	        default:
	            return super.onOptionsItemSelected(item);
	        }
	    }

	 	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
				case R.id.selectAll:
					// The button's own text holds the toggle state: when it reads Select All (in
					// any case), every bound box is ticked and the text flips to DeSelect All; any
					// other text clears every box and restores Select All. A layout label that
					// differs from Select All would make the first press clear instead of tick.
					if(bSelectAll.getText().toString().equalsIgnoreCase("Select All")){
						bSelectAll.setText("DeSelect All");
						UserMaster.setChecked(true); BrandsMaster.setChecked(true); BuMaster.setChecked(true); ModelMaster.setChecked(true);
						RetailerMaster.setChecked(true); RetailerBranchMaster.setChecked(true); NationalityMaster.setChecked(true); DiskSpaceMaster.setChecked(true);
						 ProcessorMaster.setChecked(true); OsMaster.setChecked(true); MemoryMaster.setChecked(true); CompetitorBrandMaster.setChecked(true);
						 CompetitorBuMster.setChecked(true); ModelPartnumberMaster.setChecked(true); MenuId.setChecked(true); 
						 AllRetailerMaster.setChecked(true); AllBranchMaster.setChecked(true); AllBrands.setChecked(true);  AllBu.setChecked(true); BrandBU.setChecked(true); AllModel.setChecked(true);
					}
					else{
						bSelectAll.setText("Select All");
						UserMaster.setChecked(false); BrandsMaster.setChecked(false); BuMaster.setChecked(false); ModelMaster.setChecked(false);
						RetailerMaster.setChecked(false); RetailerBranchMaster.setChecked(false); NationalityMaster.setChecked(false); DiskSpaceMaster.setChecked(false);
						 ProcessorMaster.setChecked(false); OsMaster.setChecked(false); MemoryMaster.setChecked(false); CompetitorBrandMaster.setChecked(false);
						 CompetitorBuMster.setChecked(false); ModelPartnumberMaster.setChecked(false); MenuId.setChecked(false); 
						 AllRetailerMaster.setChecked(false); AllBranchMaster.setChecked(false); AllBrands.setChecked(false);  AllBu.setChecked(false); BrandBU.setChecked(false); AllModel.setChecked(false);
					}
				break;
	
				case R.id.UpdateMaster:
					// A fresh list per click; names are added in this fixed code order, not in the
					// order the boxes were ticked, and the list is still sent when it is empty
					// because nothing is ticked.
					listOfmethods = new ArrayList<String>();
					// Each string is the web method name for that box and is passed exactly as
					// written, including mixed case such as getModelPartnumber and getMenuId.
					if(UserMaster.isChecked()) listOfmethods.add("GetUserMaster"); if(BrandsMaster.isChecked()) listOfmethods.add("GetBrands"); if(BuMaster.isChecked()) listOfmethods.add("GetBU");
					if(ModelMaster.isChecked()) listOfmethods.add("GetModel"); if(RetailerMaster.isChecked()) listOfmethods.add("GetRetailer"); 
					if(RetailerBranchMaster.isChecked()) listOfmethods.add("GetRetailerBranch"); if(NationalityMaster.isChecked()) listOfmethods.add("GetNationality"); if(DiskSpaceMaster.isChecked()) listOfmethods.add("GetDiskSpace");
					if(ProcessorMaster.isChecked()) listOfmethods.add("GetProcessor"); if(OsMaster.isChecked()) listOfmethods.add("GetOS"); if(MemoryMaster.isChecked()) listOfmethods.add("GetMemory");
					if(CompetitorBrandMaster.isChecked()) listOfmethods.add("GetCompetitorBrand"); if(CompetitorBuMster.isChecked()) listOfmethods.add("GetCompetitorBu"); 
					if(ModelPartnumberMaster.isChecked()) listOfmethods.add("getModelPartnumber"); if(AllRetailerMaster.isChecked()) listOfmethods.add("GetAllRetailer");
					if(AllBranchMaster.isChecked()) listOfmethods.add("GetAllBranch"); if(MenuId.isChecked()) listOfmethods.add("getMenuId"); if(AllBrands.isChecked()) listOfmethods.add("GetAllBrands");
					 if(AllBu.isChecked()) listOfmethods.add("GetAllBU"); if(BrandBU.isChecked()) listOfmethods.add("GetBrandBU"); if(AllModel.isChecked()) listOfmethods.add("GetAllModel");
					// The receiving screen gets extra=UpdateMaster and the chosen names under
					// listofmethods; renaming either key here changes the intent it receives.
					redirect = new Intent(getApplicationContext(), Usermenu.class);
					redirect.putExtra("extra", "UpdateMaster");
					redirect.putExtra("listofmethods", listOfmethods);
					startActivity(redirect);
					break;
					
		}
	}
	
	/**
	 * Runs the local-versus-server count check off the main thread, then updates the checkbox
	 * labels on the main thread. As an inner class it reads the activity's fields directly, while
	 * the weak reference only guards creation of the progress dialog.
	 */
	private class LoadMastersCount extends AsyncTask<String, String, String> {
		ProgressDialog progDailog; 
		String responseStr, mastersCount, masters, brandCode, userId, companyCode;
		/**
		 * Local counts per master, written in doInBackground and reused in onPostExecute as the
		 * left side of each local/web label.
		 */
		int webCount, localCount, modelcount = 0, brandcount = 0, bucount = 0,allmodelcount = 0, retailercount = 0, allretailercount = 0,
				customercout = 0, processorcount = 0,oscount = 0, diskcount = 0, memorycount =0, retailerbranchcount = 0, nationalitycount= 0,
				combucount = 0, combrandcount = 0, allbranchcount = 0, allbrandcount = 0, allbucount = 0, modelpartcount = 0, menuidcount = 0, brandbucount =0;
		/**
		 * masterDataCountList, together with the outer mastersWebcountList, collects masters whose
		 * counts differ; the two Result collections collect those whose counts match.
		 */
		HashMap<String, String> userData; ArrayList<String> masterDataCountList, masterDataCountListResult;
		HashMap<String,Integer> masterCountList,  mastersWebcountListResult;
		/**
		 * Lets the task check whether the activity is gone or finishing before showing a dialog,
		 * without keeping the activity alive.
		 */
		private final WeakReference<SystemCheck> mainActivityWeakRef;
		
		public LoadMastersCount(SystemCheck syschk) {
	          mainActivityWeakRef = new WeakReference<SystemCheck>(syschk);
	      } 
		@Override
		protected String doInBackground(String... params) {
			// Company, brand and user come from the session at the time the task runs; they are
			// sent to the server as the request body.
			userData = sessions.getUserData();
			brandCode = userData.get("brandCode");
			userId = userData.get("id");
			companyCode = userData.get("company");
			masterCountList = new HashMap<String,Integer>();
			masterDataCountList = new ArrayList<String>(); 
			mastersWebcountList = new HashMap<String,Integer>();
			masterDataCountListResult = new ArrayList<String>(); 
			mastersWebcountListResult = new HashMap<String,Integer>();
			
			// Each sqlAffected result is taken as the local count for that master and later
			// compared with the number the server reports.
			modelcount = dbObj.sqlAffected("select id from model");
			allmodelcount = dbObj.sqlAffected("select id from allmodels");
			retailercount = dbObj.sqlAffected("select id from retailer");
			allretailercount = dbObj.sqlAffected("select id from allretailer");
			retailerbranchcount = dbObj.sqlAffected("select id from retailerbranch");
			allbranchcount = dbObj.sqlAffected("select id from allbranch");
			brandcount = dbObj.sqlAffected("select id from brand") ;
			allbrandcount = dbObj.sqlAffected("select id from allBrands") ;
			bucount = dbObj.sqlAffected("select id from  businessunit");
			allbucount = dbObj.sqlAffected("select id from allBusinessunit");
			combrandcount = dbObj.sqlAffected("select id from competitor_brand");
			combucount = dbObj.sqlAffected("select id from competitor_businessunit");
			// Processor, operating system, memory and disk entries share one codemaster table and
			// are told apart by codeFldName, so each gets its own filtered count.
			processorcount = dbObj.sqlAffected("select id from codemaster where codeFldName='Processor'");
			oscount = dbObj.sqlAffected("select id from codemaster where codeFldName='Operating System'");
			memorycount = dbObj.sqlAffected("select id from codemaster where codeFldName='Memory'");
			diskcount = dbObj.sqlAffected("select id from codemaster where codeFldName='Hard Drive'");
			modelpartcount= dbObj.sqlAffected("select id from productmaster");
			nationalitycount = dbObj.sqlAffected("select id from nationality");
			customercout = dbObj.sqlAffected("Select id from customermaster");
			menuidcount = dbObj.sqlAffected("select id from menuControl");
			brandbucount = dbObj.sqlAffected("select brand_code from mappingBu");
			
			// These keys must equal the Masters strings the server returns, because
			// GetMastersCount looks each server name up here; Model and AllModels, for instance,
			// are separate keys.
			masterCountList.put("Model", modelcount); masterCountList.put("AllModels", allmodelcount);
			masterCountList.put("Retailer", retailercount); masterCountList.put("AllRetailer", allretailercount);
			masterCountList.put("RetailerBranch", retailerbranchcount); masterCountList.put("AllBranch", allbranchcount);
			masterCountList.put("Brand", brandcount); masterCountList.put("AllBrands", allbrandcount); masterCountList.put("Bu", bucount); masterCountList.put("AllBu", allbucount);
			masterCountList.put("ComBrand", combrandcount); masterCountList.put("ComBu", combucount); 
			masterCountList.put("Processor", processorcount); masterCountList.put("Os", oscount); masterCountList.put("Memory", memorycount);
			masterCountList.put("Disk", diskcount); masterCountList.put("ModelPart", modelpartcount);
			masterCountList.put("Nationality", nationalitycount);
			masterCountList.put("Customer", customercout);
			masterCountList.put("MenuId", menuidcount);
			masterCountList.put("BrandBu", brandbucount);
		    // Connectivity is checked again here; when offline the server call is skipped, all
		    // lists stay empty and onPostExecute leaves every label as it was.
		    isInternetConnected = connectObj.isConnectingToInternet();
			if(isInternetConnected){
				GetMastersCount("GetMastersCountMaster", "");
			}
			// The result is not used; onPostExecute reads the task's fields instead.
			return null;
		}
		// Compares the local table counts with the counts reported by the server
		private void GetMastersCount(String methodname, String postStr){
			// Request body is a JSON object with CompanyCode, BrandCode and UserId, sent to
			// GetMastersCountMaster.
			JSONObject json= new JSONObject();
			 try {
				json.put("CompanyCode", companyCode);
				json.put("BrandCode", brandCode);
				json.put("UserId", userId);
			} catch (JSONException e) {
				e.getMessage();
			}
	        String jsonString = json.toString();
			responseStr = webObj.getResultWebservice("GetMastersCountMaster", jsonString);
		// A null or empty response adds nothing to either list, which gives the same outcome as
		// being offline.
		if(responseStr != null && !responseStr.isEmpty()){
			try{
			JSONObject finalResult;
			finalResult = new JSONObject(responseStr);
			 // The reply must be an object whose Data array holds entries with Masters and
			 // MastersCount; a missing key throws, and the catch below handles it.
			 JSONArray jsonMainNode = finalResult.getJSONArray("Data");  
			 int lengthJsonArr = jsonMainNode.length();  
			 for(int i=0; i < lengthJsonArr; i++) { 
				 JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
				 masters =  jsonChildNode.getString("Masters");
				 mastersCount =  jsonChildNode.getString("MastersCount");
				 // MastersCount arrives as a string and is parsed to int; a non-numeric value
				 // throws NumberFormatException, which the catch below also absorbs.
				 webCount =  Integer.parseInt(mastersCount);
				 // A server name with no key in masterCountList yields null, and unboxing it
				 // throws, so the loop ends at that entry; entries already sorted stay in their
				 // lists.
				 localCount = masterCountList.get(masters);
				 // Example: 120 local model rows and a server count of 125 put Model in the
				 // mismatch list with 125; equal numbers would put it in the match list instead.
				 if(webCount != localCount ){
					 masterDataCountList.add(masters);
					 mastersWebcountList.put(masters, webCount);
				 }else{
					 masterDataCountListResult.add(masters); 
					 mastersWebcountListResult.put(masters, webCount);
				 }
			 }
			}catch(Exception e){
				// Any parse or lookup failure clears responseStr and keeps whatever was sorted
				// before the failure.
				responseStr = "";
			}
		}
		}
	@Override
	protected void onPreExecute() {
		super.onPreExecute(); 
		// If the activity is gone or finishing, no dialog is made and progDailog stays null, which
		// onPostExecute checks before dismissing.
		if (mainActivityWeakRef.get() == null || mainActivityWeakRef.get().isFinishing()) {
            return;
          }
		progDailog = new ProgressDialog(mainActivityWeakRef.get());
		progDailog.setTitle("Information...");
		progDailog.setMessage("Loading Data Please Wait..");
		// Not cancelable, so Back cannot close it while the counts load.
		progDailog.setCancelable(false);
		progDailog.setIndeterminate(false); 
		progDailog.show();

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	// isFinishing here is the outer activity's method; the dialog is dismissed only while it is
	// showing and the activity is still active.
	if (progDailog != null && progDailog.isShowing() && !isFinishing())
		progDailog.dismiss();
	// Only one branch runs. If any master differs, only the differing ones are relabeled in orange
	// and the matching ones keep their layout text; only when none differ are the matching masters
	// relabeled, in their default colour.
	if(masterDataCountList.size() != 0){
	for(int j = 0; j < masterDataCountList.size(); j++){	
		if(masterDataCountList.get(j).equalsIgnoreCase("Model")){
			// Label is name, local count, slash, server count; with 120 local rows and 125 on the
			// server it reads ModelMaster 120/125.
			ModelMaster.setText("ModelMaster "+ modelcount+"/"+ String.valueOf(mastersWebcountList.get("Model")));
			ModelMaster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("AllModels")){
			AllModel.setText("AllModel "+ allmodelcount+"/"+ String.valueOf(mastersWebcountList.get("AllModels")));
			AllModel.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("Retailer")){
			RetailerMaster.setText("RetailerMaster "+ retailercount+"/"+ String.valueOf(mastersWebcountList.get("Retailer")));
			RetailerMaster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("AllRetailer")){
			AllRetailerMaster.setText("AllRetailerMaster "+ allretailercount+"/"+ String.valueOf(mastersWebcountList.get("AllRetailer")));
			AllRetailerMaster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("RetailerBranch")){
			RetailerBranchMaster.setText("RetailerBranchMaster "+ retailerbranchcount+"/"+ String.valueOf(mastersWebcountList.get("RetailerBranch")));
			RetailerBranchMaster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("AllBranch")){
			AllBranchMaster.setText("AllBranchMaster "+ allbranchcount+"/"+ String.valueOf(mastersWebcountList.get("AllBranch")));
			AllBranchMaster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("Brand")){
			BrandsMaster.setText("BrandsMaster "+ brandcount+"/"+ String.valueOf(mastersWebcountList.get("Brand")));
			BrandsMaster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("AllBrands")){
			AllBrands.setText("AllBrandsMaster "+ allbrandcount+"/"+ String.valueOf(mastersWebcountList.get("AllBrands")));
			AllBrands.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("Bu")){
			BuMaster.setText("BuMaster "+ bucount+"/"+ String.valueOf(mastersWebcountList.get("Bu")));
			BuMaster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("AllBu")){
			AllBu.setText("AllBu "+ allbucount+"/"+ String.valueOf(mastersWebcountList.get("AllBu")));
			AllBu.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("Os")){
			OsMaster.setText("OsMaster "+ oscount+"/"+ String.valueOf(mastersWebcountList.get("Os")));
			OsMaster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("Processor")){
			ProcessorMaster.setText("ProcessorMaster "+ processorcount+"/"+ String.valueOf(mastersWebcountList.get("Processor")));
			ProcessorMaster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("Memory")){
			MemoryMaster.setText("MemoryMaster "+ memorycount+"/"+ String.valueOf(mastersWebcountList.get("Memory")));
			MemoryMaster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("Disk")){
			DiskSpaceMaster.setText("DiskSpaceMaster "+ diskcount+"/"+ String.valueOf(mastersWebcountList.get("Disk")));
			DiskSpaceMaster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("Nationality")){
			NationalityMaster.setText("NationalityMaster "+ nationalitycount+"/"+ String.valueOf(mastersWebcountList.get("Nationality")));
			NationalityMaster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("MenuId")){
			MenuId.setText("MenuId "+ menuidcount+"/"+ String.valueOf(mastersWebcountList.get("MenuId")));
			MenuId.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("BrandBu")){
			BrandBU.setText("BrandBu "+ brandbucount+"/"+ String.valueOf(mastersWebcountList.get("BrandBu")));
			BrandBU.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("ComBrand")){
			CompetitorBrandMaster.setText("CompetitorBrandMaster "+ combrandcount+"/"+ String.valueOf(mastersWebcountList.get("ComBrand")));
			CompetitorBrandMaster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("ComBu")){
			CompetitorBuMster.setText("CompetitorBuMaster "+ combucount+"/"+ String.valueOf(mastersWebcountList.get("ComBu")));
			CompetitorBuMster.setTextColor(Color.parseColor("#f08716"));
		}if(masterDataCountList.get(j).equalsIgnoreCase("ModelPart")){
			ModelPartnumberMaster.setText("ModelPartnumberMaster "+ modelpartcount+"/"+ String.valueOf(mastersWebcountList.get("ModelPart")));
			ModelPartnumberMaster.setTextColor(Color.parseColor("#f08716"));
		}
	}
}
else{
	// Also reached when offline or after a failed call; this list is then empty and no label
	// changes.
	for(int j = 0; j < masterDataCountListResult.size(); j++){
		if(masterDataCountListResult.get(j).equalsIgnoreCase("Model")){
			ModelMaster.setText("ModelMaster "+ modelcount+"/"+ String.valueOf(mastersWebcountListResult.get("Model")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("AllModels")){
			AllModel.setText("AllModel "+ allmodelcount+"/"+ String.valueOf(mastersWebcountListResult.get("AllModels")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("Retailer")){
			RetailerMaster.setText("RetailerMaster "+ retailercount+"/"+ String.valueOf(mastersWebcountListResult.get("Retailer")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("AllRetailer")){
			AllRetailerMaster.setText("AllRetailerMaster "+ allretailercount+"/"+ String.valueOf(mastersWebcountListResult.get("AllRetailer")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("RetailerBranch")){
			RetailerBranchMaster.setText("RetailerBranchMaster "+ retailerbranchcount+"/"+ String.valueOf(mastersWebcountListResult.get("RetailerBranch")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("AllBranch")){
			AllBranchMaster.setText("AllBranchMaster "+ allbranchcount+"/"+ String.valueOf(mastersWebcountListResult.get("AllBranch")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("Brand")){
			BrandsMaster.setText("BrandsMaster "+ brandcount+"/"+ String.valueOf(mastersWebcountListResult.get("Brand")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("AllBrands")){
			AllBrands.setText("AllBrandsMaster "+ allbrandcount+"/"+ String.valueOf(mastersWebcountListResult.get("AllBrands")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("Bu")){
			BuMaster.setText("BuMaster "+ bucount+"/"+ String.valueOf(mastersWebcountListResult.get("Bu")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("AllBu")){
			AllBu.setText("AllBu "+ allbucount+"/"+ String.valueOf(mastersWebcountListResult.get("AllBu")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("Os")){
			OsMaster.setText("OsMaster "+ oscount+"/"+ String.valueOf(mastersWebcountListResult.get("Os")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("Processor")){
			ProcessorMaster.setText("ProcessorMaster "+ processorcount+"/"+ String.valueOf(mastersWebcountListResult.get("Processor")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("Memory")){
			MemoryMaster.setText("MemoryMaster "+ memorycount+"/"+ String.valueOf(mastersWebcountListResult.get("Memory")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("Disk")){
			DiskSpaceMaster.setText("DiskSpaceMaster "+ diskcount+"/"+ String.valueOf(mastersWebcountListResult.get("Disk")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("Nationality")){
			NationalityMaster.setText("NationalityMaster "+ nationalitycount+"/"+ String.valueOf(mastersWebcountListResult.get("Nationality")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("MenuId")){
			MenuId.setText("MenuId "+ menuidcount+"/"+ String.valueOf(mastersWebcountListResult.get("MenuId")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("BrandBu")){
			BrandBU.setText("BrandBu "+ brandbucount+"/"+ String.valueOf(mastersWebcountListResult.get("BrandBu")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("ComBrand")){
			CompetitorBrandMaster.setText("CompetitorBrandMaster "+ combrandcount+"/"+ String.valueOf(mastersWebcountListResult.get("ComBrand")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("ComBu")){
			CompetitorBuMster.setText("CompetitorBuMaster "+ combucount+"/"+ String.valueOf(mastersWebcountListResult.get("ComBu")));
		}if(masterDataCountListResult.get(j).equalsIgnoreCase("ModelPart")){
			ModelPartnumberMaster.setText("ModelPartnumberMaster "+ modelpartcount+"/"+ String.valueOf(mastersWebcountListResult.get("ModelPart")));
		}
	}
}
	}
	}

}
