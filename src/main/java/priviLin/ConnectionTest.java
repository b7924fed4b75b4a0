package priviLin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import mirivia.WebserviceCalls;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the same check as ConnectionDetector, but on a background task behind a progress dialog.
 */
public class ConnectionTest {
	Context mContext;   
	boolean netStatus=false;
	CommonBackgroundServer obj;
	String resultReceived="no";
	
	public ConnectionTest(Context context){
		mContext=context;
		
	}
	 
	public void InitializeConnection() {
		obj = new CommonBackgroundServer(mContext);
		obj.execute("TestConnection");
		 
	}
	 
	/**
	 * Must follow InitializeConnection, or obj is null. The flag starts false, so calling this
	 * before the task has heard a "Y" reports offline.
	 */
	public boolean isConnectingToInternet(){ 
		netStatus=obj.getNetStatus();
		Log.e("netstatus",netStatus+"status");
		return netStatus;
	}

	private class CommonBackgroundServer extends AsyncTask<String, Void, Void>{
		
		Context mContext;         
		WebserviceCalls web;
		String result;
		ProgressDialog progDailog;
		/**
		 * Only a reply whose "Result" is "Y" sets this true; no reply, another "Result" or a
		 * parse failure leaves it false.
		 */
		boolean testConnectionStatus=false;
		
		public CommonBackgroundServer(Context context) {
			mContext=context;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			
			web = new WebserviceCalls();
			callWebserviceMethod(params[0]);
		
			return null;
		}

		private void callWebserviceMethod(String methodName) {
			result = web.getResultWebservice(methodName, "nothing");
		}
		
		@Override
		protected void onPreExecute() { 
			super.onPreExecute();
			// The dialog needs mContext to be an Activity that is still showing. It stays up until
			// onPostExecute dismisses it.
			progDailog = new ProgressDialog(mContext);
			progDailog.setTitle("Information...");
			progDailog.setMessage("Loading Data Please wait...");
			progDailog.setCancelable(false);
			progDailog.setIndeterminate(false);
			progDailog.show();
			 
			
		}

		public boolean getNetStatus() {     
			return testConnectionStatus;
		}   
	
		@Override
		protected void onPostExecute(Void v) {   
			progDailog.dismiss();
			super.onPostExecute(v);
			try{
				String resultStr="n";
			
				// This compares references, so an empty string built at runtime is not caught
				// here. It will fail to parse instead.
				if(result!= "" && result != null) 
				{  
					JSONArray todoArray = null;
		
					// wrap the raw response so it can be read as a JSON array
					String jString =" { UD : ["+result+"] }";
		  
		 
					JSONObject jObj;
					try { 
						jObj = new JSONObject(jString);
						todoArray = jObj.getJSONArray("UD");
						
						int lengthJsonArr = todoArray.length();  
		 
						if(lengthJsonArr > 0)
						{   
							for(int i=0;i< lengthJsonArr; i++)
							{        
								JSONObject jObject = todoArray.getJSONObject(i); 			    
								resultStr = jObject.getString("Result");      
		 
							}    
						}
						 
						Log.e("result",resultStr); 
						
						if(resultStr.equalsIgnoreCase("Y")) 
							testConnectionStatus=true;    
						
					} catch (Exception e) {   
						testConnectionStatus=false;
					}         
		 
				}
			}
			catch(Exception e)
			{
				
				testConnectionStatus=false;
			}
		}
		
	}

}
