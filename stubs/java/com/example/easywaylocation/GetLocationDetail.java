// Stand-in for the EasyWayLocation library's GetLocationDetail: reverse-geocodes a
// latitude/longitude with android.location.Geocoder on a background thread and delivers the
// address lines (or "lat, lng" when there is no result) to the AddressCallBack on the main thread.
package com.example.easywaylocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class GetLocationDetail {
    private final LocationData.AddressCallBack callBack;
    private final Context context;

    public GetLocationDetail(LocationData.AddressCallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
    }

    public void getAddress(double latitude, double longitude) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String text = latitude + ", " + longitude;
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(latitude, longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        if (sb.length() > 0) sb.append(", ");
                        sb.append(a.getAddressLine(i));
                    }
                    if (sb.length() > 0) text = sb.toString();
                }
            } catch (Exception ignored) {
                // no geocoder service or I/O error: keep the coordinates
            }
            final String address = text;
            main.post(() -> callBack.locationData(new LocationData(address)));
        }).start();
    }
}
