/*
 * Keeps the Swing models behind a PM view's cell list and counter tree in step with a PM model.
 * The constructor registers as an observer and builds both components. On a qualifying
 * notification, modelUpdated clears the lists and updateCellList walks every PI group and each of
 * its cells, finding or creating one LocalCellModel per cell name and passing it to the subclass's
 * updateCellListElements. Selections on either component are forwarded to the PMSubView that
 * contains the cell list.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.PMDataHandler;
import com.nokia.em.bts.common.pm.PMTreeCellRenderer;
import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.common.pm.view.PMSubView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 
 * This class holds references to the cell JList and the counter JTree
 * of the PM views and keeps their models up to date.
 * 
 */
public abstract class UIModelHolder implements ModelObserver {
    protected static ResourceBundle theRB = 
         I18n.getI18n().getBundle(UIModelHolder.class);
    
    protected PMModel myModel;
    /**
     * Holds one LocalCellModel per distinct cell name, in the order cells are first met while
     * walking the PI groups.
     */
    protected DefaultListModel myCellListModel = new DefaultListModel();


    /**
     * Root of the shared counter tree; clearLists empties its children but keeps the root itself,
     * so the JTree never needs a new model.
     */
    protected TreeModel myTreeModel = new DefaultTreeModel(new DefaultMutableTreeNode(
    		UIModelHolder.theRB.getString("PM.Root_text")));
    
    private JList myLocalCellList = null;
    private JTree myCounterTree = null;

	/**
	 * Class constructor
	 */
	public UIModelHolder(PMModel model) {
		myModel = model;
		// Registration happens before the components exist, so the holder is already an observer
		// while buildCellList and buildTree run.
		model.addObserver(this);
        // Build needed components
		buildCellList();
		buildTree();
	}
	
	/**
	 * Updates data from PM Model to UI models.
	 */
	@Override
	public void modelUpdated(Model m) {
        // updated from data handler
        if (m instanceof PMDataHandler) {
            // Only this exact handler state triggers a rebuild; notifications in any other state
            // leave the lists untouched.
            if (((PMDataHandler)m).getState() == 4) {
                // clear items and re-populate
                clearLists();
                updateCellList();
            }
        // updated from PM model
        } else if (m instanceof PMModel) {
            // A PM model notification rebuilds only when its data handler reports this state, so
            // the two sources can share one rebuild path.
            if (((PMModel)m).getPMDataHandler().getState() == 7) {
                clearLists();
                updateCellList();
            }
        }
    }

    /**
	 * Returns the counter tree.
	 */
	public JTree getCounterTree() {
		return myCounterTree;
	}

    /**
     * Returns JList for Cell models
     */
    public JList getCellList() {
        return myLocalCellList;
    }

    /**
     * Returns PMModel
     */
    public PMModel getPMModel() {
        return myModel;
    }

    /**
     * Generates new LocalCellModel and initializes it with an empty tree
     *
     * @param cellName cell name
     * @return LocalCellModel
     */
    protected LocalCellModel generateCellModel(String cellName) {
        // Each cell gets its own root node, separate from the shared tree root, so subclasses can
        // hang measurement and group nodes under it per cell.
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(theRB.getString("PM.Root_text"));
        LocalCellModel model = new LocalCellModel(cellName);
        model.setUserObject(rootNode);
        return model;
    }

    /**
     * Updates cell list
     */
    protected void updateCellList() {
        for (String groupName : myModel.getPIGroupsMap().keySet()) {
            PIGroupModel piGroupModel = myModel.getPIGroupModel(groupName);
            for (String cellName : piGroupModel.getCellNames()) {
                LocalCellModel model = null;
                // The first cell of an empty list needs no search and is added directly.
                if (!myCellListModel.isEmpty()) {
                    // The bound is re-read on every pass, so an element appended inside the loop
                    // is visited in the next iteration.
                    for (int i = 0; i < myCellListModel.toArray().length; i++) {
                        Object obj = myCellListModel.elementAt(i);
                        LocalCellModel cellModel = (LocalCellModel) obj;
                        if (cellModel.getCellName().equals(cellName)) {
                            model = (LocalCellModel) obj;
                            break;
                        } else if (myCellListModel.lastElement().equals(obj)) {
                            model = generateCellModel(cellName);
                            myCellListModel.addElement(model);
                        }
                    }
                } else {
                    model = generateCellModel(cellName);
                    myCellListModel.addElement(model);
                }
                // Called once per cell for each group, so a subclass may receive the same cell
                // model many times and must merge into what it already holds.
                updateCellListElements(model, cellName, groupName, piGroupModel);
            }
        }
        // Requires the cell list to already sit inside a PMSubView; getCurrentView returns null
        // otherwise.
        getCurrentView().setDefaultSelections();
    }

