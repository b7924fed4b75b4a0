/*
 * Shows how many sell-out, competitor sell-out, stock, in-store share and display share records
 * are waiting in the local database, and uploads them to a web service on request. The save button
 * adds up the five pending counts shown on screen. If any are pending, it starts a background task
 * that first checks the user's status and then posts each stored record in turn, deleting the
 * local row whenever the XML reply reports Success "y". Counters on the task and the shared
 * checkStatus field carry the results to onPostExecute, which either sends the user to the login
 * screen or refreshes the counts and reports the outcome. onCreate and the reset button fill the
 * same counts from the database.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import mirivia.Appbase;
import mirivia.Commonfn;
import mirivia.ExceptionHandler;
import mirivia.SessionManagement;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import offlineDB.ConnectDb;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Screen activity that relies on Appbase for registerBaseActivityReceiver,
 * unRegisterBaseActivityReceiver and closeAllActivities.
 */
public class UploadData extends Appbase implements View.OnClickListener{
final Context context = this;
	
	Intent redirect;
	Button saveBtn,cancelBtn,resetBtn;
	HashMap<String, String> userData;
	AlertDialog.Builder alertDialog,alertDialogLogout;
	SessionManagement sessions;
	ConnectDb dbObj;
	Commonfn commonFn;
	WebserviceCalls webObj;
	ConnectionDetector netConnect;
	
	/**
	 * Each "offline" view shows rows still stored locally for one record group, and each "online"
	 * view shows how many rows the last upload sent for that group.
	 */
	TextView offlineTxt,onlineTxt;
	private static TextView selloutOfflineTxt,selloutOnlineTxt;
	private static TextView  comOfflineTxt,comOnlineTxt;
	private static TextView stockOfflineTxt,stockOnlineTxt;
	private static TextView displayOfflineTxt,displayOnlineTxt;
	private static TextView instoreOfflineTxt,instoreOnlineTxt;
	
