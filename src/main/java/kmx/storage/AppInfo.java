/*
 * Immutable app record that Gson maps to JSON under the short keys a to d, with a toString that
 * prints both arrays as quoted values.
 */
package kmx.storage;

import com.google.gson.annotations.SerializedName;

public final class AppInfo {

    @SerializedName("a")
    private final String appId;

    @SerializedName("b")
    private final String packageName;

    @SerializedName("c")
    private final String[] signatures;

    @SerializedName("d")
    private final String[] serviceIds;

    public AppInfo(String appId, String packageName, String[] signatures, String[] serviceIds) {
        this.appId = appId;
        this.packageName = packageName;
        this.signatures = signatures;
        this.serviceIds = serviceIds;
    }

    @Override
    public final String toString() {
        // Each value is wrapped in quotes and followed by a comma, so {x, y} prints as "x","y",
        // with a trailing comma. An empty array prints nothing, and a null array makes the loop
        // throw NullPointerException.
        StringBuilder signatureBuilder = new StringBuilder();
        for (String signature : this.signatures) {
            signatureBuilder.append("\"");
            signatureBuilder.append(signature);
            signatureBuilder.append("\",");
        }

        StringBuilder serviceBuilder = new StringBuilder();
        for (String serviceId : serviceIds) {
            serviceBuilder.append("\"");
            serviceBuilder.append(serviceId);
            serviceBuilder.append("\",");
        }

        return "{appId=" + appId +
                ",packageName=" + packageName +
                ",signature=" + signatureBuilder +
                ",serviceId=" + serviceBuilder +
                "}";
    }
}
