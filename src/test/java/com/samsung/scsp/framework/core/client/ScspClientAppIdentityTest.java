/*
 * Runs ScspClientAppIdentity's register, token, read and deregister requests over HTTP against a
 * loopback CloudServer that hosts an IdentityService. setUp starts the server and calls Scsp.setUp
 * with an OkHttp network function before each test, and tearDown stops the server after it. JUnit
 * makes a new instance for each test, so each test starts with a fresh IdentityService holding no
 * registrations. The tests compare what the client parses with the state the service holds,
 * including the stored bearer token. They also check how an error reply and a missing server reach
 * the caller as ScspException codes.
 */
package com.samsung.scsp.framework.core.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.google.gson.JsonObject;
import com.samsung.android.scpm.app.OkHttpNetworkFunction;
import com.samsung.scsp.framework.core.Scsp;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.ScspSuppliers;
import com.samsung.scsp.framework.core.ers.ScspErs;
import com.samsung.scsp.framework.core.identity.DeviceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloud.CloudServer;
import cloud.IdentityService;
import mockwebserver3.MockResponse;
import testing.Host;

/** The client-app identity jobs over HTTP to the loopback cloud, with Scsp set up as the app does. */
@RunWith(RobolectricTestRunner.class)
public class ScspClientAppIdentityTest {
    /**
     * The app id given to Scsp.setUp; the tests expect the service to register and issue tokens
     * under this same id.
     */
    private static final String APP_ID = "YOUR_SCSP_APP_ID";
    private final IdentityService identity = new IdentityService();
    private CloudServer cloud;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Maps IdentityService.PATH to the service; the test below registers a more specific path
        // on top of it.
        cloud = new CloudServer().register(IdentityService.PATH, identity).start();
        context = Host.context();
        // as ScpmApplication.setUpScsp does it
        Scsp.setUp(context, APP_ID, new ScspSuppliers.Builder().with(new OkHttpNetworkFunction()).build());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Registration body with "app" and "device" objects; the read-back in the first test expects
     * these exact values.
     */
    private static JsonObject registration() {
        JsonObject app = new JsonObject();
        app.addProperty("version", "3.1.02");
        JsonObject device = new JsonObject();
        device.addProperty("osType", "android");
        device.addProperty("modelName", "SM-T000");
        JsonObject payload = new JsonObject();
        payload.add("app", app);
        payload.add("device", device);
        return payload;
    }

    @Test
    public void registersGetsTokenReadsAndDeregisters() throws Exception {
        ScspClientAppIdentity clientApp = new ScspClientAppIdentity();
        // Computed on the client; the service must report the same cdid for the registration it
        // made.
        String cdid = new DeviceId().getClientDeviceId();

        ClientAppFeatureInfo registered = clientApp.register(registration());
        assertEquals(APP_ID, registered.appId);
        assertEquals(cdid, registered.cdid);

        ClientAppTokenInfo token = clientApp.issueToken(APP_ID, new JsonObject());
        assertEquals(identity.get(APP_ID, cdid).token, token.accessToken);
        // issueToken also stores the token as "Bearer " plus the access token, and the service
        // accepts that stored value as authorized.
        assertEquals("Bearer " + token.accessToken, ClientAppTokenPreferences.loadPreferenceAsString(context, APP_ID));
        assertTrue(identity.isAuthorized(ClientAppTokenPreferences.loadPreferenceAsString(context, APP_ID)));

        RegisteredClientAppInfo info = clientApp.getRegisteredClientAppInfo();
        assertEquals("3.1.02", info.app.get("version").getAsString());
        assertEquals("SM-T000", info.device.get("modelName").getAsString());

        // After deregistering, a read must fail with the service's REGISTRATION_REQUIRED code.
        assertTrue(clientApp.deregister(new JsonObject()));
        try {
            clientApp.getRegisteredClientAppInfo();
            fail("a deregistered app was read");
        } catch (ScspException e) {
            assertEquals(IdentityService.REGISTRATION_REQUIRED, e.rcode);
        }
    }

    @Test
    public void unregisteredAppGetsNoToken() throws Exception {
        try {
            new ScspClientAppIdentity().issueToken(APP_ID, new JsonObject());
            fail("a token was issued to an unregistered app");
        } catch (ScspException e) {
            assertEquals(IdentityService.REGISTRATION_REQUIRED, e.rcode);
            assertEquals("The client app is not registered.", e.rmsg);
        }
        // A refused token request leaves nothing stored for the app id.
        assertEquals(null, ClientAppTokenPreferences.loadPreferenceAsString(context, APP_ID));
    }

    @Test
    public void failuresOfTheCloudReachTheCallerAsScspException() throws Exception {
        // an error reply without rcode: the code comes from the HTTP status
        cloud.register(IdentityService.PATH + "/register", request -> new MockResponse.Builder().code(503).body("busy").build());
        try {
            new ScspClientAppIdentity().register(registration());
            fail("a failed registration passed");
        } catch (ScspException e) {
            assertEquals(50300000, e.rcode);
            assertEquals("busy", e.rmsg);
        }
        // no cloud at the address at all
        cloud.stop();
        // The ScspErs base URL property is pointed at the stopped server's address, so the request
        // finds no server and fails with 60000000.
        System.setProperty(ScspErs.BASE_URL, cloud.url());
        try {
            new ScspClientAppIdentity().getRegisteredClientAppInfo();
            fail("a request without a server passed");
        } catch (ScspException e) {
            assertEquals(60000000, e.rcode);
        }
    }
}
