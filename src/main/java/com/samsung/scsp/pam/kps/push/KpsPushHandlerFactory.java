/*
 * Maps push categories to their handlers and routes each push by its category string. get returns
 * one shared DelegatingPushHandler that calls dispatch, so every push goes through the same map
 * lookup. The fabric-key-ready entry is the singleton from KpsFabricKeyReadyPushHandlerFactory.
 */
package com.samsung.scsp.pam.kps.push;

import com.samsung.scsp.common.PushHandler;
import com.samsung.scsp.common.PushVo;
import com.samsung.scsp.pam.kps.ScspKps;

import java.util.HashMap;
import java.util.Map;

public class KpsPushHandlerFactory {

    public static PushHandler<ScspKps> get() {
        return LazyHolder.getInstance();
    }

    public static class LazyHolder {
        /**
         * Filled once when the holder class is initialized, and a lookup needs an exact category
         * match.
         */
        private static final Map<String, PushHandler<ScspKps>> MAP = new HashMap<String, PushHandler<ScspKps>>() {{
            put("kps.e2eeWrappedFabricKeyReady", KpsFabricKeyReadyPushHandlerFactory.get());
            put("kps.e2eeWrappedFabricKeyRequest", new KpsFabricKeyRequestPushHandler());
            put("kps.e2eeWrappedServiceKeyRequest", new KpsServiceKeyRequestPushHandler());
        }};

        private LazyHolder() {
        }

        // Routes the push to the handler registered for its category.
        public static boolean dispatch(PushVo req, ScspKps kps) {
            PushHandler<ScspKps> pushHandler = MAP.get(req.category);
            if (pushHandler != null) {
                return pushHandler.handle(kps, req);
            }
            // A category with no entry, including a null category, runs no handler and reports
            // false.
            return false;
        }

        private static final PushHandler<ScspKps> INSTANCE = new DelegatingPushHandler();

        public static PushHandler<ScspKps> getInstance() {
            return INSTANCE;
        }
    }
}
