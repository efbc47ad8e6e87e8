package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandler;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// This class create Model for CabinetTest Results TreeView,user can choose the
// item selected and do some action .
// such as "Print/Save" .

public class CabinetTestResultsTreeModel implements PTreeViewModel {

    // All of main level item
    private List<PTitleNode> myMainLevelNodes = new ArrayList<PTitleNode>();

    // CabinetTest result each node
    private CabinetTestsTitleNode myTestSummaryNode;

    //Map PTreeViewNode with CabinetTestGroup
    private Map<PAbstractNode, CabinetTestGroup> myNodeGroupMap = new HashMap<PAbstractNode, CabinetTestGroup>();

    //Map CabinetTestGroup with PTreeViewNode
    private Map<CabinetTestGroup, PAbstractNode> myTitleNode = new HashMap<CabinetTestGroup, PAbstractNode>();

    //Map PTreeViewNode with CabinetTest
    private Map<CabinetTestDescription, CabinetTestsNode> myTestNodeMap = new HashMap<CabinetTestDescription, CabinetTestsNode>();

    //Map CabinetTestGroup with PTreeViewNode
    private Map<CabinetTestGroup, CabinetTestSummaryNode> myTestGroup = new HashMap<CabinetTestGroup, CabinetTestSummaryNode>();

    //Tree view action handle
    private PTreeViewCommandHandler myTestResultsActionHandler;

    //model with view controller
    private PTreeViewController myResultsTreeViewController;

    /**
     * The handler is attached to every title node that createNodes builds.
     */
    public CabinetTestResultsTreeModel(PTreeViewCommandHandler testResultsActionHandler) {

        myTestResultsActionHandler = testResultsActionHandler;
    }

    /**
     * Create all of node,when new results are recieve, update Test result  Tree.
     *
     * @param cabinetTestGroups
     */
    public void createNodes(Map<String, CabinetTestGroup> cabinetTestGroups) {

        // create summary title
        String testSummaryText = I18n.getI18n().getBundle(this.getClass()).getString(
                "CabinetTestResultsTreeModel.SummaryText");
        // The summary title node is added to the main level before the group nodes, so it always
        // appears first.
        myTestSummaryNode = new CabinetTestsTitleNode(testSummaryText);
        myTestSummaryNode.setCommandHandler(myTestResultsActionHandler);
        // create all summary nodes
        createSummaryNode(cabinetTestGroups.get("ethTest"));
        createSummaryNode(cabinetTestGroups.get("antComm"));
        createSummaryNode(cabinetTestGroups.get("tiltExerc"));
        myMainLevelNodes.add(myTestSummaryNode);

        // create each test nodes
        createTestNode(cabinetTestGroups.get("ethTest"));
        createTestNode(cabinetTestGroups.get("antComm"));
        createTestNode(cabinetTestGroups.get("tiltExerc"));

        // The controller must be set through setResultsTreeViewController before this call.
        // Calling createNodes again without clear() adds the nodes a second time.
        myResultsTreeViewController.addMainLevelNodes(myMainLevelNodes.toArray(new PAbstractNode[myMainLevelNodes.size()]));
    }

    public void initialise(@SuppressWarnings("unused")
    Object[] constraints) {
    }

    public void clearModel() {}

    /**
     * Builds a title node with one results node for the group and records the links both ways. A
     * null group is ignored.
     */
    protected void createTestNode(CabinetTestGroup testGroup) {

        if (null == testGroup) {
            return;
        }

        // create group title
        String testGroupText = testGroup.getTitleText();
        CabinetTestsTitleNode testGroupNode = new CabinetTestsTitleNode(testGroupText);

        testGroupNode.setCommandHandler(myTestResultsActionHandler);

        // create results node of the group
        CabinetTestsNode testGroupResultsNode = new CabinetTestsNode(testGroup);
        testGroupNode.addChild(testGroupResultsNode);
        myMainLevelNodes.add(testGroupNode);

        // map node with group and group with node
        myNodeGroupMap.put(testGroupNode, testGroup);
        myTitleNode.put(testGroup, testGroupNode);

        // recursive function, add map node with CabinetTest
        addReverseMapping(testGroup, testGroupResultsNode);
    }

    /**
     * Must run after myTestSummaryNode has been created in createNodes.
     */
    protected void createSummaryNode(CabinetTestGroup testGroup) {

        if (null == testGroup) {
            return;
        }

        CabinetTestSummaryNode testSummaryResultsNode = new CabinetTestSummaryNode(testGroup);

        myTestSummaryNode.addChild(testSummaryResultsNode);
        myTestGroup.put(testGroup, testSummaryResultsNode);//bind testGroup with node
    }

