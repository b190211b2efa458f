/*
 * Exposes one public static logger for device-settings request code.
 */
package agent.request;

import com.samsung.scsp.error.Logger;

public abstract class DeviceSettings {
    public static final Logger logger = Logger.get("DeviceSettingsPreferences");
}
