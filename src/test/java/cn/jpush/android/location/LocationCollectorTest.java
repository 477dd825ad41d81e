/*
 * Robolectric tests of the location package against a shadow Wi-Fi service that holds one scan
 * result, SSID office at 2412 MHz. A subclass records each doScan call. The tests check how often
 * startCollecting and the Wi-Fi state broadcast trigger a scan and with what results, and how the
 * state field moves from construction through startLocating to stopCollecting. They also check
 * what the cell collector, cell info and location tracker report when the host offers no cells or
 * fixes.
 */
package cn.jpush.android.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationCollectorTest {

    // The caller's subclass: keeps what each scan was handed.
    static final class Collector extends LocationWifiCollector {
        final List<JSONArray> scans = new ArrayList<>();

        Collector(Context context, boolean collectOnly, boolean wifiFallback) {
            super(context, "session", collectOnly, wifiFallback);
        }

        @Override
        public void doScan() {
            scans.add(getScanResults());
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts enabled; the fallback test switches it off itself.
        wifi.setWifiEnabled(true);
        ScanResult result = new ScanResult();
        result.SSID = "office";
        result.BSSID = "00:11:22:33:44:55";
        result.level = -50;
        result.frequency = 2412;
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
    }

    // The permission names are in a hidden table, so the code asks for the empty name.
    private void grantThePermissionsTheCodeAsksFor() {
        shadowOf(app).grantPermissions("");
    }

    @Test
    public void classesLoad() throws Exception {
        // Initializing each class runs its static initializers, so any initializer that throws
        // fails this test.
        for (String name : new String[] {"CellInfo", "CellCollector", "CollectHandler", "LocationTracker",
                "WifiScanReceiver", "LocationWifiCollector"}) {
            Class.forName("cn.jpush.android.location." + name, true, getClass().getClassLoader());
        }
    }

    @Test
    public void startCollectingScansWithTheHostsWifiResults() throws Exception {
        grantThePermissionsTheCodeAsksFor();
        Collector collector = new Collector(app, false, false);
        // With Wi-Fi on, startCollecting scans once before returning, without waiting for a
        // broadcast.
        collector.startCollecting();

        assertEquals(1, collector.scans.size());
        JSONArray scan = collector.scans.get(0);
        assertEquals(1, scan.length());
        assertEquals("office", scan.getJSONObject(0).getString("SSID"));
        assertEquals(2412, scan.getJSONObject(0).getInt("frequency"));
        // Scanning alone leaves the Wi-Fi list and the location info unset.
        assertNull(collector.getWifiList());
        assertEquals("", collector.getLocationInfo());
        collector.stopCollecting();
    }

    @Test
    public void startCollectingWithWifiOffAndTheFallbackTurnsWifiOnAndScansWhenItIsOn() throws Exception {
        grantThePermissionsTheCodeAsksFor();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        Collector collector = new Collector(app, false, true);
        // With Wi-Fi off and the fallback on, startCollecting enables Wi-Fi and defers the scan.
        collector.startCollecting();
        assertTrue(collector.scans.isEmpty());
        assertTrue(wifi.isWifiEnabled());

        app.sendBroadcast(new Intent("").putExtra("", WifiManager.WIFI_STATE_ENABLED));
        // Idling the main looper delivers the broadcast to the registered receiver, which then
        // scans once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, collector.scans.size());
        assertEquals("office", collector.scans.get(0).getJSONObject(0).getString("SSID"));
        collector.stopCollecting();
        // stopCollecting switches off the Wi-Fi that the fallback turned on.
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void startCollectingWithoutThePermissionsScansWithNothing() {
        Collector collector = new Collector(app, false, false);
        collector.startCollecting();
        assertEquals(1, collector.scans.size());
        // Without the permission grant the scan still runs once, but with null results.
        assertNull(collector.scans.get(0));
        collector.stopCollecting();
    }

    @Test
    public void startLocatingRunsToState3AndStopCollectingBackTo0() {
        grantThePermissionsTheCodeAsksFor();
        Collector collector = new Collector(app, true, false);
        // The collect-only constructor starts in state 1, and startLocating moves it to 2.
        assertEquals(1, collector.state);
        collector.startLocating();
        assertEquals(2, collector.state);

        app.sendBroadcast(new Intent(""));
        // The broadcast plus five seconds of main-looper time take the collector to state 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(3, collector.state);
        assertEquals("office", collector.getScanResults().optJSONObject(0).optString("SSID"));
        collector.stopCollecting();
        assertEquals(0, collector.state);
        // stopCollecting resets the state to 0 and unregisters every receiver.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void cellCollectorAndCellInfoGiveWhatTheyComputeFromTheHost() {
        grantThePermissionsTheCodeAsksFor();
        CellCollector cells = new CellCollector(app);
        // The telephony service's name is hidden: the collector finds no cells.
        assertNull(cells.collectCells());
        // With no cells, each getter falls back: an empty id array, neither GSM nor CDMA, station
        // id 0, and no JSON.
        assertEquals(0, cells.getNextCellIds().length);
        assertFalse(cells.isGsm());
        assertFalse(cells.isCdma());
        assertEquals(0, cells.getBaseStationId());
        assertNull(cells.getCellJsonArray());
        // The quality is compared exactly, with zero tolerance.
        assertEquals(1.0653532E9f, cells.getCellQuality(), 0f);
        new CellStateListener(cells).onSignalStrengthChanged(17);
        // The listener writes the ASU value straight into the collector's field.
        assertEquals(17, cells.signalStrength);

        CellInfo info = new CellInfo();
        info.setBaseStationId(9);
        assertEquals(9, info.getBaseStationId());
        // A fresh CellInfo with only an id set prints as empty and has no JSON.
        assertEquals("", info.toString());
        assertNull(info.toJsonArray());
    }

    @Test
    public void locationTrackerTurnsUpdatesIntoItsLocation() {
        LocationTracker tracker = new LocationTracker(app);
        // The test host reports location as off, yet updates are still taken.
        assertFalse(tracker.isLocationEnabled());
        Location location = new Location("gps");
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        new LocationUpdateListener(tracker).onLocationChanged(location);

        assertEquals(39.9, tracker.latitude, 0.0);
        assertEquals(116.4, tracker.longitude, 0.0);
        // updateLocation records a fix time as well as the coordinates.
        assertTrue(tracker.getLastFixTime() > 0);
        assertEquals("", tracker.getLocationString());
        tracker.stopLocation();
        tracker.updateLocation(null);
        // After stopLocation, a null update is accepted and the string stays empty.
        assertEquals("", tracker.getLocationString());
    }
}
