/*
 * Shows a web page in a WebView that the fragment creates itself, with JavaScript and DOM storage
 * on. The URL comes either from the arguments or from setUrl. onCreate takes the argument only if
 * setUrl has not already set one, and onCreateView loads whatever URL is set by then.
 */
package com.zf.shuashua.ui.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zf.shuashua.api.Store;

/**
 * An in-app web page. The host shows the title; a URL given before the WebView exists is
 * loaded once it does.
 */
public class H5Fragment extends Fragment {

    private static final String ARG_URL = "url";

    private WebView mWebView;
    private String mUrl;

    public H5Fragment() {
    }

    /**
     * The title is not stored; only the URL goes into the arguments, which the framework restores
     * when it re-creates the fragment.
     */
    public H5Fragment(String url, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A URL already set through setUrl takes precedence over the argument.
        if (mUrl == null && getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mWebView = new WebView(requireContext());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links open in this WebView instead of a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // A null or empty URL leaves the page blank until setUrl supplies one.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed with the view and the field is cleared, so a setUrl between
        // onDestroyView and the next onCreateView only stores the URL, and the new view then loads
        // it.
        mWebView.destroy();
        mWebView = null;
        super.onDestroyView();
    }

    public void setUrl(String url) {
        mUrl = url;
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    public String getAccessToken() {
        // Returns the token Store holds; nothing in this fragment passes it to the page.
        return Store.getInstance().getToken();
    }
}
