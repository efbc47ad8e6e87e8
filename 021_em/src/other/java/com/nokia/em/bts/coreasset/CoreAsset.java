/*
 * Acts as a static factory and registry for the BTS core asset managers: most start methods build
 * a new manager around the BTSConnection they are given and return it, while the time and scenario
 * managers are also kept in static fields for later lookups. Whether startBTSConnection returns a
 * snapshot-backed or a live connection depends on the snapshot manager passed to
 * initSnapshotManager, so that call has to come first for snapshot opening to take effect.
 * Snapshot savers are tracked in a map keyed by the text of their saving tasks, so adding a saver
 * whose tasks match an earlier one replaces it in the snapshot manager. All state is static, and
 * no method synchronizes on it.
 */
package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.alarm.AlarmManager;
import com.nokia.em.bts.coreasset.alarm.AlarmManagerImpl;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigurationManager;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManagerImpl;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
import com.nokia.em.bts.coreasset.connection.BTSConnectionImpl;
import com.nokia.em.bts.coreasset.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.coreasset.scenario.ScenarioManager;
import com.nokia.em.bts.coreasset.scenario.ScenarioManagerImpl;
import com.nokia.em.bts.coreasset.security.AuthenticationManager;
import com.nokia.em.bts.coreasset.security.AuthenticationManagerImpl;
import com.nokia.em.bts.coreasset.snapshot.SnapshotManager;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.bts.coreasset.time.TimeManager;
import com.nokia.em.bts.coreasset.time.TimeManagerImpl;
import com.nokia.em.bts.coreasset.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.PortRange;
import com.nokia.em.poseidon.services.certificate.CertificateService;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Static entry point that starts the core asset managers and connections.
 */

public class CoreAsset {
    
    /**************************************************************************
     * Constants
     *************************************************************************/
    public static final int SMALL = 10;
    public static final int MEDIUM = 20;
    public static final int LARGE = 50;
    
    /**
     * Sentinel values for data that could not be determined; getVersion, for example, returns
     * UNKNOWN_STRING when no version can be read.
     */
    public static final int UNKNOWN_INT = -1;
    public static final String UNKNOWN_STRING = "Unknown";
    public static final float UNKNOWN_FLOAT = -1;
    public static final long UNKNOWN_LONG = -1;
    
    public static final String IF_MAJOR_VERSION = "1";
    public static final String IF_MINOR_VERSION = "0";
    
    /**
     * Read once when the class loads, from the standard JVM property, so it holds the separator of
     * the host running the code.
     */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
    
	/**************************************************************************
     * Static variables
     *************************************************************************/
    // Flag for query if this CoreAsset needs 
    // file transfer protocol from BTS.
    // By default this is true
    private static boolean myNeedsQueryFileTransferProtocol = true;
    
    // Time manager.
    private static TimeManagerImpl myTimeManager;

    // Scenario manager.
    private static ScenarioManagerImpl myScenarioManager;
    
    // Snapshot manager
    private static SnapshotManager mySnapshotManager;
    
    // Store snapshot savers
    private static HashMap<String, SnapshotSaver> mySavers = new HashMap<String, SnapshotSaver>();
    
    private static final Logger myLogger = Logger.getLogger(CoreAsset.class);
    
    // Port range for FTP server
    private static PortRange myPortRange;

    
    /**************************************************************************
     * Methods
     *************************************************************************/
    private CoreAsset() {
        
    }
    
    /**
     * Only stores the flag; it starts as true, and nothing in this class reads it except the
     * getter below.
     */
    public static void setNeedsQueryFileTransferProtocol(boolean needsQueryFileTransferProtocol) {
		myNeedsQueryFileTransferProtocol = needsQueryFileTransferProtocol;
	}

    public static boolean getNeedsQueryFileTransferProtocol() {
        return myNeedsQueryFileTransferProtocol;
    }

