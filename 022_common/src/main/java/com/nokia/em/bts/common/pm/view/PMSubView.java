package com.nokia.em.bts.common.pm.view;

import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * PMSubView. The Sub View that is changed when a user clicks on a menu items.
 * 
 * This abstract class defines three events cellSelected, counterTreeSelected and
 * setCurrentSelections which the extending classes must implement so they can
 * be controlled by the PMMainController.
 */

public abstract class PMSubView extends JPanel
{

    /**
     * Flag able to determine what time of PM graph/table view the user has
     * selected.
     */
    public static final int TABLE_VIEW_SELECTED = 1;

    /**
     * Flag able to determine what time of PM graph/table view the user has
     * selected.
     */
    public static final int GRAPH_VIEW_SELECTED = 2;

    /**
     * Flag able to determine what time of PM graph/table view the user has
     * selected.
     */
    public static final int TIME_VIEW_SELECTED = 3;

    /**
     * Override this method with logic that sets a new selection in the PMModel
     * when a user selects a new item on a tree view.
     */
    public abstract void setCurrentSelections();
    /**
     * Override this method with logic when ever the user clicks on a table cell
     * the code will reach this event listener.
     */
    public abstract void cellSelected();

    /**
     * Override this method with logic when ever the user clicks on a tree node
     * the code will reach this event listener.
     */
    public abstract void counterTreeSelected();
    
    /**
     * Ability to clear the view data.
     */
    public abstract void clearView();
    
    /**
     * Resolves the given node to the first node of the counter tree, in
     * breadth-first order, whose user object text contains the text of the
     * given node.
     * 
     * @param selectedNode
     * @param counterTree
     * @return new node resolved
     */
    protected DefaultMutableTreeNode getSelectedNode( DefaultMutableTreeNode selectedNode, final JTree counterTree )
    {
        // A null selection resolves to no node.
        if( selectedNode == null )
        {
            return null;
        }

        DefaultMutableTreeNode node = null;
        
        // The tree model root is assumed to be a DefaultMutableTreeNode; any other root type
        // causes a ClassCastException.
        final DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) counterTree.getModel().getRoot();

        if( rootNode == null )
        {
            return null;
        }
        
        // Breadth-first order gives shallower nodes priority, so the root itself is checked first.
        final Enumeration enumerateTree = rootNode.breadthFirstEnumeration();

        while( enumerateTree.hasMoreElements() )
        {
            node = (DefaultMutableTreeNode) enumerateTree.nextElement();

            // Substring match: a node whose text is "Counter10" matches a selection "Counter1", so
            // the first such hit wins. A node with a null user object throws here.
            if( node.getUserObject().toString().contains(selectedNode.toString()) )
            {
                return node;
            }
        }

        // No node in the tree contains the selection text.
        return null;
    }
}
