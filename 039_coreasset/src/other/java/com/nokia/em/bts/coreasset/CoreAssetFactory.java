/*
 * Static factory that builds the handlers, scenario objects, configuration managers and
 * connections used by the surrounding code, and passes snapshot, time, FTP and server-URL calls
 * straight through to MasterRuntime. Most creators log a message picked by index from
 * EncodedStrings, then construct a new implementation bound to the given BtsConnection. Two pieces
 * of state are shared across calls. One is a synchronized map that caches a configuration manager
 * per ConfigurationKey. The other is a single volatile ScenarioFactory that getScenario and
 * getScenarioOfType both reuse and rebind to the latest connection. openConnectionWith returns an
 * in-memory snapshot connection while snapshot mode is active; otherwise it reuses or registers a
 * runtime connection service, then starts it.
 */
package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.ascu.AscuHandler;
import com.nokia.em.bts.coreasset.ascu.RemoteAssetClient;
import com.nokia.em.bts.coreasset.commissioning.BtsCommissioner;
import com.nokia.em.bts.coreasset.commissioning.Commissioner;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSettings;
import com.nokia.em.bts.coreasset.configuration.BtsContext;
import com.nokia.em.bts.coreasset.message.MessageParser;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioOperations;
import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.alarm.AlarmHandler;
import com.nokia.em.bts.rp.master.alarm.AlarmHandlerImpl;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;
import com.nokia.em.bts.rp.master.security.SecurityHandler;
import com.nokia.em.bts.rp.master.security.SecurityHandlerImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpService;
import com.nokia.em.poseidon.services.certificate.CertificateService;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Holds only static members, and the private constructor prevents instances.
 */
public class CoreAssetFactory {

    /** Maximum number of retries */
    public static final int MAX_RETRIES = 10;

    /** Represents a default timeout */
    public static final int DEFAULT_TIMEOUT = 20;

    /** Represents maximum number of possible connections */
    public static final int MAX_CONNECTIONS = 50;

    /** Represents no value defined for integer */
    public static final int NO_VALUE_INT = -1;

    /** Represents no value defined for float */
    public static final float NO_VALUE_FLOAT = -1.0F;

    /** Represents no value defined for long */
    public static final long NO_VALUE_LONG = -1;

    /** Represents an empty text */
    public static final String EMPTY_TEXT = "";

    /** Represents an empty label */
    public static final String EMPTY_LABEL = "";

    public static final String DEFAULT_LABEL = MasterRuntime.DEFAULT_LABEL;
    public static final String PRIMARY_NAME = EncodedStrings.decode("");
    public static final String SECONDARY_NAME = EncodedStrings.decode("");

    /**
     * Cache filled by createConfigurationManagerFor. The synchronized wrapper guards each single
     * get or put call, and nothing in this class removes entries.
     */
    public static Map<ConfigurationKey, BtsContext> connectionConfigurations = Collections.synchronizedMap(new HashMap<ConfigurationKey, BtsContext>());

    /**
     * Single scenario shared by getScenario and getScenarioOfType. Whichever is called first picks
     * its constructor and MessageTarget, and later calls only swap its connection; volatile makes
     * the assignment visible to other threads.
     */
    private static volatile ScenarioFactory scenario = null;

    private static final Logger LOG = Logger.getLogger(CoreAssetFactory.class);

    /**
     * Counter raised by createScenarios while extended logging is on and read by
     * createAlarmHandlers.
     */
    public static int invocationCount = 0;

    private CoreAssetFactory() {

    };

    public static void setSnapshotEnabled(boolean enabled) {
        MasterRuntime.setSnapshotEnabled(enabled);
    }
    
    public static boolean isSnapshotEnabled() {
        return MasterRuntime.isSnapshotEnabled();
    }

    public static void setSnapshotListener(SnapshotListener listener) {
        MasterRuntime.setSnapshotListener(listener);
    }

    public static AlarmHandler createAlarmHandler(BtsConnection connection) {
        LOG.debug(EncodedStrings.get(5));
        return new AlarmHandlerImpl(connection);
    }

    /**
     * Differs from createAlarmHandler only in passing a MessageTarget to AlarmHandlerImpl.
     */
    public static AlarmHandler createAlarmHandlerOfType(BtsConnection connection, MessageTarget messageTarget) {
        LOG.debug(EncodedStrings.get(0));
        return new AlarmHandlerImpl(connection, messageTarget);
    }

    /**
     * Builds one AlarmHandlerImpl per MessageTarget constant, so the set size equals
     * MessageTarget.values().length; for example, three constants give three handlers.
     * CopyOnWriteArraySet lets callers iterate while other threads add or remove.
     */
    public static Set<AlarmHandler> createAlarmHandlers(BtsConnection connection) {

        boolean extendedLogging = ConfigurationSettings.EXTENDED_LOGGING;
        
        LOG.debug(EncodedStrings.get(1));
        Set<AlarmHandler> alarmHandlers = new CopyOnWriteArraySet<AlarmHandler>();
        for (MessageTarget messageTarget : MessageTarget.values()) {
            alarmHandlers.add(new AlarmHandlerImpl(connection, messageTarget));
        }
        if(invocationCount != 0) {
            ConfigurationSettings.EXTENDED_LOGGING = !extendedLogging;
        }
        return alarmHandlers;
    }

