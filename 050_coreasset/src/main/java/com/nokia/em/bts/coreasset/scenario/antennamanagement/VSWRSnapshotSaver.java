/*
 * Keeps a map from antenna object id to major and minor VSWR thresholds, writes it to a
 * VSWR/VSWR.xml file when the snapshot framework calls save, and reads one object's thresholds
 * back from the same layout in openSnapshot. The single instance registers itself with CoreAsset
 * the first time getInstance is called. The set and tuning scenarios then add or remove entries as
 * BTS replies arrive. Saving runs on a worker thread that reports a start, one update and
 * completion to the progress listener, and it holds the instance lock while reading the map so
 * concurrent add or remove calls wait.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.bts.rp.master.tool.Tools;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements functionality to save VSWR snapshot.
 */
public final class VSWRSnapshotSaver implements SnapshotSaver {

    /**
     * Built lazily by getInstance, so the saver stays unregistered until a scenario first asks for
     * it.
     */
    private static VSWRSnapshotSaver myInstance = null;

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Keyed by antenna object id, so adding an id that is already present replaces its thresholds;
     * save reads it under the instance lock, and only the synchronized add and remove methods
     * change it.
     */
    private Map<Integer, VSWRDataObject> myVSWRData = new HashMap<Integer, VSWRDataObject>();

    private static final String SNAPSHOT_TASK = "VSWR";

    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_VSWR";

    private static final int SNAPSHOT_TIMEOUT = 5000;

    private static final String VSWR_XML_NODENAME = "VSWR";

    private static final String DATA_XML_NODENAME = "data";

    private static final String ID_XML_NODENAME = "id";

    private static final String MAJOR_XML_NODENAME = "major";

    private static final String MINOR_XML_NODENAME = "minor";

    /**
     * Constructor.
     */
    private VSWRSnapshotSaver() {
        // Registering here means the snapshot framework learns of the saver as soon as the single
        // instance is built.
        CoreAsset.addSnapshotSaver(this);
    }

    /**
     * Returns instance.
     * 
     * @return instance
     */
    protected static VSWRSnapshotSaver getInstance() {
        // Every later call returns the same instance; only the first call runs the constructor and
        // its registration.
        if (myInstance == null) {
            myInstance = new VSWRSnapshotSaver();

        }
        return myInstance;
    }

    /**
     * Adds new VSWR data that will be included in saving.
     * 
     * @param objectId
     *            antenna object id
     * @param major
     *            current major threshold
     * @param minor
     *            current minor threshold
     */
    protected synchronized void addVSWRData(int objectId, float major, float minor) {
        // A second call for the same id overwrites the earlier pair, e.g. adding (7, 1.5, 1.3) and
        // then (7, 2.0, 1.8) leaves only 2.0 and 1.8 for id 7.
        myVSWRData.put(objectId, new VSWRDataObject(major, minor));

    }

    /**
     * Removes VSWR data that will not be included in saving anymore.
     * 
     * @param objectId
     *            object id
     */
    protected synchronized void removeVSWRData(int objectId) {
        // Removing an id that was never added leaves the map unchanged.
        myVSWRData.remove(objectId);
    }

    /**
     * Opens snapshot from file stored to disk.
     * 
     * @param objectId
     *            object id
     * @return VSWRDataObject VSWR data, null if snapshot not available
     */
    protected VSWRDataObject openSnapshot(int objectId) {

        // Builds the same path that save writes to, e.g. an open location of /snap gives
        // /snap/VSWR/VSWR.xml, joined with the configured file separator.
        String vswrFile = CoreAsset.getSnapshotOpenLocation().getFile() + CoreAsset.FILE_SEPARATOR
                + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml";
        // A null root is logged and turned into a null result, which the tuning start scenario
        // reports as NO_SNAPSHOT.
        Element root = Tools.parseElement(vswrFile);

        if (root == null) {
            myLogger.error("Cannot parse vswr snapshot id " + objectId);
            return null;
        }

        try {

            // Children of the root are tried in document order and the first data node whose id
            // matches wins; text nodes have no children, so they yield null and are skipped.
            NodeList nodeList = root.getChildNodes();

            for (int i = 0; i < nodeList.getLength(); i++) {

                VSWRDataObject dataObject = getVSWRDataObject(objectId, nodeList.item(i));
                if (dataObject != null) {
                    return dataObject;
                }

            }
            return null;

        } catch (Exception e) {
            // A malformed number in a major or minor element makes Float.parseFloat throw, which
            // lands here and yields null just like a missing entry.
            myLogger.error("Cannot create vswr data.", e);
        }

        return null;
    }

