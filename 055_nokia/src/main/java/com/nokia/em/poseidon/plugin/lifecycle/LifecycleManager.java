package com.nokia.em.poseidon.plugin.lifecycle;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.application.ApplicationStatus;
import com.nokia.em.poseidon.plugin.conf.Configuration;
import com.nokia.em.poseidon.plugin.conf.ConfigurationEvent;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.ConfigurationListener;
import com.nokia.em.poseidon.plugin.conf.Plugin;
import com.nokia.em.poseidon.plugin.operation.Operation;
import com.nokia.em.poseidon.plugin.operation.OperationRegistry;
import com.nokia.em.poseidon.plugin.service.ServiceRegistry;
import com.nokia.em.poseidon.util.debugging.DebugUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Calls client lifecycle methods. A client can listen for for start up and clean-up events
 * by listening for these messages. Note that one client type might want to be oblivious
 * for other client types implementation details and only listen for certain types of events
 * <br>
 * The status of poseidon is status when all configured plugins are up and running.
 */
public class LifecycleManager implements ConfigurationListener {

    /**
     * Milliseconds after an exit request before the VM is halted without running shutdown hooks,
     * 60000 ms = 60 s.
     */
    private static final int FORCED_SHUTDOWN_TIMEOUT = 60000;

    /**
     * Milliseconds between thread dumps logged while waiting for exit, 5000 ms = 5 s, so up to
     * about 11 dumps fit before the forced halt at 60 s.
     */
    private static final int THREAD_DUMP_INTERVAL = 5000;

    /**
     * Possible close operations, indicating what actions to execute after Poseidon closes.
     */
    public enum CloseOperation {
        /**
         * When Poseidon closes it exits.
         */
        EXIT_AFTER_CLOSE,
        /**
         * When Poseidon closes no close operation is executed.
         */
        DO_NOTHING_AFTER_CLOSE
    }

    /**
     * Current status of the lifecycle manager.
     */
    protected LifecycleStatus myCurrentStatus;

    /**
     * Logger.
     */
    protected Logger myLogger = Logger.getLogger(getClass());

    /**
     * Listeners.
     */
    protected Set<CloseListener> myCloseListeners = new CopyOnWriteArraySet<CloseListener>();

    /**
     * LifecycleListeners.
     */
    protected Set<LifecycleListener> myLifeCycleListeners =
            new CopyOnWriteArraySet<LifecycleListener>();

    /**
     * Current after-close operation.
     */
    protected CloseOperation myCloseOperation;

    /**
     * Singleton instance.
     */
    protected static LifecycleManager theInstance;

    /**
     * Constructor.
     */
    protected LifecycleManager() {
        setLifecycleStatus(LifecycleStatus.NOT_STARTED);
        myCloseOperation = CloseOperation.EXIT_AFTER_CLOSE;
        myLogger.trace("LifecycleManager initialized.");
    }

    /**
     *
     * @return instance of this singleton object.
     */
    public static synchronized LifecycleManager getInstance() {
        if (theInstance == null) {
            theInstance = new LifecycleManager();
        }
        return theInstance;
    }

    /**
     * Define the action to take when Poseidon closes.
     *
     * @param operation The action to take when poseidon closes.
     */
    public void setCloseOperation(CloseOperation operation) {
        myCloseOperation = operation;
    }

    /**
     * Register a new close listener.
     *
     * @param listener The new close listener.
     */
    public void addCloseListener(CloseListener listener) {
        myLogger.trace("New Poseidon close listener registered: " + listener.getClass());
        myCloseListeners.add(listener);
    }

    /**
     * Remove a close listener.
     *
     * @param listener The close listener to remove.
     */
    public void removeCloseListener(CloseListener listener) {
        myLogger.trace("Removing Poseidon close listener: " + listener.getClass());
        myCloseListeners.remove(listener);
    }

    /**
     * Register a new lifecycle listener.
     *
     * @param listener The new lifecycle listener.
     */
    public void addLifecycleListener(LifecycleListener listener) {
        myLogger.trace("New Poseidon lifecycle listener registered: " + listener.getClass());
        myLifeCycleListeners.add(listener);
    }

    /**
     * Remove a lifecycle listener.
     *
     * @param listener The lifecycle listener to remove.
     */
    public void removeLifecycleListener(LifecycleListener listener) {
        myLogger.trace("Removing Poseidon lifecycle listener: " + listener.getClass());
        myLifeCycleListeners.remove(listener);
    }

    /**
     * Do a clean close.
     *
     * @return true when close succeeds.
     */
    public synchronized boolean closeRequest() {
        return closeRequest(0);
    }

