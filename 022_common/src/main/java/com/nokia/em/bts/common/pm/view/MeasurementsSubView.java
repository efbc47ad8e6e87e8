/*
 * Builds and drives a measurements screen where a list of local cells sits above a searchable
 * counter tree, with a graph area to the right. The list and tree come from the model holder, and
 * buildUI lays out every panel and must run before cellSelected, because only buildUI creates the
 * tree search component. Picking a cell replaces the tree root with that cell's own counter tree
 * and then restores or picks a counter selection. counterTreeSelected is empty here and is
 * overridden to fill the graph area.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PMCounterTreeCellRenderer;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.modelholder.DefaultUIModelHolder;
import com.nokia.em.bts.common.pm.modelholder.PMCellListModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.nokia.widgets.tree.TreeSearch;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultCaret;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Base and view for other view
 * 
 */
public class MeasurementsSubView extends PMSubView {
    protected PPanel myGraphPanel = new PPanel(new BorderLayout(0, 2));
    protected PPanel myCommandBarPanel = new PPanel(new BorderLayout(0, 6));
    protected PLabel myGraphTitle = new PLabel();
    protected PPanel myGraphCenterPanel = new PPanel(new BorderLayout());
    /**
     * Set by the constructor to the model holder's shared list; the counter tree below is taken
     * the same way.
     */
    protected JList myLocalCellList = null;
    protected JTree myCounterTree = null;
    protected PMultiLineLabel myInfoLabel = new PMultiLineLabel("");
    protected JScrollPane myCellScroll = new JScrollPane();
    protected JScrollPane treeScroll = new JScrollPane();
    protected PLabel myLocalCellLabel = new PLabel();
    private PLabel myCounterTreeLabel = new PLabel();
    
    /**
     * Written by cellSelected and read back by setCurrentSelections to restore the cell selection.
     */
    protected int myCurrentSelectedCellListIndex;
    
    protected PPanel myWestNorthPanel = new PPanel(new BorderLayout(0, 9));
    private PPanel myTreeScrollPanel = new PPanel(new BorderLayout(0, 0));
    private PPanel myCounterPanel = new PPanel(new BorderLayout(0, 9));
    protected PPanel myWestPanel = new PPanel(new BorderLayout(0, 12));
    protected PPanel myViewPanel = new PPanel(new BorderLayout(12, 12));
    protected JScrollPane myScrollPane = new JScrollPane();
    /**
     * Static, so one resource bundle serves every instance for the labels set in buildUI.
     */
    protected static final ResourceBundle theRB = I18n.getI18n().getBundle(MeasurementsSubView.class);
    // Data Holder
    protected DefaultUIModelHolder myModelHolder;

    // View that includes all data and graph
    protected JPanel myParentView;
    // UI of Graph
    protected CommandBar myCommandBar = new CommandBar();
    // Component for tree search
    protected TreeSearch myTreeSearch;
    // Data Selection
    protected DefaultMutableTreeNode mySelectedNode = new DefaultMutableTreeNode();

    /**
     * Null when the two-argument constructor is used.
     */
    protected PMMainController myController;
    
    /**
     * Only stores references and takes the list and tree from the holder; no components are laid
     * out until a subclass calls buildUI.
     */
    public MeasurementsSubView(PMMainController aController, DefaultUIModelHolder aModelHolder, JPanel aParentView) {
        myController = aController;
        myParentView = aParentView;
        myModelHolder = aModelHolder;
        myLocalCellList = myModelHolder.getCellList();
        myCounterTree = myModelHolder.getCounterTree();
    }
    public MeasurementsSubView(DefaultUIModelHolder aModelHolder, JPanel aParentView) {
        // Delegates with a null controller.
        this(null, aModelHolder, aParentView);
    }
    /**
     * Update remain UI data
     * 
     * @param aLastSelectedCellIndex
     */
    protected void updateView(int aLastSelectedCellIndex) {
        // A Swing component has only one parent, so the shared list and tree are put back into
        // this view's scroll panes before selections are restored.
        myCellScroll.getViewport().setView(myLocalCellList);
        treeScroll.getViewport().add(myCounterTree);
        // Restores the cell selection first, so the counter refresh and then the cell refresh
        // below both work on that index.
        myLocalCellList.setSelectedIndex(aLastSelectedCellIndex);
        counterTreeSelected();
        cellSelected();
    }
    /**
     * Returns current cell selection index
     * 
     * @return int Current cell selection index
     */
    protected int getSelectedCellIndex() {
        return myLocalCellList.getSelectedIndex();
    }
    /**
     * Returns selected counter tree path
     * 
     * @return TreePath current counter tree path selected
     */
    protected TreePath getSelectedTreePath() {
        return myCounterTree.getSelectionPath();
    }
    /**
     * set tree path
     * 
     * @param aPath
     */
    protected void setSelectedTreePath(TreePath aPath) {
        // A null path is ignored, so the current tree selection stays as it is.
        if (null != aPath) {
            myCounterTree.setSelectionPath(aPath);
        }
    }
    protected JPanel getMainPanel() {
        // The view itself is the main panel.
        return this;
    }
    
