/*
 * Saves the cabinet test results as an XML snapshot plus a text report, and reads such a snapshot
 * back into the view. On save, saveTestData writes the tilt selection and duration option, then a
 * summary and a detail section per test type, all taken from the model's test map. The summary
 * step also stores the three test groups in fields that the detail steps read, so it has to run
 * first. On read, readSnapshotFile parses the file into mySnapshotDoc, and parseSnapshotFile
 * rebuilds groups under the keys "antComm", "ethTest" and "tiltExerc", the same keys the save side
 * looks up.
 */
package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An instance registers itself with the TestSnapshotSaver singleton when constructed, which is how
 * snapshot saving reaches saveTestData and readSnapshotFile.
 */
public class CabinetTestsSnapshotHandler implements TestSnapshotHandler {

    /**
     * These element and attribute names are shared by the writing and the parsing code, so
     * renaming one stops older snapshots from being read back.
     */
    public static String CABINETTESTS_TAG_TESTDATA = "SiteTestData";
    public static String CABINETTESTS_TAG_TILTTESTSEL = "TiltTestSel";
    public static String CABINETTESTS_TAG_DURATIONOPTION = "DurationOption";
    public static String CABINETTESTS_TAG_DURATION = "Duration";

    public static String CABINETTESTS_TAG_TESTRESULTS = "TestResults";
    public static String CABINETTESTS_TAG_TESTSUMMARY = "TestSummary";
    public static String CABINETTESTS_TAG_ANTENNALINETEST = "AntennaLineTest";
    public static String CABINETTESTS_TAG_ETHERNETTEST = "EthernetTest";
    public static String CABINETTESTS_TAG_ANTENNATILTTEST = "AntennaTiltTest";

    public static String CABINETTESTS_TAG_TOTAL = "Total";
    public static String CABINETTESTS_TAG_TESTED = "Tested";
    public static String CABINETTESTS_TAG_FAILED = "Failed";

    public static String CABINETTESTS_TAG_RADIOMODULE = "RadioModule";
    public static String CABINETTESTS_TAG_NAME = "name";
    public static String CABINETTESTS_TAG_RET = "Ret";
    public static String CABINETTESTS_TAG_ID = "id";
    public static String CABINETTESTS_TAG_DOWNLINK = "Downlink";
    public static String CABINETTESTS_TAG_UPLINK = "Uplink";

    public static String CABINETTESTS_TAG_SYSTEMMODULE = "SystemModule";
    public static String CABINETTESTS_TAG_SIGNALPROCESSOR = HWConstants.SIGNAL_PROCESSOR;
    public static String CABINETTESTS_TAG_CORESYSTEM = "FCM";

    private Logger myLogger;
    private ResourceBundle myRB;

    /**
     * Holds the last successfully parsed snapshot; the parse helpers read it directly instead of
     * taking it as an argument.
     */
    private Document mySnapshotDoc;

    private CabinetTestsView myView;
    private CabinetTestsController myController;
    private CabinetTestsModel myModel;
    
    /**
     * Set by saveTestSummary from the model map and read by the per-test save methods. They keep
     * their value between saves, which is why those methods also check that the map still contains
     * the matching key.
     */
    CabinetTestGroup myTestAntLine = null;
    CabinetTestGroup myTestEthernet = null;
    CabinetTestGroup myTestAntTilt = null;

    public CabinetTestsSnapshotHandler(CabinetTestsController theController) {

        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(this.getClass());

        myController = theController;
        // The view is cast to CabinetTestsView because getSiteTestStatus and showSnapshotData are
        // called on it.
        myView = (CabinetTestsView) myController.getView();
        myModel = myController.getModel();
        TestSnapshotSaver.getInstance().register(this);
    }

