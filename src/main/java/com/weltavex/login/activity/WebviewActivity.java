/*
 * Shows one fixed web page under a custom title bar whose left button closes the activity.
 * onCreate requests the custom title before setContentView, then installs the title layout,
 * enables JavaScript, attaches a chrome client that drives the progress bar and a view client that
 * keeps navigation inside the WebView, and only then loads the page.
 */
package com.weltavex.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.login.R;

/***
 * 网页显示的界面  包括修改头部，添加左侧按钮，显示网页等
 */
public class WebviewActivity extends BaseFragmentActivity {

    private WebView webview;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView, and its layout set with
        // setFeatureInt after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.webview_layout);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

        webview = (WebView) findViewById(R.id.detail_webview);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        setTitle("查看详情");
        // 显示左侧按钮
        showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Enable JavaScript for the loaded page
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // newProgress runs from 0 to 100 and feeds the bar directly. The bar is hidden at
                // 100, and nothing here makes it visible again.
                progressBar.setProgress(newProgress);
                if (newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Override url loading so all links load in this view
                return false;
            }
        });
        // Both clients are installed first, so progress and link handling apply from the first
        // page load.
        webview.loadUrl("http://m.portal.example/index.html");
    }
}
