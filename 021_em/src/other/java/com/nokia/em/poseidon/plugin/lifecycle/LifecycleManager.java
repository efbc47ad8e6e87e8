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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The <code>LifecycleManager</code> takes care of Poseidon's plugin's 
 * lifecycles. Responsible for closing all the plugins when Poseidon's
 * close request is generated.
 * <p />
 *
 * LifecycleManager implements ConfigurationListener to be notified when
 * the configuration defining the lifecycle behaviour of plugins is
 * executed and provides access to close events such as through  
 * closeRequest method.
 * <p /> 
 *
 */
public class LifecycleManager implements ConfigurationListener {

    // --------------------------------------
    // Public enumerations
    // --------------------------------------

    /**
     * Enumeration specifying defining if system.exit should be called after closing all the plugins or not. 
     */
    public enum CloseOperation {
        /** Specifies that Java's system.exit should be called after closing Poseidon. */ 
        EXIT_AFTER_CLOSE,
        /** Specifies that Java's system.exit should not be called after closing Poseidon. */
        DO_NOTHING_AFTER_CLOSE
    };

    // --------------------------------------
    // Protected Variables
    // --------------------------------------

    /** Current lifecycle status */
    protected LifecycleStatus myCurrentStatus;

    /** Logger */
    protected Logger myLogger = Logger.getLogger(getClass());

    // internal list of close listeners which would like to know when the Poseidon is about to close
    protected Set<CloseListener> myCloseListeners = new CopyOnWriteArraySet<CloseListener>();

    // internal list of lifecycle listeners which would like know when the lifecycle status changes
    protected Set<LifecycleListener> myLifeCycleListeners = new CopyOnWriteArraySet<LifecycleListener>();

    // internal indicator if system.exit should be called after close
    protected CloseOperation myCloseOperation;

    /* singleton instance */
    protected static LifecycleManager theInstance;

    // --------------------------------------
    // Protected Methods
    // --------------------------------------

    /**
     * Protected constructor.<br />
     */
    protected LifecycleManager() {
        // set the lifecycle status to not started
        setLifecycleStatus(LifecycleStatus.NOT_STARTED);

        // by default we exit
        myCloseOperation = CloseOperation.EXIT_AFTER_CLOSE;

        // The status is set before the close operation, so listeners registered later never see
        // NOT_STARTED from construction; at this point the listener set is still empty.
        myLogger.trace("LifecycleManager initialized.");
    }

    /**
     * Returns the singleton LifecycleManager instance.
     *
     * @return  the LifecycleManager instance
     */
    public static synchronized LifecycleManager getInstance() {
        // Lazy creation is guarded by the synchronized modifier, so concurrent first calls get one
        // shared instance.
        if (theInstance == null) {
            theInstance = new LifecycleManager();
        }

        return theInstance;
    }

    // --------------------------------------
    // Public Methods
    // --------------------------------------

    /**
     * Sets the action taken after close. If set to EXIT_AFTER_CLOSE, system.exit will be called upon receiving close request. 
     * @param closeOperation action after close.
     */
    public void setCloseOperation(CloseOperation closeOperation) {
        // Only read at the end of closeRequest, so a change takes effect on the next successful
        // close request.
        myCloseOperation = closeOperation;
    }

    /**
     * Register a new close listener
     *
     * @param  closeListener 
     */
    public void addCloseListener(CloseListener closeListener) {
        myLogger.trace("New Poseidon close listener registered: " + closeListener.getClass());
        // The copy-on-write set ignores a listener already present and lets iteration continue
        // while listeners are added or removed.
        myCloseListeners.add(closeListener);
    }

    /**
     * Removes a close listener
     *
     * @param  closeListener
     */
    public void removeCloseListener(CloseListener closeListener) {
        myLogger.trace("Removing Poseidon close listener: " + closeListener.getClass());
        // Calling getClass on a null listener throws before the removal is attempted.
        myCloseListeners.remove(closeListener);
    }

