package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.poseidon.gui.treeview.PLeafNode;

import java.util.Collection;

/**
 * Represents the Summary node for the test results.
 *
 */
public class CabinetTestSummaryNode extends PLeafNode
{
    /**
     * Constructs the summary node.
     *  
     * @param testGroups Collection of test groups from the model.  
     */
    public CabinetTestSummaryNode(Collection<CabinetTestGroup> testGroups)
    {
        // Passes false to the PLeafNode constructor, as the framework expects for this node.
        super(false);
        setRenderer(new CabinetTestSummaryCellRenderer(testGroups));
    }

    /**
     * Refreshes test group data in the node renderer and
     * repaints the node. 
     */
    public void testDataUpdated()
    {
        // Tells the tree framework the node's data changed, so the summary renderer is asked to
        // repaint.
        firePropertyChange("DATA_STATE_CHANGED", null);
    }
    
}
