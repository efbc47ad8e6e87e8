package com.nokia.em.poseidon.plugin.conf;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationMode;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.object.ObjectEventRegistry;
import com.nokia.em.poseidon.plugin.operation.OperationRegistry;
import com.nokia.em.poseidon.plugin.properties.PropertyManager;
import com.nokia.em.poseidon.plugin.registry.ItemRegistry;
import com.nokia.em.poseidon.plugin.registry.PropertyInjector;
import com.nokia.em.poseidon.plugin.service.ServiceRegistry;
import com.nokia.em.poseidon.util.RuntimeContext;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.poseidon.util.file.FileUtils2;
import com.nokia.em.poseidon.util.probe.Probe;
import com.nokia.em.poseidon.util.probe.ProbeRegistry;
import com.nokia.em.poseidon.util.xml.XmlParseException;
import com.nokia.em.poseidon.util.xml.XmlParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

/**
 * ConfigurationManager singleton responsible for installing and starting configurations.
 * <p>
 * The Configuration manager triggers raising and clearing ProbeEvents in the probe registry.
 * </p>
 *
 */
public class ConfigurationManager {
	protected static ConfigurationManager instance;
	protected Configuration configuration;
	protected List<ConfigurationListener> listeners;
	protected Map<String, Class> pluginTypes;

	protected Logger log = Logger.getLogger(getClass());

	/**
	 * Protected constructor. Registers the plugin types and the configuration probe in the Probe API.
	 */
	protected ConfigurationManager() {
		listeners = new CopyOnWriteArrayList<ConfigurationListener>();
		pluginTypes = new HashMap<String, Class>();
		pluginTypes.put(strings[67], ApplicationRegistry.class);
		pluginTypes.put(strings[64], ObjectEventRegistry.class);
		pluginTypes.put(strings[66], OperationRegistry.class);
		pluginTypes.put(strings[62], ServiceRegistry.class);
		ProbeRegistry.register(Probe.ProbeMode.MULTIPLE_EXECUTION, strings[65], strings[63]);
	}

	/**
	 * Returns singleton ConfigurationManager instance.
	 * @return Singleton ConfigurationManager instance.
	 */
	public static synchronized ConfigurationManager getInstance() {
		if(instance == null) {
			instance = new ConfigurationManager();
		}
		return instance;
	}

	/** **************************************************************************
	 * Configuration installation.
	 *  *************************************************************************/
	
	/**
	 * Installs passed configuration. If a configuration is already installed, merges
	 * the new one in the old configuration and installs the result. Throws an exception if
	 * any inconsistency or merge conflict is found.
	 *  Any components present in the new configuration are not automatically started until
	 * {@link #reinitialize()} is called for current active configuration or
	 * {@link #apply(Configuration)} is called for new configuration.
	 * <br>
	 * Notifies ConfigurationListeners if succeeded.
	 * @param configuration new configuration
	 * @throws ConfigurationException in case of inconsistency or merge conflict
	 */
	public void install(Configuration configuration) throws ConfigurationException {
		validatePlugins(configuration);
		mergeNestedConfigurations(configuration);
		if(this.configuration == null) {
			this.configuration = configuration;
		} else {
			this.configuration.mergeConfiguration(configuration);
		}
		notifyConfigurationLoaded(configuration);
	}
	
	/**
	 * Iterates over the properties of the configuration and checks if an include property is present.
	 * If such property is found then the configuration it refers to, together with all of its own
	 * included configurations, is merged in this configuration and the property is removed.
	 * @param configuration configuration to process and modify.
	 * @throws ConfigurationException
	 */
	protected void mergeNestedConfigurations(Configuration configuration) throws ConfigurationException {
		if(configuration.getProperties() != null) {
			for( Iterator<Property> I = configuration.getProperties().iterator(); I.hasNext(); ) {
				Property property = (Property)I.next();
				if(property.getName().equals(strings[79])) {
					Configuration newConfiguration = parseConfigurationPath(property.getValue());
					mergeNestedConfigurations(newConfiguration);
					configuration.mergeConfiguration(newConfiguration);
					I.remove();
				}
			}
		}
	}

	/** **************************************************************************
	 * Convenience installation.
	 *  *************************************************************************/
	
