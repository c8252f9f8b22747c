/*
 * Fetches a URL with a single HTTP GET and returns the body decoded as UTF-8, using 10-second
 * connect and read timeouts.
 */
package com.velnovex.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTookit {

	/**
	 * GETs url and returns the body as UTF-8 text. Throws on any status other than 200.
	 */
	public static String GetUrlStr(String url, boolean b) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// getResponseCode sends the request. HttpURLConnection follows redirects by default,
			// so the status checked is the final one.
			if (conn.getResponseCode() != 200) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs on the exception path too, so a non-200 reply or a read error still releases
			// the connection.
			conn.disconnect();
		}
	}
}
