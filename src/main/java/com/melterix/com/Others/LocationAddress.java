/*
 * Converts a latitude and longitude into address parts on a background thread and reports them to
 * a caller's Handler. getAddressFromLocation starts a new thread on each call and asks the
 * platform Geocoder for one match. It logs that match's fields, then posts a single Message to the
 * handler on every exit path. The handler's thread reads the message's what value and its Bundle
 * to learn whether an address was found.
 */
package com.melterix.com.Others;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationAddress {
    private static final String TAG = "LocationAddress";

    /**
     * Returns at once. The result arrives later as a Message on the handler's looper thread, so no
     * address data is available when this call returns.
     */
    public static void getAddressFromLocation(final double latitude, final double longitude,
                                              final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                List<Address> list = null;
                try {
                    // Asks for at most one result. This call may block on network I/O, which is
                    // why the lookup runs on its own thread.
                    list = geocoder.getFromLocation(
                            latitude, longitude, 1);
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);
                        Log.e("Country Name", "" + address.getCountryName());
                        result = "" + list.get(0) + "";
                        Log.e("Address", "" + result);
                        Log.e("Admin Area", "" + address.getAdminArea());
                        Log.e("Country Code", "" + address.getCountryCode());
                        Log.e("Locality", "" + address.getLocality());
                        Log.e("Sub Admin Area", "" + address.getSubAdminArea());
                        Log.e("Sub Locality", "" + address.getSubAdminArea());

                        String str = "";
                        // With locality A and sub-locality B, str becomes "B A". With no locality,
                        // str is the sub-locality alone.
                        if (address.getLocality() == null) {
                            str = address.getSubLocality();
                        } else if (address.getLocality() != null) {
                            str = address.getSubLocality() + " " + address.getLocality();
                        }

                        result = str;
                        Log.e("AAA", "" + result);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable connect to Geocoder", e);
                } finally {
                    // Runs after a match, an empty result or an IOException, so the handler gets
                    // one message even when the lookup fails.
                    Message msg = Message.obtain();
                    msg.setTarget(handler);
                    // address data is only attached when the geocoder found an address
                    if (list != null && list.size() > 0) {
                        // A what of 1 flags a found address. Otherwise the message keeps what 0
                        // from Message.obtain and carries no Bundle. The keys map state to admin
                        // area, city to sub-admin area, area to locality and area_2 to
                        // sub-locality.
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("state", list.get(0).getAdminArea());
                        bundle.putString("city", list.get(0).getSubAdminArea());
                        bundle.putString("area", list.get(0).getLocality());
                        bundle.putString("area_2", list.get(0).getSubLocality());
                        msg.setData(bundle);
                    }
                    msg.sendToTarget();

                }
            }
        };
        thread.start();
    }
}
