/*
 * Shows one news item as a web page. The address joins the news base, the detail path and the
 * intent's id extra, and the back icon closes the screen.
 */
package main.top;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import asy.constant.Constant;

import com.th.waterApp.R;

/**
 * 新闻详情: 显示 extra "id" 的详情页
 */
public class NewsDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        findViewById(R.id.ic_back).setOnClickListener(this);
        mWebView = findViewById(R.id.detail_webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // If the intent has no id extra, getStringExtra returns null and string concatenation
        // appends the text null to the address.
        mWebView.loadUrl(Constant.MAIN_NEWS_URL + Constant.NEWS_DETAIL_URL + getIntent().getStringExtra("id"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_back) {
            finish();
        }
    }
}