	/**
	 * A convenience method that parses a configuration descriptor file from the specified
	 * path using {@link #parseConfigurationPath(String)} and passes the result to {@link #install(Configuration)}.
	 * Any components present in the parsed configuration are not automatically started until
	 * {@link #reinitialize()} is called for current active configuration or
	 * {@link #apply(Configuration)} is called for new parsed configuration.
	 * @param path path to configuration descriptor file
	 * @throws ConfigurationException in case of inconsistency or merge conflict
	 */
	public void loadFromPath(String path) throws ConfigurationException {
		this.install(this.parseConfigurationPath(path));
	}
	
	/**
	 * A convenience method that parses a configuration descriptor file from the specified
	 * url using {@link #parseConfiguration(URL)} and passes the result to {@link #install(Configuration)}.
	 * Any components present in the parsed configuration are not automatically started until
	 * {@link #reinitialize()} is called for current active configuration or
	 * {@link #apply(Configuration)} is called for new parsed configuration.
	 * @param url url to configuration descriptor file
	 * @throws ConfigurationException in case of inconsistency or merge conflict
	 */
	public void loadFromUrl(URL url) throws ConfigurationException {
		this.install(this.parseConfiguration(url));
	}

	/** **************************************************************************
	 * Configuration loading.
	 *  *************************************************************************/
	
	/**
	 * Reinitializes all components using the currently installed configuration.
	 * 
	 * @throws ConfigurationException if failed to load any components in the configuration files
	 */
	public void reinitialize() throws ConfigurationException {
		startPlugins(configuration);
	}
	
	/**
	 * Installs passed Configuration and starts all componentes from it.
	 * <br>
	 * Notifies ConfigurationListeners if succeeded.
	 * @param configuration configuration to install and reinitialize
	 * @throws ConfigurationException if failed to load any components in the configuration files
	 */
	public void apply(Configuration configuration) throws ConfigurationException {		
		this.install(configuration);
		this.startPlugins(configuration);
	}
	
	/**
	 * A convenience method that parses a configuration descriptor file from the specified
	 * path using {@link #parseConfigurationPath(String)} and passes the result to {@link #apply(Configuration)}.
	 * <br>
	 * Notifies ConfigurationListeners if succeeded.
	 * @param path path to configuration descriptor file
	 * @throws ConfigurationException if failed to load any components in the configuration files
	 */
	public void applyFromPath(String path) throws ConfigurationException {
		this.apply(this.parseConfigurationPath(path));
	}

	/**
	 * A convenience method that parses a configuration descriptor file from the specified
	 * url using {@link #parseConfiguration(URL)} and passes the result to {@link #apply(Configuration)}.
	 * <br>
	 * Notifies ConfigurationListeners if succeeded.
	 * @param url url to configuration descriptor file
	 * @throws ConfigurationException if failed to load any components in the configuration files
	 */
	public void applyFromUrl(URL url) throws ConfigurationException {
		this.apply(this.parseConfiguration(url));
	}

	/** **************************************************************************
	 * Configuration library loading.
	 *  *************************************************************************/
	
	/**
	 * Resolves the passed path and loads the Poseidon library found there.
	 * <ul>
	 * <li> The path is resolved using FileUtils2.getFileOrJarURL.</li>
	 * <li> Fails if the path can not be resolved.</li>
	 * <li> Fails if the loaded library is not compatible with the current Poseidon version.</li>
	 * </ul>
	 * @param path path to jar/file with the config file
	 * @return true if success or false if there is no new library in the passed path
	 * @throws ConfigurationException in case of an invalid referenced configuration
	 */
	public boolean addLibraryFromPath(String path) throws ConfigurationException {
		URL url = FileUtils2.getFileOrJarURL(path);
		if (url == null) {
			log.error(new StringBuilder(strings[75]).append(path)
				.append(strings[78]).toString());
			throw new ConfigurationException(new StringBuilder(strings[77])
				.append(path).append(strings[76]).toString());
		}
		return addLibrary(url);
	}
	
