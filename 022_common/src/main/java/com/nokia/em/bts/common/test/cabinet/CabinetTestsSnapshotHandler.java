/*
 * Saves the cabinet (site) test results into an XML snapshot plus a text report, and reads such a
 * snapshot back into the test view and model. On save, saveTestData builds a SiteTestData document
 * from the controller and model. saveTestSummary runs first because it fills the three test-group
 * fields that the per-test save methods then require. On load, readSnapshotFile parses the file
 * into mySnapshotDoc and calls parseSnapshotFile. That method rebuilds one CabinetTestGroup per
 * test section, keyed "antComm", "ethTest" or "tiltExerc", the same keys the save methods look up
 * in the model's test type map.
 */
package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.test.TestSnapshotHandler;
import com.nokia.em.bts.common.test.TestSnapshotSaver;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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
 * Class responsible for handling snapshot functionality in cabinet test area.
 */
public class CabinetTestsSnapshotHandler implements TestSnapshotHandler
{
    // XML tags of the nodes in the site test snapshot file
    public static final String CABINETTESTS_TAG_TESTDATA = "SiteTestData";
    /**
     * Holds "1" when the tilt exercise was selected and "0" otherwise; parseSnapshotFile treats
     * any value other than "1" as not selected.
     */
    public static final String CABINETTESTS_TAG_TILTTESTSEL = "TiltTestSel";
    public static final String CABINETTESTS_TAG_DURATIONOPTION = "DurationOption";
    public static final String CABINETTESTS_TAG_DURATION = "Duration";

    /**
     * Both values sit directly under the SiteTestData root and are copied back into the model on
     * load, separately from the test results.
     */
    public static final String NODE_ELPASED_TIME = "ElpasedTime";
    public static final String NODE_RUN_STATE = "RunState";

    public static final String CABINETTESTS_TAG_TESTRESULTS = "TestResults";

    /**
     * The summary block is only written; the parse methods in this class never read it back.
     */
    public static final String CABINETTESTS_TAG_TESTSUMMARY = "TestSummary";
    public static final String CABINETTESTS_TAG_ANTENNALINETEST = "AntennaLineTest";
    public static final String CABINETTESTS_TAG_ETHERNETTEST = "EthernetTest";
    public static final String CABINETTESTS_TAG_ANTENNATILTTEST = "AntennaTiltTest";
    public static final String CABINETTESTS_TAG_TOTAL = "Total";
    public static final String CABINETTESTS_TAG_TESTED = "Tested";
    public static final String CABINETTESTS_TAG_FAILED = "Failed";
    public static final String CABINETTESTS_TAG_RADIOMODULE = "RadioModule";
    /**
     * Attribute name that carries the radio or system module name; CABINETTESTS_TAG_ID is the
     * attribute carrying a Ret entry's title.
     */
    public static final String CABINETTESTS_TAG_NAME = "name";
    public static final String CABINETTESTS_TAG_RET = "Ret";
    public static final String CABINETTESTS_TAG_ID = "id";
    public static final String CABINETTESTS_TAG_DOWNLINK = "Downlink";
    public static final String CABINETTESTS_TAG_UPLINK = "Uplink";
    public static final String CABINETTESTS_TAG_SYSTEMMODULE = "SystemModule";
    public static final String CABINETTESTS_TAG_SIGNALPROCESSOR = HWConstants.SIGNAL_PROCESSOR;
    public static final String CABINETTESTS_TAG_CORESYSTEM = "FCM";

    /** logger instance */
    private Logger myLogger;

    /** Resourcebundle instance */
    private ResourceBundle myRB;

    /** Document holding all snapshot information */
    private Document mySnapshotDoc;

    /** CabinetTestsController instance */
    private CabinetTestsController myController;

    /** CabinetTestsModel instance */
    private CabinetTestsModel myModel;

