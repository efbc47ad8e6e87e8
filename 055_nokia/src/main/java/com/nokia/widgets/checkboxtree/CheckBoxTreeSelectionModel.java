package com.nokia.widgets.checkboxtree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The checked paths of a {@link CheckBoxTree}. Checking a path checks all paths below it;
 * unchecking it unchecks them and the paths above it. A path whose children are all checked is
 * checked too.
 */
public class CheckBoxTreeSelectionModel extends DefaultTreeSelectionModel {

    private final TreeModel myModel;

    /** While on, paths set on the model are kept as they are; see {@link #setBatchMode}. */
    private boolean myBatchMode = false;

    /** While on, checking a path reports its paths below and above in one event. */
    private boolean mySingleEventMode = false;

    public CheckBoxTreeSelectionModel(TreeModel model) {
        myModel = model;
        setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
    }

    public boolean isBatchMode() {
        return myBatchMode;
    }

    /**
     * Batch mode lets a caller set many paths at once (setSelectionPath(s)) without the paths
     * below and above them. When it is switched off, each selected path is checked as
     * {@link #setPathChecked} does: with the paths below it, and its parents whose children are
     * then all checked.
     */
    public void setBatchMode(boolean batchMode) {
        myBatchMode = batchMode;
        if (!batchMode) {
            TreePath[] paths = getSelectionPaths();
            if (paths != null) {
                for (TreePath path : paths) {
                    setPathChecked(path, true);
                }
            }
        }
    }

    public void setSingleEventMode(boolean singleEventMode) {
        mySingleEventMode = singleEventMode;
    }

    /**
     * The checked paths with the paths below them and the partially checked paths above them
     * (a path with only some of its children checked).
     */
    public TreePath[] getSelectionPathsIncludingPartiallySelected() {
        Set<TreePath> result = new LinkedHashSet<TreePath>();
        TreePath[] paths = getSelectionPaths();
        if (paths != null) {
            for (TreePath path : paths) {
                for (TreePath parent = path.getParentPath(); parent != null; parent = parent.getParentPath()) {
                    result.add(parent);
                }
                List<TreePath> subtree = new ArrayList<TreePath>();
                collect(path, subtree);
                result.addAll(subtree);
            }
        }
        return result.toArray(new TreePath[result.size()]);
    }

    public boolean isPathChecked(TreePath path) {
        return isPathSelected(path);
    }

    /** Checks or unchecks the path with the paths below it, and updates the paths above it. */
    public void setPathChecked(TreePath path, boolean checked) {
        List<TreePath> subtree = new ArrayList<TreePath>();
        collect(path, subtree);
        TreePath[] paths = subtree.toArray(new TreePath[subtree.size()]);
        if (checked && mySingleEventMode) {
            Set<TreePath> checkedPaths = new HashSet<TreePath>(subtree);
            for (TreePath parent = path.getParentPath(); parent != null
                    && allChildrenChecked(parent, checkedPaths); parent = parent.getParentPath()) {
                subtree.add(parent);
                checkedPaths.add(parent);
            }
            addSelectionPaths(subtree.toArray(new TreePath[subtree.size()]));
        } else if (checked) {
            addSelectionPaths(paths);
            for (TreePath parent = path.getParentPath(); parent != null
                    && allChildrenChecked(parent); parent = parent.getParentPath()) {
                addSelectionPath(parent);
            }
        } else if (mySingleEventMode) {
            for (TreePath parent = path.getParentPath(); parent != null; parent = parent.getParentPath()) {
                subtree.add(parent);
            }
            removeSelectionPaths(subtree.toArray(new TreePath[subtree.size()]));
        } else {
            removeSelectionPaths(paths);
            for (TreePath parent = path.getParentPath(); parent != null; parent = parent.getParentPath()) {
                removeSelectionPath(parent);
            }
        }
    }

    private void collect(TreePath path, List<TreePath> paths) {
        paths.add(path);
        Object node = path.getLastPathComponent();
        for (int i = 0; i < myModel.getChildCount(node); i++) {
            collect(path.pathByAddingChild(myModel.getChild(node, i)), paths);
        }
    }

    /** Whether each child of the path is checked or among the paths about to be checked. */
    private boolean allChildrenChecked(TreePath path, Set<TreePath> checkedPaths) {
        Object node = path.getLastPathComponent();
        for (int i = 0; i < myModel.getChildCount(node); i++) {
            TreePath child = path.pathByAddingChild(myModel.getChild(node, i));
            if (!checkedPaths.contains(child) && !isPathSelected(child)) {
                return false;
            }
        }
        return true;
    }

    private boolean allChildrenChecked(TreePath path) {
        Object node = path.getLastPathComponent();
        for (int i = 0; i < myModel.getChildCount(node); i++) {
            if (!isPathSelected(path.pathByAddingChild(myModel.getChild(node, i)))) {
                return false;
            }
        }
        return true;
    }
}
