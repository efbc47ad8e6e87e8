/*
 * Builds and tracks the top-level nodes of the results tree for a set of test groups. createNodes
 * adds a summary title node and then one title node per group, each holding a single content node,
 * and passes them all to the tree view controller. Every test maps to the content node of its
 * top-level group, so updateNode can refresh that node and the summary when a result changes.
 * setResultsTreeViewController must be called before createNodes or clear, and clear must run
 * before building again, because createNodes appends to the existing node list.
 */
package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandler;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model for the results tree. Holds the test groups and test descriptions represented
 * in the tree as nodes.
 * 
 */
public class CabinetTestResultsTreeModel implements PTreeViewModel
{
    /**
     * Title node above the summary leaf; it is null before createNodes and after clear.
     */
    private CabinetTestsTitleNode myTestSummaryNode;
    
    // Must be a list. Initial order must be preserved.
    private List<PTitleNode> myMainLevelNodes = new ArrayList<PTitleNode>();
    
    /**
     * Maps each group title node to its group; the summary title node has no entry.
     */
    private Map<PAbstractNode, CabinetTestGroup> myNodeGroupMap = new HashMap<PAbstractNode, CabinetTestGroup>();
    
    /**
     * Maps every test, including tests in nested subgroups, to the content node of its top-level
     * group.
     */
    private Map<CabinetTestDescription, CabinetTestsNode> myTestNodeMap = new HashMap<CabinetTestDescription, CabinetTestsNode>();

    private PTreeViewCommandHandler myTestResultsActionHandler;

    private PTreeViewController myResultsTreeViewController;

    
    public CabinetTestResultsTreeModel(PTreeViewCommandHandler actionHandler)
    {
        myTestResultsActionHandler = actionHandler;
    }
        
    public void initialise(Object[] arguments)
    {
    }
    
    public void clearModel()
    {
    }
    
    public void createNodes(Collection<CabinetTestGroup> testDataModel)
    {
        
        // Create node for the test summary.
        ResourceBundle rb = I18n.getI18n().getBundle(getClass());
        // The summary title text comes from the resource bundle, and the summary leaf receives the
        // whole collection so it can show every group.
        String summaryText = rb.getString("CabinetTestResultsTreeModel.SummaryText");
        myTestSummaryNode = new CabinetTestsTitleNode(summaryText);
        myTestSummaryNode.setCommandHandler(myTestResultsActionHandler);

        CabinetTestSummaryNode testSummaryNode = new CabinetTestSummaryNode(testDataModel);
        myTestSummaryNode.addChild(testSummaryNode);
        
        // The summary node is added first, so it comes before the group nodes in the main level.
        myMainLevelNodes.add(myTestSummaryNode);
        
        // Create nodes for the test groups.
        for (CabinetTestGroup testGroup : testDataModel)
        {
            CabinetTestsTitleNode titleNode = new CabinetTestsTitleNode(testGroup.getTitleText());
            titleNode.setCommandHandler(myTestResultsActionHandler);
            CabinetTestsNode testsNode = new CabinetTestsNode(testGroup);
            titleNode.addChild(testsNode);
            
            myMainLevelNodes.add(titleNode);
            
            myNodeGroupMap.put(titleNode, testGroup);
            
            addReverseMapping(testGroup, testsNode);
        }
        
        // Nodes reach the controller in list order: the summary first, then the groups in
        // collection order.
        myResultsTreeViewController.addMainLevelNodes(myMainLevelNodes.toArray(new PAbstractNode[myMainLevelNodes.size()]));
    }

    private void addReverseMapping(CabinetTestGroup testGroup,
                                   CabinetTestsNode testsNode)
    {
        
        //Look first for other test groups in this group.
        for (CabinetTestGroup subgroup : testGroup.getSubGroupList())
        {
            // Subgroups are walked recursively, and they all map to the same top-level content
            // node because one renderer draws the whole top-level group.
            addReverseMapping(subgroup, testsNode);
        }
        // Add tests finally.
        for (CabinetTestDescription test : testGroup.getTestList())
        {
            // A test that appears under two groups stays mapped to the node that was put last.
            myTestNodeMap.put(test, testsNode);
        }
    }


    public PAbstractNode[] getMainLevelNodes()
    {
        return myMainLevelNodes.toArray(new PAbstractNode[myMainLevelNodes.size()]);
    }

    public void updateNode(CabinetTestDescription test)
    {
        // Tests with no mapped node, such as those left after clear, are ignored.
        if (myTestNodeMap.get(test) != null)
        {
            myTestNodeMap.get(test).testUpdated(test);
            myTestSummaryNode.testDataUpdated();
        }
    }

    /**
     * Requires createNodes first, because the summary node is null before it runs and after clear.
     */
    public boolean isSummaryNode(PAbstractNode selectedNode)
    {
        return myTestSummaryNode.equals(selectedNode);
    }

    /**
     * Returns null for the summary title node, for content nodes and for any unknown node.
     */
    public CabinetTestGroup getTestGroup(PAbstractNode selectedNode)
    {
        return myNodeGroupMap.get(selectedNode);
    }

    public void clear()
    {
        
        // Nodes are removed from the view before the list is emptied, because the removal uses the
        // same node array.
        myResultsTreeViewController.removeMainLevelNodes(myMainLevelNodes.toArray(new PAbstractNode[myMainLevelNodes.size()]));
        myMainLevelNodes.clear();
        myNodeGroupMap.clear();
        myTestNodeMap.clear();

        myTestSummaryNode = null;
    }
    
    public void setResultsTreeViewController(PTreeViewController treeViewController)
    {
        myResultsTreeViewController = treeViewController;
    }
}
