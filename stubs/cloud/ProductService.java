package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mockwebserver3.MockResponse;
import mockwebserver3.RecordedRequest;
import okio.Buffer;

/**
 * Stands in for the cloud's product server: the products each app (header x-sc-requester-app-id,
 * else the calling app's x-sc-app-id) may read, by model code, with their images' files. Listing answers the known products and names
 * the unknown model codes under "unregistered"; a file is read back as it was put, a missing one
 * is 404. A request without the client app's headers, or for an app that has no products, is
 * refused.
 */
public class ProductService implements CloudServer.Service {
    public static final String PATH = "/product/v1";
    public static final String FILES = PATH + "/files";

    private final Map<String, Map<String, JsonObject>> products = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Puts (or replaces) a product of appId: modelCode with its fields (modelName, color, ...). */
    public JsonObject putProduct(String appId, String modelCode, JsonObject fields) {
        JsonObject product = fields.deepCopy();
        product.addProperty("modelCode", modelCode);
        product.add("images", new JsonArray());
        products.computeIfAbsent(appId, k -> new ConcurrentHashMap<>()).put(modelCode, product);
        return product;
    }

    /** Puts an image of a product; putting the same type again makes a new revision. */
    public void putImage(String appId, String modelCode, String type, String name, String extension, byte[] data) {
        JsonObject product = products.get(appId).get(modelCode);
        JsonArray images = product.getAsJsonArray("images");
        int revision = 1;
        for (int i = 0; i < images.size(); i++) {
            JsonObject image = images.get(i).getAsJsonObject();
            if (type.equals(image.get("type").getAsString())) {
                revision = image.getAsJsonObject("file").get("revision").getAsInt() + 1;
                images.remove(i);
                break;
            }
        }
        String downloadApi = "/" + appId + "/" + modelCode.replace('/', '_') + "-" + type + "-" + revision;
        files.put(FILES + downloadApi, data.clone());
        JsonObject file = new JsonObject();
        file.addProperty("extension", extension);
        file.addProperty("downloadApi", downloadApi);
        file.addProperty("revision", revision);
        file.addProperty("size", data.length);
        JsonObject image = new JsonObject();
        image.addProperty("type", type);
        image.addProperty("name", name);
        image.add("file", file);
        images.add(image);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (request.getHeaders().get("x-sc-app-id") == null || request.getHeaders().get("x-sc-cdid") == null) {
            return CloudServer.error(400, 40000001, "x-sc-app-id and x-sc-cdid are required.");
        }
        String appId = request.getHeaders().get("x-sc-requester-app-id");
        if (appId == null) {
            // a request for no other app reads the calling app's own products
            appId = request.getHeaders().get("x-sc-app-id");
        }
        Map<String, JsonObject> appProducts = appId == null ? null : products.get(appId);
        if (appProducts == null) {
            return CloudServer.error(403, 40300000, "No products for the app {" + appId + "}.");
        }
        String path = request.getUrl().encodedPath();
        String route = request.getMethod() + " " + path;
        if (route.equals("POST " + PATH + "/products")) {
            JsonArray found = new JsonArray();
            JsonArray unregistered = new JsonArray();
            for (JsonElement code : CloudServer.body(request).getAsJsonArray("modelCodes")) {
                JsonObject product = appProducts.get(code.getAsString());
                if (product != null) {
                    found.add(product);
                } else {
                    unregistered.add(code);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("products", found);
            if (unregistered.size() > 0) {
                answer.add("unregistered", unregistered);
            }
            return CloudServer.json(200, answer);
        }
        if (request.getMethod().equals("GET") && path.startsWith(FILES + "/" + appId + "/")) {
            byte[] data = files.get(path);
            if (data == null) {
                return CloudServer.error(404, 40400000, "No such file: " + path);
            }
            return new MockResponse.Builder().code(200).body(new Buffer().write(data)).build();
        }
        return CloudServer.error(404, 40400000, "No such API: " + route);
    }
}
