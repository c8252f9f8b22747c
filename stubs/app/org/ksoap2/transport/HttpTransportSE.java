// Small stand-in for the ksoap2 library (org.ksoap2), which no package registry here serves:
// just the members the app uses. It posts a SOAP 1.1 request over HttpURLConnection.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpTransportSE {

	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private final String url;
	private final int timeout;
	/**
	 * Never read here; in ksoap2 it makes the transport keep requestDump and responseDump.
	 */
	public boolean debug;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * Sends envelope.bodyOut (a SoapObject) and sets envelope.bodyIn to the text of the first
	 * child of the body's first element, or to an IOException when the body holds a soap:Fault.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		SoapObject so = (SoapObject) envelope.bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(SOAP_NS).append("\"><soap:Body><").append(so.getName()).append(" xmlns=\"")
				.append(escape(so.getNamespace())).append("\">");
		for (int i = 0; i < so.getPropertyCount(); i++) {
			String name = so.getPropertyName(i);
			sb.append('<').append(name).append('>').append(escape(String.valueOf(so.getProperty(i))))
					.append("</").append(name).append('>');
		}
		sb.append("</").append(so.getName()).append("></soap:Body></soap:Envelope>");
		byte[] body = sb.toString().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			if (code != 200 && code != 500) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = code == 200 ? conn.getInputStream() : conn.getErrorStream();
			try {
				envelope.bodyIn = parse(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static Object parse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser p = factory.newPullParser();
		p.setInput(in, "UTF-8");
		while (p.next() != XmlPullParser.START_TAG || !"Body".equals(p.getName()) || !SOAP_NS.equals(p.getNamespace())) {
			if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no soap:Body");
			}
		}
		p.nextTag();
		boolean fault = "Fault".equals(p.getName()) && SOAP_NS.equals(p.getNamespace());
		String faultString = "SOAP fault";
		while (p.nextTag() == XmlPullParser.START_TAG) {
			String name = p.getName();
			String text = p.nextText();
			if (!fault) {
				// The text is returned as a String; ksoap2's getResponse would give a
				// SoapPrimitive here.
				return text;
			} else if ("faultstring".equals(name)) {
				faultString = text;
			}
		}
		// ksoap2 would give a SoapFault, an IOException that also keeps faultcode and detail; here
		// only faultstring survives.
		return fault ? new IOException(faultString) : null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
