/*
 * Shows car rental description content in a WebView under a title bar, with both the title and the
 * content taken from the launching intent. When newsUrl starts with "http" it is loaded as a web
 * address. Any other non-empty text is rendered directly as an HTML string, and an empty value
 * only closes the spinner and shows a toast. One ProgressDialog is shared by the first load, the
 * page callbacks and in-page link handling: it is shown while a page loads and dismissed when the
 * page finishes.
 */
package com.seldavik.jointour.car;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.configs.SeldavikApp;

/**
 * 租车描述
 * */
public class CarDescActivity extends Activity{
	
	private String titleName,newsUrl;
	private WebView myWebView;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_newsdetail);
		initConfig();
		initView();
	}

	private void initConfig() {
		titleName=getIntent().getStringExtra("titleName");
		newsUrl=getIntent().getStringExtra("newsUrl");
		((TextView)findViewById(R.id.title)).setText(titleName==null?"":titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		
		myWebView = (WebView) findViewById(R.id.newsContent);   
		myWebView.getSettings().setJavaScriptEnabled(true); 
		myWebView.getSettings().setSupportZoom(true);
		myWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		myWebView.getSettings().setBuiltInZoomControls(true);  
		myWebView.getSettings().setDefaultFontSize(25);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("温馨提示");
		progressDialog.setMessage("正在努力加载...");
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
		// The anonymous subclass keeps MyWebViewClient's link handling and adds dialog control:
		// each page start shows the dialog again and each finish dismisses it.
		myWebView.setWebViewClient(new MyWebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDialog.dismiss();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if(!progressDialog.isShowing()){progressDialog.show();}
			}
		});
		
		System.out.println("url ---"+newsUrl);
		
		try {			
			// A null newsUrl passes this test, then throws at startsWith, so it ends in the catch
			// branch with the same dismissal and toast.
			if("".equals(newsUrl)){
				progressDialog.dismiss();
				SeldavikApp.getInstance().ShowToast("信息显示不成功,请重新加载...");
			}else{
				// The "https" test is already covered by the "http" prefix. Any other text, e.g.
				// "<p>7 seats</p>", is treated as markup and rendered with no base URL.
				if (newsUrl.startsWith("http") || (newsUrl.startsWith("https"))) {
					myWebView.loadUrl(newsUrl);
				}else{
					myWebView.loadDataWithBaseURL(null, newsUrl,"text/html", "utf-8", null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			SeldavikApp.getInstance().ShowToast("信息显示不成功,请重新加载...");
		}
	}
	
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {			
			// Links starting with "http" load in this same WebView with the dialog shown, and true
			// is returned. Other schemes return false and are left to the WebView's default
			// handling.
			boolean result = false;
			if (url.startsWith("http")) {
				progressDialog.show();
				view.loadUrl(url);
				result = true;
			}
			return result;
		}
	}

	/** Closes the loading dialog with the screen (e.g. turned mid-load), so its window does not outlive it. */
	@Override
	protected void onDestroy() {
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
	}
}
