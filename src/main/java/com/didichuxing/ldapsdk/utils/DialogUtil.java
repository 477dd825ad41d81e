/*
 * Builds a spinner progress dialog with a loading message; the caller shows it and must dismiss
 * it.
 */
package com.didichuxing.ldapsdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 对话框类
 */
public class DialogUtil {
    
    /**
     * 创建进度对话框
     */
    public static ProgressDialog createProgressDialog(Context context){
        ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setTitle("");
        pDialog.setMessage("正在努力加载中");
        // The Back key cannot close it, so only an explicit dismiss removes it.
        pDialog.setCancelable(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMax(100);
        pDialog.setIndeterminate(false);
        return pDialog;
    }
}
