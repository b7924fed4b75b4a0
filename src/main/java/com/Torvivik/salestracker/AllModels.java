/*
 * Shows a searchable list of models from the local database, leaving out any model already saved
 * in favouritemodels when that table has rows. onCreate reads the logged-in user's id from the
 * session and starts a background load with no filter, and each tap on the search button starts a
 * new load with the typed text. The background task builds one SQL query, fetches the model rows,
 * then looks up a brand and business-unit description for each row. It fills four parallel
 * activity fields, and onPostExecute wraps them in a new adapter on the ListView.
 */
package com.Torvivik.salestracker;

import adapter.ModelListadapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import mirivia.ExceptionHandler;
import mirivia.SessionManagement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import offlineDB.ConnectDb;

public class AllModels extends Activity implements View.OnClickListener {

	ListView list;
	ArrayList<HashMap<String, String>> modelList;
	ArrayList<String> modelNameList;
	ArrayList<String> modelIdlist;
	ArrayList<String> checkedValue;
	ArrayList<String> buNameList;
	ArrayList<String> brandNameList;
	
	ModelListadapter adapter;
	
	LoadAllModels allmodelObj;
	int userId;
	SessionManagement sessions;
	HashMap<String, String> userData;
	ImageView searchModelBtn;
	String modelStr,sql;
	String modelName,modelId,brandCode,brandName,buCode,buName;
	
	int checkcount=0;
	int count=0;
	
	ConnectDb dbObj;
	EditText searchModels;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_models);
		
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
                this, "AllModels"));
		
		dbObj = new ConnectDb(getApplicationContext());
		sessions = new SessionManagement(getApplicationContext());
		userData = sessions.getUserData();
		modelList= new ArrayList<HashMap<String, String>>();
	    modelNameList= new ArrayList<String>();
		modelIdlist = new ArrayList<String>();

		brandNameList = new ArrayList<String>();
		buNameList = new ArrayList<String>();
		

		searchModelBtn = (ImageView)findViewById(R.id.searchModelsBtn);
		
		searchModelBtn.setOnClickListener(this);
		// Integer.parseInt throws NumberFormatException if the session map has no numeric "id"
		// entry.
		userId = Integer.parseInt(userData.get("id"));
		searchModels = (EditText)findViewById(R.id.searchModelsTxt);
		list= (ListView)findViewById(R.id.list);
		allmodelObj = new LoadAllModels(AllModels.this);
		allmodelObj.execute("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.all_models, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.searchModelsBtn:
			modelStr = searchModels.getText().toString();
			// An empty box sends an empty string, which loadData treats as no filter, so clearing
			// the box and searching shows the full list again.
			if(modelStr.length()>0){
				allmodelObj = new LoadAllModels(AllModels.this);
				allmodelObj.execute(modelStr);
			}else{
				allmodelObj = new LoadAllModels(AllModels.this);
				allmodelObj.execute("");
			}
			break;
		}
	}

	
	/**
	 * Runs the query off the UI thread by writing straight into the enclosing activity's list
	 * fields, which onPostExecute later reads on the UI thread.
	 */
	private class LoadAllModels extends AsyncTask<String,String,String>{
		/**
		 * Only onPreExecute reads this, to decide whether a dialog can be shown; the other methods
		 * use the enclosing activity directly.
		 */
		private final WeakReference<AllModels> mainActivityWeakRef;
		ProgressDialog progDialog;
		public LoadAllModels(AllModels allmodels) {
			mainActivityWeakRef = new WeakReference<AllModels>(allmodels);
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Fresh lists are made first so that repeated searches replace the results rather
			// than append to them, while the shown adapter keeps reading the lists it was given.
			modelList.clear();
			modelNameList = new ArrayList<String>();
			modelIdlist = new ArrayList<String>();
			brandNameList = new ArrayList<String>();
			buNameList = new ArrayList<String>();
			loadData(params[0]);
			return null;
		}
		
		private void loadData(String InputVal) {
			String vWhere="";
			String vFilterModel ="";
			sql = "select id from favouritemodels";
			// A positive result here switches on the favourite exclusion below; zero leaves the
			// query unfiltered by favourites.
			checkcount = dbObj.sqlAffected(sql);
			if((InputVal.length()>0 && InputVal!="")){
				// Doubling single quotes keeps the search text inside the SQL literal, so O'Neil
				// becomes '%O''Neil%'.
				vFilterModel =	" where model_desc like '%"+InputVal.replace("'", "''")+"%' ";
			}else{
				vFilterModel =	"";
			}
			if(checkcount>0){
				// exclude models already marked as favourite
				vWhere = " where not exists (select modelname from favouritemodels where model.id=favouritemodels.id " +
						"and model.bu_code=favouritemodels.bu_code)";
				if((InputVal.length()>0 && InputVal!="")){
					// The WHERE keyword is already used by vWhere, so the name filter must join it
					// with "and" instead.
					vFilterModel =	" and model_desc like '%"+InputVal.replace("'", "''")+"%' ";
				}
			}else{
				vWhere = "";
			}
			// With no favourites and input "x", this gives "select
			// id,model_desc,brand_code,bu_code from model  where model_desc like '%x%' order by
			// bu_code,model_desc"; the filter's trailing space keeps "order" separate.
			sql = "select id,model_desc,brand_code,bu_code from model "+vWhere+vFilterModel+"order by bu_code,model_desc";
			// The result replaces modelList with whatever list the database helper returns, so the
			// earlier clear() acted on the previous list.
			modelList = dbObj.GetModelNameBasedBrandBu(sql);
			
			// Each row costs two more lookups, brand then business unit, and all four lists are
			// appended together so index i names the same model in each.
			for(int i=0;i<modelList.size();i++){
				modelName = modelList.get(i).get("modelname");
				modelId = modelList.get(i).get("id");
				brandCode = modelList.get(i).get("brandcode");
				buCode = modelList.get(i).get("bucode");
				brandName = dbObj.GetIdValue("select branddesc from brand where id='"+brandCode+"'");
				buName = dbObj.GetIdValue("select budesc from businessunit where id='"+buCode+"'");
				modelNameList.add(modelName);
				modelIdlist.add(modelId);
				brandNameList.add(brandName);
				buNameList.add(buName);
			}
		}
			
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if ((mainActivityWeakRef.get() != null)	&& !mainActivityWeakRef.get().isFinishing()) {
				progDialog = new ProgressDialog(mainActivityWeakRef.get());
				progDialog.setTitle("Information");
				progDialog.setMessage("Loading Data Please Wait..");
				progDialog.setCancelable(false);
				progDialog.setIndeterminate(false);
				progDialog.show();
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// progDialog stays null if onPreExecute found the activity finishing.
			if (progDialog != null && progDialog.isShowing() && !isFinishing()) {
				progDialog.dismiss();
			}
			// A new adapter is built each time because doInBackground created new list objects
			// that the old adapter does not hold.
			adapter = new ModelListadapter(AllModels.this, modelNameList, modelIdlist,brandNameList,buNameList);
			adapter.notifyDataSetChanged();
			list.setAdapter(adapter);
		}
	}

}
