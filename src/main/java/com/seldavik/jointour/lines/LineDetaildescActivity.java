/*
 * Shows one block of line detail in a WebView. The "newsUrl" extra is loaded as a page when it
 * starts with "http" and is otherwise rendered as HTML text. A missing or empty value shows the
 * no-data view instead. A progress dialog is shown when loading starts, again on each page start
 * or followed link, and closed when a page finishes, when loading throws, or when the screen is
 * destroyed.
 */
package com.seldavik.jointour.lines;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.configs.SeldavikApp;

public class LineDetaildescActivity extends Activity {
    private String titleName;

    /**
     * Holds either a web address or raw HTML, taken from the intent.
     */
    private String newsUrl;
    /**
     * 浏览器
     */
    private WebView myWebView;
    /**
     * 加载对话框
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_newsdetail);

        initConfig();
        initView();
    }

    private void initConfig() {
        titleName = getIntent().getStringExtra("titleName");
        newsUrl = getIntent().getStringExtra("newsUrl");

        ((TextView) findViewById(R.id.title)).setText((titleName == null) ? "" : titleName);

        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        myWebView = (WebView) findViewById(R.id.newsContent);
        // Returning here skips creating the dialog, so progressDialog stays null; onDestroy's null
        // check covers this path.
        if (newsUrl == null || "".equals(newsUrl)) {
            findViewById(R.id.nodata).setVisibility(View.VISIBLE);
            myWebView.setVisibility(View.GONE);
            return;
        }
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setSupportZoom(true);// 支持缩放
        myWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);// 设置默认缩放
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setDefaultFontSize(20);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("温馨提示");
        progressDialog.setMessage("正在努力加载...");
        // A newly built dialog is not showing yet, so it is shown here before the first load.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Subclasses MyWebViewClient so its link handling stays in place while the progress dialog
        // is tied to page start and finish.
        myWebView.setWebViewClient(new MyWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
        System.out.println("url ---" + newsUrl);

        try {
            if ("".equals(newsUrl)) {
                SeldavikApp.getInstance().ShowToast("信息显示不成功,请重新加载...");
            } else {
                // Any value beginning with "http" counts as an address, which includes "https".
                if (newsUrl.startsWith("http") || newsUrl.startsWith("https")) {
                    myWebView.loadUrl(newsUrl);
                } else {
                    // Non-address text is rendered as UTF-8 HTML with no base URL.
                    myWebView.loadDataWithBaseURL(null, newsUrl, "text/html", "utf-8",null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            SeldavikApp.getInstance().ShowToast("信息显示不成功,请重新加载...");
        }

    }

    /**
     * url 拦截
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links starting with "http" are reloaded in this WebView with the dialog shown;
            // returning false lets the WebView load other URLs itself.
            if (url.startsWith("http")) {
                progressDialog.show();
                view.loadUrl(url);
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates entirely, so Back closes the screen rather than stepping back through WebView
        // history.
        return super.onKeyDown(keyCode, event);
    }

    /** Closes the loading dialog with the screen (e.g. turned mid-load), so its window does not outlive it. */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}