    /** test group for internal test of antenna line module */
    private CabinetTestGroup myTestAntLine = null;
    /** test group for ethernet test */
    private CabinetTestGroup myTestEthernet = null;
    /** test group for internal test of Antenna Tilt module */
    private CabinetTestGroup myTestAntTilt = null;

    /**
     * Constructor
     *
     * @param controller the CabinetTestsController instance
     */
    public CabinetTestsSnapshotHandler(CabinetTestsController controller)
    {
        // The model is fetched once here. saveTestData reads the test type map and writes the text
        // report through this cached reference, while other calls ask the controller for the model
        // again.
        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(this.getClass());
        myController = controller;
        myModel = controller.getModel();
    }

    /**
     * Parses the loaded snapshot document and shows its test data
     */
    private void parseSnapshotFile()
    {
        myLogger.debug("Site Test in Snapshot parse main data start");

        // mySnapshotDoc stays null until readSnapshotFile has parsed a file, so calling this
        // earlier only logs the start and end messages.
        if (mySnapshotDoc != null)
        {
            // Only the first SiteTestData element is used, and the scalar values below are read
            // relative to it.
            Node root = mySnapshotDoc.getElementsByTagName(CABINETTESTS_TAG_TESTDATA).item(0);

            // Comparing from the literal side means a missing TiltTestSel value (null) simply
            // yields false.
            boolean bTiltSel =
                    "1".equals(XmlTools.getNodeValue(root,
                    CabinetTestsSnapshotHandler.CABINETTESTS_TAG_TILTTESTSEL));
            String strDurationOption =
                    XmlTools.getNodeValue(root,
                    CabinetTestsSnapshotHandler.CABINETTESTS_TAG_DURATIONOPTION);
            // Each parse method below adds at most one entry under its own key, and only when its
            // section is present in the document.
            Map<String, CabinetTestGroup> maTestData = new HashMap<String, CabinetTestGroup>();

            // Elapsed time and run state reach the model before any result parsing. If a later
            // parse step throws, these two values are already set, but the view and test map are
            // not updated, and readSnapshotFile logs the exception.
            myController.getModel().setElapsedTime(XmlTools.getIntNodeValue(root,
                    NODE_ELPASED_TIME));
            myController.getModel().setRunningState(XmlTools.getNodeValue(root,
                    NODE_RUN_STATE));
            parseAntLineTest(maTestData);
            parseEthernetTest(maTestData);
            parseAntTiltTest(maTestData);
			
            // A snapshot with no result sections leaves the view and the model's test type map
            // untouched.
            if (!maTestData.isEmpty())
            {
                myController.getView().showSnapshotData(bTiltSel, strDurationOption, maTestData);
                myController.getModel().setTestTypeMap(maTestData);
            }
        }
        myLogger.debug("Site Test in Snapshot parse main data end");
    }

