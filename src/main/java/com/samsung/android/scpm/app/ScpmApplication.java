/*
 * Application class that sets up the SCSP framework, the account plugin, WorkManager, analytics
 * and diagnostics when the process starts. getConsumers and getDependencies give the base
 * ScspApplication two consumers and eight dependency runnables. attachBaseContext and onCreate
 * pick tasks by RegionPolicy.isPolicyEnabled: one ScpmApplicationTask when the policy is enabled,
 * otherwise two tasks plus ScpmInitTask(4). onCreate also builds one thread pool shared by the
 * diagnostics wrapper and AnalyticsLogger.
 */
package com.samsung.android.scpm.app;

import scpm.core.ScaWorkingPoliciesDownloader;
import scpm.core.RegionPolicy;
import scpm.core.DiagMonWrapper;
import kmx.deviceinfo.SdkContext;
import sdk.SdkGlobals;
import agent.request.ApiRegistrar;
import connectivity.ConnectivityCheck;
import diagmon.DiagMonConfig;
import common.DeviceIdReader;
import marketing.AppSuppliers;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import androidx.work.Configuration;

import com.samsung.android.scpm.configuration.ConfigurationDependency;
import com.samsung.android.scpm.dls.DigitalLegacyDependency;
import com.samsung.android.scpm.product.ProductDependency;
import com.samsung.scpm.pdm.e2ee.analytics.common.AnalyticsLogger;
import com.samsung.scpm.pdm.e2ee.analytics.spec.SCloudAnalyticsSpec;
import com.samsung.scpm.pdm.e2ee.induce.EscrowVaultInducementWorkScheduler;
import com.samsung.scsp.common.ScspApplication;
import com.samsung.scsp.common.UtilityFactory;
import com.samsung.scsp.error.FaultBarrier;
import com.samsung.scsp.error.Logger;
import com.samsung.scsp.framework.core.Scsp;
import com.samsung.scsp.framework.core.ScspException;
import com.samsung.scsp.framework.core.ScspSuppliers;
import com.samsung.scsp.plugin.account.AccountInfoSupplierFactory;
import com.samsung.scsp.plugin.account.ScspAccountPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class ScpmApplication extends ScspApplication implements Configuration.Provider {
    /**
     * Passed as the third argument to ScspAccountPlugin.initialize in initAccountPlugin.
     */
    private static final int COOL_DOWN_PERIOD = 300000;
    private static final int TIMEOUT = 30000;
    /**
     * COOLDOWN_ERRORS, ADDITIONAL_DATA and SCOPE are passed unchanged to
     * ScspAccountPlugin.initialize.
     */
    private static final String[] COOLDOWN_ERRORS = {"SAC_0204", "SAC_0401"};
    private static final String[] ADDITIONAL_DATA = {"user_id", "cc", "api_server_url", "auth_server_url", "login_id"};
    private static final Pair<String, String> SCOPE = new Pair<>("scope", "galaxystore.openapi");
    private final Logger logger = Logger.get("ScpmApplication");

    @Override
    public List<Consumer<Application>> getConsumers() {
        // The list keeps this order, so account-dependent set-up comes before the system monitors.
        ArrayList<Consumer<Application>> list = new ArrayList<>();
        list.add(new AccountDependentInitializer());
        list.add(new SystemMonitorInitializer());
        return list;
    }

    @Override
    public Runnable[] getDependencies() {
        return new Runnable[]{new ApiRegistrar(3), new ApiRegistrar(1), new ConfigurationDependency(), new ProductDependency(), new ProductDependency(), new ApiRegistrar(0), new ApiRegistrar(2), new DigitalLegacyDependency()};
    }

    @Override
    public String getTag() {
        return "[SCPMV2]";
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // super.attachBaseContext runs first, so the context is attached before AppInitTask(2)
        // receives it. The task runs only when the region policy is off.
        if (!RegionPolicy.isPolicyEnabled()) {
            FaultBarrier.run(new AppInitTask(2, context));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.logger.i("onCreate");
        // This is the same policy check as in attachBaseContext. In region-policy mode only
        // ScpmApplicationTask 0 runs.
        if (RegionPolicy.isPolicyEnabled()) {
            FaultBarrier.run(new ScpmApplicationTask(this, 0));
        } else {
            FaultBarrier.run(new ScpmApplicationTask(this, 1));
            FaultBarrier.run(new ScpmApplicationTask(this, 2));
            FaultBarrier.run(new ScpmInitTask(4));
        }
        // With a core size of 0 and a 60-second keep-alive, no thread stays alive once the pool
        // has been idle for a minute. The LinkedBlockingQueue has no practical bound, so tasks are
        // queued instead of rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        this.logger.i("ExecutorService: " + executor);

        // Prepare the DiagMon log directory and agreement settings.
        Context applicationContext = getApplicationContext();
        DiagMonWrapper.logger.i("init");
        // DiagMonWrapper keeps the context, executor and log root in static fields, so this set-up
        // is seen by every user of the wrapper.
        DiagMonWrapper.context = applicationContext;
        DiagMonWrapper.executor = executor;
        DiagMonWrapper.logRoot = applicationContext.getFilesDir().getAbsolutePath() + "/logs/";
        // mkdir creates only the final "logs" directory under the app's files directory, and
        // leaves an existing one unchanged.
        new File(DiagMonWrapper.logRoot).mkdir();
        Context context = DiagMonWrapper.context;
        DiagMonConfig config = new DiagMonConfig();
        config.serviceId = "";
        config.deviceId = "";
        config.agreement = "";
        config.context = context;
        config.agreed = false;
        // The reader's value replaces the empty device id assigned a few lines above.
        config.deviceId = DeviceIdReader.read(context);
        // In mode 1 a provider object carries the agreement in place of config.agreed. It starts
        // with b false and a empty.
        if (ConnectivityCheck.getMode(context) == 1) {
            com.sec.android.diagmonagent.log.provider.a_2 provider = new com.sec.android.diagmonagent.log.provider.a_2();
            provider.b = false;
            provider.a = "";
            config.provider = provider;
        }
        config.agreement = "D";
        // getMode is called a second time, and the cast below depends on it returning 1 both
        // times, because the provider is created only in the first branch. With the fixed
        // agreement "D": in mode 1, provider.a becomes "D" and provider.b becomes true; otherwise
        // config.agreed becomes true. An "S" agreement would be stored as "Y" and would also set b
        // to true.
        if (ConnectivityCheck.getMode(context) == 1) {
            String agreement = (String) config.agreement;
            com.sec.android.diagmonagent.log.provider.a_2 provider = (com.sec.android.diagmonagent.log.provider.a_2) config.provider;
            provider.a = agreement;
            if ("S".equals(agreement)) {
                provider.a = "Y";
            }
            if (provider.a.isEmpty()) {
                Log.w(ConnectivityCheck.TAG, "Empty agreement");
                provider.b = false;
            } else if ("Y".equals(provider.a) || "D".equals(provider.a)) {
                provider.b = true;
            } else {
                Log.w(ConnectivityCheck.TAG, "Wrong agreement : " + agreement);
                provider.b = false;
            }
        } else {
            // Outside mode 1, only "D" and "S" make agreed true.
            config.agreed = "D".equals(config.agreement) || "S".equals(config.agreement);
        }
        config.serviceId = "YOUR_DIAGMON_SERVICE_ID";
        com.sec.android.diagmonagent.log.provider.c.e(config);
        com.sec.android.diagmonagent.log.provider.c.b(DiagMonWrapper.context);

        // AnalyticsLogger gets the same executor as DiagMonWrapper, so analytics and diagnostics
        // tasks share its three threads.
        AnalyticsLogger.init(this, new SCloudAnalyticsSpec(), executor);
        UtilityFactory.get().async.accept(new ScpmContextTask(this, 0));
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // On a WorkManager initialisation error, each no-backup file accepted by ScpmFileFilter is
        // deleted and the stack trace is printed. The error is not rethrown.
        androidx.core.util.Consumer<Throwable> initConsumer = new androidx.core.util.Consumer<Throwable>() {
            @Override
            public void accept(Throwable initializationError) {
                Arrays.stream(ScpmApplication.this.getNoBackupFilesDir().listFiles(new ScpmFileFilter())).forEach(new FileDeleteConsumer());
                initializationError.printStackTrace();
            }
        };
        // WorkManager runs on four fixed threads, and the job ids it hands to JobScheduler are
        // confined to the range 200001 to 300000.
        return new Configuration.Builder().setExecutor(Executors.newFixedThreadPool(4)).setInitializationExceptionHandler(initConsumer).setJobSchedulerJobIdRange(200001, 300000).build();
    }

    /**
     * Full setup registers the account info supplier, the primary and secondary suppliers and the
     * OkHttp network function, while setUpScsp passes only the network function. Both methods let
     * ScspException reach the caller.
     */
    public static void setUpScspWithAccount(ScpmApplication application) throws ScspException {
        Scsp.setUp(application.getApplicationContext(), "YOUR_SCSP_APP_ID", new ScspSuppliers.Builder().with(AccountInfoSupplierFactory.get()).with(AppSuppliers.primarySupplier).with(AppSuppliers.secondarySupplier).with(new OkHttpNetworkFunction()).build());
    }

    public static void setUpScsp(ScpmApplication application) throws ScspException {
        Scsp.setUp(application.getApplicationContext(), "YOUR_SCSP_APP_ID", new ScspSuppliers.Builder().with(new OkHttpNetworkFunction()).build());
    }

    public static void initLoggerAfterCreate(ScpmApplication application) {
        Context context = application.getApplicationContext();
        if (context == null) {
            Log.e(SdkContext.TAG, "[Initialize] your context is null");
        } else {
            // A fresh SdkContext replaces any earlier default channel cache.
            SdkContext.defaultChannelCache = new SdkContext(context);
            // the KMX SDK's fabric id is the signed-in account's user id, read at each call
            SdkGlobals.versionHolder.supplier = () -> AccountInfoSupplierFactory.get().getUserId();
        }
    }

    public static void initAccountPlugin() {
        ScspAccountPlugin.initialize(true, 30000, COOL_DOWN_PERIOD, COOLDOWN_ERRORS, ADDITIONAL_DATA, SCOPE);
    }

    public static boolean isWorkDbFile(File file, String name) {
        // Only the name is checked, as a substring, and the File argument is ignored:
        // "androidx.work.workdb" and "workdb-wal" both match.
        return name.contains("workdb");
    }

    public static void initWorkersAndSchedulers(ScpmApplication application) {
        // Working policies are requested before workers are enabled. Escrow vault inducement is
        // scheduled only when the region policy is off.
        ScaWorkingPoliciesDownloader.getWorkingPolicies();
        ScaWorkersEnabler.enable();
        if (!RegionPolicy.isPolicyEnabled()) {
            new EscrowVaultInducementWorkScheduler().schedule(application.getApplicationContext());
        }
    }

    public static void initLoggerWithContext(Context context) {
        // Same body as initLoggerAfterCreate, but it takes the context directly. A null context
        // only logs an error and leaves the cache unchanged.
        if (context == null) {
            Log.e(SdkContext.TAG, "[Initialize] your context is null");
        } else {
            SdkContext.defaultChannelCache = new SdkContext(context);
            // the KMX SDK's fabric id is the signed-in account's user id, read at each call
            SdkGlobals.versionHolder.supplier = () -> AccountInfoSupplierFactory.get().getUserId();
        }
    }
}
