/*
 * Runs the sell-out entry screen. It shows the user's brand, retailer and branch read from the
 * local database, a business unit spinner, an invoice number and an invoice date, and a dialog for
 * picking models. Model rows are built either by database queries (refreshlist and the searchModel
 * click) or, for one brand, by an AsyncTask that parses cached part-number XML and builds up to 50
 * rows afterwards. Checkbox listeners on those rows fill partnoList and modelSelectList, which the
 * confirm click later turns into comma-terminated strings for SelloutConfirm. listOfModels must be
 * filled before the background task starts, because the task filters and labels its rows through
 * it.
 */
package com.Torvivik.salestracker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import mirivia.Appbase;
import mirivia.Commonfn;
import mirivia.ExceptionHandler;
import mirivia.ModelParserHandler;
import mirivia.SessionManagement;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import offlineDB.ConnectDb;

import org.xml.sax.InputSource;

/**
 * One onClick handles both the activity's buttons and the buttons inside the model dialog, telling
 * them apart by view id; the activity also receives focus changes so the date field can open the
 * picker.
 */
public class Selloutentry extends Appbase implements View.OnClickListener,View.OnTouchListener,View.OnFocusChangeListener {

	SessionManagement sessions;
	HashMap<String, String> userData;
	Commonfn commonFn;
	AlertDialog.Builder alertDialog,alertDialogLogout;
	ImageView homeMenu;
	EditText invoiceDate,invoicenoVal,modelSearch;
	TextView brandSpinner,retailer,retailerbranch;
	Spinner buSpinner;
	Button confirm,resetBtn,showModels,closeBtn,resetModelVal;
	Intent redirect;
	ConnectDb dbObj;
	ScrollView scroll,modelScroll;
	ImageView searchBtn ;
	/**
	 * Passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_PICKER_ID = 1111; 
	/**
	 * month is the zero-based Calendar month; it is shown plus one and passed unchanged as the
	 * picker's starting date.
	 */
	private int year,month, day;
	/**
	 * partnoList and modelSelectList are filled in step by the checkbox listeners: checking adds
	 * the box id (for the cached part number rows, the part number in its tag) and its label,
	 * unchecking removes the first equal entry from each.
	 */
	ArrayList<String> partnoList,modelSelectList,filepartnoList,filemodelpartnoList;
	/**
	 * Built once in onCreate and reused; its table of rows is cleared before each rebuild rather
	 * than the dialog being recreated.
	 */
	Dialog modelList;
	/**
	 * Both arrays are reallocated on every rebuild and sized to that result, so they only hold the
	 * rows currently shown.
	 */
	TextView[] partnoTxt;
	CheckBox[] modelCheckVal;
	TableRow row;
	TableLayout modelSearchVal;
	String listPartno;
	/**
	 * Maps a model id to its description for the selected brand and business unit; the background
	 * task skips parsed entries whose model code is not a key here and takes row labels from it.
	 */
	HashMap<Integer,String> listOfModels;
	/**
	 * Count of favourite models for the selected business unit; zero shows a prompt instead of the
	 * model dialog.
	 */
	int checkcount=0;
	