    /**
     * The manager stored here drives isSnapshotOpening, getSnapshotOpenLocation and every snapshot
     * saver method; passing null makes them fall back to live mode, null and error logging
     * respectively.
     */
    public static void initSnapshotManager(SnapshotManager manager) {
        myLogger.debug("Initting snapshotmanager.");
        mySnapshotManager = manager;
    }

    /**
     * Builds a new instance on every call and keeps no reference, so callers own the returned
     * manager.
     */
    public static AlarmManager startAlarmManager(BTSConnection connection) {
        myLogger.debug("Starting alarm manager with connection.");        
        return new AlarmManagerImpl(connection);
    }
    
    public static AlarmManager startAlarmManager() {
        myLogger.debug("Starting alarm manager.");        
        return new AlarmManagerImpl();
    }
        
    public static AuthenticationManager 
    startAuthenticationManager(BTSConnection connection) {
        myLogger.debug("Starting authentication manager.");        
        return new AuthenticationManagerImpl(connection);                
    }
    
    public static BTSConfigurationManager
    startBTSConfigurationManager(BTSConnection connection, 
            TimeZoneChangeListener listener) {
        myLogger.debug("Starting configuration manager.");   
         return new BTSConfigurationManagerImpl(connection, listener);
    }
    
    /**
     * Starts BTS connection.
     * 
     * @return BTSConnection
     */
    public static BTSConnection startBTSConnection() {
        // Declared outside the branches because only the live path assigns it; the snapshot path
        // returns early.
        BTSConnectionImpl connection;
        // In snapshot mode a fresh snapshot connection is created and started on each call and is
        // never registered with the runtime, so two calls give two separate objects.
        if (isSnapshotOpening()) {
            myLogger.debug("Starting BTS Connection in snapshot open mode.");
            SnapshotBTSConnectionImpl snapshotConnection = new SnapshotBTSConnectionImpl();
            snapshotConnection.start();
            return snapshotConnection;
        } else {
            myLogger.debug("Starting BTS connection.");
            // The live connection is looked up as a runtime service first, so repeated calls share
            // one instance.
            connection = (BTSConnectionImpl) PoseidonRuntime.
                    getRuntime().getService(BTSConnectionImpl.class);
            if (connection == null) {
                // Only the first live call creates the connection, and it registers it under the
                // name "BTSConnection" so the lookup above finds it next time.
                connection = new BTSConnectionImpl();
                PoseidonRuntime.getRuntime().
                        addService(connection, "BTSConnection", false);
            }
            // start is called on every call, including when an existing registered connection is
            // reused.
            connection.start();
        }
        return connection;
    }
    
    /**
     * Starts Scenario manager, or sets the connection of the existing one.
     */
    public static ScenarioManager startScenarioManager(BTSConnection connection) {
        // Keeps a single scenario manager for the life of the class; the first call creates it.
        if(myScenarioManager == null)
        {
            myLogger.debug("Starting scenario manager.");        
        	myScenarioManager = new ScenarioManagerImpl(connection);
        }
        else
        {
            myLogger.debug("Starting scenario manager, but it already exist. Setting connection to previous scenario manager.");
        	// Later calls do not build a new manager but rebind the existing one to the given
        	// connection, so earlier holders of the returned object see the new connection too.
        	myScenarioManager.setConnection(connection);
        }
        
        return myScenarioManager;
    }
    
    /**
     * Starts BTS connection and registers the given time zone listener.
     */
    public static BTSConnection startBTSConnection(TimeZoneChangeListener timeZoneListener) {
        BTSConnectionImpl connection;
        // Same snapshot and live choice as the no-argument variant, with the listener passed to
        // whichever connection is created.
        if (isSnapshotOpening()) {
            myLogger.debug("Starting BTS connection in snapshot open mode with timezone listener.");
            SnapshotBTSConnectionImpl snapshotConnection = new SnapshotBTSConnectionImpl(timeZoneListener);
            snapshotConnection.start();
            return snapshotConnection;
        } else {
            myLogger.debug("Starting BTS connection with timezone listener.");
            connection = (BTSConnectionImpl) PoseidonRuntime.getRuntime().getService(BTSConnectionImpl.class);
            if (connection == null) {
                connection = new BTSConnectionImpl(timeZoneListener);
                PoseidonRuntime.getRuntime().addService(connection, "BTSConnection", false);
            }
            // The listener is added whether the connection was just created with it or found
            // already registered, so each call attaches its listener to the shared live
            // connection.
            connection.addTimeZoneChangeListener(timeZoneListener);
            connection.start();

        }
        return connection;
    }
    
