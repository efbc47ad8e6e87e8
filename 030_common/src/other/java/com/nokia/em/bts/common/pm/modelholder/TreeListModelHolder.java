package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.PmCollectionState;
import com.nokia.em.bts.common.pm.PmElement;
import com.nokia.em.bts.common.pm.PmTreeCellRenderer;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.common.pm.view.PmPanelBase;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;

import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Implements a collection of PM models organised by the counter hierarchy or MO names as list or tree.<br>
 */
public abstract class TreeListModelHolder extends AbstractModelHolder {

    /** The list model */
    protected VectorListModel listModel;
    /** The tree model */
    protected TreeModel treeModel;
    private static final String emptyLabel = ""; 
    /** Empty label */
    private static final String emptyText = emptyLabel;
    /** Separator for labels and empty test */
    private static final String separator = " "; 

    /** Create and own a UI list to view the contained model */
    private JList list = null;
    /** Create and own a UI tree to view the contained model */
    JTree tree = null;

    /**
     * Constructs a new model holder
     * 
     */
    public TreeListModelHolder(PmModel model) {
        super(model);
        listModel = new VectorListModel();
        treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(translator.getString(emptyText)));
        setupList();
        setupTree();
    }

    @Override
    public void modelUpdated(ModelEvent modelEvent) {
        if (modelEvent instanceof PmCollectionState) {
            if (((PmCollectionState) modelEvent).getState() == 4) {
                new Thread(new DataLoadWorker()).start();
            }
            if (!limitToFirst) {
                return;
            }
    
        }
        if (modelEvent instanceof PmModel && ((PmModel) modelEvent).getState().getMode() == 7) {
            new Thread(new DataLoadWorker()).start();
        }
    }

    /** Get the instance of tree associated with this collection */
    public JTree getTree() {
        return tree;
    }

    /** Get the instance of list associated with this collection */
    public JList getList() {
        return list;
    }

    /**
     * Removes cached data
     */
    protected void clearData() {
        listModel.reset();
        ((DefaultMutableTreeNode) treeModel.getRoot()).removeAllChildren();
    }

    /**
     * Loads the PM data as entries to the tree/list collection.
     */
    private class DataLoadWorker extends SwingWorker<List<? extends PmElement>, Void> {
        /**
         * {@inheritDoc}
         */
        @Override
        protected List<? extends PmElement> doInBackground() throws Exception {
            return collectEntries();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void done() {
            try {
                clearData();
                List<? extends PmElement> tmp = get();
                listModel.addAllItems(tmp);
                tmp.clear();
                model.holderLoaded(TreeListModelHolder.this);
                getOwnerView().setCurrentSelections();
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

    }
    
    /**
     * Gets the view
     * 
     * @return the view, if it exists
     */
    protected PmPanelBase getOwnerView() {
        return (PmPanelBase) SwingUtilities.getAncestorOfClass(PmPanelBase.class, list);
    }
    
    private void setupList() {
        if (null == list) {
            list = new ToolTipList(this);
            list.setModel(listModel);
            list.addListSelectionListener(new ListSelectionForwarder(this));
            list.setSelectionModel(new NonRemovingListSelectionModel());
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    private void setupTree() {
        if (null == tree) {
            tree = new ToolTipTree(this);
            tree.setModel(treeModel);
            tree.setCellRenderer(new PmTreeCellRenderer());
            tree.setRootVisible(false);
            tree.setShowsRootHandles(true);
            tree.setSelectionModel(new NonRemovingTreeSelectionModel());
            tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            tree.setToggleClickCount(1);
            tree.setExpandsSelectedPaths(true);
            ToolTipManager.sharedInstance().registerComponent(tree);
            tree.addTreeSelectionListener(new TreeSelectionForwarder(this));
            tree.setExpandsSelectedPaths(true);
        }
    }

    private static class NonRemovingTreeSelectionModel extends DefaultTreeSelectionModel {
        @Override
        public void removeSelectionPath(TreePath path) {
            // prevents from clearing last selection
        }
    }

    private static class NonRemovingListSelectionModel extends DefaultListSelectionModel {
        @Override
        public void removeSelectionInterval(int index0, int index1) {
            // prevents from clearing the last selection
        }
    }

}
