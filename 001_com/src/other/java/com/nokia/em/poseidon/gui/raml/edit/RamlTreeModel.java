/*
 * Adapts an EditNode tree to Swing's TreeModel. It exposes only visible children by position and
 * keeps the node the user last selected. Two listener lists are kept: Swing TreeModelListeners
 * receive treeStructureChanged events, and TreeNodeListeners receive node added, removed and
 * selected notices. Selection changes arrive from the JTree through valueChanged, or from callers
 * through the select and move methods. Most of these then fire a structure event and one notice.
 * The move methods reorder a child within its parent, then select the nearest visible sibling at
 * the child's former position.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.tree.ParentAwareTreeModel;

public class RamlTreeModel implements TreeModel, TreeSelectionListener, ParentAwareTreeModel {

    /**
     * Offset from a node's index to its preceding sibling.
     */
    private static final int STEP = 1;

    /**
     * A visible index minus STEP that is above this value means a preceding visible sibling
     * exists.
     */
    private static final int UNSET_INDEX = -1;

    /**
     * Swing listeners get structure events; editListeners get the add, remove and select notices.
     */
    private List<TreeModelListener> listeners;
    private List<TreeNodeListener> editListeners;
    private EditNode rootNode;

    /**
     * Shared state read and written by nearly every method here and by valueChanged; protected so
     * subclasses can set it directly.
     */
    protected EditNode selectedNode;

    /**
     * The default root is an empty placeholder node whose display name is translated; it starts as
     * the selection.
     */
    public RamlTreeModel() {
        rootNode = new NullEditNode() {
            private static final String i18nKey = decode("");

            @Override
            public String getName() {
                // The translator is looked up on every call, keyed by the anonymous class.
                return TranslatorFactory.getInstance().getTranslator(getClass()).translate(i18nKey); //$NON-NLS-1$
            }

            // Reverses the XOR masking of the stored literal.
            private static String decode(String encoded) {
                char[] chars = encoded.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 44;
                            break;
                        case 1:
                            key = 122;
                            break;
                        case 2:
                            key = 69;
                            break;
                        case 3:
                            key = 121;
                            break;
                        default:
                            key = 78;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                }
                return new String(chars).intern();
            }
        };
        listeners = new ArrayList<TreeModelListener>();
        editListeners = new ArrayList<TreeNodeListener>();
        selectedNode = rootNode;
    }

    public RamlTreeModel(EditNode root) {
        rootNode = root;
        listeners = new ArrayList<TreeModelListener>();
        editListeners = new ArrayList<TreeNodeListener>();
        selectedNode = rootNode;
    }

    /**
     * A null node swaps in a new RootEditNode through resetRoot. Otherwise only a structure event
     * is fired, with no selection notice, whereas resetRoot also sends one.
     */
    public void setRoot(EditNode node) {
        if (node == null) {
            resetRoot();
            return;
        }
        rootNode = node;
        selectedNode = rootNode;
        fireStructureChanged(selectedNode);
    }

    public void resetRoot() {
        rootNode = new RootEditNode(this);
        selectedNode = rootNode;
        fireStructureChanged(selectedNode);
        notifyNodeSelected(selectedNode);
    }

    /**
     * findChild is called with isLevel true. An optional match with exactly one child passes the
     * selection to that child. For example, optional X with child Y selects Y, while X with two
     * children selects X. The structure event goes to the new selection, and the added notice to
     * the matched node.
     */
    public void selectByName(String name) {
        if (selectedNode != null) {
            EditNode node = selectedNode.findChild(name, true);
            List<EditNode> children = node.getChildren();
            if (node.isOptional() && children != null && children.size() == 1) {
                selectedNode = children.get(0);
            } else {
                selectedNode = node;
            }
            refreshNodes(selectedNode, node);
        }
    }

    public void selectChild(String name, boolean select) {
        selectNode(selectedNode, name, true, select);
    }

    public void selectNode(EditNode parent, String name, boolean level, boolean select) {
        if (parent != null) {
            EditNode node = parent.findChild(name, level);
            // The selection moves only when the parent is the current selection, the current
            // selection is not optional, and select is true. The refresh below runs either way.
            if (selectedNode.equals(parent) && !selectedNode.isOptional() && select) {
                selectedNode = node;
            }
            refreshNodes(parent, node);
        }
    }

    public void setSelectedNode(EditNode node) {
        selectedNode = node;
        refreshNodes(selectedNode, node);
    }

    /**
     * A structure event for parent, then an added notice for newly.
     */
    public void refreshNodes(EditNode parent, EditNode newly) {
        fireStructureChanged(parent);
        notifyNodeAdded(newly);
    }

    /**
     * The structure event is rooted at the current selection, not at parent; parent only receives
     * the added notice, and is skipped when null.
     */
    public void refreshSelection(EditNode parent) {
        fireStructureChanged(selectedNode);
        if (parent != null) {
            notifyNodeAdded(parent);
        }
    }

    /**
     * Passes the same node as both arguments, so it gets the structure event and the removed
     * notice.
     */
    public void setSelectedAndNotify(EditNode node) {
        selectedNode = node;
        selectNodeFromTree(selectedNode);
    }

    public void selectNodeFromTree(EditNode node) {
        fireNodeUpdated(selectedNode, node);
    }

    /**
     * The structure event goes to fireNode, while TreeNodeListeners get onNodeRemoved for
     * selectNode.
     */
    public void fireNodeUpdated(EditNode fireNode, EditNode selectNode) {
        fireStructureChanged(fireNode);
        notifyNodeRemoved(selectNode);
    }

    /**
     * Root and null selections are ignored. The child's index is read before addChild, so
     * selectSiblingAt picks the neighbour at the child's former position. It reads the parent's
     * children after the call.
     */
    public void moveSelectedNode() {
        if ((selectedNode != null) && !rootNode.equals(selectedNode)) {
            EditNode parent = selectedNode.getParent();
            EditNode child = selectedNode;
            int index = parent.getChildren().indexOf(child);
            parent.addChild(child);
            selectSiblingAt(parent, index);
            fireNodeUpdated(parent, child);
        }
    }

    /**
     * Runs the move steps of moveSelectedNode for each child of the parent that shares the
     * selection's first letter and is a default node, so the selection ends on the neighbour of
     * the last child moved.
     */
    public void moveSelectedSameNamed() {
        if ((selectedNode != null) && !rootNode.equals(selectedNode)) {
            EditNode parent = selectedNode.getParent();
            List<EditNode> children = parent.getChildren();
            String firstLetter = getFirstLetter(selectedNode); 
            for (EditNode child : children) {
                if (firstLetter.equals(getFirstLetter(child)) && child.isDefault()) {
                    int index = parent.getChildren().indexOf(child);
                    parent.addChild(child);
                    selectSiblingAt(parent, index);
                    fireNodeUpdated(parent, child);
                }
            }
        }
    }

    /**
     * Grouping key shared by moveSelectedSameNamed and getChildrenByFirstLetter.
     */
    public String getFirstLetter(EditNode node) {
        return node.getName().split("")[0];
    }

    protected void fireStructureChanged(EditNode node) {
        // The event path holds just this one node, not the full path from the root.
        TreeModelEvent event = new TreeModelEvent(this, new Object[] { node });
        for (TreeModelListener listener : listeners) {
            listener.treeStructureChanged(event);
        }
    }

    protected void notifyNodeSelected(EditNode node) {
        for (TreeNodeListener listener : editListeners) {
            listener.onNodeSelected(node);
        }
    }

    protected void notifyNodeAdded(EditNode node) {
        for (TreeNodeListener listener : editListeners) {
            listener.onNodeAdded(node);
        }
    }

    protected void notifyNodeRemoved(EditNode node) {
        for (TreeNodeListener listener : editListeners) {
            listener.onNodeRemoved(node);
        }
    }

    /**
     * Recurses through getParent until it returns null, listing the node first. For root R, A and
     * B, getAncestors(B) gives [B, A, R].
     */
    public List<EditNode> getAncestors(EditNode node) {
        List<EditNode> ancestors = new ArrayList<EditNode>();
        ancestors.add(node);
        if (node.getParent() != null) {
            ancestors.addAll(getAncestors(node.getParent()));
        }
        return ancestors;
    }

    public TreePath getTreePath(EditNode node) {
        // Reversing the ancestor list puts the root first, giving the Swing path [R, A, B].
        List<EditNode> nodeList = getAncestors(node);
        Collections.reverse(nodeList);
        return new TreePath(nodeList.toArray());
    }

    public TreePath getSelectedTreePath() {
        List<EditNode> nodeList = getAncestors(getSelectedNode());
        Collections.reverse(nodeList);
        EditNode[] nodes = new EditNode[nodeList.size()];
        for (int i = 0; i < nodeList.size(); i++) {
            nodes[i] = nodeList.get(i);
        }
        return new TreePath(nodes);
    }

    /**
     * Sends only the selected notice, with no Swing structure event.
     */
    public void setSelectedAndNotifyParent(EditNode node) {
        selectedNode = node;
        notifyNodeSelected(selectedNode);
    }

    public EditNode getSelectedNode() {
        return selectedNode;
    }

    @Override
    public void addTreeModelListener(TreeModelListener listener) {
        listeners.add(listener);
    }

    public void addEditListener(TreeNodeListener listener) {
        editListeners.add(listener);
    }

    /**
     * Index counts visible children only. Because && short-circuits, visible grows only for
     * visible nodes. For [a, hidden b, c], index 1 returns c. An index past the last visible child
     * gives null.
     */
    @Override
    public Object getChild(Object parent, int index) {
        List<EditNode> children = ((EditNode) parent).getChildren();
        int visible = 0;
        for (EditNode editNode : children) {
            if (editNode.isVisible() && visible++ == index) {
                return editNode;
            }
        }
        return null;
    }

    /**
     * Must agree with getChild: counts only visible children.
     */
    @Override
    public int getChildCount(Object parent) {
        List<EditNode> children = ((EditNode) parent).getChildren();
        int count = 0;
        for (EditNode editNode : children) {
            int visible = editNode.isVisible() ? 1 : 0;
            count += visible;
        }
        return count;
    }

    /**
     * Children are matched by name, not identity, so the first visible child with an equal name
     * wins. For [a, hidden b, c], child c gives 1. If no child matches, 0 is returned.
     */
    @Override
    public int getIndexOfChild(Object parent, Object child) {
        EditNode parentNode = (EditNode) parent;
        EditNode childNode = (EditNode) child;
        List<EditNode> children = parentNode.getChildren();
        int visible = 0;
        for (int i = 0; i < children.size(); i++) {
            EditNode editNode = children.get(i);
            if (editNode.isVisible() && childNode.getName().equals(editNode.getName())) {
                return visible;
            }
            visible += editNode.isVisible() ? 1 : 0;
        }
        return 0;
    }

    @Override
    public Object getRoot() {
        return rootNode;
    }

    /**
     * Counts all children, hidden ones included, so a node whose children are all hidden is not a
     * leaf yet reports zero children.
     */
    @Override
    public boolean isLeaf(Object node) {
        return ((EditNode) node).getChildren().size() == 0;
    }

    @Override
    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(listener);
    }

    public void removeEditListener(TreeNodeListener listener) {
        editListeners.remove(listener);
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        // nothing to do here
    }

    /**
     * Each path the event adds becomes the selection in turn and is announced, so with several
     * added paths the last one stays selected.
     */
    @Override
    public void valueChanged(TreeSelectionEvent tse) {
        for (int i = 0; i < tse.getPaths().length; i++) {
            if (tse.isAddedPath(i)) {
                selectedNode = (EditNode) tse.getPaths()[i].getLastPathComponent();
                notifyNodeSelected(selectedNode);
            }
        }
    }

    /**
     * Searches the children of parent's own parent, so the result can include parent itself.
     */
    public List<EditNode> getChildrenByFirstLetter(EditNode parent, String letter) {
        List<EditNode> list = new ArrayList<EditNode>();
        EditNode root = parent.getParent();
        List<EditNode> children = root.getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (getFirstLetter(children.get(i)).equals(letter)) {
                list.add(children.get(i));
            }
        }
        return list;
    }

    /**
     * Returns an empty list when parent has no parent. Otherwise it keeps siblings whose names
     * start with letter and whose path is not empty.
     */
    public List<EditNode> getChildrenStartingWith(EditNode parent, String letter) {
        List<EditNode> list = new ArrayList<EditNode>();
        EditNode root = parent.getParent();
        if (root == null) {
            return list;
        }
        List<EditNode> children = root.getChildren();
        for (int i = 0, size = children.size(); i < size; i++) {
            EditNode editNode = children.get(i);
            if (editNode.getName().startsWith(letter) && !editNode.getPath().isEmpty()) {
                list.add(editNode);
            }
        }
        return list;
    }

    /**
     * Lets ParentAwareTreeModel users walk upward; objects that are not EditNodes have no parent.
     */
    public Object getParentNode(Object child) {
        return (child instanceof EditNode) ? ((EditNode) child).getParent() : null;
    }

    /**
     * Converts the raw index into a visible index by counting visible children before it, then
     * selects the previous visible sibling, else the one at that position, else the parent. For
     * [a, hidden b, c, d] and index 2, the visible index is 1, so a is selected.
     */
    private void selectSiblingAt(EditNode parent, int index) {
        List<EditNode> nodes = getChildNodes(parent);
        List<EditNode> children = parent.getChildren();
        int visibleIndex = 0;
        for (int i = 0; i < index && i < children.size(); i++) {
            visibleIndex += children.get(i).isVisible() ? 1 : 0;
        }
        if ((visibleIndex-STEP) > UNSET_INDEX) {
            setSelectedAndNotifyParent(nodes.get(visibleIndex-STEP));
        } else if (visibleIndex < nodes.size() && !nodes.isEmpty()) {
            setSelectedAndNotifyParent(nodes.get(visibleIndex));
        } else {
            setSelectedAndNotifyParent(parent);
        }
    }

    /**
     * Builds the visible child list by calling getChild once per position, so its order and
     * content match what the tree shows.
     */
    private List<EditNode> getChildNodes(EditNode parent) {
        List<EditNode> nodes = new ArrayList<EditNode>();
        int count = getChildCount(parent);
        for (int i = 0; i < count; i++) {
            nodes.add((EditNode) getChild(parent, i));
        }
        return nodes;
    }
}
