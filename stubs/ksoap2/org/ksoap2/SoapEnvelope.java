// Stand-in for the SOAP client library's envelope class: only what mirivia.WebserviceCalls uses.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public final int version;
	/** The request object to send. */
	public Object bodyOut;
	/** The reply's first Body element, or null after a fault or transport error. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
