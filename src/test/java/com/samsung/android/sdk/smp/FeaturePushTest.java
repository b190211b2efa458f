/*
 * Checks that a push the SDK does not handle itself, of category kps.e2eeStateChanged, reaches the
 * consumer registered for that category with PushConsumerManager. It arrives only after the SDK's
 * INITIALIZE task has run. setUp sets the country property to KR and writes the push marketing
 * server's URL into OptInSettings as baseUrl before any task runs.
 */
package com.samsung.android.sdk.smp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cloud.PushMarketingServer;

import com.samsung.android.scpm.auth.SmpFcmReceiverService;
import com.samsung.android.sdk.smp.task.STask$CommonAction;
import com.samsung.scsp.common.PushConsumerManager;
import com.samsung.scsp.common.PushVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.marketing2.OptInSettings;
import smp.core.SmpHelper;
import task.CommonTask;
import testing.AppRunner;
import testing.Host;
import testing.PushDevice;

@RunWith(AppRunner.class)
public class FeaturePushTest {
    private final PushMarketingServer server = new PushMarketingServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        System.setProperty("ro.csc.countryiso_code", "KR");
        context = Host.context();
        OptInSettings.getInstance(context).putString("baseUrl", server.start());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The payload is a JSON string; the consumer receives it parsed, as pushVo.data.get shows.
     */
    private static Map<String, String> statePush(String state) {
        Map<String, String> data = new HashMap<>();
        data.put("category", "kps.e2eeStateChanged");
        data.put("data", "{\"state\":\"" + state + "\",\"e2eeGroupId\":\"g1\"}");
        return data;
    }

    /**
     * A push that is not the SDK's own (e2ee state changed) goes to the executor registered for
     * its category, once the app is registered for FCM; before, it is not delivered.
     */
    @Test
    public void featurePushReachesTheExecutorOfItsCategory() throws Exception {
        BlockingQueue<PushVo> received = new LinkedBlockingQueue<>();
        PushConsumerManager.getInstance().add("kps.e2eeStateChanged", received::add);

        PushDevice.deliver(statePush("OFF"));
        // Waits on an empty task on the receiver's executor, giving the first push time to be
        // handled before the queue is checked.
        SmpFcmReceiverService.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        assertTrue(received.isEmpty());

        SmpHelper.dispatchService(context, new CommonTask(STask$CommonAction.INITIALIZE, null));
        // Runs the services queued by INITIALIZE, after which the second push is delivered.
        PushDevice.runServices();
        PushDevice.deliver(statePush("ON"));
        // Waits up to five seconds and gets null if nothing arrived.
        PushVo pushVo = received.poll(5, TimeUnit.SECONDS);
        assertEquals("kps.e2eeStateChanged", pushVo.category);
        assertEquals("ON", pushVo.data.get("state").getAsString());
        // A bare PushVo matches no registered consumer, so consume answers false.
        assertFalse(PushConsumerManager.getInstance().consume(new PushVo()));
    }
}