    /**
     * Creates vswr data object for given node.
     * 
     * @param objectId
     *            wanted object id.
     * @param dataNode
     *            node to create data object
     * @return VSWR data if no object id found object is null, otherwise non-null object found
     */
    private VSWRDataObject getVSWRDataObject(int objectId, Node dataNode) {

        VSWRDataObject object = null;

        // Reads the id, major and minor child elements of one data node in any order; a missing
        // major or minor stays 0.
        NodeList dataNodeList = dataNode.getChildNodes();

        float major = 0;
        float minor = 0;

        boolean found = false;

        for (int j = 0; j < dataNodeList.getLength(); j++) {
            Node node = dataNodeList.item(j);

            // Only nodes with a child are read, so whitespace text between elements and empty
            // elements such as <major/> are ignored.
            if (node != null && node.hasChildNodes()) {

                String nodeValue = node.getFirstChild().getNodeValue();

                // The id is compared as text, so object id 12 matches <id>12</id> but not
                // <id>012</id> or <id> 12</id>.
                if (node.getNodeName().equals(ID_XML_NODENAME)
                        && nodeValue.equals(Integer.toString(objectId))) {
                    found = true;
                }

                // Major and minor are parsed even when this node's id does not match, so a bad
                // number in any earlier data node ends the whole lookup through the exception.
                if (node.getNodeName().equals(MAJOR_XML_NODENAME)) {
                    major = Float.parseFloat(nodeValue);
                }

                if (node.getNodeName().equals(MINOR_XML_NODENAME)) {
                    minor = Float.parseFloat(nodeValue);
                }
            }

        }

        // Without a matching id the parsed values are discarded, and the null result makes
        // openSnapshot try the next node.
        if (found) {

            object = new VSWRDataObject(major, minor);

        }

        return object;

    }

    /**
     * {@inheritDoc}
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {

        // Returns the one task name whatever the level; save uses the same name in every progress
        // call, so the listener can match them.
        List tasks = new ArrayList();
        tasks.add(SNAPSHOT_TASK_NAME);
        return tasks;
    }

    /**
     * {@inheritDoc}
     */
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level,
            final SaverProgressListener progressListener) {
        // The file is written on a separate worker so save returns at once; the outcome is
        // reported only through progressListener.
        CoreAssetThread worker = new CoreAssetThread() {

            protected Object construct() {

                // The codes 7 here and 3 or 4 below are passed through as they are; 3 follows a
                // successful close and 4 follows every failure path.
                progressListener.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT,
                        isLocalisationRequired());

                File dir = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK);
                // mkdir returns false if the VSWR directory already exists or cannot be created;
                // in both cases nothing is written and code 4 is reported.
                boolean mkdirOK = dir.mkdir();

                if (mkdirOK) {

                    File snapshotFile = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK
                            + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml");

                    // Create file
                    FileOutputStream fstream;
                    OutputStreamWriter out = null;

                    try {

                        // Opened with append false, so an existing file of that name is truncated;
                        // the writer uses the platform default charset because none is given.
                        fstream = new FileOutputStream(snapshotFile, false);
                        out = new OutputStreamWriter(fstream);
                        StringBuilder stringBuilder = new StringBuilder();

                        stringBuilder.append("<" + VSWR_XML_NODENAME + ">");

                        // Locks the same monitor as addVSWRData and removeVSWRData, so the map
                        // cannot change while it is iterated; an entry for id 5 with 1.5 and 1.3
                        // yields <data><id>5</id><major>1.5</major><minor>1.3</minor></data>.
                        synchronized (VSWRSnapshotSaver.this) {

                            Iterator<Integer> iter = myVSWRData.keySet().iterator();
                            while (iter.hasNext()) {
                                Integer key = iter.next();

                                stringBuilder.append("<" + DATA_XML_NODENAME + ">");

                                stringBuilder.append("<" + ID_XML_NODENAME + ">" + key.toString()
                                        + "</" + ID_XML_NODENAME + ">");

                                stringBuilder.append("<" + MAJOR_XML_NODENAME + ">"
                                        + myVSWRData.get(key).getMajor() + "</"
                                        + MAJOR_XML_NODENAME + ">");

                                stringBuilder.append("<" + MINOR_XML_NODENAME + ">"
                                        + myVSWRData.get(key).getMinor() + "</"
                                        + MINOR_XML_NODENAME + ">");

                                stringBuilder.append("</" + DATA_XML_NODENAME + ">");
                            }
                        }

                        // With an empty map the file still gets the root element, <VSWR></VSWR>.
                        stringBuilder.append("</" + VSWR_XML_NODENAME + ">");

                        out.write(stringBuilder.toString());

                        try {
                            // Closing flushes the buffered characters, so success is reported only
                            // after close returns.
                            out.close();
                            progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 3,
                                    isLocalisationRequired());
                            myLogger.debug("VSWR snapshot file successfully created");
                        } catch (Exception e) {
                            progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4,
                                    isLocalisationRequired());
                            myLogger.error("Failed to close VSWR snapshot file");
                        }

                    } catch (IOException e) {

                        // Reached when opening or writing the file fails; the close step is then
                        // skipped.
                        progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                        myLogger.error("Failed to save VSWR snapshot information");
                    }

                } else {
                    progressListener.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                }

                // Called after the success and failure paths alike, each of which first makes one
                // taskUpdated call.
                progressListener.saveCompleted(VSWRSnapshotSaver.this);

                return null;
            }

        };

        worker.start();

    }

    /**
     * {@inheritDoc}
     */
    public void cancel(SaverProgressListener progressListener) {
        // Tells the listener that this saver was cancelled but does not stop a worker that save
        // has already started.
        progressListener.saveCancelled(this);
    }

    /**
     * {@inheritDoc}
     */
    public void stopProcess(int errorCode) {

    }

    /**
     * {@inheritDoc}
     */
    public int getSavingPriority() {
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isLocalisationRequired() {

        // Passed as the last argument of each progress call made by save.
        return true;
    }

}
