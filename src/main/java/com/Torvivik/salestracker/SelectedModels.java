/*
 * Lists the favourite models stored in the local database, together with their brand and business
 * unit names. onCreate creates empty lists and starts LoadSelectedModels. That task's background
 * step reads the favourites joined to brand, ordered by model name. For each row it looks up the
 * brand and BU descriptions and appends one entry to each of four parallel lists, so index i in
 * all four describes one model. onPostExecute builds SelectedModelListAdapter from those lists and
 * attaches it to the ListView.
 */
package com.Torvivik.salestracker;

import adapter.SelectedModelListAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import mirivia.ExceptionHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import offlineDB.ConnectDb;

public class SelectedModels extends Activity implements AbsListView.OnScrollListener{

	ListView list;
	SelectedModelListAdapter adapter;
	ConnectDb dbObj; 
	String sql,modelName,modelId,brandCode,buCode,brandName,buName;
	ArrayList<HashMap<String, String>> modelList;
	/**
	 * These four lists stay the same length and order because each model adds exactly one entry to
	 * each.
	 */
	ArrayList<String> modelNameList,modelIdlist,brandNameList,buNameList;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected_models);
		// Uncaught exceptions on every thread go to ExceptionHandler, tagged with
		// "SelectedModels".
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this,"SelectedModels"));
		
		dbObj = new ConnectDb(getApplicationContext());
    	modelList = new ArrayList<HashMap<String,String>>();
    	modelNameList = new ArrayList<String>();
    	modelIdlist = new ArrayList<String>();
    	brandNameList = new ArrayList<String>();
    	buNameList = new ArrayList<String>();
    	
    	list = (ListView)findViewById(R.id.list);
    	
    	list.setOnScrollListener(this);
    	// The task holds the activity only through a weak reference, which onPreExecute uses to
    	// check whether it can still show a dialog.
    	LoadSelectedModels loadObj = new LoadSelectedModels(SelectedModels.this);
		loadObj.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.selected_models, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	private class LoadSelectedModels extends  AsyncTask<String, String, String> 
	{
		/**
		 * Cleared if the activity is collected, in which case onPreExecute skips the dialog.
		 */
		private final WeakReference<SelectedModels> mainActivityWeakRef; 
		
		public LoadSelectedModels(SelectedModels selectmodels) {
			mainActivityWeakRef = new WeakReference<SelectedModels>(selectmodels);
	    }
			ProgressDialog progDialog;
		@Override
		protected String doInBackground(String... params) {
			// The join keeps only favourites whose brand_code matches a brand id. The ORDER BY on
			// modelname sets the order of the list on screen.
			sql = "select a.id as id,a.modelname as modelname,a.brand_code as brand_code,a.bu_code as bu_code from favouritemodels as a, brand as b where a.brand_code=b.id  order by a.modelname";
	    	modelList = dbObj.GetModelNameBasedBrandBu(sql);
			for(int i=0;i<modelList.size();i++)
	    	{
	    		modelName = modelList.get(i).get("modelname");
	    		modelId = modelList.get(i).get("id");
	    		// The keys used here are those in the maps returned by GetModelNameBasedBrandBu,
	    		// not the SQL column aliases.
	    		brandCode = modelList.get(i).get("brandcode");
	    		buCode = modelList.get(i).get("bucode");
	    		// Each model costs two more queries, so N favourites mean 2N description lookups
	    		// on the background thread.
	    		brandName = dbObj.GetIdValue("select branddesc from brand where id='"+brandCode+"'");
	    		buName =  dbObj.GetIdValue("select budesc from businessunit where id='"+buCode+"'");
	    		
	    		modelNameList.add(modelName);
	    		modelIdlist.add(modelId);
	    		brandNameList.add(brandName);
	    		buNameList.add(buName);
	    	}
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is created only when the activity still exists and is not
			// finishing. Otherwise progDialog stays null.
			if (mainActivityWeakRef.get() != null
	                && !mainActivityWeakRef.get().isFinishing()) {
			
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
			// The adapter is built only after the background step has filled all four lists, and
			// then set on the ListView.
			adapter = new SelectedModelListAdapter(SelectedModels.this, modelNameList,
					modelIdlist, brandNameList,buNameList);
			
			adapter.notifyDataSetChanged();

			list.setAdapter(adapter);
		}
	}
}
