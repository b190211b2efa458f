/*
 * Holds the two identity suppliers as static constants, both built when the class first loads. The
 * E2EE one builds a new DeviceInfoManager on every call and reads through SakKeyStore::getUid. The
 * account one is fetched once from AccountInfoSupplierFactory.
 */
package marketing;

import com.samsung.scsp.framework.core.identity.AccountInfoSupplier;
import com.samsung.scsp.framework.core.identity.E2eeInfoSupplier;
import com.samsung.scsp.plugin.account.AccountInfoSupplierFactory;

import kmx.deviceinfo.DeviceInfoManager;
import standin.SakKeyStore;

/**
 * What ScpmApplication.setUpScspWithAccount hands the cloud framework besides the network: the
 * device's E2EE identity and the signed-in account.
 */
public final class AppSuppliers {
    /**
     * The device's SAK UID, through the KMX SDK, which reads it from the device's SAK key store
     * once, keeps it, and reports FAIL_GET_SAK_UID when the device has none.
     */
    public static final E2eeInfoSupplier primarySupplier = () -> new DeviceInfoManager(SakKeyStore::getUid).getSakUid();

    /** The signed-in account, as the account plugin holds it. */
    public static final AccountInfoSupplier secondarySupplier = AccountInfoSupplierFactory.get();

    /**
     * Private, because the class only holds constants.
     */
    private AppSuppliers() {
    }
}