    /**
     * @param maTestData test data container object
     */
    private void parseAntLineTest(Map maTestData)
    {
        // The TestResults tag is passed together with the test tag because saveTestData also
        // writes a same-named AntennaLineTest element under TestSummary.
        if (XmlTools.doesNodeExist(mySnapshotDoc, CABINETTESTS_TAG_ANTENNALINETEST,
                CABINETTESTS_TAG_TESTRESULTS))
        {
            Node nodeAntLine = XmlTools.getNode(mySnapshotDoc,
                    CABINETTESTS_TAG_ANTENNALINETEST, CABINETTESTS_TAG_TESTRESULTS);
            CabinetTestGroup testAntLine = new CabinetTestGroup(myRB
                    .getString("CabinetTestsView.AntComm_Text"));
            // Each RadioModule becomes a subgroup whose title is the localized radio text and
            // whose value is the module's trimmed name attribute; the save methods match subgroups
            // by that same localized title.
            List<Node> listRadioModules = XmlTools.getNodeList(nodeAntLine, CABINETTESTS_TAG_RADIOMODULE);

            for (Node nodeRadio : listRadioModules)
            {
                String strRadioTitle = myRB.getString("CabinetTests.HwResource_Radio_Text");
                String strRadioValue = nodeRadio.getAttributes().getNamedItem(CABINETTESTS_TAG_NAME).getNodeValue().trim();
                CabinetTestGroup subTestGroup = new CabinetTestGroup(strRadioTitle, strRadioValue);
                List<Node> listRets = XmlTools.getNodeList(nodeRadio, CABINETTESTS_TAG_RET);

                for (Node nodeRet : listRets)
                {
                    // The Ret id attribute becomes the test title, for example id=" 2 " gives "2".
                    // The element's first child text is the status.
                    String strRetTitle = nodeRet.getAttributes().getNamedItem(CABINETTESTS_TAG_ID).getNodeValue().trim();
                    String strStatus = nodeRet.getFirstChild().getNodeValue();
                    CabinetTestDescription test = new CabinetTestDescription(strRetTitle);
                    // getStatusByText turns the stored text back into a status; the save side
                    // writes getStatusText, so the two must stay inverse of each other.
                    test.setStatus(test.getStatusByText(strStatus));
                    subTestGroup.addTest(test);
                }
                testAntLine.addSubGroup(subTestGroup);
            }
            // This key must match the one that saveTestSummary and saveAntLineTest look up.
            maTestData.put("antComm", testAntLine);
        }
    }

    /**
     * @param maTestData test data container object
     */
    private void parseEthernetTest(Map maTestData)
    {
        if (XmlTools.doesNodeExist(mySnapshotDoc, CABINETTESTS_TAG_ETHERNETTEST,
                CABINETTESTS_TAG_TESTRESULTS))
        {
            Node nodeEthernet = XmlTools.getNode(mySnapshotDoc,
                    CABINETTESTS_TAG_ETHERNETTEST, CABINETTESTS_TAG_TESTRESULTS);
            CabinetTestGroup testEthernet = new CabinetTestGroup(myRB
                    .getString("CabinetTestsView.EthernetTest_Text"));
            // Every radio module yields exactly two tests, downlink then uplink. saveEthernetTest
            // tells them apart by the start of the localized title, not by their position.
            List<Node> listRadioModules = XmlTools.getNodeList(nodeEthernet, CABINETTESTS_TAG_RADIOMODULE);

            for (Node nodeRadio : listRadioModules)
            {
                String strRadioTitle = myRB.getString("CabinetTests.HwResource_Radio_Text");
                String strRadioValue = nodeRadio.getAttributes().getNamedItem(CABINETTESTS_TAG_NAME).getNodeValue().trim();
                CabinetTestGroup subRadioTestGroup = new CabinetTestGroup(strRadioTitle, strRadioValue);
                // downlink status
                String strDownlinkTitle = myRB.getString("CabinetTests.ComponentDownlink_Text");
                // Reads the text of the Downlink child. getStatusByText then receives whatever
                // XmlTools returns when that child is absent.
                String strDownlinkStatus = XmlTools.getNodeValue(nodeRadio, CABINETTESTS_TAG_DOWNLINK);
                CabinetTestDescription testDownlink = new CabinetTestDescription(strDownlinkTitle);
                testDownlink.setStatus(testDownlink.getStatusByText(strDownlinkStatus));
                subRadioTestGroup.addTest(testDownlink);
                // uplink status
                String strUplinkTitle = myRB.getString("CabinetTests.ComponentUplink_Text");
                String strUplinkStatus = XmlTools.getNodeValue(nodeRadio, CABINETTESTS_TAG_UPLINK);
                CabinetTestDescription testUplink = new CabinetTestDescription(strUplinkTitle);
                testUplink.setStatus(testUplink.getStatusByText(strUplinkStatus));
                subRadioTestGroup.addTest(testUplink);

                testEthernet.addSubGroup(subRadioTestGroup);
            }

            // System modules are handled after all radio modules, so their subgroups follow the
            // radio subgroups in the Ethernet group's list.
            List<Node> listSystemModules = XmlTools.getNodeList(nodeEthernet, CABINETTESTS_TAG_SYSTEMMODULE);

            for (Node nodeSystemModule : listSystemModules)
            {
                String strSystemModuleTitle = myRB.getString("CabinetTests.HwResource_System_Text");
                String strSystemModuleValue = nodeSystemModule.getAttributes().getNamedItem(CABINETTESTS_TAG_NAME).getNodeValue()
                                .trim();
                CabinetTestGroup subSystemModuleTestGroup = new CabinetTestGroup(strSystemModuleTitle,
                                strSystemModuleValue);
                // Every child node of the system module becomes one test: its element name is the
                // title and its first child's text is the status.
                NodeList list = nodeSystemModule.getChildNodes();

                for (int i = 0; i < list.getLength(); i++)
                {
                    Node child = list.item(i);
                    String name = child.getNodeName();
                    // Element names use a suffix form that is turned into a readable title; for
                    // example "Port1_DL" becomes "Port1 (DL)". saveEthernetTest reverses this when
                    // writing.
                    name = name.replace("_DL", " (DL)");
                    name = name.replace("_UL", " (UL)");
                    String value = child.getFirstChild().getNodeValue();
                    CabinetTestDescription subUnit = new CabinetTestDescription(name);
                    subUnit.setStatus(subUnit.getStatusByText(value));
                    subSystemModuleTestGroup.addTest(subUnit);
                }
                testEthernet.addSubGroup(subSystemModuleTestGroup);
            }

            // This key is shared with saveTestSummary and saveEthernetTest.
            maTestData.put("ethTest", testEthernet);
        }
    }

