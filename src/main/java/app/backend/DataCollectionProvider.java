/*
 * Builds a value chosen by kind. Kind 0 makes an AndroidConfigLogSupplier from a context and a
 * name. Kind 1 makes FeatureFlags whose enabled state comes from a stored preference, else from
 * manifest meta-data. Any other kind runs a registration's factory against a container. get()
 * casts the two Object slots back to the types its kind expects, so the constructor arguments must
 * match.
 */
package app.backend;

import app.flags.FeatureFlags;
import app.marketing.EncapResult;

import core.AppInstance;

import events.EventPublisher;

import inject.ValueProvider;

import registry.Container;
import registry.Registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public final class DataCollectionProvider implements ValueProvider {
    public final int kind;
    public final Object firstValue;
    public final Object secondValue;

    public DataCollectionProvider(int kind, Object firstValue, Object secondValue) {
        this.kind = kind;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * Fixes kind 1 and places the context in firstValue and the AppInstance in secondValue, the
     * slots the kind 1 branch reads.
     */
    public DataCollectionProvider(AppInstance appInstance, Context context) {
        this.kind = 1;
        this.secondValue = appInstance;
        this.firstValue = context;
    }

    @Override
    public final Object get() {
        switch(this.kind) {
            case 0: {
                Context context = (Context)this.firstValue;
                String name = (String)this.secondValue;
                return new AndroidConfigLogSupplier(context, name);
            }
            case 1: {
                AppInstance appInstance = (AppInstance)this.secondValue;
                String persistenceKey = appInstance.getPersistenceKey();
                EventPublisher publisher = (EventPublisher)appInstance.components.get(EventPublisher.class);
                Context baseContext = (Context)this.firstValue;
                FeatureFlags flags = new FeatureFlags();
                // Device-protected storage can be read before the user unlocks the device, so the
                // flag resolves early in boot too.
                Context storageContext = ContextCompat.createDeviceProtectedStorageContext(baseContext);
                // Appending the persistence key gives each app instance its own preferences file,
                // and mode 0 keeps it private to the app.
                SharedPreferences preferences = storageContext.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, 0);
                // Stays true when neither the preference nor the meta-data key exists.
                boolean enabled = true;
                if (preferences.contains("firebase_data_collection_default_enabled")) {
                    enabled = preferences.getBoolean("firebase_data_collection_default_enabled", true);
                } else {
                    // Fall back to the manifest meta-data when no preference has been stored.
                    try {
                        PackageManager packageManager = storageContext.getPackageManager();
                        if (packageManager != null) {
                            // Flag 128 is PackageManager.GET_META_DATA; without it metaData comes
                            // back null and the manifest fallback never applies.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(storageContext.getPackageName(), 128);
                            if (applicationInfo != null) {
                                Bundle metaData = applicationInfo.metaData;
                                if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
                                    enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
                flags.enabled = enabled;
                return flags;
            }
            default: {
                Container container = (Container)this.firstValue;
                container.getClass();
                Registration registration = (Registration)this.secondValue;
                // The factory gets the registration together with the container it resolves
                // dependencies from.
                return registration.factory.create(new EncapResult(registration, container));
            }
        }
    }
}
