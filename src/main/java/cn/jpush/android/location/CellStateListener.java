/*
 * Copies every ASU value from signal-strength callbacks into the collector's signalStrength field,
 * overwriting the previous reading; the listener keeps nothing itself.
 */
package cn.jpush.android.location;

import android.telephony.PhoneStateListener;

// Keeps the collector's signal strength up to date.
final class CellStateListener extends PhoneStateListener {

    private final CellCollector collector;

    CellStateListener(CellCollector collector) {
        this.collector = collector;
    }

    @Override
    public void onSignalStrengthChanged(int asu) {
        this.collector.signalStrength = asu;
    }
}
