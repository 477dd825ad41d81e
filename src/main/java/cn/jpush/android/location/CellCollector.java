/*
 * Reads the phone's current cell data through TelephonyManager and turns it into JSON arrays. The
 * constructor checks a permission and, if it is granted, registers a CellStateListener for
 * signal-strength and cell-location changes; the reading methods then use the TelephonyManager
 * stored there. collectCells is the main path: it resets the per-read fields, fills GSM values
 * (cell id, LAC) or CDMA values (base station, system and network id, position), then builds one
 * JSON object per cell from getNextCellIds. When a CDMA read succeeded, it instead builds a single
 * object from CellInfo. getCellString and getCellJsonArray repeat the CDMA read alone, and every
 * read writes the same instance fields, so getters reflect the last call.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellCollector {
    /**
     * Filled once when the class loads and looked up by index: entry 0 as a permission name, entry
     * 2 as a system service name, others as JSON keys, log arguments, a cell type and method names
     * for reflection.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
    };
    private String cellString;
    /**
     * Not private, so code elsewhere in the package can set it; getNextCellIds stores it as the
     * current cell's signal value, and it stays 0 until set.
     */
    int signalStrength = 0;
    private int baseStationId = 0;
    private int cellId = 0;
    private boolean cdma = false;
    private boolean gsm = false;
    private int lac = 0;
    private double latitude = 0.0;
    private double longitude = 0.0;
    private int mcc = 0;
    private int mnc = 0;
    private int networkId = 0;
    private int systemId = 0;
    private String networkType = "";
    private String connectionInfo = "";
    private String operatorName = "";
    /**
     * Each successful CDMA read appends a CellInfo here.
     */
    private ArrayList<CellInfo> cells = new ArrayList<>();
    private Context context = null;
    private PhoneStateListener listener;
    private TelephonyManager telephonyManager;

    // Undoes the repeating five-value XOR mask applied to each character
    private static String decode(String encoded) {
        // The mask depends only on a character's position, so applying the same routine twice
        // gives back the input; interning makes equal results share one instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 55;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[index] = (char) (mask ^ chars[index]);
            index++;
        }
        return new String(chars).intern();
    }

    public CellCollector(Context context) {
        this.context = context;
        // Without the permission, no listener is registered and telephonyManager stays null; later
        // reads then fail inside their try blocks and return null.
        if (AndroidUtil.hasPermission(context, STRINGS[0])) {
            try {
                this.listener = new CellStateListener(this);
                this.telephonyManager = (TelephonyManager) context.getSystemService(STRINGS[2]);
                // Both event kinds are requested with a single registration by OR-ing the two
                // flags.
                this.telephonyManager.listen(this.listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTH | PhoneStateListener.LISTEN_CELL_LOCATION);
            } catch (Exception e) {
                Logger.debug();
            }
        }
    }

    private String getCellString() {
        // Reads the phone only when no context is stored or the permission is granted; otherwise
        // it returns null.
        if (this.context == null || AndroidUtil.hasPermission(this.context, STRINGS[0])) {
            try {
                CellLocation cellLocation = this.telephonyManager.getCellLocation();
                String networkOperator = this.telephonyManager.getNetworkOperator();
                int length = networkOperator.length();
                // A five-digit operator code splits as three digits of MCC and two of MNC, e.g.
                // "46001" gives mcc 460 and mnc 1; other lengths leave the old values.
                if (length == 5) {
                    this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    this.mnc = Integer.parseInt(networkOperator.substring(3, length));
                }
                // Only a CDMA phone whose location is a CdmaCellLocation produces a string; GSM
                // and unknown locations fall through to null.
                if (this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && (cellLocation instanceof CdmaCellLocation) && cellLocation != null) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    // CDMA positions come in quarter seconds of arc, and 3600 × 4 = 14400 per
                    // degree, so a raw value of 1,800,000 becomes 125.0 degrees.
                    this.latitude = cdmaCellLocation.getBaseStationLatitude() / 14400.0;
                    this.longitude = cdmaCellLocation.getBaseStationLongitude() / 14400.0;
                    this.systemId = cdmaCellLocation.getSystemId();
                    this.baseStationId = cdmaCellLocation.getBaseStationId();
                    this.networkId = cdmaCellLocation.getNetworkId();
                    Logger.verbose();
                    Logger.verbose();
                    Logger.verbose();
                    CellInfo cellInfo = new CellInfo();
                    cellInfo.setBaseStationId(this.baseStationId);
                    cellInfo.setNetworkId(this.networkId);
                    cellInfo.setSystemId(this.systemId);
                    cellInfo.setLatitude(this.latitude);
                    cellInfo.setLongitude(this.longitude);
                    // An operator code shorter than three characters makes substring throw; the
                    // empty catch then turns that into a null result.
                    cellInfo.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                    cellInfo.setType(STRINGS[1]);
                    this.cells.add(cellInfo);
                    Logger.verbose();
                    // The string is cached in cellString as well as returned.
                    this.cellString = cellInfo.toString();
                    return this.cellString;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public final int getBaseStationId() {
        return this.baseStationId;
    }

    public final JSONArray getCellJsonArray() {
        JSONArray jSONArray;
        if (this.context == null || AndroidUtil.hasPermission(this.context, STRINGS[0])) {
            try {
                CellLocation cellLocation = this.telephonyManager.getCellLocation();
                String networkOperator = this.telephonyManager.getNetworkOperator();
                int length = networkOperator.length();
                if (length == 5) {
                    this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    this.mnc = Integer.parseInt(networkOperator.substring(3, length));
                }
                // Any non-CDMA phone or location yields a null array rather than an empty one.
                if (this.telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA || !(cellLocation instanceof CdmaCellLocation) || cellLocation == null) {
                    jSONArray = null;
                } else {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    this.latitude = cdmaCellLocation.getBaseStationLatitude() / 14400.0;
                    this.longitude = cdmaCellLocation.getBaseStationLongitude() / 14400.0;
                    this.systemId = cdmaCellLocation.getSystemId();
                    this.baseStationId = cdmaCellLocation.getBaseStationId();
                    this.networkId = cdmaCellLocation.getNetworkId();
                    Logger.verbose();
                    Logger.verbose();
                    Logger.verbose();
                    CellInfo cellInfo = new CellInfo();
                    cellInfo.setBaseStationId(this.baseStationId);
                    cellInfo.setNetworkId(this.networkId);
                    cellInfo.setSystemId(this.systemId);
                    cellInfo.setLatitude(this.latitude);
                    cellInfo.setLongitude(this.longitude);
                    cellInfo.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                    cellInfo.setType(STRINGS[1]);
                    this.cells.add(cellInfo);
                    // The array holds one object parsed from CellInfo.toString, or is null if that
                    // text cannot be parsed.
                    jSONArray = cellInfo.toJsonArray();
                }
                return jSONArray;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public final JSONArray collectCells() {
        CellLocation cellLocation;
        JSONArray jsonArray;
        CellLocation firstLocation;
        try {
            // This first read only detects whether any location is available; a missing
            // TelephonyManager throws here and is logged, which ends the call with null.
            firstLocation = this.telephonyManager.getCellLocation();
        } catch (Exception e) {
            firstLocation = null;
            Logger.info();
        }
        if (firstLocation == null) {
            Logger.debug(STRINGS[3], STRINGS[12]);
            return null;
        }
        // Resets the GSM flags, ids and network text so values from an earlier call do not carry
        // over; the CDMA position and ids are not reset and keep their previous values.
        this.gsm = false;
        this.cdma = false;
        this.cellId = 0;
        this.lac = 0;
        this.mcc = 0;
        this.mnc = 0;
        this.networkType = "";
        this.connectionInfo = "";
        this.operatorName = "";
        if (this.context == null || AndroidUtil.hasPermission(this.context, STRINGS[0])) {
            try {
                // Read again after the permission check so the data used below is current.
                cellLocation = this.telephonyManager.getCellLocation();
            } catch (Exception e) {
                Logger.info();
                cellLocation = null;
            }
            if (cellLocation == null) {
                Logger.verbose();
            } else {
                this.operatorName = this.telephonyManager.getNetworkOperatorName();
                this.networkType = AndroidUtil.getNetworkTypeName(this.telephonyManager.getNetworkType());
                this.connectionInfo = AndroidUtil.getConnectionInfo(this.context);
                Logger.verbose();
                // Stays 0 if getPhoneType throws, which keeps the CDMA branch below from running.
                int phoneType = 0;
                try {
                    phoneType = this.telephonyManager.getPhoneType();
                    // A GsmCellLocation supplies the cell id and LAC; a nonzero cell id is what
                    // later lets getNextCellIds return any data.
                    if (cellLocation instanceof GsmCellLocation) {
                        this.gsm = true;
                        GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                        this.cellId = gsmCellLocation.getCid();
                        this.lac = gsmCellLocation.getLac();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String networkOperator = this.telephonyManager.getNetworkOperator();
                    int length = networkOperator.length();
                    // Unlike the other readers, any code longer than three digits is split, so
                    // "310260" gives mcc 310 and mnc 260.
                    if (length > 3) {
                        this.mcc = Integer.parseInt(networkOperator.substring(0, 3));
                        this.mnc = Integer.parseInt(networkOperator.substring(3, length));
                    }
                    if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                        if (cellLocation instanceof CdmaCellLocation) {
                            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                            this.latitude = cdmaCellLocation.getBaseStationLatitude() / 14400.0;
                            this.longitude = cdmaCellLocation.getBaseStationLongitude() / 14400.0;
                            this.systemId = cdmaCellLocation.getSystemId();
                            this.baseStationId = cdmaCellLocation.getBaseStationId();
                            this.networkId = cdmaCellLocation.getNetworkId();
                            Logger.verbose();
                            CellInfo cellInfo = new CellInfo();
                            cellInfo.setBaseStationId(this.baseStationId);
                            cellInfo.setNetworkId(this.networkId);
                            cellInfo.setSystemId(this.systemId);
                            cellInfo.setLatitude(this.latitude);
                            cellInfo.setLongitude(this.longitude);
                            // Guards the MCC parse so a short operator code skips only the MCC
                            // instead of aborting the whole CDMA read.
                            if (networkOperator != null && networkOperator.length() >= 3) {
                                cellInfo.setMcc(Integer.parseInt(networkOperator.substring(0, 3)));
                            }
                            cellInfo.setType(STRINGS[1]);
                            this.cells.add(cellInfo);
                            Logger.verbose();
                            this.cellString = cellInfo.toString();
                            this.cdma = true;
                        } else {
                            // The location is not a CdmaCellLocation, so its values are read through reflection
                            Class<?> cls = cellLocation.getClass();
                            Class<?>[] noParams = new Class[0];
                            // If any of these methods is absent, getMethod throws, the catch below
                            // logs it, and cdma stays false.
                            Method baseStationIdGetter = cls.getMethod(STRINGS[15], noParams);
                            Method systemIdGetter = cls.getMethod(STRINGS[17], noParams);
                            Method networkIdGetter = cls.getMethod(STRINGS[11], noParams);
                            Object[] noArgs = new Object[0];
                            this.baseStationId = (Integer) baseStationIdGetter.invoke(cellLocation, noArgs);
                            this.systemId = (Integer) systemIdGetter.invoke(cellLocation, noArgs);
                            this.networkId = (Integer) networkIdGetter.invoke(cellLocation, noArgs);
                            Method latitudeGetter = cls.getMethod(STRINGS[13], noParams);
                            Method longitudeGetter = cls.getMethod(STRINGS[23], noParams);
                            // Each getter's result is unboxed as an Integer and scaled by 14400
                            // like the direct CDMA branch.
                            this.latitude = (Integer) latitudeGetter.invoke(cellLocation, noArgs) / 14400.0;
                            this.longitude = (Integer) longitudeGetter.invoke(cellLocation, noArgs) / 14400.0;
                            this.cdma = true;
                        }
                    }
                } catch (Exception e) {
                    Logger.info();
                }
            }
        } else {
            Logger.debug();
        }
        // Copied into locals so every JSON object in the loop carries the same LAC, MCC and MNC.
        long lac = this.lac;
        int mcc = this.mcc;
        int mnc = this.mnc;
        int[] nextCellIds = getNextCellIds();
        // An empty result (no cell id) or a single id (no neighbours) is replaced by one pair of
        // the current cell id and -60, so the loop always has at least one full pair.
        if (nextCellIds.length < 2) {
            nextCellIds = new int[]{this.cellId, -60};
        }
        JSONArray cellArray = new JSONArray();
        int index = 0;
        while (true) {
            if (index >= nextCellIds.length) {
                jsonArray = cellArray;
                break;
            } else if (index > 4) {
                jsonArray = cellArray;
                break;
            } else {
                int rssi = nextCellIds[index + 1];
                // Values 0 to 31 map to dBm as 2 × value − 113, e.g. 31 gives -51 and 0 gives
                // -113; anything else, including the -60 fallback, becomes 0.
                int signal = (rssi >= 0 && rssi <= 31) ? rssi * 2 - 113 : 0;
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put(STRINGS[5], nextCellIds[index]);
                    jSONObject.put(STRINGS[4], lac);
                    jSONObject.put(STRINGS[9], mcc);
                    jSONObject.put(STRINGS[19], mnc);
                    jSONObject.put(STRINGS[22], signal);
                    // This field is always written as 0.
                    jSONObject.put(STRINGS[18], 0);
                    jSONObject.put(STRINGS[7], this.networkType);
                    jSONObject.put(STRINGS[25], this.connectionInfo);
                    jSONObject.put(STRINGS[20], this.operatorName);
                    cellArray.put(jSONObject);
                } catch (Exception e) {
                    // A failed object is logged and skipped; the loop still moves on to the next
                    // pair.
                    Logger.error();
                }
                // Steps over one id-and-signal pair.
                index += 2;
            }
        }
        // When a CDMA read succeeded, the GSM-style array is replaced by a single CDMA object;
        // getCellString reads the phone again and returns null for a location that is not a
        // CdmaCellLocation, which makes the JSONObject constructor throw and keeps the array built
        // above.
        if (this.cdma) {
            try {
                JSONObject cdmaObject = new JSONObject(getCellString());
                jsonArray = new JSONArray().put(cdmaObject);
            } catch (JSONException | NullPointerException e) {
            }
        }
        return jsonArray;
    }

    public final boolean isCdma() {
        return this.cdma;
    }

    public final boolean isGsm() {
        return this.gsm;
    }

    public final float getCellQuality() {
        // The neighbour lookup runs only for a GSM-only reading and its result is discarded; the
        // same constant is returned in every case.
        if (!this.cdma && this.gsm) {
            getNextCellIds();
        }
        return 1.0653532E9f;
    }

    public final int[] getNextCellIds() {
        int[] result;
        // No cell id means no GSM reading has succeeded, so an empty array is returned and callers
        // fall back to their own default.
        if (this.cellId == 0) {
            return new int[0];
        }
        List<NeighboringCellInfo> neighboringCellInfo = this.telephonyManager.getNeighboringCellInfo();
        if (neighboringCellInfo == null || neighboringCellInfo.size() == 0) {
            // Without neighbours the result holds only the id, with no signal value, so its length
            // is odd.
            return new int[]{this.cellId};
        }
        int size = neighboringCellInfo.size();
        // Pairs of cell id and signal strength, starting with the current cell
        int[] buffer = new int[(size * 2) + 2];
        buffer[0] = this.cellId;
        buffer[1] = this.signalStrength;
        int count = 2;
        Iterator<NeighboringCellInfo> it = neighboringCellInfo.iterator();
        while (true) {
            // position tracks the next free slot in buffer and equals the number of values written
            // so far.
            int position = count;
            if (!it.hasNext()) {
                // Trims the buffer to the slots actually used, since skipped neighbours leave its
                // tail unfilled.
                result = new int[position];
                System.arraycopy(buffer, 0, result, 0, position);
                break;
            }
            NeighboringCellInfo next = it.next();
            int cid = next.getCid();
            // 65535 marks an unknown cell id
            if (cid > 0 && cid != 65535) {
                buffer[position++] = cid;
                buffer[position++] = next.getRssi();
            }
            count = position;
        }
        return result;
    }
}
