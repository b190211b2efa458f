/*
 * Serves a configuration file for a content URI whose path is /[token]/[name]. The first path
 * segment is looked up as a registered app id, and the second as a configuration item name whose
 * stored file path points to an encrypted download. That file is decrypted into a fresh plain copy
 * under the app's files directory and returned as a read-only ParcelFileDescriptor, whose close
 * listener deletes the copy. Every failure returns null; a missing file, a failed decrypt or an
 * exception also writes an error result for the token into ConfigurationDataManager.
 */
package com.samsung.android.scpm.configuration;

import app.registration.RegistrationDb;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.samsung.scsp.common.AuthFunctionFactory;
import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.ScspCipher;
import com.samsung.scsp.error.Logger;

import scpm.core.DiagMonWrapper;
import scpm.core.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Function;

public class ConfigurationFileFunction implements Function<Uri, ParcelFileDescriptor> {
    private static final Logger logger = Logger.get("ConfigurationFileFunction");

    @Override
    public ParcelFileDescriptor apply(Uri uri) {
        String path = uri.getEncodedPath();
        // The leading "/" is dropped before splitting, so path "/abc/wifi" yields ["abc", "wifi"],
        // while "/abc" yields one segment and takes the error branch. Segments beyond the second
        // are logged but otherwise ignored.
        String[] pathFiles = path.substring(1).split("/");

        logger.i("uri : " + uri + ", path : " + path);
        if (pathFiles.length > 1) {
            for (int i = 0; i < pathFiles.length; i++) {
                logger.i("key [" + i + "] : " + pathFiles[i]);
            }
        } else {
            logger.e("URI path is not valid. it should be com.samsung.android.scpm.policy/[token]/[policyName].");
            return null;
        }

        // Only the resolved value is used for the ConfigurationDataManager updates below;
        // pathFiles[1] names the item.
        String token = RegistrationDb.getAppId(pathFiles[0]);
        if (token == null) {
            logger.e("invalid token. not registered yet or you're using invalid token.");
            return null;
        }

        // Null means there is no row for this item name, or the row has no stored file path.
        String fileName = ConfigurationItemDataManager.getFilePath(pathFiles[1]);
        if (fileName == null) {
            logger.e("configuration is not downloaded. please wait next schedule.");
            // Stores the error code and message against the app so that later queries of its
            // configuration show why no file was served.
            ConfigurationDataManager.update(token,
                    90000000,
                    "configuration is not downloaded. please wait next schedule.");
            return null;
        }

        try {
            String plainDir = ContextFactory.getApplicationContext().getFilesDir() + "/configuration/";
            FileUtils.ensureDirectory(plainDir);
            // The plain copy keeps the source extension in lower case and is unique per call. For
            // item "wifi" and source "/x/a.JSON" this gives ".../configuration/wifi_plain_<id>.json".
            String plainFileName = plainDir + pathFiles[1] + "_plain_" + UUID.randomUUID() + "."
                    + getFileExtension(fileName);

            logger.i("plainFilePath : " + plainFileName);
            File plainFile = new File(plainFileName);
            File encFile = new File(fileName);
            // The cipher is keyed with the app id from AuthFunctionFactory, not with the token
            // taken from the URI.
            String appId = AuthFunctionFactory.get().getAppId();

            if (ScspCipher.create(ContextFactory.getApplicationContext(), appId).decrypt(encFile, plainFile)) {
                // ParcelFileDescriptor.open with a close listener needs a Handler; the listener
                // runs on this main-looper handler once the descriptor is closed.
                Handler handler = getHandler(ContextFactory.getApplicationContext());
                ParcelFileDescriptor.OnCloseListener listener =
                        getListener(plainFile);
                return ParcelFileDescriptor.open(plainFile, ParcelFileDescriptor.MODE_READ_ONLY, handler, listener);
            } else {
                logger.e("cannot decrypt file");
                // Both the encrypted source and any partial plain copy are removed. The app's
                // state is then reset, with lastSyncTime 0 and changePoint null, alongside the
                // error result.
                FileUtils.deleteFile(encFile);
                FileUtils.deleteFile(plainFile);

                ContentValues values = new ContentValues();
                values.put("rcode", 90000000);
                values.put("rmsg", "cannot decrypt file. please wait next schedule.");
                values.put("lastSyncTime", 0L);
                values.putNull("changePoint");
                ConfigurationDataManager.initialize(token, values);
            }
        } catch (Exception e) {
            logger.e(e.getMessage());
            logger.e("cannot decrypt file : " + pathFiles[1]);
            // Deletes the encrypted source and writes the same reset values, using the exception
            // message as rmsg. The exception is then reported to DiagMonWrapper.
            FileUtils.deleteFile(new File(fileName));

            ContentValues values = new ContentValues();
            values.put("rcode", 90000000);
            values.put("rmsg", e.getMessage());
            values.put("lastSyncTime", 0L);
            values.putNull("changePoint");
            ConfigurationDataManager.initialize(token, values);

            DiagMonWrapper.reportError("INTERNAL_AGENT_ERROR", "configuration", e);
        }

        return null;
    }

    /**
     * Package-level accessor so that the anonymous Handler callback logs through this class's
     * logger.
     */
    static Logger getLogger() {
        return logger;
    }

    /**
     * Returns the text after the last dot in lower case, so "a.JSON" gives "json". A dot as the
     * final character does not count as an extension.
     */
    private String getFileExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int index = fileName.lastIndexOf('.');

            if (index > -1 && index < fileName.length() - 1) {
                return fileName.substring(index + 1).toLowerCase(Locale.US);
            }
        }

        return fileName;
    }

    private Handler getHandler(Context context) {
        // The callback only logs and returns true, which marks any message delivered to this
        // handler as handled.
        return new Handler(context.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                getLogger().i("handleMessage");
                return true;
            }
        });
    }

    private ParcelFileDescriptor.OnCloseListener getListener(File plainFile) {
        // Runs when the client closes the descriptor and deletes the decrypted copy, so each plain
        // file lasts only as long as the descriptor opened on it.
        return (IOException e) -> {
            logger.i("ParcelFileDescriptor close.");
            FileUtils.deleteFile(plainFile);
        };
    }
}