	/**
	 * Loads the library configuration contained in the passed url, if the library is compatible,
	 * and adds the url to the system class loader.
	 * @param url url of the library
	 * @return true if success or false if there is no library configuration or the library is not compatible
	 * @throws ConfigurationException in case of an invalid referenced configuration
	 */
	public boolean addLibrary(URL url) throws ConfigurationException {
		try {
			URLClassLoader cl = new URLClassLoader(new URL[]{url}, null);			
			URL cfgUrl = cl.getResource(strings[50]);
			cl.close();
			if (cfgUrl == null || isVersionCompatible(url) == false)
				return false;
			
			log.debug(new StringBuilder(strings[49]).append(cfgUrl).toString());
			loadFromUrl(cfgUrl);
			Method addURL = URLClassLoader.class.getDeclaredMethod(strings[51], new Class[]{ URL.class });
			addURL.setAccessible(true);
			addURL.invoke(ClassLoader.getSystemClassLoader(), new Object[]{ url });			
		} catch (ConfigurationException ce) {
			throw ce;
		} catch (Exception e) {
			log.error(new StringBuilder(strings[47]).append(url).toString(), e);
			throw new ConfigurationException(new StringBuilder(strings[48]).append(url)
				.append(strings[46]).toString() );
		}
		return true;
	}

	/** **************************************************************************
	 * Getters.
	 *  *************************************************************************/

	/**
	 * @return last successfully installed Configuration or null.
	 */
	public Configuration getConfiguration() {
		return configuration;
	}

	/** **************************************************************************
	 * Configuration Listener handling
	 * *************************************************************************/
	
	/**
	 * Adds the new ConfigurationListener to be notified about any configuration changes.
	 * @param listener
	 */
	public void addListener(ConfigurationListener listener) {
		log.trace(new StringBuilder(strings[73]).append(listener).toString());
		listeners.add(listener);
	}

	/**
	 * Removes the listener from ConfigurationListeners if present.
	 * @param listener listener to be removed
	 */
	public void removeListener(ConfigurationListener listener) {
		log.trace(new StringBuilder(strings[45]).append(listener).toString());
		listeners.remove(listener);
	}
	
	/** **************************************************************************
	 * Internal methods.
	 * *************************************************************************/

	/**
	 * Checks if all plugins are correctly defined, that is type, classname and name are present.
	 * @param configuration configuration to be checked
	 * @throws ConfigurationException in case any plugin is invalid
	 */
	protected void validatePlugins(Configuration configuration) throws ConfigurationException {
		String invalidAttribute = null;
		String invalidAttributeValue = null;
		for(Plugin plugin : configuration.getPlugins()) {
			if(plugin.getType() == null || plugin.getType().length() == 0) {
				invalidAttribute = strings[55];
				invalidAttributeValue = plugin.getName();
			} else if(plugin.getClassname() == null || plugin.getClassname().length() == 0) {
				invalidAttribute = strings[59];
				invalidAttributeValue = plugin.getName();
			} else if(plugin.getName() == null || plugin.getName().length() == 0) {
				invalidAttribute = strings[60];
				invalidAttributeValue = plugin.getClassname();
			}
			if(invalidAttribute != null) {
				String msg = new StringBuilder(strings[58]).append(invalidAttribute)
					.append(strings[57]).append(invalidAttributeValue).append(strings[56]).toString();
				log.error(msg);
				throw new ConfigurationException(msg);				
			}
		}
	}

	/**
	 * Resolves the passed path and parses the configuration descriptor file found there.
	 * @param path path to the configuration descriptor file
	 * @return parsed configuration
	 * @throws ConfigurationException in case the path can not be resolved or parsed
	 */
	protected Configuration parseConfigurationPath(String path) throws ConfigurationException {
		URL url = FileUtils2.getFileOrJarURL(path);
		if (url == null) {
			log.error(new StringBuilder(strings[70]).append(path).append(strings[69]).toString());
			throw new ConfigurationException(new StringBuilder(strings[68])
				.append(path).append(strings[71]).toString());
		}
		return (Configuration) parseConfiguration(url);
	}
	
	/**
	 * Parses the configuration descriptor from the passed url
	 * @param url url of the descriptor to be parsed
	 * @return returns the parsed Configuration
	 * @throws ConfigurationException in case of parsing failure
	 */
	protected Configuration parseConfiguration(URL url) throws ConfigurationException {
		try {
			return (Configuration) new XmlParser(Configuration.class.getPackage().getName()).parse(url);
		} catch (XmlParseException e) {
			log.error(new StringBuilder(strings[53]).append(url).toString(), e);
			throw new ConfigurationException(new StringBuilder(strings[52]).append(url)
				.append(strings[54]).toString());
		}
	}

