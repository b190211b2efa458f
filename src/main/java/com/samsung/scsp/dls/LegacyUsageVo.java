package com.samsung.scsp.dls;

import M0.b;

import java.util.List;

public class LegacyUsageVo {
    @b("ownerLegacyUsage")
    public List<Usage> ownerLegacyUsage;

    public static class Usage {
        @b("cid")
        public String cid;

        @b("count")
        public int count;

        /**
         * This is a long so values beyond Integer.MAX_VALUE fit, unlike count.
         */
        @b("size")
        public long size;
    }
}