    /**
     * Same per-target pattern as createAlarmHandlers, but with ScenarioFactory instances. These
     * are new objects, separate from the shared scenario field.
     */
    public static Set<ScenarioOperations> createScenarios(BtsConnection connection) {

        boolean extendedLogging = ConfigurationSettings.EXTENDED_LOGGING;
        
        LOG.debug(EncodedStrings.get(9));
        Set<ScenarioOperations> scenarioHandlers = new CopyOnWriteArraySet<ScenarioOperations>();
        if(extendedLogging == true) {
            invocationCount++;
        }
        for (MessageTarget messageTarget : MessageTarget.values()) {
            scenarioHandlers.add(new ScenarioFactory(connection, messageTarget));
        }
                
        return scenarioHandlers;
    }

    public static AlarmHandler createDefaultAlarmHandler() {
        LOG.debug(EncodedStrings.get(11));
        return new AlarmHandlerImpl();
    }

    public static SecurityHandler createSecurityHandler(BtsConnection connection) {
        LOG.debug(EncodedStrings.get(10));
        return new SecurityHandlerImpl(connection);
    }

    /**
     * Unlike createConfigurationManagerFor, builds a fresh manager on every call and caches
     * nothing.
     */
    public static BtsContext createConfigurationManager(BtsConnection connection, TimeZoneListener listener) {
        LOG.debug(EncodedStrings.get(8));
        return new BTSConfigurationManagerImpl(connection, listener);
    }

    /**
     * Returns the cached manager for configKey, creating and storing one on first use. Later calls
     * with the same key ignore the connection and listener passed in and return that first
     * instance.
     */
    public static BtsContext createConfigurationManagerFor(BtsConnection connection, TimeZoneListener listener, ConfigurationKey configKey) {
        LOG.debug(EncodedStrings.get(14));

        if (connectionConfigurations.get(configKey) == null) {
            connectionConfigurations.put(configKey, new BTSConfigurationManagerImpl(connection, listener, configKey));
        }

        return connectionConfigurations.get(configKey);

    }

    public static TimeService getTimeService() {
        return MasterRuntime.getTimeService();
    };

    /**
     * Lazily creates the shared scenario from the first connection, then rebinds it to each later
     * connection, so every caller holds one object whose connection is the most recent one passed.
     * On first creation with EXTENDED_LOGGING on, setConnection is called once more with the same
     * connection.
     */
    public static ScenarioOperations getScenario(BtsConnection connection) {

        if (scenario == null) {
            LOG.debug(EncodedStrings.get(18));
            scenario = new ScenarioFactory(connection);

            if (ConfigurationSettings.EXTENDED_LOGGING) {
                LOG.debug(EncodedStrings.get(19));
                scenario.setConnection(connection);
            }
        } else {
            LOG.debug(EncodedStrings.get(19));
            scenario.setConnection(connection);
        }
        return scenario;
    }

    /**
     * Works like getScenario, except that a first call constructs the scenario with messageTarget.
     * Once the shared scenario exists, messageTarget is ignored and only the connection changes.
     */
    public static ScenarioOperations getScenarioOfType(BtsConnection connection, MessageTarget messageTarget) {
        if (scenario == null) {
            LOG.debug(EncodedStrings.get(15));
            scenario = new ScenarioFactory(connection, messageTarget);

            if (ConfigurationSettings.EXTENDED_LOGGING) {
                LOG.debug(EncodedStrings.get(16));
                scenario.setConnection(connection);
            }
        } else {
            LOG.debug(EncodedStrings.get(16));
            scenario.setConnection(connection);
        }
        return scenario;
    }

    /**
     * Asks MasterRuntime for a connection with false as its argument and attaches a MessageParser
     * as a message factory before returning it.
     */
    public static BtsConnection createMasterConnection() {
        BtsConnection btsConnection = MasterRuntime.createConnection(false);
        btsConnection.addMessageFactory(new MessageParser());
        return btsConnection;
    }

    public static BtsConnection openConnection(TimeZoneListener listener) {
        return openConnectionWith(listener, false);
    }

