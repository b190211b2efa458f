// Stand-in for Play services' PutDataRequest (play-services-wearable, not served): a data item to
// put at a path.
package com.google.android.gms.wearable;

public class PutDataRequest {
    private final String path;
    private byte[] data;

    private PutDataRequest(String path) {
        this.path = path;
    }

    /**
     * Takes a null path here; Play services' create rejects it.
     */
    public static PutDataRequest create(String path) {
        return new PutDataRequest(path);
    }

    public PutDataRequest setData(byte[] data) {
        this.data = data;
        return this;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }
}
