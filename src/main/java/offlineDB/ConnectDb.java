/*
 * Manages the app's local SQLite store. On first open it creates a fixed set of tables, and on any
 * version change it drops and recreates all of them, which discards every stored row. The public
 * helpers open a database handle, run either SQL text supplied by the caller or a fixed
 * parameterized insert, copy cursor columns by position into strings, lists or maps, and close the
 * handle again. Handle lifetime depends on reference counting: each get adds one reference and the
 * helper's close gives it back. Most errors are caught inside the helper and are logged or
 * dropped, so callers receive an empty or partial result, -1 or null rather than an exception.
 */
package offlineDB;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectDb extends SQLiteOpenHelper{

	/**
	 * The database file name and schema version are passed to SQLiteOpenHelper. Raising DBVERSION
	 * makes the next open run onUpgrade, which wipes every table, so data that is only held
	 * locally is lost on that upgrade.
	 */
	static String DBNAME = "salestrackerprofessional";
	static int DBVERSION = 19;
	/**
	 * The id here is a plain INTEGER PRIMARY KEY with no AUTOINCREMENT, so resetTable's
	 * sqlite_sequence step does nothing for this table.
	 */
	static String usermappingtable = "create table usermapping(id INTEGER PRIMARY KEY NOT NULL,username varchar(255),password varchar(255),imeino varchar(255),termsandconditions INTEGER,rememberme INTEGER,brandCode INTEGER,buCode INTEGER,retailerCode INTEGER,retailerBranch INTEGER,useroffline DATETIME,isconfig INTEGER,currencyVal varchar(225),menuControl varchar(255),loginStatus varchar(255),companyCode varchar(255))";
	/**
	 * This table and the other lookup tables below that have no primary key or unique column
	 * accept duplicates, so inserting the same id twice stores two rows.
	 */
	static String brandSql = "create table brand(id INTEGER,branddesc varchar(200),user_id INTEGER)";
	static String buSql = "create table businessunit(id INTEGER,brand_code INTEGER,budesc varchar(200),user_id INTEGER,is_config INTEGER)";
	static String modelSql = "create table model(id INTEGER,brand_code INTEGER,bu_code INTEGER,model_desc varchar(200),user_id INTEGER)";
	static String retailerSql = "create table retailer(id INTEGER,retailer_desc varchar(200),user_id INTEGER)";
	static String retailerBranchSql = "create table retailerbranch(id INTEGER,retailer_code INTEGER,branch varchar(200),user_id INTEGER)";
	static String cusNationalitySql = "create table nationality(id INTEGER,nationality_desc varchar(200))";
	/**
	 * Tables declared with AUTOINCREMENT keep their last issued id in sqlite_sequence, and
	 * resetTable with "yes" clears that entry so numbering starts again at 1.
	 */
	static String codeMasterSql = "create table codemaster(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,CodeFldName varchar(255),CodeFldId INTEGER,CodeFldDesc varchar(255))";
	static String productMasterSql = "create table productmaster(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,modelcode INTEGER,partnumber varchar(255),userId INTEGER)";
	static String customerMasterSql = "create table customermaster(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,name varchar(255),age varchar(255),gender varchar(255),nationality_desc varchar(255),email varchar(255),contactno varchar(255))";
	static String favouriteModelsSql = "create table favouritemodels(id INTEGER,modelname varchar(200),brand_code INTEGER,bu_code INTEGER,userid INTEGER)";
	static String masterdatacheck = "create table masterdatacheck(allModelsAvailable varchar(200))";
	static String competitorbrandSql = "create table competitor_brand(id INTEGER,branddesc varchar(200),user_id INTEGER)";
	static String competitorbuSql = "create table competitor_businessunit(id INTEGER,brand_code INTEGER,budesc varchar(200),user_id INTEGER)";
	static String stockSql = "create table stock(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,brandcode INTEGER,bucode INTEGER,modelcode INTEGER,retailercode INTEGER,branchcode INTEGER,partnumber varchar(255),stockdate varchar(255),qty INTEGER,user_id INTEGER,entby INTEGER,entddt varchar(255))";
	/**
	 * Column order matters to callers that read by position. For example, a select * on this table
	 * returns id first and status last.
	 */
	static String selloutSql = "create table sellout(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,serialno INTEGER,partno INTEGER,retailerpartno INTEGER," +
			"brandcode INTEGER,bucode INTEGER,modelcode INTEGER,invoiceno INTEGER,invoicedate varchar(255)," +
			"invoiceprice INTEGER,retailercode INTEGER,branchcode INTEGER,cust_name varchar(255)," +
			"cust_email varchar(255),cust_phone INTEGER,cust_age varchar(255),cust_gender varchar(255)," +
			"cust_nationality INTEGER,entby INTEGER,entddt varchar(255),mode INTEGER,wsid INTEGER,status varchar(255))";
	/**
	 * The column order here (id, brandcode, bucode, modelcode, modelName, invoicedate,
	 * retailercode, branchcode, qty, entby, entddt) matches the eleven positions that
	 * GetCompetitorStr reads, so a select * on this table fills every key it uses.
	 */
	static String competitorselloutSql = "create table competitor_sellout(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,brandcode INTEGER,bucode INTEGER,modelcode varchar(255),modelName varchar(255),invoicedate varchar(255),retailercode INTEGER,branchcode INTEGER,qty INTEGER,entby INTEGER,entddt varchar(255))";
	static String offlineSelloutSql = "create table offlinestore(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,user_id INTEGER,formval TEXT,fromval varchar(255),storeon varchar(255))";
	static String allRetailerSql = "create table allretailer(id INTEGER,retailer_desc varchar(255),user_id INTEGER)";
	static String allBranchSql = "create table allbranch(id INTEGER,retailer_code INTEGER,branch varchar(255),user_id INTEGER)";
	static String menuControlSql = "create table menuControl(id INTEGER,user_id INTEGER)";
	static String allBrandSql = "create table allBrands(id INTEGER,branddesc varchar(200),user_id INTEGER)";
	static String allBusinessunitSql = "create table allBusinessunit(id INTEGER,budesc varchar(200),user_id INTEGER)";
	static String brandMappingSql = "create table mappingBu(brand_code INTEGER,bu_code INTEGER,user_id INTEGER)";
	static String allmodelSql = "create table allmodels(id INTEGER,brand_code INTEGER,bu_code INTEGER,model_desc varchar(200),user_id INTEGER)";
	static String droptablesSql = "DROP TABLE IF EXISTS usermapping,brand,businessunit,model,favouritemodels,retailer,retailerbranch,nationality,codemaster,sellout,competitor_brand,competitor_businessunit,competitor_sellout,stock,productmaster,customermaster,offlinestore,allretailer,allbranch,menuControl,allBrands,allBusinessunit,mappingBu,allmodels,notifications,usershift,trackuser,punchInTable,offlinepartnumberdata,snap";

	/**
	 * These schema strings are instance fields rather than static ones, but onCreate and onUpgrade
	 * use them in the same way as the static strings.
	 */
	String notificationtable = "create table notifications(id INTEGER PRIMARY KEY NOT NULL,timeVal varchar(255),statusMessage varchar(255),statusDisplay varchar(255),dateOn varchar(255))";
	String shiftTiming = "create table usershift(id INTEGER PRIMARY KEY NOT NULL,username varchar(255),shiftstarttime varchar(255),shiftendtime varchar(255),dateOn varchar(255))";
	String userTracker = "create table trackuser(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,username varchar(255),notificationtime varchar(255),dateOn varchar(255))";
	String punchInStatusSql = "create table punchInTable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,user_id INTEGER,todayDateVal varchar(255),punchInStatus varchar(255),punchOutStatus varchar(255))";
	/**
	 * GetOfflineData reads column 0 as webservicestr, so a query on this table must select
	 * webservicestr first instead of relying on select *, which would return id first.
	 */
	String offlineStatus = "create table offlineStatus(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,webservicestr varchar TEXT,type INTEGER,date varchar(255))";
	/**
	 * Holds whole master-data payloads as text, written one row per call by StorePartnumber.
	 */
	String modelpartnumbertable = "create table offlinepartnumberdata(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,masterdata text)";
	/**
	 * Has no id column, so rows can only be told apart by their values.
	 */
	String snap = "create table snap( sPercentageCompleted varchar(255), sActualSales varchar(255), sTargetBasedOn varchar(255), sTarget varchar(255), sProjectedLanding varchar(255), sRemaining varchar(255), sTotalDays varchar(255), sTargetList text , sDayList text ,sLastUpdated varchar(255))";
	String displayModel = "create table displayModel(id INTEGER,quantity varchar(200),newdate varchar(200))";
	String inStoreModel = "create table inStoreModel(id INTEGER,quantity varchar(200),newdate varchar(200))";
	String stockModel = "create table stockModel(id INTEGER,quantity varchar(200),partno varchar(200),newdate varchar(200))";
	
	/**
	 * The factory is null, so cursors are the default ones.
	 */
	public ConnectDb(Context context) {
		super(context, DBNAME, null, DBVERSION);
	}

	// One reference per get, given back by the caller's close, so that a close on one thread
	// cannot shut the database another thread is using (Usermenu's LoadMasters and its screen).
	@Override
	public SQLiteDatabase getWritableDatabase() {
		// super returns the helper's single cached instance to every caller. After this extra
		// reference each handle must be closed exactly once: a missed close keeps the connection
		// open, and an extra close releases a reference another holder counts on.
		SQLiteDatabase db = super.getWritableDatabase();
		db.acquireReference();
		return db;
	}

	/**
	 * Mirrors getWritableDatabase so that handles from both getters can be closed the same way by
	 * the helpers below.
	 */
	@Override
	public SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = super.getReadableDatabase();
		db.acquireReference();
		return db;
	}

	/**
	 * Runs only when the database file does not exist yet, creating all 35 tables in one pass.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(usermappingtable);
		db.execSQL(brandSql);
		db.execSQL(buSql);
		db.execSQL(modelSql);
		db.execSQL(favouriteModelsSql);
		db.execSQL(retailerSql);
		db.execSQL(retailerBranchSql);
		db.execSQL(cusNationalitySql);
		db.execSQL(codeMasterSql);
		db.execSQL(selloutSql);
		db.execSQL(competitorbrandSql);
		db.execSQL(competitorbuSql);
		db.execSQL(competitorselloutSql);
		db.execSQL(stockSql);
		db.execSQL(productMasterSql);
		db.execSQL(customerMasterSql);
		db.execSQL(offlineSelloutSql);
		db.execSQL(offlineStatus);
		db.execSQL(allBranchSql);
		db.execSQL(allRetailerSql);
		db.execSQL(menuControlSql);
		db.execSQL(allBrandSql);
		db.execSQL(snap);
		db.execSQL(displayModel);
		db.execSQL(inStoreModel);
		db.execSQL(stockModel);
		db.execSQL(masterdatacheck);
		db.execSQL(allBusinessunitSql);
		db.execSQL(brandMappingSql);
		db.execSQL(allmodelSql);
		db.execSQL(notificationtable);
		db.execSQL(shiftTiming);
		db.execSQL(userTracker);
		db.execSQL(punchInStatusSql);
		db.execSQL(modelpartnumbertable);
		
	}

	/**
	 * Ignores oldVersion and newVersion and always rebuilds from scratch. The drop list names
	 * every table that the create list below makes; a create without a matching drop would fail
	 * with "table already exists" for any user who already has the database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS usermapping");
		db.execSQL("DROP TABLE IF EXISTS brand");
		db.execSQL("DROP TABLE IF EXISTS businessunit");
		db.execSQL("DROP TABLE IF EXISTS model");
		db.execSQL("DROP TABLE IF EXISTS favouritemodels");
		db.execSQL("DROP TABLE IF EXISTS retailer");
		db.execSQL("DROP TABLE IF EXISTS retailerbranch");
		db.execSQL("DROP TABLE IF EXISTS nationality");
		db.execSQL("DROP TABLE IF EXISTS codemaster");
		db.execSQL("DROP TABLE IF EXISTS sellout");
		db.execSQL("DROP TABLE IF EXISTS competitor_brand");
		db.execSQL("DROP TABLE IF EXISTS competitor_businessunit");
		db.execSQL("DROP TABLE IF EXISTS competitor_sellout");
		db.execSQL("DROP TABLE IF EXISTS stock");
		db.execSQL("DROP TABLE IF EXISTS productmaster");
		db.execSQL("DROP TABLE IF EXISTS customermaster");
		db.execSQL("DROP TABLE IF EXISTS offlinestore");
		db.execSQL("DROP TABLE IF EXISTS allretailer");
		db.execSQL("DROP TABLE IF EXISTS allbranch");
		db.execSQL("DROP TABLE IF EXISTS menuControl");
		db.execSQL("DROP TABLE IF EXISTS allBrands");
		db.execSQL("DROP TABLE IF EXISTS allBusinessunit");
		db.execSQL("DROP TABLE IF EXISTS mappingBu");
		db.execSQL("DROP TABLE IF EXISTS allmodels");
		db.execSQL("DROP TABLE IF EXISTS notifications");
		db.execSQL("DROP TABLE IF EXISTS usershift");
		db.execSQL("DROP TABLE IF EXISTS trackuser");
		db.execSQL("DROP TABLE IF EXISTS punchInTable");
		db.execSQL("DROP TABLE IF EXISTS offlineStatus");
		db.execSQL("DROP TABLE IF EXISTS offlinepartnumberdata");
		db.execSQL("DROP TABLE IF EXISTS snap");
		db.execSQL("DROP TABLE IF EXISTS displayModel");
		db.execSQL("DROP TABLE IF EXISTS inStoreModel");
		db.execSQL("DROP TABLE IF EXISTS stockModel");
		db.execSQL("DROP TABLE IF EXISTS masterdatacheck");
	
		// Recreates the same tables in the same order as onCreate, so a new install and an
		// upgraded install end up with the same schema.
		db.execSQL(usermappingtable);
		db.execSQL(brandSql);
		db.execSQL(buSql);
		db.execSQL(modelSql);
		db.execSQL(favouriteModelsSql);
		db.execSQL(retailerSql);
		db.execSQL(retailerBranchSql);
		db.execSQL(cusNationalitySql);
		db.execSQL(codeMasterSql);
		db.execSQL(selloutSql);
		db.execSQL(competitorbrandSql);
		db.execSQL(competitorbuSql);
		db.execSQL(competitorselloutSql);
		db.execSQL(stockSql);
		db.execSQL(productMasterSql);
		db.execSQL(customerMasterSql);
		db.execSQL(offlineSelloutSql);
		db.execSQL(offlineStatus);
		db.execSQL(allBranchSql);
		db.execSQL(allRetailerSql);
		db.execSQL(menuControlSql);
		db.execSQL(allBrandSql);
		db.execSQL(snap);
		db.execSQL(displayModel);
		db.execSQL(inStoreModel);
		db.execSQL(stockModel);
		db.execSQL(masterdatacheck);
		db.execSQL(allBusinessunitSql);
		db.execSQL(brandMappingSql);
		db.execSQL(allmodelSql);
		db.execSQL(notificationtable);
		db.execSQL(shiftTiming);
		db.execSQL(userTracker);
		db.execSQL(punchInStatusSql);
		db.execSQL(modelpartnumbertable);
		
	}
	/**
	 * Runs a query and returns the number of rows its cursor reports. For example, "select * from
	 * stock" with 3 matching rows gives 3, no rows gives 0, and a query that throws gives -1.
	 */
	public int sqlAffected(String vSql)
	{		
		int affectedCount=-1;
		SQLiteDatabase db = this.getReadableDatabase();	
		try
		{
			// The cursor's row count is the only value used, so the query should be a SELECT; the
			// statement is passed as raw text with no bound arguments.
			Cursor cursorVar = db.rawQuery(vSql, null);
			affectedCount = cursorVar.getCount();	
			cursorVar.close();
		}
		catch(Exception e)
		{
			Log.e("sqlAffected", "Sql Error --> "+e.getMessage()+"query"+vSql);
		}
		// Gives back the reference taken by getReadableDatabase; this close is also reached after
		// a caught error.
		db.close();
		return affectedCount;
	}
	/**
	 * Executes one caller-built statement inside its own transaction and logs the SQL text.
	 */
	public void insertSql(String vSql)
	{	
		SQLiteDatabase db = this.getReadableDatabase();
		try
		{
			db.beginTransaction();
			db.execSQL(vSql);
			Log.e("insert","sql "+vSql);
			// If execSQL throws, this line is skipped and the endTransaction in the catch rolls
			// the statement back.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch (SQLException e)
		{
			Log.e("sqlCount", "Sql Error"+e.getMessage());			 
			db.endTransaction();
		}
		db.close();
	}
	
	/**
	 * Empties a table, and when autoIncrementSet equals "yes" in any letter case, also resets its
	 * AUTOINCREMENT counter. The flag must not be null, because equalsIgnoreCase is called on it.
	 */
	public void resetTable(String autoIncrementSet,String tableName)
	{
		String resetIdSql = "delete from sqlite_sequence where name=?";
		// tableName is spliced into this SQL text, so it must be a bare table name; only the
		// sqlite_sequence delete binds it as a parameter.
		String resetValues = "delete from "+tableName;
		SQLiteDatabase db = this.getReadableDatabase();			
		try
		{
			 db.beginTransaction();
			// Example: resetTable("YES", "stock") deletes every stock row and its sqlite_sequence
			// entry, so the next insert gets id 1. With "no", the next id continues from the old
			// highest value.
			if(autoIncrementSet.equalsIgnoreCase("yes"))
			{
				 db.execSQL(resetValues);
				 db.execSQL(resetIdSql, new Object[] { tableName });
			}else
			{
				db.execSQL(resetValues);
			}
			// Both deletes commit together or not at all, so a failed counter reset does not leave
			// the rows deleted.
			db.setTransactionSuccessful();
			
			db.endTransaction();
			
		}
		catch (SQLException e)
		{
			db.endTransaction();
		}  
		db.close();

	}
	/**
	 * Returns one single-entry map per row, keyed by nodeVal and holding column 0. For example,
	 * nodeVal "brand" with rows A and B gives [{brand=A}, {brand=B}]; no rows or an error gives an
	 * empty list.
	 */
	public ArrayList<HashMap<String, String>> GetBrands(String vSql,String nodeVal)
	{
		ArrayList<HashMap<String, String>> commonList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);		
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put(nodeVal, cursor.getString(0));				
						commonList.add(map);		
				  
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("erroget", "Error in" + e.getMessage());		
		}
		return commonList;
	}
	
	
	/**
	 * Returns column 0 of the last row, because each pass of the loop overwrites returnIdval. For
	 * example, rows 5, 7, 9 give "9". It returns null when there are no rows or a SQLException is
	 * caught.
	 */
	public String GetIdValue(String vSql)
	{
		String returnIdval=null;
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);	
			if (cursor.moveToFirst()) 
			{
				do {
				
					returnIdval=cursor.getString(0);		
				  
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(SQLException e)
		{
			
		}
		return returnIdval;
	}
	
	/**
	 * Runs in two steps: vSql must return model codes in column 0, and those codes then limit a
	 * join of productmaster with model for the given user to favourite models. The result is
	 * sorted by model_desc and capped at 200 rows.
	 */
	public ArrayList<HashMap<String, String>> GetPartno(String vSql,String userId)
	{
		ArrayList<HashMap<String, String>> commonList=new ArrayList<HashMap<String, String>>();
		String ModelCodeList,sql="";
		ModelCodeList="";
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);
			if (cursor.moveToFirst()) 
			{
				do {
					// Builds a comma-separated list. For example, codes 12 and 15 give "12,15,"
					// before the trailing comma is cut below.
					ModelCodeList = ModelCodeList.trim();
					ModelCodeList =ModelCodeList+cursor.getString(0)+",";				
				  
				} while (cursor.moveToNext());
				}
			cursor.close();			
		    // With no rows from vSql the list is empty, substring(0, -1) throws, and the outer
		    // catch returns an empty list.
		    ModelCodeList = ModelCodeList.substring(0, ModelCodeList.length()-1);
			// The codes are pasted into the IN clause as text, so each one must be a valid SQL
			// literal. userId must parse as an int, or a NumberFormatException is caught and the
			// list comes back empty.
			sql = 	"select distinct a.modelCode as modelcode,a.partnumber as partnumber,b.model_desc as model_desc,a.id from productmaster as a,model as b where a.userId=b.user_id and a.modelcode=b.id  "+
		    		" and a.modelCode in ("+ModelCodeList+") and a.userId="+Integer.parseInt(userId)+
		    		" and a.modelcode in (select distinct id from favouritemodels)" +
		    		"order by b.model_desc limit 0,200 ";	
		    Log.e("partsql",sql+"");
			// The cursor variable is reused; the first cursor was already closed above, so only
			// this one is still open.
			cursor = database.rawQuery(sql, null);	
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put("modelCode", cursor.getString(0));
					map.put("partnumber", cursor.getString(1));
					map.put("modelDesc", cursor.getString(2));
					// partnoid is productmaster.id, which is the fourth selected column.
					map.put("partnoid", cursor.getString(3));					
						commonList.add(map);		
				  
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("erroget", "Error in" + e.getMessage());		
		}
		return commonList;
	}
		
	/**
	 * Maps a caller-supplied query into the same four keys as GetPartno, so that query must return
	 * modelcode, partnumber, model_desc and id in that order.
	 */
	public ArrayList<HashMap<String, String>> GetPartnoSearch(String vSql)
	{
		ArrayList<HashMap<String, String>> commonList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
		
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);	
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put("modelCode", cursor.getString(0));
					map.put("partnumber", cursor.getString(1));
					map.put("modelDesc", cursor.getString(2));
					map.put("partnoid", cursor.getString(3));					
						commonList.add(map);		
				  
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("erroget", "Error in" + e.getMessage());		
		}
		return commonList;
	}
	
	/**
	 * Reads six columns by position. The query must return name, age, gender, nationality_desc,
	 * email and contactno in that order, which is customermaster's order without its id.
	 */
	public ArrayList<HashMap<String, String>> GetCustomerMaster(String vSql)
	{
		ArrayList<HashMap<String, String>> customerList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put("name", cursor.getString(0));
					map.put("age", cursor.getString(1));
					map.put("gender", cursor.getString(2));
					map.put("nationality_desc", cursor.getString(3));						
					map.put("email", cursor.getString(4));
					map.put("contactno", cursor.getString(5));
						
					customerList.add(map);		
				  
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("erroget", "Error in" + e.getMessage());		
		}
		return customerList;
	}
	
	
	/**
	 * Reads eleven columns by position in the layout of competitor_sellout. A query with fewer
	 * columns throws on getString, and the catch returns only the rows collected before that.
	 */
	public ArrayList<HashMap<String, String>> GetCompetitorStr(String vSql)
	{
		ArrayList<HashMap<String, String>> competitorList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);	
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put("id", cursor.getString(0));	
					map.put("brandCode", cursor.getString(1));
					map.put("buCode", cursor.getString(2));
					map.put("modelCode", cursor.getString(3));
					map.put("modelname", cursor.getString(4));
					map.put("invoiceDate", cursor.getString(5));
					map.put("retailerCode", cursor.getString(6));
					map.put("branchCode", cursor.getString(7));
					map.put("qty", cursor.getString(8));
					map.put("entby", cursor.getString(9));
					map.put("entddt", cursor.getString(10));
					competitorList.add(map);		
				  
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("errocompetitorsellout", "Error in" + e.getMessage());		
		}
		return competitorList;
	}
	
	/**
	 * Exposes column 0 as id and column 1 as selloutStr; the caller's select list decides what
	 * those two columns are.
	 */
	public ArrayList<HashMap<String, String>> GetSellout(String vSql)
	{
		ArrayList<HashMap<String, String>> selloutList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);			
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put("id", cursor.getString(0));
					map.put("selloutStr", cursor.getString(1));			
					selloutList.add(map);					  
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("erroget", "Error in" + e.getMessage());		
		}
		return selloutList;
	}
	
	/**
	 * Reads nine columns by position into fixed keys. A query that returns fewer than nine columns
	 * fails on the first row and yields an empty list.
	 */
	public ArrayList<HashMap<String, String>> GetUser(String vSql)
	{
		ArrayList<HashMap<String, String>> userList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);			
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put("id", cursor.getString(0));
					map.put("name", cursor.getString(1));
					map.put("brandCode", cursor.getString(2));	
					map.put("bucode", cursor.getString(3));	
					map.put("retailer", cursor.getString(4));	
					map.put("branchCode", cursor.getString(5));
					map.put("currencyVal", cursor.getString(6));
					map.put("companyCode", cursor.getString(7));
					map.put("roleControl", cursor.getString(8));
					userList.add(map);					  
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("erroget", "Error in" + e.getMessage());		
		}
		return userList;
	}
	
	/**
	 * Keeps only the first two columns, as id and name.
	 */
	public ArrayList<HashMap<String, String>> GetCompetitorBrands(String vSql)
	{
		ArrayList<HashMap<String, String>> competitorBrandList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);			
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put("id", cursor.getString(0));
					map.put("name", cursor.getString(1));
														
					competitorBrandList.add(map);					  
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("errogetcompetitorBrands", "Error in" + e.getMessage());		
		}
		return competitorBrandList;
	}
	
	

	/**
	 * Returns column 0 of each row as a plain string. Errors are swallowed, so a failing query
	 * gives an empty list without any log line.
	 */
	public ArrayList<String> GetMenuControl(String vSql)
	{
		ArrayList<String> userVal=new ArrayList<String>();
		try
		{			
			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);			
			if (cursor.moveToFirst()) 
			{
				do {
					userVal.add(cursor.getString(0));					 				  
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.close();
		}
		catch(Exception e){
			
		}
		return userVal;
	}
	
	/**
	 * Maps columns 0 and 1 to starttime and endtime, one map per row.
	 */
	public ArrayList<HashMap<String, String>> GetUserTime(String vSql)
	{
		ArrayList<HashMap<String, String>> userList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);			
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put("starttime", cursor.getString(0));
					map.put("endtime", cursor.getString(1));
					
					userList.add(map);					  
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("erroget", "Error in" + e.getMessage());		
		}
		return userList;
	}
	
	
	/**
	 * The four keys line up with the first four columns of the notifications table (id, timeVal,
	 * statusMessage, statusDisplay), so a select * fills them and ignores dateOn.
	 */
	public ArrayList<HashMap<String, String>> GetUserNotification(String vSql)
	{
		ArrayList<HashMap<String, String>> userList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);			
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put("id", cursor.getString(0));
					map.put("timeValue", cursor.getString(1));
					map.put("message", cursor.getString(2));
					map.put("status", cursor.getString(3));
					userList.add(map);					  
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("erroget", "Error in" + e.getMessage());		
		}
		return userList;
	}
	
	/**
	 * Returns id and timeVal pairs from columns 0 and 1.
	 */
	public ArrayList<HashMap<String, String>> GetUserTrack(String vSql)
	{
		ArrayList<HashMap<String, String>> userList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);			
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put("id", cursor.getString(0));
					map.put("timeVal", cursor.getString(1));
					
					userList.add(map);					  
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("erroget", "Error in" + e.getMessage());		
		}
		return userList;
	}
	
	/**
	 * Same shape as GetUserTrack, but column 1 is stored under localVal.
	 */
	public ArrayList<HashMap<String, String>> GetUserTrackData(String vSql)
	{
		ArrayList<HashMap<String, String>> userList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);			
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put("id", cursor.getString(0));
					map.put("localVal", cursor.getString(1));
					
					userList.add(map);					  
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("erroget", "Error in" + e.getMessage());		
		}
		return userList;
	}
	
	/**
	 * Builds an id-to-description map from columns 0 and 1.
	 */
	public HashMap<Integer, String> GetModelsAll(String vSql)
	{
		HashMap<Integer, String> listModels=new HashMap<Integer, String>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);			
			if (cursor.moveToFirst()) 
			{
				do {
					
					// Rows with a null in either column are skipped. A later row with the same id
					// replaces the earlier one; for example, (3, A) then (3, B) leaves {3=B}.
					if(cursor.getString(0) == null || cursor.getString(1) == null)
					{
						
					}else{
					// A non-numeric id throws NumberFormatException, which ends the loop; the
					// catch returns the map built up to that row.
					listModels.put(Integer.valueOf(cursor.getString(0)),cursor.getString(1));
					}
			
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("erroget", "Error in" + e.getMessage());		
		}
		return listModels;
	}
	
	/**
	 * Inserts one nationality row through a compiled statement with bound values, so the name
	 * needs no quoting.
	 */
	public void StoreNationality(String nationalityCode,String nationalityName)
	{	
		String sql;
		SQLiteDatabase db = this.getReadableDatabase();
	    sql = "insert into nationality(id,nationality_desc) values(?,?)";
	    try
	    {
	    db.beginTransaction();
	    SQLiteStatement stmt = db.compileStatement(sql);
	    stmt.clearBindings();
	    // nationalityCode must parse as an int. A bad code throws before execute, so nothing is
	    // inserted, and the exception is dropped without logging.
	    stmt.bindLong(1, Integer.parseInt(nationalityCode));
	    stmt.bindString(2, nationalityName);
	    stmt.execute();
	    stmt.close();
	    db.setTransactionSuccessful();
	    db.endTransaction();
	    db.close();
	    }catch (Exception e)
		{
	    	// Only reads the message and discards it, so the caller cannot tell that the insert
	    	// failed.
	    	e.getMessage();
		}
	}
	
	
	/**
	 * Adds one productmaster row. Its id comes from AUTOINCREMENT, and both modelCode and userId
	 * must parse as ints.
	 */
	public void StorePartnumberData(String modelCode,String partnumber,String userId)
	{	
		String sql;
		SQLiteDatabase db = this.getReadableDatabase();
	    sql = "insert into productmaster(modelcode,partnumber,userId) values(?,?,?)";
	    try
	    {
	    db.beginTransaction();
	    SQLiteStatement stmt = db.compileStatement(sql);
	    stmt.clearBindings();
	    stmt.bindLong(1, Integer.parseInt(modelCode));
	    stmt.bindString(2, partnumber);
	    stmt.bindLong(3, Integer.parseInt(userId));
	    stmt.execute();
	    stmt.close();
	    db.setTransactionSuccessful();
	    db.endTransaction();
	    db.close();
	    }catch (Exception e)
		{
	    	e.getMessage();
		}
	}
	
	/**
	 * Inserts one model row into the table named by tableName, which is spliced into the SQL. Both
	 * model and allmodels have the five listed columns, and the named column list keeps the bind
	 * order independent of the table's column order.
	 */
	public void StoreModelData(String tableName,String id,String modelDesc,String brandCode,String buCode,String userId)
	{	
		String sql;
		SQLiteDatabase db = this.getReadableDatabase();
	    sql = "insert into "+tableName+"(id,model_desc,brand_code,bu_code,user_id) values(?,?,?,?,?)";
	    try
	    {
	    db.beginTransaction();
	    SQLiteStatement stmt = db.compileStatement(sql);
	    stmt.clearBindings();
	    // Each numeric argument goes through Integer.parseInt, so values outside the int range or
	    // non-numeric values throw before execute and the row is skipped.
	    stmt.bindLong(1, Integer.parseInt(id));
	    stmt.bindString(2, modelDesc);
	    stmt.bindLong(3, Integer.parseInt(brandCode));
	    stmt.bindLong(4, Integer.parseInt(buCode));
	    stmt.bindLong(5, Integer.parseInt(userId));
	    stmt.execute();
	    stmt.close();
	    db.setTransactionSuccessful();
	    db.endTransaction();
	    db.close();
	    }catch (Exception e)
		{
	    	e.getMessage();
		}
	}
	/**
	 * Stores a raw payload string as one new row in offlinepartnumberdata. A null inputVal makes
	 * bindString throw, and that exception is swallowed like any other.
	 */
	public void StorePartnumber(String inputVal)
	{	
		String sql;
		SQLiteDatabase db = this.getReadableDatabase();
	    sql = "insert into offlinepartnumberdata(masterdata) values(?)";
	    try
	    {
	    db.beginTransaction();
	    SQLiteStatement stmt = db.compileStatement(sql);
	    stmt.clearBindings();
	    stmt.bindString(1, inputVal);
	 
	    stmt.execute();
	    stmt.close();
	    db.setTransactionSuccessful();
	    db.endTransaction();
	    db.close();
	    }catch (Exception e)
		{
	    	e.getMessage();
		}
	}
	
	/**
	 * Builds a string-to-string map from columns 0 and 1, skipping rows with a null. A repeated
	 * key keeps the value from its last row.
	 */
	public HashMap<String, String> GetmodelnobasedName(String sql)
	{
		HashMap<String, String> modelnamemap=new HashMap<String, String>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(sql, null);			
			if (cursor.moveToFirst()) 
			{
				do {
				
					if(cursor.getString(0) == null || cursor.getString(1) == null)
					{
						
					}else{
						modelnamemap.put(cursor.getString(0), cursor.getString(1));
					}
					
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			Log.d("erroget", "Error in" + e.getMessage());		
		}
		return modelnamemap;
	}
	
	/**
	 * Returns id and modelname pairs. Any exception is swallowed without logging, which leaves a
	 * partial or empty list.
	 */
	public ArrayList<HashMap<String, String>> GetModelName(String sql)
	{
		ArrayList<HashMap<String, String>> modelList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(sql, null);			
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put("id", cursor.getString(0));
					map.put("modelname", cursor.getString(1));				
					modelList.add(map);	
					
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			
		}
		return modelList;
	}
	
	/**
	 * Like GetModelName, but also keeps brand and business-unit codes from columns 2 and 3.
	 */
	public ArrayList<HashMap<String, String>> GetModelNameBasedBrandBu(String sql)
	{
		ArrayList<HashMap<String, String>> modelList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(sql, null);			
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();	
					map.put("id", cursor.getString(0));
					map.put("modelname", cursor.getString(1));	
					map.put("brandcode", cursor.getString(2));		
					map.put("bucode", cursor.getString(3));	
					modelList.add(map);	
					
				} while (cursor.moveToNext());
				}
			cursor.close();
			database.close();
		}
		catch(Exception e)
		{
			
		}
		return modelList;
	}
	
	/**
	 * Treats column 0 of each row as a JSON object and collects every element of its array arrName
	 * as a string. For example, {"parts":["A1",7]} with arrName "parts" adds "A1" and "7".
	 */
	public ArrayList getListValue(String vSql ,String arrName)
	{
		ArrayList returnListval=new ArrayList();
		try
		{			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);	
			if (cursor.moveToFirst()) 
			{
				do {
					try{
						// A row that is not valid JSON is logged and skipped inside the loop, so
						// the remaining rows are still read.
						JSONObject json = new JSONObject(cursor.getString(0));
						// optJSONArray returns null when the key is missing or is not an array,
						// and such rows add nothing.
						JSONArray jArray = json.optJSONArray(arrName);
					 if (jArray != null) { 
						   for ( int i = 0; i < jArray.length(); i++ ) 
						   returnListval.add(jArray.get(i).toString());
					} 
					}catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				  
				} while (cursor.moveToNext());
				}
		
			cursor.close();
			database.close();
		}
		catch(SQLException e)
		{
			
		
		} 
		
		return returnListval;
	}
	
	

	/**
	 * Wraps column 0 of each row in a map under webservicestr, so the query must select that
	 * column first.
	 */
	public ArrayList<HashMap<String, String>> GetOfflineData(String vSql)
	{
		ArrayList<HashMap<String, String>> offlineList=new ArrayList<HashMap<String, String>>();
		
		try
		{			
			
			SQLiteDatabase database = this.getWritableDatabase();
			Cursor cursor = database.rawQuery(vSql, null);			
			if (cursor.moveToFirst()) 
			{
				do {
					HashMap<String, String> map = new HashMap<String, String>();					
					map.put("webservicestr", cursor.getString(0));				
					offlineList.add(map);					 	
				} while (cursor.moveToNext());
			}
			cursor.close();
			database.close();
		}
		catch(Exception e){
			Log.d("erroget", "Error in" + e.getMessage());			
		}
		return offlineList;
	}
}