    private void parseSnapshotFile() {

        myLogger.debug("Site Test in Snapshot parse main data start");

        // Nothing is parsed before a document has been read. TiltTestSel is written as "1" or "0"
        // by saveTestData, and any value other than "1" reads as not selected.
        if (mySnapshotDoc != null) {

            // site tilt test data is selected or not
            // (0 - not selected; 1 - is selected)
            boolean tiltTestSel =
                    XmlTools.getNodeValue(mySnapshotDoc, CABINETTESTS_TAG_TESTDATA, CABINETTESTS_TAG_TILTTESTSEL).equals("1");

            // site test duration
            String siteTestDurOp = XmlTools.getNodeValue(mySnapshotDoc, CABINETTESTS_TAG_TESTDATA, CABINETTESTS_TAG_DURATIONOPTION);

            // site test results
            Map testMap = new HashMap();

            // antenna line test results
            parseAntLineTest(testMap);

            // ethernet test results
            parseEthernetTest(testMap);

            // antenna tilt test results
            parseAntTiltTest(testMap);

            // Each parse helper adds its group only when its section exists, so an empty map means
            // no test section was found and the view is left as it was.
            if (!testMap.isEmpty()) {
                myView.showSnapshotData(tiltTestSel, siteTestDurOp, testMap);
            }
        }
        myLogger.debug("Site Test in Snapshot parse main data end");
    }

    /**
     * Builds the antenna line group with one subgroup per RadioModule, titled with the localized
     * radio text and valued by its name attribute. Each Ret child becomes one test titled by its
     * id attribute, with its status taken from the Ret text content via getStatusByText; for
     * example, a Ret with id "1" becomes a test titled "1".
     */
    private void parseAntLineTest(Map theMap) {

        // antenna line test node (if exist)
        if (XmlTools.doesNodeExist(mySnapshotDoc, CABINETTESTS_TAG_ANTENNALINETEST, CABINETTESTS_TAG_TESTRESULTS)) {
            Node testResultsNode = XmlTools.getNode(mySnapshotDoc, CABINETTESTS_TAG_ANTENNALINETEST, CABINETTESTS_TAG_TESTRESULTS);
            CabinetTestGroup antLineGr = new CabinetTestGroup(myRB.getString("CabinetTestsView.AntComm_Text"));

            for (Node radioModNode : (List<Node>) XmlTools.getNodeList(testResultsNode, CABINETTESTS_TAG_RADIOMODULE)) {
                String title = myRB.getString("CabinetTests.HwResource_Radio_Text");
                String value = radioModNode.getAttributes().getNamedItem(CABINETTESTS_TAG_NAME).getNodeValue().trim();
                CabinetTestGroup radioModGr = new CabinetTestGroup(title, value);

                for (Node retNode: (List<Node>) XmlTools.getNodeList(radioModNode, CABINETTESTS_TAG_RET)) {
                    value = retNode.getAttributes().getNamedItem(CABINETTESTS_TAG_ID).getNodeValue().trim();
                    // The text content is the status text that saveAntLineTest wrote from
                    // getStatusText, so getStatusByText maps it back to a status.
                    String nodeValue = retNode.getFirstChild().getNodeValue();
                    CabinetTestDescription desc = new CabinetTestDescription(value);
                    desc.setStatus(desc.getStatusByText(nodeValue));
                    radioModGr.addTest(desc);
                }
                antLineGr.addSubGroup(radioModGr);
            }
            // This key has to match the key saveTestSummary and saveAntLineTest look up in the
            // model's map.
            theMap.put("antComm", antLineGr);
        }
    }

