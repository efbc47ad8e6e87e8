/*
 * Static entry point for the core asset layer. It hands out BTS connections, alarm handlers,
 * operation factories, configuration managers and other services, mostly by building a new object
 * or by forwarding to MasterServices. Configuration managers are cached per BtsUnit in a shared
 * map. One OperationFactory is kept in a static field, so getScenario and getScenarioFor return
 * the same instance after the first call. connect returns a snapshot connection when
 * MasterServices reports running; otherwise it reuses or registers a BTSConnectionImpl in the
 * PoseidonRuntime service registry.
 */
package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.ascu.AlarmSyncService;
import com.nokia.em.bts.coreasset.ascu.XmlRpcAlarmClient;
import com.nokia.em.bts.coreasset.commissioning.BtsCommissioner;
import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.bts.coreasset.configuration.ConfigurationFlags;
import com.nokia.em.bts.coreasset.message.XmlMessageParser;
import com.nokia.em.bts.coreasset.scenario.OperationFactory;
import com.nokia.em.bts.coreasset.scenario.OperationSource;
import com.nokia.em.bts.rp.master.BtsUnit;
import com.nokia.em.bts.rp.master.MasterServices;
import com.nokia.em.bts.rp.master.alarm.AlarmHandler;
import com.nokia.em.bts.rp.master.alarm.DefaultAlarmHandler;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.addressing.Destination;
import com.nokia.em.bts.rp.master.security.BtsSecurityManager;
import com.nokia.em.bts.rp.master.security.DefaultBtsSecurityManager;
import com.nokia.em.bts.rp.master.snapshot.Saveable;
import com.nokia.em.bts.rp.master.snapshot.SnapshotHandler;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.services.certificate.CertificateService;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

public class CoreAssetState {

    public final static int RETRY_LIMIT = 10;
    public final static int DEFAULT_PORT = 20;
    public final static int MAX_CONNECTIONS = 50;
    public static final int NO_VALUE = -1;
    public final static String DEFAULT_NAME = decode("");
    public final static String DEFAULT_LABEL = decode("");
    public static final float UNSET_FLOAT = -1.0F;
    public static final long UNSET_LONG = -1L;
    public static final String EMPTY_ID = "";
    public static final String EMPTY_VALUE = "";

    // obfuscated string table, decoded when the class is loaded
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Same value as MasterServices.TAG, read once when this class initializes.
     */
    public static final String MASTER_TAG = MasterServices.TAG;

    /**
     * Cache of configuration managers, one per BtsUnit, filled lazily by getConfigurationManager.
     * The wrapper synchronizes each single get or put. Because the field is public and not final,
     * other code can read, change or replace it.
     */
    public static Map<BtsUnit, ConfigContext> configurationManagers = Collections.synchronizedMap(new HashMap<BtsUnit, ConfigContext>());
    /**
     * Single OperationFactory shared by getScenario and getScenarioFor; whichever runs first
     * decides which constructor builds it, and volatile makes the assignment visible to other
     * threads.
     */
    private volatile static OperationFactory scenario;
    private static final Logger LOG = Logger.getLogger(CoreAssetState.class);

