/*
 * Keeps string settings by key in two places: the preference store reached through PreferenceUtil
 * and a properties file named sys.cfg under sysdata/config on external storage. Reads try
 * preferences first and fall back to the file. Writes go to preferences and then rewrite the whole
 * file. Both paths open streams through getConfigFile and hold the same lock object of the single
 * instance, so within this class a read never overlaps a write that has truncated the file.
 */
package com.garvidor.didi.openapi.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garvidor.didi.openapi.utils.PreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SysConfigStore {

	private Context context;
	private Object lock = new Object();

	private static SysConfigStore instance;

	/**
	 * Only the context passed on the first call is kept; later contexts are ignored.
	 */
	public static synchronized SysConfigStore getInstance(Context context) {
		if (instance == null) {
			instance = new SysConfigStore(context);
		}
		return instance;
	}

	private SysConfigStore(Context context) {
		this.context = context;
	}

	private FileOutputStream openWriteStream() {
		FileOutputStream fos = null;
		try {
			File file = getConfigFile();
			if (file == null)
				return null;
			// Passing false truncates the file on open, so callers must read its contents before
			// calling this.
			fos = new FileOutputStream(file, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fos;
	}

	private FileInputStream openReadStream() {
		FileInputStream fis = null;
		try {
			File file = getConfigFile();
			if (file == null)
				return null;
			fis = new FileInputStream(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fis;
	}

	/**
	 * Returns the config file on external storage, creating it if needed,
	 * or null when external storage is not mounted.
	 */
	private File getConfigFile() throws IOException {
		File file = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			File configDir = new File(sdCardDir.getPath() + "/sysdata/config");

			if (!configDir.exists()) {
				configDir.mkdirs();
			}
			file = new File(configDir, "sys.cfg");
			if (!file.exists())
				file.createNewFile();
		}
		return file;
	}

	/**
	 * Reads the value from preferences, falling back to the config file
	 * on external storage. Returns "" when nothing is found or reading fails.
	 */
	public String getValue(String key) throws IOException {
		synchronized (lock) {
			String value = PreferenceUtil.getString(context, key, "");
			// An empty stored string counts as missing, so the file is consulted instead.
			if(!TextUtils.isEmpty(value)){
				return value;
			}
			FileInputStream fis = null;
			try {
				Properties props = new Properties();
				fis = openReadStream();
				if (fis == null)
					return "";
				props.load(fis);
				return props.getProperty(key, "");
			} catch (Throwable e) {
				return "";
			} finally {
				if (fis != null) {
					fis.close();
				}
			}
		}
	}

	/**
	 * Stores the value in preferences and in the config file on external storage.
	 */
	public void setValue(String key, String value) throws IOException {
		synchronized (lock) {
			PreferenceUtil.putString(context, key, value);
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				Properties props = new Properties();
				fis = openReadStream();
				// When external storage is not mounted, the preference write above still stands
				// but the file is left untouched.
				if (fis == null)
					return;
				props.load(fis);
				if (props.containsKey(key))
					props.remove(key);

				props.setProperty(key, value);

				// Opened only after load has consumed the file, because opening truncates it;
				// reversing these steps would store only the new key.
				fos = openWriteStream();
				if (fos == null)
					return;

				props.store(fos, "");
			} finally {
				if (fos != null) {
					fos.close();
				}

				if (fis != null) {
					fis.close();
				}
			}
		}
	}

}