    /**
     * Ethernet results contain radio modules with fixed Downlink and Uplink children, and system
     * modules whose child element names are themselves the test titles.
     */
    private void parseEthernetTest(Map theMap) {

        // ethernet test node (if exist)
        if (XmlTools.doesNodeExist(mySnapshotDoc, CABINETTESTS_TAG_ETHERNETTEST, CABINETTESTS_TAG_TESTRESULTS)) {
            Node testResultsNode = XmlTools.getNode(mySnapshotDoc, CABINETTESTS_TAG_ETHERNETTEST, CABINETTESTS_TAG_TESTRESULTS);
            CabinetTestGroup ethTestGr = new CabinetTestGroup(myRB.getString("CabinetTestsView.EthernetTest_Text"));

            for (Node radioModNode : (List<Node>) XmlTools.getNodeList(testResultsNode, CABINETTESTS_TAG_RADIOMODULE)) {
                String title = myRB.getString("CabinetTests.HwResource_Radio_Text");
                String value = radioModNode.getAttributes().getNamedItem(CABINETTESTS_TAG_NAME).getNodeValue().trim();
                CabinetTestGroup radioModGr = new CabinetTestGroup(title, value);

                // Each radio module gets exactly two tests, downlink then uplink, titled with the
                // localized texts that saveEthernetTest later matches by prefix.
                title = myRB.getString("CabinetTests.ComponentDownlink_Text");
                String nodeValue = XmlTools.getNodeValue(radioModNode, CABINETTESTS_TAG_DOWNLINK);
                CabinetTestDescription desc = new CabinetTestDescription(title);
                desc.setStatus(desc.getStatusByText(nodeValue));
                radioModGr.addTest(desc);

                title = myRB.getString("CabinetTests.ComponentUplink_Text");
                nodeValue = XmlTools.getNodeValue(radioModNode, CABINETTESTS_TAG_UPLINK);
                desc = new CabinetTestDescription(title);
                desc.setStatus(desc.getStatusByText(nodeValue));
                radioModGr.addTest(desc);

                ethTestGr.addSubGroup(radioModGr);
            }

            for (Node systemModNode: (List<Node>) XmlTools.getNodeList(testResultsNode, CABINETTESTS_TAG_SYSTEMMODULE)) {
                String title = myRB.getString("CabinetTests.HwResource_System_Text");
                String value = systemModNode.getAttributes().getNamedItem(CABINETTESTS_TAG_NAME).getNodeValue().trim();
                CabinetTestGroup systemModGr = new CabinetTestGroup(title, value);

                // Every child node of a SystemModule becomes one test. Its element name is turned
                // into the title by mapping the suffixes back, so "X_DL" becomes "X (DL)".
                NodeList children = systemModNode.getChildNodes();
                for (int i = 0; i < children.getLength(); i ++) {
                    Node node = children.item(i);
                    title = node.getNodeName().replace("_DL", " (DL)").replace("_UL", " (UL)");
                    String nodeValue = node.getFirstChild().getNodeValue();
                    CabinetTestDescription desc = new CabinetTestDescription(title);
                    desc.setStatus(desc.getStatusByText(nodeValue));
                    systemModGr.addTest(desc);
                }
                ethTestGr.addSubGroup(systemModGr);
            }
            theMap.put("ethTest", ethTestGr);
        }
    }

    /**
     * Same layout as the antenna line section: RadioModule groups hold Ret tests titled by id, and
     * the result is stored under "tiltExerc".
     */
    private void parseAntTiltTest(Map theMap) {

        // antenna tilt test node (if exist)
        if (XmlTools.doesNodeExist(mySnapshotDoc, CABINETTESTS_TAG_ANTENNATILTTEST, CABINETTESTS_TAG_TESTRESULTS)) {
            Node testResultsNode = XmlTools.getNode(mySnapshotDoc, CABINETTESTS_TAG_ANTENNATILTTEST, CABINETTESTS_TAG_TESTRESULTS);
            CabinetTestGroup antTiltGr = new CabinetTestGroup(myRB.getString("CabinetTestsView.AntTiltExerc_Text"));

            for (Node radioModNode : (List<Node>) XmlTools.getNodeList(testResultsNode, CABINETTESTS_TAG_RADIOMODULE)) {
                String title = myRB.getString("CabinetTests.HwResource_Radio_Text");
                String value = radioModNode.getAttributes().getNamedItem(CABINETTESTS_TAG_NAME).getNodeValue().trim();
                CabinetTestGroup radioModGr = new CabinetTestGroup(title, value);

                for (Node retNode: (List<Node>) XmlTools.getNodeList(radioModNode, CABINETTESTS_TAG_RET)) {
                    value = retNode.getAttributes().getNamedItem(CABINETTESTS_TAG_ID).getNodeValue().trim();

                    String nodeValue = retNode.getFirstChild().getNodeValue();
                    CabinetTestDescription desc = new CabinetTestDescription(value);
                    desc.setStatus(desc.getStatusByText(nodeValue));
                    radioModGr.addTest(desc);
                }
                antTiltGr.addSubGroup(radioModGr);
            }

            theMap.put("tiltExerc", antTiltGr);
        }
    }

