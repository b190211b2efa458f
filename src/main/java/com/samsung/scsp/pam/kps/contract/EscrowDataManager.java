package com.samsung.scsp.pam.kps.contract;

import com.samsung.scsp.pam.kps.vo.EscrowData;

/**
 * An EscrowDataManager manages escrow data that is a key escrow encrypted with a secret from a recovery code.
 */
public interface EscrowDataManager {
    /**
     * Get an endpoint's escrow data
     *
     * @return the endpoint's escrow data
     */
    EscrowData get();

    /**
     * Get an endpoint's last escrow data
     *
     * @return the endpoint's last escrow data
     */
    EscrowData getLast();

    /**
     * Set escrow data from recovery data
     *
     * @param data new escrow data
     * @return true if new escrow data is set
     */
    boolean set(EscrowData data);

    /**
     * Validate whether an escrow data and local escrow data are the same or not
     *
     * @param data an escrow data for a validation check
     * @return true if the given escrow data and local escrow data are the same
     */
    boolean validate(EscrowData data);
}
