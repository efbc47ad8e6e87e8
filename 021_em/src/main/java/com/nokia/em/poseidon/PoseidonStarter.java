package com.nokia.em.poseidon;

import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.plugin.properties.PropertyManager;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.ReflectionUtil;
import com.nokia.em.poseidon.util.probe.ProbeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class to start Poseidon runtime.
 * 
 */
public class PoseidonStarter implements LifecycleListener {
	
	private Logger myLogger;
	private static final String DEFAULT_CONFIGURATION_FILE =  "com/nokia/em/poseidon/config/PoseidonConfiguration.xml"; 
	private static final String REFERENCE_APP_CONFIGURATION_FILE = "com/nokia/em/poseidon/demos/referenceapp/conf.xml";	
	private static boolean theInitialized; 
	
	/**
	 * Constructor is left protected to enable classes within
	 *  the same package to initialize Poseidon runtime. 
	 */
	protected PoseidonStarter() {
		// No implementation
	}
	
	/**
	 * Initializes Poseidon framework and loads applications given as 
	 * application parameters
	 * 
	 * @param args Command-line arguments
	 * @throws ConfigurationException
	 */
	public static void main(String[] args) throws ConfigurationException {
		// Initialize PoseidonRuntime
		init(new PCmdLineParams(args));
		// Check if reference application should be run
		if (PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).getAll().size() == 0) {
			// A size of zero means the configuration registered no application, so the bundled
			// reference application is run instead.
			Logger.getLogger(PoseidonStarter.class).debug("Starting ReferenceApplication because there are no applications defined to start in Poseidon.");
			// No apps are running, run the reference app.
			ConfigurationManager.getInstance().installFromPath(REFERENCE_APP_CONFIGURATION_FILE);
		}
	}
	
	/**
	 * Initializes Poseidon framework. Can be called only if 
	 * Poseidon is not initialized. If Poseidon is initialized, 
	 * an IllegalStateException is thrown.
	 * <p>
	 * Uses empty PCmdLineParams.
	 *  
	 * @see #init(PCmdLineParams)
	 * @throws ConfigurationException
	 * @throws IllegalStateException If Poseidon is already initialized
	 */
	public static void init() throws ConfigurationException {
		init(new PCmdLineParams());
	}
	
	/**
	 * Initializes Poseidon framework framework using given parameters. Can be 
	 * called only if Poseidon is not initialized. If Poseidon is initialized, 
	 * an IllegalStateException is thrown.
	 * <p>
	 * <b>Note!</b><i> This method should only be called once during an application's 
	 * life cycle. This method is not designed for cases such as restarting an 
	 * application which is either GUI or web based. PoseidonRuntime, 
	 * ConfigurationManager and LifecycleManager should be used in such 
	 * cases.</i>
	 * 
	 * @param params Parameters to be passed to Poseidon plugins
	 * 
	 * @throws ConfigurationException
	 * @throws IllegalStateException If Poseidon is already initialized
	 */
	public static void init(PCmdLineParams params) throws ConfigurationException {
		PoseidonStarter starter = new PoseidonStarter();
		starter.initialize(params);
	}

	/**
	 * Initializes Poseidon framework
	 * 
	 * @param params Parameters passed to Poseidon framework
	 * @throws ConfigurationException
	 */
	protected void initialize(PCmdLineParams params) throws ConfigurationException {
		ProbeManager.startProbe("Poseidon Startup", "Poseidon Startup Time");			
		
		myLogger = Logger.getLogger(getClass());
				
		myLogger.debug("Initializing Poseidon framework");

		// This check comes after the probe has started, so a repeated init throws
		// IllegalStateException with the startup probe left running.
		checkIfInitialized();
		
		try {
			// Initialize the poseidon runtime
			PoseidonRuntime.getRuntime().setParameters(params);
			
			// Log version number to make it easier find it from logs
			logVersion();
			
			// Execute the basic configuration file
			ConfigurationManager.getInstance().applyFromPath(DEFAULT_CONFIGURATION_FILE);
			
			// Check that there is a configuration file to execute
			PCmdLineParams cmdParams = checkForConfFile(PoseidonRuntime.getRuntime().getParameters());
	
			// Check the command-line parameters to see if there are properties
			PropertyManager.getInstance().checkParams(cmdParams); 
	
			// Load the modules
			List<String> moduleParams = cmdParams.getValues("modules");
			// Modules are loaded before the listeners are registered and the configuration is
			// executed, so their contents exist when the configuration runs.
			loadModules(moduleParams);
			
			// Register the lifecycle listeners
			ConfigurationManager.getInstance().addListener(LifecycleManager.getInstance());
			// This starter must listen before execution starts, so that a CLOSED status caused by
			// a failed startup still triggers the singleton reset.
			LifecycleManager.getInstance().addLifecycleListener(this);
			
			// Execute the configuration which is now stored in the ConfigurationManager as currentConfiguration
			ConfigurationManager.getInstance().reapply();
			
			// Set a flag to defined that Poseidon is initialized
			theInitialized = true;

		} catch (RuntimeException re) {
			// Both handlers request a close before rethrowing. Checked exceptions other than
			// ConfigurationException cannot occur here.
			handleStartupException();
			// Rethrow the exception
			throw re;
		} catch (ConfigurationException ce) {
			handleStartupException();
			// Rethrow the exception
			throw ce;
		}					
		
		myLogger.debug("Poseidon framework initialization finished");		
		
		ProbeManager.stopProbe("Poseidon Startup");
	}
	
	/**
	 * Checks if Poseidon is initialized. If it is, throws an 
	 * IllegalStateException.
	 * @throws IllegalStateException if Poseidon is already initialized
	 */
	protected void checkIfInitialized() {
		if (theInitialized) {
			throw new IllegalStateException("Poseidon framework already initialized. Use PoseidonRuntime, ConfigurationManager or LifecycleManager to manage running Poseidon.");
		}
	}
	/**
	 * Logs the version of Poseidon. This is useful to find out which
	 * version is installed in the application server. Version is read
	 * from the Jar file information. If Jar file has not been created,
	 * nothing is logged.
	 */
	protected void logVersion() {
		// Log version information
		Package poseidonPackage = PoseidonStarter.class.getPackage();
		if (poseidonPackage != null) {
			myLogger.debug("Poseidon package title = " + 
					poseidonPackage.getImplementationTitle() + 
					", vendor = " + 
					poseidonPackage.getImplementationVendor() + 
					", version = " + 
					poseidonPackage.getImplementationVersion());			
		}
	}
	
	/**
	 * Checks if conf file has been given in the command-line parameters. If it has not,
	 * then adds the default file name to the parameters.
	 * @param cmdParams The parameters which are altered if needed
	 * @return cmdParams altered
	 */
	protected PCmdLineParams checkForConfFile(PCmdLineParams cmdParams) {
		// If neither conffile nor application is given, the default file is used.
		if (!cmdParams.isDefined("conffile")) {
			if (!cmdParams.isDefined("application")) {
				// The default poseidon.xml is added only when neither conffile nor application is
				// given.
				List<String> conffile = Collections.singletonList("poseidon.xml"); 
				cmdParams.storeParamValues("conffile", conffile);					
			}
		}
		return cmdParams;	
	}
	
	/**
	 * Loads modules from the default directory "modules" and from the
	 * directories given in the params.
	 * 
	 * @param modulesFromCmdParams Module directories given as parameters, may be null
	 * @throws ConfigurationException
	 */
	protected void loadModules(List<String> modulesFromCmdParams) throws ConfigurationException {
		// The default "modules" dir is always checked, also when 
		// the -modules parameter is given
		List<String> allModuleDirs = new ArrayList<String>();
		allModuleDirs.add("modules");
		if (modulesFromCmdParams != null) {
			// The default modules directory is always scanned first, then each directory given by
			// the caller in order. A path given twice is scanned twice.
			allModuleDirs.addAll(modulesFromCmdParams);
		}
		for (String modulesDir : allModuleDirs) {
			File moduleDir = new File(modulesDir); 
			// Make sure the given parameter is a dir, then get a list of files 
			// inside the dir and load the modules present in the dir
			if (moduleDir.isDirectory()) {
				// listFiles can return null on an I/O error even for a directory; the loop below
				// assumes a non-null array.
				File[] list = moduleDir.listFiles();
				for (int i = 0; i < list.length; i++) {
					if(!list[i].isDirectory()) {
						// Only plain files are loaded; subdirectories are not descended into. The
						// order follows listFiles, which is unspecified.
						ConfigurationManager.getInstance().addJarFromPath(list[i].toString());
					} 
				}
			}
		}
	}
	
	/**
	 * Handles startup exceptions which are thrown
	 */
	protected void handleStartupException() {
		myLogger.error("Exception in Poseidon initialization, closing Poseidon" +
			"and throwing the exception further.");
		LifecycleManager.getInstance().closeRequest();		
	}
	
	/**
	 * Resets the Poseidon singletons when the status changes to CLOSED
	 * 
	 * @param status New status
	 */
	public void lifecycleUpdated(LifecycleStatus status) {
		if (LifecycleStatus.CLOSED.equals(status)) {
			// Set Poseidon initialized flag to false
			theInitialized = false;
			ReflectionUtil.invokeDeclared(PoseidonRuntime.getRuntime());
			ReflectionUtil.invokeDeclared(ConfigurationManager.getInstance());
			ReflectionUtil.invokeDeclared(PropertyManager.getInstance());			
		}
	}
}
