/*
 * Keeps a flat list model and a tree model of counter entries for a PM control, each shown by a
 * single-selection Swing component that is built once in the constructor. Model notifications
 * start an UpdateWorker, which runs collectEntries in the background and then, on the event
 * thread, empties both models, fills the list with the collected entries, tells the PmModel this
 * holder is updated and makes the enclosing PmBasePanel reapply its current selections. Subclasses
 * supply attachNode, which shapes each entry's subtree.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.CounterSelection;
import com.nokia.em.bts.common.pm.ModelEvent;
import com.nokia.em.bts.common.pm.TreeNodeRenderer;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.common.pm.view.PmBasePanel;
import com.nokia.em.poseidon.frameworks.model.ModelObject;

import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JTree;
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
 * Abstract model holder for PM control. Implements ModelListener for messaging.
 */
public abstract class TreeListModelHolder extends AbstractModelHolder {

    /** Strings. */
    private static final String EMPTY = "";
    private static final String EMPTY_ALT = "";
    private static final String SPACE = " ";
    private static final String rootKey = createString("");

    /** VectorListModel used for displaying the collected counters. */
    protected VectorListModel listModel = new VectorListModel();
    /** DefaultTreeModel for visualizing a tree of all counter entries. */
    protected TreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(TRANSLATOR.translate(rootKey)));

    /** List component. */
    private JList list = null;
    /** Tree component. */
    JTree tree = null;

    /**
     * Constructor.
     * @param model PmModel to bind.
     */
    public TreeListModelHolder(PmModel model) {
        // The super call registers this holder and its listener with the model before buildList
        // and buildTree create the components that the UpdateWorker and getParentView use.
        super(model);

        buildList();
        buildTree();
    }

    /**
     * Message catching method.
     * @param event model notification
     */
    @Override
    public void modelUpdated(ModelObject event) {
        if (event instanceof ModelEvent) {
            if (((ModelEvent) event).getType() == 4) {
                // A SwingWorker is a Runnable, so running it on a plain thread executes
                // doInBackground there and still queues done onto the event dispatch thread.
                new Thread(new UpdateWorker()).start();
            }

            // While the shared counter is zero, handling of a ModelEvent ends here and the PmModel
            // check below is skipped.
            if (toggleCounter == 0) {
                return;
            }
        }

        if (event instanceof PmModel) {
            if (((PmModel) event).getLastEvent().getType() == 7) {
                new Thread(new UpdateWorker()).start();
            }
        }
    }

    /**
     * Returns tree component.
     * @return tree component.
     */
    public JTree getTree() {
        return tree;
    }

    /**
     * Returns list component.
     * @return list component.
     */
    public JList getList() {
        return list;
    }

    /**
     * Removes all entries from treeModel and listModel.
     */
    protected void clearModel() {
        listModel.clear();
        ((DefaultMutableTreeNode) treeModel.getRoot()).removeAllChildren();
    }

    protected PmBasePanel getParentView() {
        // Returns null when the list is not placed inside a PmBasePanel; UpdateWorker.done calls
        // this without a null check, so the list must be in such a panel before any update
        // finishes.
        return (PmBasePanel) SwingUtilities.getAncestorOfClass(PmBasePanel.class, list);
    }

    /**
     * Initiation method for list component.
     */
    private void buildList() {
        // The null guard means the list and its listener and selection model are created only once
        // per holder.
        if (null == list) {
            list = new CounterList(this);
            list.setModel(listModel);
            list.addListSelectionListener(new CounterListSelectionListener(this));
            // The replacement selection model ignores removals, so once a row is selected the user
            // cannot deselect it.
            list.setSelectionModel(new NoRemoveListSelectionModel());
            list.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

        }
    }

    /**
     * Initiation method for tree component.
     */
    private void buildTree() {
        if (null == tree) {
            tree = new CounterTree(this);
            tree.setModel(treeModel);
            tree.setCellRenderer(new TreeNodeRenderer());
            // The root is hidden while root handles stay on, so each top-level child gets its own
            // expand handle.
            tree.setRootVisible(false);
            tree.setShowsRootHandles(true);
            tree.setSelectionModel(new NoRemoveTreeSelectionModel());
            tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            // One click on a node toggles it open or closed, instead of the default double click.
            tree.setToggleClickCount(1);
            tree.setExpandsSelectedPaths(true);
            // Trees are not registered with the tooltip manager by default, so without this,
            // tooltips from the renderer would not appear.
            ToolTipManager.sharedInstance().registerComponent(tree);
            tree.addTreeSelectionListener(new CounterTreeSelectionListener(this));
            tree.setExpandsSelectedPaths(true);
        }
    }

    /**
     * SwingWorker for update when triggered by a ModelEvent.
     */
    private class UpdateWorker extends SwingWorker<List<? extends CounterSelection>, Void> {

        @Override
        protected List<? extends CounterSelection> doInBackground() throws Exception {
            return collectEntries();
        }

        @Override
        protected void done() {
            try {
                // Both models are emptied before the new result is read, so the list ends up
                // holding only the entries from this run.
                clearModel();
                // get does not block here, because done runs only after doInBackground has
                // finished; an exception thrown by collectEntries arrives wrapped in an
                // ExecutionException.
                List<? extends CounterSelection> result = get();
                listModel.addAll(result);
                result.clear();
                // The model is notified only after the list holds the new entries, so a listener
                // reacting to it sees the refreshed list.
                model.notifyHolderUpdated(TreeListModelHolder.this);
                getParentView().setCurrentSelections();

            } catch (InterruptedException ex) {
                ex.printStackTrace();
            } catch (ExecutionException ex) {
                ex.printStackTrace();
            }
        }

    }

    private static class NoRemoveListSelectionModel extends DefaultListSelectionModel {
        @Override
        public void removeSelectionInterval(final int index0, final int index1) {
        }
    }

    private static class NoRemoveTreeSelectionModel extends DefaultTreeSelectionModel {
        /**
         * Removing a single path does nothing, so the tree keeps its selected node until another
         * node is selected.
         */
        @Override
        public void removeSelectionPath(final TreePath path) {
        }
    }

    private static String createString(String input) {

        char[] keyData = input.toCharArray();
        int i = 0;

        do {
            switch (i % 5) {
                case 0:
                    keyData[i] = (char) (keyData[i] ^ 0x3b);
                    break;
                case 1:
                    keyData[i] = (char) (keyData[i] ^ 0x50);
                    break;
                case 2:
                    keyData[i] = (char) (keyData[i] ^ 0x06);
                    break;
                case 3:
                    keyData[i] = (char) (keyData[i] ^ 0x03);
                    break;
                default:
                    keyData[i] = (char) (keyData[i] ^ 0x4b);
                    break;
            }

            ++i;
        } while (i < keyData.length);

        return new String(keyData).intern();
    }
}
