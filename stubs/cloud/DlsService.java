package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import mockwebserver3.MockResponse;
import mockwebserver3.RecordedRequest;

/**
 * Stands in for the digital legacy server's share of the cloud. Each account (x-sc-uid, sent with
 * x-sc-access-token) that registers as a legacy owner keeps its inheritance method and its legacy
 * contacts (name, phone number, hashed access code, the escrow data kept for the contact, whether
 * it expired, the state of its latest inheritance claim). A contact's escrow data is handed out for
 * its hashed access code with the owner's fabric key id, which the key server's share gives.
 * A contact files its claim outside the app (claim), and the cloud marks contacts expired when
 * the owner's protected data changes (expire).
 */
public class DlsService implements CloudServer.Service {
    public static final String PATH = "/dls/v1";
    public static final int NO_ACCOUNT = 40100001;
    public static final int NOT_OWNER = 40400001;
    public static final int NOT_FOUND = 40400002;
    public static final int BAD_REQUEST = 40000001;
    /** How long a contact whose claim was filed may reach the owner's legacy. */
    public static final long ACCESS_DAYS = 3 * 365;

    public static class Contact {
        public String contactId;
        public String name;
        public String msisdn;
        public String hashedAccessCode;
        public String escrowData;
        public String fabricKeyId;
        public long createdAt;
        public boolean expired;
        public String latestClaimState = "NONE";
        public long claimedAt;
    }

    public static class Owner {
        public String name;
        public String inheritanceMethod;
        public final Map<String, Contact> contacts = new LinkedHashMap<>();
    }

    private final Map<String, Owner> owners = new ConcurrentHashMap<>();
    private final Map<String, String> names = new ConcurrentHashMap<>();
    private final Function<String, String> fabricKeyIdOfAccount;

    /** fabricKeyIdOfAccount: the fabric key id the key server keeps for an account (uid). */
    public DlsService(Function<String, String> fabricKeyIdOfAccount) {
        this.fabricKeyIdOfAccount = fabricKeyIdOfAccount;
    }

    public Owner owner(String uid) {
        return owners.get(uid);
    }

    /** The account's name, as the account server tells it to the legacy server. */
    public void profile(String uid, String name) {
        names.put(uid, name);
    }

    /** The contact asks to inherit the owner's legacy. */
    public synchronized void claim(String uid, String contactId) {
        Contact contact = owners.get(uid).contacts.get(contactId);
        contact.latestClaimState = "REQUESTED";
        contact.claimedAt = System.currentTimeMillis();
    }