    /**
     * Register a new lifecycle listener
     * 
     * 
     * @param  lifecycleListener 
     */
    public void addLifecycleListener(LifecycleListener lifecycleListener) {
        myLogger.trace("New Poseidon lifecycle listener registered: " + lifecycleListener.getClass());
        myLifeCycleListeners.add(lifecycleListener);
    }

    /**
     * Removes a lifecycle listener
     * 
     * 
     * @param  lifecycleListener 
     */
    public void removeLifecycleListener(LifecycleListener lifecycleListener) {
        myLogger.trace("Removing Poseidon lifecycle listener: " + lifecycleListener.getClass());
        myLifeCycleListeners.remove(lifecycleListener);
    }


    /**
     * Sends close request to application with exit value zero i.e. no initiated errors while running
     * the application. 
     * @return true if Poseidon had been closed successfully, false if not. Reasons for an
     *         unsuccessful attempt to close Poseidon are that any of the
     *         CloseListeners indicated a closing impossibility.
     * @see com.nokia.em.poseidon.plugin.lifecycle.CloseListener
     */
    public synchronized boolean closeRequest() {
        // Exit value zero means the application ran without initiated errors.
        return closeRequest(0);
    }

    /**
     * Method to be called when closing the application. On receiving close request, every registered
     * CloseListener is asked for permission to exit. If all of the CloseListeners accepts, all 
     * registered plugins are closed and, if the close operation is EXIT_AFTER_CLOSE, Poseidon is finally
     * exited by calling system.exit with exit value given as parameter.
     * The first CloseListener to refuse closing will result in this method to return false.
     * @param exitValue value of exit value to return from the application.
     * @return true if Poseidon had been closed successfully, false if not. Reasons for an
     *         unsuccessful attempt to close Poseidon are that any of the
     *         CloseListeners indicated a closing impossibility.
     * @see com.nokia.em.poseidon.plugin.lifecycle.CloseListener
     */
    public synchronized boolean closeRequest(final int exitValue) {
        myLogger.debug("Poseidon close request");

        // Ask all listeners for permission to exit...
        for (CloseListener listener : myCloseListeners) {
            // Every listener is asked before anything is closed, so a single refusal leaves all
            // plugins and the status untouched.
            if (!listener.isClosePossible()) {
                myLogger.warn("Close listener: " + listener + " refused to exit");
                return false;
            }
        }

        // o.k. Poseidon can be closed:

        // first set the lifecycle status to closing
        setLifecycleStatus(LifecycleStatus.CLOSING);

        // close all the plugins
        closeAllApplications();
        // Applications are closed before services, so applications can still use services while
        // shutting down.
        closeAllServices();

        // set the lifecycle status to closed
        setLifecycleStatus(LifecycleStatus.CLOSED);

        // reset 
        reset();

        // exit later on the event dispatch thread
        if (CloseOperation.EXIT_AFTER_CLOSE.equals(myCloseOperation)) {
            // System.exit is deferred to the event dispatch thread so work already queued there,
            // such as UI updates from the close, runs first; the method returns true before the
            // exit happens.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myLogger.debug("Calling system.exit with exit value: " + exitValue);
                    System.exit(exitValue);
                }
            });
        }

        return true;
    }

    /**
     * Resetes the LifecycleManager back to it's uninitialized state i.e.
     * removes all close and lifecycle listeners and in addition sets the lifecycle status back to 
     * LifecycleStatus.NOT_STARTED.
     */
    public void reset() {
        // Clearing listeners after CLOSED means they get the CLOSED notification but not the
        // NOT_STARTED one that follows.
        myCloseListeners.clear();
        myLifeCycleListeners.clear();
        setLifecycleStatus(LifecycleStatus.NOT_STARTED);
        myLogger.trace("LifecycleManager reset");
    }

    /**
     * Sets the application status to started. 
     */
    public void startApplication(String applicationName) {
        updateAppStates(Collections.singletonList(applicationName), true);
    }

    /**
     * Closes the application.
     */
    public void closeApplication(String applicationName) {
        updateAppStates(Collections.singletonList(applicationName), false);
    }

    /** 
     * Start application.
     */
    public void startApplication(Application application) {
        // The name is looked up in the application registry; an application not registered there
        // yields whatever name getItemName returns, and updateAppStates skips names with no
        // status.
        updateAppStates(Collections.singletonList(PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getItemName(application)), true);
    }

    /**
     * Shut down application.
     */
    public void closeApplication(Application application) {
        updateAppStates(Collections.singletonList(PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getItemName(application)), false);
    }

    /** 
     * Start applications.
     */
    public void startApplications(List<Application> applications) {
        updateAppStates(getAppNames(applications), true);
    }

    /**
     * Shut down applications.
     */
    public void closeApplications(List<Application> applications) {        
        updateAppStates(getAppNames(applications), false);
    }

    /**
     * Start all applications found from the registry.
     */
    public void startAllApplications() {
        // Starting walks each application through every status from its current one up to READY.
        updateAppStates(PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getAllItemNames(), true);
    }

    /**
     * shut down all applications found from the registry.
     */
    public void closeAllApplications() {
        updateAppStates(PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getAllItemNames(), false);
    }

    /**
     * start all services found from the registry.
     */
    public void startAllServices() {
        // Services are started in the order the registry lists their names.
        updateServiceStates(PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class).getAllItemNames(), true);
    }

    /**
     * Shut down all services found from the registry.
     */
    public void closeAllServices() {
        updateServiceStates(PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class).getAllItemNames(), false);
    }

    /**
     * Returns the current Lifecycle Status
     * @see com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus
     *
     * @return the current lifecycle status value.
     */
    public LifecycleStatus getCurrentStatus() {
        return myCurrentStatus;
    }

    // --------------------------------------
    // Protected Methods
    // --------------------------------------

    /**
     * Internal method used to access to the registry and start/shutdown the services in the registry. Processed in a synchronized block.
     * @param names names of services to update
     * @param start defines if the services should be started or closed. True means start and false close.
     */
    protected synchronized void updateServiceStates(List<String> names, boolean start) {
        ServiceRegistry serviceRegistry = PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class);
        for (String name : names) {
            if (start) {
                serviceRegistry.startService(name);
            } else {
                serviceRegistry.stopService(name);
            }
        }
    }

    /**
     * Internal method used to access to the registry and start/shutdown the applications in the registry. Processed in a synchronized block.
     * Applications not found in the registry are skipped.
     * @param names names of applications to update
     * @param start defines if the applications should be started or closed. True means start and false close.
     */
    protected synchronized void updateAppStates(List<String> names, boolean start) {
        ApplicationRegistry appRegistry = PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        // start/stop all the applications in order.
        for (ApplicationStatus value : ApplicationStatus.values()) {
            for (String name : names) {
                // The status is reread for every pass, so changes made in an earlier pass decide
                // what happens in this one.
                ApplicationStatus status = appRegistry.getApplicationStatus(name);

                // Names with no status in the registry are skipped rather than failing the whole
                // batch.
                if (status != null) {

                    // The outer loop runs over statuses in declaration order, so all named
                    // applications move one status at a time together; for example, two
                    // applications both start at IDLE and reach READY in the same sequence of
                    // steps.
                    if (start) {
                        // start loops the actions from current app status value to the READY state.
                        if (status.ordinal() < value.ordinal() && value.ordinal() <= ApplicationStatus.READY.ordinal()) {
                            appRegistry.setApplicationStatus(value, name);
                        }
                    } else {
                        // close the apps from the READY state onwards through the states given in the loop
                        if (status.ordinal() >= ApplicationStatus.READY.ordinal() && status.ordinal() < value.ordinal()) {
                            appRegistry.setApplicationStatus(value, name);
                        }
                        // After shutdown, sets the state to IDLE, so it can be restarted, if needed.
                        if (ApplicationStatus.SHUTDOWN.equals(value)) {
                            // Every named application with a status is set to IDLE on the SHUTDOWN
                            // pass, even one that was never started.
                            appRegistry.setApplicationStatus(ApplicationStatus.IDLE, name);
                        }

                    }
                }
            }

        }
    }

    /**
     * Sets the current lifecycle status and notifies the registered listeners.
     * 
     * @param  currentStatus current lifecycle status to be set.
     */
    protected void setLifecycleStatus(LifecycleStatus currentStatus) {
        myLogger.debug("Current Poseidon Lifecycle status set: " + currentStatus);
        myCurrentStatus = currentStatus;
        // Listeners are called on the caller's thread, in set order, before the method returns.
        for (LifecycleListener listener : myLifeCycleListeners) {
            listener.lifecycleUpdated(currentStatus);
        }
    }

    /**
     * Method to return list of plugin names of the given type and a start property.
     * @param conf configuration object containing the plugins.
     * @param start defines if the wanted plugins should be started on closed on plugin start. 
     * @param type that plugin type whose name are wanted, application, service etc.
     * @return list of Strings representing the unique names of the plugins matching the parameters.
     */
    protected List<String> getPluginNames(Configuration conf, boolean start, String type) {
        List<String> names = new ArrayList<String>();
        List<Plugin> plugins = conf.getPlugins();
        if (plugins != null) {

            for (Plugin plugin : plugins) {
                // The type comparison is case sensitive and uses the given type as receiver, so a
                // plugin with a null type is simply not matched.
                if (type.equals(plugin.getType()) && start == plugin.getStart()) {
                    names.add(plugin.getName());
                }
            }
        }
        // An empty list is returned when the configuration has no plugins.
        return names;
    }

    /** 
     * Returns plugin names of the plugins given as a parameter.
     */
    protected List<String> getAppNames(List<Application> applications) {
        ApplicationRegistry appRegistry = PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        List<String> names = new ArrayList<String>();
        for (Application app : applications) {
            // Names keep the order of the given applications, which is the order they are
            // processed.
            names.add(appRegistry.getItemName(app));
        }
        return names;
    }

    // --------------------------------------
    // Public Methods from ConfigurationListener
    // --------------------------------------

    /**
     * Event invoked when the configuration is inserted to Poseidon plugins. 
     */
    public void configurationInserted(ConfigurationEvent ce) {
        // not interested
    }

    /**
     * Event invoked when the configuration is executed and Poseidon plugins. 
     */
    public void configurationExecuted(ConfigurationEvent ce) throws ConfigurationException {
        // stop & close plugins 
        updateServiceStates(getPluginNames(ce.getConfiguration(), false, "service"), false);
        // start plugins 
        updateServiceStates(getPluginNames(ce.getConfiguration(), true, "service"), true);

        // shut down & close applications 
        updateAppStates(getPluginNames(ce.getConfiguration(), false, "application"), false);
        // start applications 
        updateAppStates(getPluginNames(ce.getConfiguration(), true, "application"), true);

        // invoke the operations marked to be started
        for (Plugin plugin : ce.getConfiguration().getPluginsByType("operation")) {
            if (plugin.getStart()) {
                try {
                    // An operation name with no registered operation is skipped silently.
                    Operation operation = PoseidonRuntime.getRuntime().getRegistry(OperationRegistry.class).get(plugin.getName());
                    if (operation != null) {
                        operation.invoke();
                    }
                } catch (Exception e) {
                    myLogger.error("Operation invocation failed because of an exception: ", e);
                    // Any exception from one operation stops the remaining operations and leaves
                    // the status unchanged.
                    throw new ConfigurationException("Operation invocation failed, please check that Operation: "
                            + plugin.getClassname() + " is defined correctly. For more information see log file.");
                }
            }

        }
        // mark Poseidon as running
        if (!LifecycleStatus.RUNNING.equals(myCurrentStatus)) {
            // The status is only changed when it differs, so listeners are not notified of RUNNING
            // twice on repeated configurations.
            setLifecycleStatus(LifecycleStatus.RUNNING);
        }
    }


}
