package com.nokia.em.poseidon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.application.ApplicationStatus;
import com.nokia.em.poseidon.plugin.conf.ConfUtils;
import com.nokia.em.poseidon.plugin.conf.Configuration;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.conf.Param;
import com.nokia.em.poseidon.plugin.conf.Plugin;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program's start: PoseidonStarter with no application configured, and the rules it rests on.
 */
public class PoseidonStarterTest {

    /**
     * Runs once; all tests share the runtime this start leaves running.
     */
    @BeforeClass
    public static void start() throws Exception {
        // a failed start closes Poseidon; the test JVM must not exit with it
        LifecycleManager.getInstance().setCloseOperation(LifecycleManager.CloseOperation.DO_NOTHING_AFTER_CLOSE);
        PoseidonStarter.init();
    }

    @Test
    public void startLoadsTheDefaultConfigurationAndRuns() {
        assertNotNull(ConfigurationManager.getInstance().getConfiguration());
        assertEquals(LifecycleStatus.RUNNING, LifecycleManager.getInstance().getCurrentStatus());
        // The default configuration registers no application.
        assertEquals(0, PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getAll().size());
        try {
            // Either exception counts as refusal; a second start that returns normally fails the
            // test.
            PoseidonStarter.init();
            fail("a second start must be refused");
        } catch (IllegalStateException | ConfigurationException expected) {
            // refused
        }
    }

    @Test
    public void applicationWalksThroughEveryStatusOnStartAndClose() {
        final List<String> calls = new ArrayList<String>();
        // Records each call so the order can be checked.
        Application app = new Application() {
            public AppDescription getDescription() { return new AppDescription("test"); }
            public void initialize() { calls.add("initialize"); }
            public void startUp() { calls.add("startUp"); }
            public void ready() { calls.add("ready"); }
            public void exit() { calls.add("exit"); }
            public void shutDown() { calls.add("shutDown"); }
        };
        ApplicationRegistry registry = PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        registry.add("test", app, ApplicationGrade.SECONDARY);
        try {
            LifecycleManager.getInstance().startApplication("test");
            assertEquals(ApplicationStatus.READY, registry.getApplicationStatus("test"));
            LifecycleManager.getInstance().closeApplication("test");
            assertEquals(ApplicationStatus.IDLE, registry.getApplicationStatus("test"));
            // The three start calls come first, then exit before shutDown on close.
            assertEquals(Arrays.asList("initialize", "startUp", "ready", "exit", "shutDown"), calls);
        } finally {
            // Removed even on failure, so the other tests, which share the registry, see it empty.
            registry.remove("test");
        }
    }

    @Test
    public void pluginWithoutClassIsRefused() {
        // A plugin with a type and a name but no class name.
        Configuration conf = new Configuration();
        Plugin plugin = new Plugin();
        plugin.setType("service");
        plugin.setName("NoClass");
        conf.addPlugin(plugin);
        try {
            ConfigurationManager.getInstance().apply(conf);
            fail("a plugin without a class name must be refused");
        } catch (ConfigurationException expected) {
            // the code's own error
        }
    }

    @Test
    public void paramsOfOneNameAreGroupedInOrder() {
        PCmdLineParams params = ConfUtils.parseFromArgs(Arrays.asList(
                new Param("foo", "bar"), new Param("x", "1"), new Param("foo", "ba2")));
        // Values of a repeated name keep their order: foo gives bar, then ba2.
        assertEquals(Arrays.asList("bar", "ba2"), params.getValues("foo"));
        assertEquals(Arrays.asList("1"), params.getValues("x"));
    }
}
