/*
 * Turns the optional button array of a marketing JSON object into a list of MarketingButton. Each
 * button holds its title and the landing pages that HolderResultConsumer.parseLandingPages reads
 * from the same array element.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;

import com.samsung.android.sdk.smp.common.exception.InternalException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MarketingButton {
    public ArrayList buttons;
    public String title;

    /**
     * A missing or empty button array gives an empty list. An element that is not an object or has
     * no title throws JSONException, and the whole list is abandoned.
     */
    public static ArrayList parseButtons(Context context, String str, JSONObject jSONObject) throws InternalException.InvalidReferrerException, JSONException {
        ArrayList arrayList = new ArrayList();
        JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("button");
        if (jSONArrayOptJSONArray != null && jSONArrayOptJSONArray.length() > 0) {
            for (int i = 0; i < jSONArrayOptJSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArrayOptJSONArray.getJSONObject(i);
                MarketingButton marketingButton = new MarketingButton();
                marketingButton.title = jSONObject2.getString("title");
                // Each button's own element is passed, not the outer object, together with the
                // context and the id str.
                marketingButton.buttons = HolderResultConsumer.parseLandingPages(context, str, jSONObject2);
                arrayList.add(marketingButton);
            }
        }
        return arrayList;
    }
}
