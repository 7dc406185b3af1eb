package com.renlezo.sugar.logistics;

import com.renlezo.sugar.SugarTestRunner;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The harness's runner, with ChannelService instrumented: its static block (the channel registry, which AppTest
 * empties after each test) can then be run again before a test (see Steps).
 */
public class StepsRunner extends SugarTestRunner {

    public StepsRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedClass("com.renlezo.sugar.utils.ChannelService")
                .build();
    }
}
