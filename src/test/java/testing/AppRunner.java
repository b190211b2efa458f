/*
 * Runs each test class under Robolectric with one change to class loading: for every test method
 * it takes Robolectric's usual instrumentation configuration and rebuilds it so that the sandbox
 * loader also takes in classes whose names start with kotlin.
 */
package testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, loading the app's classes in package kotlin (kotlin.reflect.full.a_2)
 * in the app's sandbox like the rest of the app; Robolectric leaves the kotlin package to the
 * test's class loader, where those classes cannot see the sandbox's Android and app classes.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // Only this prefix leaves the exclusion list, and every other package rule stays as
        // Robolectric set it.
        builder.packagesToNotAcquire.remove("kotlin.");
        return builder.build();
    }
}
