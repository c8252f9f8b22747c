/*
 * Shows the guide URL from the "weburl" extra in a WebView, loading it through an online document
 * viewer instead of directly.
 */
package com.seldavik.jointour.trips;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.seldavik.jointour.R;

public class TriptravelPageActivity extends Activity {

	WebView gonglue_webview;
	String url = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_page);

		gonglue_webview = (WebView) findViewById(R.id.wv);
		gonglue_webview.getSettings().setJavaScriptEnabled(true);
		gonglue_webview.getSettings().setSupportZoom(true); // 支持缩放
		
		gonglue_webview.getSettings().setDomStorageEnabled(true);
		gonglue_webview.getSettings().setAllowFileAccess(true);
		gonglue_webview.getSettings().setPluginsEnabled(true);
		gonglue_webview.getSettings().setUseWideViewPort(true);
		gonglue_webview.getSettings().setBuiltInZoomControls(true);
		// Throws if the intent has no extras or no "weburl" key.
		url = getIntent().getExtras().get("weburl").toString();	
		// Uri.encode keeps the guide URL's own slashes and query characters inside the single url
		// parameter.
		gonglue_webview.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));

	}

}
