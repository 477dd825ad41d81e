/*
 * Wraps the application's WifiManager to tell whether Wi-Fi is on and to turn the latest scan
 * results into a JSON array of one object per access point. A null manager reads as Wi-Fi off with
 * no results.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WifiHelper {

    private final WifiManager wifiManager;

    WifiHelper(Context context) {
        // Fetching the service through the application context keeps the manager from holding a
        // shorter-lived context.
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    final WifiManager getWifiManager() {
        return this.wifiManager;
    }

    // Wi-Fi is on.
    final boolean isWifiAvailable() {
        return this.wifiManager != null && this.wifiManager.isWifiEnabled();
    }

    // The scan results as JSON, an object each with the result's own fields; null when there are none.
    final JSONArray getScanResults() {
        // Null and empty results both yield null, not an empty array.
        List<ScanResult> results = this.wifiManager == null ? null : this.wifiManager.getScanResults();
        if (results == null || results.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        try {
            for (ScanResult result : results) {
                // For example, one result with SSID office and frequency 2412 gives
                // [{"SSID":"office",...,"frequency":2412}].
                array.put(new JSONObject()
                        .put("SSID", result.SSID)
                        .put("BSSID", result.BSSID)
                        .put("capabilities", result.capabilities)
                        .put("level", result.level)
                        .put("frequency", result.frequency)
                        .put("timestamp", result.timestamp));
            }
        } catch (JSONException e) {
            // A failing put ends the loop, and the objects built so far are still returned.
            Logger.error();
        }
        return array;
    }
}
