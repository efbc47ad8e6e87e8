/*
 * Stores the clock output test state as a small XML document and, when a snapshot is opened, reads
 * it back into the view. The constructor registers the handler with the shared TestSnapshotSaver
 * so that saveTestData can be called from there. The controller's showRequest calls
 * readSnapshotFile when the snapshot manager reports that a snapshot is opening. createDocument
 * writes one element per clock holding the model's enabled flag as "true" or "false", and
 * parseSnapshotFile reads the same element names back, so the two lists must stay in step.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Saves the system clock output test state to a snapshot and shows it when a snapshot is opened.
 *
 */
public class SystemClockOutputSnapshotHandler implements TestSnapshotHandler {

    protected static String SYSTEMCLOCKOUTPUT_DATA = "SystemClockOutputData";
    protected final Logger myLogger = Logger.getLogger(getClass());

    /**
     * Only the saved system clock value is compared with this and turned into a localized enable
     * or disable text; the frame clock values reach the view as stored.
     */
    public static final String clockEnabled = "true";
    /**
     * Holds the Controller instance.
     */
    protected final SystemClockOutputController myController;

    /**
     * Holds the View instance.
     */
    protected final SystemClockOutputView myView;

    /**
     *  Resource Bundle
     */
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     *  Snapshot Document
     */
    protected Document mySnapshotDoc;

    

    /**
     * Constructor
     * @param controller the parent controller of this handler
     */
    public SystemClockOutputSnapshotHandler(SystemClockOutputController controller) {
        myController = controller;
        // The view is read from the controller once, so the controller must already have built its
        // view; the controller's init does this before it creates the handler.
        myView = (SystemClockOutputView) controller.getView();
        TestSnapshotSaver.getInstance().register(this);
    }

    /**
     * Parses the read snapshot document and shows its data in the view.
     */
    protected void parseSnapshotFile() {
        myLogger.debug("Test Models in Snapshot parse main data start");
        if (mySnapshotDoc != null) {
            // Only the first SystemClockOutputData element is used, and a document without one
            // leaves the view as it was.
            NodeList cellNodes = mySnapshotDoc.getElementsByTagName(SYSTEMCLOCKOUTPUT_DATA);
            if (cellNodes == null) {
                return;
            }

            Node rootNode = cellNodes.item(0);
            if (rootNode == null) {
                return;
            }

            String systemCLockFrame_10MHz = XmlTools.getNodeValue(rootNode, "ClockSOUT10MHz");
            String frameClock_100Hz = XmlTools.getNodeValue(rootNode, "ClockSOUTSFCLK");
            String frameClock_50Hz = XmlTools.getNodeValue(rootNode, "ClockSOUTSFCLKDiv2");
            String frameClock_25Hz = XmlTools.getNodeValue(rootNode, "ClockSOUTSFCLKDiv4");
            String frameClock_12pHz = XmlTools.getNodeValue(rootNode, "ClockSOUTSFCLKDiv8");

            // The comparison ignores case, so "true" and "TRUE" both give the enable text; any
            // other stored value gives the disable text.
            if (systemCLockFrame_10MHz.equalsIgnoreCase(clockEnabled)) {
                systemCLockFrame_10MHz = myRB.getString("CurrentStatusValueEnable_Text");
            } else {
                systemCLockFrame_10MHz = myRB.getString("CurrentStatusValueDisable_Text");
            }
            
            myView.showSnapshotData(systemCLockFrame_10MHz, frameClock_100Hz, frameClock_50Hz, frameClock_25Hz, frameClock_12pHz);

        }
        myLogger.debug("Test Models in Snapshot parse main data end");
    }

