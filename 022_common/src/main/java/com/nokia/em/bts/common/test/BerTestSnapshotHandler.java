/*
 * Saves and restores BER test results as an XML snapshot, paired with a plain text report. The
 * constructor registers the handler with the TestSnapshotSaver singleton, so the saver can call
 * saveTestData from then on. Saving builds a document with createDocument from the controller's
 * tested settings and writes it into a directory built from the given URL and resource-bundle
 * names. Reading loads the same file through Tools and parseSnapshotFile. That method turns each
 * LocalCell element back into a BerTestSetting and hands the list to the view. Both directions use
 * the same tag constants and the same order of report values, so what is written can be read back.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BerTestSnapshotHandler implements TestSnapshotHandler {

    /**
     * The tags define the XML layout: a BERTestData root holds LocalCell elements, each with an Id
     * attribute and with Parameters and TestReport children.
     */
    final public static String BERTEST_TAG_TESTDATA = "BERTestData";
    final public static String BERTEST_TAG_LOCALCELL = "LocalCell";
    final public static String BERTEST_TAG_CELLID = "Id";
    final public static String BERTEST_TAG_PARAMETERS = "Parameters";
    final public static String BERTEST_TAG_UARFCN = "UARFCN";
    final public static String BERTEST_TAG_ULSCRAMBLING = "ULScrambling";
    final public static String BERTEST_TAG_INTERVAL = "Interval";

    /**
     * Report tags; their order here matches indexes 0 to 10 of the report value array in both
     * parseSnapshotFile and createDocument.
     */
    final public static String BERTEST_TAG_TESTREPORT = "TestReport";
    final public static String BERTEST_TAG_TESTSTATUS = "TestStatus";
    final public static String BERTEST_TAG_DURATION = "Duration";
    final public static String BERTEST_TAG_ATMRES = "ATMRes";
    final public static String BERTEST_TAG_ATMSYN = "ATMSyn";
    final public static String BERTEST_TAG_BER = "BER";
    final public static String BERTEST_TAG_BLER = "BLER";
    final public static String BERTEST_TAG_RECEIVEDBITS = "ReceivedBits";
    final public static String BERTEST_TAG_DEFECTEDBITS = "DefectedBits";
    final public static String BERTEST_TAG_CRCERRORS = "CRCErrors";
    final public static String BERTEST_TAG_COUNTEDFRAMES = "CountedFrames";
    final public static String BERTEST_TAG_UNSYNFRAMES = "UnsynFrames";


    /** logger */
    private Logger myLogger;
    /**
     * Supplies the snapshot directory and file names. Saving and reading both take them from here,
     * so they address the same file.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
    
    /**
     * Filled by readSnapshotFile. While it is null, parseSnapshotFile does nothing but log.
     */
    private Document mySnapshotDoc;
    private BerTestController myController;


    /**
     * Registration happens in the constructor, so every instance takes part in snapshot saving as
     * soon as it exists.
     */
    public BerTestSnapshotHandler(BerTestController controller){
        myLogger = Logger.getLogger(this.getClass());
        myController = controller;
        TestSnapshotSaver.getInstance().register(this);
    }

    /**
     * Each LocalCell element becomes one BerTestSetting. Only a non-empty list is passed to the
     * view.
     */
    private void parseSnapshotFile() {
        myLogger.debug("BER Test in Snapshot parse main data start");

        if (mySnapshotDoc != null){
            BerTestSetting berSetting;
            List<BerTestSetting> listBerSettings = new ArrayList<BerTestSetting>();         

            // getElementsByTagName returns every LocalCell in the document in document order,
            // whatever its depth.
            NodeList cellNodes = mySnapshotDoc.getElementsByTagName(BERTEST_TAG_LOCALCELL);

            int nLoopCount = cellNodes.getLength();

            for (int i = 0; i < nLoopCount; i++){
                Node cellNode = cellNodes.item(i);

                // The Id attribute is looked up by the cell's position, passed as i + 1 while the
                // loop index starts at 0. A non-numeric Id makes Integer.valueOf throw
                // NumberFormatException, which ends the whole parse.
                int nCellId = Integer.valueOf(XmlTools.getAttributeValue(
                        mySnapshotDoc, BERTEST_TAG_TESTDATA, BERTEST_TAG_LOCALCELL, i + 1, BERTEST_TAG_CELLID));

                //parameters
                Node nodeParameter = XmlTools.getNode(cellNode, BERTEST_TAG_PARAMETERS);
                String strUARFCN = XmlTools.getNodeValue(nodeParameter, BERTEST_TAG_UARFCN);
                String strULScra = XmlTools.getNodeValue(nodeParameter, BERTEST_TAG_ULSCRAMBLING);
                int nInterval = XmlTools.getIntNodeValue(nodeParameter, BERTEST_TAG_INTERVAL);

                //report
                Node nodeReport = XmlTools.getNode(cellNode, BERTEST_TAG_TESTREPORT);
                // Eleven slots, one per report tag, in the same order createDocument writes them.
                String[] arrReportValues = new String[11];
                arrReportValues[0] = XmlTools.getNodeValue(nodeReport, BERTEST_TAG_TESTSTATUS);
                arrReportValues[1] = XmlTools.getNodeValue(nodeReport, BERTEST_TAG_DURATION);
                arrReportValues[2] = XmlTools.getNodeValue(nodeReport, BERTEST_TAG_ATMRES);
                arrReportValues[3] = XmlTools.getNodeValue(nodeReport, BERTEST_TAG_ATMSYN);
                arrReportValues[4] = XmlTools.getNodeValue(nodeReport, BERTEST_TAG_BER);
                arrReportValues[5] = XmlTools.getNodeValue(nodeReport, BERTEST_TAG_BLER);
                arrReportValues[6] = XmlTools.getNodeValue(nodeReport, BERTEST_TAG_RECEIVEDBITS);
                arrReportValues[7] = XmlTools.getNodeValue(nodeReport, BERTEST_TAG_DEFECTEDBITS);
                arrReportValues[8] = XmlTools.getNodeValue(nodeReport, BERTEST_TAG_CRCERRORS);
                arrReportValues[9] = XmlTools.getNodeValue(nodeReport, BERTEST_TAG_COUNTEDFRAMES);
                arrReportValues[10] = XmlTools.getNodeValue(nodeReport, BERTEST_TAG_UNSYNFRAMES);

                // The loop position i is stored along with the parsed values. For example, the
                // third LocalCell gets 2.
                berSetting = new BerTestSetting(i, nCellId, strUARFCN, strULScra, nInterval, arrReportValues);
                listBerSettings.add(berSetting);
                // Every restored cell gets the same scenario state value, 5, on the controller.
                myController.setDummyScenarioState(nCellId, 5);
            }

            // The cast requires the controller's view to be a BerTestView. If no cell was found,
            // the view is left untouched.
            if (listBerSettings.size() != 0)
                ((BerTestView)myController.getView()).showSnapshotData(listBerSettings);
        }

        myLogger.debug("BER Test in Snapshot parse main data end");
    }

    /**
     * Reads the file from the directory and file names in the bundle, then parses it at once,
     * replacing any earlier document.
     */
    public void readSnapshotFile(){
        mySnapshotDoc = Tools.readSnapShotFile(myRB.getString("Common.Tests.SnapshotSaveDirectory"), myRB.getString("BerTest.SnapshotSaveDirectory"), myRB.getString("BerTest.SnapshotSaveFilename"));
        parseSnapshotFile();
    }

    /**
     * Returns true without writing anything when the controller has no tested settings (null).
     * Returns false when the directory can't be made or writing fails, and in both failure cases
     * it also reports the saver task to the listener with value 4.
     */
    public boolean saveTestData(String url, SaverProgressListener listener, boolean isLocalisationRequired) {
        if (myController.getTestedSettings() == null)
            return true;

        boolean bSaveCompleted = false;

        // Adds a separator only when the URL lacks a trailing slash or backslash. For example,
        // "C:\snap" becomes "C:\snap" plus File.separator, while "C:\snap\" stays as it is.
        String myUrl = (!url.endsWith("\\") && !url.endsWith("/")) ? (url + File.separator) : url;
        String snapshotURL =  myUrl + myRB.getString("Common.Tests.SnapshotSaveDirectory") + File.separator + 
                myRB.getString("BerTest.SnapshotSaveDirectory");
        File dir = new File(snapshotURL);
        // An existing directory is reused; otherwise mkdirs creates the whole path, including any
        // missing parents.
        if (dir.exists() || dir.mkdirs()) {
            String strXmlFile = snapshotURL + File.separator + myRB.getString("BerTest.SnapshotSaveFilename");
            String strTxtFile = snapshotURL + File.separator + myRB.getString("BerTest.SnapshotTestReportFilename");
            try {
                // The XML is written before the text report. If the XML write throws, the report
                // is not written and bSaveCompleted stays false.
                XmlTools.saveXmlDocInFile(createDocument(), strXmlFile);
                myController.saveReportFile(strTxtFile, false);
                bSaveCompleted = true;
            }
            catch (Exception ex) {
                listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 
                        4, isLocalisationRequired);
                myLogger.error("Failed to write information to BERTest.xml file because " + ex.getCause());
            }
        }
        else {
            listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 
                    4, isLocalisationRequired);
            myLogger.error("Failed to create Test/BERTest snapshot directory.");
        }

        return bSaveCompleted;
    }

    /**
     * Each tested setting gives one LocalCell element with its cell id as the Id attribute. Every
     * report value array must have at least 11 entries, or the indexing below throws
     * ArrayIndexOutOfBoundsException.
     */
    private Document createDocument() {
        Document doc = XmlTools.createEmptyDocument();
        Node nodeRoot = doc.appendChild(doc.createElement(BERTEST_TAG_TESTDATA));

        // saveTestData has already checked that this list is not null. An empty list yields a
        // document holding only the root element.
        List<BerTestSetting> listTestedSettings = myController.getTestedSettings();

        for (BerTestSetting berSetting : listTestedSettings){
            Node nodeLocalCell = XmlTools.makeNodeWithAttribute(doc, nodeRoot, BERTEST_TAG_LOCALCELL, BERTEST_TAG_CELLID, String.valueOf(berSetting.getCellId()));
            Node nodeParameters = XmlTools.makeEmptyNode(doc, nodeLocalCell, BERTEST_TAG_PARAMETERS);

            XmlTools.makeNode(doc, nodeParameters, BERTEST_TAG_UARFCN, berSetting.getUARFCN());
            XmlTools.makeNode(doc, nodeParameters, BERTEST_TAG_ULSCRAMBLING, berSetting.getULScraCode());
            XmlTools.makeNode(doc, nodeParameters, BERTEST_TAG_INTERVAL, String.valueOf(berSetting.getInterval()));

            Node nodeReport = XmlTools.makeEmptyNode(doc, nodeLocalCell, BERTEST_TAG_TESTREPORT);
            String[] reportValues = berSetting.getReportValues();
            XmlTools.makeNode(doc, nodeReport, BERTEST_TAG_TESTSTATUS, reportValues[0]);
            XmlTools.makeNode(doc, nodeReport, BERTEST_TAG_DURATION, reportValues[1]);
            XmlTools.makeNode(doc, nodeReport, BERTEST_TAG_ATMRES, reportValues[2]);
            XmlTools.makeNode(doc, nodeReport, BERTEST_TAG_ATMSYN, reportValues[3]);
            XmlTools.makeNode(doc, nodeReport, BERTEST_TAG_BER, reportValues[4]);
            XmlTools.makeNode(doc, nodeReport, BERTEST_TAG_BLER, reportValues[5]);
            XmlTools.makeNode(doc, nodeReport, BERTEST_TAG_RECEIVEDBITS, reportValues[6]);
            XmlTools.makeNode(doc, nodeReport, BERTEST_TAG_DEFECTEDBITS, reportValues[7]);
            XmlTools.makeNode(doc, nodeReport, BERTEST_TAG_CRCERRORS, reportValues[8]);
            XmlTools.makeNode(doc, nodeReport, BERTEST_TAG_COUNTEDFRAMES, reportValues[9]);
            XmlTools.makeNode(doc, nodeReport, BERTEST_TAG_UNSYNFRAMES, reportValues[10]);
        }

        return doc;
    }
}
