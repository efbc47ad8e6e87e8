package com.nokia.em.poseidon.plugin.conf;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.object.ObjectRegistry;
import com.nokia.em.poseidon.plugin.operation.OperationRegistry;
import com.nokia.em.poseidon.plugin.properties.PropertyManager;
import com.nokia.em.poseidon.plugin.registry.ParameterInjector;
import com.nokia.em.poseidon.plugin.registry.PluginRegistry;
import com.nokia.em.poseidon.plugin.service.ServiceRegistry;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.poseidon.util.probe.Probe;
import com.nokia.em.poseidon.util.probe.ProbeManager;
import com.nokia.em.poseidon.util.xml.ObjectLoadException;
import com.nokia.em.poseidon.util.xml.ObjectLoader;

import java.io.File;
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

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Poseidon configuration manager. Responsible for parsing and
 * applying configuration, notifying listeners about configuration
 * changes and accessing currently deployed configuration.
 *
 */
public class ConfigurationManager {

    /**
     * configuration singleton instance
     */
    protected static ConfigurationManager instance;

    /**
     * poseidon configuration notification listener set
     */
    protected List<ConfigurationListener> listeners;

    /**
     * currently loaded configuration
     */
    protected Configuration configuration;

    /**
     * map of registeded plugin types and their implementation classes
     */
    protected Map<String, Class> pluginTypes;

    /**
     * class logger
     */
    protected Logger log = Logger.getLogger(this.getClass());

