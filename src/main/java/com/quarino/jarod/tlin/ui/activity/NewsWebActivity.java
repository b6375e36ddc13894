/*
 * Opens a portal document page in a WebView from a LinkParams JSON string passed as an intent
 * extra. The URL is built from a base URL saved in preferences, a path prefix that toUid takes
 * from that base URL, and the fixed fragments in the fields. The WebView client keeps every
 * navigation in the same view. It also shows a progress dialog the user cannot cancel, from each
 * page start until the page finishes or the activity is destroyed.
 */
package com.quarino.jarod.tlin.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarino.jarod.tlin.R;
import com.quarino.jarod.tlin.bean.LinkParams;
import com.quarino.jarod.tlin.utils.ActivityUtils;
import com.quarino.jarod.tlin.utils.XPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NewsWebActivity extends Activity {

    private WebView mWebView;
    private ProgressDialog dialog;
    /**
     * The fragments are joined in onCreate in the order they are declared here. Fragments after
     * jumpToUrl are joined into one string that is then encoded as a single value.
     */
    private String portalPage = "portal/phone/main.jsp?application=";
    private String jumpToUrlParam = "&jumpToUrl=";
    private String documentView = "/portal/dynaform/document/view.action?_formid=";
    private String docIdParam = "&_docid=";
    private String applicationParam = "&application=";
    private String backUrlParam = "&openType=from_app_message&_backURL=";
    private String sharePage = "/portal/share/index.jsp";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_word_web);
        ActivityUtils.addAct(this);
        String link = getIntent().getStringExtra("LinkParams");
        LinkParams linkParams = new LinkParams();
        // The instance is created only to call fromJson, and its returned object replaces it.
        linkParams = linkParams.fromJson(link);
        String baseUrl = XPreferencesUtils.get(this, "BASE_URL", "").toString();
        String uid = toUid(baseUrl, "/");
        // The outer encodeParam encodes the whole jumpToUrl value once, so formid, docid and
        // application, which are encoded before that, end up encoded twice. The uid prefix and
        // sharePage are encoded only once.
        String url = baseUrl + portalPage
                + encodeParam(linkParams.getApplication()) + jumpToUrlParam + encodeParam(uid + documentView
                + encodeParam(linkParams.get_formid()) + docIdParam + encodeParam(linkParams.get_docid())
                + applicationParam + encodeParam(linkParams.getApplication()) + backUrlParam + uid + sharePage);
        init(url);
    }

    private void init(String url) {
        mWebView = findViewById(R.id.web);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL loads in this same WebView, and returning true stops the system from
                // handing it to another app.
                mWebView.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any earlier dialog is closed first, so repeated page starts such as redirects do
                // not stack dialogs.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = ProgressDialog.show(NewsWebActivity.this, "提示", "正在连接，请稍等...",
                        false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // 加载Url网址
        mWebView.loadUrl(url);
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from staying attached to an activity that has been
        // destroyed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * split takes a regular expression, but "/" has no special meaning in it.
     */
    private String[] stringToArray(String str, String reg) {
        // 按字符串截取方法
        return str.split(reg);
    }

    private String toUid(String baseUrl, String separator) {

        String uid;
        String[] temp = stringToArray(baseUrl, separator);//按分隔符拆解字符串
        uid = temp[temp.length - 1];//uid为最后一个分隔符后的字符串
        if (uid.indexOf(":") == -1) {
            return "/" + uid;
        } else {
            return "/";
        }
    }
}
