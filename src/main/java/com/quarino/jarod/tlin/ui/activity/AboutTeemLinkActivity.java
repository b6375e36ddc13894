/*
 * Shows a web page inside this screen. It binds the layout, sets a fixed title, and hides the
 * right-hand view of the title bar. It then configures the WebView and attaches a progress
 * callback that drives the progress bar before loading a fixed URL. The bar is shown while loading
 * and hidden once progress reaches 100.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.databinding.ActivityAboutTeemLinkBinding;
import com.quarino.jarod.tlin.utils.ActivityUtils;

public class AboutTeemLinkActivity extends Activity {

    private WebView mWebView;
    private ActivityAboutTeemLinkBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about_teem_link);
        mWebView = binding.webView;
        binding.titleBar.title.setText("关于我们");
        binding.titleBar.tvRight.setVisibility(View.GONE);
        String url = "http://www.vendor.example";
        // DOM storage, wide viewport, overview mode and JavaScript are all set before loadUrl, so
        // the first page load already uses them.
        binding.webView.getSettings().setDomStorageEnabled(true);
        //支持自动页面大小合适，双击缩放大小
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //支持JavaScript的使用
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: a progress of 40 re-shows the bar if it was hidden and sets it to 40,
                // while 100 hides it. A later navigation inside the WebView therefore brings the
                // bar back.
                if (newProgress == 100) {
                    binding.progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (binding.progressBar.getVisibility() == View.GONE) {
                        binding.progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    binding.progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        //加载url
        mWebView.loadUrl(url);
        Log.i("wedview", "11111");
    }

    /**
     * Takes a View so it can serve as a click handler, and closes this screen.
     */
    public void back(View v){
        finish();
    }
}
