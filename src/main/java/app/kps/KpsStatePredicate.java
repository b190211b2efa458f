/*
 * Packs several unrelated tests behind one Predicate, chosen by kind. Kind 0 passes a
 * KpsGroupStateVo to KpsState.b, and kind 1 matches a country code against the device's ISO3 code.
 * Kind 2 asks RegionPolicy whether a country is restricted, and any other kind tests for null.
 */
package app.kps;

import scpm.core.RegionPolicy;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.framework.core.util.DeviceUtil;
import com.samsung.scsp.pam.kps.vo.KpsGroupStateVo;
import com.samsung.scsp.pam.kps.vo.KpsState;

import java.util.Objects;
import java.util.function.Predicate;

public final class KpsStatePredicate implements Predicate {

    public final int kind;

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0: {
                KpsGroupStateVo kpsGroupStateVo = (KpsGroupStateVo) obj;
                return KpsState.b(kpsGroupStateVo);
            }
            case 1: {
                // A null input throws NullPointerException here, and the comparison ignores letter
                // case.
                String it = (String) obj;
                return it.equalsIgnoreCase(DeviceUtil.getIso3CountryCode(ContextFactory.getApplicationContext()));
            }
            case 2: {
                String countryCode = (String) obj;
                return RegionPolicy.isRestrictedCountry(countryCode);
            }
            default: {
                return Objects.isNull(obj);
            }
        }
    }

    public KpsStatePredicate(int kind) {
        this.kind = kind;
    }
}