    /**
     * Writes a TestSummary element with Total, Tested and Failed for each test type in the map,
     * and caches each group in its field for the detail save methods. Tested is passed plus
     * failed, so a group with 6 passed and 2 failed writes Tested "8" and Failed "2", while Total
     * comes from getTotal.
     */
    private void saveTestSummary(Document theDoc, Node theParent, Map theMap) {

        Node testSumbNode = XmlTools.makeEmptyNode(theDoc, theParent, CABINETTESTS_TAG_TESTSUMMARY);

        // antenna line test summary
        if (theMap.containsKey("antComm")) {
            Node antLineNode = XmlTools.makeEmptyNode(theDoc, testSumbNode, CABINETTESTS_TAG_ANTENNALINETEST);

            myTestAntLine = (CabinetTestGroup) theMap.get("antComm");

            XmlTools.makeNode(theDoc, antLineNode, CABINETTESTS_TAG_TOTAL, String.valueOf(myTestAntLine.getTotal()));
            XmlTools.makeNode(theDoc, antLineNode, CABINETTESTS_TAG_TESTED, String.valueOf(myTestAntLine.getPassed() + myTestAntLine.getFailed()));
            XmlTools.makeNode(theDoc, antLineNode, CABINETTESTS_TAG_FAILED, String.valueOf(myTestAntLine.getFailed()));
        }

        // ethernet test summary
        if (theMap.containsKey("ethTest")) {
            Node ethernetNode = XmlTools.makeEmptyNode(theDoc, testSumbNode, CABINETTESTS_TAG_ETHERNETTEST);

            myTestEthernet = (CabinetTestGroup) theMap.get("ethTest");

            XmlTools.makeNode(theDoc, ethernetNode, CABINETTESTS_TAG_TOTAL, String.valueOf(myTestEthernet.getTotal()));
            XmlTools.makeNode(theDoc, ethernetNode, CABINETTESTS_TAG_TESTED, String.valueOf(myTestEthernet.getPassed() + myTestEthernet.getFailed()));
            XmlTools.makeNode(theDoc, ethernetNode, CABINETTESTS_TAG_FAILED, String.valueOf(myTestEthernet.getFailed()));
        }

        // antenna tilt test summary
        if (theMap.containsKey("tiltExerc")) {
            Node antTiltNode = XmlTools.makeEmptyNode(theDoc, testSumbNode, CABINETTESTS_TAG_ANTENNATILTTEST);

            myTestAntTilt = (CabinetTestGroup) theMap.get("tiltExerc");

            XmlTools.makeNode(theDoc, antTiltNode, CABINETTESTS_TAG_TOTAL, String.valueOf(myTestAntTilt.getTotal()));
            XmlTools.makeNode(theDoc, antTiltNode, CABINETTESTS_TAG_TESTED, String.valueOf(myTestAntTilt.getPassed() + myTestAntTilt.getFailed()));
            XmlTools.makeNode(theDoc, antTiltNode, CABINETTESTS_TAG_FAILED, String.valueOf(myTestAntTilt.getFailed()));
        }
    }

    /**
     * Writes one RadioModule per radio subgroup, with a Ret element per test that carries the
     * status text as content and the test title as its id attribute. Subgroups are recognized by
     * equality with the localized radio title, and those with any other title are skipped.
     */
    private void saveAntLineTest(Document theDoc, Node theParent, Map theMap) {

        // antenna line comm test (if exist)
        if (theMap.containsKey("antComm") && myTestAntLine != null) {
            Node antLineNode = XmlTools.makeEmptyNode(theDoc, theParent, CABINETTESTS_TAG_ANTENNALINETEST);

            for (CabinetTestGroup testGr : myTestAntLine.getSubGroupList()) {
                if (testGr.getTitleText().equals(myRB.getString("CabinetTests.HwResource_Radio_Text"))) {
                    Node radioModNode = XmlTools.makeNodeWithAttribute(theDoc, antLineNode, CABINETTESTS_TAG_RADIOMODULE, CABINETTESTS_TAG_NAME, testGr.getValueText());

                    for (CabinetTestDescription testDesc : testGr.getTestList()) {
                        XmlTools.makeNodeWithAttribute(theDoc, radioModNode, CABINETTESTS_TAG_RET, testDesc.getStatusText(), CABINETTESTS_TAG_ID, testDesc.getTitleText());
                    }
                }
            }
        }
    }

