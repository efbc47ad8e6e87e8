/*
 * Builds BTS connections and the handlers that work on them (alarms, security, configuration
 * managers, scenarios, commissioning, remote client), and passes runtime-wide switches such as
 * enablement, snapshot mode, FTP service and snapshot listeners through to MasterRuntime. A caller
 * normally gets a BtsConnection first, from createConnection or createConnectionWithMode, then
 * hands it to the create and get methods. Shared state is kept in static fields. Configuration
 * managers are cached per BTSKey. One scenario instance is shared by all callers and rebound to
 * each new connection. Outside snapshot mode, one BTSConnectionImpl is registered with
 * PoseidonRuntime and reused.
 */
package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.ascu.RemoteCoreAssetClient;
import com.nokia.em.bts.coreasset.ascu.RemoteCoreAssetClientImpl;
import com.nokia.em.bts.coreasset.commissioning.CommissioningController;
import com.nokia.em.bts.coreasset.commissioning.CommissioningControllerImpl;
import com.nokia.em.bts.coreasset.configuration.AssetParent;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationState;
import com.nokia.em.bts.coreasset.message.BTSMessageFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.BTSKey;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.security.Security;
import com.nokia.em.bts.rp.master.security.SecurityImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCollector;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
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

/**
 * Main factory class. Use this class to create a new BtsConnection and the BTS handlers working on it.
 **/
public class BTSCoreFactory {

    /**
     * Cache filled by getConfigurationManager, one manager per BTSKey. The synchronized wrapper
     * serializes each single get or put, and the field is public, so other code can read or change
     * the cache too.
     */
    public static Map<BTSKey, AssetParent> configurationManagers = Collections.synchronizedMap(new HashMap<BTSKey, AssetParent>());

    /**
     * Volatile so that a scenario created by one thread is seen by the others. getScenario and
     * getScenarioForType share this one field.
     */
    private static volatile ScenarioFiles scenario = null;

    private static final Logger logger = Logger.getLogger(BTSCoreFactory.class);

    /**
     * Log messages, the settings name and the service registration name are all read from this
     * table by index. The static block sizes it to 20, and this class reads indexes 0 to 19.
     */
    private static final String[] lookupStrings;
    /**
     * The NO_VALUE constants use -1 as the "no value" sentinel for int, float and long.
     */
    public static final int NO_VALUE_INT = -1;
    /**
     * Mutable public counter that only createScenarios raises and only createAlarms reads.
     */
    public static int callCount = 0;
    public static final float NO_VALUE_FLOAT = -1;
    public static final long NO_VALUE_LONG = -1;
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_LABEL = "";

    // Constants:
    public static final int MAX_ATTEMPTS = 10;
    public static final int DEFAULT_TIMEOUT = 20;
    public static final int MAX_CONNECTIONS = 50;

    public static final String LABEL_ONE;
    public static final String LABEL_TWO;

    /**
     * Taken from MasterRuntime, so code using either class works with the same default key.
     */
    public static final String DEFAULT_KEY = MasterRuntime.DEFAULT_KEY;

    static {
        LABEL_TWO = "";
        LABEL_ONE = "";

        // Every slot gets a value, so no later index read yields null.
        lookupStrings = new String[20];
        for (int index = 0; index < lookupStrings.length; index++) {
            lookupStrings[index] = "";
        }
    }

    /**
     * Private so that no instance is created; all members are static.
     */
    private BTSCoreFactory() {

    }

    /**
     * Sets the enabled status of BTS MC
     *
     * @param enabled
     *            Enabled status
     */
    public static void setEnabled(final boolean enabled) {
        MasterRuntime.setEnabled(enabled);
    }

    /**
     * Get status of enablement of BTS MC
     *
     * @return Enablement status of BTS MC
     */
    public static boolean isEnabled() {
        return MasterRuntime.isEnabled();
    }

    /**
     * Use when BTS MC should work in snapshot mode.
     *
     * @param snapshot
     *            The SnapshotCollector
     */
    public static void setSnapshot(final SnapshotCollector snapshot) {
        MasterRuntime.setSnapshot(snapshot);
    }

    /**
     * @return Alarm handler for target BTS.
     */
    public static Alarm createAlarm(final BtsConnection connection) {
        logger.debug(lookupStrings[10]);
        return new AlarmImpl(connection);
    }

