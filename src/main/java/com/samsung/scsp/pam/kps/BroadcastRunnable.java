/*
 * Runnable that sends one completion broadcast for a group: kind 0 calls
 * ScspKps.broadcastJoinCompleted, kind 1 calls broadcastLeaveCompleted, and any other kind does
 * nothing.
 */
package com.samsung.scsp.pam.kps;

public final class BroadcastRunnable implements Runnable {
    public final String e2eeGroupId;
    public final int kind;

    /**
     * ScspKps.DEFAULT_LISTENER builds this and runs it on a new thread.
     */
    public BroadcastRunnable(String e2eeGroupId, int kind) {
        this.kind = kind;
        this.e2eeGroupId = e2eeGroupId;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String e2eeGroupId = this.e2eeGroupId;
        switch (kind) {
            case 0:
                ScspKps.broadcastJoinCompleted(e2eeGroupId);
                return;
            case 1:
                ScspKps.broadcastLeaveCompleted(e2eeGroupId);
                return;
            default:
                return;
        }
    }
}
