package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.ascu.Ascu;
import com.nokia.em.bts.coreasset.ascu.AscuImpl;
import com.nokia.em.bts.coreasset.commissioning.CommissioningController;
import com.nokia.em.bts.coreasset.commissioning.CommissioningControllerImpl;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigManager;
import com.nokia.em.bts.coreasset.message.XmlMessageParser;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.ParserState;
import com.nokia.em.bts.rp.master.ConfigKey;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.security.Security;
import com.nokia.em.bts.rp.master.security.SecurityImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotCallback;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.time.TimeSource;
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
 * entry point to the BtsCore functionalities. Static facade to various core assets.
 */
public class BtsCoreFacade {

    /** size back limit */
    public static final int SMALL_LIMIT = 10;

    /** size back limit. */
    public static final int MEDIUM_LIMIT = 20;

    /** size back limit. */
    public static final int LARGE_LIMIT = 50;

    /** invalid int. */
    public static final int INVALID_INT = -1;

    /** default value for version. */
    public static final String defaultVersion;

    /** default value for name. */
    public static final String defaultName;

    /** Invalid float. */
    public static final float INVALID_FLOAT = -1;

    /** Invalid long. */
    public static final long INVALID_LONG = -1;

    /** Empty text. */
    public static final String EMPTY_TEXT = "";

    /** Empty name. */
    public static final String EMPTY_NAME = "";

    /** default key. */
    public static final String defaultKey = MasterFacade.defaultKey;

    /** Configuration managers by configuration key. */
    public static Map<ConfigKey, ConfigManager> configurationManagers = Collections
            .synchronizedMap(new HashMap<ConfigKey, ConfigManager>());

    /** shared scenario value. */
    private static volatile ScenarioFactoryImpl sharedScenario;

    /** the main category for logging. */
    private static final Logger logger = Logger.getLogger(BtsCoreFacade.class);

    /**
     * private constructor to prevent instantiation.
     */
    private BtsCoreFacade() {

    }

    /**
     * Enable or disable the master facade.
     * 
     * @param enabled2
     *            if false master facade is completely disabled
     */
    public static void setEnabled(final boolean enabled2) {
        MasterFacade.setEnabled(enabled2);
    }

    /**
     * Get master facade status value.
     * 
     * @return true if master facade is enabled; false otherwise
     */
    public static boolean isEnabled() {
        return MasterFacade.isEnabled();
    }

    /**
     * Set a callback for snapshot data.
     * 
     * @param cb
     *            the callback object providing necessary informations
     */
    public static void setSnapshotCallback(final SnapshotCallback cb) {
        MasterFacade.setSnapshotCallback(cb);
    }

    /**
     * creation of alarm.
     * 
     * @param conn
     *            the option <code>conn</code> is {@link BtsConnection} object
     * @return the value of <code>Alarm</code>
     */
    public static Alarm createAlarm(final BtsConnection conn) {
        logger.debug(strings[0]);
        return new AlarmImpl(conn);
    }

    /**
     * creation of alarm.
     * 
     * @param conn
     *            the option <code>conn</code> is {@link BtsConnection} object
     * @param type
     *            the option <code>type</code> is {@link BtsMessage.NodeType} object
     * @return the value of <code>Alarm</code>
     */
    public static Alarm createAlarm(final BtsConnection conn, final BtsMessage.NodeType type) {
        logger.debug(strings[0]);
        return new AlarmImpl(conn, type);
    }

    /**
     * Create a set of alarms connected to a BTS.
     * One instance per node type.
     * 
     * @param conn
     *            the option <code>conn</code> is {@link BtsConnection} object
     * @return Set of <code>Alarm</code>
     */
    public static Set<Alarm> createAlarms(final BtsConnection conn) {
        logger.debug(strings[4]);

        final Set<Alarm> alarms = new CopyOnWriteArraySet<Alarm>();

        for (final BtsMessage.NodeType nodeType : BtsMessage.NodeType.values()) {
            alarms.add(new AlarmImpl(conn, nodeType));
        }

        if (retryCount != 0) {
            ParserState.counter++;
        }

        return alarms;
    }

    /**
     * This method is used to creates scenarios.
     * 
     * @param conn
     *            the option <code>conn</code> is {@link BtsConnection} object.
     * @return Set of <code>ScenarioBuilder</code> object.
     */
    public static Set<ScenarioBuilder> createScenarios(final BtsConnection conn) {
        logger.debug(strings[11]);

        final Set<ScenarioBuilder> scenarios = new CopyOnWriteArraySet<ScenarioBuilder>();

        if (ParserState.counter != 0) {
            retryCount++;
        }

        for (final BtsMessage.NodeType nodeType : BtsMessage.NodeType.values()) {
            scenarios.add(new ScenarioFactoryImpl(conn, nodeType));
        }

        return scenarios;
    }

