/*
 * Shows the SSO login page in an SDKWebview. onStart builds the login URL from the project key,
 * gives the web view LoginManager's host listener, loads the page if nothing is loaded yet, and
 * sets an internal listener. A load error hides the web view and shows an error layout whose tap
 * reloads; finished login closes the activity.
 */
package com.didichuxing.ldapsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.didichuxing.ldapsdk.LoginManager;
import com.didichuxing.ldapsdk.ManagerApplication;
import com.didichuxing.ldapsdk.R;
import com.didichuxing.ldapsdk.listener.InternalStateListener;
import com.didichuxing.ldapsdk.utils.CommonUtils;

import java.util.HashMap;

public class SDKLoginActivity extends Activity {

    SDKWebview webView;
    String mURL;
    /**
     * Extra headers for the first load; when null the page loads without headers.
     */
    public HashMap<String, String> mHeaders;
    
    View layoutError;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_login);

        //把当前页面的Activity放入Application的list对象中
        ManagerApplication.getInstance().addActivity(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        
        try {
            Thread.sleep(1000);
        }catch (InterruptedException e){
            e.printStackTrace();
        }


        Log.i("test", "onStart");

        String projectKey = CommonUtils.getProjectKey(this);
        mURL = "https://login.portal.example/login?redirect_uri=https%3a%2f%2fadmin.portal.example%2fauth%2findex.php%3fplatform%3dandroid%26client%3d"
                + projectKey +"%26login_mode=oauth";

        webView = (SDKWebview) findViewById(R.id.webview);
        layoutError = findViewById(R.id.layoutError);
        layoutError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the login URL without mHeaders.
                webView.loadUrl(mURL);
                webView.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);
            }
        });
        
        // Read on every start, so a listener set after the first start is still picked up.
        webView.setDataCallBack(LoginManager.getLoginStateDataLister());
        
        // getUrl() is null only before the first load, so a second onStart, after returning to the
        // screen, does not reload the page and lose the login progress.
        if (!TextUtils.isEmpty(mURL) && webView.getUrl() == null) {
            if (mHeaders != null)
                webView.loadUrl(mURL, mHeaders);
            else
                webView.loadUrl(mURL);
        }

        //设置内部的状态监听器
        webView.setOnFinishLoginListener(new InternalStateListener() {
            @Override
            public void onReceivedError(String errMsg) {
                webView.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFinishLogin() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ManagerApplication.getInstance().removeActivity(this);
        Log.i("test", "onDestroy");
    }
}
