/*
 * Starts the framework once. initialize stores the command-line parameters in the runtime
 * singleton, inserts the default configuration, adds a default conffile when needed, loads module
 * files, registers the LifecycleManager as a configuration listener and this starter as a
 * lifecycle listener, then executes the configuration. main runs that startup and falls back to
 * the reference configuration when no application got registered. The static flag theInitialized
 * blocks a second start until a CLOSED lifecycle status clears it and resets the runtime,
 * configuration and property singletons.
 */
package com.nokia.em.poseidon;

import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.plugin.properties.PropertyManager;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.SingletonResetter;
import com.nokia.em.poseidon.util.probe.ProbeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class PoseidonStarter implements LifecycleListener {

    private static final String DEFAULT_CONFIGURATION_FILE = "com/nokia/em/poseidon/config/PoseidonConfiguration.xml";
    /**
     * Used only by main, when the application registry is still empty after startup.
     */
    private static final String REFERENCE_APP_CONFIGURATION_FILE = "com/nokia/em/poseidon/demos/referenceapp/conf.xml";

    private Logger myLogger;

    /**
     * Shared by all instances; set only after the configuration executed without an exception,
     * cleared only on a CLOSED lifecycle status.
     */
    private static boolean theInitialized;

    protected PoseidonStarter() {
    }

    /**
     * Poseidon starting point.
     *
     * @param args
     * @throws ConfigurationException
     */
    public static void main(String[] args) throws ConfigurationException {
    	// init has already executed the configuration when the registry is checked below, so an
    	// empty registry means nothing started an application.
    	init(new PCmdLineParams(args));

        // Start the reference application if there are no other applications defined to start.
        if (PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getAll().size() == 0) {
            Logger.getLogger(PoseidonStarter.class).debug("Starting ReferenceApplication because there are no applications defined to start in Poseidon.");
            ConfigurationManager.getInstance().insertAndExecuteConfiguration(REFERENCE_APP_CONFIGURATION_FILE);
        }
    }

    /**
     * Initializes Poseidon without command line parameters.
     *
     * Consequent call of this method will always result in IllegalStateException.
     *
     * @throws ConfigurationException
     */
    public static void init() throws ConfigurationException {
    	init(new PCmdLineParams());
    }

    /**
     * Initializes Poseidon with given command line parameters.
     *
     * Consequent call of this method will always result in IllegalStateException.
     *
     * @throws ConfigurationException
     */
    public static void init(PCmdLineParams params) throws ConfigurationException {
    	PoseidonStarter starter = new PoseidonStarter();
    	// Each call makes a new starter; the static flag makes a second call throw
    	// IllegalStateException unless a CLOSED status has cleared it.
    	starter.initialize(params);
    }

    /**
     * Initializes Poseidon.
     *
     * Consequent call of this method will always result in IllegalStateException.
     *
     * @throws ConfigurationException
     */
    protected void initialize(PCmdLineParams stringArgs) throws ConfigurationException {
    	ProbeManager.startProbe("Poseidon Startup", "Poseidon Startup Time");
    	// Runs before the logger field is assigned and before any logging here, so the logfolder
    	// system property is already set when logging starts.
    	checkLogFileFromCmdLineParams(stringArgs);
        myLogger = Logger.getLogger(getClass());

        myLogger.debug("Initializing Poseidon framework");

        // Sits outside the try, so an already-initialized framework throws without changing any
        // state and without triggering the close request in handleStartupException.
        checkIfInitialized();

        try {
            PoseidonRuntime.getRuntime().setParameters(stringArgs);

            logVersion();

            ConfigurationManager.getInstance().insertConfiguration(DEFAULT_CONFIGURATION_FILE);

            // The same parameters object held by the runtime is changed and returned, so a default
            // conffile added here also shows through getParameters.
            PCmdLineParams checkedArgs = checkForConfFile(PoseidonRuntime.getRuntime().getParameters());

            // Check first for property files
            PropertyManager.getInstance().checkParams(checkedArgs);

            loadModules(checkedArgs.getValues("modules"));
		
            // Add the LifecycleManager in order to react automatically to configuration changes
            ConfigurationManager.getInstance().addConfigurationListener(LifecycleManager.getInstance());
            // Both listeners are registered before the configuration is executed, so the
            // LifecycleManager reacts to it and this starter receives a later CLOSED status.
            LifecycleManager.getInstance().addLifecycleListener(this);
            ConfigurationManager.getInstance().executeCurrentConfiguration();

            theInitialized = true;
        } catch (RuntimeException e) {
            // Both exception kinds request a close and are rethrown unchanged; theInitialized
            // stays false.
            handleStartupException(e);
            throw e;
        } catch (ConfigurationException e) {
            handleStartupException(e);
            throw e;
		}

        myLogger.debug("Poseidon framework initialization finished");
        ProbeManager.stopProbe("Poseidon Startup");
    }
    
    protected void checkLogFileFromCmdLineParams(PCmdLineParams stringArgs) {
    	if (stringArgs.getFirstValue("logfolder") != null) {
    		System.setProperty("logfolder", stringArgs.getFirstValue("logfolder"));
    	}
    }

    protected void checkIfInitialized() {
        if (theInitialized) {
            throw new IllegalStateException("Poseidon framework already initialized. Use PoseidonRuntime, ConfigurationManager or LifecycleManager to manage running Poseidon.");
        }
    }

    /**
     * Checks whether Poseidon has been initialized.
     * @return
     */
    public static boolean isInitialized() {
        return theInitialized;
    }

    protected void logVersion() {
        Package pakke = PoseidonStarter.class.getPackage();
        if (pakke != null) {
            myLogger.debug(new StringBuilder().append("Poseidon package title = ").append(pakke.getImplementationTitle())
                .append(", vendor = ").append(pakke.getImplementationVendor()).append(", version = ").append(pakke.getImplementationVersion()).toString());
        }
    }

    protected PCmdLineParams checkForConfFile(PCmdLineParams parameters) {
        // Check if there is a configuration file and if not, add default
        if (!parameters.isDefined("conffile") && !parameters.isDefined("application")) {
            // The default is added only when neither conffile nor application is given; for
            // example, passing only an application option leaves conffile undefined.
            parameters.storeParamValues("conffile", Collections.singletonList("poseidon.xml"));
        }

        return parameters;
    }

    protected void loadModules(List<String> paths) throws ConfigurationException {
        // The relative "modules" directory is always scanned first, then each path from the
        // modules option; for example, modules=ext scans modules and then ext. Paths that are not
        // directories are skipped.
        List<String> paths2Check = new ArrayList<String>();
        paths2Check.add("modules");
        if (paths != null) {
            paths2Check.addAll(paths);
        }
        for (String loadPath : paths2Check) {
        	File modulesFile = new File(loadPath);
        	if (modulesFile.isDirectory()) {
        		File[] modules = modulesFile.listFiles();
        		// listFiles returns null when the directory cannot be read, so that path is
        		// skipped.
        		if (modules != null) {
        			for (int i= 0 ; i < modules.length ; i++) {
        				// Only plain files directly inside the directory are loaded;
        				// subdirectories are not descended into.
        				if (!modules[i].isDirectory()) {
        					ConfigurationManager.getInstance().loadModule(modules[i].toString());
        				}
        			}
        		}
        	}
        }
    }

    protected void handleStartupException(Exception e) {
        myLogger.error("Exception in Poseidon initialization, closing Poseidon"
        	+ "and throwing the exception further.", e);
        // If this starter is already a lifecycle listener and the close leads to a CLOSED status,
        // lifecycleUpdated also resets the singletons.
        LifecycleManager.getInstance().closeRequest();
    }

    @Override
    public void lifecycleUpdated(LifecycleStatus lifecycle) {
        // Other statuses are ignored; the flag is cleared first, then the runtime, configuration
        // and property singletons are reset in that order.
        if (LifecycleStatus.CLOSED.equals(lifecycle)) {
            theInitialized = false;
            SingletonResetter.reset(PoseidonRuntime.getRuntime());
            SingletonResetter.reset(ConfigurationManager.getInstance());
            SingletonResetter.reset(PropertyManager.getInstance());
        }
    }
}