    private void saveEthernetTest(Document theDoc, Node theParent, Map theMap) {

        // ethernet test (if exist)
        if (theMap.containsKey("ethTest") && myTestEthernet != null) {
            Node ethNode = XmlTools.makeEmptyNode(theDoc, theParent, CABINETTESTS_TAG_ETHERNETTEST);

            // Radio subgroups produce Downlink and Uplink elements, system subgroups produce one
            // element per test, and subgroups with any other title are skipped.
            for (CabinetTestGroup testGr : myTestEthernet.getSubGroupList()) {

                if (testGr.getTitleText().equals(myRB.getString("CabinetTests.HwResource_Radio_Text"))) {
                    Node radioModNode = XmlTools.makeNodeWithAttribute(theDoc, ethNode, CABINETTESTS_TAG_RADIOMODULE, CABINETTESTS_TAG_NAME, testGr.getValueText());

                    for (CabinetTestDescription testDesc : testGr.getTestList()) {
                        // Tests are routed by title prefix, so a test whose title starts with
                        // neither localized text writes nothing.
                        if (testDesc.getTitleText().startsWith(myRB.getString("CabinetTests.ComponentDownlink_Text"))) {
                            XmlTools.makeNode(theDoc, radioModNode, CABINETTESTS_TAG_DOWNLINK, testDesc.getStatusText());
                        } else if (testDesc.getTitleText().startsWith(myRB.getString("CabinetTests.ComponentUplink_Text"))) {
                            XmlTools.makeNode(theDoc, radioModNode, CABINETTESTS_TAG_UPLINK, testDesc.getStatusText());
                        }
                    }
                } else if (testGr.getTitleText().equals(myRB.getString("CabinetTests.HwResource_System_Text"))) {
                    Node systemModNode = XmlTools.makeNodeWithAttribute(theDoc, ethNode, CABINETTESTS_TAG_SYSTEMMODULE, CABINETTESTS_TAG_NAME, testGr.getValueText());

                    for (CabinetTestDescription testDesc : testGr.getTestList()) {
                        // Reverses the parse mapping and removes the remaining spaces to form an
                        // element name, so "TX 1 (DL)" becomes "TX1_DL". The full title is also
                        // kept in a name attribute.
                        String title = testDesc.getTitleText().replace(" (DL)", "_DL").replace(" (UL)", "_UL").replace(" ", "");
                        // A title that is still not a legal element name raises DOMException; only
                        // that test is logged and skipped, and the rest of the save continues.
                        try {
                            XmlTools.makeNodeWithAttribute(theDoc, systemModNode, title, testDesc.getStatusText(), CABINETTESTS_TAG_NAME, testDesc.getTitleText());
                        } catch (DOMException ex) {
                            myLogger.error("Can not make node, nodename is \"" + title + "\"", ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors saveAntLineTest for the tilt group, writing RadioModule and Ret elements under
     * AntennaTiltTest.
     */
    private void saveAntTiltTest(Document theDoc, Node theParent, Map theMap) {

        // antenna tilt test (if exist)
        if (theMap.containsKey("tiltExerc") && myTestAntTilt != null) {
            Node antTiltNode = XmlTools.makeEmptyNode(theDoc, theParent, CABINETTESTS_TAG_ANTENNATILTTEST);

            for (CabinetTestGroup testGr : myTestAntTilt.getSubGroupList()) {
                if (testGr.getTitleText().equals(myRB.getString("CabinetTests.HwResource_Radio_Text"))) {
                    Node radioModNode = XmlTools.makeNodeWithAttribute(theDoc, antTiltNode, CABINETTESTS_TAG_RADIOMODULE, CABINETTESTS_TAG_NAME, testGr.getValueText());

                    for (CabinetTestDescription testDesc : testGr.getTestList()) {
                        XmlTools.makeNodeWithAttribute(theDoc, radioModNode, CABINETTESTS_TAG_RET, testDesc.getStatusText(), CABINETTESTS_TAG_ID, testDesc.getTitleText());
                    }
                }
            }
        }
    }

    /**
     * Saves test data to file.
     * 
     * @param theDirectory Directory where file is saved
     * @param theListener Save task listener (gets update when task progresses)
     * @param theLastTask True if task is last of those assigned to the same saver
     * @return True if save completed without errors
     */
    @Override
    public boolean saveTestData(String theDirectory, SaverProgressListener theListener, boolean theLastTask) {

        // Any site test status other than 3 skips the save and still returns true, so a run
        // without results is not reported as a failure.
        if (myView.getSiteTestStatus() != 3) {

            // no need to save if tests have not been completed

            return true;
        }

        boolean savedSuccessfully = false;

        String destination;

        // append separator if necessary
        if (!theDirectory.endsWith("\\") && !theDirectory.endsWith("/")) {
            // Both slash kinds count as an existing separator; for example, "snap" becomes "snap"
            // followed by File.separator before the subdirectories are appended.
            theDirectory += File.separator;
        }

        // create directory for snapshot file
        destination = theDirectory + myRB.getString("Common.Tests.SnapshotSaveDirectory") + File.separator + myRB.getString("CabinetTests.SnapshotSaveDirectory");

        // mkdirs returns false when the directory already exists, so isDirectory covers that case.
        // Only when both fail is code 4 reported to the listener and false returned.
        if ((new File(destination)).mkdirs() || (new File(destination)).isDirectory()) {
            // directory was created/exists succesfully

            Document doc = XmlTools.createEmptyDocument();
            // The four save steps below must keep their order, because saveTestSummary sets the
            // group fields that the three detail methods check.
            Node rootNode;
            Node testResultsNode;

            // SiteTestData is the root from which parseSnapshotFile later reads TiltTestSel and
            // DurationOption.
            rootNode = doc.appendChild(doc.createElement(CABINETTESTS_TAG_TESTDATA));

            XmlTools.makeNode(doc, rootNode, CABINETTESTS_TAG_TILTTESTSEL, myController.isTiltExerciseSelected() ? "1" : "0");

            XmlTools.makeNode(doc, rootNode, CABINETTESTS_TAG_DURATIONOPTION, myController.getTestDurationOption());

            // create test results node
            testResultsNode = XmlTools.makeEmptyNode(doc, rootNode, CABINETTESTS_TAG_TESTRESULTS);

            // get test map from model
            Map testMap = myModel.getTestTypeMap();

            // test summary requested
            saveTestSummary(doc, testResultsNode, testMap);

            // antenna line comm test requested
            saveAntLineTest(doc, testResultsNode, testMap);

            // ethernet test requested
            saveEthernetTest(doc, testResultsNode, testMap);

            // antenna tilt test requested
            saveAntTiltTest(doc, testResultsNode, testMap);

            // Both files go into the same directory under names from the resource bundle;
            // readSnapshotFile builds its path from the same bundle keys.
            String xmlSnapFile = destination + File.separator + myRB.getString("CabinetTests.SnapshotSaveFilename");
            String txtSnapFile = destination + File.separator + myRB.getString("CabinetTests.SnapshotTestReportFilename");

            // attempt writing site tests result file to disk

            try {
                // If this write throws TransformerException, the report is not written and
                // savedSuccessfully stays false.
                XmlTools.saveXmlDocInFile(doc, xmlSnapFile);

                // attempt writing site tests result report file to disk.
                // no significance on snapshot storage when this goes bad

                myModel.saveResults(txtSnapFile, false);

                // Reached only after both the XML write and the report write return normally.
                savedSuccessfully = true;
            } catch (TransformerException e) {
                // The listener gets code 4 with theLastTask passed through, the same call that is
                // made when the directory cannot be created.
                theListener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, theLastTask);
                myLogger.error("Failed to write information to SiteTest.xml file.");
            }
        } else {
            // failed to create directory for snapshot file

            theListener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME, 4, theLastTask);
            myLogger.error("Failed to create Test/SiteTest snapshot directory.");
        }

        return savedSuccessfully;
    }

    /**
     * Reads snapshot file.
     */
    @Override
    public void readSnapshotFile() {
        // Builds the location by appending the relative directory and file name, joined with "/",
        // to the snapshot open location, then converts the URL to a File, which only works for a
        // file URL. Any failure in locating, opening or parsing is only logged, and
        // parseSnapshotFile is then not reached, so the view keeps its current data.
        try {
            // relative path to snapshot file from snapshot dir
            String filePath = myRB.getString("Common.Tests.SnapshotSaveDirectory") + "/" + myRB.getString("CabinetTests.SnapshotSaveDirectory");
            String filename = myRB.getString("CabinetTests.SnapshotSaveFilename");
            URL location = new URL(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString() + filePath + "/" + filename);

            File file = new File(location.toURI());
            InputStream input = new FileInputStream(file);

            // Assigned only after a successful parse, so a failed read leaves any earlier document
            // in place.
            mySnapshotDoc = XmlTools.parseDoc(input);
            myLogger.debug("read SiteTest snapshot file successfully.");

            parseSnapshotFile();
        } catch (Exception e) {
            myLogger.error("failed to read SiteTest snapshot file", e);
        }

    }
}
