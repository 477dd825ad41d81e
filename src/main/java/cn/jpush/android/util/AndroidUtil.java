/*
 * Static helpers for the Android environment: permission checks through the context, readable
 * names for TelephonyManager network-type codes, and the type name of the current connection from
 * ConnectivityManager.
 */
package cn.jpush.android.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class AndroidUtil {

    private AndroidUtil()
    {
    }

    // Whether the app holds the permission.
    public static boolean hasPermission(Context context, String permission)
    {
        // checkCallingOrSelfPermission grants when either the process calling in over IPC or this
        // app holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // Whether the app may read the Wi-Fi state.
    public static boolean canAccessWifi(Context context)
    {
        return hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE);
    }

    // The name of a TelephonyManager network type.
    public static String getNetworkTypeName(int networkType)
    {
        // Each listed code maps to its constant's name, so NETWORK_TYPE_LTE gives "LTE";
        // NETWORK_TYPE_UNKNOWN and any code not listed give "UNKNOWN".
        switch(networkType)
        {
        case TelephonyManager.NETWORK_TYPE_GPRS:
            return "GPRS";
        case TelephonyManager.NETWORK_TYPE_EDGE:
            return "EDGE";
        case TelephonyManager.NETWORK_TYPE_UMTS:
            return "UMTS";
        case TelephonyManager.NETWORK_TYPE_CDMA:
            return "CDMA";
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
            return "EVDO_0";
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
            return "EVDO_A";
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            return "1xRTT";
        case TelephonyManager.NETWORK_TYPE_HSDPA:
            return "HSDPA";
        case TelephonyManager.NETWORK_TYPE_HSUPA:
            return "HSUPA";
        case TelephonyManager.NETWORK_TYPE_HSPA:
            return "HSPA";
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return "IDEN";
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
            return "EVDO_B";
        case TelephonyManager.NETWORK_TYPE_LTE:
            return "LTE";
        case TelephonyManager.NETWORK_TYPE_EHRPD:
            return "EHRPD";
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            return "HSPAP";
        case TelephonyManager.NETWORK_TYPE_GSM:
            return "GSM";
        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            return "TD_SCDMA";
        case TelephonyManager.NETWORK_TYPE_IWLAN:
            return "IWLAN";
        case TelephonyManager.NETWORK_TYPE_NR:
            return "NR";
        default:
            return "UNKNOWN";
        }
    }

    // The type name of the active connection, "" when there is none.
    public static String getConnectionInfo(Context context)
    {
        // The service comes from the given context itself, not from its application context as in
        // WifiHelper.
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service and no active network both give the empty string; otherwise getTypeName
        // returns a name such as WIFI or MOBILE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
