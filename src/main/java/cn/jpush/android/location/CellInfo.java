/*
 * Holds one CDMA cell reading and renders it as text through a single format string. CellCollector
 * fills it through the setters, and callers turn toString output into JSON with JSONObject, either
 * directly or through toJsonArray.
 */
package cn.jpush.android.location;

import cn.jpush.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellInfo {
    /**
     * Decoded once at class load; toString fills it with seven values in a fixed order.
     */
    private static final String FORMAT = decode("");
    private int baseStationId;
    private double latitude;
    private double longitude;
    private int mcc;
    private int networkId;
    private int systemId;
    private String type;

    // Undoes the repeating five-value XOR mask applied to each character
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 43;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[index] = (char) (mask ^ chars[index]);
            index++;
        }
        return new String(chars).intern();
    }

    public final int getBaseStationId() {
        return this.baseStationId;
    }

    public final void setBaseStationId(int baseStationId) {
        this.baseStationId = baseStationId;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final JSONArray toJsonArray() {
        JSONArray jSONArray = new JSONArray();
        try {
            // The JSONObject constructor parses toString output, so that text must form one JSON
            // object; a parse failure is logged and gives null instead of an array.
            return jSONArray.put(new JSONObject(toString()));
        } catch (JSONException e) {
            Logger.error();
            return null;
        }
    }

    public final void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public final void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public final void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        try {
            // Arguments go in the order base station id, MCC, network id, system id, type,
            // latitude, longitude, and FORMAT's placeholders must match that order and these
            // types.
            return String.format(FORMAT, this.baseStationId, this.mcc, this.networkId, this.systemId, this.type, this.latitude, this.longitude);
        } catch (Exception e) {
            // A formatting failure yields an empty string instead of an exception.
            return "";
        }
    }
}
