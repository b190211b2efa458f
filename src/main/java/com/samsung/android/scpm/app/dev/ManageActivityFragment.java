/*
 * Runs the manage settings screen: it loads the preference layout, refreshes the version summary
 * on resume, and handles clicks on two rows. A click on the clear-data row opens a confirmation
 * dialog. Its positive button broadcasts clear-data intents to the product and configuration
 * receiver packages, then wipes this app's user data. Ten taps on the version row append the
 * ConfigurationItems, ProductItems and DetailItems categories to the screen. The dialog is
 * launched through ItemQueryTask, which calls back into showDialog.
 */
package com.samsung.android.scpm.app.dev;

import util.ErrorLogger;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.scpm.configuration.ConfigurationDataManager;
import com.samsung.android.scpm.product.ProductDataManager;
import com.samsung.scpm.pdm.e2ee.view.theme.ThemeApplier;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;

import java.util.Arrays;

public class ManageActivityFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    private static final int TAPS_TO_BE_A_DEVELOPER = 10;
    private static final Logger logger = Logger.get("ManageActivityFragment");
    private Preference clearData;
    private Preference version;
    /**
     * Counts version-row taps. It is capped at 10, so the developer categories are added at most
     * once per fragment instance.
     */
    private int versionClickedCount = 0;

    public static class MyAlertDialogFragment extends DialogFragment {
        public static MyAlertDialogFragment newInstance() {
            MyAlertDialogFragment myAlertDialogFragment = new MyAlertDialogFragment();
            myAlertDialogFragment.setArguments(new Bundle());
            return myAlertDialogFragment;
        }

        @Override // androidx.fragment.app.DialogFragment
        public Dialog onCreateDialog(Bundle bundle) {
            // The positive button clears the data. The negative button has a null listener, so it
            // only dismisses the dialog.
            return new AlertDialog.Builder(getActivity()).setTitle((CharSequence) getActivity().getText(2131886409)).setMessage((CharSequence) getActivity().getText(2131886143)).setPositiveButton(2131886144, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    FragmentActivity activity = MyAlertDialogFragment.this.getActivity();
                    // The dialog may already be detached from its activity when the button is
                    // pressed, and in that case nothing is cleared.
                    if (activity != null) {
                        ManageActivityFragment.clearAppData(activity);
                    }
                }
            }).setNegativeButton(2131886179, (DialogInterface.OnClickListener) null).create();
        }
    }

    @Override // androidx.preference.PreferenceFragmentCompat
    public void onCreatePreferences(@Nullable Bundle bundle, @Nullable String str) {
        // The xml type is 0x7f0f in this build (the e2ee navigation graph), so its id is named.
        setPreferencesFromResource(com.samsung.android.scpm.R.xml.manage_preferences, str);
        // Both rows are looked up by key and must exist in the layout; otherwise findPreference
        // returns null and the listener call throws NullPointerException.
        this.clearData = findPreference("key_clear_data");
        this.clearData.setOnPreferenceClickListener(this);
        this.version = findPreference("key_version");
        this.version.setOnPreferenceClickListener(this);
        ThemeApplier.applySystemBarBackground(getActivity(), false);
    }

    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // Only String values are written into a ListPreference, and returning true accepts every
        // change.
        if (obj instanceof String) {
            String str = (String) obj;
            if (preference instanceof ListPreference) {
                ((ListPreference) preference).setValue(str);
            }
        }
        return true;
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        // Identity comparison works because the fields hold the exact instances found in
        // onCreatePreferences.
        if (preference == this.clearData) {
            showDialogInner();
        } else if (preference == this.version) {
            int i = this.versionClickedCount;
            // Once 10 taps have been counted, later taps stop here, so the categories are never
            // added twice.
            if (i >= 10) {
                return false;
            }
            // For example, the tenth tap moves the count from 9 to 10 and triggers
            // addHiddenPreference exactly once.
            this.versionClickedCount = i + 1;
            if (this.versionClickedCount == 10) {
                addHiddenPreference();
            }
        }
        // Every path reports the click as not handled.
        return false;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        setListSummary();
    }

    private void setListSummary() {
        String packageName = getActivity().getPackageName();
        // Both lookups run under FaultBarrier.get, with "unknown" and -1 passed as defaults. For
        // example, version code 42 with name "a" gives the summary "42 / a".
        String str = (String) FaultBarrier.get(new ManageActivityTask(this, packageName, 0), "unknown").obj;
        int intValue = ((Integer) FaultBarrier.get(new ManageActivityTask(this, packageName, 1), -1).obj).intValue();
        this.version.setSummary(intValue + " / " + str);
    }

    /**
     * These static bridges let code holding a fragment instance call the private package-info
     * readers.
     */
    public static String getVersionName(ManageActivityFragment fragment, String str) {
        return fragment.readVersionName(str);
    }

    public static Integer getVersionCode(ManageActivityFragment fragment, String str) {
        return fragment.readVersionCode(str);
    }

    private String readVersionName(String str) {
        try {
            // getPackageInfo throws the checked NameNotFoundException for an unknown package. That
            // and any other failure are rethrown undeclared to the caller.
            return getActivity().getPackageManager().getPackageInfo(str, 0).versionName;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private Integer readVersionCode(String str) {
        try {
            // Reads the int versionCode field. Failures behave as in readVersionName.
            return Integer.valueOf(getActivity().getPackageManager().getPackageInfo(str, 0).versionCode);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private void addHiddenPreference() {
        // Pinning the count to 10 keeps all later taps in the early-return branch of
        // onPreferenceClick.
        this.versionClickedCount = 10;
        // Each Items instance adds its own category to this screen. The array is static, so the
        // same instances serve every fragment.
        Arrays.stream(LazyHolder.getItems()).forEach(items -> items.accept(getActivity(), getPreferenceScreen()));
    }

    public static void showDialog(ManageActivityFragment fragment) {
        fragment.showConfirmDialog();
    }

    private void showConfirmDialog() {
        MyAlertDialogFragment newInstance = MyAlertDialogFragment.newInstance();
        // The dialog records this fragment as its target with request code 0 before it is shown.
        newInstance.setTargetFragment(this, 0);
        newInstance.show(getFragmentManager(), "dialog ");
    }

    private void showDialogInner() {
        // The dialog is opened through FaultBarrier.run via ItemQueryTask.run, which calls
        // showDialog. The kind 2 passed here is not read by run().
        FaultBarrier.run(new ItemQueryTask(2, this));
    }

    public static void clearAppData(FragmentActivity activity) {
        clearApplicationData(activity);
    }

    private static void clearApplicationData(Context context) {
        // The broadcasts go out before the wipe, because clearing user data also stops this app's
        // process.
        sendEvent(context);
        ((ActivityManager) context.getSystemService("activity")).clearApplicationUserData();
    }

    private static void sendEvent(Context context) {
        // Product receivers are notified before configuration receivers.
        sendEventForProduct(context);
        sendEventForConfiguration(context);
    }

    private static void sendEventForProduct(Context context) {
        // Sends one explicit broadcast per receiver package, targeted with setPackage. An empty
        // list sends nothing.
        for (String str : ProductDataManager.getReceiverPackageList()) {
            Intent intent = new Intent("com.samsung.android.scpm.product.CLEAR_DATA");
            // The log text comes from a ManageValueSupplier of kind 0 rather than a prebuilt
            // string.
            logger.d(new ManageValueSupplier(str, 0));
            intent.setPackage(str);
            context.sendBroadcast(intent);
        }
    }

    public static String getProductClearMessage(String str) {
        return buildProductClearMessage(str);
    }

    /**
     * The product and configuration clear messages share the same prefix followed by the package
     * name.
     */
    private static String buildProductClearMessage(String str) {
        return ErrorLogger.concat("send clearApplicationData intent : ", str);
    }

    private static void sendEventForConfiguration(Context context) {
        for (String str : ConfigurationDataManager.getReceiverPackageList()) {
            // Same flow as sendEventForProduct, but with the policy clear action, the
            // configuration receiver list and supplier kind 1.
            Intent intent = new Intent("com.samsung.android.scpm.policy.CLEAR_DATA");
            logger.d(new ManageValueSupplier(str, 1));
            intent.setPackage(str);
            context.sendBroadcast(intent);
        }
    }

    public static String getConfigurationClearMessage(String str) {
        return buildConfigurationClearMessage(str);
    }

    private static String buildConfigurationClearMessage(String str) {
        return ErrorLogger.concat("send clearApplicationData intent : ", str);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    public static class LazyHolder {
        /**
         * Built the first time LazyHolder is used, so the developer categories exist only once
         * they are first revealed. They are then shared for the life of the process.
         */
        private static final Items[] ITEMS = {new ConfigurationItems(), new ProductItems(), new DetailItems()};

        private LazyHolder() {
        }

        public static Items[] getItems() {
            return ITEMS;
        }
    }
}
