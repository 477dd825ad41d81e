package com.didichuxing.shanbaoapp.dev;

import android.app.Application;

import com.didichuxing.ldapsdk.LoginManager;

/**
 * The app's Application: starts the login SDK.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LoginManager.init(this);
    }
}