    /**
     * Starts antenna configuration manager.
     * 
     * @return AntennaConfigurationManager
     */
    public static AntennaConfigurationManager startAntennaConfigurationManager() {
        myLogger.debug("Starting antenna configuration manager.");
        return new AntennaConfigurationManagerImpl();
    }
    
    public static CommissioningManager 
        startCommissioningManager(BTSConnection connection) {
        myLogger.debug("Starting commissioning manager.");
        return new CommissioningManagerImpl(connection);
    }
    
    public static TimeManager startTimeManager()
    {
        myLogger.debug("Starting time manager.");        
    	// Each call replaces the stored instance, so getTimeManager returns only the most recently
    	// started one.
    	myTimeManager = new TimeManagerImpl();
    	return myTimeManager;
    }
    
    public static TimeManager getTimeManager()
    {
    	// Returns null until startTimeManager has been called.
    	return myTimeManager;
    }
    
    /**
     * Gets CoreAsset version
     * 
     * @return Version of CoreAsset
     */
    public static String getVersion() {
        try {
            // getPackage can return null for some class loaders; the resulting exception is caught
            // below and also yields UNKNOWN_STRING.
            Package p = CoreAsset.class.getPackage();
            String info = p.getImplementationVersion();
            // The implementation version comes from the JAR manifest, so it is null when the
            // classes are not loaded from a JAR carrying that attribute.
            if(info == null) {
                return UNKNOWN_STRING;
            } else {
                return info;
            }
        } catch (Exception e) {
            myLogger.error("Cannot get version, ", e);
            return UNKNOWN_STRING;
        }
    }
    
	/**
	 * @return the myPortRange
	 */
	public static PortRange getFTPServerPortRange() {
		// Holds whatever was last passed to the setter, and null until then.
		return myPortRange;
	}

	/**
	 * @param portRange the myPortRange to set
	 */
	public static void setFTPServerPortRange(PortRange portRange) {
		myPortRange = portRange;
	}

	/**
	 * Gives other software components access to Poseidon's certificate service.
	 */
	public static CertificateService getPoseidonCertificateService() {
	    // with the accept all certificates mechanism the certificate
	    // service is not available
        if(PoseidonRuntime.getRuntime().getParameters().isDefined("acceptAllCerts"))
        {
    		// Callers must handle null here: when the runtime parameter acceptAllCerts is defined,
    		// no certificate service is returned at all.
    		return null;
        }
        else
        {
            // Otherwise the service is looked up from the runtime and may still be null if none is
            // registered.
            return (CertificateService)PoseidonRuntime.getRuntime().getService(CertificateService.class);
        }
	}

	
    public static void addSnapshotSaver(SnapshotSaver saver) {
        if (saver != null) {
            // The key is computed even when no snapshot manager is set, so the error message below
            // can name the saver.
            String key = generateKey(saver);
            if (mySnapshotManager != null) {
                // An empty key means the saver has no tasks or the key could not be built; such
                // savers are rejected rather than stored under "".
                if (key.length() > 0) {
                    // A saver with the same task list replaces the earlier one: the old object is
                    // removed from the snapshot manager before the new one is added, so the
                    // manager never holds both.
                    if (mySavers.containsKey(key)) {
                        mySnapshotManager.removeSnapshotSaver(mySavers.get(key));
                        mySavers.remove(key);
                    }
                    mySnapshotManager.addSnapshotSaver(saver);
                    mySavers.put(key, saver);
                    myLogger.debug("Added snapshot saver (" + key + ")");
                } else {
                    myLogger.error("Cannot add snapshot saver without tasks");
                }
            } else {
                // A saver rejected here is not put in the map, so removeAllSnapshotSavers will not
                // try to remove it later.
                myLogger.error("Cannot add snapshot saver (" + key + ") " +
                        "because snapshot manager has not been set");
            }
        } else {
            myLogger.error("Cannot add null snapshot saver");
        }
    }
    