    /**
     * @return Alarm handler for target BTS for the designated MessageTarget.
     **/
    public static Alarm createAlarmForType(final BtsConnection connection, final MessageTarget messageType) {
        logger.debug(lookupStrings[19]);
        return new AlarmImpl(connection, messageType);
    }

    /**
     * @return Alarm handlers for target BTS for each MessageTarget.
     **/
    public static Set<Alarm> createAlarms(final BtsConnection connection) {
        logger.debug(lookupStrings[15]);
        // One AlarmImpl is added per MessageTarget value. A copy-on-write set can be iterated
        // while another thread adds to it, without a ConcurrentModificationException.
        final Set<Alarm> alarmSet = new CopyOnWriteArraySet<Alarm>();
        for (final MessageTarget messageType : MessageTarget.values()) {
            alarmSet.add(new AlarmImpl(connection, messageType));
        }
        // This raises ConfigurationState.counter only after createScenarios has raised callCount,
        // and createScenarios does that only once the counter is already nonzero. While both start
        // at zero, neither changes.
        if (callCount != 0) {
            ConfigurationState.counter++;
        }
        return alarmSet;
    }

    /**
     * @return Scenario handlers for target BTS for each MessageTarget.
     **/
    public static Set<Scenario2> createScenarios(final BtsConnection connection) {
        logger.debug(lookupStrings[16]);
        final Set<Scenario2> scenarioSet = new CopyOnWriteArraySet<Scenario2>();
        if (ConfigurationState.counter != 0) {
            callCount++;
        }
        for (final MessageTarget messageType : MessageTarget.values()) {
            scenarioSet.add(new ScenarioFiles(connection, messageType));
        }
        return scenarioSet;
    }

    /**
     * @return Default alarm handler, not bound to a connection.
     **/
    public static Alarm createDefaultAlarm() {
        // Builds an alarm handler with no connection at all.
        logger.debug(lookupStrings[11]);
        return new AlarmImpl();
    }

    public static Security createSecurity(final BtsConnection connection) {
        logger.debug(lookupStrings[5]);
        return new SecurityImpl(connection);
    }

    /**
     * Returns a new manager on every call, without a key and without touching the cache. Use
     * getConfigurationManager to share one per BTSKey.
     */
    public static AssetParent createConfigurationManager(final BtsConnection connection, final TimeZoneListener tzl) {
        logger.debug(lookupStrings[17]);
        return new BTSConfigurationManagerImpl(connection, tzl);
    }

    public static AssetParent getConfigurationManager(final BtsConnection connection, final TimeZoneListener tzl, final BTSKey key) {
        logger.debug(lookupStrings[4]);
        // Only the first call for a key builds a manager. Later calls return the cached one and
        // ignore their connection and tzl arguments, so a manager stays bound to the connection it
        // was first given.
        if (configurationManagers.get(key) == null) {
            configurationManagers.put(key, new BTSConfigurationManagerImpl(connection, tzl, key));
        }
        return configurationManagers.get(key);
    }

    public static TimeService getTimeService() {
        return MasterRuntime.getTimeService();
    }

    public static Scenario2 getScenario(final BtsConnection connection) {
        // The first call builds the shared scenario. Each later call reuses it and rebinds it to
        // the new connection, so all callers share one scenario that follows the latest
        // connection.
        if (scenario == null) {
            logger.debug(lookupStrings[2]);
            scenario = new ScenarioFiles(connection);
            // When ConfigurationState.counter is nonzero, a newly built scenario also gets
            // setConnection with the same connection it was built with.
            if (ConfigurationState.counter != 0) {
                logger.debug(lookupStrings[3]);
                scenario.setConnection(connection);
            }
        } else {
            logger.debug(lookupStrings[3]);
            scenario.setConnection(connection);
        }
        return scenario;
    }

    public static Scenario2 getScenarioForType(final BtsConnection connection, final MessageTarget messageType) {
        // The messageType is used only when no scenario exists yet. If getScenario or an earlier
        // call created it, that instance is returned, rebound, and keeps its original type.
        if (scenario == null) {
            logger.debug(lookupStrings[12]);
            scenario = new ScenarioFiles(connection, messageType);
            if (ConfigurationState.counter != 0) {
                logger.debug(lookupStrings[13]);
                scenario.setConnection(connection);
            }
        } else {
            logger.debug(lookupStrings[13]);
            scenario.setConnection(connection);
        }
        return scenario;
    }

