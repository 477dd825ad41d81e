/*
 * Reads and writes strings in the context's default SharedPreferences; putString uses apply, so
 * the disk write finishes in the background after it returns.
 */
package com.garvidor.didi.openapi.utils;

import android.content.Context;
import android.preference.PreferenceManager;

// Strings kept in the app's default SharedPreferences.
public class PreferenceUtil {

	public static String getString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
}
