/*
 * Reads device settings through the Samsung platform classes: feature flags, country, version
 * properties, thermal level and the sales code. Feature lookups catch NoClassDefFoundError and
 * NoSuchMethodError, so they return a default on builds that lack those classes, and property
 * reads turn exceptions into "". The sales code comes from trying three system properties and then
 * the first bytes of a file on the system partition, taking the first non-empty result.
 */
package com.samsung.scsp.common;

import android.content.Context;
import android.os.Build;
import android.os.SemSystemProperties;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.os.SemTemperatureManager;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.framework.core.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class SEPWrapper {
    private static final String CSC_FILE_PATH = "/system/csc/sales_code.dat";
    /**
     * getSalesCode tries these in array order, and the file read comes last.
     */
    private static final FaultBarrier.ThrowableSupplier[] SALES_CODE_SUPPLIERS;

    static {
        SALES_CODE_SUPPLIERS = new FaultBarrier.ThrowableSupplier[]{() -> getSystemProperties("ro.csc.sales_code"), () -> getSystemProperties("persist.omc.sales_code"), () -> getSystemProperties("ril.sales_code"), SEPWrapper::getSalesCodeVersion};
    }

    /**
     * Returns false when the feature class or method is absent on the device.
     */
    public static boolean getBooleanCscFeature(String name) {
        boolean result = false;
        try {
            return SemCscFeature.getInstance().getBoolean(name);
        }
        catch(NoClassDefFoundError | NoSuchMethodError e) {
        }
        return result;
    }

    public static boolean getBooleanFloatingFeature(String name, boolean defaultValue) {
        try {
            return SemFloatingFeature.getInstance().getBoolean(name, defaultValue);
        }
        catch(NoClassDefFoundError | NoSuchMethodError e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanFloatingFeature(String name) {
        boolean result = false;
        try {
            return SemFloatingFeature.getInstance().getBoolean(name);
        }
        catch(NoClassDefFoundError | NoSuchMethodError e) {
            return result;
        }
    }

    public static String getCountryIso() {
        return SemSystemProperties.getCountryIso();
    }

    /**
     * Maps the two-letter country to its three-letter form, so "KR" gives "KOR". An empty country
     * gives an empty result, so defaultValue is returned.
     */
    public static String getISO3Country(String defaultValue) {
        String countryIso = SEPWrapper.getCountryIso();
        String iso3Country = new Locale("", countryIso).getISO3Country();
        return iso3Country.trim().length() == 3 ? iso3Country : defaultValue;
    }

    public static int getSEMVersion() {
        return SemSystemProperties.getInt("ro.build.version.sem", 0);
    }

    /**
     * A supplier whose result is null or empty moves on to the next one; if all four are empty,
     * defaultValue is returned.
     */
    public static String getSalesCode(String defaultValue) {
        FaultBarrier.ThrowableSupplier[] suppliers = SEPWrapper.SALES_CODE_SUPPLIERS;
        for(int i = 0; i < suppliers.length; ++i) {
            String salesCode = (String)FaultBarrier.get(suppliers[i], null).obj;
            if(!StringUtil.isEmpty(salesCode)) {
                return salesCode;
            }
        }
        return defaultValue;
    }

    /**
     * Reads at most 20 bytes and keeps the first three characters, so a file holding "ABCDEF"
     * yields "ABC". A missing or empty file, or one shorter than three characters, yields "".
     */
    private static String getSalesCodeVersion() {
        return (String)FaultBarrier.get(() -> {
            File file = new File("/system/csc/sales_code.dat");
            if(file.isFile() && file.length() > 0L) {
                try(InputStream inputStream = new FileInputStream(file)) {
                    byte[] buffer = new byte[20];
                    int read = inputStream.read(buffer);
                    if(read != 0) {
                        String content = new String(buffer, 0, read, StandardCharsets.UTF_8);
                        if(content.length() >= 3) {
                            return content.substring(0, 3);
                        }
                    }
                }
            }
            return "";
        }, "", true).obj;
    }

    public static int getSepVersion() {
        return SemSystemProperties.getInt("ro.build.version.sep", 0);
    }

    public static int getSiopLevel(Context context) {
        return SemTemperatureManager.getOverheatingProtectionLevel(context);
    }

    /**
     * Unlike the floating-feature getters, this takes no default: a missing class or method gives
     * "".
     */
    public static String getStringCscFeature(String name) {
        try {
            return SemCscFeature.getInstance().getString(name);
        }
        catch(NoClassDefFoundError | NoSuchMethodError e) {
            return "";
        }
    }

    public static String getStringFloatingFeature(String name, String defaultValue) {
        try {
            return SemFloatingFeature.getInstance().getString(name, defaultValue);
        }
        catch(NoClassDefFoundError | NoSuchMethodError e) {
            return defaultValue;
        }
    }

    /**
     * Any exception from the property lookup becomes "", which getSalesCode treats as not found.
     */
    public static String getSystemProperties(String key) {
        try {
            return SemSystemProperties.get(key);
        }
        catch(Exception e) {
            return "";
        }
    }
}
