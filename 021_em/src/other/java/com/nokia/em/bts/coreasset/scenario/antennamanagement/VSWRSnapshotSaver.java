/*
 * Keeps the latest VSWR major and minor values for each antenna object id, writes them into a site
 * snapshot as XML, and reads a value back from an opened snapshot. A single instance, created
 * lazily, registers itself with CoreAsset so the snapshot framework can call getSavingTasks, save
 * and cancel on it. Callers add or remove values through synchronized methods. save copies the map
 * into XML inside a block synchronized on the same instance, on a worker thread. openSnapshot
 * parses the file at the same relative path, VSWR/VSWR.xml, and returns the first data entry whose
 * id matches.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.bts.coreasset.scenario.tool.Tools;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;

import java.io.File;
import java.io.FileOutputStream;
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
 * The class saves VSWR information to a snapshot of a site. It registers itself to CoreAsset making itself known to Framework.
 */

public final class VSWRSnapshotSaver implements SnapshotSaver {

    /**
     * Registration happens here, so the saver only joins snapshots after the first getInstance
     * call.
     */
    private VSWRSnapshotSaver() {
        // add itself to CoreAsset
        CoreAsset.addSnapshotSaver(this);
    }

    /**
     * Returns the singleton instance of VSWRSnapshotSaver.
     * @return VSWRSnapshotSaver instance
     */
    protected static VSWRSnapshotSaver getInstance() {
        // Creates the instance on the first call; later calls return the same object.
        if (myInstance == null) {
            myInstance = new VSWRSnapshotSaver();
        }
        return myInstance;
    }

    /**
     * A second call for the same id replaces the earlier values.
     */
    protected synchronized void addVSWRData(int objectId, float major, float minor) {
        myVSWRData.put(objectId, new VSWRDataObject(major, minor));
    }

    /**
     * Removing an id that has no entry leaves the map unchanged.
     */
    protected synchronized  void removeVSWRData(int objectId) {
        myVSWRData.remove(new Integer(objectId));
    }

    /**
     * Returns null when the file cannot be parsed, when no data entry has a matching id, or when
     * reading an entry throws.
     */
    protected VSWRDataObject openSnapshot(int objectId) {

        String vswrFile  =  CoreAsset.getSnapshotOpenLocation().getFile() +
                            CoreAsset.FILE_SEPARATOR +
                            SNAPSHOT_TASK +
                            CoreAsset.FILE_SEPARATOR +
                            SNAPSHOT_TASK +
                            ".xml";
        
        Element root = Tools.parseElement(vswrFile);
        if (root == null){
            myLogger.error("Cannot parse vswr snapshot id " + objectId);
            return null;
        }

        // Traverses <VSWR> nodes
        try {
            // Only direct children of the root are examined; a text node between entries has no
            // element children, so getVSWRDataObject returns null for it and the loop moves on.
            NodeList nodeList = root.getChildNodes();
            for (int i=0; i<nodeList.getLength(); i++){
                VSWRDataObject dataObject = getVSWRDataObject(objectId, nodeList.item(i));
                if (dataObject != null){
                    return dataObject;
                }
            }

        } catch (Exception e){
                // A major or minor text that Float.parseFloat rejects throws here, and the whole
                // lookup then returns null.
                myLogger.error("Cannot create vswr data.", e);
        }
        return null;
    }

    private static VSWRSnapshotSaver myInstance = null;
    private Logger myLogger = Logger.getLogger(this.getClass());
    /**
     * Maps object id to its values; guarded by this instance's monitor in addVSWRData,
     * removeVSWRData and save.
     */
    private Map<Integer, VSWRDataObject> myVSWRData = new HashMap<Integer, VSWRDataObject>();

    /**
     * Used as both the subfolder name and the XML file's base name.
     */
    private static final String SNAPSHOT_TASK = "VSWR";
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_VSWR";

    private static final int SNAPSHOT_TIMEOUT = 5000;
    private static final String VSWR_XML_NODENAME = "VSWR";
    private static final String DATA_XML_NODENAME = "data";
    private static final String ID_XML_NODENAME = "id";
    private static final String MAJOR_XML_NODENAME = "major";
    private static final String MINOR_XML_NODENAME = "minor";

