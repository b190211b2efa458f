/*
 * Provides a base Application that sets up the shared context and logging for its subclasses.
 * attachBaseContext attaches the base context and initializes Logger with the subclass tag. It
 * then runs the subclass dependency runnables synchronously, in array order. onCreate attaches the
 * application context and hands the subclass consumers to UtilityFactory's named async runner
 * under the name "INITIALIZE".
 */
package com.samsung.scsp.common;

import android.app.Application;
import android.content.Context;

import com.samsung.scsp.error.Logger;
import com.samsung.scsp.error.LoggerConfig;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public abstract class ScspApplication extends Application {
    public abstract String getTag();
    public abstract Runnable[] getDependencies();
    public abstract List<Consumer<Application>> getConsumers();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ContextFactory.attachBaseContext(base);
        Logger.initialize(new LoggerConfig(getTag()));

        // A null array skips this step without error.
        final Runnable[] dependencies = getDependencies();
        if(dependencies != null){
            Arrays.stream(dependencies).forEach(runnable -> runnable.run());
        }
    }

    public static void acceptConsumer(final ScspApplication app, Consumer<Application> consumer){
        consumer.accept(app);
    }

    public static void applyConsumers(final ScspApplication app, final List<Consumer<Application>> consumers) {
        consumers.forEach(consumer -> acceptConsumer(app, consumer));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ContextFactory.attachApplicationContext(this.getApplicationContext());
        final List<Consumer<Application>> consumers = getConsumers();
        if(consumers != null){
            // All consumers run in list order within the single submitted task.
            UtilityFactory.get().asyncNamed.accept(() -> applyConsumers(this, consumers), "INITIALIZE");
        }
    }
}
