/*
 * Gson-mapped array of service key entries taken from the JSON services field.
 */
package com.samsung.scsp.pam.kps.vo;

import com.google.gson.annotations.SerializedName;

public class KpsServiceKeysVo {

    @SerializedName("services")
    public KpsServiceKeyVo[] services;
}