	/**
	 * Creates all the plugin objects, sets the properties and starts them as described
	 * in {@link Configuration} object. Notifies all {@link ConfigurationListener}s.
	 * <br>
	 * Any exception thrown during creation and/or initialization of any plugin
	 * results in the whole operation to fail.
	 * @param configuration parsed plugin configuration
	 * @throws ConfigurationException if initialization of any plugin fails
	 */
	protected synchronized void startPlugins(Configuration configuration) throws ConfigurationException {
		if(configuration == null) {
			throw new IllegalStateException(strings[17]);
		}
		log.trace(new StringBuilder(strings[15]).append(configuration).toString());
		PropertyManager.getInstance().addProperties(configuration.parseFromProperties());

		for(Plugin plugin : configuration.getPlugins()) {
			startPlugin(plugin);
		}

		notifyConfigurationStarted(configuration);
		log.trace(strings[16]);
	}

	private Object startPlugin(Plugin plugin) throws ConfigurationException {
		ProbeRegistry.recordEvent(strings[24]);
		log.trace(new StringBuilder(strings[34]).append(plugin).toString());
		RuntimeContext args = plugin.parseFromArgs();
		log.trace(new StringBuilder(strings[28]).append(plugin.getName()).append(strings[31]).append(plugin.getClassname()).append(strings[40]).append(args).toString());

		Class bundleClass = pluginTypes.get(plugin.getType());
		Object bundle = plugin.getBundle();
		ItemRegistry registry = PoseidonRuntime.getInstance().getRegistryFor(bundleClass, bundle);

		if(registry == null) {
			log.error(new StringBuilder(strings[33]).append(plugin.getType()).toString());
			throw new ConfigurationException(new StringBuilder(strings[30]).append(plugin.getType())
			.append(strings[26]).append(strings[39]).toString());
		}
		
		if(registry.containsKey(plugin.getName())) {
			log.error(registry + strings[44] + plugin.getName());
			throw new ConfigurationException(new StringBuilder(strings[35]).append(plugin.getName()).append(strings[38])
				.append(strings[25])
				.append(strings[32]).append(strings[23]).toString());
		}
		Object pluginObject = null;
		try {
			pluginObject = Class.forName(plugin.getClassname()).newInstance();
			PropertyInjector.injectProperties(pluginObject, args);
		} catch (Exception e) {
			log.error(strings[43] + plugin.getClassname(), e);
			throw new ConfigurationException(new StringBuilder(strings[29])
				.append(plugin.getClassname()).append(strings[22])
				.append(strings[37]).toString());			
		}
		if (strings[27].equals(plugin.getType())) {
			startApplication((ApplicationRegistry) registry, plugin, (Application) pluginObject);
		} else {
			registry.put(plugin.getName(), pluginObject);
		}
		ProbeRegistry.updateMessage(strings[41], plugin.getName());
		log.trace(new StringBuilder(strings[42]).append(plugin.getName()).append(strings[36]).toString());
		
		return pluginObject;
	}

	protected void startApplication(ApplicationRegistry appRegistry, Plugin plugin, Application application) {
		if (strings[74].equals(plugin.getGrade())) {
			appRegistry.registerWithMode(plugin.getName(), application, ApplicationMode.MASTER );
		} else {
			appRegistry.registerWithMode(plugin.getName(), application, ApplicationMode.SECONDARY);
		}
	}
	
	/**
	 * Notifies all {@link ConfigurationListener} if any of them throws an exception, then
	 * configuration cannot be loaded.
	 * @param configuration
	 * @throws ConfigurationException any of the listeners throws an exception
	 */
	protected void notifyConfigurationLoaded(Configuration configuration) throws ConfigurationException {
		log.trace(new StringBuilder(strings[18]).append(configuration).toString());
		ConfigurationEvent ce = new ConfigurationEvent(this, configuration, this.configuration);

		for( ConfigurationListener cl : listeners) {
			cl.onLoaded(ce);
		}
	}

	/**
	 * Notifies all {@link ConfigurationListener} if any of them throws an exception, then
	 * configuration cannot be loaded.
	 * @param configuration
	 * @throws ConfigurationException any of the listeners throws an exception
	 */
	protected void notifyConfigurationStarted(Configuration configuration) throws ConfigurationException {
		log.trace(new StringBuilder(strings[19]).append(configuration).toString());
		ConfigurationEvent ce = new ConfigurationEvent(this, configuration, this.configuration);

		for( ConfigurationListener cl : listeners) {
			cl.onStarted(ce);
		}
	}