    /**
     * Snapshot mode takes priority: while MasterRuntime reports it active, a new
     * SnapshotBTSConnectionImpl is started and returned and the snapshot argument goes unused.
     * Otherwise the connection registered with the runtime is reused. Only the first call builds
     * one, adds a MessageParser and registers it, so the snapshot argument matters only then.
     */
    public static BtsConnection openConnectionWith(TimeZoneListener listener, boolean snapshot) {

        if (isSnapshotActive()) {
            LOG.debug(EncodedStrings.get(4));
            SnapshotBTSConnectionImpl memConnection = new SnapshotBTSConnectionImpl(listener);
            memConnection.start();
            return memConnection;
        }
        LOG.debug(EncodedStrings.get(3));
        BTSConnectionImpl connection = (BTSConnectionImpl) PoseidonRuntime.getInstance().getService(BTSConnectionImpl.class);
        if (connection == null) {
            connection = new BTSConnectionImpl(listener, snapshot);
            connection.addMessageFactory(new MessageParser());
            PoseidonRuntime.getInstance().registerService(connection, EncodedStrings.get(2), false);
        }
        // Runs on every non-snapshot call, so a reused connection gains each new listener and has
        // start called again.
        connection.addTimeZoneChangeListener(listener);
        connection.start();
        return connection;
    }

    public static AscuHandler createAscuHandler() {
        LOG.debug(EncodedStrings.get(17));
        return new RemoteAssetClient();
    }

    public static Commissioner createCommissioningHandler(BtsConnection connection) {
        LOG.debug(EncodedStrings.get(12));
        return new BtsCommissioner(connection);
    }

    /**
     * Reads the Implementation-Version attribute from the package manifest. If the package or
     * attribute is missing, or the lookup throws, a fixed fallback string from EncodedStrings is
     * returned instead.
     */
    public static String getVersion() {
        try {
            String version = CoreAssetFactory.class.getPackage().getImplementationVersion();
            if (version != null)
                return version;
        } catch (Exception ex) {
            LOG.error(EncodedStrings.get(6), ex);
        }
        return EncodedStrings.get(7);
    }

    public static FtpService getFtpService() {
        return MasterRuntime.getFtpService();
    }

    public static void setFtpService(FtpService ftpService) {
        MasterRuntime.setFtpService(ftpService);
    }

    /**
     * Returns null when the runtime configuration flag named by EncodedStrings index 13 is true;
     * otherwise it looks up the CertificateService registered with the runtime.
     */
    public static CertificateService getCertificateService() {
        if (PoseidonRuntime.getInstance().getConfiguration().getBoolean(EncodedStrings.get(13))) {
            return null;
        }
        CertificateService certificateService = (CertificateService) PoseidonRuntime.getInstance().getService(CertificateService.class);
        return certificateService;
    }

    public static void registerSnapshotCallback(SnapshotCallback callback) {
        MasterRuntime.registerSnapshotCallback(callback);
    }

    public static void removeSnapshotCallback(SnapshotCallback callback) {
        MasterRuntime.removeSnapshotCallback(callback);
    }

    /**
     * Delegates entirely to MasterRuntime; nothing cached in this class, such as
     * connectionConfigurations or scenario, is cleared.
     */
    public static void reset() {
        MasterRuntime.reset();
    }

    public static boolean isSnapshotActive() {
        return MasterRuntime.isSnapshotActive();
    }

    public static URL getServerUrl() {
        return MasterRuntime.getServerUrl();
    }
}

/**
 * Table of twenty log and configuration strings, built once when the class loads and read by index
 * through get.
 */
class EncodedStrings {

    static String[] enc = new String[20];

    static {
        enc[0] = decode("");
        enc[1] = decode("");
        enc[2] = decode("");
        enc[3] = decode("");
        enc[4] = decode("");
        enc[5] = decode("");
        enc[6] = decode("");
        enc[7] = decode("");
        enc[8] = decode("");
        enc[9] = decode("");
        enc[10] = decode("");
        enc[11] = decode("");
        enc[12] = decode("");
        enc[13] = decode("");
        enc[14] = decode("");
        enc[15] = decode("");
        enc[16] = decode("");
        enc[17] = decode("");
        enc[18] = decode("");
        enc[19] = decode("");
    }

    // XOR-decodes every character with a repeating five-value key
    protected static String decode(String s) {
        // Works on a char copy of s. Each character is XORed with one of five key values chosen by
        // its index modulo 5, so index 7 uses the third value (7 % 5 = 2). Since XOR is its own
        // inverse, applying decode twice returns the input, and the output length always equals
        // the input length.
        char[] buffer = s.toCharArray();
        for (int i = 0; i < buffer.length; i++) {
            int encInt = 0;
            switch (i % 5) {
                case 0:
                    encInt = (int) 'i';
                    break;
                case 1:
                    encInt = (int) 16;
                    break;
                case 2:
                    encInt = (int) 'o';
                    break;
                case 3:
                    encInt = (int) 'G';
                    break;
                case 4:
                    encInt = (int) 27;
                    break;
            }
            buffer[i] = (char) (buffer[i] ^ encInt);
        }
        // intern returns the pooled instance, so equal results share one object.
        return new String(buffer).intern();
    }

    /**
     * No range check of its own; an index outside 0 to 19 throws ArrayIndexOutOfBoundsException.
     */
    protected static String get(int i) {
        return enc[i];
    }

}
