/*
 * Shows a web page inside the app under a caption, with both passed in through the title and url
 * extras. setupWindow reads the extras, loadData configures the WebView and loads the url, and
 * findViews gives the back button its close listener. loadData depends on setupWindow having run
 * first; otherwise title and url are still null. Page events go to ExplainWebViewClient.
 */
package com.sellalia.main.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qianlong.dongxing.R;
import com.sellalia.common.base.BaseActivity;

public class ExplainActivity extends BaseActivity {
    WebView webView;
    ProgressBar progressBar;
    private String title,url;
    private TextView backView,titleView;
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_web);
    }

    @Override
    protected void initListeners() {
        backView = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.ql_webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    protected void loadData() {
        titleView.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);//可用JS
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true); // 允许访问文件
        webView.getSettings().setDefaultTextEncodingName("UTF-8");// 设置编码格式
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setUseWideViewPort(true);
        // Stops the WebView from offering to store passwords typed into pages.
        webView.getSettings().setSavePassword(false);
        // Below API 17 the platform adds these JavaScript interfaces to every WebView by itself.
        // Removing them keeps page scripts, which are enabled above, from reaching those Java
        // objects.
        if (Build.VERSION.SDK_INT < 17) {//17是Build.VERSION_CODES.JELLY_BEAN_MR1
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new ExplainWebViewClient(this));
    }

    @Override
    protected void setupWindow() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void findViews() {
        backView.setOnClickListener(new ExplainCloseListener(this));
    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause reloads the page, so returning to the screen shows a fresh load rather than
        // the earlier page state.
        webView.reload();
    }
}
