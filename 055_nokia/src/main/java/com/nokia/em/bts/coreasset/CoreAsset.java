package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.ascu.AntennaConfigurationManager;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManagerImpl;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.message.BTSMessageFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.RadioAccessTechnologyType;
import com.nokia.em.bts.rp.master.alarm.AlarmManager;
import com.nokia.em.bts.rp.master.alarm.AlarmManagerImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.security.AuthenticationManager;
import com.nokia.em.bts.rp.master.security.AuthenticationManagerImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.time.TimeManager;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.PortRange;
import com.nokia.em.poseidon.services.certificate.CertificateService;

import java.io.StringWriter;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * The central facade of the BTS application.
 *
 */
public class CoreAsset {

    public static final int SMALL = 10;

    public static final int MEDIUM = 20;

    public static final int LARGE = 50;

    public static final int UNKNOWN_INT = -1;

    public static final String UNKNOWN_STRING = "Coreasset_Unknown";

    public static final String UNAUTHORIZED_STRING = "Unauthorized";

    public static final float UNKNOWN_FLOAT = -1f;

    public static final long UNKNOWN_LONG = -1L;

    public static final String IF_MAJOR_VERSION = "1";

    public static final String IF_MINOR_VERSION = "0";

    /**
     * The separator in file paths. See RPMaster#FILE_SEPARATOR
     */
    public static final String FILE_SEPARATOR = RPMaster.FILE_SEPARATOR;
    
    /**
     * Holds one configuration manager per radio access technology, filled on demand by
     * getBTSConfigurationManager. The map is synchronized per call, but that method's get-then-put
     * is not atomic, so two callers racing on the same key can both build a manager and the later
     * put wins.
     */
    public static Map<RadioAccessTechnologyType, BTSConfigurationManager> configurationManagers = Collections.synchronizedMap(new HashMap<RadioAccessTechnologyType, BTSConfigurationManager>());

    public static void setNeedsQueryFileTransferProtocol(boolean aNeeds) {
        RPMaster.setNeedsQueryFileTransferProtocol(aNeeds);
    }

    public static boolean getNeedsQueryFileTransferProtocol() {
        return RPMaster.getNeedsQueryFileTransferProtocol();
    }

    public static void initSnapshotManager(SnapshotManager aSnapshotManager) {
        RPMaster.initSnapshotManager(aSnapshotManager);
    }

    /**
     * @param aConnection
     *            BTS connection to be used
     * @return an alarm manager for handling fault alarms for the BTS
     */
    public static AlarmManager startAlarmManager(BTSConnection aConnection) {
        myLogger.debug("Starting alarm manager with connection.");
        return new AlarmManagerImpl(aConnection);
    }

    /**
     * @param aConnection
     *            BTS connection to be used
     * @param aBTSType
     *            BTS type
     * @return an alarm manager for handling fault alarms for the BTS
     */
    public static AlarmManager startAlarmManager(BTSConnection aConnection, BTSMessage.Type aBTSType) {
        myLogger.debug("Starting alarm manager with connection.");
        return new AlarmManagerImpl(aConnection, aBTSType);
    }

    /**
     * @param aConnection
     *            BTS connection to be used
     * @return a set of alarm managers for handling faut alarms for the BTS
     */
    public static Set<AlarmManager> startAlarmManagers(BTSConnection aConnection) {
        myLogger.debug("Starting alarm managers with connection.");
        // CopyOnWriteArraySet lets callers iterate the returned set while others add or remove
        // managers, without a ConcurrentModificationException.
        Set<AlarmManager> myAlarmManagerSet = new CopyOnWriteArraySet<AlarmManager>();
        // One alarm manager per message type, so the set always holds exactly
        // BTSMessage.Type.values().length entries unless the implementations treat two of them as
        // equal.
        for (BTSMessage.Type myType : BTSMessage.Type.values()) {
            myAlarmManagerSet.add(new AlarmManagerImpl(aConnection, myType));
        }
        return myAlarmManagerSet;
    }

    /**
     * @param aConnection
     *            BTS connection to be used
     * @return a set of scenario managers for handling scenarios for the BTS
     */
    public static Set<ScenarioManager> startScenarioManagers(BTSConnection aConnection) {
        myLogger.debug("Starting scenario managers with connection.");
        Set<ScenarioManager> myScenarioManagerSet = new CopyOnWriteArraySet<ScenarioManager>();
        for (BTSMessage.Type myType : BTSMessage.Type.values()) {
            myScenarioManagerSet.add(new ScenarioManagerImpl(aConnection, myType));
        }
        return myScenarioManagerSet;
    }

    /**
     * @return an alarm manager for handling fault alarms for the BTS
     */
    public static AlarmManager startAlarmManager() {
        myLogger.debug("Starting alarm manager.");
        return new AlarmManagerImpl();
    }

