/*
 * On any broadcast it receives, starts LocationUpdaterService, but only when the local location
 * table still holds rows that no successful upload has cleared.
 */
package com.melterix.com.BroadcastReciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melterix.com.POJO.LocationModel;
import com.melterix.com.SQLiteDataBase.DatabaseHandler;
import com.melterix.com.Services.LocationUpdaterService;

import java.util.List;

public class OnBootBroadcastReceiver extends BroadcastReceiver {
    private DatabaseHandler db;
    private List<LocationModel> locationModels;
    @Override
    public void onReceive(Context context, Intent intent) {
        db = new DatabaseHandler(context);
        locationModels = db.getAllLocations();
        // When the table is empty, the service is not started.
        if (locationModels.size()>0) {
            Intent backgroundJobService = new Intent(context,LocationUpdaterService.class);

            context.startService(backgroundJobService);
        }
    }
}