    public static void removeSnapshotSaver(SnapshotSaver saver) {
        if (saver != null) {
            String key = generateKey(saver);
            if (mySnapshotManager != null) {
                // The object passed in is removed from the manager, while the map entry is dropped
                // by key, which matches any earlier saver with the same tasks.
                mySnapshotManager.removeSnapshotSaver(saver);
                mySavers.remove(key);
                myLogger.debug("Removed snapshot saver (" + key + ")");
            } else {
                myLogger.error("Cannot remove snapshot saver (" + key + ") " +
                        "because snapshot manager has not been set");
            }
        } else {
            myLogger.error("Cannot remove null snapshot saver");
        }
    }
    
    
    public static void removeAllSnapshotSavers() {
        // Each removal runs in its own try block, so one failing saver, or a snapshot manager that
        // is null, is logged and does not stop the others.
        for (SnapshotSaver saver : mySavers.values()) {
            try {
                mySnapshotManager.removeSnapshotSaver(saver);
            } catch (Exception e) {
                myLogger.error("Error when deleting snapshot saver.", e);
            }
        }
        
        // The map is cleared even when some removals failed, so those savers are no longer tracked
        // here.
        mySavers.clear();
    }
    
    /**
     * Check whether snapshot is opening or a live connection is available with
     * the BTS.
     * @return True if a snapshot is being opened, false otherwise
     */
    public static boolean isSnapshotOpening() {
        if (mySnapshotManager != null) {
            // Without a snapshot manager the answer is always false, which makes
            // startBTSConnection use the live connection.
            return mySnapshotManager.isSnapshotOpening();
        } else {
            return false;
        }
    }

    /**
     * Get the location from which the snapshot is being opened. 
     */
    public static URL getSnapshotOpenLocation() {
        if (mySnapshotManager != null) {
            return mySnapshotManager.getSnapshotOpenLocation();
        } else {
            // Returns null when no snapshot manager has been set.
            return null;
        }
    }
    
    /**
     * Convert a XML structure to a string
     * @param node
     *      Node to be converted, e.g. DOMDocument element
     * @return
     *      String of the given element
     */
    public static final String xmlToString(final Node node) {
        // A transformer created without a stylesheet copies the DOM node unchanged into the
        // writer.
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = factory.newTransformer();
            // Only the node's markup is returned, without a leading XML declaration, so the string
            // can be embedded in other XML.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            DOMSource source = new DOMSource(node);
            StringWriter xmlString = new StringWriter();
            StreamResult result = new StreamResult(xmlString);
            transformer.transform(source, result);
            return xmlString.toString();
        } catch (Exception e) {
            myLogger.error("Failed to convert XML to String: ", e);
            // Any failure is logged and gives an empty string, so callers cannot tell a failed
            // conversion from an empty result by the return value alone.
            return "";
        }
    }
    
    /**
     * Generate savers key. This is used when checking if 2 savers are actually
     * same, and then we can use previously created saver.
     * @param saver saver which tasks we get this key
     * @return found key
     */
    private final static String generateKey(SnapshotSaver saver) {
        // Tasks are listed at the ALL_DATA level, so savers are compared by their full task list
        // in iteration order.
        try {
            Iterator<?> tasks =
                saver.getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA).
                iterator();
            StringBuilder result = new StringBuilder();
            while (tasks.hasNext()) {
                result.append(tasks.next().toString() + ", ");
            }
            // Drops the trailing separator: tasks "A" and "B" build "A, B, " and give the key "A,
            // B"; with no tasks the substring end is -2, which throws, and the catch returns "".
            return result.substring(0, result.length() - 2);
        } catch (Exception e) {
            myLogger.error("Cannot generate key.", e);
            return "";
        }
    }
}