    /**
     * Instantiates configuration manager.
     */
    protected ConfigurationManager() {
        // create listener set
        listeners = new CopyOnWriteArrayList<ConfigurationListener>();
        // register known plugin types
        pluginTypes = new HashMap<String, Class>();
        pluginTypes.put(strings[13], ApplicationRegistry.class);
        pluginTypes.put(strings[18], ObjectRegistry.class);
        pluginTypes.put(strings[15], OperationRegistry.class);
        pluginTypes.put(strings[14], ServiceRegistry.class);
        // register probes
        ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION, strings[17], strings[16]);
    }

    /**
     * Returns configuration singleton instance.
     *
     * @return singleton instance of the configuration manager
     */
    public static synchronized ConfigurationManager getInstance() {
        if (instance == null) {
            instance = new ConfigurationManager();
        }
        return instance;
    }

    /**
     * Applies given configuration.
     *
     * @param conf poseidon configuration
     * @throws ConfigurationException if configuration incorrect
     */
    public void apply(Configuration conf) throws ConfigurationException {
        validatePlugins(conf);
        mergeIncludes(conf);
        if (configuration == null) {
            configuration = conf;
        } else {
            configuration.mergeConfiguration(conf);
        }
        notifyConfigured(conf);
    }

    /**
     * recruisevly merges included configuration to given configuration
     *
     * @param configuration main configuration
     * @throws ConfigurationException if configuration error happens
     */
    protected void mergeIncludes(Configuration configuration) throws ConfigurationException {
        if (configuration.getProperties() != null) {
            for (Iterator<Property> iter = configuration.getProperties().iterator(); iter.hasNext();) {
                Property prop = iter.next();
                if (prop.getName().equals(strings[6])) {
                    // parse included configuration
                    Configuration includeConf = parseConfigurationPath(prop.getValue());
                    // recursively merge includes of the included configuration
                    mergeIncludes(includeConf);
                    // merge included configuration to given configuration
                    configuration.mergeConfiguration(includeConf);
                    // remove this include property from given configuration
                    iter.remove();
                }
            }
        }
    }

    /**
     * Applies configuration located in given file path.
     *
     * @param path location of the configuration file
     * @throws ConfigurationException if configuration incorrect
     */
    public void applyFromPath(String path) throws ConfigurationException {
        Configuration conf = parseConfigurationPath(path);
        apply(conf);
    }

    /**
     * Applies configuration pointed to given url.
     *
     * @param url location of the configuration file
     * @throws ConfigurationException if configuration incorrect
     */
    public void applyFromUrl(URL url) throws ConfigurationException {
        Configuration config = parseConfiguration(url);
        apply(config);
    }

    /**
     * Reapplies currently active configuration.
     *
     * @throws ConfigurationException if configuration incorrect
     */
    public void reapply() throws ConfigurationException {
        deploy(configuration);
    }

    /**
     * Deploys and applies given configuration.
     *
     * @param conf poseidon configuration
     * @throws ConfigurationException if configuration incorrect
     */
    public void install(Configuration conf) throws ConfigurationException {
        apply(conf);
        deploy(conf);
    }

    /**
     * Deploys and applies configuration located in given file path.
     *
     * @param path location of the configuration file
     * @throws ConfigurationException if configuration incorrect
     */
    public void installFromPath(String path) throws ConfigurationException {
        Configuration conf = parseConfigurationPath(path);
        install(conf);
    }

    /**
     * Deploys and applies configuration pointed to given url.
     *
     * @param url location of the configuration file
     * @throws ConfigurationException if configuration incorrect
     */
    public void installFromUrl(URL url) throws ConfigurationException {
        Configuration config = parseConfiguration(url);
        install(config);
    }

    /**
     * Loads jar from given file path and jar inherent settings into application classloader.
     *
     * @param path jar file path
     * @return <code>true</code> if jar was added or <code>false</code>
     * in case of problem
     * @throws ConfigurationException if jar loading or configuration failed
     */
    public boolean addJarFromPath(String path) throws ConfigurationException {
        URL url = PFileUtils.parseToURL(path);
        if (url == null) {
            String msg = strings[5] + path + strings[4];
            log.error(msg);
            throw new ConfigurationException(msg);
        }
        return addJar(url);
    }

    /**
     * Loads jar from given url into the application classloader.
     *
     * @param url url of the jar file to be loaded
     * @return <code>true</code> if given jar contains poseidon configuration
     * and has been succesfully loaded, or <code>false</code> otherwise.
     * @throws ConfigurationException is jar version does not match or configuration failed
     */
    public boolean addJar(URL url) throws ConfigurationException {
        try {
            // test url for existence of poseridon manifest
            URLClassLoader urlLoader = new URLClassLoader(new URL[]{url}, null);
            URL mfurl = urlLoader.getResource(strings[12]);
            // respect version
            if (mfurl != null) {
                if (!checkVersion(url)) {
                    return false;
                }
            } else {
                return false;
            }
            // add plugin configuration to active configuration
            log.debug(strings[10] + mfurl);
            applyFromUrl(mfurl);
            // add plugin jar to application classloader
            Method addMethod = URLClassLoader.class.getDeclaredMethod(addUrlMethodName, new Class[]{URL.class});
            addMethod.setAccessible(true);
            addMethod.invoke(ClassLoader.getSystemClassLoader(), new Object[]{url});
            return true;
        } catch (ConfigurationException e) {
            throw e;
        } catch (Exception e) {
            log.error(strings[8] + url, e);
            throw new ConfigurationException(strings[11]
                    + url + strings[9]);
        }
    }

    /**
     * returns currently active poseidon configuration
     *
     * @return currently active configuration
     */
    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Adds configuration listener to configuration listener list.
     *
     * @param listener event listener
     */
    public void addListener(ConfigurationListener listener) {
        log.trace(strings[65] + listener);
        listeners.add(listener);
    }

    /**
     * Removes configuration listener from listener list.
     *
     * @param listener event listener
     */
    public void removeListener(ConfigurationListener listener) {
        log.trace(strings[27] + listener);
        listeners.remove(listener);
    }

    /**
     * validates plugins in given configuration
     *
     * @param conf configuration to check
     * @throws ConfigurationException if some plugin has missing or problematic configuration
     */
    protected void validatePlugins(Configuration conf) throws ConfigurationException {
        for (Plugin plugin : conf.getPlugins()) {
            String errorRef = null;
            String name = null;
            if ((plugin.getType() == null) || plugin.getType().length() == 0) {
                errorRef = strings[23];
                name = plugin.getName();
            } else if ((plugin.getClassname() == null) || plugin.getClassname().length() == 0) {
                errorRef = strings[21];
                name = plugin.getName();
            } else if ((plugin.getName() == null) || plugin.getName().length() == 0) {
                errorRef = strings[24];
                name = plugin.getClassname();
            }

            if (errorRef != null) {
                String error = strings[20] + errorRef + strings[19] + name + strings[22];
                log.error(error);
                throw new ConfigurationException(error);
            }
        }
    }

    /**
     * Parse given path into configuration object.
     *
     * @param path configuration file path
     * @return configuration object
     * @throws ConfigurationException in case of parsing error
     */
    protected Configuration parseConfigurationPath(String path) throws ConfigurationException {
        URL url = PFileUtils.parseToURL(path);
        if (url == null) {
            log.error(strings[26] + path + strings[4]);
            throw new ConfigurationException(strings[25] + path + strings[4]);
        }
        return parseConfiguration(url);
    }

    /**
     * Parse given url into configuration object.
     *
     * @param url url of the configuration
     * @return configuration object
     * @throws ConfigurationException in case of parsing error
     */
    protected Configuration parseConfiguration(URL url) throws ConfigurationException {
        try {
            ObjectLoader loader = new ObjectLoader(Configuration.class.getPackage().getName());
            return (Configuration) loader.loadObject(url);
        } catch (ObjectLoadException e) {
            log.error(strings[2] + url, e);
            throw new ConfigurationException(strings[2]
                    + url + strings[1]);
        }
    }

    /**
     * Deploys poseidon configuration.
     *
     * @param conf poseidon configuration
     * @throws ConfigurationException if configuration incorrect
     */
    protected synchronized void deploy(Configuration conf) throws ConfigurationException {
        if (conf == null) {
            throw new IllegalStateException(strings[29]);
        }

        log.trace(strings[28] + conf);

        // parse properties
        PropertyManager.getInstance().checkParams(conf.parseFromProperties());

        // load plugins
        for (Plugin plugin : conf.getPlugins()) {
            loadPlugin(plugin);
        }

        // notify listeners about deployed configuration
        notifyUnconfigured(conf);

        log.trace(strings[30]);
    }

    /**
     * Deploys plugin.
     *
     * @param plugin plugin configuration
     * @throws ConfigurationException on deployment error
     */
    @SuppressWarnings("unchecked")
    private Object loadPlugin(Plugin plugin) throws ConfigurationException {
        Object impl = null;
        ProbeManager.startProbe(strings[17]);
        log.trace(strings[56] + plugin);
        PCmdLineParams options = plugin.parseFromArgs();
        log.trace(strings[51] + plugin.getName()
                + strings[49] + plugin.getClassname()
                + strings[61] + options);
        Class opc = pluginTypes.get(plugin.getType());
        Object scope = plugin.getBundle();
        PluginRegistry items = PoseidonRuntime.getRuntime().getRegistry(opc, scope);
        if (items == null) {
            log.error(strings[54] + plugin.getType());
            throw new ConfigurationException(strings[63]
                    + plugin.getType() + strings[46]
                    + strings[60]);
        }
        if (items.contains(plugin.getName())) {
            log.error(items + strings[52] + plugin.getName());
            throw new ConfigurationException(strings[55]
                    + plugin.getName() + strings[53]
                    + strings[62] + strings[64] + strings[58]);
        }
        try {
            impl = Class.forName(plugin.getClassname()).newInstance();
            ParameterInjector.injectSetParameters(impl, options);
        } catch (Exception e) {
            log.error(strings[48] + plugin.getClassname(), e);
            throw new ConfigurationException(strings[48]
                    + plugin.getClassname() + strings[50]
                    + strings[57]);
        }
        if (strings[13].equals(plugin.getType())) {
            registerApplication((ApplicationRegistry) items, plugin, (Application) impl);
        } else {
            items.add(plugin.getName(), impl);
        }
        ProbeManager.stopProbe(strings[17], plugin.getName());
        log.trace(strings[59] + plugin.getName()
                + strings[47]);
        return impl;
    }

    /**
     * registers application instance to application manager
     *
     * @param mgr      target application manager
     * @param plugin   configured application plugin
     * @param instance instance of the application
     */
    protected void registerApplication(ApplicationRegistry mgr, Plugin plugin, Application instance) {
        if (strings[0].equals(plugin.getGrade())) {
            mgr.add(plugin.getName(), instance, ApplicationGrade.MASTER);
        } else {
            mgr.add(plugin.getName(), instance, ApplicationGrade.SECONDARY);
        }
    }

    /**
     * Notifies listeners about configuration.
     *
     * @param currentConfiguration configuration which has been applied
     * @throws ConfigurationException if configuration incorrect or there is listener error
     */
    protected void notifyConfigured(Configuration currentConfiguration) throws ConfigurationException {
        log.trace(strings[3] + currentConfiguration);
        ConfigurationEvent event = new ConfigurationEvent(
                this, currentConfiguration, configuration);
        for (ConfigurationListener listener : listeners) {
            listener.configurationInserted(event);
        }
    }

    /**
     * Notifies listeners about configuration.
     *
     * @param currentConfiguration configuration which has been deployed
     * @throws ConfigurationException if configuration incorrect or there is listener error
     */
    protected void notifyUnconfigured(Configuration currentConfiguration) throws ConfigurationException {
        log.trace(strings[7] + currentConfiguration);
        ConfigurationEvent event = new ConfigurationEvent(
                this, currentConfiguration, configuration);
        for (ConfigurationListener listener : listeners) {
            listener.configurationExecuted(event);
        }
    }

    /**
     * checks poseidon version of the plugin
     *
     * @param url jar file location
     * @return <code>true</code> if version matches or
     *         if jar does not contain version information,
     *         or exception if system does not match jar poseidon version
     * @throws ConfigurationException if version does not match
     */
    protected boolean checkVersion(URL url) throws ConfigurationException {
        String plugVersion = null;
        try {
            // read jar version
            JarFile jf = new JarFile(new File(url.toURI()));
            Manifest mf = jf.getManifest();
            Attributes attrib = mf.getMainAttributes();
            plugVersion = attrib.getValue(strings[35]);
            if (plugVersion == null) {
                // jar does not require a particular version
                return true;
            }
        } catch (Exception e) {
            // cannot read jar
            return true;
        }
        // read system version
        String currentVersion = this.getClass().getPackage().getImplementationVersion();
        if (currentVersion == null || currentVersion.length() < 1) {
            try {
                InputStream is = this.getClass().getClassLoader().getResourceAsStream(strings[41]);
                Manifest mf = new Manifest(is);
                Attributes attrib = mf.getMainAttributes();
                currentVersion = attrib.getValue(
                        Attributes.Name.IMPLEMENTATION_VERSION);
                IOUtils.closeQuietly(is);
            } catch (Exception e) {
                String msg = strings[43];
                log.error(msg, e);
                throw new ConfigurationException(msg + strings[45]);
            }
        }
        if (currentVersion == null || currentVersion.length() < 1) {
            String msg = strings[42];
            log.error(msg);
            throw new ConfigurationException(msg);
        }
        // compare version
        int[] currentVersionId = null;
        int[] plugVersionId = null;
        try {
            currentVersionId = parseVersion(currentVersion);
            plugVersionId = parseVersion(plugVersion);
        } catch (NumberFormatException e) {
            String msg = strings[37] + currentVersion
                    + strings[36] + plugVersion + strings[40]
                    + strings[44];
            log.error(msg, e);
            throw new ConfigurationException(msg + strings[38]);
        }
        int compareDepth = Math.min(plugVersionId.length, currentVersionId.length);
        for (int i = 0; i < compareDepth; i++) {
            if (currentVersionId[i] < plugVersionId[i]) {
                String msg = strings[33] + url + strings[32]
                        + strings[39] + currentVersion + strings[34]
                        + strings[31] + plugVersion;
                log.error(msg);
                throw new ConfigurationException(msg);
            }
            if (currentVersionId[i] > plugVersionId[i]) {
                return true;
            }
        }
        // versions are same
        return true;
    }

    /**
     * returns version string as number array
     *
     * @param version string
     * @return version as number array
     * @throws NumberFormatException if version cannot be parsed
     */
    protected int[] parseVersion(String version) throws NumberFormatException {
        String[] versionComponent = version.split(strings[68], -1);
        int[] versionId = new int[versionComponent.length];
        for (int i = 0; i < versionComponent.length; i++) {
            versionId[i] = Integer.parseInt(versionComponent[i]);
            if (versionId[i] < 0) {
                throw new NumberFormatException(strings[67]);
            }
        }
        return versionId;
    }

    /**
     * resets singleton
     */
    protected void resetSingleton() {
        listeners.clear();
        configuration = null;
        log.trace(strings[66]);
    }

    /**
     * method name for adding url to classloader
     */
    protected static final String addUrlMethodName;

    /**
     * decoded message and key strings
     */
    static private final String[] strings;

    static {
        addUrlMethodName = decode("");
        final String[] stringArray = new String[69];
        stringArray[23] = decode("");
        stringArray[58] = decode("");
        stringArray[44] = decode("");
        stringArray[48] = decode("");
        stringArray[60] = decode("");
        stringArray[7] = decode("");
        stringArray[49] = decode("");
        stringArray[4] = decode("");
        stringArray[53] = decode("");
        stringArray[57] = decode("");
        stringArray[37] = decode("");
        stringArray[55] = decode("");
        stringArray[31] = decode("");
        stringArray[28] = decode("");
        stringArray[19] = decode("");
        stringArray[38] = decode("");
        stringArray[67] = decode("");
        stringArray[61] = decode("");
        stringArray[63] = decode("");
        stringArray[26] = decode("");
        stringArray[17] = decode("");
        stringArray[14] = decode("");
        stringArray[9] = decode("");
        stringArray[1] = decode("");
        stringArray[29] = decode("");
        stringArray[43] = decode("");
        stringArray[2] = decode("");
        stringArray[13] = decode("");
        stringArray[3] = decode("");
        stringArray[40] = decode("");
        stringArray[59] = decode("");
        stringArray[32] = decode("");
        stringArray[47] = decode("");
        stringArray[54] = decode("");
        stringArray[56] = decode("");
        stringArray[34] = decode("");
        stringArray[10] = decode("");
        stringArray[51] = decode("");
        stringArray[42] = decode("");
        stringArray[25] = decode("");
        stringArray[15] = decode("");
        stringArray[66] = decode("");
        stringArray[62] = decode("");
        stringArray[20] = decode("");
        stringArray[6] = decode("");
        stringArray[68] = decode("");
        stringArray[21] = decode("");
        stringArray[39] = decode("");
        stringArray[64] = decode("");
        stringArray[36] = decode("");
        stringArray[5] = decode("");
        stringArray[46] = decode("");
        stringArray[11] = decode("");
        stringArray[22] = decode("");
        stringArray[8] = decode("");
        stringArray[0] = decode("");
        stringArray[35] = decode("");
        stringArray[27] = decode("");
        stringArray[52] = decode("");
        stringArray[50] = decode("");
        stringArray[41] = decode("");
        stringArray[65] = decode("");
        stringArray[12] = decode("");
        stringArray[16] = decode("");
        stringArray[18] = decode("");
        stringArray[24] = decode("");
        stringArray[30] = decode("");
        stringArray[33] = decode("");
        stringArray[45] = decode("");
        strings = stringArray;
    }

    /**
     * Removes the XOR masking of a stored string.
     *
     * @param s masked string
     * @return plain interned string
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 20;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 68;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
