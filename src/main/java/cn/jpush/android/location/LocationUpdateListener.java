/*
 * Forwards each location callback unchanged to the tracker's updateLocation, which stores the
 * coordinates and fix time; the listener keeps no other state.
 */
package cn.jpush.android.location;

import android.location.Location;
import android.location.LocationListener;

// Hands each new location to the tracker.
final class LocationUpdateListener implements LocationListener {

    private final LocationTracker tracker;

    LocationUpdateListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.tracker.updateLocation(location);
    }
}
