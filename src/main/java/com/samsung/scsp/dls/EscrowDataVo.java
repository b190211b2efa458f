package com.samsung.scsp.dls;

import M0.b;

/**
 * Returned by ScspDls.requestEscrowData for a hashed access code.
 */
public class EscrowDataVo {
    @b("escrowData")
    public String escrowData;

    @b("fabricKeyId")
    public String fabricKeyId;
}
