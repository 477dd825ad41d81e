package cn.jpush.android.location;

import cn.jpush.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellInfo {
    private static final String FORMAT = decode("");
    private int ath;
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

    public final int getAth() {
        return this.ath;
    }

    public final void setAth(int i) {
        this.ath = i;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final JSONArray toJsonArray() {
        JSONArray jSONArray = new JSONArray();
        try {
            return jSONArray.put(new JSONObject(toString()));
        } catch (JSONException e) {
            CellInfo.class.getSimpleName();
            e.getMessage();
            Logger.error();
            return null;
        }
    }

    public final void setMcc(int i) {
        this.mcc = i;
    }

    public final void setSystemId(int i) {
        this.systemId = i;
    }

    public final void setNetworkId(int i) {
        this.networkId = i;
    }

    public final void setLatitude(double d) {
        this.latitude = d;
    }

    public final void setLongitude(double d) {
        this.longitude = d;
    }

    @Override
    public String toString() {
        try {
            return String.format(FORMAT, Integer.valueOf(this.ath), Integer.valueOf(this.mcc), Integer.valueOf(this.networkId), Integer.valueOf(this.systemId), this.type, Double.valueOf(this.latitude), Double.valueOf(this.longitude));
        } catch (Exception e) {
            return "";
        }
    }
}
