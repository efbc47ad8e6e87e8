/*
 * Connects a check-box selection dialog to a MetadataModel and a SelectionOwner. The constructor
 * fills the dialog with the model's node names, sorted, and registers itself as the dialog's
 * selection listener. The dialog then calls onSelectionUpdated to enable OK while at least one
 * leaf is checked. It calls onSelectionChanged to apply the choice. That call maps each checked
 * leaf name back to a model node and hands it to the owner. It may move the model's selected node
 * and always refreshes the model.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.nokia.widgets.checkboxtree.CheckBoxTree;

public class MetadataSelectionController implements SelectionListener {
    /**
     * Initial capacity of the node name list.
     */
    protected static final int DEFAULT_CAPACITY = 100;

    /**
     * Computed once when the class loads and passed to the dialog as its key.
     */
    private static final String i18nKey = decode("");

    private MetadataModel model;

    private SelectionOwner owner;

    private RamlEditDialog dialog;

    public MetadataSelectionController(SelectionOwner owner, MetadataModel model, String helpTopic) {
        this.model = model;
        // The model must be assigned before this line, because getNodeNames reads it while the
        // dialog is built.
        this.dialog = new RamlEditDialog(getNodeNames(), i18nKey, model, helpTopic);
        dialog.addListener(this);

        this.owner = owner;
    }

    /**
     * Collects every model node's name in model order, then sorts the list with NameComparator, so
     * the dialog shows names in that order.
     */
    public List<String> getNodeNames() {
        List<EditNode> nodes = model.getNodes();
        List<String> names = new ArrayList<String>(DEFAULT_CAPACITY);
        for (EditNode node : nodes) {
            names.add(node.getName());
        }
        sortNames(names);
        return names;
    }

    /**
     * Null selection paths give an empty list. Only checked leaves that are not the root count,
     * and each leaf's user object is cast to String.
     */
    public final List<String> getSelectedLeafNames(CheckBoxTree checkBoxTree) {
        TreePath[] paths = checkBoxTree.getSelectionPaths();
        List<String> names = new ArrayList<String>();
        for (int i = 0; paths != null && i < paths.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
                    .getLastPathComponent();
            if (node.isLeaf() && !node.isRoot()) {
                names.add((String) node.getUserObject());
            }
        }
        return names;
    }

    private void sortNames(List<String> names) {
        Collections.sort(names, new NameComparator(this));
    }

    public void show() {
        dialog.setVisible(true);
    }

    /**
     * The focus node is read once, before the loop, so every owner.select call gets the same focus
     * even if the owner changes the model's selection.
     */
    protected void applySelection(List<String> names, boolean selectParent, boolean selectChildren) {
        List<EditNode> nodes = model.getNodes();
        EditNode focusNode = model.getSelectedNode();
        EditNode node = null;
        // Names with no matching node are skipped, but node is still overwritten. For names [A, X]
        // with no node named X, node ends as null and the selection below is left alone.
        for (String name : names) {
            node = findNodeByName(name, nodes);
            if (node == null) {
                continue;
            }
            owner.select(focusNode, node, selectParent, selectChildren);
        }
        // The model's selection moves only to the node of the last name, and only when
        // hasPendingChildren holds for the focus node. refresh runs in every case.
        if (node != null) {
            if (hasPendingChildren(focusNode, selectParent, selectChildren)) {
                model.setSelectedNode(node);
            }
        }
        model.refresh();
    }

    private EditNode findNodeByName(String name, List<EditNode> nodes) {
        for (EditNode node : nodes) {
            if (node.getName().equals(name)) {
                return node;
            }
        }
        return null;
    }

    /**
     * With both flags set, the result is true only when the node has no children. With parents
     * only, it is true when no child is non-optional. With children only, it is true when no child
     * is optional. With neither flag, it is true.
     */
    private boolean hasPendingChildren(EditNode node, boolean selectParents, boolean selectChildren) {
        if (selectParents && selectChildren) {
            return node.getChildren().isEmpty();
        } else if (selectParents) {
            return getUnselectedChildren(node).isEmpty();
        } else if (selectChildren) {
            return getSelectedChildren(node).isEmpty();
        }
        return true;
    }

    /**
     * Keeps the children whose isOptional is false.
     */
    private List<EditNode> getUnselectedChildren(EditNode node) {
        List<EditNode> children = new ArrayList<EditNode>();
        for (EditNode child : node.getChildren()) {
            if (!child.isOptional()) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * Keeps the children whose isOptional is true.
     */
    private List<EditNode> getSelectedChildren(EditNode node) {
        List<EditNode> children = new ArrayList<EditNode>();
        for (EditNode child : node.getChildren()) {
            if (child.isOptional()) {
                children.add(child);
            }
        }
        return children;
    }

    @Override
    public void onSelectionChanged(CheckBoxTree checkBoxTree,
                                   boolean selectParents, boolean selectChildren) {
        List<String> names = getSelectedLeafNames(checkBoxTree);
        // Sorting here makes owner.select run in comparator order, and makes the last sorted name
        // decide where the selection may move.
        sortNames(names);
        applySelection(names, selectParents, selectChildren);
    }

    @Override
    public void onSelectionUpdated(CheckBoxTree tree) {
        // OK is enabled only while at least one non-root leaf is checked.
        dialog.setOkEnabled(getSelectedLeafNames(tree).size() > 0);
    }

    // Reverses the XOR masking of the stored literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
