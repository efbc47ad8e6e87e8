/*
 * Base panel shared by the measurement sub views. It lays out a cell list and a counter tree on
 * the left, a titled graph area in the center and an info label at the bottom, all inside one
 * scroll pane. The cell list and the counter tree come from the model holder, so sub views built
 * from the same holder share those components and their selections. Selecting a cell replaces the
 * tree root with that cell's tree and falls back to a default counter when no row is left
 * selected. Subclasses override counterTreeSelected to fill the center panel, and updateView moves
 * the shared list and tree back into this panel before running that hook again.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PMCounterTreeCellRenderer;
import com.nokia.em.bts.common.pm.modelholder.UIModelHolder;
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

public class MeasurementsSubView extends JPanel implements PMSubView {
    
    /**
     * Holds the title at the top and the center panel that subclasses fill, with a 9-pixel
     * vertical gap between them.
     */
    protected PPanel myGraphPanel = new PPanel(new BorderLayout(0, 9));
    protected PLabel myGraphTitle = new PLabel();
    protected PPanel myGraphCenterPanel = new PPanel(new BorderLayout());
    /**
     * Taken from the model holder in the constructor and never created here, so other views built
     * on the same holder see the same selection.
     */
    protected JList myLocalCellList = null;
    protected JTree myCounterTree = null;
    protected PMultiLineLabel myInfoLabel = new PMultiLineLabel((""));

    protected JScrollPane myCellScroll = new JScrollPane();
    protected JScrollPane treeScroll = new JScrollPane();

    protected PLabel myLocalCellLabel = new PLabel();
    private PLabel myCounterTreeLabel = new PLabel();

    protected PPanel myWestNorthPanel = new PPanel(new BorderLayout(0, 9));
    private PPanel myTreeScrollPanel = new PPanel(new BorderLayout(0, 9));

    protected PPanel myWestPanel = new PPanel(new BorderLayout(0, 12));
    protected PPanel myViewPanel = new PPanel(new BorderLayout(12, 12));

    protected JScrollPane myScrollPane = new JScrollPane();

    protected static ResourceBundle theRB = I18n.getI18n().getBundle(MeasurementsSubView.class);

    protected UIModelHolder myModelHolder;
    protected JPanel myParentView;
    /**
     * Starts as an empty node, so getSelectedNode returns a node before the first tree selection;
     * subclasses replace it when a node is selected.
     */
    protected DefaultMutableTreeNode mySelectedNode;


    /**
     * The constructor does not build the UI. Each subclass calls buildUI after super returns, once
     * its own fields, such as the time list model, are set.
     */
    public MeasurementsSubView(UIModelHolder modelHolder, JPanel parentView) {
    	mySelectedNode = new DefaultMutableTreeNode();
    	myParentView = parentView;
        myModelHolder = modelHolder;
        myLocalCellList = myModelHolder.getCellList();
        myCounterTree = myModelHolder.getCounterTree();
    }

    /**
     * A Swing component has only one parent, so the shared list and tree are put back into this
     * view's scroll panes. The given cell index is then selected again, and
     * counterTreeSelected(null) redraws the center, so overrides must accept a null event.
     */
    protected void updateView(int lastSelectedIndex) {
        myCellScroll.getViewport().setView(myLocalCellList);
        treeScroll.getViewport().add(myCounterTree);

        // restore the selected cell and refresh the displayed counter
        myLocalCellList.setSelectedIndex(lastSelectedIndex);
        counterTreeSelected(null);
    }

    protected int getSelectedCellIndex() {
        return myLocalCellList.getSelectedIndex();
    }

    protected TreePath getSelectedTreePath() {
        return myCounterTree.getSelectionPath();
    }

    /**
     * A null path is ignored and the current tree selection is kept.
     */
    protected void setSelcetedTreePath(TreePath selectedPath) {
        if (null != selectedPath) {
            myCounterTree.setSelectionPath(selectedPath);
        }
    }

    protected JPanel getMainPanel() {
        return this;
    }

    protected void buildUI() {
        setLayout(new BorderLayout(12, 0));

        // Local cell list/Counter tree left panel
        myCellScroll.getViewport().setView(myLocalCellList);
        myCellScroll.setPreferredSize(new Dimension(250, 110));
        myCellScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        myCellScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        treeScroll.setPreferredSize(new Dimension(250, 120));
        treeScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The renderer gets the same 250-pixel width as the tree scroll pane.
        myCounterTree.setCellRenderer(new PMCounterTreeCellRenderer(250));
        treeScroll.getViewport().add(myCounterTree);

        myCounterTreeLabel.setText(theRB.getString("PM.MeasurementsCounters_Text"));
        myCounterTreeLabel.setLabelType(ClientProperties.LABEL_TITLE);

        myLocalCellLabel.setText(theRB.getString("PM.SummaryLocalCell_Text"));
        myLocalCellLabel.setLabelType(ClientProperties.LABEL_TITLE);

        myWestNorthPanel.add(myLocalCellLabel, BorderLayout.NORTH);
        myWestNorthPanel.add(myCellScroll, BorderLayout.CENTER);
        myTreeScrollPanel.add(myCounterTreeLabel, BorderLayout.NORTH);
        myTreeScrollPanel.add(treeScroll, BorderLayout.CENTER);

        myWestPanel.add(myWestNorthPanel, BorderLayout.NORTH);
        myWestPanel.add(myTreeScrollPanel, BorderLayout.CENTER);

        myInfoLabel.setBorder(BorderFactory.createEmptyBorder(6, 261, 0, 0));

        myGraphTitle.setLabelType(ClientProperties.LABEL_TITLE);

        myGraphPanel.add(myGraphTitle, BorderLayout.NORTH);
        myGraphPanel.add(myGraphCenterPanel, BorderLayout.CENTER);

        myViewPanel.add(myGraphPanel, BorderLayout.CENTER);
        myViewPanel.add(myWestPanel, BorderLayout.WEST);

        myScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        myScrollPane.getViewport().add(myViewPanel);

        this.add(myScrollPane, BorderLayout.CENTER);
        this.add(myInfoLabel, BorderLayout.SOUTH);

        // Default state: the first cell is selected and rows 0 and 1 are expanded in turn. With a
        // visible root, row 2 is then the first child of the first node under the root.
        myLocalCellList.setSelectedIndex(0);
        myCounterTree.expandRow(0);
        myCounterTree.expandRow(1);
        myCounterTree.setSelectionRow(2);
    }

    protected LocalCellModel getSelectedCell() {
        return (LocalCellModel) myLocalCellList.getSelectedValue();
    }

    protected DefaultMutableTreeNode getSelectedNode() {
        return mySelectedNode;
    }

    /*
     * Method sets default selections of cell list and tree; Selected first cell
     * on the list. Corresponding tree for the first cell. Expands 2 first rows
     * and selects the third row.
     */
    public void setDefaultSelections() {
        // The tree root is read from element 0 of the list model rather than from the selection,
        // so the list must hold at least one cell.
        myLocalCellList.setSelectedIndex(0);

        ((DefaultTreeModel)myCounterTree.getModel())
        .setRoot((DefaultMutableTreeNode)((LocalCellModel)myLocalCellList.getModel().getElementAt(0)).getUserObject());

        myCounterTree.expandRow(0);
        myCounterTree.expandRow(1);
        myCounterTree.setSelectionRow(2);
    }

    /**
     * Events are ignored while the selection is still adjusting. After the root is replaced with
     * the selected cell's tree, the previous selection path is set again; if the tree then has no
     * selected rows, the default expansion and row-2 selection are applied.
     */
    public void cellListSelected(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            if (myLocalCellList.getSelectedValue() != null) {
                LocalCellModel selectedCell = ((LocalCellModel) myLocalCellList
                        .getSelectedValue());
                ((DefaultTreeModel) myCounterTree.getModel())
                .setRoot((DefaultMutableTreeNode) selectedCell.getUserObject());
               
                TreePath sp = myCounterTree.getSelectionPath();
                myCounterTree.setSelectionPath(sp);
                if(myCounterTree.getSelectionRows()==null) {
                	myCounterTree.expandRow(0);
                    myCounterTree.expandRow(1);
                	myCounterTree.setSelectionRow(2);
                }
            }
            // Runs for every final event, including one that leaves no cell selected.
            repaint();
            revalidate();
        }
    }

    /**
     * Does nothing here; subclasses override it to rebuild the center view. It is also called with
     * null from updateView.
     */
    public void counterTreeSelected(TreeSelectionEvent e) {
    }

}
