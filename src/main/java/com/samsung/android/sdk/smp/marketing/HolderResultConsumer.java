/*
 * Landing links are read from a message's JSON, passed between components as Bundles, and searched
 * by type. toBundle and fromBundle use the same three keys, type, link and url, so every field
 * survives a round trip. parseLandingPages builds the list that containsType later scans.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.exception.InternalException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One landing link of a message: its type ("1" an app or intent link, "2" a web page, "ignore"
 * to dismiss), the link itself and the optional redirection url the click goes through.
 */
public final class HolderResultConsumer {
    public String type;
    public String linkScheme;
    public String url;

    public String getLink() {
        return linkScheme;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("link", linkScheme);
        bundle.putString("url", url);
        return bundle;
    }

    /**
     * Keys missing from the bundle come back as null fields. A null bundle throws.
     */
    public static HolderResultConsumer fromBundle(Bundle bundle) {
        HolderResultConsumer link = new HolderResultConsumer();
        link.type = bundle.getString("type");
        link.linkScheme = bundle.getString("link");
        link.url = bundle.getString("url");
        return link;
    }

    /**
     * The links under "lp", in the order they are tried. A link other than "ignore" needs its
     * "link"; a missing one fails the whole list.
     */
    public static ArrayList parseLandingPages(Context context, String mid, JSONObject json) throws InternalException.InvalidReferrerException, JSONException {
        ArrayList links = new ArrayList();
        // A message with no lp array gives an empty list rather than an error.
        JSONArray array = json.optJSONArray("lp");
        if (array == null) {
            return links;
        }
        for (int i = 0; i < array.length(); i++) {
            // If an item is not an object, or has no type, JSONException is thrown and no list is
            // returned.
            JSONObject item = array.getJSONObject(i);
            HolderResultConsumer link = new HolderResultConsumer();
            link.type = item.getString("type");
            // Example: {"type":"ignore"} yields a null linkScheme, while {"type":"2"} without a
            // link throws.
            link.linkScheme = "ignore".equals(link.type) ? item.optString("link", null) : item.getString("link");
            link.url = item.optString("url", null);
            links.add(link);
        }
        return links;
    }

    public static boolean containsType(String type, ArrayList links) {
        // Every item must be a HolderResultConsumer or the cast throws. TextUtils.equals lets a
        // null type match a null type, and an empty list gives false.
        for (Object link : links) {
            if (TextUtils.equals(type, ((HolderResultConsumer) link).type)) {
                return true;
            }
        }
        return false;
    }
}
