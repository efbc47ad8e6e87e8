/*
 * Writes the BER test settings and last report values held by the controller into an XML file and
 * a report file under a snapshot directory, and reads that XML back when a snapshot is opened. On
 * save, each BerTestSetting becomes one LocalCell element with an Id attribute and Parameters and
 * TestReport children. On open, readSnapshotFile parses the file into mySnapshotDoc, then
 * parseSnapshotFile rebuilds the settings, marks each restored cell COMPLETED in the controller
 * and passes the list to the view. Both directions cast the controller's view to BerTestView, so
 * that view must be set first.
 */
package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Saves BER test data to a snapshot and reads it back.
 */
public class BerTestSnapshotHandler implements TestSnapshotHandler
{

    /*
     * BERTestData.xml document tag names
     */

    public static String BERTEST_TAG_TESTDATA = "BERTestData";

        /**
         * Indentation mirrors the XML nesting: LocalCell sits under BERTestData and carries Id as
         * an attribute, not an element. Writer and parser share these names, so renaming one
         * changes both the saved layout and what is read back.
         */
        public static String BERTEST_TAG_LOCALCELL = "LocalCell";
            public static String BERTEST_TAG_CELLID = "Id";
            public static String BERTEST_TAG_PARAMETERS = "Parameters";
                public static String BERTEST_TAG_UARFCN = "UARFCN";
                public static String BERTEST_TAG_ULSCRAMBLING = "ULScrambling";
                public static String BERTEST_TAG_INTERVAL = "Interval";
            public static String BERTEST_TAG_TESTREPORT = "TestReport";
                public static String BERTEST_TAG_TESTSTATUS = "TestStatus";
                public static String BERTEST_TAG_DURATION = "Duration";
                public static String BERTEST_TAG_ATMRES = "ATMRes";
                public static String BERTEST_TAG_ATMSYN = "ATMSyn";
                public static String BERTEST_TAG_BER = "BER";
                public static String BERTEST_TAG_BLER = "BLER";
                public static String BERTEST_TAG_RECEIVEDBITS = "ReceivedBits";
                public static String BERTEST_TAG_DEFECTEDBITS = "DefectedBits";
                public static String BERTEST_TAG_CRCERRORS = "CRCErrors";
                public static String BERTEST_TAG_COUNTEDFRAMES = "CountedFrames";
                public static String BERTEST_TAG_UNSYNFRAMES = "UnsynFrames";

    private Logger myLogger;

    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Set only when readSnapshotFile parses a document; while it is null, parseSnapshotFile
     * returns without touching the controller or view.
     */
    private Document mySnapshotDoc;

    /**
     * Source of the settings to save, and receiver of the restored scenario states and view data.
     */
    private BerTestController myController;


    /**
     * Constructor
     *
     * @param controller
     */
    public BerTestSnapshotHandler(BerTestController controller)
    {
        myLogger = Logger.getLogger(this.getClass());
        myController = controller;

        // register for all file writing - snapshot save
        TestSnapshotSaver.getInstance().register(this);
    }



