/*
 * Splash screen that chooses the next screen from local database rows matched to the device IMEI,
 * then opens it after a fixed delay. It also starts ServiceClass and registers the base receiver
 * that closes all activities. If no usermapping row has this IMEI, the next screen is
 * GetstaredPage. If a row exists but none has loginStatus 'yes', it is Userlogin. Otherwise the
 * session is refreshed from the first logged-in row and Usermenu opens.
 */
package com.Torvivik.salestracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Menu;

import mirivia.Appbase;
import mirivia.ExceptionHandler;
import mirivia.SessionManagement;

import java.util.ArrayList;
import java.util.HashMap;

import offlineDB.ConnectDb;

public class SalestrackerFlashscreen extends Appbase {
	
	Intent redirect;
	String sql,userIMEI,redirectPath;
	int Checkcount;
	ConnectDb dbObj;
	SessionManagement sessions;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salestracker_flashscreen);
		
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this,"FlashScreen"));
		
		/* Register BroadCast Receiver to close all activities*/
	    registerBaseActivityReceiver();
	    startService(new Intent(this, ServiceClass.class));
	     
		// Get IMEI Number Details
    	TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
    	// The device id is the key used for every usermapping lookup below.
    	userIMEI=mngr.getDeviceId();
    	
    	dbObj = new ConnectDb(getApplicationContext());
    	sessions = new SessionManagement(getApplicationContext());
    	
    	// The IMEI is concatenated straight into the SQL text.
    	sql = "select id from usermapping where imeino='"+ userIMEI +"'";
    	try
    	{
    		// If the query throws, the connection is reopened and Checkcount stays 0, which sends
    		// the user to GetstaredPage.
    		Checkcount=dbObj.sqlAffected(sql);
    	}
    	catch(Exception e)
    	{
    		dbObj.close();
    		dbObj = new ConnectDb(getApplicationContext());
    	}
    	if(Checkcount>0)
    	{
	    	// The second query narrows the match to rows for this IMEI that are also marked logged
	    	// in.
	    	sql = "select id from usermapping where imeino='"+ userIMEI +"' and loginStatus='yes'";
	    	Checkcount=dbObj.sqlAffected(sql);
	    	if(Checkcount>0)
	    	{
	    		redirectPath = "usermenu"; 
	    	}
	    	else
	    	{
	    		redirectPath = "loginScreen"; 
	    	}
    	}
    	else
    	{
    		redirectPath = "userIMEI"; 
    	}
    	Handler handler = new Handler(); 
        // The decision is made at once, but the chosen screen starts 5000 ms later on this
        // activity's thread.
        handler.postDelayed(new Runnable() {  
          
             @Override  
             public void run() 
             {
            	 if(redirectPath.equalsIgnoreCase("userIMEI"))
            	 {
            		 redirect = new Intent(getApplicationContext(),GetstaredPage.class);
    				 startActivity(redirect);
            	 }
            	 
            	 // The comparisons ignore case, so "loginscreen" matches the value "loginScreen"
            	 // set above.
            	 if(redirectPath.equalsIgnoreCase("loginscreen"))
            	 {
	            	 redirect = new Intent(getApplicationContext(),Userlogin.class);
					 startActivity(redirect);
            	 }
            	 
            	 if(redirectPath.equalsIgnoreCase("usermenu"))
            	 {
            		 ArrayList<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();
            		 
            		 // This query has no IMEI filter, so it reads any logged-in row, and only the
            		 // first row in the list is used.
            		 sql = "select id,username,brandCode,buCode,retailerCode,retailerBranch,currencyVal,companyCode,menuControl from usermapping where loginStatus='yes'";
            		 userList = dbObj.GetUser(sql);
            		 
            		 // If no logged-in row comes back, the session is left as it was and Usermenu
            		 // still opens.
            		 if(userList.size()>0)
 		    		 {
 		    			 // A fixed "0" is passed as the seventh value. The rest are read by the
 		    			 // keys found in GetUser's result maps.
 		    			 sessions.updateUserData(userList.get(0).get("retailer"), userList.get(0).get("branchCode"), userList.get(0).get("brandCode"), userList.get(0).get("bucode"), userList.get(0).get("id"), userList.get(0).get("name"), "0", userList.get(0).get("currencyVal"),userList.get(0).get("companyCode"),userList.get(0).get("roleControl"));
 		    		 }
            		 
            		 redirect = new Intent(getApplicationContext(),Usermenu.class);
					 startActivity(redirect);
            	 }
     
             }  
        }, 5000); 
        
        
        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.salestracker_flashscreen, menu);
		return true;
	}
	
	@Override
	 protected void onDestroy() {
	  super.onDestroy();
	  
	  /* Clean up the receiver*/
	       unRegisterBaseActivityReceiver();
	}
	

}