    /**
     * @param aConnection
     *            the BTS connection that will be authenticated.
     * @return an authentication manager for the BTS
     */
    public static AuthenticationManager startAuthenticationManager(BTSConnection aConnection) {
        myLogger.debug("Starting authentication manager.");
        return new AuthenticationManagerImpl(aConnection);
    }

    /**
     * @param aConnection
     *            BTS connection to be used
     * @return a configuration manager for the BTS
     */
    public static BTSConfigurationManager startBTSConfigurationManager(BTSConnection aConnection, TimeZoneChangeListener aListener) {
        myLogger.debug("Starting configuration manager.");
        return new BTSConfigurationManagerImpl(aConnection, aListener);
    }

    /**
     * @param aConnection
     *            BTS connection to be used
     * @return a configuration manager for the BTS
     */
    public static BTSConfigurationManager getBTSConfigurationManager(BTSConnection aConnection, TimeZoneChangeListener aListener, RadioAccessTechnologyType aRAT) {
        myLogger.debug("Starting configuration manager.");
        // Only the first call for a given RAT creates the manager; later calls return the cached
        // one and ignore the connection and listener passed in. A null RAT is an allowed HashMap
        // key and is cached like any other.
        if (configurationManagers.get(aRAT) == null) {
            configurationManagers.put(aRAT, new BTSConfigurationManagerImpl(aConnection, aListener, aRAT));
        }
        return configurationManagers.get(aRAT);
    }

    /**
     * @return a time manager for the BTS
     */
    public static TimeManager startTimeManager() {
        return RPMaster.startTimeManager();
    }

    /*
     * Most likely there should be only one instance of scenario manager used.
     */
    private static volatile ScenarioManagerImpl myScenarioManager;

    /**
     * @param aConnection
     *            BTS connection to be used
     * @return a scenario manager for the BTS
     */
    public static ScenarioManager startScenarioManager(BTSConnection aConnection) {
        // The scenario manager is shared across calls. Once it exists, later calls only swap its
        // connection, and the BTS type given to the second overload is then ignored.
        if (myScenarioManager == null) {
            myLogger.debug("Starting scenario manager.");
            // The null check and assignment are not synchronized; volatile only makes the written
            // reference visible to other threads, so concurrent first calls may each create an
            // instance.
            myScenarioManager = new ScenarioManagerImpl(aConnection);
        } else {
            myLogger.debug("Starting scenario manager, but it already exist. Setting connection to previous scenario manager.");
            myScenarioManager.setConnection(aConnection);
        }
        return myScenarioManager;
    }

    /**
     * @param aConnection
     *            BTS connection to be used
     * @return a scenario manager for the BTS
     */
    public static ScenarioManager startScenarioManager(BTSConnection aConnection, BTSMessage.Type aBTSType) {
        if (myScenarioManager == null) {
            myLogger.debug("Starting scenario manager.");
            myScenarioManager = new ScenarioManagerImpl(aConnection, aBTSType);
        } else {
            myLogger.debug("Starting scenario manager, but it already exist. Setting connection to previous scenario manager.");
            myScenarioManager.setConnection(aConnection);
        }
        return myScenarioManager;
    }

    /**
     * @return a connection to the BTS. An authentication manager is needed to
     *         authenticate the connection.
     */
    public static BTSConnection startBTSConnection() {
        /*
         * Starts the BTS connection and registers the BTSMessageFactory on it.
         */
        BTSConnection conn = RPMaster.startBTSConnection(false);
        conn.addMessageFactory(new BTSMessageFactory());
        return conn;
    }

    /**
     * @param aListener
     *            A listener that listens the time zone offset of the BTS, and
     *            notifies if the offset changes.
     * @return a connection to the BTS. An authentication manager is needed to
     *         authenticate the connection.
     */

    public static BTSConnection startBTSConnection(TimeZoneChangeListener aListener) {
        return startBTSConnection(aListener, false);
    }

    /**
     * @param aListener
     *            A listener that listens the time zone offset of the BTS, and
     *            notifies if the offset changes.
     * @param aRandomSequenceNumberMode
     *            boolean defining is the random sequence number active.
     * @return a connection to the BTS. An authentication manager is needed to
     *         authenticate the connection.
     */

