/*
 * Collects one competitor sell-out record (brand, business unit, model, quantity, invoice date)
 * and either posts it to a web service or, with no connection, inserts it into the local SQLite
 * database. The spinners cascade: picking a brand reloads that brand's business units, and picking
 * a business unit reloads the models for that brand and unit. Ids are looked up from the local
 * tables by description. Save validates the form, builds an XML body in SyncStr and an SQL insert,
 * then runs backgroundProcess, which picks a path by connectivity and leaves its outcome in
 * resultStr for onPostExecute to report.
 */
package com.Torvivik.salestracker;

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
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import mirivia.Appbase;
import mirivia.Commonfn;
import mirivia.ExceptionHandler;
import mirivia.SessionManagement;
import mirivia.WebserviceCalls;

import priviLin.ConnectionDetector;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import offlineDB.ConnectDb;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Competitorentry extends Appbase implements View.OnClickListener,View.OnFocusChangeListener{
	final Context context = this;
	ConnectDb dbObj;
	Commonfn commonFn;
	AlertDialog.Builder alertDialog;
	AlertDialog.Builder alertDialogLogout;
	Button cancelBtn,saveBtn;
	Spinner buSpinner,brandSpinner,modelVal;
	EditText invoiceDate,LoadModelVal,qty;
	Date date;
	SimpleDateFormat sdf;
	/**
	 * SyncStr is written by onClick and read by backgroundProcess.doInBackground on another
	 * thread. localStr holds the insert that is passed to execute.
	 */
	String stringDate,SyncStr,localStr;
	HashMap<String, String> userData;
	/**
	 * year, month and day are shared by onCreate, pickerListener and onCreateDialog. month is
	 * zero-based, as Calendar returns it.
	 */
	private int year;
    private int month;
    private int day;
    Intent redirect;
    ImageView homeMenu;
    /* The integer value used to differentiate the dialog from
     * others that your application may use.
     */
    static final int DATE_PICKER_ID = 1212;
    SessionManagement sessions;
	boolean IsnetConnected;
	ConnectionDetector checkConnect;
	WebserviceCalls webObj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs the handler as the default for every thread that has no handler of its own,
		// tagged with this screen's name.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this,"Competitorentry")); 
		setContentView(R.layout.activity_competitorentry);
		 registerBaseActivityReceiver();
		 if (android.os.Build.VERSION.SDK_INT > 9) {
				// Replaces the main thread's policy with one that permits all operations, so disk
				// or network work on this thread raises no StrictMode penalty.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
		 }
		 final Calendar c = Calendar.getInstance();
	        year = c.get(Calendar.YEAR);
	        month = c.get(Calendar.MONTH);
	        day = c.get(Calendar.DAY_OF_MONTH);
		 	saveBtn = (Button) findViewById(R.id.btnimagesave);
			cancelBtn = (Button) findViewById(R.id.btnimagecancel);
			brandSpinner = (Spinner) findViewById(R.id.brandVal);
			buSpinner = (Spinner) findViewById(R.id.buVal);
			LoadModelVal = (EditText) findViewById(R.id.modelNameVal);
			qty = (EditText) findViewById(R.id.competitoryQty);
			qty.addTextChangedListener(new TextWatcher() {					
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					 // Right-aligns the quantity once it has any text and left-aligns it again
					 // when it is emptied.
					 if(qty.getText().toString().length() > 0){
						 qty.setGravity(Gravity.RIGHT);
					 }
					 else{
						 qty.setGravity(Gravity.LEFT);
					 }
				}
				@Override
				public void afterTextChanged(Editable s) {					
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,	int after) {						
				}
			});
			modelVal = (Spinner) findViewById(R.id.modelVal);
			invoiceDate = (EditText) findViewById(R.id.invoiceDate);
			invoiceDate.setOnClickListener(this);
			invoiceDate.setOnFocusChangeListener(this);
			// Shows the date as month-day-year with no zero padding and a trailing space, adding 1
			// to the zero-based month. For example, month 0 and day 5 appear as 1-5- followed by
			// the year. This text goes into the XML and the insert unchanged.
			invoiceDate.setText(new StringBuilder().append(month + 1)
	                   .append("-").append(day).append("-").append(year)
	                   .append(" "));
			saveBtn.setOnClickListener(this);
			cancelBtn.setOnClickListener(this);
			sessions = new SessionManagement(getApplicationContext());
		    userData = sessions.getUserData();
		    dbObj = new ConnectDb(getApplicationContext());
		    commonFn = new Commonfn();
		    webObj = new WebserviceCalls();
		    checkConnect = new ConnectionDetector();
		    // Only the Brand call runs a query, filtered by user id. The Businessunit and model
		    // calls match no query branch, so those spinners start with just their prompt.
		    addSpinnerValue(brandSpinner,"Select Brand","Brand",userData.get("id"),"branddesc");
		    addSpinnerValue(buSpinner,"Select Businessunit","Businessunit",userData.get("id"),"budesc");
		    addSpinnerValue(modelVal,"Select Model","model",userData.get("id"),"modeldesc");		    
		    DisplayMetrics dm = new DisplayMetrics();
	        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int width = dm.widthPixels;	           
	        // Each button gets half of the screen width less 5 pixels, using integer division. A
	        // 720-pixel screen gives 715 / 2 = 357 each.
	        width = width-5;
	        saveBtn.getLayoutParams().width=width/2;	           
	        cancelBtn.getLayoutParams().width=width/2;
	        date = new Date();
	        // stringDate is the entry date in MM/dd/yyyy form, fixed when the screen is created
	        // and sent as entddt.
	        sdf=new SimpleDateFormat("MM/dd/yyyy");
	        stringDate= sdf.format(date);	        
	        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					String selectedTxt = brandSpinner.getItemAtPosition(position).toString();					
					if(!selectedTxt.equalsIgnoreCase("Select Brand")){
						// Converts the chosen description into its competitor_brand id.
						// addSpinnerValue parses that id as an integer, so a non-numeric result
						// throws NumberFormatException.
						selectedTxt = dbObj.GetIdValue("select id from competitor_brand where branddesc='"+selectedTxt.replace("'", "''")+"'");
						addSpinnerValue(buSpinner,"Select Businessunit","onSelectedBusinessunit",selectedTxt,"budesc");
						// Resets the model spinner to its prompt alone, because models depend on
						// the business unit, which has just been reloaded.
						addSpinnerValue(modelVal,"Select Model","model",userData.get("id"),"modeldesc");
					}					
					// INVISIBLE hides the free-text model field but keeps its space. The model
					// listener uses GONE instead.
					LoadModelVal.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});	        
	        buSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
					String selectedTextVal = buSpinner.getItemAtPosition(position).toString();
					String brandSelectedVal = brandSpinner.getSelectedItem().toString();
					// Models are reloaded only when both a brand and a business unit are chosen,
					// since the query filters on both ids.
					if(!selectedTextVal.equalsIgnoreCase("Select Businessunit") && !brandSelectedVal.equalsIgnoreCase("Select Brand")){
							selectedTextVal = dbObj.GetIdValue("select id from competitor_businessunit where budesc='"+selectedTextVal.replace("'", "''")+"'");
							brandSelectedVal = dbObj.GetIdValue("select id from competitor_brand where branddesc='"+brandSelectedVal.replace("'", "''")+"'");
							// The brand id travels in the firstVal parameter and the business unit
							// id in userId. The onSelectedModel branch reads them in that order.
							addSpinnerValue(modelVal,brandSelectedVal,"onSelectedModel",selectedTextVal,"modeldesc");
					}
					LoadModelVal.setVisibility(View.INVISIBLE);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});	
	        modelVal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Choosing "Others" reveals the free-text model field and moves focus to it,
					// so a model name can be typed.
					if(modelVal.getItemAtPosition(position).toString().equalsIgnoreCase("Others")){
						LoadModelVal.setVisibility(View.VISIBLE);
						LoadModelVal.requestFocus();
					}
					else{
						LoadModelVal.setVisibility(View.GONE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});				
	        // This one builder serves validation errors and all three save outcomes. Each use sets
	        // its message and positive button again before show.
	        alertDialog = new AlertDialog.Builder(this);
	        alertDialog.setTitle("Information");
	        
	        //Added ActionBar 
		    android.app.ActionBar bar=getActionBar();  
		    bar.setIcon(R.drawable.applogo);
			bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#48A6CB")));  
			bar.setDisplayShowTitleEnabled(false); 
			
			//Exit Dialog pop box
			alertDialogLogout = new AlertDialog.Builder(this);
			alertDialogLogout.setTitle("Information");
			alertDialogLogout.setMessage("Would You like to exit");	        
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database object and unregisters the receiver, both of which were opened in
		// onCreate.
		dbObj.close();
		unRegisterBaseActivityReceiver();
	}
	
	/**
	 * Fills spinnerId from a query chosen by valueFrm. userId carries the filter id: the user id
	 * for brands, the brand id for business units, or the business unit id for models. firstVal is
	 * the prompt, except for onSelectedModel, where it carries the brand id. nodeVal is the key
	 * read from each returned row map.
	 */
	private void addSpinnerValue(final Spinner spinnerId,String firstVal,String valueFrm,String userId,String nodeVal){
		    List<String> list = new ArrayList<String>();
	        ArrayList<HashMap<String, String>> valueList = new ArrayList<HashMap<String, String>>();	        
	        if(valueFrm.equalsIgnoreCase("Brand")){
	        	// Integer.parseInt throws NumberFormatException when the id is not numeric, for
	        	// example when it is empty.
	        	String sql = "select branddesc from competitor_brand where user_id=" + Integer.parseInt(userId);
	        	valueList = dbObj.GetBrands(sql,nodeVal);
	        }
	        if(valueFrm.equalsIgnoreCase("onSelectedBusinessunit")){
	        	String sql = "select budesc from competitor_businessunit where brand_code=" + Integer.parseInt(userId);
	        	valueList = dbObj.GetBrands(sql,nodeVal);		        
	        }
	        if(valueFrm.equalsIgnoreCase("onSelectedModel")){
	        	// Filters models by both codes and puts "Select Model" first. Because the list is
	        	// then non-empty, the prompt rule below adds nothing more.
	        	String sql = "select model_desc from allmodels where brand_code=" + Integer.valueOf(firstVal) + " and bu_code =" + Integer.parseInt(userId);
	        	valueList = dbObj.GetBrands(sql,nodeVal);
	        	list.add("Select Model");
	        }
	        // The comparison ignores case, so "model" from onCreate also takes this branch.
	        if(valueFrm.equalsIgnoreCase("Businessunit") || valueFrm.equalsIgnoreCase("Model")){
	        	list.add(firstVal);
	        }	        
	        // A prompt is added when the list has none yet, unless a single value loads: that one
	        // is shown alone, so it becomes the selection without a prompt. With no value loaded
	        // the prompt is the only entry, so a selection always exists.
	        if(list.isEmpty() && valueList.size()!=1){
	        	list.add(firstVal);
	        }
	        if(valueList.size()>0){
	        	// Each row contributes its nodeVal entry. For example, brands A and B give [Select
	        	// Brand, A, B], while brand A alone gives [A].
	        	for(int i=0;i<valueList.size();i++){
	        		list.add(valueList.get(i).get(nodeVal));
	        	} 
	        }
	        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_list, list);
	        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        // Setting a new adapter resets the spinner to position 0. That in turn fires its
	        // onItemSelected listener, so reloads can chain down the cascade.
	        spinnerId.setAdapter(dataAdapter);		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.competitorentry, menu);
		return true;
	}
	@Override
	public void onClick(View v) {
		// Messages accumulate in errMsg. The first check assigns its message and later checks
		// append theirs on a new line, so the text can begin with a newline when the brand is
		// already chosen.
		String errMsg = "";
		switch (v.getId()) {
		case R.id.invoiceDate:showDialog(DATE_PICKER_ID);break;
		case R.id.btnimagesave:
			String dumpMsg = "",brandId="",buId="", modelId="", modelName="";
			  if(brandSpinner.getSelectedItem().toString().equalsIgnoreCase("select brand")){
		        	errMsg = "Please Select Brand";
		        }
		        if(buSpinner.getSelectedItem().toString().equalsIgnoreCase("select businessunit")){
		        	errMsg += "\nPlease Select Businessunit";
		        }
		        if(modelVal.getSelectedItem().toString().equalsIgnoreCase("select model")){
		        	errMsg += "\nPlease Select Model";
		        }
		        if(modelVal.getSelectedItem().toString().equalsIgnoreCase("Others") && LoadModelVal.getText().toString().equalsIgnoreCase("")){
		        	errMsg += "\nPlease Enter Model";
		        }		      
		        // A return of "noerror" counts as passing. Any other return is the message to
		        // append.
		        dumpMsg = commonFn.fnTextEmptyVal(qty.getText().toString(),"Please Enter Quantity");
		        errMsg += dumpMsg.equalsIgnoreCase("noerror") ? "" : "\n" + dumpMsg;
		        dumpMsg = commonFn.fnTextEmptyVal(invoiceDate.getText().toString(),"Please Enter Invoice Date");
		        errMsg += dumpMsg.equalsIgnoreCase("noerror") ? "" : "\n" + dumpMsg;
		       //Sqlite Db Work
		        brandId = dbObj.GetIdValue("select id from competitor_brand where branddesc='"+brandSpinner.getSelectedItem().toString().replace("'", "''")+"'");
		        buId = dbObj.GetIdValue("select id from competitor_businessunit where budesc='"+buSpinner.getSelectedItem().toString().replace("'", "''")+"'");
		        if(modelVal.getSelectedItem().toString().equalsIgnoreCase("Others")){
		        	// For "Others", the model id is narrowed by the brand and business unit ids
		        	// just read, and the typed name is what gets sent.
		        	modelId = dbObj.GetIdValue("select id from allmodels where model_desc='"+modelVal.getSelectedItem().toString().replace("'", "''")+"' and brand_code="+Integer.parseInt(brandId)+" and bu_code="+Integer.parseInt(buId));
		        	modelName = LoadModelVal.getText().toString();
		        }
		        else{
		        	modelId = dbObj.GetIdValue("select id from allmodels where model_desc='"+modelVal.getSelectedItem().toString().replace("'", "''")+"'");
		        	// A model chosen from the list is sent with "-" as its name.
		        	modelName = "-";
		        }
			   //End Sqlite Db Work		        
		        if(errMsg.equalsIgnoreCase("") || errMsg .equalsIgnoreCase("noerror")){
		        	// The XML body is built here but is sent from doInBackground through the field
		        	// SyncStr, not through execute's argument. It must therefore be assigned
		        	// before execute is called. The typed model name is escaped as XML text.
		        	SyncStr="<selloutDetails>"
							+"<BrandCode>"+Integer.parseInt(brandId)+"</BrandCode>"
							+"<BUCode>"+Integer.parseInt(buId)+"</BUCode>"
							+"<ModelCode>"+modelId+"</ModelCode>"
							+"<ModelName>"+TextUtils.htmlEncode(modelName)+"</ModelName>"
							+"<InvoiceDate>"+invoiceDate.getText().toString()+"</InvoiceDate>"
							+"<qty>"+qty.getText().toString()+"</qty>"
							+"<RetailerCode>"+userData.get("retailercode")+"</RetailerCode>"
							+"<BranchCode>"+userData.get("retailerbranch") +"</BranchCode>"
							+"<entdby>"+userData.get("id") +"</entdby>"			
							+"<entddt>"+stringDate+"</entddt>"
							+"</selloutDetails>";	
		        	// Builds the same record as an SQL insert for offline storage, doubling single
		        	// quotes in its text values. Integer.parseInt on the quantity throws
		        	// NumberFormatException for non-numeric text before the task starts.
		        	localStr = "insert into competitor_sellout(brandcode,bucode,modelcode,modelName,invoicedate,retailercode,branchcode,qty,entby,entddt) values("
							   +Integer.parseInt(brandId)+","
							   +Integer.parseInt(buId)+","
							   +"'"+modelId+"',"
							   +"'"+modelName.replace("'", "''")+"',"
							   +"'"+invoiceDate.getText().toString().replace("'", "''")+"',"
							   +Integer.parseInt(userData.get("retailercode"))+","
							   +Integer.parseInt(userData.get("retailerbranch"))+","
							   +Integer.parseInt(qty.getText().toString())+","
							   +Integer.parseInt(userData.get("id"))+","
							   +"'"+stringDate+"')";
		    		// A new task is created for each save, because an AsyncTask instance can be
		    		// executed only once.
		    		backgroundProcess backgroundObj = new backgroundProcess(this);
		    	    backgroundObj.execute(localStr);
		        }
		        else{
		        	alertDialog.setMessage(errMsg);
		        	// A null listener means OK just dismisses the dialog, leaving the form open
		        	// for correction.
		        	alertDialog.setPositiveButton("OK",null);
			    	alertDialog.show();
		        }
			break;
		// Cancel closes this screen without saving anything.
		case R.id.btnimagecancel:finish();break;
		default:break;
		}
	}

	@Override
	public void onFocusChange(View view, boolean isFocus) {
		if(isFocus){
			switch (view.getId()) {
			// Opening the picker on focus as well as on click means the date can be changed
			// whichever way the field is reached.
			case R.id.invoiceDate:showDialog(DATE_PICKER_ID);break;
			default:break;
			}
		}
	}
	//Date Picker
	/** Callback received when the user "picks" a date in the dialog */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Stores the picked date in the shared fields and rewrites the field in the same
            // format onCreate uses.
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
          //This will display all the date which will select from the calendar to Text Box.   
            invoiceDate.setText(new StringBuilder().append(month + 1).append("-").append(day).append("-").append(year).append(" "));
        }
	};
	@Override 
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    // showDialog creates this dialog once and then reuses it, so the fields seed only its
	    // first appearance. Other ids get null.
	    case DATE_PICKER_ID:return new DatePickerDialog(this,pickerListener,year, month,day);
	    }
	    return null;
	}
	//End Date Picker 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {        
		switch (item.getItemId()) {
        case R.id.homeId:    	
        	// Opens the user menu without finishing this screen.
        	redirect = new Intent(getApplicationContext(),Usermenu.class);
	        startActivity(redirect);		      
	    break;
        case R.id.helpmenuId:
        	Toast.makeText(getApplicationContext(), "Sorry ! Soon you get update.", Toast.LENGTH_LONG).show();
        break;
        case R.id.logoutmenuId:        	
        	// The listeners are attached again on each logout tap before the builder is shown.
        	alertDialogLogout.setPositiveButton("YES",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {						
						//To clear the session details 
						sessions.clearSession();
					    // Clears the session and closes the other activities, then marks every
					    // usermapping row as logged out before opening the login screen.
					    closeAllActivities();
					    String sql = "update usermapping set loginStatus='no'";
					    dbObj.sqlAffected(sql);
					    redirect = new Intent(getApplicationContext(),Userlogin.class);
				        startActivity(redirect);
				}
			});
			alertDialogLogout.setNegativeButton("NO",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();	
				}
			});
			alertDialogLogout.show();
        break;
        default:
             // Any other item is left to the superclass, which decides its return value.
             return super.onOptionsItemSelected(item);
        }
        return true;
    }
	
	//Background process Inner class For Progress dialog 
	private class backgroundProcess extends AsyncTask<String,Void,String>{	 
        ProgressDialog progDailog;
        /**
         * The weak reference is read only in onPreExecute. The other methods reach the activity's
         * fields through this inner class's implicit outer instance.
         */
        private final WeakReference<Competitorentry> mainActivityWeakRef;
        String resultStr,responseStr; 
	    public backgroundProcess(Competitorentry activity) {
           mainActivityWeakRef = new WeakReference<Competitorentry>(activity);
        }	    
          @Override
		  protected String doInBackground(String... params) {
        	  // Connectivity is checked on the background thread, once per save, and the result is
        	  // kept in the activity's IsnetConnected field.
        	  IsnetConnected = checkConnect.isConnectingToInternet();
              if(IsnetConnected){
            	  // When online, only the XML in SyncStr is sent, and the insert passed in is not
            	  // run.
            	  SendWebservice(SyncStr,"SyncCompetitorSellout"); 	
              }  
              else{
            	 StoreLocal(params[0]);
              }
			  return null;
	      }
          private void StoreLocal(String sql){
        	  // Runs the insert against the local database and marks the outcome "local" for
        	  // onPostExecute.
        	  dbObj.insertSql(sql);  
        	  resultStr = "local";  
          }
		  private void SendWebservice(String postStr,String methodname){
				// The reply is parsed as XML. resultStr takes the text of the first Success child
				// of each Result element, so the last one wins. Any exception, such as a null
				// reply or a missing Success, is printed and leaves resultStr unchanged, so
				// onPostExecute shows the error message.
				responseStr = webObj.getResultWebservice(methodname,postStr);
				try{					 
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
							 Element successElement = (Element) fstElmnt.getElementsByTagName("Success").item(0);
							 resultStr = successElement.getChildNodes().item(0).getNodeValue();						 
						 } 
				 }catch (Exception e) { System.out.println("XML Pasing Excpetion = " + e.getMessage()); }
		 }		  
          @Override
          protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // progDailog stays null if onPreExecute returned early because the activity was
                // finishing, and a finishing activity's dialog is left to close with it.
                if (progDailog != null && progDailog.isShowing() && !isFinishing()) {
                	progDailog.dismiss();
                }
                // "y" in any case means posted, and "local" means stored offline. Anything else,
                // including null, shows the error. Each dialog's OK button opens the user menu.
                if("y".equalsIgnoreCase(resultStr)){
                	alertDialog.setMessage("Record Posted Successfully.");
    	        	alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
			        	    redirect = new Intent(getApplicationContext(),Usermenu.class);
				            startActivity(redirect);
						}
				    });
    	        	alertDialog.show();
                }
                else if("local".equalsIgnoreCase(resultStr)){
                	alertDialog.setMessage("No Internet ! Record Stored Successfully.");
    	        	alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
			        	    redirect = new Intent(getApplicationContext(),Usermenu.class);
				            startActivity(redirect);
						}
				    });
    	        	alertDialog.show();
                }
                else{
                	alertDialog.setMessage("Error Occured ! Please Try Again Later.");
    	        	alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
			        	    redirect = new Intent(getApplicationContext(),Usermenu.class);
				            startActivity(redirect);
						}
				    });
    	        	alertDialog.show();
                }
          }
           @Override
	       protected void onPreExecute() {
                super.onPreExecute();
                // Skips creating the progress dialog if the activity is gone or finishing.
                if (mainActivityWeakRef.get() == null || mainActivityWeakRef.get().isFinishing()) {
	                   return;
                }
                progDailog = new ProgressDialog(mainActivityWeakRef.get());
		        progDailog.setTitle("Information...");
		        progDailog.setMessage("Record Update Please wait...");
		        // The progress dialog cannot be cancelled, so it stays on screen until
		        // onPostExecute dismisses it.
		        progDailog.setCancelable(false);
		        progDailog.setIndeterminate(false);
		        progDailog.show();
           }
	}//Background Class End

}
