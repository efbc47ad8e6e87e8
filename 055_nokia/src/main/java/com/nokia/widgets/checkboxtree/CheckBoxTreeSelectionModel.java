package com.nokia.widgets.checkboxtree;

import java.util.ArrayList;
import java.util.List;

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

    public CheckBoxTreeSelectionModel(TreeModel model) {
        myModel = model;
        setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
    }

    public boolean isPathChecked(TreePath path) {
        return isPathSelected(path);
    }

    /** Checks or unchecks the path with the paths below it, and updates the paths above it. */
    public void setPathChecked(TreePath path, boolean checked) {
        List<TreePath> subtree = new ArrayList<TreePath>();
        collect(path, subtree);
        TreePath[] paths = subtree.toArray(new TreePath[subtree.size()]);
        if (checked) {
            addSelectionPaths(paths);
            for (TreePath parent = path.getParentPath(); parent != null
                    && allChildrenChecked(parent); parent = parent.getParentPath()) {
                addSelectionPath(parent);
            }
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
