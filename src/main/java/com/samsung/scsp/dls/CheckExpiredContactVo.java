package com.samsung.scsp.dls;

import M0.b;

/**
 * Returned by ScspDls.checkExpiredContactByEdp.
 */
public class CheckExpiredContactVo {
    @b("useEdp")
    public boolean useEdp;

    @b("hasExpiredContactByEdp")
    public boolean hasExpiredContactByEdp;
}
