/*
 * Asks the web service method "TestConnection" for a reply on the calling thread and reports
 * whether that reply's "Result" field is "Y", ignoring case. The raw reply is wrapped as the array
 * member of a JSON object, so one or several comma-separated objects are read alike; responseStr
 * and resultStr are fields rewritten on every call.
 */
package priviLin;

import android.content.Context;
import android.util.Log;

import mirivia.WebserviceCalls;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionDetector {
    private Context _context; 
     String responseStr;
      String resultStr="n";
	WebserviceCalls webCalls ;
	
    public boolean isConnectingToInternet(){
        boolean netStatus=false;
        webCalls = new WebserviceCalls();              
        resultStr="n";
        try{
            responseStr = webCalls.getResultWebservice("TestConnection", "nothing");
		 
            if(!responseStr.equalsIgnoreCase("null") || responseStr != null)
            {    
            	// wrap the raw response so it can be read as a JSON array
            	String jString =" { UD : ["+responseStr+"] }";
            	Log.e("response",jString+"net status string");  
            	
            	 JSONObject jObj;
					jObj = new JSONObject(jString);
					JSONArray todoArray = jObj.getJSONArray("UD");
				
              		int lengthJsonArr = todoArray.length();  
              		 
              		 if(lengthJsonArr > 0)
                		 {   
                 		 for(int i=0;i< lengthJsonArr; i++)
                     		{        
                 			JSONObject jObject = todoArray.getJSONObject(i);
                 			
                 			// With several objects the last one's "Result" wins, so a reply of
                 			// {Result:Y},{Result:N} reports false.
                 			resultStr = jObject.getString("Result");      

                 		     	}    
                			}  
            	
            }     
			   
        }catch(Exception e1){ 
			// Any exception here, including a null response, a reply that is not JSON or an object
			// without "Result", returns false.
			return netStatus;
        }
        
        
        
        // resultStr is set to "n" on each call, so a reply without objects leaves the result
        // false.
        if(resultStr.equalsIgnoreCase("Y")) 
        	netStatus=true;    
        
        
        
        return netStatus; 
	  }
 
}