	TextView competitoroffline,competitoronline,stockoffline,stockonline;
	TextView displayoffline,displayonline,instoreoffline,instoreonline;
	
	
	boolean isInternetConnected;
	/**
	 * Starts at "1" and changes only when CheckUserStatus copies an Active value from the server.
	 * It is written on the background thread and read in onPostExecute, where "0" sends the user
	 * back to login.
	 */
	String checkStatus="1";
	int offlineCount,onlineCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_data);
		// Makes ExceptionHandler the default handler for uncaught exceptions on every thread,
		// tagged with this screen's name.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this,  "UploadData") );
		
		// Paired with unRegisterBaseActivityReceiver in onDestroy.
		registerBaseActivityReceiver();
		
		// Getting Buttons reference
		saveBtn 	= (Button) findViewById(R.id.btnimagesave);
		cancelBtn 	= (Button) findViewById(R.id.btnimagecancel);
		
		//Button to reset the values
		resetBtn 	= (Button) findViewById(R.id.resetUpload);
		
		offlineTxt 	= (TextView) findViewById(R.id.selloutoffline);
		onlineTxt  	= (TextView) findViewById(R.id.selloutonline);
		competitoroffline = (TextView) findViewById(R.id.competitoroffline);
		competitoronline = (TextView) findViewById(R.id.competitoronline);
		stockonline = (TextView) findViewById(R.id.stockonline);
		stockoffline = (TextView) findViewById(R.id.stockoffline);
		displayoffline = (TextView) findViewById(R.id.displayShareoffline);
		displayonline = (TextView) findViewById(R.id.displayshareonline);
		instoreoffline = (TextView) findViewById(R.id.inStoreoffline);
		instoreonline = (TextView) findViewById(R.id.instoreonline );
		
		// Setting to onClick			
		saveBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		
		//	Setting button width base on the width of the device
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		
		// Five pixels are removed before splitting the width three ways so the three buttons fit
		// on one row. For example, 720 px gives 715 / 3 = 238 px each with integer division.
		width=width - 5;
			
		saveBtn.getLayoutParams().width = width/3;
		cancelBtn.getLayoutParams().width = width/3;
		resetBtn.getLayoutParams().width = width/3;
		
		sessions = new SessionManagement(getApplicationContext());
		userData=sessions.getUserData();
		
		dbObj = new ConnectDb(getApplicationContext());
		commonFn = new Commonfn();
		webObj = new WebserviceCalls();
		netConnect = new ConnectionDetector();
		
		updateTxtValues();
		// Creating the instance of AlertDialog builder
		alertDialog = new AlertDialog.Builder(this);
			
		// Setting Dialog Title
		alertDialog.setTitle("Information");
		// A null listener means OK only dismisses the dialog. The same builder is reused, with its
		// message set before each show.
		alertDialog.setPositiveButton("OK", null);
			
		// Styling the ActionBar				
		ActionBar bar = getActionBar();
		bar.setIcon(R.drawable.applogo);
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#48A6CB")));
		bar.setDisplayShowTitleEnabled(false);
		
		// The YES and NO buttons for this builder are attached each time logout is chosen from the
		// menu.
		alertDialogLogout = new AlertDialog.Builder(this);
		// Setting Dialog Title
		alertDialogLogout.setTitle("Information");
		// Setting Dialog Message
		alertDialogLogout.setMessage("Would You like to exit");
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		unRegisterBaseActivityReceiver();
		// The database handle opened in onCreate is released here, together with the receiver
		// registered there.
		dbObj.close();
    }
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.upload_data, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnimagesave:
				// The text views hold numbers written by updateTxtValues or updateText, so they
				// are parsed back here. Example: sell-out 3, stock 0, competitor 2, in-store 0,
				// display 0 gives 5, which starts the upload. The online columns are not included.
				int localRecordCount = Integer.valueOf(offlineTxt.getText().toString());
				
				
				localRecordCount += Integer.valueOf(stockoffline.getText().toString());
				localRecordCount += Integer.valueOf(competitoroffline.getText().toString());
				localRecordCount += Integer.valueOf(instoreoffline.getText().toString());
				localRecordCount += Integer.valueOf(displayoffline.getText().toString());
				
				if(localRecordCount>0) {
					UploadLocalRecords uploads = new UploadLocalRecords(UploadData.this);
					// The method names map by position to params in doInBackground: index 0 is the
					// user check, 1 is sell-out, 2 is competitor sell-out and 3 is stock.
					uploads.execute("GetUserMaster","SyncProdDtlStr","SyncCompetitorSellout","SyncStockMultiple","SyncInStoreShareMultiple");
				} else {
					alertDialog.setMessage("Sorry!You Dont Have Local Record.");
					alertDialog.show();				
				}
				break;
				
			case R.id.btnimagecancel:
				finish();
				break;
				
			case R.id.resetUpload:
				// Re-reads the pending counts from the database and sets every online column back
				// to "0".
				updateTxtValues();
				break;

			default:
				break;
		}

	}
	
	private void updateTxtValues() {
		
		
		// The int from sqlAffected is shown as the number of matching rows. Sell-out, stock,
		// in-store and display rows share offlinestore and are told apart by fromval, while
		// competitor rows have their own table.
		String dumpCount = String.valueOf(dbObj.sqlAffected("select id from offlinestore where fromval='sellout'"));
		offlineTxt.setText(dumpCount);
		offlineTxt.setEnabled(false);
		// No upload has run since this refresh, so the online column starts at "0". The views are
		// disabled so they display values rather than accept input.
		onlineTxt.setText("0");
		onlineTxt.setEnabled(false);
		
		int dumpVal = dbObj.sqlAffected("select id from competitor_sellout");
		dumpCount = String.valueOf(dumpVal);
		competitoroffline.setText(dumpCount);
		competitoroffline.setEnabled(false);
		competitoronline.setText("0");
		competitoronline.setEnabled(false);
		
		int stockCount = dbObj.sqlAffected("select id from offlinestore where fromval='stock' ");
		
		stockoffline.setText(String.valueOf(stockCount));
		stockonline.setText("0");
		stockoffline.setEnabled(false);
		stockonline.setEnabled(false);
		
		stockCount = dbObj.sqlAffected("select id from offlinestore where fromval='instoreshare' ");
		instoreoffline.setText(String.valueOf(stockCount));
		instoreonline.setText("0");
		instoreoffline.setEnabled(false);
		instoreonline.setEnabled(false);
		
		stockCount = dbObj.sqlAffected("select id from offlinestore where fromval='displayshare'");
		displayoffline.setText(String.valueOf(stockCount));
		displayonline.setText("0");
		displayoffline.setEnabled(false);
		displayonline.setEnabled(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the items handled here; any other item is passed to the superclass.
		boolean returnVal=true;
		switch (item.getItemId()) {
		case R.id.homeId:
			redirect = new Intent(getApplicationContext(), Usermenu.class);
			startActivity(redirect);
			break;
		case R.id.helpmenuId:
			Toast.makeText(getApplicationContext(),"Sorry ! Soon you get update.",Toast.LENGTH_LONG).show();
			break;
		case R.id.logoutmenuId:
			
			// Setting Positive "Yes" Button
			alertDialogLogout.setPositiveButton("YES",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Clears the session and closes the open activities. It then marks every
					// usermapping row as logged out (the update has no where clause) before
					// opening the login screen.
					sessions.clearSession();
					closeAllActivities();
					
					String sql="update usermapping set loginStatus='no'";
					dbObj.sqlAffected(sql);
					
					redirect = new Intent(getApplicationContext(), Userlogin.class);
					startActivity(redirect);
				}
			});

			// Setting Negative "NO" Button
			alertDialogLogout.setNegativeButton("NO",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Choosing NO only closes the dialog, leaving the session as it was.
					dialog.cancel();
				}
			});

			// Showing Alert Message
			alertDialogLogout.show();
			break;
		default:
			returnVal = super.onOptionsItemSelected(item);
		}

		return returnVal;

	}
	
	
	/**
	 * Does the network and database work in doInBackground and touches the UI only in onPreExecute
	 * and onPostExecute. The counters are per instance, so each upload starts them from zero.
	 * Apart from the weak reference, it reads the outer activity's fields directly.
	 */
	private class UploadLocalRecords extends AsyncTask<String, Void, String> {

		ProgressDialog progDailog;
		String resultStr;
		/**
		 * The success counters (uploadcount for sell-out, uploadcountcompetitor, stockuploadcount,
		 * instoreuploadcount, displayuploadcount) fill the online columns in updateText. The error
		 * counters count replies whose Success is not "y".
		 */
		int totalerrorcount=0,offlinecount=0,uploadcount=0,uploadcountcompetitor=0,displayuploadcount=0,instoreuploadcount = 0,stockerrorcount = 0,stockuploadcount = 0;
		/**
		 * Keeps the task from holding the activity alive. Only onPreExecute reads it, to build the
		 * progress dialog.
		 */
		private final WeakReference<UploadData> mainActivityWeakRef;
		
		public UploadLocalRecords(UploadData activity) {
			mainActivityWeakRef = new WeakReference<UploadData>(activity);
		}
		@Override
		protected String doInBackground(String... params) {	
			// With no connection nothing is sent and the method returns null. onPostExecute then
			// finds records still pending and shows the connection message, unless checkStatus
			// already holds "0".
			isInternetConnected = netConnect.isConnectingToInternet();
			if(isInternetConnected) {
				// The user check runs first but does not stop the sends that follow. Its result is
				// acted on only in onPostExecute.
				CheckUserStatus(params[0]);
				// Each sender parses this session id with Integer.parseInt to filter rows to the
				// current user.
				SendSelloutStr(params[1],userData.get("id"));
				SendCompetitorSelloutStr(params[2],userData.get("id"));
				SendStockStr(params[3],userData.get("id"));
				SendShareStr(params[4],userData.get("id"));
				SendInstoreStr(params[4],userData.get("id"));
			}
			return null;
		}
		
		/**
		 * Posts the username as XML and scans each UserDetails element in the reply. Where
		 * UserStatus equals "yes" in any case, the element's Active text is copied into
		 * checkStatus. A null or empty reply, a parse error or a missing element leaves
		 * checkStatus at its previous value, because the empty catch swallows the exception.
		 */
		private void CheckUserStatus(String methodName) {
			String postStr="<UserDetails>"+
						   "<Username>"+userData.get("username")+"</Username>"+
					  	   "</UserDetails>"; 
	
			String responseStr=webObj.getResultWebservice(methodName, postStr);
			if(responseStr==null || responseStr.equalsIgnoreCase("")) {
				return;
			}
			
			try
			{
				// The reply arrives as a string, so it is wrapped in a StringReader for the DOM
				// parser.
				InputSource is = new InputSource();
			    is.setCharacterStream(new StringReader(responseStr));
			    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		        DocumentBuilder db = dbf.newDocumentBuilder();
		        Document doc = db.parse(is); 
		        doc.getDocumentElement().normalize();
		        NodeList nodeList = doc.getElementsByTagName("UserDetails");
		
		        for (int i = 0; i < nodeList.getLength(); i++) {
		        	Node node = nodeList.item(i);
		        	Element fstElmnt = (Element) node;		        		        
		        
		        	Element eElementStat = (Element) fstElmnt.getElementsByTagName("UserStatus").item(0);       
		        	NodeList userSatusList = eElementStat.getChildNodes();
		        	String userStatus=userSatusList.item(0).getNodeValue();
		        
		        	if(userStatus.equalsIgnoreCase("yes")) {
		        		Element eElmntActive = (Element) fstElmnt.getElementsByTagName("Active").item(0);      
		        		userSatusList = eElmntActive.getChildNodes();
		        		// With several UserDetails elements, the last one whose status is "yes"
		        		// decides the value.
		        		checkStatus=userSatusList.item(0).getNodeValue();        	
		        	}
		        }
		        
			} catch(Exception e) {}			
		}
		
		/**
		 * Reads the user's sell-out rows from offlinestore and posts each stored payload, one
		 * request per row. The row is deleted when the reply reports success. A null list returns
		 * before any request is made.
		 */
		private void SendSelloutStr(String webMethodName,String usrId) {
			
			String sendStr="",idVal;
			ArrayList<HashMap<String,String>> selloutList;
			selloutList = dbObj.GetSellout("select id,formval from offlinestore where user_id="+Integer.parseInt(usrId)+" and fromval='sellout'");
			
			if(selloutList==null)
				return;
			
			for (int loop=0;loop<selloutList.size();loop++)
			{
				idVal= selloutList.get(loop).get("id");
				// GetSellout maps each row's id to "id" and its payload to "selloutStr".
				sendStr=selloutList.get(loop).get("selloutStr");
				Log.e("send sellout",String.valueOf(sendStr));
				String responseStr=webObj.getResultWebservice(webMethodName,sendStr);
				Log.e("response sellout",String.valueOf(responseStr));
				// The try wraps one record at a time. A null, malformed or incomplete reply skips
				// only that record and leaves its row for the next upload.
				try
				{
					InputSource is = new InputSource();
				    is.setCharacterStream(new StringReader(responseStr));
				    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			        DocumentBuilder db = dbf.newDocumentBuilder();
			        Document doc = db.parse(is); 
			        doc.getDocumentElement().normalize();
			        NodeList nodeList = doc.getElementsByTagName("Result");
		        
			        // Every Result element in the reply is counted, so a reply with one Result
			        // gives the record exactly one upload or one error.
			        for (int i = 0; i < nodeList.getLength(); i++) {        		
			        	Node node = nodeList.item(i);
			        	Element fstElmnt = (Element) node;        			        		
			        	Element eElementSuccess = (Element) fstElmnt.getElementsByTagName("Success").item(0);        
		        	
			        	NodeList successNodes = eElementSuccess.getChildNodes();	            
			        	resultStr=successNodes.item(0).getNodeValue();
			        	
			        	// Example: a reply of Success "Y" matches "y" ignoring case, so
			        	// uploadcount rises and the row is deleted. A reply of "N" raises
			        	// totalerrorcount and keeps the row.
			        	if(resultStr.equalsIgnoreCase("y")) {
			        		uploadcount++;
			        		dbObj.sqlAffected("delete from offlinestore where id="+Integer.parseInt(idVal));
			        	} else {
			        		totalerrorcount++;
			        	}
			        }
			     
				} catch(Exception e) {
	    			
	    		}
				
			}		
		}
		
		/**
		 * Same flow as SendSelloutStr for rows with fromval 'stock', counting into
		 * stockuploadcount and stockerrorcount.
		 */
		private void SendStockStr(String webMethodName,String usrId) {
			
			String sendStr="",idVal;
			
			ArrayList<HashMap<String,String>> selloutList=dbObj.GetSellout("select id,formval from offlinestore where user_id="+Integer.parseInt(usrId)+" and fromval='stock'");
			for (int loop=0;loop<selloutList.size();loop++)
			{
				idVal= selloutList.get(loop).get("id");
				sendStr=selloutList.get(loop).get("selloutStr");
				String responseStr=webObj.getResultWebservice(webMethodName,sendStr);
				try
				{
					InputSource is = new InputSource();
				    is.setCharacterStream(new StringReader(responseStr));
				    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			        DocumentBuilder db = dbf.newDocumentBuilder();
			        Document doc = db.parse(is); 
			        doc.getDocumentElement().normalize();
			        NodeList nodeList = doc.getElementsByTagName("Result");
		        
			        for (int i = 0; i < nodeList.getLength(); i++) {        		
			        	Node node = nodeList.item(i);
			        	Element fstElmnt = (Element) node;        			        		
			        	Element eElementSuccess = (Element) fstElmnt.getElementsByTagName("Success").item(0);        
		        	
			        	NodeList successNodes = eElementSuccess.getChildNodes();	            
			        	resultStr=successNodes.item(0).getNodeValue();
			        	
			        	if(resultStr.equalsIgnoreCase("y")) {
			        		stockuploadcount++;
			        		dbObj.sqlAffected("delete from offlinestore where id="+Integer.parseInt(idVal));
			        	} else {
			        		stockerrorcount++;
			        	}
			        }
			     
				} catch(Exception e) {
	    			
	    		}
			}		
		}
		
		/**
		 * Same flow for rows with fromval 'instoreshare'. Successes go to instoreuploadcount and
		 * failures to stockerrorcount.
		 */
		private void SendInstoreStr(String webMethodName,String usrId) {
			
			String sendStr="",idVal;
			
			ArrayList<HashMap<String,String>> selloutList=dbObj.GetSellout("select id,formval from offlinestore where user_id="+Integer.parseInt(usrId)+" and fromval='instoreshare' ");
			for (int loop=0;loop<selloutList.size();loop++)
			{
				idVal= selloutList.get(loop).get("id");
				sendStr=selloutList.get(loop).get("selloutStr");
				String responseStr=webObj.getResultWebservice(webMethodName,sendStr);
				Log.e("response instore",String.valueOf(responseStr));
				try
				{
					InputSource is = new InputSource();
				    is.setCharacterStream(new StringReader(responseStr));
				    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			        DocumentBuilder db = dbf.newDocumentBuilder();
			        Document doc = db.parse(is); 
			        doc.getDocumentElement().normalize();
			        NodeList nodeList = doc.getElementsByTagName("Result");
		        
			        for (int i = 0; i < nodeList.getLength(); i++) {        		
			        	Node node = nodeList.item(i);
			        	Element fstElmnt = (Element) node;        			        		
			        	Element eElementSuccess = (Element) fstElmnt.getElementsByTagName("Success").item(0);        
		        	
			        	NodeList successNodes = eElementSuccess.getChildNodes();	            
			        	resultStr=successNodes.item(0).getNodeValue();
			        	
			        	if(resultStr.equalsIgnoreCase("y")) {
			        		instoreuploadcount++;
			        		dbObj.sqlAffected("delete from offlinestore where id="+Integer.parseInt(idVal));
			        	} else {
			        		stockerrorcount++;
			        	}
			        }
			     
				} catch(Exception e) {
	    			
	    		}
			}		
		}
		
		/**
		 * Same flow for rows with fromval 'displayshare'. Successes go to displayuploadcount and
		 * failures to stockerrorcount.
		 */
		private void SendShareStr(String webMethodName,String usrId) {
			
			String sendStr="",idVal;
			
			ArrayList<HashMap<String,String>> selloutList=dbObj.GetSellout("select id,formval from offlinestore where user_id="+Integer.parseInt(usrId)+" and fromval='displayshare' ");
			for (int loop=0;loop<selloutList.size();loop++)
			{
				idVal= selloutList.get(loop).get("id");
				sendStr=selloutList.get(loop).get("selloutStr");
				String responseStr=webObj.getResultWebservice(webMethodName,sendStr);
				Log.e("response display",String.valueOf(responseStr));
				try
				{
					InputSource is = new InputSource();
				    is.setCharacterStream(new StringReader(responseStr));
				    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			        DocumentBuilder db = dbf.newDocumentBuilder();
			        Document doc = db.parse(is); 
			        doc.getDocumentElement().normalize();
			        NodeList nodeList = doc.getElementsByTagName("Result");
		        
			        for (int i = 0; i < nodeList.getLength(); i++) {        		
			        	Node node = nodeList.item(i);
			        	Element fstElmnt = (Element) node;        			        		
			        	Element eElementSuccess = (Element) fstElmnt.getElementsByTagName("Success").item(0);        
		        	
			        	NodeList successNodes = eElementSuccess.getChildNodes();	            
			        	resultStr=successNodes.item(0).getNodeValue();
			        	
			        	if(resultStr.equalsIgnoreCase("y")) {
			        		displayuploadcount++;
			        		dbObj.sqlAffected("delete from offlinestore where id="+Integer.parseInt(idVal));
			        	} else {
			        		stockerrorcount++;
			        	}
			        }
			     
				} catch(Exception e) {
	    			
	    		}
			}		
		}
		
		/**
		 * Builds one selloutDetails XML document for each competitor_sellout row entered by this
		 * user. Retailer code, branch code and user id come from the session. The row is deleted
		 * from competitor_sellout when the reply reports success.
		 */
		private void SendCompetitorSelloutStr(String webMethodName,String usrId) {
			
			String postStr="",idVal;
			
			ArrayList<HashMap<String,String>> competitorList=dbObj.GetCompetitorStr("select * from competitor_sellout where entby="+Integer.parseInt(usrId));
			for (int loop=0;loop<competitorList.size();loop++)
			{
				idVal= competitorList.get(loop).get("id");
				
				// Only ModelName goes through TextUtils.htmlEncode, which escapes characters such
				// as & and <. The other fields are inserted exactly as stored.
				postStr="<selloutDetails>"+
		    			"<BrandCode>"+competitorList.get(loop).get("brandCode")+"</BrandCode>"+	
		    			"<BUCode>"+competitorList.get(loop).get("buCode")+"</BUCode>"+					    			
		    			"<ModelCode>"+competitorList.get(loop).get("modelCode")+"</ModelCode>"+				    			
		    			"<ModelName>"+TextUtils.htmlEncode(competitorList.get(loop).get("modelname"))+"</ModelName>"+				    			
		    			"<InvoiceDate>"+competitorList.get(loop).get("invoiceDate")+"</InvoiceDate>"+			
		    			"<qty>"+competitorList.get(loop).get("qty")+"</qty>"+					    			
		    			"<RetailerCode>"+userData.get("retailercode")+"</RetailerCode>"+
		    			"<BranchCode>"+userData.get("retailerbranch")+"</BranchCode>"+
		    			"<entdby>"+userData.get("id")+"</entdby>"+
		    			"<entddt>"+competitorList.get(loop).get("entddt")+"</entddt>"+
		    		"</selloutDetails>";
				
				String responseStr=webObj.getResultWebservice(webMethodName,postStr);
				try
				{
					InputSource is = new InputSource();
				    is.setCharacterStream(new StringReader(responseStr));
				    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			        DocumentBuilder db = dbf.newDocumentBuilder();
			        Document doc = db.parse(is); 
			        doc.getDocumentElement().normalize();
			        NodeList nodeList = doc.getElementsByTagName("Result");
		        
			        for (int i = 0; i < nodeList.getLength(); i++) {        		
			        	Node node = nodeList.item(i);
			        	Element fstElmnt = (Element) node;        			        		
			        	Element eElementSuccess = (Element) fstElmnt.getElementsByTagName("Success").item(0);        
		        	
			        	NodeList successNodes = eElementSuccess.getChildNodes();	            
			        	resultStr=successNodes.item(0).getNodeValue();
			        	
			        	if(resultStr.equalsIgnoreCase("y")) {
			        		uploadcountcompetitor++;
			        		// Competitor rows are removed from their own table, not from
			        		// offlinestore, matching the count updateText takes from
			        		// competitor_sellout.
			        		dbObj.sqlAffected("delete from competitor_sellout where id="+Integer.parseInt(idVal));
			        	} else {
			        		totalerrorcount++;
			        	}
			        }
			     
				} catch(Exception e) {
	    			
	    		}
			}		
		}

		@Override
	    protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// onPreExecute may not have created the dialog, so it is dismissed only if it exists,
			// is showing and the activity is not finishing.
			if (progDailog != null && progDailog.isShowing() && !isFinishing())
				progDailog.dismiss();
			
			// Only "0" redirects to login and skips the refresh. The default "1" and any other
			// value lead to the count refresh.
			if(checkStatus.equalsIgnoreCase("0")) {
				 redirect= new Intent(getApplicationContext(),Userlogin.class);
				 startActivity(redirect);
	    	} else {
	    			// updateText returns the rows still pending across all five groups. Example:
	    			// five pending, four accepted, leaves 1, so the connection message appears
	    			// even though most records were sent.
	    			int localCount=updateText();
	    			if(localCount==0) {
	    				// Setting Dialog Message
	    				alertDialog.setMessage("Records Uploaded Successfully");
	    				// Showing Alert Message
	    				alertDialog.show();
	    			} else {
	    				alertDialog.setMessage("Please check your internet connection");
	    				// Showing Alert Message
	    				alertDialog.show();
	    			}
				    
				}
	    	
	    }
		/**
		 * Re-counts every group from the database, writes each pending count to its offline view
		 * and the task's matching success counter to its online view, and returns the sum of the
		 * pending counts.
		 */
		private int updateText() {
			int returnCount=0;
			try {
				int checkCount = dbObj.sqlAffected("select id from offlinestore where fromval='sellout'");
				returnCount+=checkCount;
				String dumpCount = String.valueOf(checkCount);
				offlineTxt.setText(dumpCount);
				onlineTxt.setText(String.valueOf(uploadcount));
				int dumpVal = dbObj.sqlAffected("select id from competitor_sellout");
				returnCount+=dumpVal;
				dumpCount = String.valueOf(dumpVal);
				competitoroffline.setText(dumpCount);
				competitoronline.setText(String.valueOf(uploadcountcompetitor));
				int stockCount = dbObj.sqlAffected("select id from offlinestore where fromval='stock' ");
				returnCount+=stockCount;
				stockoffline.setText(String.valueOf(stockCount));
				stockonline.setText(String.valueOf(stockuploadcount));
				stockCount = dbObj.sqlAffected("select id from offlinestore where fromval='instoreshare' ");
				returnCount+=stockCount;
				instoreoffline.setText(String.valueOf(stockCount));
				instoreonline.setText(String.valueOf(instoreuploadcount));
				stockCount = dbObj.sqlAffected("select id from offlinestore where fromval='displayshare'");
				returnCount+=stockCount;
				displayoffline.setText(String.valueOf(stockCount));
				displayonline.setText(String.valueOf(displayuploadcount));
				
				
			} catch(Exception e) {}
			return returnCount;
		}

		@Override
	    protected void onProgressUpdate(Void... values) {
	      super.onProgressUpdate(values);
	    }

	    @Override
	    protected void onPreExecute() {
	      super.onPreExecute();
	      if(mainActivityWeakRef.get()!=null && !mainActivityWeakRef.get().isFinishing()){
	    	  progDailog = new ProgressDialog(mainActivityWeakRef.get());
	    	  progDailog.setTitle("Information...");
	    	  progDailog.setMessage("Record Sync Please wait...");
	    	  // Not cancelable, so the back key cannot dismiss it while records are being sent.
	    	  progDailog.setCancelable(false);
	    	  progDailog.setIndeterminate(false);
	    	  progDailog.show();
	      }
	        
	    }
    }
}
