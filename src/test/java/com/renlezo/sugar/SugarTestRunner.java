package com.renlezo.sugar;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the back end stand-in (package sugar.server) loaded once per JVM outside the
 * sandboxes, so that every test class talks to the same server and its store; Gson, whose records the store
 * hands to tests, with it.
 */
public class SugarTestRunner extends RobolectricTestRunner {

    public SugarTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("sugar.server")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
