/*
 * Reads and writes KMX device and fabric key ids by calling the E2EE_Call endpoint of the KMX
 * content provider through the context held in SdkContext.defaultChannelCache. The static getters
 * send KMX_GET_D_KEY_ID or KMX_GET_FKEY_ID and fall back to an empty string when the call yields
 * no bundle. An instance builds a device key id from its client's SAK UID and the SDK version,
 * Base64-encodes it, and stores it with KMX_SET_D_KEY_ID.
 */
package app.keymanagement;

import kmx.deviceinfo.DeviceInfoManager;
import kmx.deviceinfo.SdkContext;
import app.fabric.FabricIdHandler;

import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.kmxservice.sdk.util.f_2;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class DeviceKeyManager2
{
    static public String getDeviceKeyId()
    {
        Bundle callResult = SdkContext.defaultChannelCache.context
                .getContentResolver()
                .call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"),
                        "KMX_GET_D_KEY_ID",
                        null,
                        null);
        // A returned bundle without V_KMX_DEVICE_KEY_ID gives null here, not the empty string of
        // the no-bundle case.
        if (callResult != null) return callResult.getString("V_KMX_DEVICE_KEY_ID");
        f_2.m("DeviceKeyManagementImpl", "Cannot get device key id");
        return "";
    }

    static public String getFabricKeyId()
    {
        Bundle bundle = new Bundle();
        // The SDK version is what gets sent under the fabric id key.
        bundle.putString("V_KMX_FABRIC_ID", SdkContext.getSdkVersion());
        Bundle callResult = SdkContext.defaultChannelCache.context.getContentResolver()
                .call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"),
                        "KMX_GET_FKEY_ID",
                        null,
                        bundle);
        String str = "";
        if (callResult != null)
        {
            str = callResult.getString("V_KMX_FABRIC_KEY_ID");
        }
        f_2.m("FabricKeyManagementImpl", "[getFabricKeyId] KMX DEVICE : " + str);
        return str;
    }

    public DeviceKeyManager2(DeviceInfoManager context, FabricIdHandler fabric, FabricIdHandler impl)
    {
        this.client = context;
        this.settings = impl;
    }

    public DeviceKeyManager2(DeviceInfoManager context, DeviceKeyManager2 other, FabricIdHandler fabric, FabricIdHandler impl)
    {
        this.client = context;
        this.settings = impl;
    }

    public String createDeviceKeyId()
    {
        String sakUid = this.client.getSakUid();
        Bundle input = new Bundle();
        // getSakUid must return at least 10 characters or substring throws. With a 3-character SDK
        // version, the raw id is 10 + 3 + 10 = 23 characters.
        String raw = sakUid.substring(0, 10) + SdkContext.getSdkVersion() + "DEVICE_KEY";
        // Those 23 characters, if ASCII, are 23 bytes and encode to 4 × ceil(23 / 3) = 32 Base64
        // characters, one of them padding.
        String encoded = Base64.getEncoder().encodeToString(raw.getBytes(StandardCharsets.UTF_8));
        f_2.m("DeviceKeyManagementImpl", "[Create DeviceKeyId] " + encoded);
        input.putString("V_KMX_DEVICE_KEY_ID", encoded);
        SdkContext.defaultChannelCache.context.getContentResolver()
                .call(Uri.parse("content://com.samsung.android.kmxservice/E2EE_Call"),
                        "KMX_SET_D_KEY_ID",
                        null,
                        input);
        // The bundle returned by the set call is not read, and the encoded id is returned either
        // way.
        return encoded;
    }

    /** The device key id, created as createDeviceKeyId does; the device key's log line names it. */
    public String describe()
    {
        return createDeviceKeyId();
    }

    public final DeviceInfoManager client;
    public final FabricIdHandler settings;
}
