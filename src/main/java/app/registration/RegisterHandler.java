/*
 * Registers a calling app under an appId and gives it back a token. execute first checks that the
 * Binder caller's uid owns the named package and that the package holds READ_SCPM. It then reads
 * the package's version name and a sha256bytes hash of its first signature. Next it reuses the
 * token already stored for the appId, or makes a new one, and saves the row through
 * RegistrationDb.saveRegistration. Each failing step returns a Result bundle with an error code in
 * place of the token.
 */
package app.registration;

import agent.request.DeviceCallFunction;
import agent.request.DispatchSupplier;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;

import com.samsung.scsp.common.ContextFactory;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.Result;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.security.SecureRandom;
import java.util.Arrays;

public final class RegisterHandler extends DeviceCallFunction {
    public final Logger logger = Logger.get("Register");

    public RegisterHandler() {
        super(1);
    }

    /** Asked only of kind 0 calls; a kind 1 call checks its appId instead. */
    @Override
    public final Result checkCallers(String[] packageNames) {
        return new Result();
    }

    @Override
    public final Bundle execute(String what, Bundle data) {
        ContentValues cv = new ContentValues();

        String packageName = data.getString("packageName");
        // the calling uid must own the package, and the package must hold READ_SCPM
        String[] callers = ContextFactory.getApplicationContext().getPackageManager().getPackagesForUid(Binder.getCallingUid());
        Result result;
        // A null or empty caller list, or a package the uid does not own, gets the 80100000
        // result. A uid shared by several packages passes when any one of them is the named
        // package.
        if (callers != null && callers.length != 0 && Arrays.asList(callers).contains(packageName)) {
            Logger.get("RegistrationVerifier").d(new DispatchSupplier(packageName, 8));
            if (ContextFactory.getApplicationContext().getPackageManager()
                    .checkPermission("com.samsung.android.permission.READ_SCPM", packageName) == PackageManager.PERMISSION_GRANTED) {
                result = new Result();
            } else {
                Logger.get("RegistrationVerifier").e("No Permission error : " + Arrays.toString(callers));
                result = new Result(70000002, "No Permission error. there is no READ_SCPM permission");
            }
        } else {
            result = new Result(80100000, "Unauthorized. callers is null or zero or wrong package name");
        }
        // Returning here means the package lookups below never run for a caller that failed the
        // check.
        if (!result.success) return result.bundle();

        Bundle bundle;
        String appVersion = "";
        String appSignature = "";
        try {
            // The two lookups use different flags because the version needs only basic info while
            // the signature hash needs GET_SIGNATURES. Only the first signature in the array is
            // hashed.
            appVersion = ContextFactory.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
            appSignature = UtilityFactory.get().sha256bytes.apply(
                    ContextFactory.getApplicationContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray()
            );
            String versionInfo = "appVersion: " + appVersion + ", " + appSignature;
            logger.d(new DispatchSupplier(versionInfo, 4));
        } catch (PackageManager.NameNotFoundException e) {
            logger.e("checking package: not found. " + e.getMessage());
            bundle = new Result(90000000, "There is an exception, please check { " + e.getMessage() + " }").bundle();
            return bundle;
        }
        // Here the appId is the value passed in as "what". Keeping an existing token means that
        // registering the same appId again returns the same token. An empty appId makes queryValue
        // return null, which forces a new token built from 32 SecureRandom bytes.
        String token = RegistrationDb.queryValue("token", "appId", what);
        if (StringUtil.isEmpty(token)) {
            byte[] seed = new byte[32];
            new SecureRandom().nextBytes(seed);
            token = UtilityFactory.get().sha256bytes.apply(seed);
        }
        cv.put("packageName", packageName);
        cv.put("appId", what);
        cv.put("token", token);
        cv.put("appSignature", appSignature);
        cv.put("appVersion", appVersion);

        try {
            long value = RegistrationDb.saveRegistration(what, cv);
            // An update returns a row count and an insert returns a row id, so any value of 0 or
            // less is taken as a failed save.
            if (value <= 0) {
                logger.e("insert: failed. value = " + value);
                return new Result(90000000, "Couldn't insert registration db. value = " + value).bundle();
            }

            bundle = new Result().bundle();
            bundle.putString("token", token);

            return bundle;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.e("insert: failed. " + e.getMessage());
            bundle = new Result(90000000, "There is an exception, please check { " + e.getMessage() + " }").bundle();
        }

        return bundle;
    }
}
