/*
 * Runs each test like RobolectricTestRunner, except that classes under javax.microedition (but not
 * javax.microedition.khronos) are loaded inside the Robolectric sandbox rather than by the parent
 * loader. createClassLoaderConfig wraps Robolectric's default configuration in Config. Config
 * copies the default's settings by reflection and widens only shouldAcquire.
 */
package com.sellaza.FmxIV;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, but its sandbox also loads the J2ME layer (stubs/ javax.microedition.*,
 * built on android.*); Robolectric leaves all javax.* outside. For every test that reaches it.
 */
public class MidpTestRunner extends RobolectricTestRunner {

    public MidpTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Runs once per test method, so each method gets Robolectric's own defaults for that
        // method with only the acquire rule widened.
        return new Config(super.createClassLoaderConfig(method));
    }

    private static class Config extends InstrumentationConfiguration {

        @SuppressWarnings({ "unchecked", "rawtypes" })
        Config(InstrumentationConfiguration c) {
            // Passes nine settings of the given configuration, read by field name, to the
            // superclass constructor; if any named field is absent, get throws
            // IllegalStateException and no test can start.
            super((Map) get(c, "classNameTranslations"), (Collection) get(c, "interceptedMethods"),
                    (Collection) get(c, "instrumentedPackages"), (Collection) get(c, "instrumentedClasses"),
                    (Collection) get(c, "classesToNotAcquire"), (Collection) get(c, "packagesToNotAcquire"),
                    (Collection) get(c, "classesToNotInstrument"), (Collection) get(c, "packagesToNotInstrument"),
                    (String) get(c, "classesToNotInstrumentRegex"));
        }

        private static Object get(InstrumentationConfiguration c, String name) {
            try {
                Field f = InstrumentationConfiguration.class.getDeclaredField(name);
                // Makes a non-public field readable; without it f.get would throw
                // IllegalAccessException.
                f.setAccessible(true);
                return f.get(c);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean shouldAcquire(String name) {
            // Example: javax.microedition.lcdui.Canvas is acquired by the first test;
            // javax.microedition.khronos.opengles.GL10 and every other name fall through to
            // Robolectric's own rule.
            return (name.startsWith("javax.microedition.") && !name.startsWith("javax.microedition.khronos."))
                    || super.shouldAcquire(name);
        }
    }
}