    /**
     * This function is used to open snapshot file.
     */
    @Override
    public void readSnapshotFile() {
        InputStream fins = null;
        try {
            // The directory and file name come from the same bundle keys that saveTestData uses,
            // so a file written by a save is found here under the snapshot open location.
            String strFileLocation = myRB.getString("Common.Tests.SnapshotSaveDirectory") + "/" + myRB.getString("SystemClockOutput.SnapshotSaveDirectory");
            String strFileName = myRB.getString("SystemClockOutput.SnapshotSaveFilename");

            URL fileURL = new URL(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString() + strFileLocation + "/" + strFileName);
            File file = new File(fileURL.toURI());
            fins = new FileInputStream(file);
            // mySnapshotDoc keeps the parsed document, and parseSnapshotFile reads from this field
            // rather than from a parameter.
            mySnapshotDoc = XmlTools.parseDoc(fins);
            myLogger.debug("read TestModel snapshot file successfully.");
            parseSnapshotFile();
        } catch (Exception ex) {
            myLogger.error("failed to read SystemClockOutput snapshot file", ex);
        } finally {
            // Runs even when the stream was never opened and fins is still null.
            IOUtils.closeQuietly(fins);
        }
    }

    /** 
     * Saves the snapshot data
     * 
     * @return true if the function is successful, false otherwise
     */
    @Override
    public boolean saveTestData(String url, SaverProgressListener listener, boolean isLocalisationRequired) {
        boolean bSaveCompleted = false;

        // With no model, before init or after destroy, nothing is written and the call still
        // counts as a success.
        if (myController.getModel() == null) {
            return true;
        }

        // A separator is added only when url lacks one: "C:\snap" becomes "C:\snap" plus
        // File.separator, while "C:\snap\" is kept as it is.
        String snapshotURL = (url.endsWith("\\") || url.endsWith("/")) ? url : (url + File.separator);
        snapshotURL += myRB.getString("Common.Tests.SnapshotSaveDirectory") + File.separator + myRB.getString("SystemClockOutput.SnapshotSaveDirectory");
        File dir = new File(snapshotURL);
        // mkdirs returns false when the directory already exists, so an existing directory is
        // accepted as well.
        if (dir.isDirectory() || dir.mkdirs()) { // Additional directory saving snapshot
            String strXmlFile = snapshotURL + File.separator + myRB.getString("SystemClockOutput.SnapshotSaveFilename");
            try {
                XmlTools.saveXmlDocInFile(createDocument(), strXmlFile);
                bSaveCompleted = true;
            } catch (Exception ex) {
                // Both failure paths notify the listener in the same way and leave bSaveCompleted
                // false.
                listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, isLocalisationRequired);
                myLogger.error("Failed to write information to SystemClockOutput.xml file.");
            }
        } else {
            listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, isLocalisationRequired);
            myLogger.error("Failed to create Test/SystemClockOutput snapshot directory.");
        }

        return bSaveCompleted;
    }

    /**
     * create xml document
     * @return Document created xml document
     */
    protected Document createDocument() {

        // The model must not be null; saveTestData checks this before it calls here.
        SystemClockOutputModel myModel = myController.getModel();

        Document doc = XmlTools.createEmptyDocument();

        Node nodeRoot = doc.appendChild(doc.createElement(SYSTEMCLOCKOUTPUT_DATA));
        XmlTools.makeNode(doc, nodeRoot, "ClockSOUT10MHz", Boolean.toString(myModel.isClockSoutEnabled()));
        XmlTools.makeNode(doc, nodeRoot, "ClockSOUTSFCLK", Boolean.toString(myModel.isFrameClock100HzEnabled()));
        XmlTools.makeNode(doc, nodeRoot, "ClockSOUTSFCLKDiv2", Boolean.toString(myModel.isFrameClock50HzEnabled()));
        XmlTools.makeNode(doc, nodeRoot, "ClockSOUTSFCLKDiv4", Boolean.toString(myModel.isFrameClock25HzEnabled()));
        XmlTools.makeNode(doc, nodeRoot, "ClockSOUTSFCLKDiv8", Boolean.toString(myModel.isFrameClock12pHzEnabled()));

        return doc;
    }

}
