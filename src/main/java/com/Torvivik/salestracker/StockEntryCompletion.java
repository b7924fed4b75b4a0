/*
 * Shows one row per model from a local query, each with a quantity field, and in stock mode also a
 * part-number field, and prefills today's saved values from a local cache table. On save, it
 * validates the entries, rewrites that cache and either posts an XML payload to a web service or
 * queues it in an offline table. The "storefield" extra picks one of three modes (stock,
 * displayshare, instoreshare), and the mode sets the transaction type, the sync method and the
 * cache table. onCreate builds the rows through StockEntryScreen, and the save button runs
 * BackgroundProcess, which reads the view arrays in doInBackground and reports in onPostExecute
 * through shared fields such as errMsg, finalString and IsnetConnected. BackgroundProcessGetData
 * refills displayModel from the service and then rebuilds the table.
 */
package com.Torvivik.salestracker;

import adapter.StockEntryAdapater;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import mirivia.Appbase;
import mirivia.ExceptionHandler;
import mirivia.SessionManagement;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import offlineDB.ConnectDb;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StockEntryCompletion extends Appbase implements View.OnClickListener{
	ConnectDb dbObj;
	HashMap<String,String> userData;
	ListView modelListHolder;
	Context context;
	SessionManagement sessions;
	/**
	 * Parallel to modelValues: index i of each array is the row for model i; part-number fields
	 * are created only in stock mode, so in other modes these slots stay null.
	 */
	EditText[] modelpartnumber,modelqty;
	StockEntryAdapater adapter;
	Intent getValueFromRedirectedPage,redirect;
	/**
	 * firststring and laststring are the payload's root open and close tags, set per mode in
	 * getValues; finalString is the joined payload built in doInBackground.
	 */
	String dateValue,transactionType,syncMethodName,StoreFieldValue,brandId,buId,finalString,sql,finalSyncString,firststring,laststring;
	Button saveBtn,cancelBtn;
	ArrayList<HashMap<String, String>> modelValues;
	TextView[] modelName;
	AlertDialog.Builder alertDialog,alertDialogLogout;
	ArrayList<String> modelnameList,modelidList;
	WebserviceCalls webObj;
	ConnectionDetector checkConnect;
	boolean IsnetConnected;
	/**
	 * Pixel values derived from screen density in onCreate; modelWidth and screenWidth hold screen
	 * widths in pixels.
	 */
	int padding_1dp=0,modelWidth,screenWidth,padding_10dp=0;
	HashMap<String,String> instoreshareqty;
	TextView modelnametxt,partnumbertxt,qtynametxt;
	TableLayout modelSheet;
	TableRow tableRow[];
	String modelIdValue[],modelTxtValue[],qnty="";
	String stringDate;
	SimpleDateFormat sdf; 
	Date date;
	/**
	 * Either "no" or "yes"; "yes" turns on the part-number and quantity pairing checks in
	 * getValues.
	 */
	String brandValidation;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_entry_completion);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this, "StockEntryCompletion"));
		registerBaseActivityReceiver();
        // Allowing everything on the thread policy keeps StrictMode from penalizing disk or
        // network work done on the UI thread, such as the database queries in onCreate.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        context=this;
        dbObj=new ConnectDb(context);
     
    	checkConnect=new ConnectionDetector();
        sessions=new SessionManagement(getApplicationContext());
        //Get all the shared session data stored as user data from sessions
        userData = sessions.getUserData();
        webObj=new WebserviceCalls();
        getValueFromRedirectedPage=getIntent();
    	modelSheet=(TableLayout)findViewById(R.id.modelSheet);
    	partnumbertxt=(TextView)findViewById(R.id.partnumbernametxt);
    	qtynametxt=(TextView)findViewById(R.id.qtynametxt);
    	modelnametxt=(TextView)findViewById(R.id.modelnametxt);
        // StoreFieldValue must be present, because the mode checks below call equalsIgnoreCase on
        // it directly.
        sql=getValueFromRedirectedPage.getStringExtra("sql");
        dateValue=getValueFromRedirectedPage.getStringExtra("stockdate");
        StoreFieldValue=getValueFromRedirectedPage.getStringExtra("storefield");
        brandId=getValueFromRedirectedPage.getStringExtra("brand");
        buId=getValueFromRedirectedPage.getStringExtra("bu");
       
        modelValues= new ArrayList<HashMap<String, String>>();
        // Each map is read later by the keys "modelname" and "id"; the list size fixes the number
        // of table rows.
        modelValues=dbObj.GetModelName(sql);
        
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 1dp gives
        // 1.5+0.5=2.0, so 2px, and 10dp gives 15+0.5=15.5, so 15px.
        padding_1dp = (int) (1 * scale + 0.5f);
        padding_10dp=(int) (10 * scale + 0.5f);
        
        // The three mode blocks are separate ifs, but the mode names differ, so at most one runs.
        // A value matching none leaves the table empty and the view arrays unassigned.
        if (StoreFieldValue.equalsIgnoreCase("stock")){
        	transactionType="stock";
        	syncMethodName="SyncStockMultiple";
        	Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy");
            String upadted = formatter.format(date);
            // The cache rows carry the date they were saved in the same day-month-year pattern, so
            // a saved date that differs from today's clears the table, and older entries are never
            // prefilled.
            String savedDate=dbObj.GetIdValue("Select newdate from stockModel ");
            if (savedDate!=null){
            	if (!(upadted.equalsIgnoreCase(savedDate))){
	            	String sql="delete from stockModel";
	            	dbObj.sqlAffected(sql);
	            }
            }
            // Clearing first lets StockEntryScreen insert rows from index 0.
            modelSheet.removeAllViews();
        	StockEntryScreen(StoreFieldValue);
        }
        // Display share uses transaction type "D", and in-store share below uses "I"; both post to
        // the same sync method and are told apart by TranType in the payload.
        if (StoreFieldValue.equalsIgnoreCase("displayshare")){
        	transactionType="D";
        	syncMethodName="SyncInStoreShareMultiple";
        	Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy");
            String upadted = formatter.format(date);
            String savedDate=dbObj.GetIdValue("Select newdate from displayModel");
            if (savedDate!=null){
	            if (!(upadted.equalsIgnoreCase(savedDate))){
	            	String sql="delete from displayModel";
	            	dbObj.sqlAffected(sql);
	            }
            }
        	modelSheet.removeAllViews();
        	StockEntryScreen(StoreFieldValue);
        }
        if (StoreFieldValue.equalsIgnoreCase("instoreshare")){
        	transactionType="I";
        	syncMethodName="SyncInStoreShareMultiple";
        	instoreshareqty=new HashMap<String, String>();
        	Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy");
            String upadted = formatter.format(date);
            String savedDate=dbObj.GetIdValue("Select newdate from inStoreModel");
            if (savedDate!=null){
	            if (!(upadted.equalsIgnoreCase(savedDate))){
	            	String sql="delete from inStoreModel";
	            	dbObj.sqlAffected(sql);
	            }
            }
        	modelSheet.removeAllViews();
        	StockEntryScreen(StoreFieldValue);
        }
        
        
    	saveBtn=(Button)findViewById(R.id.btnimagesave);
    	cancelBtn=(Button)findViewById(R.id.btnimagecancel);
    	saveBtn.setOnClickListener(this);
    	cancelBtn.setOnClickListener(this);
    	
    	//get the total width of the screen. and assign 50% of that width to the save and cancel button
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int width = dm.widthPixels;
    	// Both buttons get half of the width less 5px: a 1080px screen gives 1075/2 = 537px each;
    	// modelWidth adds the 5 back to get the full width.
    	width=width-5;
    	saveBtn.getLayoutParams().width=(width)/2;
    	cancelBtn.getLayoutParams().width=(width)/2;
    	
    	brandValidation="no"; 
    	//Get the Screen width dyanmically for use in layout
    	Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth=size.x;
        modelWidth=width+5;
        
        //Alert Dialog
        alertDialog = new AlertDialog.Builder(StockEntryCompletion.this);
        alertDialog.setTitle("Information");
       
        //If sony, then we check for partnumber otherwise not.
        if (StoreFieldValue.equalsIgnoreCase("stock")){
	    	String brandName=dbObj.GetIdValue("select branddesc from brand where id="+userData.get("brandCode"));
	    		if (brandName!=null && brandName.equalsIgnoreCase("sony"))
	    			brandValidation="yes";
        }
        else{
        	// Non-stock rows have no part-number cell, so hiding the header keeps the header
        	// columns aligned with the rows.
        	partnumbertxt.setVisibility(View.GONE);
        }
           
        // A null listener makes OK just dismiss; the success path in onPostExecute replaces it
        // with a listener that opens the user menu.
        alertDialog.setPositiveButton("OK", null);
        
        date = new Date();
		// stringDate, in month/day/year form, is stored as the storeon value of a queued offline
		// record.
		sdf = new SimpleDateFormat("MM/dd/yyyy");
    	stringDate = sdf.format(date);
    	
    	getActionBar().hide();
	}
	

	@Override
	public void onClick(View reference) {
		// Save hands the mode to the background task; cancel opens the user menu without finishing
		// this screen.
		switch(reference.getId()){
		case R.id.btnimagesave:
			BackgroundProcess bg=new BackgroundProcess(StockEntryCompletion.this);
			bg.execute(StoreFieldValue);
			break;
		case R.id.btnimagecancel:
			redirect=new Intent(getApplicationContext(),Usermenu.class);
			startActivity(redirect);
			break;
		}
	}
	
	/**
	 * Builds one TableRow per model: the name, then the part number in stock mode, then the
	 * quantity, prefilling saved values when the stock date is today.
	 */
	private void StockEntryScreen(String fieldValue) {
		modelName = new TextView[modelValues.size()];
		modelpartnumber= new EditText[modelValues.size()];
		modelqty= new EditText[modelValues.size()];
		tableRow= new TableRow[modelValues.size()];
		for(int i = 0; i < modelValues.size(); i++)  {	
			// 10dp converted to pixels for the name cell's left inset.
			float leftPadding=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics());
			
			//Create Table row and add it to the View
			tableRow[i] = new TableRow(this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tableRow[i].setLayoutParams(lp);
			
			modelName[i] = new TextView(this);
			// Width 0 with weight 1 splits the row evenly, giving halves for two cells or thirds
			// for three in stock mode; the same params object is shared by every cell in the row.
			TableRow.LayoutParams tl=new TableRow.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1);
			tl.setMargins(1, 1, 1, 1);
			modelName[i].setLayoutParams(tl);
			modelName[i].setText(modelValues.get(i).get("modelname").toString());
    		modelName[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
    		modelName[i].setTextColor(Color.parseColor("#000000"));
    		modelName[i].setBackgroundColor(Color.parseColor("#ffffff"));
    		modelName[i].setGravity(Gravity.BOTTOM | Gravity.LEFT);
    		// The model id becomes the view id, and getValues reads it back through getId; the id
    		// must parse as an Integer or this line throws.
    		modelName[i].setId(Integer.valueOf(modelValues.get(i).get("id").toString()));
    		modelName[i].setPadding((int) leftPadding, padding_1dp, padding_1dp, padding_1dp);
    		
    		//Create and configure the Partnumber View if the field value is stock
    		if (fieldValue.equalsIgnoreCase("stock")){
	    		modelpartnumber[i] = new EditText(this);
	    		modelpartnumber[i].setLayoutParams(tl);
	    		modelpartnumber[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
	    		modelpartnumber[i].setTextColor(Color.parseColor("#000000"));
	    		modelpartnumber[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	    		modelpartnumber[i].setInputType(InputType.TYPE_CLASS_NUMBER);
	    		modelpartnumber[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
	    		modelpartnumber[i].setPadding(padding_1dp, padding_1dp, padding_1dp, padding_1dp);
	    		
	    		Date date = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("M-d-yyyy");
                // Prefill happens only when dateValue equals today's month-day-year string with a
                // trailing space appended, so the stockdate extra has to carry that space to
                // match.
                String upadted = formatter.format(date)+" ";
                if (upadted.equalsIgnoreCase(dateValue)){
	                // The saved part number is looked up by model id in the stock cache, which
	                // onCreate has already cleared if it was from another day.
	                final String partno=dbObj.GetIdValue("Select partno from stockModel where id="+modelValues.get(i).get("id"));
		    		if (partno!=null){
		    			modelpartnumber[i].setText(partno);
		    		}
                }
    		}
    		
    		//Create and configure the qty View
    		modelqty[i] = new EditText(this);
    		modelqty[i].setLayoutParams(tl);
    		modelqty[i].setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
    		modelqty[i].setTextColor(Color.parseColor("#000000"));
    		modelqty[i].setInputType(InputType.TYPE_CLASS_NUMBER);
    		modelqty[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    		modelqty[i].setBackgroundColor(Color.parseColor("#ffffff"));
    		modelqty[i].setPadding(padding_1dp, padding_1dp, padding_1dp, padding_1dp);
    		
    		
    		// Quantity prefill reads the current mode's cache table, again only when the stock
    		// date is today; qnty is overwritten on every row.
    		if (StoreFieldValue.equalsIgnoreCase("displayshare")){
    			Date date = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("M-d-yyyy");
                String upadted = formatter.format(date)+" ";
                if (upadted.equalsIgnoreCase(dateValue)){
                	qnty=dbObj.GetIdValue("Select quantity from displayModel where id="+modelValues.get(i).get("id"));
            		if (qnty!=null){
            			modelqty[i].setText(qnty);
            		}
                }
    		}
    		if (StoreFieldValue.equalsIgnoreCase("stock")){
    			Date date = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("M-d-yyyy");
                String upadted = formatter.format(date)+" ";
                if (upadted.equalsIgnoreCase(dateValue)){
	    			qnty=dbObj.GetIdValue("Select quantity from stockModel where id="+modelValues.get(i).get("id"));
	        		if (qnty!=null){
	        			modelqty[i].setText(qnty);
	        		}
                }                
    		}
    		if (StoreFieldValue.equalsIgnoreCase("instoreshare")){
    			Date date = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("M-d-yyyy");
                String upadted = formatter.format(date)+" ";
                if (upadted.equalsIgnoreCase(dateValue)){
    			qnty=dbObj.GetIdValue("Select quantity from inStoreModel where id="+modelValues.get(i).get("id"));
	    		if (qnty!=null){
	    			modelqty[i].setText(qnty);
                }
    		}
    	}
    		
    		// The order the views are added sets the column order, which matches the header texts:
    		// name, part number in stock mode, then quantity.
    		tableRow[i].addView(modelName[i]);
    		if (fieldValue.equalsIgnoreCase("stock"))
    			tableRow[i].addView(modelpartnumber[i]);
    		tableRow[i].addView(modelqty[i]);

    		modelSheet.addView(tableRow[i],i);
		}
	}
	

	@Override
	protected void onDestroy() {
		// The database is closed before the base receiver is unregistered.
		dbObj.close();
		unRegisterBaseActivityReceiver();
		super.onDestroy();
	}
	
	/**
	 * Runs the save: onPreExecute shows a progress dialog, doInBackground validates and builds the
	 * payload and may post it, and onPostExecute either queues the payload offline or reports the
	 * outcome.
	 */
	private class BackgroundProcess extends AsyncTask<String,Void,String> {
		String errMsg,resMsg;
		int sucessCount;
		ArrayList<String> syncList; 
		/**
		 * Retailer and branch codes are read from the session data once, when the task is created.
		 */
		String retailerId=userData.get("retailercode");
		String branchId=userData.get("retailerbranch");
		//ProgressDialog shown while the records are processed
		ProgressDialog progDailog;
		private final WeakReference<StockEntryCompletion> mainActivityWeakRef;

		public BackgroundProcess(StockEntryCompletion activity) {
			this.syncList = new ArrayList<String>();
			// An empty errMsg means validation passed; getValues sets it to a message on failure.
			this.errMsg="";
			// Weak reference to the activity so the task does not keep it alive
			mainActivityWeakRef = new WeakReference<StockEntryCompletion>(activity);
		}

		@Override
		protected String doInBackground(String... fieldValue) {
	        	//Check if Connection is available
	    	    IsnetConnected=checkConnect.isConnectingToInternet();
	    	    getValues(fieldValue[0]);	  	    			
	    	    // The payload is the root open tag, then one record per entered row, then the root
	    	    // close tag: two filled rows in stock mode give <StockData> with two
	    	    // <StockDetails> elements inside. When offline, sucessCount stays 0.
	    	    if (errMsg.length()==0){
					finalString=firststring;
					for (int i=0;i<syncList.size();i++){
						finalString+=syncList.get(i);
					}
					finalString+=laststring;
					// The records are sent here, off the UI thread; onPostExecute shows the outcome.
					if (IsnetConnected)
						sucessCount=sendRecord(finalString);
	    	    }
			
			// Always returns null; results are passed through fields instead.
			return null;
		}
		
		
	
		/**
		 * Clears the mode's cache table, then walks every row, caching and serializing each one
		 * that has a quantity, and counts the cases that decide the error message.
		 */
		private void getValues(String fieldValue){
			String vmodelpartnumberStr="",vmodelqtyStr = "",postStr = null;
			int vmodelId,mincount=0,partnumbervalidationcount=0,qtyvalidationcount=0;
			if (StoreFieldValue.equalsIgnoreCase("stock")){
			String sql="delete from stockModel";
        	dbObj.sqlAffected(sql);
			}
			else if ((StoreFieldValue.equalsIgnoreCase("displayshare"))){
				String sql="delete from displayModel";
				dbObj.sqlAffected(sql);
			}
			else if ((StoreFieldValue.equalsIgnoreCase("instoreshare"))){
				String sql="delete from inStoreModel";
				dbObj.sqlAffected(sql);
			}
			// The part-number array has the same length as modelValues in every mode, so this loop
			// covers all rows even where its slots are null.
			for(int i = 0; i < modelpartnumber.length; i++)  {
				if (fieldValue.equalsIgnoreCase("stock")){
					vmodelpartnumberStr=modelpartnumber[i].getText().toString();
				}
				vmodelqtyStr= modelqty[i].getText().toString();	
				vmodelId=modelName[i].getId();
				//Create string to post only if value is entered
				if ((!(vmodelqtyStr).equalsIgnoreCase("")) && (vmodelqtyStr.length()>0)){
					mincount+=1;
					// Counts stock rows that have a quantity but no part number. In other modes
					// the part-number string stays empty and this branch is skipped.
					if ((fieldValue.equalsIgnoreCase("stock"))&&(vmodelqtyStr.length()>0) && (vmodelpartnumberStr.length()==0))
						partnumbervalidationcount+=1;
					if (fieldValue.equalsIgnoreCase("stock")){
						firststring="<StockData>";
						laststring="</StockData>";
						
						Date date = new Date();
		                SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy");
		                String upadted = formatter.format(date);
		                
		                // The cache row is inserted only when sqlAffected returns 0 for this
		                // lookup. The stored date uses the day-month-year pattern that onCreate
		                // compares to expire the cache.
		                String sql="select quantity from stockModel where id ="+vmodelId+" and  partno ="+DatabaseUtils.sqlEscapeString(vmodelpartnumberStr);
						   int checkcount=dbObj.sqlAffected(sql);
						   if (checkcount==0){
							   sql="insert into stockModel values("+vmodelId+","+DatabaseUtils.sqlEscapeString(vmodelqtyStr)+","+DatabaseUtils.sqlEscapeString(vmodelpartnumberStr)+",'"+upadted+"')";
							dbObj.insertSql(sql);
						   }
						// A stock record carries the brand, business unit, model, retailer,
						// branch, part number, user and quantity, and uses dateValue for both
						// StockDate and Entddt; the values are joined into the XML as they are.
						postStr="<StockDetails><BrandCode>"+brandId+"</BrandCode>"+"<BUCode>"+buId+"</BUCode>"+"<ModelCode>"+vmodelId+"</ModelCode>"+"<RetailerCode>"+retailerId+"</RetailerCode>"+"<BranchCode>"+branchId+"</BranchCode>"+"<Partnumber>"+vmodelpartnumberStr+"</Partnumber>"+"<UserId>"+userData.get("id")+"</UserId>"+
								"<qty>"+vmodelqtyStr+"</qty>"+"<StockDate>"+dateValue+"</StockDate>"+"<Entddt>"+dateValue+"</Entddt></StockDetails>";
					}
					else if (fieldValue.equalsIgnoreCase("displayshare")){
						firststring="<InStoreDisplayShareData>";
						laststring="</InStoreDisplayShareData>";
						Date date = new Date();
		                SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy");
		                String upadted = formatter.format(date);
		                
		                String sql="select quantity from displayModel where id ="+vmodelId;
						   int checkcount=dbObj.sqlAffected(sql);
						   if (checkcount==0){
							   sql="insert into displayModel values("+vmodelId+","+DatabaseUtils.sqlEscapeString(vmodelqtyStr)+",'"+upadted+"')";
							dbObj.insertSql(sql);
						   }
						
						// Each share record holds exactly one model, so NoOfModels is always 1 and
						// several entered rows become several RecordDetails elements.
						postStr="<RecordDetails><CompCode>"+userData.get("company")+"</CompCode>"+"<Promoter>"+userData.get("id")+"</Promoter>"+"<Retailer>"+retailerId+"</Retailer>"+"<Branch>"+branchId+"</Branch>"+
					    		"<Date>"+dateValue+"</Date><TranType>"+transactionType+"</TranType><NoOfModels>1</NoOfModels><Models><Model><ModelCode>"+vmodelId+"</ModelCode><Qty>"+vmodelqtyStr+"</Qty></Model></Models></RecordDetails>";
					}
					else if (fieldValue.equalsIgnoreCase("instoreshare")){
						firststring="<InStoreDisplayShareData>";
						laststring="</InStoreDisplayShareData>";
						Date date = new Date();
		                SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy");
		                String upadted = formatter.format(date);
		                
		                String sql="select quantity from inStoreModel where id ="+vmodelId;
						   int checkcount=dbObj.sqlAffected(sql);
						   if (checkcount==0){
							   sql="insert into inStoreModel values("+vmodelId+","+DatabaseUtils.sqlEscapeString(vmodelqtyStr)+",'"+upadted+"')";
							dbObj.insertSql(sql);
						   }
			    		postStr="<RecordDetails><CompCode>"+userData.get("company")+"</CompCode>"+"<Promoter>"+userData.get("id")+"</Promoter>"+"<Retailer>"+retailerId+"</Retailer>"+"<Branch>"+branchId+"</Branch>"+
						    		"<Date>"+dateValue+"</Date><TranType>"+transactionType+"</TranType><NoOfModels>1</NoOfModels><Models><Model><ModelCode>"+vmodelId+"</ModelCode><Qty>"+vmodelqtyStr+"</Qty></Model></Models></RecordDetails>";
					}
					// Exactly one record is added for each entered row, in table order.
					syncList.add(postStr);
				}
				// Counts stock rows with a part number but no quantity; this check runs for every
				// row, entered or not.
				if (fieldValue.equalsIgnoreCase("stock")){
					if ((vmodelpartnumberStr.length()>0) && (vmodelqtyStr.length()==0))
						qtyvalidationcount+=1;
				}
			}
			//Create string to display if no value is entered
			String partnumbervalidationStr="Please enter partnumber for enterd models";
			String qtyvalidationStr="Please Enter Any One Model Values";
			
			// With brand validation on, a missing quantity overrides a missing part number because
			// it is checked second. For example, one row with only a part number and another with
			// only a quantity ends with the quantity message. Without it, the only error is that
			// no row was entered. The cache tables have already been rewritten by the time any
			// error is set.
			if (brandValidation.equalsIgnoreCase("yes")){
				if (partnumbervalidationcount>0){
					errMsg=partnumbervalidationStr;
				}
				if (qtyvalidationcount>0){
					errMsg="Please Enter Qty For Entered Partnumber";
				}
				else if ((mincount==0) && (qtyvalidationcount==0)){
					errMsg=qtyvalidationStr;
				}
			}
			else if (mincount==0){
				errMsg=qtyvalidationStr;
			}
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed only if it was created and the activity is still alive.
			if (progDailog != null && progDailog.isShowing() && !isFinishing())
				progDailog.dismiss();
			int localCount=0;
			String resultMsg;
			if (errMsg.length()==0){ 
				// When online, the post already happened in doInBackground and is only logged
				// here. When offline, the whole payload is queued in offlinestore with the user
				// id, the mode and stringDate.
				if (IsnetConnected){
					Log.e(Integer.toString(sucessCount), finalString+"we");
				}
				else{
					sql="insert into offlinestore(user_id,formval,fromval,storeon) values("+userData.get("id")+","+DatabaseUtils.sqlEscapeString(finalString)+","+DatabaseUtils.sqlEscapeString(StoreFieldValue)+",'"+stringDate+"')";
					dbObj.insertSql(sql) ;
					localCount+=1;
				}
				
				//Show Success Message
				resultMsg="";
				
				
				// The message follows the counts: a successful post gives the posted message and a
				// queued offline record gives the saved message. Online with sucessCount 0 leaves
				// the message empty, which becomes the error text.
				if (sucessCount > 0){
					resultMsg=" Record Posted Successfully";
				}
				if (localCount > 0){
					resultMsg=Integer.toString(localCount)+" Record Saved Successfully";
				}
				
				if (resultMsg.equalsIgnoreCase(""))
					resultMsg="Error Occured ! Please Try Again Later.";
				alertDialog.setMessage(resultMsg);
	        	// Only the success path replaces OK so that it opens the user menu; the error path
	        	// below keeps the builder's current button, which from onCreate only dismisses.
	        	alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            	
				public void onClick(DialogInterface dialog, int id) {
	            	   
	            	   redirect=new Intent(getApplicationContext(),Usermenu.class);
				   	   startActivity(redirect);
                   }
               });
				alertDialog.show();
						
			}// End Error Condition
			else
			{	//Show Error Message 
				alertDialog.setMessage(errMsg);
				alertDialog.show();
			}					
		}
		
        /**
         * Posts the payload to the mode's sync method and returns 1 when the response's Success
         * value is "y", ignoring case, or 0 otherwise.
         */
        private int sendRecord(String postStr) {
			String responseStr=null,resultStr = null;
			int returnCount=0;
			
			//call webservice
			responseStr=webObj.getResultWebservice(syncMethodName, postStr);
			try{
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(responseStr));
	   
				//parsing of Xml using DOM Parser
				DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	   
				Document doc = db.parse(is); 
				doc.getDocumentElement().normalize();
			
				NodeList nodeList = doc.getElementsByTagName("Result");
				// nodeList is not iterable, so we are using for loop
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);	   
					Element fstElmnt = (Element) node;
					NodeList successElmntLst = fstElmnt.getElementsByTagName("Success");
					Element successElmnt = (Element) successElmntLst.item(0);
					NodeList success = successElmnt.getChildNodes();
					resultStr=success.item(0).getNodeValue();
				}
			
				if (resultStr.equalsIgnoreCase("y"))
					returnCount=1;
				else{
					returnCount=0;
				}
				
			}
			catch (Exception e) {
			}
			return returnCount;
		}
		
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created only while the activity still exists and is not finishing; it
            // cannot be cancelled, so the user waits for the task to finish.
            if (mainActivityWeakRef.get() != null && !mainActivityWeakRef.get().isFinishing()) {
            // Confirm that the parent is valid and not destroyed
            progDailog = new ProgressDialog(mainActivityWeakRef.get());
            progDailog.setTitle("Information...");
            progDailog.setMessage("Please wait...");
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // The task publishes no progress, so this only passes through to the superclass.
            super.onProgressUpdate(values);
        }
		
		
	}

	/**
	 * Fetches display-share quantities for this user, date, brand and business unit from the
	 * GetDisplayShare service, rewrites displayModel with them, and then rebuilds the table so the
	 * prefill picks up the new values.
	 */
	private class BackgroundProcessGetData extends AsyncTask<String,Void,String> {
		String resultStr,param,responseStr,modelCodeVal,qtyVal,leaveName,totalLeave,taken;
		
		//ProgressDialog shown while the data is updated
		ProgressDialog progDailog;
		private final WeakReference<StockEntryCompletion> mainActivityWeakRef;

		public BackgroundProcessGetData(StockEntryCompletion activity) {
			// Weak reference to the activity so the task does not keep it alive
			mainActivityWeakRef = new WeakReference<StockEntryCompletion>(activity);
		}

		@Override
		protected String doInBackground(String... fieldValue) {
			 // The request carries the user id, the stock date, the brand and the business unit.
			 String postStr="<InputDetails><UserId>"+userData.get("id")+"</UserId>"+"<Date>"+dateValue+"</Date>"+"<BrandCode>"+brandId+"</BrandCode>"+"<BuCode>"+buId+"</BuCode>"+"</InputDetails>";
	        	//Check if Connection is available
	    	    IsnetConnected=checkConnect.isConnectingToInternet();
	    	    if (IsnetConnected){
					responseStr=webObj.getResultWebservice("GetDisplayShare", postStr);			
			        // A null or empty response skips parsing, and the table is still rebuilt in
			        // onPostExecute.
			        if (responseStr!=null&&(!responseStr.equalsIgnoreCase("")))
			        {
			        	//Parse The Response XML
			        	try{
			        		InputSource is = new InputSource();
			        		is.setCharacterStream(new StringReader(responseStr));
				   
			        		//parsing of Xml using DOM Parser
			        		DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				   
			        		Document doc = db.parse(is); 
			        		doc.getDocumentElement().normalize();
			        		NodeList nodeList = doc.getElementsByTagName("RecordDetails");
			        		for (int i = 0; i < nodeList.getLength(); i++) {
						    	Node node = nodeList.item(i);	   
						    	Element fstElmnt = (Element) node;
						    	NodeList successElmntLst = fstElmnt.getElementsByTagName("Success");
						    	Element successElmnt = (Element) successElmntLst.item(0);
						    	NodeList success = successElmnt.getChildNodes();
						    	String successVal=success.item(0).getNodeValue();
						    	// Each RecordDetails whose Success text is "y" clears
						    	// displayModel. The Model lookup below searches the whole document
						    	// rather than this record, so every successful record clears and
						    	// reloads all models.
						    	if (successVal.equalsIgnoreCase("y"))
						    	{
						    		String sql="delete from displayModel";
						    		dbObj.sqlAffected(sql);
						    		NodeList inneruserbrandcodeList = doc.getElementsByTagName("Model");
						    		for(int j = 0; j < inneruserbrandcodeList.getLength(); j++) {   		   
						    			Node innernode = inneruserbrandcodeList.item(j);
						    			Element innerfstElmnt = (Element) innernode;
						    			NodeList inneruserbcodeIdList = innerfstElmnt.getElementsByTagName("ModelCode");
						    			Element inneruserbcodeIdElement = (Element) inneruserbcodeIdList.item(0);
						    			NodeList inneruserbcodeId = inneruserbcodeIdElement.getChildNodes();
						    			modelCodeVal=inneruserbcodeId.item(0).getNodeValue();
						    			NodeList inneruserqtyList = innerfstElmnt.getElementsByTagName("Quantity");
						    			Element inneruserqtyElement = (Element) inneruserqtyList.item(0);
						    			NodeList inneruserqty = inneruserqtyElement.getChildNodes();
						    			qtyVal=inneruserqty.item(0).getNodeValue();
						    			int checkcount=0;
						    			// The model code is trimmed and parsed as a long; a
						    			// non-numeric code throws, and the catch below ends the
						    			// import.
						    			long modelCodeNum=Long.parseLong(modelCodeVal.trim());
						    			sql="select quantity from displayModel where id="+modelCodeNum;
						    			checkcount=dbObj.sqlAffected(sql);
						    			// The row is inserted only when sqlAffected returns 0 for
						    			// this model's lookup.
						    			if (checkcount==0){
							    			sql="insert into displayModel values("+modelCodeNum+","+DatabaseUtils.sqlEscapeString(qtyVal)+")";
							    			dbObj.insertSql(sql);
						    			}
						    		}
					        	}
						    }
			        		// A parse that succeeds returns here; a failure prints its message and
			        		// falls through to the final return.
			        		return null;
			        	}
			        	catch(Exception e)
			        	{
			        		System.out.println("XML Pasing Excpetion = " + e.getMessage());
			        	}
			        }
	    	    }
			
			return null;
		}
		
	
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progDailog != null && progDailog.isShowing() && !isFinishing())
				progDailog.dismiss();
			// The table is rebuilt whatever the outcome, so any rows saved above are shown once
			// the stock-date check in StockEntryScreen passes.
			modelSheet.removeAllViews();
        	StockEntryScreen(StoreFieldValue);
		}
		
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            // As in the save task, the dialog is shown only while the activity is alive, and it
            // cannot be cancelled.
            if (mainActivityWeakRef.get() != null && !mainActivityWeakRef.get().isFinishing()) {
            // Confirm that the parent is valid and not destroyed
            progDailog = new ProgressDialog(mainActivityWeakRef.get());
            progDailog.setTitle("Information...");
            progDailog.setMessage("Updating Data Please wait...");
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
            }
        }

        
		
	}
	
   
		
}