    /**
     * Only static members are used, so no instance is ever created.
     */
    private CoreAssetState() { }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask depends only on the position: for example, index 7 gives 7 % 5 = 2 and mask
            // 87, while index 10 wraps to case 0 and mask 7.
            switch (index % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 90;
                    break;
                default:
                    mask = 60;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    public static void setCacheEnabled(boolean cache) {
        MasterServices.setCacheEnabled(cache);
    }

    public static boolean isCacheEnabled() {
        return MasterServices.isCacheEnabled();
    }

    public static void setSnapshotHandler(SnapshotHandler handler) {
        MasterServices.setSnapshotHandler(handler);
    }

    public static AlarmHandler newAlarmHandler(BtsConnection connection) {
        LOG.debug(STRINGS[11]);
        return new DefaultAlarmHandler(connection);
    }

    public static AlarmHandler newAlarmHandlerFor(BtsConnection connection, Destination destination) {
        LOG.debug(STRINGS[16]);
        return new DefaultAlarmHandler(connection, destination);
    }

    /**
     * Builds one DefaultAlarmHandler per Destination constant, in declaration order, and collects
     * them in a copy-on-write set that can be iterated while it is being modified.
     */
    public static Set<AlarmHandler> createAllAlarmHandlers(BtsConnection connection) {
        // The value read here is used after the loop only if toggled is set.
        boolean flag = ConfigurationFlags.active;
        LOG.debug(STRINGS[9]);

        Set<AlarmHandler> result = new CopyOnWriteArraySet<AlarmHandler>();
        for (Destination destination : Destination.values()) {
            AlarmHandler alarmHandler = new DefaultAlarmHandler(connection,
                    destination);
            result.add(alarmHandler);
        }
        // When toggled is true, the global flag is set to the inverse of the value read at entry,
        // which changes ConfigurationFlags.active for every later reader, including getScenario
        // and getScenarioFor.
        if (toggled) {
            ConfigurationFlags.active = !flag;
        }
        return result;
    }

    public static Set<OperationSource> createAllScenarios(BtsConnection connection) {
        boolean flag = ConfigurationFlags.active;
        LOG.debug(STRINGS[12]);

        Set<OperationSource> result = new CopyOnWriteArraySet<>();
        // Each call made while ConfigurationFlags.active is true inverts the static toggled field,
        // so two such calls restore it; the flag itself is not changed here.
        if (flag) {
            toggled = !toggled;
        }
        // Each OperationFactory here is newly built for one Destination and is never stored in the
        // shared scenario field.
        for (Destination destination : Destination.values()) {
            OperationSource scenario = new OperationFactory(connection,
                    destination);
            result.add(scenario);
        }
        return result;
    }

    public static AlarmHandler createDefaultAlarmHandler() {
        LOG.debug(STRINGS[10]);
        return new DefaultAlarmHandler();
    }

    public static BtsSecurityManager createSecurityManager(BtsConnection connection) {
        LOG.debug(STRINGS[17]);
        return new DefaultBtsSecurityManager(connection);
    }

    /**
     * Unlike getConfigurationManager, this returns a new manager on every call and leaves the
     * cache untouched.
     */
    public static ConfigContext createConfigurationManager(BtsConnection connection, TimeZoneChangeListener timeSource) {
        LOG.debug(STRINGS[6]);

        return new BTSConfigurationManagerImpl(connection, timeSource);

    }

    public static ConfigContext getConfigurationManager(BtsConnection connection, TimeZoneChangeListener timeSource, BtsUnit dest) {
        LOG.debug(STRINGS[0]);
        // The first call for a given dest creates and stores a manager; later calls return the
        // stored one and ignore the connection and timeSource passed in.
        if (configurationManagers.get(dest) == null) {
            configurationManagers.put(dest, new BTSConfigurationManagerImpl(connection, timeSource, dest));
        }

        return configurationManagers.get(dest);
    }

    public static TimeService getTimeSource() {
        return MasterServices.getTimeService();
    }

    /**
     * On the first call the connection goes to the constructor and is attached again only when
     * ConfigurationFlags.active is true. Every later call attaches the given connection to the
     * shared factory.
     */
    public static OperationSource getScenario(BtsConnection connection) {
        if (scenario == null) {
            LOG.debug(STRINGS[1]);
            scenario = new OperationFactory(connection);
            if (ConfigurationFlags.active) {
                LOG.debug(STRINGS[2]);
                scenario.attachConnection(connection);
            }
        } else {
            LOG.debug(STRINGS[2]);
            scenario.attachConnection(connection);
        }
        return scenario;
    }

    /**
     * Shares the scenario field with getScenario, so destination is used only if this method
     * creates the factory. If getScenario ran first, the returned factory was built without a
     * destination.
     */
    public static OperationSource getScenarioFor(BtsConnection connection, Destination destination) {
        if (scenario == null) {
            LOG.debug(STRINGS[8]);
            scenario = new OperationFactory(connection, destination);
            if (ConfigurationFlags.active) {
                LOG.debug(STRINGS[7]);
                scenario.attachConnection(connection);
            }
        } else {
            LOG.debug(STRINGS[7]);
            scenario.attachConnection(connection);
        }
        return scenario;
    }

    /**
     * Gets a connection from MasterServices and registers an XmlMessageParser on it; unlike
     * connect, it does not call start.
     */
    public static BtsConnection createConnection() {
        BtsConnection connection = MasterServices.createConnection(false);
        connection.addMessageFactory(new XmlMessageParser());
        return connection;
    }

    public static BtsConnection connect(TimeZoneChangeListener timeSource) {
        return connect(timeSource, false);
    }

    public static BtsConnection connect(TimeZoneChangeListener timeSource, boolean diskBuffer) {
        BtsConnection connection;
        // While MasterServices is running, each call builds and starts a new
        // SnapshotBTSConnectionImpl, and diskBuffer is not used.
        if (isRunning()) {
            LOG.debug(STRINGS[13]);
            SnapshotBTSConnectionImpl snapshotConnection = new SnapshotBTSConnectionImpl(timeSource);
            snapshotConnection.start();
            connection = snapshotConnection;

        } else {
            LOG.debug(STRINGS[14]);
            // The registry is checked first, so calls after the first reuse one shared instance.
            // Only a newly created connection gets the XmlMessageParser and is registered.
            BTSConnectionImpl realConnection = (BTSConnectionImpl) PoseidonRuntime.getInstance().getService(BTSConnectionImpl.class);
            if (realConnection == null) {
                realConnection = new BTSConnectionImpl(timeSource, diskBuffer);
                realConnection.addMessageFactory(new XmlMessageParser());
                PoseidonRuntime.getInstance().registerService(realConnection, STRINGS[15], false);
            }
            // These two calls run for both new and reused instances, so each connect call adds
            // timeSource as a listener again and calls start again on the shared connection.
            realConnection.addTimeZoneChangeListener(timeSource);
            realConnection.start();
            connection = realConnection;
        }

        return connection;
    }

    public static AlarmSyncService createAscuHandler() {
        LOG.debug(STRINGS[19]);
        return new XmlRpcAlarmClient();
    }

    public static CommissioningService createCommissioningHandler(BtsConnection connection) {
        LOG.debug(STRINGS[3]);
        return new BtsCommissioner(connection);
    }

    public static String getVersion() {
        // Starts from the fallback in STRINGS[4]; the manifest Implementation-Version replaces it
        // only when present.
        String version = STRINGS[4];
        try {
            // getPackage can return null; the resulting exception is logged and the fallback is
            // kept.
            version = CoreAssetState.class.getPackage().getImplementationVersion();
            if (version == null) {
                version = STRINGS[4];
            }
        } catch (Exception ex) {
            LOG.error(STRINGS[5], ex);
        }

        return version;
    }

    // Methods related to Poseidon
    public static FtpClient getFtpClient() {
        return MasterServices.getFtpClient();
    }

    public static void setFtpClient(FtpClient ftpClient) {
        MasterServices.setFtpClient(ftpClient);
    }

    public static CertificateService getCertificateService() {
        // When the runtime configuration has the flag named by STRINGS[18], null is returned even
        // if a certificate service is registered.
        if (PoseidonRuntime.getInstance().getConfiguration().hasFlag(STRINGS[18])) {
            return null;
        }
        return (CertificateService) PoseidonRuntime.getInstance().getService(CertificateService.class);
    }

    public static void addSnapshotListener(Saveable listener) {
        MasterServices.addSnapshotListener(listener);
    }

    public static void removeSnapshotListener(Saveable listener) {
        MasterServices.removeSnapshotListener(listener);
    }

    public static void shutdown() {
        MasterServices.shutdown();
    }

    public static boolean isRunning() {
        return MasterServices.isRunning();
    }

    public static URL getBaseUrl() {
        return MasterServices.getBaseUrl();
    }

    /**
     * Public mutable switch, read by createAllAlarmHandlers and inverted by createAllScenarios. It
     * starts false, so ConfigurationFlags.active is left alone until a createAllScenarios call
     * made while that flag is true sets it.
     */
    public static boolean toggled = false;
}
