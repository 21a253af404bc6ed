/*
 * Shows a web page inside the fragment. The layout's WebView gets JavaScript turned on and a plain
 * WebViewClient, then loads a fixed address each time the view is built.
 */
package net.caldemex.fensi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.caldemex.fensi.R;

public class PlaybillFragment extends Fragment {
    private WebView mWebView;
    private WebSettings webSettings;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_palybill_layout, container,false);
        mWebView = (WebView) view.findViewById(R.id.myWebView);
        webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Setting a WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an outside browser.
        mWebView.setWebViewClient(new WebViewClient());

        mWebView.loadUrl("http://webapp.example/AppM/jmdlist.html");

        return view;
    }
}