    /**
     * The id must match as exact text: objectId 12 matches "12" but not "012" or " 12". A matched
     * entry with no major or minor child gets 0 for that value.
     */
    private VSWRDataObject getVSWRDataObject(int objectId, Node dataNode){

        VSWRDataObject object = null;
        NodeList dataNodeList = dataNode.getChildNodes();

        float major  = 0;
        float minor = 0;
        boolean found = false;

        for (int j=0; j<dataNodeList.getLength(); j++){

            Node node = dataNodeList.item(j);

            if (node != null && node.hasChildNodes()){
                // Only the first child of an element is read as its value.
                String nodeValue = node.getFirstChild().getNodeValue();
                if (node.getNodeName().equals(ID_XML_NODENAME) && nodeValue.equals(Integer.toString(objectId))){
                    found = true;
                }
                if (node.getNodeName().equals(MAJOR_XML_NODENAME)){
                    major = Float.parseFloat(nodeValue);
                }
                if (node.getNodeName().equals(MINOR_XML_NODENAME)){
                    minor = Float.parseFloat(nodeValue);
                }
            }
        }
        if (found){
            object = new VSWRDataObject(major, minor);
        }
        return object;
    }

/************************************************************/
/*            SnapshotSaver interface methods
/*************************************************************/
    /**
     * Returns collection of tasks that are going to be handled
     * @return Collection of tasks
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        // The list holds one task name, whatever the level.
        List tasks = new ArrayList();
        tasks.add(SNAPSHOT_TASK_NAME);
        return tasks;
    }

    /**
     * Save invoker
     * @param url Snapshot top directory where files are saved
     * @param level Snapshot level.
     * @param progress SaverProgressListener to inform handling, and waiting saver
     */
    public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener progress) {
        // save returns at once; the file is written on the worker thread.
        CoreAssetThread worker = new CoreAssetThread() {

            protected Object construct() {
                try {
                    progress.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());
                    File dir = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK);
                    // mkdir returns false if the folder already exists or cannot be made; then
                    // nothing is written and the task is marked with code 4.
                    boolean fileCreated = dir.mkdir();
                    if (fileCreated) {
                        // saves VSWR data to the file
                        File f = new File(url + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + CoreAsset.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml");
                        OutputStreamWriter out = null;

                        try {
                            // The false flag overwrites an existing file instead of appending.
                            out = new OutputStreamWriter(new FileOutputStream(f, false));
                            StringBuilder stringBuilder = new StringBuilder();
                            // For id 5 with major 1.5 and minor 1.2 the text is
                            // <VSWR><data><id>5</id><major>1.5</major><minor>1.2</minor></data></VSWR>,
                            // with no header or whitespace, the shape openSnapshot reads back.
                            stringBuilder.append("<"+VSWR_XML_NODENAME+">");

                            // Holding the same monitor as the synchronized add and remove methods
                            // keeps the map from changing while it is iterated.
                            synchronized(VSWRSnapshotSaver.this){
                                Iterator<Integer> iter = myVSWRData.keySet().iterator();
                                while (iter.hasNext()) {
                                    Integer key = iter.next();
                                    stringBuilder.append("<data>");
                                    stringBuilder.append("<" + ID_XML_NODENAME + ">" + key + "</" + ID_XML_NODENAME + ">");
                                    stringBuilder.append("<" + MAJOR_XML_NODENAME + ">" + myVSWRData.get(key).getMajor() + "</" + MAJOR_XML_NODENAME + ">");
                                    stringBuilder.append("<" + MINOR_XML_NODENAME + ">" + myVSWRData.get(key).getMinor() + "</" + MINOR_XML_NODENAME + ">");
                                    stringBuilder.append("</data>");
                                }
                            }

                            stringBuilder.append("</"+VSWR_XML_NODENAME+">");
                            out.write(stringBuilder.toString());

                            // Close the output stream
                            try {
                                // Code 3 is reported only after close succeeds; a failed close
                                // reports code 4 instead.
                                out.close();
                                progress.taskUpdated(SNAPSHOT_TASK_NAME, 3, isLocalisationRequired());
                                myLogger.debug("VSWR snapshot file successfully created");
                            } catch (Exception e){
                                progress.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                                myLogger.error("Failed to close VSWR snapshot file");
                            }

                        } catch (Exception e) {
                            progress.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                            myLogger.error("Failed to save VSWR snapshot information");
                        }
                    } else {
                        progress.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                    }

                } catch (Exception e) {
                    progress.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                    myLogger.error("Failed to save VSWR snapshot information");
                }
                // Each exception in construct is caught, so saveCompleted is reached after success
                // and failure alike.
                progress.saveCompleted(VSWRSnapshotSaver.this);
                return null;
            }
        };
        worker.start();
    }

    /**
     * Cancels the saving process
     * @param progress SaverProgressListener to inform handling, and waiting saver
     */
    public void cancel(SaverProgressListener progress) {
        // Reports cancellation to the listener straight away; the worker started by save is not
        // signalled.
        progress.saveCancelled(this);
    }

    /**
     * Returns saving priority.
     * @see com.nokia.em.bts.coreasset.snapshot.SnapshotSaver#getSavingPriority()
     * @return Saving priority
     */
    public int getSavingPriority() {
        return 2;
    }

    /**
     * Stop method, does nothing
     * @param task Task to stop
     */
    public void stopProcess(int task) {    }

    /**
     * Returns true/false if localisation is needed or not
     * @return always true
     */
    public boolean isLocalisationRequired(){
        // This value is passed to every taskStarted and taskUpdated call in save.
        return true;
    }
}
