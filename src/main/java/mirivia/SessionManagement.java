package mirivia;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Wraps one private preferences file. Every write is committed synchronously before the method
 * returns.
 */
public class SessionManagement {
	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Sharedpref file name
	private static final String PREF_NAME = "iberissoftware";

	// All Shared Preferences Keys	
	public static final String KEY_IMEIStr = "imeival";
	/**
	 * Written by both updateConfig and updateUserData, so the later call wins.
	 */
	public static final String KEY_ISCONFIG = "config";
	
	// Retailer code (make variable public to access from outside)
	public static final String KEY_RETAILERCODE = "retailercode";
	
	//User Branch
	public static final String KEY_RETAILERBRANCHCODE = "retailerbranch";
	
	// brand Code
	public static final String KEY_BRANDCODE = "brandCode";

	// BU Code
	public static final String KEY_BUCODE = "buCode";
	

	// User name (make variable public to access from outside)
	public static final String KEY_USERNAME = "username";

	// Currency(make variable public to access from outside)
	public static final String KEY_CURRENCY = "currency"; 

	// role (make variable public to access from outside)
	public static final String KEY_ROLECODE = "role";
	
	// company (make variable public to access from outside)
	public static final String KEY_COMPANYCODE = "company";

	// User id (make variable public to access from outside)
	public static final String KEY_USERID = "id";

	// Constructor
	public SessionManagement(Context context){
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
	}

	/**
	 * Store IMEI in session
	 * */
	 public void updateIMEI(String imeiVal){
		 editor = pref.edit();
		 editor.putString(KEY_IMEIStr, imeiVal);
		 editor.commit();
	  }
	 
	 public void updateConfig(String isConfigVal){
		 editor = pref.edit();
		 editor.putString(KEY_ISCONFIG, isConfigVal);
		 editor.commit();
	  }
	 /**
	  * Store user data in session
	  * */
	 public void updateUserData(String paramretailercode,String paramretailerbranch,String parambrand,String parambu, String paramuserId,String paramuserName,String isConfig, String currency, String companyCode,String roleCode){
		editor = pref.edit();
		editor.putString(KEY_RETAILERCODE, paramretailercode);
		editor.putString(KEY_RETAILERBRANCHCODE, paramretailerbranch);
		editor.putString(KEY_BRANDCODE, parambrand);
		editor.putString(KEY_BUCODE, parambu);
		editor.putString(KEY_USERNAME, paramuserName);
		editor.putString(KEY_USERID, paramuserId);
		editor.putString(KEY_ISCONFIG, isConfig);
		editor.putString(KEY_CURRENCY, currency);
		editor.putString(KEY_COMPANYCODE, companyCode); 
		editor.putString(KEY_ROLECODE, roleCode); 
		editor.commit();
	}

	/**
	 * Get user data from session
	 * */
	 public HashMap<String, String> getUserData(){
		HashMap<String, String> user = new HashMap<String, String>();
		
		user.put(KEY_IMEIStr, pref.getString(KEY_IMEIStr, null));
		user.put(KEY_RETAILERCODE, pref.getString(KEY_RETAILERCODE, null));
		user.put(KEY_RETAILERBRANCHCODE, pref.getString(KEY_RETAILERBRANCHCODE, null));
		user.put(KEY_BRANDCODE, pref.getString(KEY_BRANDCODE, null));
		user.put(KEY_BUCODE, pref.getString(KEY_BUCODE, null));
		user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
		user.put(KEY_USERID, pref.getString(KEY_USERID, null));
		user.put(KEY_ISCONFIG, pref.getString(KEY_ISCONFIG, null));
		user.put(KEY_CURRENCY, pref.getString(KEY_CURRENCY, null));
		user.put(KEY_COMPANYCODE, pref.getString(KEY_COMPANYCODE, null));
		user.put(KEY_ROLECODE, pref.getString(KEY_ROLECODE, null));
		return user;
	}


	/**
	 * Clear session details
	 * */
	public void clearSession(){
		editor=pref.edit();
		editor.clear();
		editor.commit();
	}
}