    /**
     * parse doc
     */
    private void parseSnapshotFile()
    {
        myLogger.debug("BER Test in Snapshot parse main data start");

        if (mySnapshotDoc == null)
        {
            myLogger.debug("BER Test in Snapshot parse main data end");
            return;
        }

        List testedSettings = new  ArrayList();

        // get LocalCell nodes
        NodeList nodeListLocalCell = mySnapshotDoc.getElementsByTagName(BERTEST_TAG_LOCALCELL);
        // Index i serves two purposes: it becomes the cell index of the rebuilt setting, and i + 1
        // is the 1-based position XmlTools uses to find this LocalCell's Id attribute.
        for (int i = 0; i < nodeListLocalCell.getLength(); i++)
        {
            // Integer.valueOf throws NumberFormatException on a non-numeric Id. readSnapshotFile
            // catches it, so the remaining cells and the view update are skipped, but states
            // already set for earlier cells stay.
            Node localCellNode = nodeListLocalCell.item(i);

            // Get cell id attribute
            int cellId = Integer.valueOf(XmlTools.getAttributeValue(mySnapshotDoc,
                    BERTEST_TAG_TESTDATA, BERTEST_TAG_LOCALCELL, i + 1,
                    BERTEST_TAG_CELLID));

            // Parameter values are looked up by child tag name under Parameters; Interval is read
            // as an int.
            Node paramNode = XmlTools.getNode(localCellNode, BERTEST_TAG_PARAMETERS);
            String uarfcn = XmlTools.getNodeValue(paramNode, BERTEST_TAG_UARFCN);
            String scrambling = XmlTools.getNodeValue(paramNode, BERTEST_TAG_ULSCRAMBLING);
            int interval = XmlTools.getIntNodeValue(paramNode, BERTEST_TAG_INTERVAL);

            Node reportNode = XmlTools.getNode(localCellNode, BERTEST_TAG_TESTREPORT);
            // The eleven slots must keep the same order as values[0..10] in saveTestData, because
            // the view receives them by position.
            String[] values = new String[11];
            values[0] = XmlTools.getNodeValue(reportNode, BERTEST_TAG_TESTSTATUS);
            values[1] = XmlTools.getNodeValue(reportNode, BERTEST_TAG_DURATION);
            values[2] = XmlTools.getNodeValue(reportNode, BERTEST_TAG_ATMRES);
            values[3] = XmlTools.getNodeValue(reportNode, BERTEST_TAG_ATMSYN);
            values[4] = XmlTools.getNodeValue(reportNode, BERTEST_TAG_BER);
            values[5] = XmlTools.getNodeValue(reportNode, BERTEST_TAG_BLER);
            values[6] = XmlTools.getNodeValue(reportNode, BERTEST_TAG_RECEIVEDBITS);
            values[7] = XmlTools.getNodeValue(reportNode, BERTEST_TAG_DEFECTEDBITS);
            values[8] = XmlTools.getNodeValue(reportNode, BERTEST_TAG_CRCERRORS);
            values[9] = XmlTools.getNodeValue(reportNode, BERTEST_TAG_COUNTEDFRAMES);
            values[10] = XmlTools.getNodeValue(reportNode, BERTEST_TAG_UNSYNFRAMES);

            // The cell index is not stored in the file; it is restored from the element's position
            // in the document.
            testedSettings.add(new BerTestSetting(i, cellId, uarfcn,
                    scrambling, interval, values));

            // A placeholder scenario in COMPLETED state is stored under this cell id. As a result,
            // isScenarioRunning and areAllScenariosFinished treat restored cells as finished, and
            // getScenarioState reports COMPLETED for them.
            myController.setDummyScenarioState(cellId, BerTestController.I_COMPLETED);
        }
        // A snapshot with no LocalCell elements leaves the view unchanged.
        if (testedSettings.size() != 0)
        {
           // set values to view
            ((BerTestView)myController.getView()).showSnapshotData(testedSettings);
        }

        myLogger.debug("BER Test in Snapshot parse main data end");
    }