    /**
     * create default alarm.
     * 
     * @return instance of {@link Alarm}
     * 
     */
    public static Alarm createDefaultAlarm() {
        logger.debug(strings[12]);
        return new AlarmImpl();
    }

    /**
     * creation of secutity.
     * 
     * @param conn
     *            the option <code>conn</code> is {@link BtsConnection} object
     * @return the value of <code>Security</code>
     */
    public static Security createSecurity(final BtsConnection conn) {
        logger.debug(strings[13]);
        return new SecurityImpl(conn);
    }

    /**
     * This method is used to create Configuration Manager.
     * 
     * @param conn
     *            the option <code>conn</code> is {@link BtsConnection} object
     * @param change
     *            the option <code>change</code> is TimeZoneListener object
     * @return the value of <code>ConfigManager</code>
     */
    public static ConfigManager createConfigurationManager(final BtsConnection conn,
            final TimeZoneListener change) {
        logger.debug(strings[3]);
        return new BTSConfigurationManagerImpl(conn, change);
    }

    /**
     * This method is used to get Configuration Manager.
     * 
     * @param conn
     *            the option <code>conn</code> is {@link BtsConnection} object
     * @param change
     *            the option <code>change</code> is TimeZoneListener object
     * @param configKey
     *            the option <code>configKey</code> is configKey object
     * @return the value of <code>ConfigManager</code>
     */

    public static ConfigManager getConfigurationManager(final BtsConnection conn,
            final TimeZoneListener change, final ConfigKey configKey) {
        logger.debug(strings[3]);
        if (configurationManagers.get(configKey) == null) {
            configurationManagers.put(configKey, new BTSConfigurationManagerImpl(conn, change,
                    configKey));
        }

        return configurationManagers.get(configKey);
    }

    /**
     * This method is used to get time.
     * 
     * @return the value of <code>TimeSource</code>
     */
    public static TimeSource getTime() {
        return MasterFacade.getTime();
    }

    /**
     * Retrieve the shared scenario. It is created on the first call; later calls rebuild it for
     * the given connection.
     * 
     * @param conn
     *            the option <code>conn</code> is {@link BtsConnection} object
     * @return the instance of the scenario
     */
    public static ScenarioBuilder getScenario(final BtsConnection conn) {
        if (sharedScenario == null) {
            logger.debug(strings[10]);
            sharedScenario = new ScenarioFactoryImpl(conn);
            if (ParserState.counter != 0) {
                logger.debug(strings[9]);
                sharedScenario.build(conn);
            }

        } else {
            logger.debug(strings[9]);
            sharedScenario.build(conn);
        }

        return sharedScenario;
    }

    /**
     * Retrieve the shared scenario. It is created on the first call for the given node type;
     * later calls rebuild it for the given connection.
     * 
     * @param conn
     *            the option <code>conn</code> is {@link BtsConnection} object
     * @param type
     *            the option <code>type</code> is {@link BtsMessage.NodeType} object
     * @return the instance of the scenario
     */
    public static ScenarioBuilder getScenario(final BtsConnection conn,
            final BtsMessage.NodeType type) {
        if (sharedScenario == null) {
            logger.debug(strings[10]);
            sharedScenario = new ScenarioFactoryImpl(conn, type);
            if (ParserState.counter != 0) {
                logger.debug(strings[9]);
                sharedScenario.build(conn);
            }
        } else {
            logger.debug(strings[9]);
            sharedScenario.build(conn);
        }
        return sharedScenario;
    }

    /**
     * this creates a connection object through the master facade and adds the message factory.
     * 
     * @return fully configured bts connection instance
     */
    public static BtsConnection createConnection() {

        final BtsConnection conn = MasterFacade.createConnection(false);

        conn.addMessageFactory(new XmlMessageParser());

        return conn;
    }

    /**
     * get {@link BtsConnection} object, see {@link #connect(TimeZoneListener, boolean)}.
     * 
     * @param change
     *            the option <code>change</code> is TimeZoneListener object
     * @return the value of <code>BtsConnection</code>
     */
    public static BtsConnection connect(final TimeZoneListener change) {
        return BtsCoreFacade.connect(change, false);
    }

