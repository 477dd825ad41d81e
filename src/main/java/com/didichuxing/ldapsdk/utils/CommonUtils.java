/*
 * Reads the PROJECT_KEY meta-data from the app manifest. LoginManager and SDKLoginActivity send it
 * as the client identifier.
 */
package com.didichuxing.ldapsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.didichuxing.ldapsdk.api.Container;

public class CommonUtils {
    
    /**
     * 获取项目所使用的project_key
     * @return
     */
    public static String getProjectKey(Context context){
        String client = "";
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // Bundle.getString gives null when the key is absent, so the result is "" without
                // meta-data or on lookup failure, but null when meta-data lacks PROJECT_KEY.
                client = metaData.getString("PROJECT_KEY");
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            Log.e(Container.TAG, "can not get the project key");
        }
        return client;
    }
}