    /**
     * @param maTestData test data container object
     */
    private void parseAntTiltTest(Map maTestData)
    {
        if (XmlTools.doesNodeExist(mySnapshotDoc, CABINETTESTS_TAG_ANTENNATILTTEST,
                CABINETTESTS_TAG_TESTRESULTS))
        {
            Node nodeAntTilt = XmlTools.getNode(mySnapshotDoc,
                    CABINETTESTS_TAG_ANTENNATILTTEST, CABINETTESTS_TAG_TESTRESULTS);
            CabinetTestGroup testAntTilt = new CabinetTestGroup(myRB
                    .getString("CabinetTestsView.AntTiltExerc_Text"));
            // Same structure and handling as the antenna line section: RadioModule subgroups, each
            // holding Ret tests.
            List<Node> listRadioModules = XmlTools.getNodeList(nodeAntTilt, CABINETTESTS_TAG_RADIOMODULE);

            for (Node nodeRadio : listRadioModules)
            {
                String strRadioTitle = myRB.getString("CabinetTests.HwResource_Radio_Text");
                String strRadioValue = nodeRadio.getAttributes().getNamedItem(CABINETTESTS_TAG_NAME).getNodeValue().trim();
                CabinetTestGroup subTestGroup = new CabinetTestGroup(strRadioTitle, strRadioValue);
                List<Node> listRets = XmlTools.getNodeList(nodeRadio, CABINETTESTS_TAG_RET);

                for (Node nodeRet : listRets)
                {
                    String strRetTitle = nodeRet.getAttributes().getNamedItem(CABINETTESTS_TAG_ID).getNodeValue().trim();
                    String strStatus = nodeRet.getFirstChild().getNodeValue();
                    CabinetTestDescription test = new CabinetTestDescription(strRetTitle);
                    test.setStatus(test.getStatusByText(strStatus));
                    subTestGroup.addTest(test);
                }
                testAntTilt.addSubGroup(subTestGroup);
            }
            // This key is shared with saveTestSummary and saveAntTiltTest.
            maTestData.put("tiltExerc", testAntTilt);
        }
    }

