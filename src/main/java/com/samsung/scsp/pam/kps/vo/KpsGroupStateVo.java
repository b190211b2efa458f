/*
 * Gson-mapped state of one e2ee group for a service. serviceKeyId stays an empty string, not null,
 * when the JSON omits it.
 */
package com.samsung.scsp.pam.kps.vo;

import com.google.gson.annotations.SerializedName;

public class KpsGroupStateVo {

    @SerializedName("e2eeGroupId")
    public String e2eeGroupId;

    @SerializedName("serviceId")
    public String serviceId;

    @SerializedName("state")
    public String state;

    @SerializedName("serviceKeyId")
    public String serviceKeyId = "";
}