    /**
     * Do a clean close.
     *
     * @param exitValue
     *            The exit value that is returned when Java VM exits.
     * @return true when close succeeds.
     */
    public synchronized boolean closeRequest(int exitValue) {
        myLogger.debug("Poseidon close request");

        for (CloseListener listener : myCloseListeners) {
            if (!listener.isClosePossible()) {
                myLogger.warn("Close listener: " + listener + " refused to exit");
                return false;
            }
        }
        // Status changes only after every close listener has agreed; a single refusal returns
        // false before anything is closed.
        setLifecycleStatus(LifecycleStatus.CLOSING);

        // Applications are closed before services, so applications can still use services while
        // they shut down.
        closeAllApplications();
        closeAllServices();

        setLifecycleStatus(LifecycleStatus.CLOSED);

        // Reset clears all listeners and puts the status back to NOT_STARTED, so listeners see
        // CLOSING and CLOSED but not the reset status.
        reset();

        if (CloseOperation.EXIT_AFTER_CLOSE.equals(myCloseOperation)) {
            // System.exit runs on the EDT; if the EDT is blocked, this timer halts the VM with the
            // same exit value once the timeout passes.
            TimerTask forcedShutdownTask = new TimerTask() {
                public void run() {
                    myLogger.debug("Execute force shutdown because EDT is hanging somewhere. ExitValue: " + exitValue);
                    Runtime.getRuntime().halt(exitValue);
                }
            };
            // Both the forced halt and the periodic thread dump share this one timer thread.
            Timer shutDownTimer = new Timer();
            shutDownTimer.schedule(forcedShutdownTask, FORCED_SHUTDOWN_TIMEOUT);

            // Every five seconds write out thread dump (typically shows that we are hanging due to EDT)
            TimerTask logThreadDumpTask = new TimerTask() {
                public void run() {
                    myLogger.debug(DebugUtils.generateThreadDump());
                }
            };
            shutDownTimer.schedule(logThreadDumpTask, THREAD_DUMP_INTERVAL, THREAD_DUMP_INTERVAL);


            // Queued on the EDT so that events already pending there are handled before the VM
            // exits.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myLogger.debug("Calling system.exit with exit value: " + exitValue);
                    System.exit(exitValue);
                }
            });
        }

        // With DO_NOTHING_AFTER_CLOSE the VM keeps running and the manager is left reset.
        return true;
    }

    /**
     * Reset the manager.
     */
    public void reset() {
        myCloseListeners.clear();
        myLifeCycleListeners.clear();
        setLifecycleStatus(LifecycleStatus.NOT_STARTED);
        myLogger.trace("LifecycleManager reset");
    }

    /**
     * Start an application.
     *
     * @param appName
     *            appName
     */
    public void startApplication(String appName) {
        updateAppStates(Collections.singletonList(appName), true);
    }

    /**
     * Close an application.
     *
     * @param appName
     *            appName
     */
    public void closeApplication(String appName) {
        updateAppStates(Collections.singletonList(appName), false);

    }

    /**
     * Start an application.
     *
     * @param app
     *            The application to start.
     */
    public void startApplication(Application app) {
        ApplicationRegistry reg =
                PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        updateAppStates(Collections.singletonList(reg.getItemName(app)), true);
    }

    /**
     * close an application.
     *
     * @param app
     *            The application to close.
     */
    public void closeApplication(Application app) {
        ApplicationRegistry reg =
                PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        updateAppStates(Collections.singletonList(reg.getItemName(app)), false);
    }

    /**
     * Start a list of applications.
     *
     * @param apps
     *            apps
     */
    public void startApplications(List<Application> apps) {
        updateAppStates(getAppNames(apps), true);

    }

    /**
     * close a list of applications.
     *
     * @param apps
     *            apps
     */
    public void closeApplications(List<Application> apps) {
        updateAppStates(getAppNames(apps), false);
    }

    /**
     * Start all applications.
     *
     */
    public void startAllApplications() {
        ApplicationRegistry reg =
                PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        updateAppStates(reg.getAllItemNames(), true);
    }

    /**
     * close all applications.
     *
     */
    public void closeAllApplications() {
        ApplicationRegistry reg =
                PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        updateAppStates(reg.getAllItemNames(), false);
    }

    /**
     * Start all services.
     *
     */

    public void startAllServices() {
        ServiceRegistry reg =
                PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class);
        updateServiceStates(reg.getAllItemNames(), true);

    }

    /**
     * close all services.
     *
     */
    public void closeAllServices() {
        ServiceRegistry reg =
                PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class);
        updateServiceStates(reg.getAllItemNames(), false);
    }

    /**
     * Return current status.
     *
     * @return current status.
     */
    public LifecycleStatus getCurrentStatus() {
        return myCurrentStatus;
    }

    /**
     * Change all registered services states.
     *
     * @param serviceNames
     *            services
     * @param start
     *            If you want to start the service or stop it.
     */
    protected synchronized void updateServiceStates(List<String> serviceNames, boolean start) {

        ServiceRegistry reg =
                PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class);
        for (String serviceName : serviceNames) {
            if (start) {
                reg.startService(serviceName);
            } else {
                reg.stopService(serviceName);
            }
        }

    }

    /**
     * Changes application states based on given parameters.
     *
     * @param appNames
     *            names of the applications
     * @param start
     *            boolean true when application should be started, false if closed.
     */
    protected synchronized void updateAppStates(List<String> appNames, boolean start) {

        // iterate through all defined status
        ApplicationRegistry reg =
                PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        // Statuses are walked in ordinal order, so an application steps through each intermediate
        // status instead of jumping straight to the target.
        for (ApplicationStatus desiredStatus : ApplicationStatus.values()) {

            // Names the registry does not know return a null status and are skipped.
            for (String appName : appNames) {
                ApplicationStatus currentStatus =
                        reg.getApplicationStatus(appName);

                if (currentStatus != null) {
                    // Starting raises an application one status at a time up to READY and never
                    // beyond it; applications already at READY or higher stay as they are.
                    if (start) {
                        // start only those apps that have lower activity status than defined
                        if (currentStatus.ordinal() < desiredStatus.ordinal() &&
                                desiredStatus.ordinal() <= ApplicationStatus.READY.ordinal()) {
                            reg.setApplicationStatus(desiredStatus, appName);
                        }
                    } else {
                        // if app is already closed no need to do anything
                        if (currentStatus.ordinal() >= ApplicationStatus.READY.ordinal() &&
                                currentStatus.ordinal() < desiredStatus.ordinal()) {
                            reg.setApplicationStatus(desiredStatus, appName);
                        }
                        // On reaching SHUTDOWN in the loop, every known application in the list is
                        // set to IDLE, even one that was never running.
                        if (ApplicationStatus.SHUTDOWN.equals(desiredStatus)) {
                            reg.setApplicationStatus(ApplicationStatus.IDLE, appName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets current Poseidon Client Lifecycle status.
     *
     * @param status
     *            current Poseidon Client Lifecycle status.
     */
    protected void setLifecycleStatus(LifecycleStatus status) {
        // Listeners are called synchronously on the caller's thread, and in closeRequest while
        // this manager's lock is held.
        myLogger.debug("Current Poseidon Lifecycle status set: " + status);
        myCurrentStatus = status;

        // inform the listeners from this change
        for (LifecycleListener listener : myLifeCycleListeners) {
            listener.lifecycleUpdated(status);
        }
    }

    /**
     * Method gets list of plugin names based on given parameters.
     *
     * @param conf Configuration
     * @param start boolean setting
     * @param pluginType
     * @return list of plugin names
     */
    protected List<String> getPluginNames(Configuration conf, boolean start, String pluginType) {
        List<String> returnValues = new ArrayList<String>();
        List<Plugin> plugins = conf.getPlugins();

        if (plugins != null) {
            for (Plugin plugin : plugins) {
                // Only plugins whose type matches and whose start flag equals start are listed; a
                // null plugin list gives an empty list.
                if (pluginType.equals(plugin.getType()) && start == plugin.getStart()) {
                    returnValues.add(plugin.getName());
                }
            }
            return returnValues;
        } else {
            // empty List
            return returnValues;
        }
    }

    /**
     * Get names based on given app list.
     *
     * @param apps apps
     * @return list of names
     */
    protected List<String> getAppNames(List<Application> apps) {
        ApplicationRegistry reg =
                PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        List<String> appNames = new ArrayList<String>();
        for (Application app : apps) {
            appNames.add(reg.getItemName(app));
        }
        return appNames;
    }

    /**
     *
     * {@inheritDoc}
     */
    public void configurationExecuted(ConfigurationEvent event) throws ConfigurationException {
        // set those services that needs to be closed to stop state
        updateServiceStates(getPluginNames(event.getConfiguration(), false, "service"), false);

        // set those services that needs to be started to start state
        updateServiceStates(getPluginNames(event.getConfiguration(), true, "service"), true);

        // set those apps that needs to be closed to stop state
        updateAppStates(
                getPluginNames(event.getConfiguration(), false, "application"), false);

        // set those apps that needs to be started to start state
        updateAppStates(
                getPluginNames(event.getConfiguration(), true, "application"), true);

        // Operations are invoked only after services and applications have been updated; the first
        // failure stops the rest and is reported as a ConfigurationException.
        for (Plugin operation : event.getConfiguration().getPluginsByType("operation")) {
            if (operation.getStart()) {
                try {
                    OperationRegistry reg =
                            PoseidonRuntime.getRuntime().getRegistry(OperationRegistry.class);
                    Operation op = (Operation) reg.get(operation.getName());
                    if (op != null) {
                        op.invoke();
                    }
                } catch (Exception ex) {
                    myLogger.error("Operation invocation failed because of an exception: ", ex);
                    throw new ConfigurationException("Operation invocation failed, please check that Operation: " +
                            operation.getClassname() + " is defined correctly. For more information see log file.");
                }
            }
        }

        // Listeners are told about RUNNING only once, on the first executed configuration; later
        // configurations do not fire it again.
        if (!LifecycleStatus.RUNNING.equals(myCurrentStatus)) {
            setLifecycleStatus(LifecycleStatus.RUNNING);
        }
    }

    /**
     *
     * {@inheritDoc}
     */
    public void configurationInserted(ConfigurationEvent event) {
        // we don't care when configurations are inserted
    }
}
