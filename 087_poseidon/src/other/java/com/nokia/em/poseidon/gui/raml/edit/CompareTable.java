/*
 * Gives a comparison view access to a ViewFlags editor's edit nodes and selection. getNames
 * collects each node's name and sorts the names with NameComparator. getSelectedNames reads the
 * leaf labels picked in a checkbox tree. The other methods pass selection, tree access and refresh
 * through to the editor. The class keeps no state of its own beyond the editor reference, so every
 * result reflects the editor at the moment of the call.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.nokia.widgets.checkboxtree.CheckboxTree;

public class CompareTable {

    protected static final int DEFAULT_CAPACITY = 100;

    private final ViewFlags editor;

    public CompareTable(final ViewFlags editor) {
        this.editor = editor;
    }

    public List<String> getNames() {
        final List<EditNode> nodes = getNodes();
        // The capacity is only a starting size; the list grows past 100 names when there are more
        // nodes.
        final List<String> ret = new ArrayList<String>(DEFAULT_CAPACITY);
        for (final EditNode node : nodes) {
            ret.add(node.getName());
        }
        sortNames(ret);
        return ret;
    }

    public RamlEditor getTree() {
        return editor.getRamlEditor();
    }

    public final EditNode getSelectedNode() {
        return editor.getSelectedNode();
    }

    protected final List<EditNode> getNodes() {
        return editor.getNodes();
    }

    public final List<String> getSelectedNames(final CheckboxTree ramltree) {
        final TreePath[] paths = ramltree.getSelectionPaths();
        final List<String> ret = new ArrayList<String>();
        // A null result from getSelectionPaths, meaning nothing is selected, yields an empty list
        // instead of failing.
        for (int i = 0; paths != null && i < paths.length; i++) {
            final DefaultMutableTreeNode treeNode =
                    (DefaultMutableTreeNode) paths[i].getLastPathComponent();
            // Only non-root leaves count, so group nodes and the root are skipped; their user
            // object is cast to String, so leaves must carry names.
            if (treeNode.isLeaf() && !treeNode.isRoot()) {
                ret.add((String) treeNode.getUserObject());
            }
        }
        return ret;
    }

    protected void selectNode(final EditNode node) {
        editor.setSelectedNode(node);
    }

    private void sortNames(List<String> names) {
        // Sorts in place the list built by getNames; the comparator is given this table.
        Collections.sort(names, new NameComparator(this));

    }

    public void refresh() {
        editor.refreshTree();
    }

}