	/**
	 * Verifies if the jar is compatible with the current Poseidon version. The version required by the jar
	 * is read from its manifest; the current version from the package or, failing that, from the
	 * Implementation-Version attribute of the Poseidon manifest.
	 */
	protected boolean isVersionCompatible(URL jarURL) throws ConfigurationException {
		String jarVersionString = null;
		JarFile jarFile = null;
		try {
			jarFile = new JarFile(new File(jarURL.toURI()));
			jarVersionString = jarFile.getManifest().getMainAttributes().getValue(strings[10]);
		} catch (Exception e) {
			//not a jar, accept it as it is
		} finally {
			closeQuietly(jarFile);
		}
		if (jarVersionString == null)
			return true;

		String poseidonVersionString = getClass().getPackage().getImplementationVersion();
		if (poseidonVersionString == null || poseidonVersionString.length() < 1) {
			try {
				InputStream manifestIS = getClass().getClassLoader().getResourceAsStream(strings[14]);
				Manifest manifest = new Manifest(manifestIS);
				Attributes attributes = manifest.getMainAttributes();
				poseidonVersionString = attributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
				FileUtils.closeQuietly(manifestIS);
			} catch (Exception e) {
				String errMsg = strings[5];
				log.error(errMsg, e);
				throw new ConfigurationException(new StringBuilder(errMsg).append(strings[6]).toString());
			}
		}
		if (poseidonVersionString == null || poseidonVersionString.length() < 1) {
			String errMsg = strings[13];
			log.error(errMsg);
			throw new ConfigurationException(errMsg);
		}

		try {
			String verifyVersion = poseidonVersionString;
			int[] verifyVersionVector = parseVersion(verifyVersion);
			String accept = jarVersionString;
			int[] acceptVersionVector = parseVersion(accept);
			int vvLen = Math.min(acceptVersionVector.length, verifyVersionVector.length);
			for (int i=0; i<vvLen; i++) {
				if (verifyVersionVector[i] < acceptVersionVector[i]) {
					String errMsg = new StringBuilder(strings[0]).append(jarURL)
						.append(strings[11]).append(strings[4])
						.append(verifyVersion).append(strings[8])
						.append(strings[12]).append(accept).toString();
					log.error(errMsg);
					throw new ConfigurationException(errMsg);
				}
				if(verifyVersionVector[i] > acceptVersionVector[i]) {
					return true;
				}
			}
		} catch (NumberFormatException nfe) {
			String errMsg = new StringBuilder(strings[1])
				.append(poseidonVersionString).append(strings[7])
				.append(jarVersionString)
				.append(strings[2])
				.append(strings[3]).toString();
			log.error(errMsg, nfe);
			throw new ConfigurationException(new StringBuilder(errMsg).append(strings[9]).toString());
		}
		return true;
	}

	private void closeQuietly(JarFile jarFile) {
		try {
			if (jarFile != null)
				jarFile.close();
		} catch (IOException e) {
			log.error(strings[72], e);
		}
	}

	/**
	 * Parses the string containing a version into a vector of non-negative integers.
	 * @param versionString
	 * @return the version components
	 * @throws NumberFormatException in case non-integer or negative value is found
	 */
	protected int[] parseVersion(String versionString) throws NumberFormatException {
		String[] versionVectorStr = versionString.split(strings[20], -1);
		int[] versionVector = new int[versionVectorStr.length];
		for (int i=0; i<versionVectorStr.length; i++) {
			versionVector[i] = Integer.parseInt(versionVectorStr[i]);
			if (versionVector[i] < 0)
				throw new NumberFormatException(strings[21]);
		}
		return versionVector;
	}
	
	/**
	 * Removes all listeners, resets configuration
	 */
	protected void resetSingleton() {
		listeners.clear();
		configuration = null;
		
		log.trace(strings[61]);
	}
	
	protected static final String EXTRA_TEXT;

	private static final String strings[];

	// Decodes the encoded string table: the first entry is EXTRA_TEXT, the remaining ones form strings.
	static { 	
		String[] encoded = {
			"",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 34;
					break;
				default:
					key = 65;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		EXTRA_TEXT = decoded[0];
		String[] t = new String[80];
		System.arraycopy(decoded, 1, t, 0, t.length);
		strings = t;
	}
}
