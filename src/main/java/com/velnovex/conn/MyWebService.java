/*
 * Wraps a ksoap2 HttpTransportSE bound to one endpoint URL together with a namespace and SOAP
 * action. invoke builds a SoapObject named after the method, adds the given properties in order,
 * puts it in a serialization envelope and posts it. It then returns the envelope's response. Each
 * instance reuses its transport for every call.
 */
package com.velnovex.conn;

import android.util.Log;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MyWebService {
	private static final String Tag = "MyWebService";
	protected static final String NAMESPACE = "http://127.0.0.1";
	protected static final String SOAP_ACTION = "http://127.0.0.1";
	private String nameSpace = NAMESPACE;
	private String soap_action = SOAP_ACTION;
	private HttpTransportSE httpTransportSE;
	
	public MyWebService(String nameSpace,String soap_action, String wsdlUrl) {
		this.nameSpace = nameSpace;
		this.soap_action = soap_action;
		// The second argument is the ksoap2 timeout in milliseconds, so calls give up after ten
		// seconds.
		this.httpTransportSE = new HttpTransportSE(wsdlUrl, 10000);
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public String getSoap_action() {
		return soap_action;
	}

	public HttpTransportSE getHttpTransportSE() {
		return httpTransportSE;
	}
	
	public Object invoke(String methodName,WebserviceProperty... properties) throws IOException, XmlPullParserException {
		// Shortcut that uses SOAP 1.1 with dotNet and debug both off.
		return invoke(methodName,SoapEnvelope.VER11,false,false,properties);
	}
	
	public Object invoke(String methodName,int version,boolean dotNet,boolean debug,WebserviceProperty... properties) throws IOException, XmlPullParserException {
		SoapObject soapObject = new SoapObject(nameSpace, methodName);
		// A null properties array sends the method with no parameters.
		if (properties != null) {
			for (WebserviceProperty webserviceProperty : properties) {
				soapObject.addProperty(webserviceProperty.getName(), webserviceProperty.getValue());
			}
			Log.i(Tag, "soapObject --- " + soapObject.toString());
		}
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(version);
		envelope.bodyOut = soapObject;
		// In ksoap2 the dotNet flag changes how parameters are serialized, which matters for
		// .NET-style services.
		envelope.dotNet = dotNet;
		envelope.setOutputSoapObject(soapObject);

		httpTransportSE.debug = debug;
		httpTransportSE.call(soap_action, envelope);
		// A SOAP fault returned by the server surfaces as an exception here instead of a response.
		return envelope.getResponse();
	}
}
