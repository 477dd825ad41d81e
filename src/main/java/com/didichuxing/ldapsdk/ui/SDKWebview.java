/*
 * A WebView for the login page. Any navigation whose URL carries a non-empty ticket query
 * parameter is stopped: the ticket is saved in the default SharedPreferences, all query parameters
 * go to the data listener, and the finish listener is told. Page load errors go to the finish
 * listener too. Both listeners are optional and may be set at any time before the redirect.
 */
package com.didichuxing.ldapsdk.ui;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didichuxing.ldapsdk.api.Container;
import com.didichuxing.ldapsdk.listener.InternalStateListener;
import com.didichuxing.ldapsdk.listener.LoginStateDataListener;

import java.util.HashMap;

/**
 * 登录页面的WebView：登录页跳转到带ticket的URL时保存ticket并结束登录
 */
public class SDKWebview extends WebView {

    LoginStateDataListener mDataCallBack;
    InternalStateListener mFinishLoginListener;

    public SDKWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String ticket = uri.getQueryParameter("ticket");
                // With no ticket, returning false lets the WebView load the URL itself.
                if (TextUtils.isEmpty(ticket)) {
                    return false;
                }
                // commit writes synchronously, so the ticket is stored before either listener
                // runs.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(Container.SP_KEY_TICKET, ticket).commit();
                if (mDataCallBack != null) {
                    HashMap<String, String> data = new HashMap<String, String>();
                    // A repeated parameter keeps only its first value, since getQueryParameter
                    // returns the first.
                    for (String name : uri.getQueryParameterNames()) {
                        data.put(name, uri.getQueryParameter(name));
                    }
                    mDataCallBack.onLoginSuccess(data);
                }
                if (mFinishLoginListener != null) {
                    mFinishLoginListener.onFinishLogin();
                }
                // Returning true cancels loading the ticket URL.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mFinishLoginListener != null) {
                    // Only the description reaches the listener; the error code and failing URL
                    // are dropped.
                    mFinishLoginListener.onReceivedError(description);
                }
            }
        });
    }

    public void setDataCallBack(LoginStateDataListener dataCallBack) {
        mDataCallBack = dataCallBack;
    }

    public void setOnFinishLoginListener(InternalStateListener finishLoginListener) {
        mFinishLoginListener = finishLoginListener;
    }
}