    /** The owner's protected data changed: the escrow data kept for the contact no longer opens it. */
    public synchronized void expire(String uid, String contactId) {
        owners.get(uid).contacts.get(contactId).expired = true;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String uid = request.getHeaders().get("x-sc-uid");
        // Only whether x-sc-uid and x-sc-access-token are present is checked, so any token value
        // is accepted for any uid, while the real legacy server authenticates the account's token.
        if (request.getHeaders().get("x-sc-access-token") == null || uid == null) {
            return CloudServer.error(401, NO_ACCOUNT, "An account is required.");
        }
        String path = request.getUrl().encodedPath().substring(PATH.length());
        String route = request.getMethod() + " " + path;
        JsonObject body = CloudServer.body(request);
        if (route.equals("POST /owner")) {
            owners.computeIfAbsent(uid, k -> new Owner());
            return CloudServer.json(200, new JsonObject());
        }
        if (route.equals("POST /escrow")) {
            return escrow(body.has("hashedAccessCode") ? body.get("hashedAccessCode").getAsString() : null);
        }
        Owner owner = owners.get(uid);
        if (owner == null) {
            return CloudServer.error(404, NOT_OWNER, "The account is not a legacy owner.");
        }
        switch (route) {
            case "PUT /owner/inheritance":
                if (!body.has("inheritanceMethod")) {
                    return CloudServer.error(400, BAD_REQUEST, "inheritanceMethod is required.");
                }
                owner.inheritanceMethod = body.get("inheritanceMethod").getAsString();
                return CloudServer.json(200, new JsonObject());
            case "GET /owner/inheritance": {
                if (owner.inheritanceMethod == null) {
                    return new MockResponse.Builder().code(204).build();
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("inheritanceMethod", owner.inheritanceMethod);
                return CloudServer.json(200, answer);
            }
            case "POST /owner/contacts":
                return register(uid, owner, body);
            case "GET /owner/contacts": {
                if (owner.contacts.isEmpty()) {
                    return new MockResponse.Builder().code(204).build();
                }
                JsonArray contacts = new JsonArray();
                owner.contacts.values().forEach(contact -> contacts.add(describe(contact)));
                JsonObject answer = new JsonObject();
                answer.add("contacts", contacts);
                return CloudServer.json(200, answer);
            }
            case "GET /owner/contacts/expired": {
                JsonObject answer = new JsonObject();
                answer.addProperty("useEdp", owner.contacts.values().stream().anyMatch(c -> !c.escrowData.isEmpty()));
                answer.addProperty("hasExpiredContactByEdp",
                        owner.contacts.values().stream().anyMatch(c -> !c.escrowData.isEmpty() && c.expired));
                return CloudServer.json(200, answer);
            }
            case "GET /owner/claim": {
                JsonObject answer = new JsonObject();
                answer.addProperty("state", owner.contacts.values().stream()
                        .filter(c -> c.claimedAt > 0)
                        .max(Comparator.comparingLong(c -> c.claimedAt))
                        .map(c -> c.latestClaimState).orElse("NONE"));
                return CloudServer.json(200, answer);
            }
            case "GET /owner-info": {
                JsonObject answer = new JsonObject();
                answer.addProperty("ownerName", names.getOrDefault(uid, ""));
                owner.contacts.values().stream()
                        .filter(c -> "REQUESTED".equals(c.latestClaimState))
                        .mapToLong(c -> c.claimedAt + TimeUnit.DAYS.toMillis(ACCESS_DAYS)).max()
                        .ifPresent(date -> answer.addProperty("accessExpirationDate", Long.toString(date)));
                return CloudServer.json(200, answer);
            }
            default:
                return contact(owner, path);
        }
    }

    private MockResponse register(String uid, Owner owner, JsonObject body) {
        for (String key : new String[]{"hashedAccessCode", "name", "msisdn"}) {
            if (!body.has(key) || body.get(key).getAsString().isEmpty()) {
                return CloudServer.error(400, BAD_REQUEST, key + " is required.");
            }
        }
        Contact contact = new Contact();
        contact.contactId = UUID.randomUUID().toString();
        contact.name = body.get("name").getAsString();
        contact.msisdn = body.get("msisdn").getAsString();
        contact.hashedAccessCode = body.get("hashedAccessCode").getAsString();
        contact.escrowData = body.has("escrowData") ? body.get("escrowData").getAsString() : "";
        contact.fabricKeyId = fabricKeyIdOfAccount.apply(uid);
        contact.createdAt = System.currentTimeMillis();
        owner.contacts.put(contact.contactId, contact);
        return CloudServer.json(201, describe(contact));
    }

    /** POST /owner/contacts/{contactId}/delete and POST /owner/contacts/{contactId}/claim/reject. */
    private MockResponse contact(Owner owner, String path) {
        String[] parts = path.split("/");
        Contact contact = parts.length > 3 ? owner.contacts.get(parts[3]) : null;
        if (contact == null) {
            return CloudServer.error(404, NOT_FOUND, "No such contact.");
        }
        String action = path.substring(("/owner/contacts/" + contact.contactId).length());
        if (action.equals("/delete")) {
            owner.contacts.remove(contact.contactId);
        } else if (action.equals("/claim/reject") && "REQUESTED".equals(contact.latestClaimState)) {
            contact.latestClaimState = "REJECTED";
        } else if (action.equals("/claim/reject")) {
            return CloudServer.error(400, BAD_REQUEST, "No claim of the contact waits.");
        } else {
            return CloudServer.error(404, NOT_FOUND, "No such request: " + path);
        }
        return CloudServer.json(200, new JsonObject());
    }

    private MockResponse escrow(String hashedAccessCode) {
        Contact contact = owners.values().stream().flatMap(o -> o.contacts.values().stream())
                .filter(c -> c.hashedAccessCode.equals(hashedAccessCode)).findFirst().orElse(null);
        if (contact == null) {
            return CloudServer.error(404, NOT_FOUND, "No contact holds the access code.");
        }
        if (contact.expired || contact.escrowData.isEmpty()) {
            return CloudServer.error(400, BAD_REQUEST, "The contact's escrow data is no longer valid.");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("escrowData", contact.escrowData);
        answer.addProperty("fabricKeyId", contact.fabricKeyId);
        return CloudServer.json(200, answer);
    }

    private static JsonObject describe(Contact contact) {
        JsonObject answer = new JsonObject();
        answer.addProperty("contactId", contact.contactId);
        answer.addProperty("name", contact.name);
        answer.addProperty("msisdn", contact.msisdn);
        answer.addProperty("latestClaimState", contact.latestClaimState);
        answer.addProperty("expired", contact.expired);
        answer.addProperty("createdAt", contact.createdAt);
        return answer;
    }
}
