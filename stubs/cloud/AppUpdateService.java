package cloud;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import mockwebserver3.MockResponse;
import mockwebserver3.RecordedRequest;
import okhttp3.HttpUrl;

/**
 * Stands in for the app store's update check ("stub" API, GET {@link #PATH}): it keeps the apps
 * published to it (app id, version code and name, product id and name, size) and answers a check
 * in the store's XML, a {@code <result>} with resultCode 2 when the published version is newer than
 * the one the device sends, 1 when it is not, and 0 for an app it does not hold. Each check's query
 * is kept for a run to read back. The e2ee update check reads its address from the system property
 * {@link #URL_PROPERTY}, which {@link #registerWith} sets.
 */
public class AppUpdateService implements CloudServer.Service {
    public static final String PATH = "/stub/stubUpdateCheck.as";
    public static final String URL_PROPERTY = "scpm.stub.update_check_url";

    /** An app as the store publishes it. */
    public static class App {
        public final String appId;
        public final long versionCode;
        public final String versionName;
        public final String productId;
        public final String productName;
        public final long contentSize;

        public App(String appId, long versionCode, String versionName, String productId, String productName, long contentSize) {
            this.appId = appId;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.productId = productId;
            this.productName = productName;
            this.contentSize = contentSize;
        }
    }

    private final Map<String, App> apps = new ConcurrentHashMap<>();
    /** The checks received, by their query. */
    public final List<HttpUrl> checks = new CopyOnWriteArrayList<>();

    /** Serves the check on the cloud stand-in (started) and points the app at it. */
    public AppUpdateService registerWith(CloudServer cloud) {
        cloud.register(PATH, this);
        System.setProperty(URL_PROPERTY, cloud.url() + PATH);
        return this;
    }

    public AppUpdateService publish(App app) {
        apps.put(app.appId, app);
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getUrl();
        checks.add(url);
        String appId = url.queryParameter("appId");
        App app = appId == null ? null : apps.get(appId);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>");
        if (app == null) {
            tag(xml, "appId", appId == null ? "" : appId);
            tag(xml, "resultCode", "0");
            tag(xml, "resultMsg", "Application is not found.");
        } else {
            long installed = parse(url.queryParameter("versionCode"));
            boolean newer = app.versionCode > installed;
            tag(xml, "appId", app.appId);
            tag(xml, "resultCode", newer ? "2" : "1");
            tag(xml, "resultMsg", newer ? "Update is available." : "Application is up to date.");
            tag(xml, "versionCode", String.valueOf(app.versionCode));
            tag(xml, "versionName", app.versionName);
            tag(xml, "contentSize", String.valueOf(app.contentSize));
            tag(xml, "productId", app.productId);
            tag(xml, "productName", app.productName);
        }
        xml.append("</result>");
        return new MockResponse.Builder().code(200).addHeader("Content-Type", "text/xml").body(xml.toString()).build();
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static StringBuilder tag(StringBuilder xml, String name, String value) {
        return xml.append('<').append(name).append('>').append(value
                .replace("&", "&amp;").replace("<", "&lt;")).append("</").append(name).append('>');
    }
}
