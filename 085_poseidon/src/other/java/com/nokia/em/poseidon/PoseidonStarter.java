package com.nokia.em.poseidon;

import com.nokia.em.poseidon.plugin.application.ApplicationManager;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleState;
import com.nokia.em.poseidon.plugin.properties.PropertyManager;
import com.nokia.em.poseidon.util.ReflectionUtil;
import com.nokia.em.poseidon.util.OptionParser;
import com.nokia.em.poseidon.util.concurrency.ConcurrencyFlags;
import com.nokia.em.poseidon.util.probe.ProbeRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * PoseidonStarter bootstraps the Poseidon runtime. During initialization, the
 * PoseidonStarter scans for configuration files and loads any known plugins.
 */
public class PoseidonStarter implements LifecycleListener {

    /**
     * The logger
     */
    private Logger logger;

    /**
     * True if poseidon has started
     */
    private static boolean started;

    /**
     * Encoded texts used by this class, decoded once at class load.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs every character with a repeating five-value key.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     */
    protected PoseidonStarter() {
    }

    /**
     * The main entry point into Poseidon.
     * 
     * @param args
     */
    public static void main(String[] args) throws ConfigurationException {
        OptionParser parser = new OptionParser(args);
        startWith(parser);

        // if no applications, load default configuration directory
        if (PoseidonRuntime.getInstance().findActivePlugin(ApplicationManager.class).getAll().size() == 0) {
            Logger.getLogger(PoseidonStarter.class).debug(STRINGS[9]);
            ConfigurationManager.getInstance().installFromPath(STRINGS[8]);
        }
    }

    /**
     * Starts Poseidon
     * 
     * @throws ConfigurationException
     */
    public static void start() throws ConfigurationException {
        startWith(new OptionParser());
    }

    /**
     * Start Poseidon with these settings
     * 
     * @param args
     * @throws ConfigurationException
     */
    public static void startWith(OptionParser args) throws ConfigurationException {
        new PoseidonStarter().initialize(args);
    }

    /**
     * Initializes the runtime: sets system properties, adds any configurations
     * found, and installs the LifecycleManager.
     * 
     * @throws ConfigurationException
     * On initialization errors
     */
    protected void initialize(OptionParser args) throws ConfigurationException {
        boolean trackThreads = PoseidonRuntime.debugMode;
        ProbeRegistry.startProbe(STRINGS[11], STRINGS[14]);

        applySystemProperties(args);
        this.logger = Logger.getLogger(this.getClass());
        this.logger.debug(STRINGS[15]);
        ensureNotStarted();
        try {

            PoseidonRuntime.getInstance().registerObject(args);
            logVersion();
            ConfigurationManager.getInstance().applyFromPath(STRINGS[13]);

            // load default properties and config files
            args = prepareSettings(PoseidonRuntime.getInstance().getContext());
            PropertyManager.getInstance().apply(args);
            loadConfigFiles(args.getValues(STRINGS[10]));
            ConfigurationManager.getInstance().loadPlugin(LifecycleManager.getInstance());
            LifecycleManager.getInstance().addListener(this);
            ConfigurationManager.getInstance().reapply();
            started = true;

        } catch (RuntimeException e) {
            logFailure(e);
            throw e;
        } catch (ConfigurationException e) {
            logFailure(e);
            throw e;
        }

        logger.debug(STRINGS[12]);
        ProbeRegistry.markEvent(STRINGS[11]);
        if (trackThreads) {
            ConcurrencyFlags.trackThreads = !ConcurrencyFlags.trackThreads;
        }
    }

    /**
     * Applies System properties from the parser.
     * 
     * @param args
     * Parser with properties
     */
    protected void applySystemProperties(OptionParser args) {
        if (args.getFirstValue(STRINGS[3]) != null) {
            System.setProperty(STRINGS[3], args.getFirstValue(STRINGS[3]));
        }
    }

    /**
     * @throws IllegalStateException
     * thrown if poseidon is started
     */
    protected void ensureNotStarted() {
        if (started) {
            throw new IllegalStateException(STRINGS[16]);
        }
    }

    public static boolean isStarted() {
        return started;
    }

    /**
     * Logs the poseidon jar's version number.
     */
    protected void logVersion() {
        Package pack = PoseidonStarter.class.getPackage();
        if (pack != null) {
            logger.debug(new StringBuilder(STRINGS[1]).append(pack.getImplementationTitle())
                    .append(STRINGS[2]).append(pack.getImplementationVendor())
                    .append(STRINGS[0]).append(pack.getImplementationVersion()).toString());
        }
    }

    /**
     * Prepares the default settings.
     */
    protected OptionParser prepareSettings(OptionParser args) {
        if (!args.hasOption(STRINGS[5])) {

            if (!args.hasOption(STRINGS[7])) {
                args.putOption(STRINGS[5], Collections.singletonList(STRINGS[6]));
            }
        }

        return args;
    }

    /**
     * Loads the config files and jars
     * 
     * @param paths
     * @throws ConfigurationException
     * Upon fatal errors
     */
    protected void loadConfigFiles(List<String> paths) throws ConfigurationException {
        List<String> configPaths = new ArrayList<String>();
        configPaths.add(STRINGS[10]);
        if (paths != null) {
            configPaths.addAll(paths);
        }

        // add paths
        for (String path : configPaths) {
            File pathFile = new File(path);
            if (pathFile.isDirectory()) {
                File[] childs = pathFile.listFiles();
                for (int i = 0; i < childs.length; i++) {
                    if (!childs[i].isDirectory()) {
                        ConfigurationManager.getInstance().addJarFromPath(childs[i].toString());
                    }
                }
            }

        }
    }

    /**
     * Logs a failure and shutdowns the lifecycle manager
     * 
     * @param e
     * the exception to log
     */
    protected void logFailure(Exception e) {
        logger.error(STRINGS[4], e);
        LifecycleManager.getInstance().shutdown();
    }

    @Override
    public void lifecycleUpdated(LifecycleState state) {
        if (LifecycleState.CLOSED.equals(state)) {
            started = false;

            ReflectionUtil.invokeDeclared(PoseidonRuntime.getInstance());
            ReflectionUtil.invokeDeclared(ConfigurationManager.getInstance());
            ReflectionUtil.invokeDeclared(PropertyManager.getInstance());
        }
    }
}