    // * * * * * * * SNAPSHOT SAVE * * * * * * * * * *
    /**
     * Save BERTestData to a file
     *
     * @param sPath
     *            String pointing to Snapshot root directory
     * @param listener
     *            listener for task states
     * @param bNotify
     *            boolean notify listener; send success/failure message
     */
    public boolean saveTestData(String sPath, SaverProgressListener listener,
            boolean bNotify)
    {
        boolean success = false;
        String sBER_path;
        String sXML_file;
        String sReport_file;
        File fileDir;

        // A null list means no BER test was recorded, which counts as success. An empty but
        // non-null list still creates the directory and writes a document containing only the root
        // element.
        List testedSettings = myController.getTestedSettings();
        if (testedSettings == null) // no BER test settings to save
            return true;

        // Make Test/BERTest directory
        sBER_path = sPath.endsWith(File.separator) ? sPath : sPath
                + File.separator;
        // A separator is added to the root only if it is missing. For example, with separator "/",
        // the root "/snap" becomes "/snap/", followed by the tests directory, "/", and the BER
        // directory names from the resource bundle.
        sBER_path += myRB.getString( "Common.Tests.SnapshotSaveDirectory" ) + File.separator + myRB.getString( "BerTest.SnapshotSaveDirectory" );
        fileDir = new File(sBER_path);
        // An existing BER test directory is reused; otherwise it is created.
        if (fileDir.isDirectory() || fileDir.mkdirs())
        {
            // create xml file
            Document document = XmlTools.createEmptyDocument();
            // Every LocalCell is appended under this single BERTestData root.
            Node nodeRoot = document.appendChild(document
                    .createElement(BERTEST_TAG_TESTDATA));

            Iterator iter = testedSettings.iterator();
            while (iter.hasNext())
            {
                BerTestSetting berTestSetting = (BerTestSetting) iter.next();
                // There is one LocalCell per setting, in list order, so reading the file back
                // yields the same order and the same cell indices 0, 1, 2, and so on.
                Node nodeLocalCell = XmlTools.makeNodeWithAttribute(document,
                        nodeRoot, BERTEST_TAG_LOCALCELL, BERTEST_TAG_CELLID,
                        String.valueOf(berTestSetting.getCellId()));

                Node nodeParameter = XmlTools.makeEmptyNode(document,
                        nodeLocalCell, BERTEST_TAG_PARAMETERS);
                XmlTools.makeNode(document, nodeParameter, BERTEST_TAG_UARFCN,
                        berTestSetting.getUARFCN());
                XmlTools.makeNode(document, nodeParameter, BERTEST_TAG_ULSCRAMBLING,
                        berTestSetting.getULScraCode());
                XmlTools.makeNode(document, nodeParameter, BERTEST_TAG_INTERVAL,
                        String.valueOf(berTestSetting.getInterval()));

                Node nodeTestReport = XmlTools.makeEmptyNode(document,
                        nodeLocalCell, BERTEST_TAG_TESTREPORT);
                // Each setting needs at least eleven report values. A shorter array throws
                // ArrayIndexOutOfBoundsException, which escapes saveTestData because only
                // TransformerException is caught below.
                String[] values = berTestSetting.getReportValues();
                XmlTools.makeNode(document, nodeTestReport, BERTEST_TAG_TESTSTATUS, values[0]);
                XmlTools.makeNode(document, nodeTestReport, BERTEST_TAG_DURATION, values[1]);
                XmlTools.makeNode(document, nodeTestReport, BERTEST_TAG_ATMRES, values[2]);
                XmlTools.makeNode(document, nodeTestReport, BERTEST_TAG_ATMSYN, values[3]);
                XmlTools.makeNode(document, nodeTestReport, BERTEST_TAG_BER, values[4]);
                XmlTools.makeNode(document, nodeTestReport, BERTEST_TAG_BLER, values[5]);
                XmlTools.makeNode(document, nodeTestReport, BERTEST_TAG_RECEIVEDBITS, values[6]);
                XmlTools.makeNode(document, nodeTestReport, BERTEST_TAG_DEFECTEDBITS, values[7]);
                XmlTools.makeNode(document, nodeTestReport, BERTEST_TAG_CRCERRORS, values[8]);
                XmlTools.makeNode(document, nodeTestReport, BERTEST_TAG_COUNTEDFRAMES, values[9]);
                XmlTools.makeNode(document, nodeTestReport, BERTEST_TAG_UNSYNFRAMES, values[10]);
            }

            // sBER_path has no trailing separator, so one is added before each file name. The XML
            // file and the report file share one directory.
            sXML_file =  sBER_path + File.separator + myRB.getString( "BerTest.SnapshotSaveFilename" );
            sReport_file =  sBER_path + File.separator + myRB.getString( "BerTest.SnapshotTestReportFilename" );
            try
            {
                // The XML is written before the view writes the report file; success becomes true
                // only after both calls return.
                XmlTools.saveXmlDocInFile(document, sXML_file);
                ( (BerTestView) myController.getView() ).saveReportFile(
                        sReport_file, false);
                success = true;
            }
            catch (TransformerException te)
            {
                // An XML write failure is reported with the same task state, 4, as a failed
                // directory creation, and bNotify is passed through unchanged. The success path
                // makes no listener call.
                listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME,
                        4, bNotify);
                myLogger.error("Failed to write information to BERTest.xml file.");
            }
        }
        else
        {
            listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME,
                    4, bNotify);
            myLogger.error("Failed to create Test/BERTest snapshot directory.");
        }
        // The result is false after either failure branch, and true only when both files were
        // written or there was nothing to save.
        return success;
    }

    // * * * * * * * SNAPSHOT OPEN * * * * * * * * * *

    /**
     * Read BER test snapshot file from the snapshot open location
     */
    public void readSnapshotFile()
    {
        File file;
        URL url;
        InputStream inputStream;

        try
        {
            // read BER snapshot file
            String sPath = myRB.getString( "Common.Tests.SnapshotSaveDirectory" ) + "/" + myRB.getString( "BerTest.SnapshotSaveDirectory" );
            String sName = myRB.getString("BerTest.SnapshotSaveFilename");
            // The relative path is joined with "/" because it forms part of a URL. Since sPath has
            // no leading slash, the open-location string must already end with one.
            url = new URL(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString() + sPath
                + "/" + sName);
            // File(URI) accepts only file: URIs; any other scheme throws IllegalArgumentException,
            // which is caught below like other read errors.
            file = new File(url.toURI());

            inputStream = new FileInputStream(file);

            mySnapshotDoc = XmlTools.parseDoc(inputStream);

            myLogger.debug("read BER snapshot file successfully.");
            // Parsing runs only after mySnapshotDoc has been assigned, so a failed read never
            // parses a stale document.
            parseSnapshotFile();

        }
        catch (Exception e)
        {
            // Any failure is logged and swallowed, whether a missing file, malformed XML or a bad
            // cell id. Snapshot opening then continues without BER data.
            myLogger.error("failed to read BER snapshot file", e);
        }
    }

} // class BerTestSnapshotHandler
