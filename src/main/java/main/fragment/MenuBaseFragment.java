/*
 * Builds the fragment's view by inflating its layout and loading one fixed page into its WebView,
 * so each newly created view loads the page again from the start.
 */
package main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import asy.constant.Constant;

import com.th.waterApp.R;

/**
 * 基础信息: 显示基础信息页面
 */
public class MenuBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_base, container, false);
        WebView webView = view.findViewById(R.id.base_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constant.MENU_BASE_URL);
        return view;
    }
}
