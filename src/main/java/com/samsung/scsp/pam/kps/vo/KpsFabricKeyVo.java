/*
 * Gson-mapped fabric key reply. It inherits requestAfter, retryAfter and location from
 * KpsRequestKeyVo and adds the key id, both wrapped key strings and a nested publicKeyInfo.
 */
package com.samsung.scsp.pam.kps.vo;

import com.google.gson.annotations.SerializedName;

public class KpsFabricKeyVo extends KpsRequestKeyVo {
    @SerializedName("fabricKeyId")
    public String fabricKeyId;

    @SerializedName("pqcWrappedFabricKey")
    public String pqcWrappedFabricKey;

    @SerializedName("publicKeyInfo")
    public KpsKeyExchangeVo publicKeyInfo;

    @SerializedName("wrappedFabricKey")
    public String wrappedFabricKey;
}
