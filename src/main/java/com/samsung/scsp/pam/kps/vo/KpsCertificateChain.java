/*
 * Gson-mapped wrapper for a JSON certificateChain array of strings.
 */
package com.samsung.scsp.pam.kps.vo;

import com.google.gson.annotations.SerializedName;

public class KpsCertificateChain {

    @SerializedName("certificateChain")
    public String[] certificateChain;
}
