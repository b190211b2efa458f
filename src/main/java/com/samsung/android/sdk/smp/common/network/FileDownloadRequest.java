/*
 * Volley GET request that saves a downloaded body as a file and delivers that File to a
 * RequestFuture. parseNetworkResponse runs on Volley's network thread; it checks free space on the
 * data partition, writes the bytes through writeFile, and returns either a success carrying the
 * response's cache headers or an error. Successful results reach future1 through deliverResponse.
 * Errors reach future2, which is passed to the superclass as the error listener.
 */
package com.samsung.android.sdk.smp.common.network;

import android.os.Environment;
import android.os.StatFs;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import util.Logger2;

public final class FileDownloadRequest extends Request<File> {
    /**
     * Receives successful results only; failures are sent to the error listener given to the
     * superclass.
     */
    public final RequestFuture future;
    public final String directory;
    public final String fileName;
    public final String tag = FileDownloadRequest.class.getSimpleName();

    public FileDownloadRequest(String uri, String fileName, String directory, RequestFuture future1, RequestFuture future2) {
        super(Method.GET, uri, future2);
        this.future = future1;
        this.fileName = fileName;
        this.directory = directory;
    }

    /**
     * Creates the directory if it does not exist and returns null when it cannot be made. An
     * existing file with the same name is overwritten from the start.
     */
    public final File writeFile(byte[] fileData) throws IOException {
        FileOutputStream fos = null;

        File written;
        try {
            File dir = new File(directory);
            if (!dir.exists() && !dir.mkdirs()) {
                Logger2.debug(tag, "fail to make dirs");
                return null;
            }

            File file = new File(directory + "/" + fileName);
            Logger2.debug(tag, "File : " + file.getAbsolutePath());
            fos = new FileOutputStream(file);
            fos.write(fileData, 0, fileData.length);
            written = file;
        } finally {
            if (fos != null) {
                fos.close();
            }

        }

        return written;
    }

    @Override
    public final void deliverResponse(File response) {
        this.future.onResponse(response);
    }

    @Override
    public final Response<File> parseNetworkResponse(NetworkResponse response) {
        byte[] writeData = response.data;
        // keeps a margin of 2.5 times the downloaded size free on internal storage
        double fileSize = (double) writeData.length * 2.5D;
        File internalStorage = Environment.getDataDirectory();
        StatFs stat = new StatFs(internalStorage.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Free space is the block size times the number of available blocks. For example, 4096
        // bytes times 1000 blocks is 4,096,000 bytes, so a 2,000,000-byte download, which needs
        // 5,000,000 bytes, is refused with DiscFullError.
        long availableSize = blockSize * availableBlocks;
        // An exact match between free space and the required margin also counts as full.
        if (availableSize <= fileSize) {
            return Response.error(new NetworkManager$CDNVolleyRequest$DiscFullError());
        } else {
            try {
                return Response.success(this.writeFile(writeData), HttpHeaderParser.parseCacheHeaders(response));
            } catch (IOException e) {
                return Response.error(new VolleyError(e.getMessage()));
            }
        }
    }
}