    /**
     * @param doc Document instance
     * @param nodeResults result node
     * @param maTestData test data container object
     */
    private void saveTestSummary(Document doc, Node nodeResults,
            Map<String, CabinetTestGroup> maTestData)
    {
        // The summary element is appended to TestResults first, so it precedes the per-test
        // sections in the saved file.
        Node nodeSummary = XmlTools.makeEmptyNode(doc, nodeResults,
                CABINETTESTS_TAG_TESTSUMMARY);

        if (maTestData.containsKey("antComm"))
        {
            Node nodeAntLineTestSummary = XmlTools.makeEmptyNode(doc, nodeSummary,
                    CABINETTESTS_TAG_ANTENNALINETEST);
            // Storing the group in this field is required: saveAntLineTest skips writing unless
            // the field is non-null, so saveTestSummary must run before it.
            myTestAntLine = maTestData.get("antComm");
            XmlTools.makeNode(doc, nodeAntLineTestSummary, CABINETTESTS_TAG_TOTAL,
                    String.valueOf(myTestAntLine.getTotal()));
            // Tested counts passed plus failed tests. For example, Total 5 with 2 passed and 1
            // failed writes Tested 3 and Failed 1.
            XmlTools.makeNode(doc, nodeAntLineTestSummary, CABINETTESTS_TAG_TESTED,
                    String.valueOf(myTestAntLine.getPassed() + myTestAntLine.getFailed()));
            XmlTools.makeNode(doc, nodeAntLineTestSummary, CABINETTESTS_TAG_FAILED,
                    String.valueOf(myTestAntLine.getFailed()));
        }
        if (maTestData.containsKey("ethTest"))
        {
            Node nodeEthernetTestSummary = XmlTools.makeEmptyNode(doc, nodeSummary,
                    CABINETTESTS_TAG_ETHERNETTEST);
            // Sets the field that saveEthernetTest depends on; the same ordering rule applies as
            // for the antenna line group.
            myTestEthernet = maTestData.get("ethTest");
            XmlTools.makeNode(doc, nodeEthernetTestSummary, CABINETTESTS_TAG_TOTAL,
                    String.valueOf(myTestEthernet.getTotal()));
            XmlTools.makeNode(doc, nodeEthernetTestSummary, CABINETTESTS_TAG_TESTED,
                    String.valueOf(myTestEthernet.getPassed() + myTestEthernet.getFailed()));
            XmlTools.makeNode(doc, nodeEthernetTestSummary, CABINETTESTS_TAG_FAILED,
                    String.valueOf(myTestEthernet.getFailed()));
        }
        if (maTestData.containsKey("tiltExerc"))
        {
            Node nodeAntTiltTestSummary = XmlTools.makeEmptyNode(doc, nodeSummary,
                    CABINETTESTS_TAG_ANTENNATILTTEST);
            // Sets the field that saveAntTiltTest depends on.
            myTestAntTilt = maTestData.get("tiltExerc");
            XmlTools.makeNode(doc, nodeAntTiltTestSummary, CABINETTESTS_TAG_TOTAL,
                    String.valueOf(myTestAntTilt.getTotal()));
            XmlTools.makeNode(doc, nodeAntTiltTestSummary, CABINETTESTS_TAG_TESTED,
                    String.valueOf(myTestAntTilt.getPassed() + myTestAntTilt.getFailed()));
            XmlTools.makeNode(doc, nodeAntTiltTestSummary, CABINETTESTS_TAG_FAILED,
                    String.valueOf(myTestAntTilt.getFailed()));
        }
    }

