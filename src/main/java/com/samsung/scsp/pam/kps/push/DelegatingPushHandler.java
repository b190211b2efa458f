/*
 * Hands every push to KpsPushHandlerFactory's category dispatch, casting the untyped kps argument
 * to ScspKps before the lookup.
 */
package com.samsung.scsp.pam.kps.push;

import com.samsung.scsp.common.PushHandler;
import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.pam.kps.ScspKps;

public final class DelegatingPushHandler implements PushHandler {

    @Override
    public final boolean handle(Object kps, PushVo pushVo) {
        return KpsPushHandlerFactory.LazyHolder.dispatch(pushVo, (ScspKps) kps);
    }
}
