/*
 * Calls one SOAP 1.1 method at the configured URL and returns the text of the response's "return"
 * property, or null when the call yields no body or anything throws.
 */
package mirivia;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class WebserviceCalls {
	public String getResultWebservice(String webmethod, String addParameter) {
		// With the default URL, a method named getStock gives the action
		// ".../server.php/getStock".
		String SOAP_ACTION = serviceUrl() + "/" + webmethod;

		String returnStr = null;
		try {
			String NAMESPACE = "http://soap.example/webservices";
			String URL = serviceUrl();
			
			SoapObject request = new SoapObject(NAMESPACE, webmethod);
			// The word "nothing", in any case, means the call is sent with no paramStr argument.
			if(!addParameter.equalsIgnoreCase("nothing"))
			{
				request.addProperty("paramStr", addParameter);
			}
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
			androidHttpTransport.debug=true;
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
			} catch (Exception e1) {
				// A failed call is only logged; bodyIn is then read anyway, and a null body leaves
				// the result null.
				Log.e("errorinwebservice",e1.getMessage()+   "the method it shows --> "+webmethod);
			}

			SoapObject result = (SoapObject) envelope.bodyIn;
			if (result != null) {
				returnStr = result.getProperty("return").toString();
			}
			else
			{
				returnStr = null;
			}
		} catch (Exception e) {
		}
		return returnStr;
	}

	/** The service's URL: the setting webservice.url, else the service's own address. */
	public static String serviceUrl() {
		return System.getProperty("webservice.url", "http://soap.example/webservices/server.php");
	}
}
