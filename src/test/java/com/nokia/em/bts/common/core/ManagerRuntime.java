package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.poseidon.LaunchParameters;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.conf.Configuration;
import com.nokia.em.poseidon.plugin.conf.ConfigurationEvent;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.conf.Plugin;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.object.ObjectRegistry;
import com.nokia.em.poseidon.plugin.properties.PropertyManager;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A manager's configuration (conf.xml beside its application) run the way ConfigurationManager.deploy runs it past
 * the probe with the hidden name, where the framework's own deploy stops (see ManagerConfigurationStartTest): the
 * i18n property through the PropertyManager, each plugin made and registered (the application as the master,
 * handed the command line that CLModel.parseStartArguments builds for a connect; an object in the object
 * registry under its name, as loadPlugin adds it), then LifecycleManager
 * .configurationExecuted starts the services and takes the application through initialize, startUp and ready.
 */
public final class ManagerRuntime {

    /**
     * The settings files saved in the working folder: PropertiesInfo's (its name is the key: its bundle is missing)
     * and the framework's; and whether they were there before.
     */
    private static final File[] SETTINGS = {new File("Snapshot_PropertiesFileName"), new File("Poseidon.properties")};
    /**
     * Read when the class loads, before a test writes either file, so close() deletes only files
     * the tests created.
     */
    private static final boolean[] EXISTED = {SETTINGS[0].exists(), SETTINGS[1].exists()};

    /** Throwables the event thread did not catch, and those logged with a message. */
    private static final BlockingQueue<Throwable> FAILURES = new LinkedBlockingQueue<Throwable>();

    private ManagerRuntime() {
    }

    /** Deploys the configuration without the plugins left out; returns its application, ready. */
    public static BTSApplication deploy(String conf, String... leftOut) throws Exception {
        // Replaces the default handler for every thread in the JVM, not just the framework's.
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> FAILURES.add(failure));
        // Any logged event that carries a throwable is queued, whatever its level.
        Logger.getRootLogger().addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                if (event.getThrowableInformation() != null) {
                    FAILURES.add(event.getThrowableInformation().getThrowable());
                }
            }

            public boolean requiresLayout() {
                return false;
            }

            public void close() {
            }
        });
        LifecycleManager.getInstance().setCloseOperation(LifecycleManager.CloseOperation.DO_NOTHING_AFTER_CLOSE);
        PoseidonStarter.init();
        // the manager's configuration is deployed before the framework runs, as -conffile deploys it (property handlers
        // such as the uiconf one wait for RUNNING)
        LifecycleManager.getInstance().reset();
        // The quotes are part of the user and password values, as a launcher's command line passes
        // them.
        LaunchParameters.set("-start", "BTS", "-user", "\"admin\"", "-pw", "\"secret\"", "-ne", "127.0.0.1",
                "-readOnly", "false", "-props", "CL.properties");
        ConfigurationManager.getInstance().applyFromPath(conf);
        Configuration all = ConfigurationManager.getInstance().getConfiguration();
        // The configuration's properties are checked before any plugin is made.
        PropertyManager.getInstance().checkParams(all.parseFromProperties());
        BTSApplication app = null;
        // Plugins are made in the configuration's order; left-out ones are never instantiated.
        for (Plugin plugin : all.getPlugins()) {
            if (Arrays.asList(leftOut).contains(plugin.getName())) {
                continue;
            }
            // Each plugin class needs a public constructor without arguments.
            Object made = Class.forName(plugin.getClassname()).getConstructor().newInstance();
            // The application plugin must be a BTSApplication; without one, deploy returns null.
            if ("application".equals(plugin.getType())) {
                app = (BTSApplication) made;
                app.handleParameters(PoseidonRuntime.getRuntime().getParameters());
                PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).add(plugin.getName(), app,
                        ApplicationGrade.MASTER);
            } else if ("object".equals(plugin.getType())) {
                PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class).add(plugin.getName(), made);
            } else {
                // Every other type is taken as a service; a class that is no Service fails with a
                // ClassCastException.
                PoseidonRuntime.getRuntime().addService((Service) made, plugin.getName(), false);
            }
        }
        // The same configuration is passed as both the old and the new one.
        LifecycleManager.getInstance().configurationExecuted(new ConfigurationEvent(ConfigurationManager.getInstance(), all, all));
        return app;
    }

    /**
     * Deploys the base manager's configuration without PAlarmViewService and puts it in the prevalidation state; returns
     * once the state's session has put its prevalidation mediator in the runtime (within 5 s).
     */
    public static void deployInPrevalidation() throws Exception {
        deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        PoseidonRuntime.getRuntime().getService(PStateManager.class).requestStateChange(
                new PStateEvent(ManagerRuntime.class, new PrevalidationState()));
        // At most 100 waits of 50 ms, 5 s; on timeout it returns silently, and callers then find
        // no mediator.
        for (int i = 0; i < 100 && PoseidonRuntime.getRuntime().getObject(PrevalidationMediator.class) == null; i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Asks the state manager to connect to the launcher's -ne, as the launcher's connect scenario does (a connect
     * state without a user: the session reads the command line); returns the first failure logged or thrown that
     * passed the given frame.
     */
    public static String connect(String frame) throws InterruptedException {
        ConnectState connect = new ConnectState();
        connect.setIPAddress(PoseidonRuntime.getRuntime().getParameters().getFirstValue("ne"));
        PoseidonRuntime.getRuntime().getService(PStateManager.class).requestStateChange(
                new PStateEvent(ManagerRuntime.class, connect));
        return failure(frame);
    }

    /** The trace of the first failure (within 10 s) that passed the frame, or null. */
    public static String failure(String frame) throws InterruptedException {
        // Each poll waits up to 10 s anew, so a stream of failures can keep it going past 10 s;
        // failures that do not match are dropped for later calls.
        for (Throwable t = FAILURES.poll(10, TimeUnit.SECONDS); t != null; t = FAILURES.poll(10, TimeUnit.SECONDS)) {
            if (trace(t).contains(frame)) {
                return trace(t);
            }
        }
        return null;
    }

    public static String trace(Throwable t) {
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }

    /** Whether the error, or one of its causes, was thrown in the given method of the given class. */
    public static boolean ranIn(Throwable error, String className, String method) {
        // Walks the cause chain, checking every frame of each throwable.
        for (Throwable t = error; t != null; t = t.getCause()) {
            for (StackTraceElement at : t.getStackTrace()) {
                if (at.getClassName().equals(className) && at.getMethodName().equals(method)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Stops what the framework still runs (its services) and removes the settings files the test made. */
    public static void close() {
        LifecycleManager.getInstance().closeAllServices();
        // A file that existed before the run is kept, even if a test changed it.
        for (int i = 0; i < SETTINGS.length; i++) {
            if (!EXISTED[i]) {
                SETTINGS[i].delete();
            }
        }
    }

    /** The session's factory builder, as Session.authenticated makes it, on the layer's connection. */
    static FactoryBuilder factoryBuilder(BTSApplication app) {
        return new FactoryBuilder(app.getCurrentSession(), PoseidonRuntime.getRuntime().getService(BTSConnectionImpl.class));
    }
}
