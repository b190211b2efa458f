/*
 * Gson-mapped service key entry. serviceKeyId stays empty, not null, when the JSON omits it.
 */
package com.samsung.scsp.pam.kps.vo;

import com.google.gson.annotations.SerializedName;

public class KpsServiceKeyVo {

    @SerializedName("serviceId")
    public String serviceId;

    @SerializedName("serviceKey")
    public String serviceKey;

    @SerializedName("serviceKeyId")
    public String serviceKeyId = "";
}
