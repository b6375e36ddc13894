/*
 * Opens a form document from a message inside a WebView. It reads a serialized BeanData from the
 * intent under "data" and a saved token from preferences, then builds a portal URL from the data's
 * link params and loads it with JavaScript on. The title bar shows the module name, and its right
 * icon opens WorkbenchSettingActivity with the same data. A Chrome client turns load progress into
 * the progress bar.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.NewsDetailedBean;
import com.quarino.jarod.tlin.databinding.ActivityNewsGoBinding;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.Constant;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NewsGoActivity extends Activity {
    private ActivityNewsGoBinding binding;
    private NewsDetailedBean.BeanData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addAct(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news_go);
        // The caller must put a BeanData under "data", because the next lines dereference it with
        // no null check.
        data = (NewsDetailedBean.BeanData) getIntent().getSerializableExtra("data");
        String application = data.getLinkParams().getApplication();
        String formid = data.getLinkParams().get_formid();
        String docid = data.getLinkParams().get_docid();
        String module = data.getModule();
        // An empty string is the default, so a missing token still gives a URL with an empty
        // access_token.
        String access_token = XPreferencesUtils.get(this, "token", "").toString();
        binding.titleBar.title.setText(module);
        binding.titleBar.tvRight.setVisibility(View.GONE);
        binding.titleBar.ivRight.setVisibility(View.VISIBLE);
        binding.titleBar.ivRight.setOnClickListener(v -> startActivity(new Intent(NewsGoActivity.this,
                WorkbenchSettingActivity.class).putExtra("data", data)));
        // The jumpToUrl value is written already percent-encoded, so its inner values are encoded
        // twice and come out encoded once after the portal decodes jumpToUrl. For example, a
        // formid of "a b" becomes "a+b" and then "a%2Bb".
        String url = Constant.BASE_URL + "portal/phone/main.jsp?application=" +
                encodeParam(application) + "&mode=app&access_token=" + encodeParam(access_token) +
                "&jumpToUrl=%2Fportal%2Fdynaform%2Fdocument%2Fview.action%3F_formid%3D" +
                encodeParam(encodeParam(formid)) + "%26_docid%3D" + encodeParam(encodeParam(docid))
                + "%26application%3D" + encodeParam(encodeParam(application))
                + "%26openType%3Dfrom_app_message%26_backURL%3D%2Fportal%2Fshare%2Findex.jsp";
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar is shown again if hidden, so a later page load shows progress
                // again after an earlier one finished.
                if (newProgress == 100) {
                    binding.progressBar.setVisibility(View.GONE);
                } else {
                    if (binding.progressBar.getVisibility() == View.GONE) {
                        binding.progressBar.setVisibility(View.VISIBLE);
                    }
                    binding.progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        binding.webView.loadUrl(url);
    }

    /**
     * It takes a View so it can act as a click handler, and it only closes the activity.
     */
    public void back(View view) {
        finish();
    }

    /**
     * String.valueOf turns a null value into the text "null" instead of throwing. UTF-8 must be
     * supported on every Java platform, so the catch only rethrows the exception unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
