package com.nokia.em.bts.rp.master;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.time.TimeManager;
import com.nokia.em.bts.rp.master.time.TimeManagerImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.PortRange;
import com.nokia.em.poseidon.services.certificate.CertificateService;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Static settings and managers shared by the layer that talks to the BTS.
 */
public class RPMaster {

    /** Values used where a real value cannot be determined. */
    public static final int UNKNOWN_INT = -1;
    public static final String UNKNOWN_STRING = "Unknown";

    /**
     * This is read once, when the class loads, from the platform's file.separator property.
     */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * True until set otherwise. While it is true, FileTransferFactory waits for a protocol to be
     * set before it builds a client or server.
     */
    private static boolean myNeedsQueryFileTransferProtocol = true;
    /**
     * Set only by startTimeManager, so getTimeManager returns null before the first call.
     */
    private static TimeManagerImpl myTimeManager;
    private static SnapshotManager mySnapshotManager;
    /**
     * The key is built by generateKey from the saver's ALL_DATA saving tasks, not from the saver
     * object itself.
     */
    private static HashMap<String, SnapshotSaver> mySavers = new HashMap<String, SnapshotSaver>();
    private static PortRange myPortRange;
    private static final Logger myLogger = Logger.getLogger(RPMaster.class);

    private RPMaster() {
    }

    public static void setNeedsQueryFileTransferProtocol(boolean needsQueryFileTransferProtocol) {
        myNeedsQueryFileTransferProtocol = needsQueryFileTransferProtocol;
    }

    public static boolean getNeedsQueryFileTransferProtocol() {
        return myNeedsQueryFileTransferProtocol;
    }

    public static void initSnapshotManager(SnapshotManager manager) {
        mySnapshotManager = manager;
    }

    /**
     * @param aRandomSequenceNumberMode whether the connection numbers its requests at random
     * @return a started connection to the BTS, or to the opened snapshot while one is opening
     */
    public static BTSConnection startBTSConnection(boolean aRandomSequenceNumberMode) {
        // The choice is made on each call, and a connection already returned keeps its kind.
        if (isSnapshotOpening()) {
            SnapshotBTSConnectionImpl conn = new SnapshotBTSConnectionImpl();
            conn.start();
            return conn;
        }
        BTSConnectionImpl conn = new BTSConnectionImpl(aRandomSequenceNumberMode);
        conn.start();
        return conn;
    }

    public static TimeManager startTimeManager() {
        // Each call replaces the stored manager with a new one. Earlier callers keep the instance
        // they were given.
        myTimeManager = new TimeManagerImpl();
        return myTimeManager;
    }

    public static TimeManager getTimeManager() {
        return myTimeManager;
    }

    public static PortRange getFTPServerPortRange() {
        return myPortRange;
    }

    public static void setFTPServerPortRange(PortRange portRange) {
        myPortRange = portRange;
    }

    /**
     * Savers are kept by their task list, so a second saver with the same tasks replaces the
     * first.
     */
    public static void addSnapshotSaver(SnapshotSaver saver) {
        // The call needs both a saver and a snapshot manager set through initSnapshotManager.
        // Otherwise it only logs an error.
        if (saver == null || mySnapshotManager == null) {
            myLogger.error("Cannot add snapshot saver " + saver);
            return;
        }
        String key = generateKey(saver);
        // The old saver is taken off the manager before the new one is added, so only one saver
        // per task list stays registered.
        if (mySavers.containsKey(key)) {
            mySnapshotManager.removeSnapshotSaver(mySavers.remove(key));
        }
        mySnapshotManager.addSnapshotSaver(saver);
        mySavers.put(key, saver);
    }

    public static void removeSnapshotSaver(SnapshotSaver saver) {
        if (saver == null || mySnapshotManager == null) {
            myLogger.error("Cannot remove snapshot saver " + saver);
            return;
        }
        mySnapshotManager.removeSnapshotSaver(saver);
        // The map entry goes by key, so removing a different saver with the same task list also
        // drops the stored one from the map.
        mySavers.remove(generateKey(saver));
    }

    public static void removeAllSnapshotSavers() {
        // Each removal is caught on its own, so one failing saver does not stop the rest. The map
        // is cleared in every case, even when no snapshot manager was set.
        for (SnapshotSaver saver : mySavers.values()) {
            try {
                mySnapshotManager.removeSnapshotSaver(saver);
            } catch (Exception e) {
                myLogger.error("Error when deleting snapshot saver.", e);
            }
        }
        mySavers.clear();
    }

    /**
     * @return the implementation version of this layer's package, "Unknown" when the manifest
     *         gives none
     */
    public static String getVersion() {
        String info = RPMaster.class.getPackage().getImplementationVersion();
        return info == null ? UNKNOWN_STRING : info;
    }

    public static boolean isSnapshotOpening() {
        return mySnapshotManager != null && mySnapshotManager.isSnapshotOpening();
    }

    public static URL getSnapshotOpenLocation() {
        return mySnapshotManager != null ? mySnapshotManager.getSnapshotOpenLocation() : null;
    }

    /**
     * Gives other parts access to Poseidon's certificate service; none when all certificates are
     * accepted.
     */
    public static CertificateService getPoseidonCertificateService() {
        // Only whether acceptAllCerts is defined matters. Its value is not read.
        if (PoseidonRuntime.getRuntime().getParameters().isDefined("acceptAllCerts")) {
            return null;
        }
        return PoseidonRuntime.getRuntime().getService(CertificateService.class);
    }

    /**
     * Task names are joined in iteration order with no separator, so tasks "ab" and "c" give the
     * key "abc". The same tasks in another order give a different key.
     */
    private static String generateKey(SnapshotSaver saver) {
        StringBuilder key = new StringBuilder();
        Iterator<String> tasks = saver.getSavingTasks(
                com.nokia.em.poseidon.services.snapshot.PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA).iterator();
        while (tasks.hasNext()) {
            key.append(tasks.next());
        }
        return key.toString();
    }
}