    /**
     * Private method to recursively process a group and its sub-groups to create the reverse map connecting behaviours to the node on the tree to be
     * updated.
     *
     * @param testGroup
     * @param testGroupResultsNode
     */
    private void addReverseMapping(CabinetTestGroup testGroup, CabinetTestsNode testGroupResultsNode) {

        // Subgroups are handled first and share the parent's results node. A test listed in both a
        // subgroup and its parent ends up mapped to the same node either way.
        for (CabinetTestGroup subGroup : testGroup.getSubGroupList()) {
            addReverseMapping(subGroup, testGroupResultsNode);
        }

        // map each CabinetTest with node
        for (CabinetTestDescription test : testGroup.getTestList()) {
            myTestNodeMap.put(test, testGroupResultsNode);
        }
    }

    @Override
    public PAbstractNode[] getMainLevelNodes() {

        return myMainLevelNodes.toArray(new PAbstractNode[myMainLevelNodes.size()]);
    }

    public void updateNode(CabinetTestDescription test, CabinetTestGroup testGroup) {

        // Summary groups are matched by title text, not by identity, so a different group object
        // with the same title still replaces that summary.
        for (CabinetTestGroup group : myTestGroup.keySet()) {
            if (testGroup != null) {
                if (group.getTitleText().equals(testGroup.getTitleText())) {
                    CabinetTestSummaryNode oldSummaryNode = myTestGroup.get(group);
                    // The old position is read before removal so the new node can take the same
                    // place. If the old node is not found, the new one is appended.
                    int index = myTestSummaryNode.getChildIndex(oldSummaryNode);
                    //create new summary node
                    myTestSummaryNode.removeChildren(new PAbstractNode[]{oldSummaryNode});
                    CabinetTestSummaryNode testSummaryResultsNode = new CabinetTestSummaryNode(
                            group);
                    if (index > -1) {
                        myTestSummaryNode.addChild(testSummaryResultsNode, index);
                    } else {
                        myTestSummaryNode.addChild(testSummaryResultsNode);
                    }

                    myTestSummaryNode.setSelected(true);
                    //update summary node
                    myTestGroup.put(group, testSummaryResultsNode);
                }
            }
        }

        CabinetTestsNode oldCabinetTestsNode;
        PAbstractNode testsTitleNode;
        // Only tests mapped in createNodes are redrawn. The group's title node is looked up by the
        // group object itself, so the group must be the same instance that was passed to
        // createTestNode.
        if (myTestNodeMap.get(test) != null) {

            testsTitleNode = myTitleNode.get(testGroup);
            oldCabinetTestsNode = myTestNodeMap.get(test);

            if (testsTitleNode == null) {
                return;
            }

            int oldIndex = testsTitleNode.getChildIndex(oldCabinetTestsNode);
            //create new test node
            testsTitleNode.removeChild(oldCabinetTestsNode);
            CabinetTestsNode testGroupResultsNode = new CabinetTestsNode(testGroup);
            // Unlike the summary case, oldIndex is used without a -1 check.
            testsTitleNode.addChild(testGroupResultsNode, oldIndex);
            testsTitleNode.setSelected(true);

            //update node and group
            myNodeGroupMap.put(testsTitleNode, testGroup);
            //recursive function, add map node with CabinetTest
            addReverseMapping(testGroup, testGroupResultsNode);

        }
    }

    public boolean isSummaryNode(PAbstractNode treeNode) {

        return myTestSummaryNode.equals(treeNode);
    }

    public CabinetTestGroup getTestGroup(PAbstractNode treeNode) {

        return myNodeGroupMap.get(treeNode);
    }

    /**
     * Detaches the nodes from the view, then empties every map. isSummaryNode throws until
     * createNodes runs again, because the summary node is null.
     */
    public void clear() {

        myResultsTreeViewController.removeMainLevelNodes(myMainLevelNodes.toArray(new PAbstractNode[myMainLevelNodes.size()]));
        myMainLevelNodes.clear();
        myNodeGroupMap.clear();
        myTitleNode.clear();
        myTestNodeMap.clear();
        myTestGroup.clear();
        myTestSummaryNode = null;

    }

    public void setResultsTreeViewController(PTreeViewController resultsTreeViewController) {

        myResultsTreeViewController = resultsTreeViewController;
    }

}