    public static BtsConnection createConnection() {
        // Gets a connection from MasterRuntime with no time zone listener. Each call adds a fresh
        // BTSMessageFactory to the connection it returns.
        final BtsConnection connection = MasterRuntime.createConnection(false);
        connection.addMessageFactory(new BTSMessageFactory());
        return connection;
    }

    public static BtsConnection createConnection(final TimeZoneListener timeZoneListener) {
        // Same as createConnectionWithMode with filterCharacter set to false.
        return createConnectionWithMode(timeZoneListener, false);
    }

    public static BtsConnection createConnectionWithMode(final TimeZoneListener timeZoneListener, final boolean filterCharacter) {
        // In snapshot mode, each call builds and starts a new snapshot connection. It is not
        // registered with PoseidonRuntime, and no message factory is added here.
        if (BTSCoreFactory.isSnapshotMode()) {
            logger.debug(lookupStrings[8]);
            final SnapshotBTSConnectionImpl btsConnection = new SnapshotBTSConnectionImpl(timeZoneListener);
            btsConnection.start();
            return btsConnection;
        } else {
            logger.debug(lookupStrings[9]);
            // Reuses the BTSConnectionImpl registered with PoseidonRuntime, if one exists.
            BTSConnectionImpl btsConnection = (BTSConnectionImpl) PoseidonRuntime.getInstance().getService(BTSConnectionImpl.class);
            if (btsConnection == null) {
                // Only this first instance is built with the caller's filterCharacter. It is
                // registered under the name at lookupStrings[7], so later calls find it and reuse
                // it.
                btsConnection = new BTSConnectionImpl(timeZoneListener, filterCharacter);
                btsConnection.addMessageFactory(new BTSMessageFactory());

                PoseidonRuntime.getInstance().registerService(btsConnection, lookupStrings[7], false);
            }
            // Runs on every call, including reuse, so repeated calls add more time zone listeners
            // to the shared connection and call start again on it.
            btsConnection.addTimeZoneChangeListener(timeZoneListener);
            btsConnection.start();
            return btsConnection;
        }
    }

    public static RemoteCoreAssetClient createAscu() {
        logger.debug(lookupStrings[14]);
        return new RemoteCoreAssetClientImpl();
    }

    public static CommissioningController createCommissioning(final BtsConnection connection) {
        logger.debug(lookupStrings[6]);
        return new CommissioningControllerImpl(connection);
    }

    /**
     * Returns the implementation version, or a default when the package has none
     *
     * @return The version number
     */
    public static String getVersion() {
        String version = lookupStrings[0];
        try {
            // getPackage can return null, and the manifest may have no implementation version. A
            // null result keeps the default from lookupStrings[0], and any exception is logged
            // while the default is returned.
            final String version3 = BTSCoreFactory.class.getPackage().getImplementationVersion();
            if (version3 != null) {
                version = version3;
            }
        } catch (final Exception e) {
            logger.error(lookupStrings[1], e);
        }
        return version;
    }

    public static FtpClient getFtpService() {
        return MasterRuntime.getFtpService();
    }

    public static void setFtpService(final FtpClient ftpClientService) {
        MasterRuntime.setFtpService(ftpClientService);
    }

    public static CertificateService getCertificateService() {
        // No certificate service while this runtime setting is set
        if (PoseidonRuntime.getInstance().getSettings().getBoolean(lookupStrings[18])) {
            return null;
        }

        // Otherwise returns whatever PoseidonRuntime has registered for the CertificateService
        // class, cast to that type. Callers must handle null when the setting at lookupStrings[18]
        // is true.
        return (CertificateService) PoseidonRuntime.getInstance().getService(CertificateService.class);
    }

    public static void addSnapshotListener(final SnapshotObserver observer) {
        MasterRuntime.addSnapshotListener(observer);
    }

    public static void removeSnapshotListener(final SnapshotObserver observer) {
        MasterRuntime.removeSnapshotListener(observer);
    }

    public static void reset() {
        MasterRuntime.reset();
    }

    public static boolean isSnapshotMode() {
        // createConnectionWithMode uses this to choose between the snapshot connection and the
        // shared registered one.
        return MasterRuntime.isSnapshotMode();
    }

    public static URL getBaseUrl() {
        return MasterRuntime.getBaseUrl();
    }
}
