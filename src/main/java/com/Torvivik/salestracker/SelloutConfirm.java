/*
 * Shows one editable row per model handed over by the previous screen, takes a quantity and a unit
 * price for each, keeps the row totals and a grand total current while the user types, then checks
 * the entries and passes them on to the next sellout screen. onCreate reads comma-separated lists
 * from the intent extras, starts the posting XML from invoice and session data, and builds the
 * table; text watchers on each quantity and price field recompute the totals. The btnimagecancel
 * handler does the checks, builds the per-product XML and the invoice total, and then opens
 * SelloutConfigurations when the session config is "10" and SelloutCustomerInfo otherwise.
 * btnimagesave only asks whether to leave and then finishes.
 */
package com.Torvivik.salestracker;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import mirivia.Appbase;
import mirivia.Commonfn;
import mirivia.ExceptionHandler;
import mirivia.SessionManagement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import offlineDB.ConnectDb;

/**
 * The per-row arrays below share one index i, so entry i of each one belongs to the model drawn in
 * table row i.
 */
@SuppressLint("ClickableViewAccessibility")
@SuppressWarnings("deprecation")
public class SelloutConfirm extends Appbase implements OnClickListener, OnTouchListener {
	Context context;
	Commonfn commonFn;
	/**
	 * These hold the raw intent extras; isConfigVal copies the session's "config" value.
	 */
	String modelNames,partNumber,invoicedateVal,invoicenoVal,brandVal,retailerVal,branchVal,partnoValStr,modelCodeSelected,isConfigVal;
	/**
	 * modelsArray, partnoVal and modelCodeArr are read at the same index, so the partnoVals and
	 * modelCodes lists need at least as many comma-separated entries as the models list.
	 */
	String[] modelsArray,partnoArray,partnoVal,modelCodeArr;
	/**
	 * There is one quantity field and one price field per model. They are created in onCreate and
	 * read by the watchers and by the submit checks.
	 */
	EditText[] qty,price;
	/**
	 * totalCount[i] holds row i's total as text, and calculateGrandTotal parses it with
	 * Double.parseDouble, so it must always hold a number. The other three arrays are column
	 * labels.
	 */
	TextView[] qtyTxt,priceTxt,total,totalCount;
	TableLayout confirmVal;
	/**
	 * grandTotalCount is only created after the row loop in onCreate, so nothing may call
	 * calculateGrandTotal before that point.
	 */
	TextView modelTxt,grandTotalDump,grandTotal,grandTotalCount;
	Intent redirect;
	ArrayList<String> totalArray;
	/**
	 * alertDialog shows every validation message. alertDialogConfirm asks before leaving, and
	 * alertDialogLogout asks before logging out.
	 */
	AlertDialog.Builder alertDialog,alertDialogConfirm,alertDialogLogout;
	Button saveBtn,cancelBtn;
	ImageView flowsImage,homeMenu;
	SessionManagement sessions;
	HashMap<String, String> userData;
	ConnectDb dbObj;
	/**
	 * postingStr holds the invoice header XML built in onCreate; onClick adds the InvoicePrice
	 * element before handing it on.
	 */
	String sendPartnoStr,productStr,postingStr,buVal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellout_confirm);
		// Thread.setDefaultUncaughtExceptionHandler applies to every thread in the process that
		// has no handler of its own, not only to this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(SelloutConfirm.this, "selloutConfirm"));
		// The receiver registered here is unregistered in onDestroy.
		registerBaseActivityReceiver();
		saveBtn = (Button) findViewById(R.id.btnimagesave);
		cancelBtn = (Button) findViewById(R.id.btnimagecancel);
		confirmVal = (TableLayout) findViewById(R.id.confirmVal);
		saveBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		context = this;		
		totalArray = new ArrayList<String>();
		ActionBar bar = getActionBar();
		bar.setIcon(R.drawable.applogo);
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#48A6CB")));
		bar.setDisplayShowTitleEnabled(false);
		DisplayMetrics dm = new DisplayMetrics();
		int screenWidth;
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each button gets half of the screen width less 5 px. For example, 1080 px gives 1075 / 2
		// = 537 px per button.
		screenWidth = dm.widthPixels;screenWidth -= 5;
		saveBtn.getLayoutParams().width = screenWidth / 2;
		cancelBtn.getLayoutParams().width = screenWidth / 2;
		commonFn = new Commonfn();
		dbObj = new ConnectDb(getApplicationContext());
		sessions = new SessionManagement(getApplicationContext());
		userData = sessions.getUserData();
		isConfigVal = userData.get("config");
		
		alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Information");
		alertDialog.setPositiveButton("OK", null);
		alertDialogLogout = new AlertDialog.Builder(this);
		alertDialogLogout.setTitle("Information");
		alertDialogLogout.setMessage("Are you sure you want to logout?");
		flowsImage = (ImageView) findViewById(R.id.flows);
		// Every list extra read below must be present, because each one is split right away and a
		// missing one fails there.
		Bundle extras = getIntent().getExtras();
		modelNames = extras.getString("models");
		partNumber = extras.getString("partno");
		invoicedateVal = extras.getString("invoicedate");
		invoicenoVal = extras.getString("invoiceno");
		brandVal = extras.getString("brand");
		buVal = extras.getString("bu");
		retailerVal = extras.getString("retailer");
		branchVal = extras.getString("branch");
		partnoValStr = extras.getString("partnoVals");
		modelCodeSelected = extras.getString("modelCodes");
		// String.split always returns at least one element, even for an empty string, so the row
		// loop below runs at least once.
		modelsArray = modelNames.split(",");
		partnoArray = partNumber.split(",");
		partnoVal = partnoValStr.split(",");
		// a part number of "0" is replaced by its position, which marks the row as having none
		for (int i = 0; i < partnoVal.length; i++) {
			if(partnoVal[i].equalsIgnoreCase("0")){
				partnoVal[i] = String.valueOf(i);
			}
		}
		modelCodeArr = modelCodeSelected.split(",");//modelcode value is stored in this array
		// The selloutDetails element is left open here. NoofProduct counts the part number
		// entries, not the models.
		postingStr = "<selloutDetails>"
				+ "<InvoiceNumber>"+invoicenoVal+"</InvoiceNumber>"
				+ "<InvoiceDate>"+invoicedateVal+"</InvoiceDate>"
				+ "<NoofProduct>"+partnoVal.length+"</NoofProduct>"
				+ "<Currency>"+userData.get("currency")+"</Currency>"
				+ "<UserId>"+userData.get("id")+"</UserId>"
				+ "<RetailerCode>"+userData.get("retailercode")+"</RetailerCode>"
				+ "<BranchCode>"+userData.get("retailerbranch")+"</BranchCode>"
				+ "<BrandCode>"+brandVal+"</BrandCode>"
				+ "<BUCode>"+buVal+"</BUCode>";
		
		if(userData!=null){
			if(userData.get("config").equalsIgnoreCase("10")){
				flowsImage.setImageResource(R.drawable.qtyscreen);
			}else{
				flowsImage.setImageResource(R.drawable.wqtyscreen);
			}
		}
		// tempLoop is both the row id and the insertion index in confirmVal. Starting at 1 puts
		// the rows after the child already at index 0, which must exist or addView at index 1
		// fails. Each model adds four children: header, divider, labels and inputs.
		int tempLoop = 1;
		qty = new EditText[modelsArray.length];
		price = new EditText[modelsArray.length];
		qtyTxt = new TextView[modelsArray.length];
		priceTxt = new TextView[modelsArray.length];
		total = new TextView[modelsArray.length];
		totalCount = new TextView[modelsArray.length];
		for (int i = 0 ; i < modelsArray.length; i++) {
			final int standardIndex = i;
			TableRow row = new TableRow(this);
			row.setId(tempLoop);
			row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			row.setWeightSum(1);
			TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = commonFn.dpToPixel(7, context);
			params.topMargin = commonFn.dpToPixel(7, context);
			params.span = 4;
			// Any part number equal to its own index is shown as "No Partnumber". For example, a
			// "0" at index 2 was turned into "2" above and so matches here.
			String nopartnoStr = (partnoVal[i].equals(String.valueOf(i)))?"No Partnumber":partnoVal[i];
			modelTxt = new TextView(this);
			// The model name is drawn dark and the part number light grey in brackets, through
			// Html.fromHtml.
			String dumpStr = "<font color=#505050>" + modelsArray[i].trim() +"</font><font color=#CBCBCB> ("+nopartnoStr+") </font>";
			modelTxt.setText(Html.fromHtml(dumpStr));
			modelTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			modelTxt.setTextColor(Color.parseColor("#CBCBCB"));
			modelTxt.setGravity(Gravity.LEFT);
			modelTxt.setLayoutParams(params);
			row.addView(modelTxt);
			confirmVal.addView(row, tempLoop);
			tempLoop++;
			
			TableRow row2 = new TableRow(this);
			row2.setId(tempLoop);
			row2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			row2.setWeightSum(1);
			TableRow.LayoutParams linePara = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,1);
			linePara.leftMargin = commonFn.dpToPixel(12, context);
			linePara.topMargin = commonFn.dpToPixel(10, context);
			View line = new View(context);
			line.setLayoutParams(linePara);
			line.setBackgroundColor(Color.parseColor("#CBCBCB"));
			// The divider is added straight to the table as a one-pixel-high view with a left
			// margin.
			confirmVal.addView(line,tempLoop);
			tempLoop++;
			
			TableRow row1 = new TableRow(this);
			row1.setId(tempLoop);
			row1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			row1.setWeightSum(1);
			
			qtyTxt[i] = new TextView(this);
			qtyTxt[i].setText("Quantity");
	        qtyTxt[i].setGravity(Gravity.CENTER);
	        // Zero widths with weights 0.3, 0.3 and 0.4 share each row's weight sum of 1 across
	        // the three columns.
	        TableRow.LayoutParams paramsTotal = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.3f);
	        paramsTotal.leftMargin = commonFn.dpToPixel(12, context);paramsTotal.topMargin = commonFn.dpToPixel(7, context);paramsTotal.column=0;
	        qtyTxt[i].setLayoutParams(paramsTotal);
	        
	        priceTxt[i] = new TextView(this);
	        priceTxt[i].setText("Unit Price");
	        priceTxt[i].setGravity(Gravity.CENTER);
	        TableRow.LayoutParams paramsunit = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.3f);
	        paramsunit.leftMargin = commonFn.dpToPixel(12, context);paramsunit.topMargin = commonFn.dpToPixel(7, context);paramsunit.column=1;
	        priceTxt[i].setLayoutParams(paramsunit);
	        
	        total[i] = new TextView(this);
	        total[i].setText("Total");
	        total[i].setGravity(Gravity.CENTER);
	        TableRow.LayoutParams paramsgrand = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.4f);
	        paramsgrand.leftMargin = commonFn.dpToPixel(12, context);paramsgrand.topMargin = commonFn.dpToPixel(7, context);paramsgrand.column=2;
	        total[i].setLayoutParams(paramsgrand);
	        
	        row1.addView(qtyTxt[i]);
	        row1.addView(priceTxt[i]);
	        row1.addView(total[i]);
	        confirmVal.addView(row1, tempLoop);
	        tempLoop++;
	     
				        
			TableRow row3 = new TableRow(this);
			row3.setId(tempLoop);
			row3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			row3.setWeightSum(1);
			TableRow.LayoutParams pqparams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT);
			pqparams.leftMargin = commonFn.dpToPixel(12, context);pqparams.topMargin = commonFn.dpToPixel(7, context);
			
			qty[i] = new EditText(this);
			TableRow.LayoutParams paramsQ = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.3f);
			paramsQ.leftMargin = commonFn.dpToPixel(12, context);paramsQ.topMargin = commonFn.dpToPixel(7, context);paramsQ.column=0;
			qty[i].setLayoutParams(paramsQ);
			// The default quantity is set before any watcher is attached, so no total is
			// calculated yet. That matters because grandTotalCount does not exist until after this
			// loop.
			qty[i].setText("1");
			qty[i].setGravity(Gravity.CENTER);
			qty[i].setHintTextColor(Color.parseColor("#CBCBCB"));
			qty[i].setTextColor(Color.parseColor("#505050"));
			qty[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			qty[i].setHint("Qty");
			qty[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			
			
			price[i] = new EditText(this);
			TableRow.LayoutParams paramsP = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.3f);
			paramsP.leftMargin = commonFn.dpToPixel(12, context);paramsP.topMargin = commonFn.dpToPixel(7, context);paramsP.column=1;
			price[i].setHintTextColor(Color.parseColor("#CBCBCB"));
			price[i].setTextColor(Color.parseColor("#505050"));
			price[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			price[i].setLayoutParams(paramsP);
			price[i].setHint(userData.get("currency"));
			// The price field allows decimals; the quantity field above allows whole numbers only.
			price[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			
			totalCount[i] = new TextView(this);
			// The placeholder "0000.00" parses as 0, so rows not yet filled in add nothing to the
			// grand total.
			totalCount[i].setText("0000.00");
			totalCount[i].setGravity(Gravity.CENTER);
			TableRow.LayoutParams paramstotalCount = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.4f);
			paramstotalCount.leftMargin = commonFn.dpToPixel(12, context);paramstotalCount.topMargin = commonFn.dpToPixel(7, context);paramstotalCount.rightMargin = commonFn.dpToPixel(3, context);paramstotalCount.column=2;
			totalCount[i].setLayoutParams(paramstotalCount);
			totalCount[i].setTextColor(Color.parseColor("#505050"));
			
			// Each quantity change recomputes this row's total and then the grand total.
			qty[i].addTextChangedListener(new TextWatcher() {
			      @Override
			      public void onTextChanged(CharSequence s, int start, int before, int count) {
			          calculateTotal(standardIndex);  
			          // calculateTotal calls calculateGrandTotal before it writes the new row
			          // text, so that call still sees the old row total. This second call is the
			          // one that brings the grand total up to date.
			          calculateGrandTotal();
			      }
			    
			      @Override
			      public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			          
			      }
			    
			      @Override
			      public void afterTextChanged(Editable s) {
			          
			      }
			    
			      // The row total is quantity × price. Nothing changes unless both fields match
			      // the number pattern below, so an empty price leaves the old row total in place.
			      private void calculateTotal(int standardIndex)
			      {
			    	  Editable editableValue1 = qty[standardIndex].getText(),editableValue2 = price[standardIndex].getText();
			    	  double value1 = 0,value2=0;
			    	  DecimalFormat formtheStr = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
			    	  // The pattern accepts digits with an optional comma or dot followed by one
			    	  // or two decimals, for example "12", "12,5" or "12.50", but not "12." or
			    	  // ".5".
			    	  if (Pattern.matches("[0-9]+([,.][0-9]{1,2})?", editableValue1.toString()) && Pattern.matches("[0-9]+([,.][0-9]{1,2})?", editableValue2.toString())) {
			    		  
			    		  if(editableValue1.toString().equalsIgnoreCase("")&& editableValue1!=null || editableValue1.length()<=0){
			    		  }else {
			    			  // A quantity above 999 shows a warning, but the total is still
			    			  // calculated from it.
			    			  if(Integer.valueOf(editableValue1.toString())>999){
			    				  alertDialog.setMessage("Please Enter Valid Quantity");
			    				  alertDialog.show();
			    				  qty[standardIndex].setFocusable(true);
			    			  }
			    		  }
			    		  
			    		  if (editableValue1.length() > 0){value1 = Double.parseDouble(editableValue1.toString());}
			    		  if (editableValue2.length() > 0){value2 = Double.parseDouble(editableValue2.toString().replace(',', '.'));}
			    		  double result = value1 * value2;
			    		  calculateGrandTotal();
			    		  // For example, quantity 3 and price "12,5" give 3 × 12.5 = 37.5, shown
			    		  // as "37.50". The "#.00" format with US symbols always uses a dot, and a
			    		  // result below 1 has no leading digit (0.5 gives ".50"), which still
			    		  // parses.
			    		  totalCount[standardIndex].setText(formtheStr.format(result));
			    	  }
			      }
			      
			      // The loop sums the parsed total of every row and sets the label on each pass,
			      // so it ends with the full sum. Double.toString shows 57.5 rather than 57.50.
			      private void calculateGrandTotal(){
			    	  double grandtotalvalue = 0;
			    		  for (int i = 0; i < modelsArray.length; i++){
			    			  double totalcount = Double.parseDouble(totalCount[i].getText().toString());
			    			  grandtotalvalue += totalcount;
			    			  grandTotalCount.setText(Double.toString(grandtotalvalue));
							}
			    	  
			      }
			  });
			// The price watcher follows the same steps as the quantity watcher, but also checks
			// the price range before it calculates.
			price[i].addTextChangedListener(new TextWatcher() {
			      @Override
			      public void onTextChanged(CharSequence s, int start, int before, int count) {
			          calculateTotal(standardIndex);  
			          calculateGrandTotal();
			      }
			    
			      @Override
			      public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			          
			      }
			    
			      @Override
			      public void afterTextChanged(Editable s) {
			          
			      }
			    
			      private void calculateTotal(int standardIndex){
			    	  Editable editableValue1 = qty[standardIndex].getText(),editableValue2 = price[standardIndex].getText();
			    	  double value1 = 0,value2=0;
			    	  DecimalFormat formtheStr = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
			    	  if (Pattern.matches("[0-9]+([,.][0-9]{1,2})?", editableValue1.toString()) && Pattern.matches("[0-9]+([,.][0-9]{1,2})?", editableValue2.toString()))
			    	  {
			    		  // The comma is turned into a dot so that Double.parseDouble reads "12,5"
			    		  // as 12.5.
			    		  String str = price[standardIndex].getText().toString().replace(',', '.');
			    		  // For a price of "12.345", indexOf gives 2 and decimalPlaces is 6 - 2 - 1
			    		  // = 3, so the price warning is shown.
			    		  int indexOFdec = str.indexOf("."),decimalPlaces = str.length() - indexOFdec - 1;
			    		  if(indexOFdec>=0){
			    			  if(decimalPlaces>2){
			    				  alertDialog.setMessage("Please Enter Valid Price");
			    				  alertDialog.show();
			    				  price[standardIndex].setFocusable(true);
			    			  }
			    		  }else{
			    			  if(editableValue2.toString().equalsIgnoreCase("")&& editableValue2!=null  || editableValue2.length()<=0){
						    	  }else{
						    		  
						    		  // A whole-number price above 99999 shows a warning, but the
						    		  // row total is still calculated.
						    		  if(Integer.valueOf(str)>99999){
						    			  alertDialog.setMessage("Please Enter Valid Price");
						    			  alertDialog.show();
						    			  price[standardIndex].setFocusable(true);
						    		  }
						    	  }
			    		  }
			    		  
			    		  if (editableValue1.length() > 0){value1 = Double.parseDouble(editableValue1.toString());}
			    		  if (editableValue2.length() > 0){value2 = Double.parseDouble(str);}
			    		  
			    		  double result = value1 * value2;
			    		  calculateGrandTotal();
			    		  totalCount[standardIndex].setText(formtheStr.format(result));
			    	  }
			      }
			      
			      private void calculateGrandTotal(){
			    	  double grandtotalvalue = 0;
			    		  for (int i = 0; i < modelsArray.length; i++){
			    			  double totalcount = Double.parseDouble(totalCount[i].getText().toString());
			    			  grandtotalvalue += totalcount;
			    			  grandTotalCount.setText(Double.toString(grandtotalvalue));
			    		  }
			      }
			  });
			qty[i].setOnEditorActionListener(new OnEditorActionListener() {        
			  @Override
			  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // The keyboard's Done action moves focus from quantity to
		        // the same row's price.
		        if (actionId == EditorInfo.IME_ACTION_DONE) {
		        	price[standardIndex].requestFocus();
		        }
			    	// Returning false leaves the editor's default handling of the action in place.
			    	return false;
			  }
			});
			// The keyboard's Done action on a price moves focus to the next row's quantity. On the
			// last row (for example, index 2 of three rows) focus stays put.
			price[i].setOnEditorActionListener(new OnEditorActionListener() {        
				  @Override
				  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			        if (actionId == EditorInfo.IME_ACTION_DONE ) {
			        	int dumpIndexingCount = standardIndex;
			        	dumpIndexingCount++;
			        	if(dumpIndexingCount<modelsArray.length){
			        		qty[dumpIndexingCount].requestFocus();
			        	}
			        }
			        return false;
				  }
			});
			// This second quantity watcher only sets alignment: right when there is text and left
			// when the field is empty, so the hint sits at the left.
			qty[i].addTextChangedListener(new TextWatcher() {
				@Override
		         public void onTextChanged(CharSequence s, int start, int before, int count) {
						EditText dynamic = new EditText(context);
						dynamic = qty[standardIndex];
						if(dynamic.getText().toString().length() >0){
							dynamic.setGravity(Gravity.RIGHT);
						}else{
							dynamic.setGravity(Gravity.LEFT);
						}
		         }
		        
		         @Override
		         public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		        
		         @Override
		         public void afterTextChanged(Editable s) {
		         }
		    });
			// This does the same alignment for the price field.
			price[i].addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					EditText dynamic = new EditText(context);
					dynamic = price[standardIndex];
					if(dynamic.getText().toString().length() >0){
						dynamic.setGravity(Gravity.RIGHT);
					}else{
						dynamic.setGravity(Gravity.LEFT);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {}
			});
			
			row3.addView(qty[i]);
			row3.addView(price[i]);
			row3.addView(totalCount[i]);
			confirmVal.addView(row3, tempLoop);
			// The confirm dialog is rebuilt on every pass with the same title and text, and only
			// the last builder is kept.
			alertDialogConfirm = new AlertDialog.Builder(this);
			alertDialogConfirm.setTitle("Information");
			alertDialogConfirm.setMessage("Are you sure you want exit this?");
			tempLoop++;
		}
		// The grand total row goes at the next free index, below every model's four rows.
		TableRow row = new TableRow(this);
		row.setId(tempLoop);
		row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		row.setWeightSum(1);
		TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = commonFn.dpToPixel(7, context);
		params.topMargin = commonFn.dpToPixel(7, context);
		
		grandTotalDump = new TextView(this);
		grandTotalDump.setText("");
		grandTotalDump.setGravity(Gravity.CENTER);
        TableRow.LayoutParams paramsTotalDump = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.3f);
        paramsTotalDump.leftMargin = commonFn.dpToPixel(12, context);paramsTotalDump.topMargin = commonFn.dpToPixel(7, context);
        grandTotalDump.setLayoutParams(paramsTotalDump);
		
		grandTotal = new TextView(this);
		grandTotal.setText("GrandTotal");
		grandTotal.setGravity(Gravity.CENTER);
        TableRow.LayoutParams paramsgrandtotal = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.3f);
        paramsgrandtotal.leftMargin = commonFn.dpToPixel(12, context);paramsgrandtotal.topMargin = commonFn.dpToPixel(7, context);
        grandTotal.setLayoutParams(paramsgrandtotal);
        
		grandTotalCount = new TextView(this);
		// The placeholder stays until the first quantity or price change recomputes the totals.
		grandTotalCount.setText("0000.00");
		grandTotalCount.setGravity(Gravity.CENTER);
        TableRow.LayoutParams paramsgrandtotalcount = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT,0.4f);
        paramsgrandtotalcount.leftMargin = commonFn.dpToPixel(12, context);paramsgrandtotalcount.topMargin = commonFn.dpToPixel(7, context);paramsgrandtotalcount.rightMargin = commonFn.dpToPixel(3, context);
		grandTotalCount.setLayoutParams(paramsgrandtotalcount);
		grandTotalCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		grandTotalCount.setTextColor(Color.parseColor("#505050"));
		
		row.addView(grandTotalDump);
		row.addView(grandTotal);
		row.addView(grandTotalCount);
		confirmVal.addView(row, tempLoop);
	}
	
	/**
	 * This closes the database and unregisters the receiver that onCreate set up.
	 */
	protected void onDestroy(){
		super.onDestroy();
		dbObj.close();
		unRegisterBaseActivityReceiver();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sellout_confirm, menu);
		return true;
	}
	
	/**
	 * Clicks are dispatched by view id to the two buttons.
	 */
	@Override
	public void onClick (View v){
		int temp;
		switch (v.getId()) {
		// btnimagesave only asks "Are you sure you want exit this?"; YES finishes the screen
		// without passing the entries on.
		case R.id.btnimagesave:
			alertDialogConfirm.setPositiveButton("YES", new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
				});
			alertDialogConfirm.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialogConfirm.show();
			break;
		// btnimagecancel checks every quantity and price, then forwards the data only when no
		// message was produced.
		case R.id.btnimagecancel:
				// qtyStr collects each accepted quantity followed by a comma, for example "1,3,".
				String qtyStr = "",productStr="",dumpStr = "";
				
					// The first empty, "0" or invalid quantity stops the loop, so its message is
					// kept.
					for (int i = 0; i < qty.length; i++) {
				 		if(qty[i].getText().toString().equalsIgnoreCase("")||qty[i].getText().toString().equalsIgnoreCase("0")){
				 			qtyStr += "0"+",";
				 			dumpStr = "\n Please Enter Quantity";
				 			break;
				 		}else {
				 			temp = Integer.valueOf(qty[i].getText().toString());
				 			if(temp>999){
				 				qtyStr += qty[i].getText().toString()+",";
				 				dumpStr = "\n Please Enter Valid Quantity";
				 				break;
				 			}else if(temp==0){
				 				dumpStr = "\n Please Enter Valid Quantity";
				 				break;
				 			}else{
				 				// An accepted quantity clears the message, so only a stopping row
				 				// leaves one behind.
				 				dumpStr ="";
				 				qtyStr += qty[i].getText().toString()+",";
				 			}
						}
					}
				// validationStr keeps the quantity message without its leading newline.
				String validationStr = dumpStr.trim();
				Double totalVal = 0d;
				productStr = productStr.trim();
				// Each row adds ModelCode, Partnumber, Quantity, UnitPrice and TotalPrice elements
				// followed by a comma. The part number is HTML-escaped, and a row is added before
				// its price is checked.
				for (int i = 0; i < price.length; i++) {
					String nopartnoStr = (partnoVal[i].equals(String.valueOf(i)))?"No Partnumber":partnoVal[i];
					productStr += "<ModelCode>"+modelCodeArr[i]+"</ModelCode>"
							+"<Partnumber>"+TextUtils.htmlEncode(nopartnoStr)+"</Partnumber>"
							+ "<Quantity>"+qty[i].getText().toString()+"</Quantity>"
							+ "<UnitPrice>"+price[i].getText().toString().replace(',', '.')+"</UnitPrice>"
							+ "<TotalPrice>"+totalCount[i].getText().toString()+"</TotalPrice>" +",";
					// This logs the whole product string built so far, at error level, once for
					// each row.
					Log.e("product", productStr);
					// An empty or "0" price gives a "Please Enter Price" message. The first bad
					// price stops the loop, so its message is added after the quantity messages.
					if(price[i].getText().toString().equalsIgnoreCase("")||price[i].getText().toString().equalsIgnoreCase("0")){
						dumpStr ="\n Please Enter Price";
						break;
					}else {
						String str = price[i].getText().toString().replace(',', '.');
			    		int indexOFdec = str.indexOf("."),decimalPlaces = str.length() - indexOFdec - 1;
			    		if(indexOFdec>=0){
			    			if(decimalPlaces>2){
			    				dumpStr = "\n Please Enter Valid Price";
			    				break;
			    			}else{
			    				// totalVal sums the shown row totals. For example, "37.50" and
			    				// "20.00" give 57.5.
			    				totalVal += Double.parseDouble(totalCount[i].getText().toString());
			    			}
			    		}else{
			    			if(Integer.valueOf(str)>99999){
			    				dumpStr = "\n Please Enter Valid Price";
			    				break;
			    			}else{
			    				dumpStr ="";
			    				totalVal += Double.parseDouble(totalCount[i].getText().toString());
				 			}
			    		}
					}
				}
				// The price-loop message is appended after the quantity message.
				if(!dumpStr.equalsIgnoreCase("noerror")){
					validationStr += dumpStr;
				}else{
					validationStr = dumpStr;
				}
				// Any non-empty message is shown in alertDialog and stops navigation.
				if(!validationStr.equalsIgnoreCase("")){
					alertDialog.setMessage(validationStr);
					alertDialog.show();
				}else{
					// The invoice total is added in Double text form, for example
					// <InvoicePrice>57.5</InvoicePrice>.
					String sendPostingStr = postingStr + "<InvoicePrice>"+totalVal+"</InvoicePrice>";
					// Config "10" opens SelloutConfigurations. Any other value opens
					// SelloutCustomerInfo, which also gets an empty configStr and the bu code.
					if(isConfigVal.equalsIgnoreCase("10")){
						redirect = new Intent(getApplicationContext(),SelloutConfigurations.class);
						redirect.putExtra("qtyVal", qtyStr);
						redirect.putExtra("partnoVal", partnoValStr);
						redirect.putExtra("modelVal", modelNames);
						redirect.putExtra("postingStr", sendPostingStr);
						redirect.putExtra("productStr", productStr);
						startActivity(redirect);
					}else{
						redirect = new Intent(getApplicationContext(),SelloutCustomerInfo.class);
						redirect.putExtra("qtyVal", qtyStr);
						redirect.putExtra("partnoVal", partnoValStr);
						redirect.putExtra("modelVal", modelNames);
						redirect.putExtra("postingStr", sendPostingStr);
						redirect.putExtra("productStr", productStr);
						redirect.putExtra("configStr", "");
						redirect.putExtra("bu", buVal);
						startActivity(redirect);
					}
				}
				break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false means touches are never consumed here.
		return false;
	}
	
	/**
	 * Home opens Usermenu, help shows a toast, and logout asks for confirmation first.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.homeId:
				redirect = new Intent(getApplicationContext(),Usermenu.class);
				startActivity(redirect);
				break;
			case R.id.helpmenuId:
				Toast.makeText(getApplicationContext(), "Sorry ! Soon you get update.", Toast.LENGTH_LONG).show();
				break;
			case R.id.logoutmenuId:

				// On YES the session is cleared, all activities are closed, every usermapping row
				// is marked loginStatus 'no', and the login screen is opened.
				alertDialogLogout.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							
						sessions.clearSession();
						closeAllActivities();
						String sql = "update usermapping set loginStatus='no'";
						dbObj.sqlAffected(sql);
						redirect = new Intent(getApplicationContext(),Userlogin.class);
						startActivity(redirect);
					}
				});
				alertDialogLogout.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialogLogout.show();
				break;
			default:
				// Items not handled here go to the superclass, whose result is returned.
				result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