	/**
	 * Kept so that the anonymous listeners and the inner task can reach the activity for dialogs
	 * and dp conversion.
	 */
	final Context context = this;
     /**
      * Wires every view and both dialogs, fills the read-only master labels from the local
      * database and sets the date field to today. It must finish before any click handler runs,
      * since those use the lists, builders and dialog views created here.
      */
     @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_selloutentry);
		 // Replaces the default uncaught exception handler for every thread that has no handler of
		 // its own, not only for this screen.
		 Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this,"SelloutEntry"));
		 registerBaseActivityReceiver();
		 listOfModels  =new HashMap<Integer, String>();
		 confirm=(Button)findViewById(R.id.btnimagesave);
		 confirm.setOnClickListener(this);
		 
		 resetBtn=(Button)findViewById(R.id.btnreset);
		 resetBtn.setOnClickListener(this);
		 
		 // The width minus 5 pixels is split evenly so confirm and reset sit side by side; for
		 // example 720 px becomes 715, and each button gets 357.
		 DisplayMetrics dm=new DisplayMetrics();
		 getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		 int width=dm.widthPixels;
		 int height=dm.heightPixels;
		 width =width-5;
		 confirm.getLayoutParams().width=width/2;
		 resetBtn.getLayoutParams().width=width/2;
		 showModels=(Button)findViewById(R.id.showModels);
		 showModels.setOnClickListener(this);
		 sessions=new SessionManagement(getApplicationContext());
		 userData = sessions.getUserData();
		 
		 
		 dbObj=new ConnectDb(getApplicationContext());
		 commonFn =new Commonfn();
		 partnoList=new ArrayList<String>();
		 modelSelectList=new ArrayList<String>();
		 modelList=new Dialog(context);
		 modelList.setContentView(R.layout.modelsearch);
		 modelList.setTitle("Select Models");
		 modelSearch=(EditText)modelList.findViewById(R.id.modelSearchVal);
		 // Every change to the search text rebuilds the list through refreshlist, which runs its
		 // queries on the main thread.
		 modelSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				   refreshlist();
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		 searchBtn=(ImageView)modelList.findViewById(R.id.searchModel);
		 searchBtn.setOnClickListener(this);
		 
		 
		 
		 closeBtn=(Button)modelList.findViewById(R.id.closeBtn);
		 closeBtn.setOnClickListener(this);
		 
		 resetModelVal=(Button)modelList.findViewById(R.id.resetBtn);
		 resetModelVal.setOnClickListener(this);		
		 scroll=(ScrollView)findViewById(R.id.selloutEntry);
		 modelScroll=(ScrollView)modelList.findViewById(R.id.modelScrollVal);		 
		  
		 // The dialog's list height depends on screen height: 1184 px and above gets 580, 480 and
		 // below gets 200, 501 to 1000 gets 330; heights 481 to 500 and 1001 to 1183 keep the
		 // layout's own height.
		 if(height>=1184)
		 modelScroll.getLayoutParams().height=580; 
		 if(height<=480)
		 modelScroll.getLayoutParams().height=200; 
		 if(height>500 && height<=1000)
		 modelScroll.getLayoutParams().height=330; 		
		 // permitAll lifts the thread policy checks, so the database calls made on the main thread
		 // throughout this class raise no StrictMode violations.
		 if (Build.VERSION.SDK_INT > 9) {
		     StrictMode.ThreadPolicy policy1 = 
		         new StrictMode.ThreadPolicy.Builder().permitAll().build();
		     StrictMode.setThreadPolicy(policy1);
		 }
		 Calendar c =Calendar.getInstance() ;
		 year = c.get(Calendar.YEAR);
		 month = c.get(Calendar.MONTH);
		 day = c.get(Calendar.DAY_OF_MONTH);
		 
		 		
			
			brandSpinner=(TextView)findViewById(R.id.brandVal);
			buSpinner=(Spinner)findViewById(R.id.buVal);
			retailer=(TextView)findViewById(R.id.retailerVal);
			retailerbranch=(TextView)findViewById(R.id.branchVal);
			invoicenoVal=(EditText)findViewById(R.id.invoicenoVal);
			invoiceDate=(EditText)findViewById(R.id.invoicedateVal);	
			// Written as month-day-year with no zero padding and a trailing space; Calendar month
			// 0 is shown as 1. onDateSet writes the same format.
			invoiceDate.setText(new StringBuilder().append(month + 1).append("-").append(day).append("-").append(year).append(" "));
			invoiceDate.setOnFocusChangeListener(this);
			invoiceDate.setOnClickListener(this);
			
			// The session id is parsed as an int, so a non-numeric id throws
			// NumberFormatException; each label shows the single value GetIdValue returns.
			brandSpinner.setText(dbObj.GetIdValue("select branddesc from brand where user_id="+Integer.parseInt(userData.get("id"))));
			retailer.setText(dbObj.GetIdValue("\tselect retailer_desc from retailer where user_id="+Integer.parseInt(userData.get("id"))));
			retailerbranch.setText(dbObj.GetIdValue("select branch from retailerbranch where user_id="+Integer.parseInt(userData.get("id"))));
			// Relationship of master data
			addSpinnerValue(buSpinner, "Select Businessunit","Businessunit",userData.get("id"),"budesc");
			
			// Shared by every validation path; the message is replaced just before each show.
			alertDialog=new AlertDialog.Builder(this);
			alertDialog.setTitle("Information");
			alertDialog.setPositiveButton("OK", null);	
			
			modelSearchVal=(TableLayout)modelList.findViewById(R.id.modelListVal);
			 ActionBar bar=getActionBar();
			 bar.setIcon(R.drawable.applogo);
			 bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#48A6CB")));			
			 bar.setDisplayShowTitleEnabled(false);
			 // Only title and message are set here; onOptionsItemSelected attaches the YES and NO
			 // buttons each time logout is chosen.
			 alertDialogLogout=new AlertDialog.Builder(this);
			 alertDialogLogout.setTitle("Information");
			 alertDialogLogout.setMessage("Would You like to exit");
			
			// If Spinner Data not found
			 
			 if(brandSpinner.getText().toString()==null || brandSpinner.getText().toString().equals(""))
			 {
			
				 brandSpinner.setText("No Data Found");
			 }
			 
			 if(retailer.getText().toString()==null || retailer.getText().toString().equals(""))
			 {
				 retailer.setText("No Data Found");
			 }
			 if(retailerbranch.getText().toString()==null || retailerbranch.getText().toString().equals(""))
			 {
				 retailerbranch.setText("No Data Found");
			 }
			 
			 // BrandCode 40 asks for an exact model or partnumber
			 if(userData.get("brandCode").equalsIgnoreCase("40"))
			 {
				 modelSearch.setHint("Enter Exact Model or Partnumber");
			 }
			 else
			 {
				 modelSearch.setHint("Please Enter Model or Partnumber");
			 }
			 
			 
			}

     // DropDownList Assign values
	private void addSpinnerValue(Spinner spinnerId,String firstVal,String valueFrm,String userId,String nodeVal) {
			// Picks the query by valueFrm, then builds the adapter list. The firstVal prompt is
			// added only when more than one row comes back and valueFrm is not Businessunit; an
			// empty business unit result gets the placeholder that onClick tests for. For example,
			// 3 retailer rows give 4 entries with the prompt first, while 1 row gives just that
			// value.
			List<String> list = new ArrayList<String>();
			ArrayList<HashMap<String, String>> valueList=new ArrayList<HashMap<String,String>>();
			String sql;
			// A missing user id becomes 0 so that Integer.parseInt below does not fail on null.
			userId=(userId==null)?"0":userId;
			if(valueFrm.equalsIgnoreCase("Brand")){
				sql="select branddesc from brand where user_id="+Integer.parseInt(userId);
				valueList=dbObj.GetBrands(sql,nodeVal);
			}			
			if(valueFrm.equalsIgnoreCase("Businessunit")){
				sql="select budesc from businessunit where user_id="+Integer.parseInt(userId);
				valueList=dbObj.GetBrands(sql,nodeVal);
				if(valueList.size()==0)
				list.add("No Data Foud");
			}
			 if(valueFrm.equalsIgnoreCase("Retailer")){
				sql="select retailer_desc from retailer where user_id="+Integer.parseInt(userId);
				valueList=dbObj.GetBrands(sql,nodeVal);				
			}
			if(valueFrm.equalsIgnoreCase("RetailerBranch")){
				sql="select branch from retailerbranch where user_id="+Integer.parseInt(userId);
				valueList=dbObj.GetBrands(sql,nodeVal);				
			}
			if(valueList.size()>1 && !(valueFrm.equalsIgnoreCase("Businessunit"))){
			list.add(firstVal);}
			if(valueList.size()>0){
				for(int i=0;i<valueList.size();i++){
					list.add(valueList.get(i).get(nodeVal));
				}
			}
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_list, list);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerId.setAdapter(dataAdapter);
			
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.selloutentry, menu);
		return true;
	}
	
	/**
	 * Dispatches on the clicked view's id. Confirm validates and starts SelloutConfirm; the date
	 * field opens the picker; showModels opens the model dialog; the dialog's search, close and
	 * reset buttons act on its table and the two selection lists.
	 */
	@Override
	public void onClick(View v) {
		// Declared outside the switch, but only the confirm case builds it.
		String partnoStr="";
		switch (v.getId()) {
		case R.id.btnimagesave:
		
			// Getting Values from text fields and spinners
			String brandId,retailerId,branchId,buId,partnoVal="";
			String validationMsg="";
			String invoicenoStr=invoicenoVal.getText().toString();
			String invoiceDateStr=invoiceDate.getText().toString();
			brandId=buId=retailerId=branchId=null;
	
			String modelSelectedStr,modelCodeSelectedStr;
			modelCodeSelectedStr=modelSelectedStr="";		
			
			
			// If SpinnerData Not Present show alert
	
			
			if(brandSpinner.getText().toString().equalsIgnoreCase("No Data Found") || retailer.getText().toString().equals("No Data Found")|| retailerbranch.getText().toString().equals("No Data Found")|| buSpinner.getAdapter().getCount()==0 || buSpinner.getSelectedItem().toString().equals("No Data Foud"))
			{
			
				// Reached when any master label shows its placeholder, the spinner is empty, or
				// its selection is the business unit placeholder from addSpinnerValue; nothing
				// else is checked in that case.
				alertDialog.setMessage("Please Contact Your Supervisor");
			alertDialog.show();
					
			}
			else
			{
			
			// Checking text fields Emptyness	
			String dumpMsg=commonFn.fnTextEmptyVal(invoicenoVal.getText().toString(),"Please Enter Invoice No");
			// fnTextEmptyVal returns "noerror" when the text passes, otherwise the given message,
			// which is appended on its own line; validationMsg stays empty only if every check
			// passes.
			validationMsg=validationMsg+((dumpMsg.equalsIgnoreCase("noerror"))?"":("\n"+dumpMsg));
			dumpMsg=commonFn.fnTextEmptyVal(invoiceDate.getText().toString(),"Please Enter Invoice Date ");
			validationMsg=validationMsg+((dumpMsg.equalsIgnoreCase("noerror"))?"":("\n"+dumpMsg));
						
			
				//DB query checking and get id values from db theirs corresponding value
			if(brandSpinner.getText().toString()!=null && buSpinner.getSelectedItem().toString()!=null && retailer.getText().toString()!=null && retailerbranch.getText().toString()!=null){
					// Each id is found by matching the shown description text. buId is then parsed
					// as an int, so the selected business unit must resolve to a numeric id.
					brandId=dbObj.GetIdValue("select id from brand where branddesc='"+brandSpinner.getText().toString()+"'");
					buId=dbObj.GetIdValue("select id from businessunit where budesc like '"+buSpinner.getSelectedItem().toString()+"'");
					retailerId=dbObj.GetIdValue("select id from retailer where retailer_desc='"+retailer.getText().toString()+"'");
					branchId=dbObj.GetIdValue("select id from retailerbranch where branch='"+retailerbranch.getText().toString()+"'");
					// The business unit's is_config value is stored in the session through
					// updateConfig before any further validation.
					String getIsConfig=dbObj.GetIdValue("select is_config from businessunit where id="+Integer.parseInt(buId));
					sessions.updateConfig(getIsConfig);
					
				}
			else
			{
				validationMsg=validationMsg+"\n Sorry!Please Reload Master Update";
				
			}
			
			// BrandId 40: Partnumber not validated
			if(brandId.equalsIgnoreCase("40"))
			{
				
				// Brand 40 path: partnoVal takes the partnoList entries as they are and partnoStr
				// takes their positions. For partnoList [A, B] this gives partnoVal "A,B," and
				// partnoStr "0,1,".
				partnoStr=partnoStr.trim();
				partnoVal=partnoVal.trim();
				for(int i=0;i<partnoList.size();i++)
				{
					 partnoVal=partnoVal+partnoList.get(i)+",";
					 partnoStr=partnoStr+i+",";
					 
				}
			}
			else
			{
			// Partnumber validation and getting id values 
			for(int i=0;i<partnoList.size();i++)
			{
				 // partnoStr starts empty, so the first pass appends the index; later passes
				 // append the entry itself. For partnoList ["12","15"] the trace is "" to "0," and
				 // then, since "0," is neither "0" nor empty, to "0,15,".
				 partnoStr=partnoStr.trim(); 
					 if(partnoStr.equalsIgnoreCase("0") || partnoStr.length()==0)
					 {
						 partnoStr=partnoStr+i+",";
					 }
					 else{
					 partnoStr=partnoStr+partnoList.get(i)+",";}
					 
					 // Each entry is treated as a productmaster id and its part number is
					 // appended; the index is appended instead only when the string built so far
					 // is exactly one character long.
					 partnoVal=partnoVal.trim();
					 if(partnoVal.length()==1)
					 {
						 partnoVal=partnoVal+i+",";
					 }
					 else{
							String tempPartno=dbObj.GetIdValue("select partnumber from productmaster where id="+partnoList.get(i));
							partnoVal=partnoVal+tempPartno+",";
					 }
					 
				}
			}
			// Model validation
			for(int i=0;i<modelSelectList.size();i++)
			{
				// modelSelectedStr joins the checked labels, and modelCodeSelectedStr gets each
				// label's model id by exact description, so the two strings line up by position; a
				// label checked twice is appended and looked up twice.
				modelSelectedStr=modelSelectedStr.trim(); 
				 modelSelectedStr=modelSelectedStr+modelSelectList.get(i)+",";
				 modelCodeSelectedStr=modelCodeSelectedStr.trim();
				 
				 String modelCodeTemp=dbObj.GetIdValue("select id from model where model_desc='"+modelSelectList.get(i)+"'");
				 modelCodeSelectedStr=modelCodeSelectedStr+modelCodeTemp+",";
			}
			if(modelSelectedStr.equalsIgnoreCase(""))
			{
				validationMsg=validationMsg+"\nPlease Add Model";
			}
		
			// if String not empty and validation not false page will direct to nextpage
			if(partnoStr.equalsIgnoreCase("") == false && modelSelectedStr.equalsIgnoreCase("") == false && validationMsg.equalsIgnoreCase("")==true)
			{
				// All extras are strings; the four list values are comma-terminated, for example
				// "0,15," and "X1,X2,".
				redirect=new Intent(getApplicationContext(), SelloutConfirm.class);
				redirect.putExtra("partno", partnoStr);
				redirect.putExtra("models", modelSelectedStr);		
				redirect.putExtra("brand", brandId);
				redirect.putExtra("bu",buId);
				redirect.putExtra("retailer", retailerId);
				redirect.putExtra("branch", branchId);
				redirect.putExtra("invoiceno", invoicenoStr);
				redirect.putExtra("invoicedate",invoiceDateStr);
				redirect.putExtra("partnoVals",partnoVal);
				redirect.putExtra("modelCodes", modelCodeSelectedStr);
				startActivity(redirect);
			}
			else
			{
				alertDialog.setMessage(validationMsg);
				alertDialog.show();
			}			 
			}
			break;
			
			
		case R.id.invoicedateVal:
			// showDialog builds the picker through onCreateDialog on first use; later calls show
			// the same managed dialog again.
			showDialog(DATE_PICKER_ID);
			break;
			
			case R.id.showModels:
			String buName=buSpinner.getSelectedItem().toString();
					
		
			// The business unit id is looked up by exact description, and checkcount is what
			// sqlAffected returns for that unit's favourite models.
			String bucode=dbObj.GetIdValue("select id from businessunit where budesc='"+buSpinner.getSelectedItem().toString()+"'");
			checkcount=dbObj.sqlAffected("select id from favouritemodels where bu_code='"+bucode+"'");
			if(brandSpinner.getText().toString().equalsIgnoreCase("No Data Found") || retailer.getText().toString().equals("No Data Found") || retailerbranch.getText().toString().equals("No Data Found")|| buSpinner.getAdapter().getCount()==0 || buSpinner.getSelectedItem().toString().equals("No Data Foud"))
			{
			
				alertDialog.setMessage("Please Contact Your Supervisor");
				alertDialog.show();
			}
			else
			{
			if(checkcount==0)
				{
					// Offers a jump to SelloutModels; closing this prompt leaves the model dialog
					// unopened.
					AlertDialog.Builder al=new AlertDialog.Builder(this);
					al.setTitle(buName+" "+"Information");				
					al.setMessage("No Favorite Model Selected");					
					al.setPositiveButton("Select Now", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							redirect=new Intent(getApplicationContext(), SelloutModels.class);
							startActivity(redirect);
						}
					});
					al.show();
				}
				
				else
				{
			// Each opening clears the table and both selection lists before refreshlist runs, so
			// selections from an earlier opening do not carry over.
			modelList.show();
			modelList.setCancelable(true);		
			int tempLoop=modelSearchVal.getChildCount();			
                modelSearchVal.removeViews(0, tempLoop);
               partnoList.clear();
               modelSelectList.clear();
               refreshlist();
				}
			}
			break;
			
		case R.id.btnreset:
			// Starts a fresh instance of this screen to clear the form; this instance is not
			// finished here.
			redirect=new Intent(getApplicationContext(), Selloutentry.class);
			startActivity(redirect);
			break;
			
		// Same query-and-rows logic as refreshlist, except that one brand takes the cached XML
		// path through BackgroundProcess.
		case R.id.searchModel:			
			int Checkcount=0,temp;
			String userBrand=userData.get("brandCode");			
			String modelStr=modelSearch.getText().toString();
			ArrayList<HashMap<String,String>> modelList;		
			String sql,buselected;
			sql=buselected="";
			if(buSpinner.getSelectedItem().toString().equalsIgnoreCase(""));
				// The if above ends in an empty statement, so this lookup always runs.
				buselected=dbObj.GetIdValue("select id from businessunit where budesc='"+buSpinner.getSelectedItem().toString()+"'");
			modelSearchVal.removeViews(0, modelSearchVal.getChildCount());
			//For Lenovo Add Lenovo Exact Model Desc Else Will Display all the models for another brands
			filepartnoList= new ArrayList<String>();
			filemodelpartnoList=new ArrayList<String>();
			// The user's brand description, compared with a fixed string, decides between the
			// cached XML path and the database query path.
			String checkLenovoBrand=dbObj.GetIdValue("select branddesc from brand where id="+(userBrand));
			if(checkLenovoBrand.equalsIgnoreCase("lenovoss"))          
		 	{
				
			
											// select Model Record
		 	 listOfModels=dbObj.GetModelsAll("select id,model_desc from model where brand_code="+userBrand +" and bu_code="+buselected);	
		 	// The cached master data is stored compressed; it is expanded here and parsed off the
		 	// main thread. listOfModels is filled just before, because the task filters against
		 	// it.
		 	String returnStr=dbObj.GetIdValue("select masterdata from offlinepartnumberdata");
		 	String uncompressStr=commonFn.unCompressInputStr(returnStr);
		 	BackgroundProcess bg=new BackgroundProcess(this) ;
		 	   bg.execute(uncompressStr);
		 	}
			else			       
			{	
		
			sql="select modelCode from productmaster where modelCode="+562;
			dbObj.sqlAffected(sql);
			sql="select id from model";
			Checkcount=dbObj.sqlAffected(sql);
			// Single quotes in the search text are doubled so it stays inside the LIKE literal;
			// for example ab'c becomes ab''c.
			if(modelStr.length()>0)
				{
				sql="select id from model where model_desc like '%"+modelStr.replace("'","''")+"%' and bu_code="+Integer.parseInt(buselected);
				} 
			else{
				sql="select id from model where bu_code="+Integer.parseInt(buselected);
				}
			// GetPartno runs once as an emptiness test and again further down to fetch the rows
			// that are shown.
			if(dbObj.GetPartno(sql,userData.get("id")).size()>0)
			{
			if(buSpinner.getSelectedItem().toString().equalsIgnoreCase(""));
				buselected=dbObj.GetIdValue("select id from businessunit where budesc='"+buSpinner.getSelectedItem().toString()+"'");
			modelSearchVal.removeViews(0, modelSearchVal.getChildCount());
			Checkcount=dbObj.sqlAffected(sql);
			if(Checkcount>=1)
			{				
				
				if(modelStr.length()<=0){
					sql="select id from model where bu_code="+Integer.parseInt(buselected);
					}
				else
				{
			sql="select id from model where model_desc like '%"+modelStr.replace("'","''")+"%' and bu_code="+Integer.parseInt(buselected);
				}
				modelList=dbObj.GetPartno(sql,userData.get("id"));
				if(modelList.size()>0)
				{
					
					// Model setting and partnumber setting
			temp=1;
			// Rows are indexed 0..n-1, while each checkbox id is the row's partnoid, which is the
			// same string the listener adds to partnoList.
			partnoTxt= new TextView[modelList.size()];
			modelCheckVal=new CheckBox[modelList.size()];
			for(int loop=0;loop<modelList.size();loop++)
			{
			row=new TableRow(this);
			// set row ID
			row.setId(loop);
			row.setTag(loop);			
			TableRow.LayoutParams lp=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
			lp.leftMargin=commonFn.dpToPixel(15,context);
			lp.topMargin=commonFn.dpToPixel(5,context);
			// A part number only one character long is shown as "No Partnumber".
			String nopartnoStr=(modelList.get(loop).get("partnumber").length()==1)?("No Partnumber"):modelList.get(loop).get("partnumber");			
			partnoTxt[loop]= new TextView(this);			
			String displayStr="<font color=#505050>"+modelList.get(loop).get("modelDesc")+"</font><br/> <font color="+"#CBCBCB>"+nopartnoStr+"</font>";
			partnoTxt[loop].setText(Html.fromHtml(displayStr));
			partnoTxt[loop].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			partnoTxt[loop].setTextColor(Color.parseColor("#505050"));
			partnoTxt[loop].setGravity(Gravity.LEFT);
			partnoTxt[loop].setLayoutParams(lp);
			
			
			modelCheckVal[loop]=new CheckBox(this);
			modelCheckVal[loop].setText(modelList.get(loop).get("modelDesc"));
			modelCheckVal[loop].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			modelCheckVal[loop].setTextColor(Color.parseColor("#F6F6F6"));
			modelCheckVal[loop].setGravity(Gravity.RIGHT);
			// Using the partnoid as the view id lets the contains check below re-tick boxes that
			// were selected before this rebuild.
			modelCheckVal[loop].setId(Integer.parseInt(modelList.get(loop).get("partnoid")));
			
			if(partnoList.contains(modelList.get(loop).get("partnoid")))
			{
			modelCheckVal[loop].setChecked(true);
			}
			else
			{
			modelCheckVal[loop].setChecked(false);	
			}
			
			modelCheckVal[loop].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked)
					{
					 
					partnoList.add(String.valueOf(buttonView.getId()));
					modelSelectList.add(buttonView.getText().toString());
					}
					else
					{
						partnoList.remove(String.valueOf(buttonView.getId()));
						modelSelectList.remove(buttonView.getText().toString());
						
					}
				}
			});
			modelCheckVal[loop].setLayoutParams(lp);
			
			row.addView(partnoTxt[loop]);
			row.addView(modelCheckVal[loop]);
			
			modelSearchVal.addView(row,new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));	
			temp++;
		}	
				}
			}			
			}
			else{
				// Shown when the first GetPartno call returns no rows; the table has already been
				// emptied.
				Toast.makeText(getApplicationContext(), "No Record Found.Please Try Again", Toast.LENGTH_LONG).show();
				
			}
			}
			break;
			
		case R.id.closeBtn:
			// Only hides the dialog; the selection lists keep their entries for the confirm click.
			this.modelList.dismiss();			
			break;
			
		case R.id.resetBtn:
			// Empties the table and both lists without running a new query; the next search or
			// text change rebuilds the rows.
			int tempLoop=modelSearchVal.getChildCount();			
               modelSearchVal.removeViews(0, tempLoop);
             partnoList.clear();
               modelSelectList.clear();
			break;
			
		default:
			break;
	 }	
	 }


    /**
     * Closes the database and unregisters the receiver before the superclass teardown.
     */
    @Override 
    protected void onDestroy() {
        dbObj.close();
        unRegisterBaseActivityReceiver();
        super.onDestroy();
    }
	
	/**
	 * Stores the picked date in the fields and writes it to the field in the same month-day-year
	 * format used in onCreate.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		 
            // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // selectedMonth is zero-based, so the display below adds one.
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
             
           
            invoiceDate.setText(   new StringBuilder().append(month + 1).append("-").append(day).append("-").append(year).append(" "));
        }
    };

	/**
	 * Returns false, leaving every touch event to the view's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	 @Override
	    protected Dialog onCreateDialog(int id) {
	        // Only DATE_PICKER_ID builds a dialog, starting from the stored year, month and day;
	        // any other id gets null.
	        switch (id) {
	        case DATE_PICKER_ID:
	             
	            // open datepicker dialog. 
	            // add pickerListener listner to date picker
	            return new DatePickerDialog(this, pickerListener, year, month,day);
	        }
	        return null;
	    }
	
	

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus opens the picker as well as a click, so the first tap that focuses the field and
		// later taps while it is focused both show it.
		if(hasFocus)
		 {
			 switch (v.getId()) {
			
			case R.id.invoicedateVal:
				showDialog(DATE_PICKER_ID);
				break;
			default:
				break;
			}
		 }
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the three handled items and defers any other item to the superclass.
		switch (item.getItemId()) {
		case R.id.homeId:
			redirect=new Intent(getApplicationContext(), Usermenu.class);
			startActivity(redirect);
			break;
			
		case R.id.helpmenuId:
			Toast.makeText(getApplicationContext(), "Sorry ! Soon you get update.", Toast.LENGTH_LONG).show();
			break;
			
		case R.id.logoutmenuId:
			// The listeners are set again on the shared builder each time, replacing the earlier
			// ones.
			alertDialogLogout.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 sessions.clearSession();
			          closeAllActivities();
			          // The update has no where clause, so it marks every usermapping row as
			          // logged out.
			          String sql="update usermapping set loginStatus='no'";
			          dbObj.sqlAffected(sql);
			          redirect=new Intent(getApplicationContext(),Userlogin.class);
			          startActivity(redirect); 
				}
			});
			alertDialogLogout.setNegativeButton("NO",new DialogInterface.OnClickListener() {
				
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
	 * Rebuilds the dialog's rows from the model table for the selected business unit, filtered by
	 * a LIKE match on the search text when it is not empty. It runs on every text change and when
	 * the dialog is opened.
	 */
	void refreshlist()
	{
		int Checkcount=0,temp;
		String userBrand=userData.get("brandCode");			
		String modelStr=modelSearch.getText().toString();
		ArrayList<HashMap<String,String>> modelList;		
		String sql,buselected;
		sql=buselected="";
		if(buSpinner.getSelectedItem().toString().equalsIgnoreCase(""));
			buselected=dbObj.GetIdValue("select id from businessunit where budesc='"+buSpinner.getSelectedItem().toString()+"'");
		// Clears the rows before querying, so an empty result leaves the table blank.
		modelSearchVal.removeViews(0, modelSearchVal.getChildCount());
		filepartnoList= new ArrayList<String>();
		filemodelpartnoList=new ArrayList<String>();
		String checkLenovoBrand=dbObj.GetIdValue("select branddesc from brand where id="+(userBrand));
	
		sql="select id from model";
		Checkcount=dbObj.sqlAffected(sql);
		if(modelStr.length()>0)
			{
			sql="select id from model where model_desc like '%"+modelStr.replace("'","''")+"%' and bu_code="+Integer.parseInt(buselected);
			} 
		else{
			sql="select id from model where bu_code="+Integer.parseInt(buselected);
			}
		if(dbObj.GetPartno(sql,userData.get("id")).size()>0)
		{
		if(buSpinner.getSelectedItem().toString().equalsIgnoreCase(""));
			buselected=dbObj.GetIdValue("select id from businessunit where budesc='"+buSpinner.getSelectedItem().toString()+"'");
		modelSearchVal.removeViews(0, modelSearchVal.getChildCount());
		Checkcount=dbObj.sqlAffected(sql);
		if(Checkcount>=1)
		{				
			
			if(modelStr.length()<=0){
				sql="select id from model where bu_code="+Integer.parseInt(buselected);
				}
			else
			{
		sql="select id from model where model_desc like '%"+modelStr.replace("'","''")+"%' and bu_code="+Integer.parseInt(buselected);
			}
			// Same query as the test above; with a search text such as "X" it returns the models
			// of this business unit whose description contains X.
			modelList=dbObj.GetPartno(sql,userData.get("id"));
			if(modelList.size()>0)
			{
				
				// Model setting and partnumber setting
		temp=1;
		partnoTxt= new TextView[modelList.size()];
		modelCheckVal=new CheckBox[modelList.size()];
		for(int loop=0;loop<modelList.size();loop++)
		{
		row=new TableRow(this);
		// set row ID
		row.setId(loop);
		row.setTag(loop);			
		TableRow.LayoutParams lp=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
		lp.leftMargin=commonFn.dpToPixel(15,context);
		lp.topMargin=commonFn.dpToPixel(5,context);
		// As in the click path, a one-character part number is shown as "No Partnumber".
		String nopartnoStr=(modelList.get(loop).get("partnumber").length()==1)?("No Partnumber"):modelList.get(loop).get("partnumber");			
		partnoTxt[loop]= new TextView(this);			
		String displayStr="<font color=#505050>"+modelList.get(loop).get("modelDesc")+"</font><br/> <font color="+"#CBCBCB>"+nopartnoStr+"</font>";
		partnoTxt[loop].setText(Html.fromHtml(displayStr));
		partnoTxt[loop].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		partnoTxt[loop].setTextColor(Color.parseColor("#505050"));
		partnoTxt[loop].setGravity(Gravity.LEFT);
		partnoTxt[loop].setLayoutParams(lp);
		
		
		modelCheckVal[loop]=new CheckBox(this);
		modelCheckVal[loop].setText(modelList.get(loop).get("modelDesc"));
		modelCheckVal[loop].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		modelCheckVal[loop].setTextColor(Color.parseColor("#F6F6F6"));
		modelCheckVal[loop].setGravity(Gravity.RIGHT);
		// The partnoid doubles as the view id so that the contains check re-ticks earlier
		// selections.
		modelCheckVal[loop].setId(Integer.parseInt(modelList.get(loop).get("partnoid")));
		
		if(partnoList.contains(modelList.get(loop).get("partnoid")))
		{
		modelCheckVal[loop].setChecked(true);
		}
		else
		{
		modelCheckVal[loop].setChecked(false);	
		}
		
		modelCheckVal[loop].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
				 
				partnoList.add(String.valueOf(buttonView.getId()));
				modelSelectList.add(buttonView.getText().toString());
				}
				else
				{
					partnoList.remove(String.valueOf(buttonView.getId()));
					modelSelectList.remove(buttonView.getText().toString());
					
				}
			}
		});
		modelCheckVal[loop].setLayoutParams(lp);
		
		row.addView(partnoTxt[loop]);
		row.addView(modelCheckVal[loop]);
		
		modelSearchVal.addView(row,new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));	
		temp++;
	}	
			}
		}			
		}
		else{
			Toast.makeText(getApplicationContext(), "No Record Found.Please Try Again", Toast.LENGTH_LONG).show();
			
		}
		
		
	}
	
	
	/**
	 * Parses the cached part-number XML in doInBackground and builds the dialog rows in
	 * onPostExecute. Both steps read and write the activity's fields directly; the weak reference
	 * is used only to create the progress dialog.
	 */
	private class BackgroundProcess extends AsyncTask<String,Void,String>{
		ProgressDialog progDailog;
		/**
		 * Read only in onPreExecute, to create the progress dialog when the activity is still
		 * alive.
		 */
		private final WeakReference<Selloutentry> mainActivityWeakRef;
   	    public BackgroundProcess(Selloutentry activity) {
   	    	mainActivityWeakRef=new WeakReference<Selloutentry>(activity);
			
		}
   	    
   	/**
   	 * Hands the expanded XML text to updateArrayList; the results travel through filepartnoList
   	 * and filemodelpartnoList, not through the return value.
   	 */
   	@Override
   	protected String doInBackground(String... params) {
   		updateArrayList(params[0]);
   		return null;
   	}

   	/**
   	 * Fills filepartnoList and filemodelpartnoList in parallel, one part number and one model code
   	 * per kept entry, so index i of each list describes the same row.
   	 */
   	private void updateArrayList(String cacheString) {
		   
		   // checkFilterStatus and whichIf choose the filter mode: an empty search keeps every
		   // entry of the chosen models; text matching model descriptions keeps those models'
		   // entries; otherwise entries whose part number equals the text, ignoring case, are
		   // kept.
		   String responseStr=cacheString,checkFilterStatus="",whichIf="";
		   String partnumber,modelCode;
		   HashMap<String,String> filteredlistofmodels=new HashMap<String, String>();
		   String modelOrPartTxt=modelSearch.getText().toString();
		   ArrayList<HashMap<String, String>> listofParsedValues;
		   
		   //  Check Search Row contain values
		   if(modelOrPartTxt!=null)
		   {
          
		   if(modelOrPartTxt.length()>0)
		   checkFilterStatus="yes";
		   else
		   checkFilterStatus="no";	
		   }
		   // Model descriptions are tried first; part number matching happens only when no
		   // description contains the text.
		   if(checkFilterStatus.equalsIgnoreCase("yes"))
		   {
			   // Check Model Name Contain
			   String checkmodelText=dbObj.GetIdValue("select id from model where model_desc like '%"+modelOrPartTxt.replace("'","''")+"%'");
		   if(dbObj.sqlAffected("select id from model where model_desc like '%"+modelOrPartTxt.replace("'","''")+"%'")>0)
			   {
		   // Only whether this map contains each parsed model code is used, not its values.
		   filteredlistofmodels=dbObj.GetmodelnobasedName("select id,model_desc from model where model_desc like '%"+modelOrPartTxt.replace("'","''")+"%'");
		   whichIf="modelBased";
		   modelOrPartTxt=checkmodelText;
			   }
			   else
			   {
					whichIf="partnumber";
				
			   }
		   }
		   // Collects one map per XML entry, read below through the "ModelCode" and "Partnumber"
		   // keys.
		   ModelParserHandler parser = new ModelParserHandler();		
			
			if((responseStr!=null) && (responseStr.equalsIgnoreCase(""))==false){			
		       try{
		    	// External general and parameter entities are switched off, so the parser works
		    	// only on the given text.
		    	SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		    	saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    	saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser saxParser = saxParserFactory.newSAXParser();	
			    InputSource inpSrc = new InputSource(new StringReader(responseStr));
				saxParser.parse(inpSrc, parser);
				listofParsedValues = parser.getListValues();
				// Entries are kept in document order, which is also the order of the rows shown.
				int loopsize=listofParsedValues.size();
				  for (int i = 0; i < loopsize; i++) {
					   modelCode = listofParsedValues.get(i).get("ModelCode").toString();
					   partnumber = listofParsedValues.get(i).get("Partnumber").toString();
					   // Entries of models outside the chosen brand and business unit are skipped.
					   if(!listOfModels.containsKey(Integer.parseInt(modelCode)))
					   continue;
					   // "No Partnumber" becomes "0", which the confirm screen shows as no part
					   // number.
					   if(partnumber.equalsIgnoreCase("No Partnumber"))				  
					   partnumber="0";
				
				// For example, text matching model id 7 keeps only entries whose ModelCode is 7;
				// text matching no description keeps only entries whose part number equals it.
				if(checkFilterStatus.equalsIgnoreCase("yes"))
				{					
					// Check Partnumber Contain
			if(whichIf.equalsIgnoreCase("partnumber") &&  partnumber.equalsIgnoreCase(modelOrPartTxt))
					{
				  filepartnoList.add(partnumber);
				  filemodelpartnoList.add(modelCode);
					}
			if(whichIf.equalsIgnoreCase("modelbased") &&  filteredlistofmodels.containsKey(modelCode))
			  {
		      filepartnoList.add(partnumber);
		  	  filemodelpartnoList.add(modelCode);
			  }
			
				}
				// With no search text, every entry belonging to listOfModels is kept.
				if(checkFilterStatus.equalsIgnoreCase("no"))
				{
				filepartnoList.add(partnumber);
				filemodelpartnoList.add(modelCode);    
				}
				
				 }			                
	             }
	             catch(Exception e){
	            	 // Any parse or conversion failure is logged; entries collected before it
	            	 // remain in the lists and are still shown.
	            	 Log.e("SelloutEntry", "part number data", e);
	             }
				}			
		  
			}   		   

			/**
			 * Builds the rows from the parallel lists and shows a toast when nothing was kept. The
			 * table is not cleared here; the click that started the task already cleared it.
			 */
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Dismisses only a dialog that is still showing, and only while the activity is
				// not finishing.
				if (progDailog != null && progDailog.isShowing() && !isFinishing())
				progDailog.dismiss();
				if(filemodelpartnoList.size()>0)
				{
					int looplimit,temp=1;
					partnoTxt= new TextView[filepartnoList.size()];
					modelCheckVal=new CheckBox[filemodelpartnoList.size()];
					// Rows are capped at 50; for example 120 kept entries show only the first 50,
					// although both arrays are sized to the full lists.
					looplimit=(filemodelpartnoList.size()>50)?50:filemodelpartnoList.size();
					 for (int loop = 0; loop < looplimit; loop++) {						 
					// The label comes from listOfModels by model code; every kept code passed the
					// containsKey check, so the lookup finds a value.
					String modelDescVal=listOfModels.get(Integer.parseInt(filemodelpartnoList.get(loop))).toString();
					
					row=new TableRow(Selloutentry.this);
					// set row ID
					row.setId(loop);
					row.setTag(loop);
					TableRow.LayoutParams lp=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
					lp.leftMargin=commonFn.dpToPixel(15,context);
					lp.topMargin=commonFn.dpToPixel(5,context);
					
					partnoTxt[loop]= new TextView(Selloutentry.this);
					String displayStr="<font color=#505050>"+modelDescVal+"</font><br/> <font color="+"#CBCBCB>"+filepartnoList.get(loop)+"</font>";
					partnoTxt[loop].setText(Html.fromHtml(displayStr));
					partnoTxt[loop].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					partnoTxt[loop].setTextColor(Color.parseColor("#505050"));
					partnoTxt[loop].setGravity(Gravity.LEFT);
					partnoTxt[loop].setLayoutParams(lp);				
					
					modelCheckVal[loop]=new CheckBox(Selloutentry.this);
					modelCheckVal[loop].setText(modelDescVal);
					modelCheckVal[loop].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					modelCheckVal[loop].setTextColor(Color.parseColor("#F6F6F6"));
					modelCheckVal[loop].setGravity(Gravity.RIGHT);			
					// The tag holds the part number, so in this path partnoList gets part numbers
					// rather than ids.
					modelCheckVal[loop].setTag(filepartnoList.get(loop));
					// The saved check state is restored before the listener is attached, so a new
					// search does not add the same part number a second time.
					modelCheckVal[loop].setChecked(partnoList.contains(filepartnoList.get(loop)));
					modelCheckVal[loop].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked)
							{
							 
							partnoList.add(buttonView.getTag().toString());
							modelSelectList.add(buttonView.getText().toString());
							}
							else
							{
								partnoList.remove(buttonView.getTag().toString());
								modelSelectList.remove(buttonView.getText().toString());
								
							}
						}
					});
					modelCheckVal[loop].setLayoutParams(lp);
					
					row.addView(partnoTxt[loop]);
					row.addView(modelCheckVal[loop]);
					
					modelSearchVal.addView(row,new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
                     temp++;
			    }
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Record Found.Please Try Again", Toast.LENGTH_LONG).show();
				}
			}

			/**
			 * Shows a non-cancelable progress dialog before parsing starts, but only while the
			 * activity exists and is not finishing; otherwise no dialog is created and
			 * onPostExecute skips the dismiss.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if ((mainActivityWeakRef.get() != null) && !mainActivityWeakRef.get().isFinishing()) {				
					   progDailog=new ProgressDialog(mainActivityWeakRef.get()); 
			      	   progDailog.setTitle("Information...");
			      	   progDailog.setMessage("Please wait...");
			      	   progDailog.setCancelable(false);
			      	   progDailog.setIndeterminate(false);
			      	   progDailog.show();
					   }
			
			}
	  }

}