    /**
     * get {@link BtsConnection} object.
     * 
     * @param change
     *            the option <code>change</code> is TimeZoneListener object
     * @param newConnection
     *            the option <code>newConnection</code> is boolean value.
     * @return appropriate BtsConnection instance
     */
    public static BtsConnection connect(final TimeZoneListener change, final boolean newConnection) {

        if (isSnapshotMode()) {

            logger.debug(BtsCoreFacade.strings[7]);
            final SnapshotBTSConnectionImpl sbtsc = new SnapshotBTSConnectionImpl(change);
            sbtsc.start();
            return sbtsc;
        }
        logger.debug(BtsCoreFacade.strings[5]);

        // reuse the connection registered in the runtime, if any
        BTSConnectionImpl conn = PoseidonRuntime.getInstance().getService(BTSConnectionImpl.class);

        if (conn == null) {
            conn = new BTSConnectionImpl(change, newConnection);
            conn.addMessageFactory(new XmlMessageParser());
            PoseidonRuntime.getInstance().registerService(conn, BtsCoreFacade.strings[6], false);
        }

        conn.addTimeZoneChangeListener(change);

        conn.start();
        return conn;

    }

    /**
     * Create a new Ascu Object.
     * 
     * @return the value of <code>Ascu</code>
     */
    public static Ascu createAscu() {
        logger.debug(strings[2]);
        return new AscuImpl();
    }

    /**
     * Create new Commissioning Controller connected to the connection instance.
     * 
     * @param conn
     *            the option <code>conn</code> is {@link BtsConnection} object
     * @return the value of <code>CommissioningController</code>
     * 
     * @see CommissioningController
     */
    public static CommissioningController createCommissioning(final BtsConnection conn) {
        logger.debug(strings[1]);
        return new CommissioningControllerImpl(conn);
    }

    /**
     * Return the current BTS_EM bundle version.
     * 
     * @return the version as a
     *         <code>String</code> value
     */
    public static String getVersion() {
        try {
            final Package pack = BtsCoreFacade.class.getPackage();
            final String implementationVersion = pack.getImplementationVersion();
            if (implementationVersion != null) {
                return implementationVersion;
            }
        } catch (Exception e) {
            logger.error(strings[14], e);
        }

        return defaultVersion;
    }

    /**
     * Get the FTP client held by the master facade.
     * 
     * @return preconfigured
     *         <code>FtpClient</code>
     */
    public static FtpClient getFtpClient() {
        return MasterFacade.getFtpClient();
    }

    /**
     * Allow to override the FTP client.
     * 
     * @param client
     *            client
     */
    public static void setFtpClient(final FtpClient client) {
        MasterFacade.setFtpClient(client);
    }

    /**
     * Read the CertificateService from poseidon
     * 
     * @return CertificateService if available
     * 
     */

    public static CertificateService getCertificateService() {

        if (PoseidonRuntime.getInstance().getConfiguration().getBoolean(strings[8])) {
            return null;
        } else {
            return PoseidonRuntime.getInstance().getService(CertificateService.class);
        }
    }

    /**
     * Register snapshot provider.
     * 
     * @param ss
     *            snapshot
     */
    public static void registerSnapshot(final SnapshotSaver ss) {
        MasterFacade.registerSnapshot(ss);
    }

    /**
     * Unregister snapshot provider.
     * 
     * @param ss
     *            snapshot
     */
    public static void unregisterSnapshot(final SnapshotSaver ss) {
        MasterFacade.unregisterSnapshot(ss);
    }

    /**
     * Reset the master facade.
     * 
     * @see MasterFacade#reset()
     */
    public static void reset() {
        MasterFacade.reset();
    }

    /**
     * Whether the master facade runs in snapshot mode.
     * 
     * @return the value of <code>boolean</code>
     */
    public static boolean isSnapshotMode() {
        return MasterFacade.isSnapshotMode();
    }

    /**
     * get URl value.
     * 
     * @return the value of <code>URL</code>
     */
    public static URL getUrl() {
        return MasterFacade.getUrl();
    }

    /**
     * decoded log messages.
     */
    private static final String[] strings;
    /**
     * counter raised by {@link #createScenarios(BtsConnection)} while the parser counter is set.
     */
    public static int retryCount;
    static {
        // decoded in this order: version, name, then the fifteen log messages
        defaultVersion = decode("");
        defaultName = decode("");
        final String[] string_array_1 = new String[15];
        for (int i = 0; i < string_array_1.length; i++) {
            string_array_1[i] = decode("");
        }
        strings = string_array_1;
    }

    /**
     * Decode a string by XOR with a five character key.
     * 
     * @param encoded
     *            the encoded text
     * @return the decoded, interned text
     */
    private static String decode(final String encoded) {
        final char[] char_array_current = encoded.toCharArray();
        int int36 = 0;
        // the first character is always decoded, also for texts shorter than two characters
        do {
            switch (int36 % 5) {
            case 0:
                char_array_current[int36] ^= 'B';
                break;
            case 1:
                char_array_current[int36] ^= '+';
                break;
            case 2:
                char_array_current[int36] ^= 'y';
                break;
            case 3:
                char_array_current[int36] ^= '%';
                break;
            default:
                char_array_current[int36] ^= 'I';
            }
            int36++;
        } while (int36 < char_array_current.length);
        return new String(char_array_current).intern();
    }
}