    public static BTSConnection startBTSConnection(TimeZoneChangeListener aListener, boolean aRandomSequenceNumberMode) {
        // In snapshot-open mode a fresh snapshot connection is built every time and the shared
        // service and random sequence number flag are not used.
        if (isSnapshotOpening()) {
            myLogger.debug("Starting BTS connection in snapshot open mode with timezone listener.");

            SnapshotBTSConnectionImpl conn = new SnapshotBTSConnectionImpl(aListener);

            conn.start();
            return conn;
        } else {
            myLogger.debug("Starting BTS connection with timezone listener.");

            // The live connection is shared through the runtime service registry, so every caller
            // after the first gets the same instance and only the first caller's random sequence
            // number mode takes effect.
            BTSConnectionImpl conn = PoseidonRuntime.getRuntime().getService(BTSConnectionImpl.class);
            if (conn == null) {
                conn = new BTSConnectionImpl(aListener, aRandomSequenceNumberMode);
                // The message factory is added only when the connection is first created, so
                // reusing the registered service does not register it twice.
                conn.addMessageFactory(new BTSMessageFactory());
                PoseidonRuntime.getRuntime().addService(conn, "BTSConnection", false);
            }
            // Each caller's listener is added to the shared connection, including the first
            // caller's, which was also passed to the constructor.
            conn.addTimeZoneChangeListener(aListener);

            // start is called on every request, including on a connection that was already
            // registered and started earlier.
            conn.start();
            return conn;
        }
    }

    /**
     * @return a manager for antenna configuration
     */
    public static AntennaConfigurationManager startAntennaConfigurationManager() {
        myLogger.debug("Starting antenna configuration manager.");
        return new AntennaConfigurationManagerImpl();
    }

    /**
     * @param aConnection
     *            BTS connection to be used
     * @return a manager to handle commissioning.
     */
    public static CommissioningManager startCommissioningManager(BTSConnection aConnection) {
        myLogger.debug("Starting commissioning manager.");
        return new CommissioningManagerImpl(aConnection);
    }

    /**
     *
     * @return coreasset jar version.
     */
    public static String getVersion() {
        try {
            Package pckg = CoreAsset.class.getPackage();
            String version = pckg.getImplementationVersion();
            // The implementation version comes from the jar manifest; when classes are run outside
            // a jar it is usually null, and UNKNOWN_STRING is returned instead of null.
            if (version == null) {
                return UNKNOWN_STRING;
            } else {
                return version;
            }
        } catch (Exception e) {
            myLogger.error("Cannot get version, ", e);
            return UNKNOWN_STRING;
        }
    }

    /**
     * @return the TCP port number range used for the embedded FTP server in the
     *         client.
     */
    public static com.nokia.em.poseidon.comm.ftp.PortRange getFTPServerPortRange() {
        return RPMaster.getFTPServerPortRange();
    }

    /**
     * @param aPortRange
     *            the TCP port number range used for the embedded FTP server in
     *            the client.
     */
    public static void setFTPServerPortRange(PortRange aPortRange) {
        RPMaster.setFTPServerPortRange(aPortRange);
    }

    public static CertificateService getPoseidonCertificateService() {
        // Defining the acceptAllCerts parameter, whatever its value, makes this return null rather
        // than a certificate service, so callers must handle null.
        if (PoseidonRuntime.getRuntime().getParameters().isDefined("acceptAllCerts")) {
            return null;
        } else {
            return PoseidonRuntime.getRuntime().getService(CertificateService.class);
        }
    }

    public static void addSnapshotSaver(SnapshotSaver aClientSnapshotSaver) {
        RPMaster.addSnapshotSaver(aClientSnapshotSaver);
    }

    public static void removeSnapshotSaver(SnapshotSaver aClientSnapshotSaver) {
        RPMaster.removeSnapshotSaver(aClientSnapshotSaver);
    }

    public static void removeAllSnapshotSavers() {
        RPMaster.removeAllSnapshotSavers();
    }

    public static boolean isSnapshotOpening() {
        return RPMaster.isSnapshotOpening();
    }

    public static URL getSnapshotOpenLocation() {
        return RPMaster.getSnapshotOpenLocation();
    }

    /**
     * Convert a XML structure to a string
     * @param node
     *      Node to be converted, e.g. DOMDocument element
     * @return
     *      String of the given element
     */
    public static final String xmlToString(final Node node) {
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = factory.newTransformer();
            // The output is a fragment without an XML declaration, so it can be embedded in other
            // text.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            DOMSource source = new DOMSource(node);
            StringWriter xmlString = new StringWriter();
            StreamResult result = new StreamResult(xmlString);
            transformer.transform(source, result);
            return xmlString.toString();
        } catch (Exception e) {
            myLogger.error("Failed to convert XML to String: ", e);
            // Conversion failures are not passed on; callers get an empty string and cannot tell
            // it apart from an empty result.
            return "";
        }
    }

    /**
     * A private constructor to prevent construction of this utility class.
     */
    private CoreAsset() {
    }

    /**
     * Declared after the static methods but initialised during class loading, so it is set before
     * any of them can run.
     */
    private static final Logger myLogger = Logger.getLogger(CoreAsset.class);

}
