/*
 * Holds the e2ee group states from a Gson-mapped reply and answers whether any group, or one given
 * group, has state ON. Both checks return false for a null or empty array, and the comparison with
 * ON is case-sensitive.
 */
package com.samsung.scsp.pam.kps.vo;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.RequiresApi;

import java.util.Arrays;

/**
 * Arrays.stream requires Android API 24.
 */
@RequiresApi(api = 24)
public class KpsState {

    @SerializedName("e2eeGroups")
    public KpsGroupStateVo[] e2eeGroups;

    private static boolean isGroupIdOn(String groupId, KpsGroupStateVo groupState) {
        // A null groupId throws here once the array is non-empty, while a null e2eeGroupId or
        // state just fails the match.
        return groupId.equals(groupState.e2eeGroupId) && "ON".equals(groupState.state);
    }

    private static boolean isGroupStateOn(KpsGroupStateVo state) {
        return "ON".equals(state.state);
    }

    public boolean checkIfAnyGroupIsOn() {
        KpsGroupStateVo[] groups = this.e2eeGroups;
        if (groups == null || groups.length <= 0) {
            return false;
        }
        return Arrays.stream(groups).anyMatch(KpsState::isGroupStateOn);
    }

    public boolean checkIfGroupIsOn(String groupId) {
        KpsGroupStateVo[] groups = this.e2eeGroups;
        if (groups == null || groups.length <= 0) {
            return false;
        }
        return Arrays.stream(groups).anyMatch(groupState -> isGroupIdOn(groupId, groupState));
    }
}
