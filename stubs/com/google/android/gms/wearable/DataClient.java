// Stand-in for Play services' DataClient (play-services-wearable, not served): puts data items
// into the wearable data layer (standin.WearableDataLayer), from where paired nodes read them.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import standin.WearableDataLayer;

public class DataClient {
    DataClient() {
    }

    public Task<DataItem> putDataItem(PutDataRequest request) {
        // The returned task is already complete, unlike Play services, where putDataItem finishes
        // asynchronously.
        return Tasks.forResult(WearableDataLayer.put(request.getPath(), request.getData()));
    }
}
