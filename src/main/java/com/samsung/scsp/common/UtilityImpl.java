/*
 * Does the work behind UtilityFactory's hashing, device-name, network, batching, random-digit,
 * signature and transaction entries. Digests come from java.security.MessageDigest and are turned
 * into hex text in three styles: plain lowercase for SHA-1, plain uppercase for MD5, and uppercase
 * with a separator between bytes for package signatures. Network and device-name lookups get the
 * application context from ContextFactory and wrap each platform query in FaultBarrier with a
 * false or null default. The class keeps no mutable fields, so concurrent calls share only
 * constants.
 */
package com.samsung.scsp.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.provider.Settings;

import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.Random;

import lombok.SneakyThrows;

@SuppressLint("MissingPermission")
class UtilityImpl {
    /**
     * Read buffer size for the streaming digests; each loop pass feeds at most this many bytes to
     * the digest.
     */
    private static final int BYTE_SIZE = 8192;
    private static final String SHA_1 = "SHA-1";
    private static final String MD5 = "MD5";
    /**
     * Lookup table mapping a 4-bit value to its lowercase hex digit.
     */
    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    /**
     * Hash a file using the SHA1 algorithm
     *
     * @param file file to be hashed
     * @return hex digest string
     */
    @SneakyThrows
    public String getSHA1Hash(File file) {
        String result = "";
        // A null file yields the empty string; the stream opened here is closed by
        // try-with-resources even when hashing throws.
        if (file != null) {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                result = getSHA1Hash(inputStream);
            }
        }
        return result;
    }

    /**
     * Hash a stream using the SHA1 algorithm
     *
     * @param inputStream stream to be hashed
     * @return hex digest string
     */
    @SneakyThrows
    public String getSHA1Hash(InputStream inputStream) {
        String result = "";
        // @SneakyThrows lets the checked exceptions from getInstance and read escape undeclared,
        // so callers have to guard the call themselves, as UtilityFactory does with FaultBarrier.
        MessageDigest messageDigest = MessageDigest.getInstance(SHA_1);

        int length;
        byte[] bytes = new byte[BYTE_SIZE];
        // The stream is not closed here, so the caller stays its owner. The loop ends when read
        // returns -1 at the end of the stream.
        while ((length = inputStream.read(bytes, 0, bytes.length)) > 0) {
            messageDigest.update(bytes, 0, length);
        }
        bytes = messageDigest.digest();
        result = encodeHex(bytes);
        return result;
    }

    /**
     * Hash a string using the SHA1 algorithm
     *
     * @param message string to be hashed
     * @return hex digest string
     */
    @SneakyThrows
    public String getSHA1Hash(String message) {
        String result = "";
        MessageDigest messageDigest = MessageDigest.getInstance(SHA_1);
        // Encoding with UTF-8 makes the hash independent of the platform's default charset; a null
        // message throws.
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        messageDigest.update(bytes);
        result = encodeHex(messageDigest.digest());
        return result;
    }

    private  String encodeHex(byte[] data) {
        int l = data.length;
        // Two hex characters per byte, so a 20-byte SHA-1 digest becomes 40 characters.
        char[] out = new char[l << 1];

        int i = 0;
        for (int j = 0; i < l; ++i) {
            // High nibble first: byte 0xAB (-85) gives (240 & -85) >>> 4 = 10, so 'a', then 15 &
            // -85 = 11, so 'b'. Masking before the shift keeps negative bytes in range for the
            // table.
            out[j++] = DIGITS_LOWER[(240 & data[i]) >>> 4];
            out[j++] = DIGITS_LOWER[15 & data[i]];
        }
        return new String(out);
    }

    @SneakyThrows
    public String md5(String message) {
        // Wraps the string's UTF-8 bytes in an in-memory stream and digests it with the same
        // chunked loop as the SHA-1 stream overload.
        InputStream inputStream = new ByteArrayInputStream(message.getBytes(StandardCharsets.UTF_8));
        try (inputStream) {
            byte[] bytes = new byte[BYTE_SIZE];
            int length;
            MessageDigest messageDigest = MessageDigest.getInstance(MD5);
            while ((length = inputStream.read(bytes)) > 0) {
                messageDigest.update(bytes, 0, length);
            }
            StringBuilder hash = new StringBuilder();
            for (byte byt : messageDigest.digest()) {
                int e = byt & 255;
                // Pads values below 16 to two characters: byte 0x0A gives e = 10 and toHexString
                // "a", so the result is "0a", which becomes "0A" after uppercasing.
                if (e <= 15) {
                    hash.append('0');
                }
                hash.append(Integer.toHexString(e));
            }
            return hash.toString().toUpperCase(Locale.ENGLISH);
        }
    }

    public void requestNetwork(ConnectivityManager.NetworkCallback callback) {
        FaultBarrier.run(() -> doRequestNetwork(callback));
    }

    public void unregisterNetworkCallback(ConnectivityManager.NetworkCallback callback) {
        FaultBarrier.run(() -> doUnregisterCallback(callback));
    }

    public String deviceName() {
        String deviceName = null;
        Context context = ContextFactory.getApplicationContext();
        // Lookup order is the global setting, then the system setting under the same key, then
        // Build.MODEL. Each supplier runs through FaultBarrier with a null default.
        FaultBarrier.ThrowableSupplier<String>[] namedSuppliers = new FaultBarrier.ThrowableSupplier[] {() -> readGlobalDeviceName(context), () -> readSystemDeviceName(context), UtilityImpl::readModelName};

        for (FaultBarrier.ThrowableSupplier<String> namedSupplier : namedSuppliers) {
            deviceName = FaultBarrier.get(namedSupplier, null).obj;
            // Null and empty results both fall through to the next source; "UNKNOWN" is returned
            // only when all three are empty.
            if (!StringUtil.isEmpty(deviceName)) {
                return deviceName;
            }
        }

        return "UNKNOWN";
    }

    private static Object readSystemDeviceName(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    private static Object readGlobalDeviceName(Context context) {
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    private static Object readModelName() {
        return Build.MODEL;
    }

    public int batch(BatchRequest obj) {
        // Splits [0, total) into windows of size items and sums what request returns for each.
        // With total 25 and size 10, the calls are (0,10), (10,20) and (20,25); the last window is
        // clipped to total. A total of 0 or less makes no calls and returns 0.
        int offset = 0;
        int end = obj.size;
        int total = 0;
        while (offset < obj.total) {
            if (end > obj.total) {
                end = obj.total;
            }
            total += obj.request.apply(offset, end);
            offset = end;
            end += obj.size;
        }
        return total;
    }

    public boolean networkConnected(int transport) {
        return (boolean) FaultBarrier.get(() -> hasTransportImpl(transport), Boolean.FALSE).obj;
    }

    public boolean networkCapability(int capability) {
        return (boolean) FaultBarrier.get(() -> hasCapabilityImpl(capability), Boolean.FALSE).obj;
    }

    public String random(int length) {
        // Produces decimal digits only and keeps leading zeros, so random(4) might give "0371". A
        // length of 0 or less returns an empty string. A new SecureRandom is created on each call.
        StringBuilder builder = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    private static Boolean hasCapabilityImpl(int i) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextFactory.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasCapability(i);
    }

    private static Boolean hasTransportImpl(int i) {
        // Checks only the active network. With no active network, the capabilities lookup can
        // return null and the dereference throws; networkConnected runs this through FaultBarrier
        // with FALSE as the default.
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextFactory.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(i);
    }

    private static void doRequestNetwork(ConnectivityManager.NetworkCallback callback) {
        // The builder is built without changes, so no transport or capability is added to the
        // request. The callback stays registered until unregisterNetworkCallback is called with
        // the same object.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        ConnectivityManager cm = (ConnectivityManager) ContextFactory.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.requestNetwork(builder.build(), callback);
    }

    private static void doUnregisterCallback(ConnectivityManager.NetworkCallback callback) {
        ConnectivityManager cm = (ConnectivityManager) ContextFactory.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.unregisterNetworkCallback(callback);
    }

    @SneakyThrows
    @SuppressLint("PackageManagerGetSignatures")
    public String signature(String packageName) {
        Context context = ContextFactory.getBaseContext();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        Signature[] signatureArray = packageInfo.signatures;
        // Only the first signer's certificate is used. The digest in publicKey is taken over the
        // certificate's whole encoded form.
        byte[] signaturesBytes = signatureArray[0].toByteArray();
        ByteArrayInputStream derInputStream = new ByteArrayInputStream(signaturesBytes);
        java.security.cert.CertificateFactory certificateFactory = java.security.cert.CertificateFactory.getInstance("X509");
        java.security.cert.X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(derInputStream);
        java.security.MessageDigest messageDigest = java.security.MessageDigest.getInstance("SHA1");
        byte[] publicKey = messageDigest.digest(x509Certificate.getEncoded());
        java.lang.StringBuilder hexString = new java.lang.StringBuilder(publicKey.length * 2);
        for(int singleByteIndex = 0; singleByteIndex < publicKey.length;) {
            byte singleByte = publicKey[singleByteIndex];
            // toHexString widens the signed byte: 0x0F gives "f", which is padded to "0f", while
            // -85 gives "ffffffab", which is cut to its last two characters "ab". Each pair is
            // then uppercased.
            String singleByteHexString = Integer.toHexString(singleByte);
            int singleByteHexStringSize = singleByteHexString.length();
            String formattedSingleByteHexString = singleByteHexString;
            if (singleByteHexStringSize == 1) {
                formattedSingleByteHexString = "0" + singleByteHexString;
            }
            if (singleByteHexStringSize > 2) {
                formattedSingleByteHexString = singleByteHexString.substring(singleByteHexStringSize - 2, singleByteHexStringSize);
            }
            hexString.append(formattedSingleByteHexString.toUpperCase(Locale.ENGLISH));
            // The separator goes between bytes only, so a 20-byte digest gives 20 pairs and 19
            // separators.
            if (singleByteIndex < publicKey.length - 1) {
                hexString.append((char)58);
            }
            ++singleByteIndex;
        }
        return hexString.toString();
    }

    public void transaction(SQLiteDatabase database, Runnable runnable) {
        // Commits only when runnable returns normally. If it throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back. The error is logged and not rethrown, so the
        // caller cannot tell a commit from a rollback.
        database.beginTransaction();
        try {
            runnable.run();
            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            Logger.get("UtilityFactory").e("transaction failed.", throwable);
        } finally {
            database.endTransaction();
        }
    }


}
