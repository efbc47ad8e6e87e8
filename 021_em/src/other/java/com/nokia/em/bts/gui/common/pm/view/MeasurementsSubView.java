/*
 * Base panel shared by the measurement views: a left column holds the local cell list above the
 * counter tree, the graph area sits to the right, and a description label runs along the bottom.
 * The cell list and counter tree come from the UIModelHolder, and a settled change in the cell
 * list replaces the tree's root with the selected cell's own tree. Subclasses call buildUI from
 * their own constructors and override counterTreeSelected to fill myGraphCenterPanel; here that
 * hook does nothing. The default selection used in several places is the first cell, then expand
 * rows 0 and 1 and select row 2.
 */
package com.nokia.em.bts.gui.common.pm.view;

import com.nokia.em.bts.gui.common.pm.LocalCellModel;
import com.nokia.em.bts.gui.common.pm.PMCounterTreeCellRenderer;
import com.nokia.em.bts.gui.common.pm.modelholder.UIModelHolder;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class MeasurementsSubView extends JPanel implements PMSubView
{
    /**
     * Right-hand area: the title in the north slot and myGraphCenterPanel in the center, which
     * subclasses empty and refill on each selection.
     */
    protected PPanel myGraphPanel = new PPanel(new BorderLayout(0, 9));

    protected PLabel myGraphTitle = new PLabel();

    protected PPanel myGraphCenterPanel = new PPanel(new BorderLayout());

    /**
     * Set from the model holder in the constructor; buildUI and the selection handlers expect both
     * the list and the tree to be present.
     */
    protected JList myLocalCellList = null;

    protected JTree myCounterTree = null;

    protected PMultiLineLabel myInfoLabel = new PMultiLineLabel("");

    protected JScrollPane myCellScroll = new JScrollPane();

    protected JScrollPane treeScroll = new JScrollPane();

    protected PLabel myLocalCellLabel = new PLabel();

    private PLabel myCounterTreeLabel = new PLabel();

    protected PPanel myWestNorthPanel = new PPanel(new BorderLayout(0, 9));

    private PPanel myTreeScrollPanel = new PPanel(new BorderLayout(0, 9));

    // left panel constructed of two panes
    protected PPanel myWestPanel = new PPanel(new BorderLayout(0, 12));

    protected PPanel myViewPanel = new PPanel(new BorderLayout(12, 12));

    protected JScrollPane myScrollPane = new JScrollPane();

    // create resource bundle and class instance wide variable
    protected static ResourceBundle theRB = I18n.getI18n().getBundle(MeasurementsSubView.class);

    protected UIModelHolder myModelHolder;

    /**
     * Subclasses cast this to MeasurementsView to show or hide its buttons, so for them it must be
     * of that type.
     */
    protected JPanel myParentView;

    /**
     * Starts as an empty node rather than null; subclasses replace it with the last tree node they
     * handle, and getSelectedNode returns it.
     */
    protected DefaultMutableTreeNode mySelectedNode = new DefaultMutableTreeNode();

    /**
     * Only stores references; no component is added to this panel until buildUI runs.
     */
    public MeasurementsSubView(UIModelHolder aModelHolder, JPanel aPanel)
    {
        myParentView = aPanel;
        myModelHolder = aModelHolder;
        myLocalCellList = myModelHolder.getCellList();
        myCounterTree = myModelHolder.getCounterTree();
    }

    /**
     * Re-attaches the cell list and counter tree and selects the given cell.
     * 
     */
    protected void updateView(int lastCellIndex)
    {
        // A Swing component has only one parent at a time, so adding the list and tree again puts
        // them back into this view's scroll panes if another container has taken them since.
        myCellScroll.getViewport().setView(myLocalCellList);
        // add tree to scrollpane
        treeScroll.getViewport().add(myCounterTree);
        myLocalCellList.setSelectedIndex(lastCellIndex);
        // Passing null works for the subclasses shown here, which read the tree's selection rather
        // than the event; the base hook ignores it.
        counterTreeSelected(null);
    }

    /**
     * @return lastSelectedCellIndex
     */
    protected int getSelectedCellIndex()
    {
        return myLocalCellList.getSelectedIndex();
    }

    /**
     * @return selected tree path
     */
    protected TreePath getSelectedTreePath()
    {
        return myCounterTree.getSelectionPath();
    }

    /**
     * sets the given tree path as selected, if any
     */
    protected void setSelcetedTreePath(TreePath treePath)
    {
        // A null path is ignored and the current selection is left as it is.
        if (null != treePath)
        {
            myCounterTree.setSelectionPath(treePath);
        }
    }

    /**
     * @return MainPanel
     */
    protected JPanel getMainPanel()
    {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    public void setDefaultSelections()
    {
        myLocalCellList.setSelectedIndex(0);
        // Expects at least one cell in the list, and the first cell's user object to be the root
        // node of that cell's counter tree.
        DefaultTreeModel treeModel = (DefaultTreeModel) myCounterTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((LocalCellModel) myLocalCellList.getModel().getElementAt(
                0)).getUserObject();
        treeModel.setRoot(root);
        // When the root is shown as row 0, expanding rows 0 and 1 opens the root and its first
        // child, so row 2 is the first entry under that child, and selecting it changes the tree
        // selection.
        myCounterTree.expandRow(0);
        myCounterTree.expandRow(1);
        myCounterTree.setSelectionRow(2);
    }

    /**
     * Called when local cell is clicked.
     * 
     * @param evt
     */
    public void cellListSelected(ListSelectionEvent evt)
    {
        // Events that arrive while the selection is still being adjusted are skipped, so each
        // settled change is handled once.
        if (!evt.getValueIsAdjusting())
        {
        	
        	if (myLocalCellList.getSelectedValue() != null)
        	{
	            LocalCellModel lcmodel = (LocalCellModel) myLocalCellList.getSelectedValue();
	            DefaultTreeModel treeModel = (DefaultTreeModel) myCounterTree.getModel();
	            DefaultMutableTreeNode root = (DefaultMutableTreeNode) lcmodel.getUserObject();
	            treeModel.setRoot(root);
	    
	            // after set root on tree last selection is lost
	            TreePath selectPath = myCounterTree.getSelectionPath();
	            // Re-applies whatever path the tree still reports; if no row is selected
	            // afterwards, the expand-and-select default is used instead.
	            myCounterTree.setSelectionPath(selectPath);
	            if (myCounterTree.getSelectionRows() == null)
	            {
	                myCounterTree.expandRow(0);
	                myCounterTree.expandRow(1);
	                myCounterTree.setSelectionRow(2);
	            }
        	}
            // Runs on every settled event, including one that leaves no cell selected.
            repaint();
            revalidate();
        }
    }

    /**
     * Called when PI, DC or Counter Tree item is clicked.
     * 
     * @param evt
     */
    public void counterTreeSelected(TreeSelectionEvent evt)
    {
    }

    protected void buildUI()
    {
        setLayout(new BorderLayout(12, 0));

        // add cell list to scrollpane
        myCellScroll.getViewport().setView(myLocalCellList);
        // The left column is 250 wide with horizontal scrolling turned off, and the tree renderer
        // below receives the same width of 250.
        myCellScroll.setPreferredSize(new Dimension(250, 110));
        myCellScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        myCellScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        treeScroll.setPreferredSize(new Dimension(250, 120));
        treeScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        myCounterTree.setCellRenderer(new PMCounterTreeCellRenderer(250));

        // add tree to scrollpane
        treeScroll.getViewport().add(myCounterTree);

        // counter tree label
        myCounterTreeLabel.setText(theRB.getString("PM.MeasurementsCounters_Text"));
        myCounterTreeLabel.setLabelType(ClientProperties.LABEL_TITLE);

        // local cell label and scrollpane
        myLocalCellLabel.setText(theRB.getString("PM.SummaryLocalCell_Text"));
        myLocalCellLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myWestNorthPanel.add(myLocalCellLabel, BorderLayout.NORTH);
        myWestNorthPanel.add(myCellScroll, BorderLayout.CENTER);

        // counter tree label and scrollpane
        myTreeScrollPanel.add(myCounterTreeLabel, BorderLayout.NORTH);
        myTreeScrollPanel.add(treeScroll, BorderLayout.CENTER);

        myWestPanel.add(myWestNorthPanel, BorderLayout.NORTH);
        myWestPanel.add(myTreeScrollPanel, BorderLayout.CENTER);

        // myGraphView and info label
        myInfoLabel.setBorder(BorderFactory.createEmptyBorder(6, 261, 0, 0));

        myGraphTitle.setLabelType(ClientProperties.LABEL_TITLE);
        myGraphPanel.add(myGraphTitle, BorderLayout.NORTH);
        myGraphPanel.add(myGraphCenterPanel, BorderLayout.CENTER);

        // The left column sits in WEST and the graph area takes the remaining width in CENTER, all
        // inside one scroll pane, so the whole view scrolls when there is too little room.
        myViewPanel.add(myGraphPanel, BorderLayout.CENTER);
        myViewPanel.add(myWestPanel, BorderLayout.WEST);

        // add view panel to scrollpane
        myScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        myScrollPane.getViewport().add(myViewPanel);

        // add graph and left pane to main view panel
        add(myScrollPane, BorderLayout.CENTER);
        // The description label lies outside the scroll pane, so it stays in view while the rest
        // scrolls.
        add(myInfoLabel, BorderLayout.SOUTH);

        // Set the default cell in the local cell list selected
        myLocalCellList.setSelectedIndex(0);
        // Same default as setDefaultSelections but without setting the root, so it relies on the
        // tree the model holder already built.
        myCounterTree.expandRow(0);
        myCounterTree.expandRow(1);
        myCounterTree.setSelectionRow(2);
    }

    /**
     * Returns currently selected local cell
     * 
     * @return LocalCellModel or null if none selected.
     */
    protected LocalCellModel getSelectedCell()
    {
        // JList returns null when nothing is selected; the cast expects every list item to be a
        // LocalCellModel.
        return (LocalCellModel) myLocalCellList.getSelectedValue();
    }

    /**
     * Returns the last selected node
     * 
     * @return DefaultMutableTreeNode
     */
    protected DefaultMutableTreeNode getSelectedNode()
    {
        // This is the last node recorded by a subclass, which may differ from the tree's current
        // selection; before any selection it is the empty placeholder node.
        return mySelectedNode;
    }

}