	/**
	 *  Adds the data of a PI group to the given local cell model.
	 */
	protected abstract void updateCellListElements(LocalCellModel model, String cellName, String groupName, PIGroupModel piGroupModel);
	
	/**
	 * Clean UI Models
	 */
	protected void clearLists() {
		// The cell list is cleared before refilling, so updateCellList always starts from an empty
		// list and creates fresh cell models.
		myCellListModel.clear();
		((DefaultMutableTreeNode) myTreeModel.getRoot()).removeAllChildren();
	}
	
    /**
     * Returns current PM view
     */
    protected PMSubView getCurrentView() {
        // Finds the view by walking up the Swing parent chain from the cell list, not from the
        // tree.
        return (PMSubView) SwingUtilities.getAncestorOfClass(PMSubView.class, myLocalCellList);
    }

    /**
     * Creates new list component
     */
    private void buildCellList() {
        if (null == myLocalCellList) {
            myLocalCellList = new JList() {
                @Override
                public String getToolTipText(MouseEvent e) {
                    // locationToIndex gives -1 only for an empty list; otherwise the nearest row's
                    // item text is used as the tooltip.
                    int index = locationToIndex(e.getPoint());
                    if (index != -1) {
                        Object item = getModel().getElementAt(index);
                        return item.toString();
                    }
                    return null;
                }
            };
            myLocalCellList.setModel(myCellListModel);
            myLocalCellList.addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    // Ignores intermediate events while the user is still dragging the selection,
                    // so the view is told once per final choice.
                    if (!e.getValueIsAdjusting()) { // primary selections only
                        getCurrentView().cellListSelected(e);
                    }
                }});
            // Single selection keeps the view working with one cell at a time.
            myLocalCellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

	/**
	 * Creates new tree component
	 */
	private void buildTree() {
        if (null == myCounterTree) {
            myCounterTree = new JTree() {
                @Override
                public String getToolTipText(MouseEvent evt) {
                    // A tooltip appears only when the pointer is over a row; the text is the
                    // node's string form.
                    TreePath path = myCounterTree.getPathForLocation(evt.getX(), evt.getY());
                    if (path != null) {
                        return path.getLastPathComponent().toString();
                    }
                    return null;
                }
            };

            myCounterTree.setModel(myTreeModel);
            myCounterTree.setCellRenderer(new PMTreeCellRenderer());
            // With the root hidden, root handles are needed so the top-level nodes can still be
            // expanded.
            myCounterTree.setRootVisible(false);
            myCounterTree.setShowsRootHandles(true);
            myCounterTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            // A single click expands or collapses a node instead of the default double click.
            myCounterTree.setToggleClickCount(1);
            myCounterTree.setExpandsSelectedPaths(true);
            // JTree does not show tooltips until registered with the shared tooltip manager, so
            // getToolTipText would otherwise never be called.
            ToolTipManager.sharedInstance().registerComponent(myCounterTree);
            myCounterTree.addTreeSelectionListener(new TreeSelectionListener() {
                @Override
                public void valueChanged(TreeSelectionEvent e) {
                    getCurrentView().counterTreeSelected(e);
                }

            });
            myCounterTree.setExpandsSelectedPaths(true);

            // The expand and collapse icons are set through BasicTreeUI, which the current look
            // and feel's tree UI must extend for these casts to succeed.
            TreeUI treeUI = myCounterTree.getUI();
            ((BasicTreeUI) treeUI).setCollapsedIcon(theRB.getImageIcon("SiteInfoCollapsedNode_Icon"));
            ((BasicTreeUI) treeUI).setExpandedIcon(theRB.getImageIcon("SiteInfoExpandedNode_Icon"));
        }
    }
}
