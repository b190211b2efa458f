/*
 * Keeps a table from package names to expected signing-certificate digests and checks callers
 * against it: getCallerPackage finds the first registered name in a list, and isAllowed also
 * verifies the installed signature on user builds. Entries must be added before either check can
 * succeed.
 */
package scpm.core;

import android.os.Build;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class AllowListManager {
    private static final String USER = "user";
    /**
     * Package name to lowercase hex digest; adding the same package again replaces its digest.
     */
    private final Map<String, String> signatures = new HashMap<>();

    public void add(String packageName, String hash) {
        signatures.put(packageName, hash.toLowerCase());
    }

    /**
     * Reading SepConfig.configHash here triggers SepConfig's static initialisation on first use.
     */
    public void addPlatformApp(String packageName) {
        add(packageName, SepConfig.configHash);
    }

    public void addReleaseApp(String packageName) {
        add(packageName, "B9A42DD5FC4E054889AE4127A6274CEC64E75C41733D42F5991E7019F9EA5CAF");
    }

    public String getCallerPackage(String[] packages) {
        for (String packageName : packages) {
            if (!UtilityFactory.get().empty.test(packageName) && signatures.get(packageName) != null) {
                return packageName;
            }

        }
        return "";
    }

    /**
     * Decides on the first non-empty registered package in the array; later entries are never
     * tried, even when that one's signature does not match.
     */
    public boolean isAllowed(String[] packages) {
        String buildType = Build.TYPE;
        for (String packageName : packages) {
            if (!UtilityFactory.get().empty.test(packageName)) {
                String hash = signatures.get(packageName);
                if (hash != null) {
                    // On build types other than user, registration alone is enough and no
                    // signature is compared.
                    if (buildType.equals(USER)) {
                        // SHA-256 of the first signing certificate (64 = GET_SIGNATURES)
                        String signature = (String) FaultBarrier.get(() -> UtilityFactory.get().sha256bytes.apply(ContextFactory.getApplicationContext()
                                .getPackageManager().getPackageInfo(packageName, 64).signatures[0].toByteArray()), "").obj;
                        Logger.get("AllowListManager").i("appSignature : " + signature.substring(0, Math.min(5, signature.length())));
                        return signature.equalsIgnoreCase(hash);
                    }
                    return true;
                }
            }
        }
        Logger.get("AllowListManager").e("Not allowed your application.");
        return false;
    }
}