    /**
     * @param doc Document instance
     * @param nodeResults result node
     * @param maTestData test data container object
     */
    private void saveAntLineTest(Document doc, Node nodeResults,
            Map<String, CabinetTestGroup> maTestData)
    {
        // The field is filled by saveTestSummary in the same saveTestData call. The key check
        // keeps a group left over from an earlier save from being written when the current map
        // lacks this test.
        if (maTestData.containsKey("antComm") &&
                myTestAntLine != null)
        {
            Node nodeAntLineTest = XmlTools.makeEmptyNode(doc, nodeResults,
                    CABINETTESTS_TAG_ANTENNALINETEST);

            for (CabinetTestGroup subTestGroup : myTestAntLine.getSubGroupList())
            {
                // Subgroups are matched by their localized title, so this resource string must be
                // the same one the groups were built with; any other subgroup is skipped.
                if (subTestGroup.getTitleText().equals(
                        myRB.getString("CabinetTests.HwResource_Radio_Text")))
                {
                    Node nodeRadio = XmlTools.makeNodeWithAttribute(doc, nodeAntLineTest,
                            CABINETTESTS_TAG_RADIOMODULE, CABINETTESTS_TAG_NAME,
                            subTestGroup.getValueText());

                    for (CabinetTestDescription test : subTestGroup.getTestList())
                    {
                        // Writes the status text as the element content and the title as the id
                        // attribute, the layout parseAntLineTest reads back.
                        XmlTools.makeNodeWithAttribute(doc, nodeRadio,
                                CABINETTESTS_TAG_RET, test.getStatusText(),
                                CABINETTESTS_TAG_ID, test.getTitleText());
                    }
                }
            }
        }
    }

    /**
     * @param doc Document instance
     * @param nodeResults result node
     * @param maTestData test data container object
     */
    private void saveEthernetTest(Document doc, Node nodeResults,
            Map<String, CabinetTestGroup> maTestData)
    {
        if (maTestData.containsKey("ethTest") &&
                myTestEthernet != null)
        {
            Node nodeEthernetTest = XmlTools.makeEmptyNode(doc, nodeResults,
                    CABINETTESTS_TAG_ETHERNETTEST);

            for (CabinetTestGroup subTestGroup : myTestEthernet.getSubGroupList())
            {
                if (subTestGroup.getTitleText().equals(
                        myRB.getString("CabinetTests.HwResource_Radio_Text")))
                {
                    Node nodeRadio = XmlTools.makeNodeWithAttribute(doc, nodeEthernetTest,
                            CABINETTESTS_TAG_RADIOMODULE, CABINETTESTS_TAG_NAME,
                            subTestGroup.getValueText());

                    for (CabinetTestDescription test : subTestGroup.getTestList())
                    {
                        // Tests are classified by the leading localized downlink or uplink text. A
                        // test matching neither is not written.
                        if (test.getTitleText().startsWith(
                                myRB.getString("CabinetTests.ComponentDownlink_Text")))
                        {
                            XmlTools.makeNode(doc, nodeRadio, CABINETTESTS_TAG_DOWNLINK,
                                    test.getStatusText());
                        }
                        else if (test.getTitleText().startsWith(
                                myRB.getString("CabinetTests.ComponentUplink_Text")))
                        {
                            XmlTools.makeNode(doc, nodeRadio, CABINETTESTS_TAG_UPLINK,
                                    test.getStatusText());
                        }
                    }
                }
                else if (subTestGroup.getTitleText().equals(
                        myRB.getString("CabinetTests.HwResource_System_Text")))
                {
                    // System module subgroups are written as SystemModule elements, with one child
                    // element per test.
                    Node nodeFSM = XmlTools.makeNodeWithAttribute(doc,
                            nodeEthernetTest, CABINETTESTS_TAG_SYSTEMMODULE,
                            CABINETTESTS_TAG_NAME, subTestGroup.getValueText());

                    for (CabinetTestDescription test : subTestGroup.getTestList())
                    {
                        // Reverses the load-time rename and then drops every space, so the title
                        // can serve as an element name. For example, "Port 1 (DL)" becomes
                        // "Port1_DL", which reads back as "Port1 (DL)".
                        String titleText = test.getTitleText();
                        titleText = titleText.replace(" (DL)", "_DL");
                        titleText = titleText.replace(" (UL)", "_UL");
                        titleText = titleText.replace(" ", "");
                        try
                        {
                            // The unaltered title is kept in the name attribute. On load, however,
                            // parseEthernetTest rebuilds the title from the element name.
                            XmlTools.makeNodeWithAttribute(doc, nodeFSM, titleText,
                                    test.getStatusText(), CABINETTESTS_TAG_NAME,
                                    test.getTitleText());
                        }
                        catch (DOMException e)
                        {
                            // A failure here is logged and only this one entry is dropped; the
                            // loop continues with the remaining tests.
                            myLogger.error("Can not make node, nodename is \""
                                    + titleText + "\"", e);
                        }

                    }
                }
            }
        }
    }

