/*
 * Gives list-style access to the nodes held by a NodeMatcher: node names sorted by their numeric
 * suffix, the tree model, getting and setting the selection, and reload. Names selected in a
 * checkbox tree are read from the leaf nodes of the selection paths.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.widgets.checkboxtree.CheckboxTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class EditNodeList
{

    private final NodeMatcher editor;
    // Initial capacity of the name list
    protected static final int defaultCapacity = 100;

    public EditNodeList(NodeMatcher editor)
    {
        this.editor = editor;
    }

    /**
     * Collects each node's name and orders the names by the integer after the first hyphen, so
     * "a-10" sorts after "a-2"; every name must have such a suffix or the comparator throws.
     */
    public List<String> getNodeNames()
    {
        List<EditNode> nodes = getNodes();
        List<String> result = new ArrayList<>(defaultCapacity);
        for (EditNode node : nodes) {
            result.add(node.getName());
        }
        sortByIndex(result);
        return result;
    }

    public RamlTreeModel getTree()
    {
        return editor.getTreeModel();
    }

    public final EditNode getSelectedNode()
    {
        return editor.getSelectedNode();
    }

    protected final List<EditNode> getNodes()
    {
        return editor.getNodes();
    }

    public final List<String> getSelectedNames(CheckboxTree tree)
    {
        TreePath[] nodes = tree.getSelectionPaths();
        List<String> names = new ArrayList<>();
        // A null selection from getSelectionPaths ends the loop at once and yields an empty list.
        for (int i = 0; nodes != null && i < nodes.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes[i].getLastPathComponent();
            // Only leaves other than the root count, so selecting a group node adds no name; each
            // leaf's user object is cast to String.
            if (node.isLeaf() && !node.isRoot()) {
                names.add((String) node.getUserObject());
            }
        }
        return names;
    }

    protected void selectNode(EditNode node)
    {
        editor.setSelectedNode(node);
    }

    private void sortByIndex(List<String> result)
    {
        Collections.sort(result, new SuffixNumberComparator(this));
    }

    public void refresh()
    {
        editor.reload();
    }
}
