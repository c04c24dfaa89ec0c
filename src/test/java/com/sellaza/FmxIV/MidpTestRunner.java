package com.sellaza.FmxIV;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, except that the sandbox also loads the J2ME layer (javax.microedition.*
 * in stubs/, which extends Android classes). Robolectric leaves every javax.* class to the
 * parent class loader, where the layer would meet the wrong android.* classes. Every test that
 * reaches javax.microedition.* runs with it.
 */
public class MidpTestRunner extends RobolectricTestRunner {

    public MidpTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new Config(super.createClassLoaderConfig(method));
    }

    private static class Config extends InstrumentationConfiguration {

        @SuppressWarnings("unchecked")
        Config(InstrumentationConfiguration c) {
            super((Map<String, String>) get(c, "classNameTranslations"), (Collection) get(c, "interceptedMethods"),
                    (Collection<String>) get(c, "instrumentedPackages"), (Collection<String>) get(c, "instrumentedClasses"),
                    (Collection<String>) get(c, "classesToNotAcquire"), (Collection<String>) get(c, "packagesToNotAcquire"),
                    (Collection<String>) get(c, "classesToNotInstrument"), (Collection<String>) get(c, "packagesToNotInstrument"),
                    (String) get(c, "classesToNotInstrumentRegex"));
        }

        private static Object get(InstrumentationConfiguration c, String name) {
            try {
                Field f = InstrumentationConfiguration.class.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(c);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean shouldAcquire(String name) {
            return (name.startsWith("javax.microedition.") && !name.startsWith("javax.microedition.khronos."))
                    || super.shouldAcquire(name);
        }
    }
}