    /**
     * @param doc Document instance
     * @param nodeResults result node
     * @param maTestData test data container object
     */
    private void saveAntTiltTest(Document doc, Node nodeResults,
            Map<String, CabinetTestGroup> maTestData)
    {
        // The field must have been set by saveTestSummary during this call, as for the other test
        // groups.
        if (maTestData.containsKey("tiltExerc") &&
                myTestAntTilt != null)
        {
            Node nodeAntTiltTest = XmlTools.makeEmptyNode(doc, nodeResults,
                    CABINETTESTS_TAG_ANTENNATILTTEST);

            for (CabinetTestGroup subTestGroup : myTestAntTilt.getSubGroupList())
            {
                if (subTestGroup.getTitleText().equals(
                        myRB.getString("CabinetTests.HwResource_Radio_Text")))
                {
                    Node nodeRadio = XmlTools.makeNodeWithAttribute(doc, nodeAntTiltTest,
                            CABINETTESTS_TAG_RADIOMODULE, CABINETTESTS_TAG_NAME,
                            subTestGroup.getValueText());

                    for (CabinetTestDescription test : subTestGroup.getTestList())
                    {
                        // Uses the same Ret layout as the antenna line section, so
                        // parseAntTiltTest can read it with identical logic.
                        XmlTools.makeNodeWithAttribute(doc, nodeRadio,
                                CABINETTESTS_TAG_RET, test.getStatusText(),
                                CABINETTESTS_TAG_ID, test.getTitleText());
                    }
                }
            }
        }
    }

