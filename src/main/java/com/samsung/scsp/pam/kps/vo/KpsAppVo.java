/*
 * Gson-mapped entry for one app: its id and package name, plus the service id and signature
 * strings listed for it.
 */
package com.samsung.scsp.pam.kps.vo;

import com.google.gson.annotations.SerializedName;

public class KpsAppVo {

    @SerializedName("id")
    public String id;

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("serviceIds")
    public String[] serviceIds;

    @SerializedName("signatures")
    public String[] signatures;
}