    /**
     * Listener for cell selection
     * 
     */
    public void cellSelected() {
        // With no selected cell nothing changes except the repaint and revalidate at the end.
        if (myLocalCellList.getSelectedValue() !=null) {            
            myCurrentSelectedCellListIndex = myLocalCellList.getSelectedIndex();
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) myCounterTree
                    .getLastSelectedPathComponent();
            // The selected cell's user object is the root node of its counter tree, which replaces
            // the shared tree model's root.
            LocalCellModel cellModel = (LocalCellModel) myLocalCellList.getSelectedValue();
            ((DefaultTreeModel) myCounterTree.getModel())
                    .setRoot((DefaultMutableTreeNode) cellModel
                            .getUserObject());
            // The node chosen before the root swap is passed along with the tree; a non-null
            // result is selected by its full path from the new root.
            DefaultMutableTreeNode newSelectedNode = getSelectedNode(selectedNode, myCounterTree);
            if (newSelectedNode != null) {
                TreePath p = new TreePath(newSelectedNode.getPath());
                myCounterTree.setSelectionPath(p);
            } else {
                // selected node doesn't exist anymore --> select first pdp metric group
                // if no node is selected
                if (myCounterTree.getSelectionCount() == 0
                        || myCounterTree.getSelectionRows() == null) {
                    // With the root visible, row 0 is the root and row 1 its first child; once
                    // both are expanded and that child has children, row 2 is its first child, for
                    // example the first counter of the first group.
                    myCounterTree.expandRow(0);
                    myCounterTree.expandRow(1);
                    myCounterTree.setSelectionRow(2);
                }
            }
            
            // if counter tree search filter has any value, apply it again
            if (myTreeSearch.getSearchField2().getText() != null && !myTreeSearch.getSearchField2().getText().isEmpty()) {
            	// The text written back is the field's own current text, since
            	// getCounterTreeSearchText returns it unchanged when it is not empty.
            	myTreeSearch.getSearchField2().setText(getCounterTreeSearchText());
            }
        }
        // Runs whether or not a cell was selected.
        repaint();
        revalidate();
    }
    /**
     * Listener for PM Counter Selection
     */
    public void counterTreeSelected() {

    }
    /**
     * Build all UI component to panels
     */
    protected void buildUI() {
        setLayout(new BorderLayout(12, 0));
        // NEVER_UPDATE keeps the caret from moving when the info text changes, so the label does
        // not scroll.
        DefaultCaret caret = (DefaultCaret) myInfoLabel.getCaret();
        caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        // Scroll pane for viewport
        myScrollPane.putClientProperty("OrangeTouch.headerGradientPainted", false);
        // First Panel (Cells and counters)
        myCellScroll.getViewport().setView(myLocalCellList);
        // The cell list gets 110 pixels of preferred height and the counter tree below gets 120,
        // both 250 pixels wide.
        myCellScroll.setPreferredSize(new Dimension(250, 110));
        myCellScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        myCellScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        treeScroll.setPreferredSize(new Dimension(250, 120));
        treeScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        myCounterTree.setCellRenderer(new PMCounterTreeCellRenderer());
        treeScroll.getViewport().add(myCounterTree);
        // The search field is built on the tree, so the tree must already be set on the view.
        myTreeSearch = new TreeSearch(myCounterTree);
        myTreeSearch.setMatchCountVisible(false);
        myTreeSearch.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        myCounterTreeLabel.setText(theRB.getString("PM.MeasurementsCounters_Text"));
        myCounterTreeLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myLocalCellLabel.setText(theRB.getString("PM.SummaryLocalCell_Text"));
        myLocalCellLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myWestNorthPanel.add(myLocalCellLabel, BorderLayout.NORTH);
        myWestNorthPanel.add(myCellScroll, BorderLayout.CENTER);
        myTreeScrollPanel.add(treeScroll, BorderLayout.CENTER);
        myTreeScrollPanel.add(myTreeSearch, BorderLayout.NORTH);
        myCounterPanel.add(myCounterTreeLabel, BorderLayout.NORTH);
        myCounterPanel.add(myTreeScrollPanel, BorderLayout.CENTER);
        myWestPanel.add(myWestNorthPanel, BorderLayout.NORTH);
        myWestPanel.add(myCounterPanel, BorderLayout.CENTER);
        // Graph Panel
        myCommandBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
        myCommandBarPanel.add(myGraphTitle, BorderLayout.CENTER);
        myCommandBarPanel.add(myCommandBar, BorderLayout.LINE_END);
        
        myInfoLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 12, 0));
        myGraphTitle.setLabelType(ClientProperties.LABEL_TITLE);
        myGraphPanel.add(myCommandBarPanel, BorderLayout.NORTH);
        myGraphPanel.add(myGraphCenterPanel, BorderLayout.CENTER);
        myGraphPanel.add(myInfoLabel, BorderLayout.SOUTH);
        myGraphPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 18));
        // A zero preferred size keeps the graph contents from adding to the preferred size of the
        // scrolled view panel; the graph still fills the centre left over by the west panel.
        myGraphPanel.setPreferredSize(new Dimension(0, 0));
        // Main View Panel
        myViewPanel.add(myGraphPanel, BorderLayout.CENTER);
        // Cells and counters go on the west side, the graph fills the rest.
        myViewPanel.add(myWestPanel, BorderLayout.WEST);
        myScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        myScrollPane.getViewport().add(myViewPanel);
        
        add(myScrollPane, BorderLayout.CENTER);
        // by default select first cell
        myLocalCellList.setSelectedIndex(0);
        // expand and select root path (PDP Metric Group) for tree
        myCounterTree.expandRow(0);
        // Same default as in cellSelected: root and first child expanded, row 2 selected.
        myCounterTree.expandRow(1);
        myCounterTree.setSelectionRow(2);
    }

    /**
     * Returns current selected cell
     * 
     * @return Cell Selected (LocalCellModel)
     */
    protected LocalCellModel getSelectedCell() {
        // Null when no cell is selected.
        return (LocalCellModel) myLocalCellList.getSelectedValue();
    }
    /**
     * Returns the tree node selected
     * 
     * @return Selected node (DefaultMutableTreeNode)
     */
    protected DefaultMutableTreeNode getSelectedNode() {
        // Only the empty node set at construction unless a subclass assigns a selection.
        return mySelectedNode;
    }

    /**
     * Clear local cell list, tree nodes, and Graph Panel.
     * And reload tree model
     * 
     */
    public void clearView() {
        ((PMCellListModel) myLocalCellList.getModel()).clear();
        ((DefaultMutableTreeNode) myCounterTree.getModel().getRoot()).removeAllChildren();
        ((DefaultTreeModel) myCounterTree.getModel()).reload();
        // The list model is emptied, the tree root keeps no children and reload makes the tree
        // redraw, then the graph area and its title are cleared.
        myGraphCenterPanel.removeAll();
        myGraphTitle.setText("");
    }
    
    /**
     * Set counter tree search filter text
     * @param aText Text
     */
    public void setCounterTreeSearchText(String aText) {
    	// Null or empty text leaves the current filter unchanged, and text equal to the field's
    	// current value is not set again.
    	if (aText != null && !aText.isEmpty() && !aText.equals(myTreeSearch.getSearchField2().getText()))
    		myTreeSearch.getSearchField2().setText(aText);
    }
    
    /**
     * Get counter tree search filter text
     * @return Text
     */
    public String getCounterTreeSearchText() {
    	// Returns an empty string, never null, when the search component has not been built yet or
    	// its field is empty.
    	if (myTreeSearch != null && myTreeSearch.getSearchField2() != null) {
	    	if (myTreeSearch.getSearchField2().getText() != null && !myTreeSearch.getSearchField2().getText().isEmpty())
	    		return myTreeSearch.getSearchField2().getText();
    	}
    	return "";
    }
    
    public void setCurrentSelections() {
        // On an empty list nothing is selected; if the stored index is beyond the list size, JList
        // ignores it.
        if (myLocalCellList.getModel().getSize() > 0) {
            myLocalCellList.setSelectedIndex(myCurrentSelectedCellListIndex);
        }
    }
}