    /**
     * Save all test data into the site test snapshot directory
     *
     * @param strUrl url of directory to save test data
     * @param listener instance of SaverProgressListener
     * @param isLocalisationRequired localisation required or not
     *
     * @return successfully saved or not
     */
    @Override
    public boolean saveTestData(String strUrl, SaverProgressListener listener,
            boolean isLocalisationRequired)
    {
        String url = strUrl;
        // Unless the current or previous site test status equals 3, nothing is written and the
        // method still reports success.
        if (myController.getModel().getSiteTestStatus() != 3 &&
                myController.getModel().getPreviousSiteTestStatus() != 3)
        {
            return true;
        }
        boolean bSaveCompleted = false;
        // Adds a separator only when the URL lacks a trailing slash or backslash. For example,
        // "/tmp/snap" becomes "/tmp/snap/" before the two localized directory names are appended.
        url = (url.endsWith("\\") || url.endsWith("/")) ? url : url + File.separator;
        String snapshotURL = url + myRB.getString("Common.Tests.SnapshotSaveDirectory") +
                File.separator + myRB.getString("CabinetTests.SnapshotSaveDirectory");
        File dir = new File(snapshotURL);

        // If the directory is missing and cannot be created, the listener receives code 4 for the
        // snapshot task, and the method returns false without writing anything.
        if (!dir.exists() && !dir.mkdirs())
        {
            listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME,
                    4, isLocalisationRequired);
            myLogger.error("Failed to create Test/SiteTest snapshot directory.");
        }
        else
        {
            Document doc = XmlTools.createEmptyDocument();
            // Root element name matches the one parseSnapshotFile looks up with
            // getElementsByTagName.
            Node nodeRoot = doc.appendChild(doc.createElement(CABINETTESTS_TAG_TESTDATA));
            XmlTools.makeNode(doc, nodeRoot, CABINETTESTS_TAG_TILTTESTSEL,
                    myController.isTiltExerciseSelected() ? "1" : "0");
            XmlTools.makeNode(doc, nodeRoot, CABINETTESTS_TAG_DURATIONOPTION,
                    myController.getModel().getTestDurationOption());
            XmlTools.makeNode(doc, nodeRoot, NODE_RUN_STATE,
                    myController.getModel().getRunningState());
            XmlTools.makeNode(doc, nodeRoot, NODE_ELPASED_TIME,
                    ""+myController.getModel().getElapsedTime());
            Node nodeResults = XmlTools.makeEmptyNode(doc, nodeRoot,
                    CABINETTESTS_TAG_TESTRESULTS);
            // The test groups come from the model map that parseSnapshotFile or the running tests
            // filled, under the keys "antComm", "ethTest" and "tiltExerc".
            Map<String, CabinetTestGroup> maTestData = myModel.getTestTypeMap();
            // saveTestSummary must come first, since it sets the group fields the three following
            // calls check.
            this.saveTestSummary(doc, nodeResults, maTestData);
            this.saveAntLineTest(doc, nodeResults, maTestData);
            this.saveEthernetTest(doc, nodeResults, maTestData);
            this.saveAntTiltTest(doc, nodeResults, maTestData);
            // Both files go into the same snapshot directory, under file names taken from the
            // resource bundle.
            String strXmlFile = snapshotURL + File.separator +
                    myRB.getString("CabinetTests.SnapshotSaveFilename");
            String strTxtFile = snapshotURL + File.separator +
                    myRB.getString("CabinetTests.SnapshotTestReportFilename");

            try
            {
                // The XML file is written before the text report. If the XML write throws, the
                // report is not written and bSaveCompleted stays false.
                XmlTools.saveXmlDocInFile(doc, strXmlFile);
                myModel.saveResults(strTxtFile, false);
                bSaveCompleted = true;
            }
            catch (TransformerException ex)
            {
                // Reports the same code as a directory failure, so the listener sees both failures
                // alike.
                listener.taskUpdated(TestSnapshotSaver.SNAPSHOT_TASK_NAME,
                        4, isLocalisationRequired);
                myLogger.error("Failed to write information to SiteTest.xml file.");
            }
        }
        return bSaveCompleted;
    }

    /**
     * Read the site test snapshot file from the opened snapshot location
     */
    @Override
    public void readSnapshotFile()
    {
        InputStream fins = null;

        try
        {
            // Forward slashes are used because this path is appended to a URL, whereas
            // saveTestData builds a file path with File.separator.
            String strFileLocation = myRB.getString("Common.Tests.SnapshotSaveDirectory") +
                    "/" + myRB.getString("CabinetTests.SnapshotSaveDirectory");
            String strFileName = myRB.getString("CabinetTests.SnapshotSaveFilename");
            // The open location's string form is concatenated directly with the relative path.
            URL fileURL = new URL(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation()
                    .toString() + strFileLocation + "/" + strFileName);
            // File(URI) accepts only an absolute hierarchical file URI; anything else throws, and
            // the catch below logs it.
            File file = new File(fileURL.toURI());
            fins = new FileInputStream(file);
            // The parsed document is kept in mySnapshotDoc, which parseSnapshotFile and its helper
            // methods read.
            mySnapshotDoc = XmlTools.parseDoc(fins);
            myLogger.debug("read SiteTest snapshot file successfully.");
            this.parseSnapshotFile();
        }
        catch (Exception ex)
        {
            // Every exception from building the path, opening, parsing or showing the data ends
            // here. In that case nothing is returned or rethrown, and the view keeps its previous
            // state.
            myLogger.error("failed to read SiteTest snapshot file", ex);
        }
        finally
        {
            try
            {
                // The stream is closed whether or not parsing succeeded; a failure to close is
                // only logged at debug level.
                if (fins != null)
                {
                    fins.close();
                }
            }
            catch (IOException ex)
            {
                myLogger.debug("failed to close file input stream", ex);
            }
        }
    }
}
