// Small stand-in for the ksoap2 library (org.ksoap2), which no package registry here serves:
// just the members the app uses.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public int version;
	/** The request object (a SoapObject). */
	public Object bodyOut;
	/** The reply: the result text, or an IOException for a SOAP fault. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
