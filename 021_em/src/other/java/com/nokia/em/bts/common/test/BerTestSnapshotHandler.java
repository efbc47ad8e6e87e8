/*
 * Saves and restores BER test results in snapshot form. On save, saveTestData turns the
 * controller's tested settings into an XML document with one LocalCell element per cell, writes it
 * and a report file into a BER test subfolder of the chosen directory, and reports failures to the
 * progress listener. On open, readSnapshotFile builds a file URL from the snapshot open location
 * and parses the XML, and parseSnapshotFile rebuilds BerTestSetting objects, marks each cell's
 * scenario completed in the controller and passes the list to the view. The constructor registers
 * the handler with the TestSnapshotSaver instance, so each new handler takes part in snapshot
 * saving.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BerTestSnapshotHandler implements TestSnapshotHandler
{
    // Constants
    public static String BERTEST_TAG_TESTDATA = "BERTestData";
    /**
     * Element and attribute names shared by the writer in saveTestData and the reader in
     * parseSnapshotFile; the layout is BERTestData, then LocalCell with an Id attribute, holding
     * Parameters (UARFCN, ULScrambling, Interval) and TestReport (eleven value elements).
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

    // Logger
    private Logger myLogger;

    // Resource bundle
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    // Snapshot
    private Document mySnapshotDoc;
    /**
     * Supplies the tested settings and the report file on save, and receives dummy scenario states
     * and the restored data on read.
     */
    private BerTestController myController;

    // ******************************************************************************************** *
    //                                        CONSTRUCTOR
    // ******************************************************************************************** *

    // ---------------------------------------------------------------------------------------------------------
    public BerTestSnapshotHandler(BerTestController controller)
    {
        myLogger = Logger.getLogger(getClass());
        myController = controller;

        // Registering here lets the saver call saveTestData; the controller creates one handler in
        // its own field initializer, so each controller registers one handler.
        TestSnapshotSaver.getInstance().register(this);
    }

    // ******************************************************************************************** *
    //                                         PRIVATE METHODS
    // ******************************************************************************************** *

    private void parseSnapshotFile()
    {
        myLogger.debug("BER Test in Snapshot parse main data start");

        // Without a parsed document nothing is restored; readSnapshotFile sets the document before
        // calling this method.
        if (mySnapshotDoc != null)
        {
            List dataList = new ArrayList();

            NodeList cellNodes = mySnapshotDoc.getElementsByTagName(BERTEST_TAG_LOCALCELL);
            // Visits every LocalCell in document order; the zero-based i becomes the cell index of
            // the restored setting.
            for (int i = 0; i < cellNodes.getLength(); i++)
            {
                Node cellNode = cellNodes.item(i);
                Node parameterNode, testReportNode;
                int nCellId, nInterval;
                String strUARFCN, strULScramblingCode;
                String[] arrReportValues;

                // The Id attribute is read by position, with i + 1 for the loop's zero-based i; a
                // missing or non-numeric Id makes Integer.valueOf throw, so the loop stops and
                // readSnapshotFile logs the error, after earlier cells were already marked
                // completed but before anything reaches the view.
                nCellId = Integer.valueOf(XmlTools.getAttributeValue(mySnapshotDoc, BERTEST_TAG_TESTDATA, BERTEST_TAG_LOCALCELL, i + 1, BERTEST_TAG_CELLID)).intValue();

                parameterNode = XmlTools.getNode(cellNode, BERTEST_TAG_PARAMETERS);
                strUARFCN = XmlTools.getNodeValue(parameterNode, BERTEST_TAG_UARFCN);
                strULScramblingCode = XmlTools.getNodeValue(parameterNode, BERTEST_TAG_ULSCRAMBLING);
                nInterval = XmlTools.getIntNodeValue(parameterNode, BERTEST_TAG_INTERVAL);

                testReportNode = XmlTools.getNode(cellNode, BERTEST_TAG_TESTREPORT);
                // Index order here must match the write order in saveTestData, because
                // BerTestSetting holds the values by position only.
                arrReportValues = new String[11];
                arrReportValues[0] = XmlTools.getNodeValue(testReportNode, BERTEST_TAG_TESTSTATUS);
                arrReportValues[1] = XmlTools.getNodeValue(testReportNode, BERTEST_TAG_DURATION);
                arrReportValues[2] = XmlTools.getNodeValue(testReportNode, BERTEST_TAG_ATMRES);
                arrReportValues[3] = XmlTools.getNodeValue(testReportNode, BERTEST_TAG_ATMSYN);
                arrReportValues[4] = XmlTools.getNodeValue(testReportNode, BERTEST_TAG_BER);
                arrReportValues[5] = XmlTools.getNodeValue(testReportNode, BERTEST_TAG_BLER);
                arrReportValues[6] = XmlTools.getNodeValue(testReportNode, BERTEST_TAG_RECEIVEDBITS);
                arrReportValues[7] = XmlTools.getNodeValue(testReportNode, BERTEST_TAG_DEFECTEDBITS);
                arrReportValues[8] = XmlTools.getNodeValue(testReportNode, BERTEST_TAG_CRCERRORS);
                arrReportValues[9] = XmlTools.getNodeValue(testReportNode, BERTEST_TAG_COUNTEDFRAMES);
                arrReportValues[10] = XmlTools.getNodeValue(testReportNode, BERTEST_TAG_UNSYNFRAMES);

                dataList.add(new BerTestSetting(i, nCellId, strUARFCN, strULScramblingCode, nInterval, arrReportValues));
                // Each restored cell is entered in the controller's scenario map under its Id with
                // state I_COMPLETED, so getStatus then reports SUCCESS when every entry is
                // completed; a repeated Id overwrites the earlier entry.
                myController.setDummyScenarioState(nCellId, BerTestController.I_COMPLETED);
            }

            // The view is told only when at least one cell was read; getView is cast to
            // BerTestView, which the controller sets in showRequest before it calls
            // readSnapshotFile.
            if (dataList.size() != 0)
            {
            	((BerTestView)myController.getView()).showSnapshotData(dataList);
            }
        }
        myLogger.debug("BER Test in Snapshot parse main data end");
    }

    // ---------------------------------------------------------------------------------------------------------
    public boolean saveTestData(String strSelectedDir, SaverProgressListener listener, boolean testing)
    {
        // Get the details of the test cells
        List listSettings = myController.getTestedSettings();
        // A null settings list means nothing was tested and is reported as success without
        // touching the disk; an empty list still goes on and writes a BERTestData root with no
        // cells.
        if (listSettings == null)
        {
            return true;
        }

        // Stays false unless both the XML file and the report file are written.
        boolean blnSuccess = false;

        // Check the dir name for ending path separator
        if (!strSelectedDir.endsWith("\\") && !strSelectedDir.endsWith("/"))
        {
            // Adds a separator only when the path ends in neither a backslash nor a slash; for
            // example snap becomes snap plus File.separator, while snap/ is left as is.
            strSelectedDir += File.separator;
        }

        // Create directory for BER test data
        String strBerTestDir = strSelectedDir + myRB.getString("Common.Tests.SnapshotSaveDirectory") + File.separator + myRB.getString("BerTest.SnapshotSaveDirectory");
        // The BER folder sits two levels down: the common tests folder name, then the BER folder
        // name, both taken from the resource bundle.
        File BerTestDir = new File(strBerTestDir);
        // An existing BER test directory is reused; otherwise it is created.
        if (BerTestDir.isDirectory() || BerTestDir.mkdirs())
        {
            // Create test data configuration
            Document configDoc = XmlTools.createEmptyDocument();
            // BERTestData is the document root; every LocalCell is appended under it.
            Node testDataNode = configDoc.appendChild(configDoc.createElement(BERTEST_TAG_TESTDATA));
            // Add one node for each tested cell
            for (Iterator it = listSettings.iterator(); it.hasNext();)
            {
                // Each entry is cast to BerTestSetting; the list comes from saveTestedSettings as
                // a raw ArrayList, so any other element type throws ClassCastException here.
                BerTestSetting newTestSetting = (BerTestSetting) it.next();
                // The Id attribute stores the cell id, not the list position; the reader takes the
                // position from document order instead.
                Node dataNode = XmlTools.makeNodeWithAttribute(configDoc, testDataNode, BERTEST_TAG_LOCALCELL, BERTEST_TAG_CELLID, String.valueOf(newTestSetting.getCellId()));

                Node parameterNode = XmlTools.makeEmptyNode(configDoc, dataNode, BERTEST_TAG_PARAMETERS);
                XmlTools.makeNode(configDoc, parameterNode, BERTEST_TAG_UARFCN, newTestSetting.getUARFCN());
                XmlTools.makeNode(configDoc, parameterNode, BERTEST_TAG_ULSCRAMBLING, newTestSetting.getULScraCode());
                XmlTools.makeNode(configDoc, parameterNode, BERTEST_TAG_INTERVAL, String.valueOf(newTestSetting.getInterval()));

                Node testReportNode = XmlTools.makeEmptyNode(configDoc, dataNode, BERTEST_TAG_TESTREPORT);
                // The array must hold at least eleven entries, indexes 0 to 10, or
                // ArrayIndexOutOfBoundsException is thrown; the order matches the one
                // parseSnapshotFile reads.
                String arrReportValues[] = newTestSetting.getReportValues();
                XmlTools.makeNode(configDoc, testReportNode, BERTEST_TAG_TESTSTATUS, arrReportValues[0]);
                XmlTools.makeNode(configDoc, testReportNode, BERTEST_TAG_DURATION, arrReportValues[1]);
                XmlTools.makeNode(configDoc, testReportNode, BERTEST_TAG_ATMRES, arrReportValues[2]);
                XmlTools.makeNode(configDoc, testReportNode, BERTEST_TAG_ATMSYN, arrReportValues[3]);
                XmlTools.makeNode(configDoc, testReportNode, BERTEST_TAG_BER, arrReportValues[4]);
                XmlTools.makeNode(configDoc, testReportNode, BERTEST_TAG_BLER, arrReportValues[5]);
                XmlTools.makeNode(configDoc, testReportNode, BERTEST_TAG_RECEIVEDBITS, arrReportValues[6]);
                XmlTools.makeNode(configDoc, testReportNode, BERTEST_TAG_DEFECTEDBITS, arrReportValues[7]);
                XmlTools.makeNode(configDoc, testReportNode, BERTEST_TAG_CRCERRORS, arrReportValues[8]);
                XmlTools.makeNode(configDoc, testReportNode, BERTEST_TAG_COUNTEDFRAMES, arrReportValues[9]);
                XmlTools.makeNode(configDoc, testReportNode, BERTEST_TAG_UNSYNFRAMES, arrReportValues[10]);

            }

            // Make snapshot xml
            String strBerTestXmlFile = strBerTestDir + File.separator + myRB.getString("BerTest.SnapshotSaveFilename");
            String strTestReportFile = strBerTestDir + File.separator + myRB.getString("BerTest.SnapshotTestReportFilename");
            try
            {
                // The XML is written before the report file, and blnSuccess is set only after both
                // calls return; only TransformerException is caught here, so any other exception
                // leaves this method.
                XmlTools.saveXmlDocInFile(configDoc, strBerTestXmlFile);
                myController.saveReportFile(strTestReportFile, false);
                blnSuccess = true;
            }
            catch (TransformerException e)
            {
                // The listener gets the same update on both failure paths, and the method then
                // returns false.
                listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, testing);
                myLogger.error("Failed to write information to BERTest.xml file.");
            }
        }
        else
        {
            listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, testing);
            myLogger.error("Failed to create Test/BERTest snapshot directory.");
        }
        return blnSuccess;
    }

    // ---------------------------------------------------------------------------------------------------------
    /** read information from snapshot xml */
    public void readSnapshotFile()
    {
        try
        {
            // Folder names are joined with forward slashes because they become part of a URL,
            // whereas saveTestData joins file paths with File.separator.
            String strBerTestSubDir = myRB.getString("Common.Tests.SnapshotSaveDirectory") + "/" + myRB.getString("BerTest.SnapshotSaveDirectory");
            String strBerTestFile = myRB.getString("BerTest.SnapshotSaveFilename");

            // The open location is expected to end with a separator, because the subdirectory is
            // appended straight after it.
            URL url = new URL(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString() + strBerTestSubDir + "/" + strBerTestFile);
            // The URL is turned into a File through toURI; a URL that is not a file URI makes new
            // File(URI) throw IllegalArgumentException, which the catch below logs.
            File file = new File(url.toURI());
            mySnapshotDoc = XmlTools.parseDoc(new FileInputStream(file));
            myLogger.debug("read BER snapshot file successfully.");

            // Runs only after the document has loaded; any exception from parsing or from
            // parseSnapshotFile is caught and logged below.
            parseSnapshotFile();
        }
        catch (Exception e)
        {
            myLogger.error("failed to read BER snapshot file", e);
        }
    }
}
