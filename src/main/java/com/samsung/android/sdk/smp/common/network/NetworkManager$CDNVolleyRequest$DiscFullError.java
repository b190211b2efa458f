package com.samsung.android.sdk.smp.common.network;

import com.android.volley.VolleyError;

/** A download refused because the storage would run full. */
public final class NetworkManager$CDNVolleyRequest$DiscFullError extends VolleyError {
}
