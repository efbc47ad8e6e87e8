/*
 * Serves a tree of RAMLNode objects to a Swing JTree, showing only children whose isShowable is
 * true, and keeps one selected node that tree selection events, explicit setters and the
 * add/remove methods all update. Edits go through createChild or removeChild on the nodes
 * themselves, and the model then notifies two listener lists. Swing TreeModelListeners get
 * treeStructureChanged rooted at one node, while RAMLTreeListeners get selectionChanged,
 * childAdded and childRemoved. After a removal the selection moves to a nearby shown sibling, or
 * to the parent when none remains. Without a given root, an empty RAMLNodeAdapter whose name comes
 * from the resource bundle serves as root.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.widgets.tree.ParentNodeResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class RAMLTreeModel implements TreeModel, TreeSelectionListener, ParentNodeResolver {

	/**
	 * Together with NODE_OFFSET it is used only by relocateSelection, where shownIndex - 1 > -1
	 * holds when at least one shown child precedes the removed one.
	 */
	private static final int INVALID_INDEX = -1;
	private static final int NODE_OFFSET = 1;
	
	/**
	 * Swing listeners; each gets treeStructureChanged events only.
	 */
	private List<TreeModelListener> myListeners;
	/**
	 * Receive the selectionChanged, childAdded and childRemoved notices.
	 */
	private List<RAMLTreeListener> myRamlListeners;
	
	private RAMLNode myRoot;
	
	
	/**
	 * The node that the add and remove operations act on; it starts at the root and is shared with
	 * subclasses.
	 */
	protected RAMLNode mySelectedNode;
	
	/**
	 * Starts with an empty adapter as root and selects it, so the add methods have a parent before
	 * any real root is set.
	 */
	public RAMLTreeModel() {
		super();
		myRoot = new RAMLNodeAdapter() {

			@Override
			public String getName() {
				return I18n.getI18n().getBundle(getClass()).getString("RAMLEdit.Empty.Root");
			}
		};
		myListeners = new ArrayList<>();
		myRamlListeners = new ArrayList<>();
		mySelectedNode = myRoot;
	}	
	
	/**
	 * The given root is also the initial selection; no events fire, since no listener can be
	 * registered yet.
	 */
	public RAMLTreeModel(RAMLNode root) {
		super();
		myRoot = root;
		myListeners = new ArrayList<>();
		myRamlListeners = new ArrayList<>();
		mySelectedNode = root;
	}
	
	/**
	 * A null root resets the model through clearModel; otherwise the new root becomes the
	 * selection and only treeStructureChanged fires, not selectionChanged.
	 */
	public void setRoot(RAMLNode root) {
		if (root == null) {
			clearModel();
		} else {
			this.myRoot = root;
			mySelectedNode = myRoot;
			fireTreeStructureChanged(mySelectedNode);
		}
	}
	
	/**
	 * Unlike setRoot, this also fires selectionChanged, so RAML listeners learn that the selection
	 * moved to the new empty root.
	 */
	public void clearModel() {
		myRoot = new RAMLNodeAdapter() {

			@Override
			public String getName() {
				return I18n.getI18n().getBundle(getClass()).getString("RAMLEdit.Empty.Root");
			}
		};		
		mySelectedNode = myRoot;
		fireTreeStructureChanged(mySelectedNode);
		fireSelectionChanged(mySelectedNode);
		
	}
	
	/**
	 * Creates a modifiable child under the current selection and does nothing when there is no
	 * selection. The selection changes only in the field; no selectionChanged event is fired here.
	 */
	public void addChildToSelectedNode(final String className) {
		if (mySelectedNode != null) {
			final RAMLNode child = mySelectedNode.createChild(className, true);
			final List<RAMLNode> children = child.getChilds();

			// If the created node is a list node with exactly one child, select that child;
			// otherwise select the created node itself.
			if (child.isList() && (children != null && children.size() == 1)) {
				mySelectedNode = children.get(0);
			} else {
				mySelectedNode = child;
			}
			// For a list node with one child, the structure change is rooted at that inner child,
			// while childAdded still reports the created list node.
			informChildNodeAddition(mySelectedNode, child);
		}
	}

	/**
	 * Same as the four-argument form, with the current selection as parent and modifiable set to
	 * true.
	 */
	public void addChildToSelectedNode(final String className, final boolean reselect) {
		addChildToSelectedNode(mySelectedNode, className, true, reselect);
	}

	/**
	 * The selection moves to the new child only when pNode is the current selection, the selection
	 * is not a list node, and reselect is true. Events fire either way, with pNode as the
	 * structure-change root.
	 */
	public void addChildToSelectedNode(final RAMLNode pNode, final String className, final boolean modifiable, final boolean reselect) {
		if (pNode != null) {
			final RAMLNode cNode = pNode.createChild(className, modifiable);
			if (mySelectedNode.equals(pNode) && !mySelectedNode.isList() && reselect) {
				mySelectedNode = cNode;
			}
			informChildNodeAddition(pNode, cNode);
		}
	}

	/**
	 * Selects child first, so the structure change is rooted at child itself rather than at its
	 * parent.
	 */
	public void informChildNodeAddition(final RAMLNode child) {
		mySelectedNode = child;
		informChildNodeAddition(mySelectedNode, child);
	}
	
	public void informChildNodeAddition(final RAMLNode parent, final RAMLNode child) {
		fireTreeStructureChanged(parent);
		fireChildAdded(child);
	}
	
	/**
	 * Roots the structure change at the current selection; a null child fires only that event.
	 */
	public void informChildNodeAdditionFromTable(final RAMLNode child) {
		fireTreeStructureChanged(mySelectedNode);
		if(child!=null)fireChildAdded(child);
	}	
	
	/**
	 * Makes child the selection, then reports it as removed from itself, so both events name the
	 * same node.
	 */
	public void informChildNodeRemoval(final RAMLNode child) {
		mySelectedNode = child;
		informChildNodeRemovalWithoutReselecting(child);
	}
	
	/**
	 * Roots the structure change at the current selection and leaves the selection unchanged.
	 */
	public void informChildNodeRemovalWithoutReselecting(final RAMLNode child) {
		informChildNodeRemoval(mySelectedNode, child);
	}	
	public void informChildNodeRemoval(final RAMLNode parent, final RAMLNode child) {
	
		fireTreeStructureChanged(parent);
		fireChildRemoved(child);
	}

	/**
	 * The root is never removed. The child index is read before removeChild takes the node out of
	 * the list. relocateSelection fires selectionChanged before the removal events go out.
	 */
	public void removeSelectedNode() {
		if ((mySelectedNode != null) && (!(myRoot.equals(mySelectedNode)))) {
			final RAMLNode parentNode = (RAMLNode) mySelectedNode.getParent();
			final RAMLNode deletedNode = mySelectedNode;
			final int deletedNodeIndex = parentNode.getChilds().indexOf(deletedNode);
			parentNode.removeChild(deletedNode);
			relocateSelection(parentNode, deletedNodeIndex);
			informChildNodeRemoval(parentNode, deletedNode);
		}
	}

	/**
	 * Removes every deletable sibling whose name prefix before the first '-' matches the
	 * selection's, the selected node included if it is deletable; matches that are not deletable
	 * stay. Each removal moves the selection and fires its own events, so the final selection
	 * follows the last removal.
	 */
	public void removeAllInstancesOfSelectedNode() {
		if ((mySelectedNode != null) && (!(myRoot.equals(mySelectedNode)))) {
			final RAMLNode parentNode = (RAMLNode) mySelectedNode.getParent();
			final List<RAMLNode> childNodes = parentNode.getChilds();
			int deletedNodeIndex;
			final String moClassaName = getMOClassName(mySelectedNode);
			// The loop iterates a copy of the list that removeChild modifies.
			for (RAMLNode childNode : new ArrayList<>(childNodes)) {
				if (moClassaName.equals(getMOClassName(childNode))) {
					if (childNode.isDeletable()) {
						deletedNodeIndex = parentNode.getChilds().indexOf(childNode);
						parentNode.removeChild(childNode);
						relocateSelection(parentNode, deletedNodeIndex);
						informChildNodeRemoval(parentNode, childNode);
					}
				}
			}
		}
	}

	/**
	 * Takes the text before the first '-' of the node name, or the whole name when it has none;
	 * for example, "A-1" gives "A".
	 */
	public String getMOClassName(final RAMLNode node) {
		return node.getName().split("-")[0];
	}

	/**
	 * The event path holds only the given node, so listeners reload the subtree under that node,
	 * which need not be the root.
	 */
	protected void fireTreeStructureChanged(final RAMLNode oldRoot) {
		final TreeModelEvent e = new TreeModelEvent(this, new Object[] { oldRoot });
		for (TreeModelListener tml:myListeners) {
			tml.treeStructureChanged(e);
		}
	}
	

	protected void fireSelectionChanged(final RAMLNode selectedNode) {
		for (RAMLTreeListener tml:myRamlListeners) {
			tml.selectionChanged(selectedNode);
		}
	}

	protected void fireChildAdded(final RAMLNode child) {
		for (RAMLTreeListener tml:myRamlListeners) {
			tml.childAdded(child);
		}
	}
	
	protected void fireChildRemoved(final RAMLNode child) {
		for (RAMLTreeListener tml:myRamlListeners) {
			tml.childRemoved(child);
		}		
	}
	

	/**
	 * Recurses through getParent until it reaches a node without a parent, returning the node
	 * first and the root last.
	 */
	public List<RAMLNode> getPathToRoot(final RAMLNode selected) {
		List<RAMLNode> myPath = new ArrayList<RAMLNode>();
		myPath.add(selected);
		if (selected.getParent() != null) {
			myPath.addAll(getPathToRoot((RAMLNode) selected.getParent()));
		}
		return myPath;
	}

	/**
	 * The list is reversed so the root comes first, the order TreePath expects.
	 */
	public TreePath getTreePathToRoot(final RAMLNode node) {
		List<RAMLNode> list = getPathToRoot(node);
		Collections.reverse(list);
		return new TreePath(list.toArray());
	}

	public TreePath getTreePathToRoot() {
		List<RAMLNode> list = getPathToRoot(getSelectedRAMLNode());
		Collections.reverse(list);
		RAMLNode[] path = new RAMLNode[list.size()];
		for (int i=0;i<list.size();i++) {
			path[i] = list.get(i);
		}
		return new TreePath(path);
	}

	public void setSelectedNode(final RAMLNode node) {
		mySelectedNode = node;
		fireSelectionChanged(mySelectedNode);
	}

	public RAMLNode getSelectedRAMLNode() {
		return mySelectedNode;
	}

	@Override
	public void addTreeModelListener(final TreeModelListener listener) {
		myListeners.add(listener);
	}

	public void addRAMLTreeListener(final RAMLTreeListener listener) {
		myRamlListeners.add(listener);
	}

	/**
	 * The index counts shown children only. With children [a shown, b hidden, c shown], index 1
	 * gives c; an index past the shown children gives null.
	 */
	@Override
	public Object getChild(final Object parent, final int index) {
		RAMLNode p = (RAMLNode) parent;
		List<RAMLNode> childs = p.getChilds();
		int shown = 0;
		for (RAMLNode ramlNode : childs) {
			if (ramlNode.isShowable()) {
				if (shown == index) {
					return ramlNode;
				}
				shown++;
			}
		}
		return null;
	}

	@Override
	public int getChildCount(final Object parent) {
		RAMLNode p = (RAMLNode) parent;
		int size=0;
		for(RAMLNode ramlNode : p.getChilds()) {
			if (ramlNode.isShowable()) {
				size++;
			}
		}		
		return size;
	}

	@Override
	public int getIndexOfChild(final Object parent, final Object child) {
		RAMLNode p = (RAMLNode) parent;
		RAMLNode c = (RAMLNode) child;
		List<RAMLNode> childNodes = p.getChilds();
		int shown = 0;
		for (int i = 0; i < childNodes.size(); i++) {
			RAMLNode tmp = childNodes.get(i);
			if (tmp.isShowable() && c.getName().equals(tmp.getName())) {
				return shown;
			}
			shown += tmp.isShowable() ? 1 : 0;
		}
		return 0;

	}

	@Override
	public Object getRoot() {
		return myRoot;
	}

	@Override
	public boolean isLeaf(final Object node) {
		RAMLNode p = (RAMLNode) node;
		if (p.getChilds().size() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public void removeTreeModelListener(final TreeModelListener listener) {
		myListeners.remove(listener);
	}

	public void removeRAMLTreeListener(final RAMLTreeListener listener) {
		myRamlListeners.remove(listener);
	}

	@Override
	public void valueForPathChanged(final TreePath path, final Object newValue) {
	}

	/**
	 * Each newly added path makes its last node the selection and fires selectionChanged. With
	 * several added paths, listeners get one notice per path and the last one stays selected.
	 */
	@Override
	public void valueChanged(final TreeSelectionEvent evt) {
		TreePath[] paths = evt.getPaths();
		for (int i = 0; i < paths.length; i++) {
			if (evt.isAddedPath(i)) {
				mySelectedNode = (RAMLNode) paths[i].getLastPathComponent();
				fireSelectionChanged(mySelectedNode);
			}
		}
	}

	/**
	 * Collects every child of selectNode's parent, selectNode included, whose getMOClassName
	 * equals name; selectNode must have a parent.
	 */
	public List<RAMLNode> getSameNodes(final RAMLNode selectNode, final String name) {
		List<RAMLNode> sameNodes = new ArrayList<RAMLNode>();
		RAMLNode parent = (RAMLNode) selectNode.getParent();
		List<RAMLNode> childs = parent.getChilds();
		for (int i = 0; i < childs.size(); i++) {
			String childMOClassName = getMOClassName(childs.get(i));
			if (childMOClassName.equals(name)) {
				sameNodes.add(childs.get(i));
			}
		}
		return sameNodes;

	}

	/**
	 * Matching is by name prefix, so "A" also picks "AB-1". Only nodes with a non-empty id count,
	 * and a node without a parent yields an empty list.
	 */
	public List<RAMLNode> getSiblingNodesHasId(final RAMLNode selectNode, final String name) {
		List<RAMLNode> sameNodes = new ArrayList<RAMLNode>();
		RAMLNode parent = (RAMLNode) selectNode.getParent();
		if (parent == null) {
			return sameNodes;
		}
		List<RAMLNode> childs = parent.getChilds();
		final int size = childs.size();
		for (int i = 0; i < size; i++) {
			final RAMLNode ramlNode = childs.get(i);
			if (ramlNode.getName().startsWith(name) && !ramlNode.getId().isEmpty()) {
				sameNodes.add(ramlNode);
			}
		}
		return sameNodes;
	}

	@Override
	public Object getParentNode(final Object node) {
		return (node instanceof RAMLNode) ? ((RAMLNode) node).getParent() : null;
	}

	/**
	 * removedChildNodeIndex is the removed node's index in the full child list before removal. If
	 * shown children precede it, the last of them is selected; otherwise the first shown child is
	 * selected; if no shown children remain, the parent is selected. Example: for [a, b hidden, c,
	 * d] with c removed at index 2, the list becomes [a, b, d], one shown node precedes the old
	 * index, and a is selected.
	 */
	private void relocateSelection(final RAMLNode parentNode, final int removedChildNodeIndex) {
		final List<RAMLNode> childNodes = getChildNodes(parentNode);
		final List<RAMLNode> allChildNodes = parentNode.getChilds();
		int shownIndex = 0;
		// The size bound covers removal of the last child, whose old index equals the new list
		// size.
		for (int i = 0; i < removedChildNodeIndex && i < allChildNodes.size(); i++) {
			if (allChildNodes.get(i).isShowable()) {
				shownIndex++;
			}
		}
		if (((shownIndex- NODE_OFFSET) > INVALID_INDEX)) {
			setSelectedNode(childNodes.get(shownIndex-NODE_OFFSET));
		} else if (shownIndex < childNodes.size() && !childNodes.isEmpty()) {
			setSelectedNode(childNodes.get(shownIndex));
		} else {
			setSelectedNode(parentNode);
		}
	}
	
	/**
	 * The shown children, in the order getChild gives them.
	 */
	private List<RAMLNode> getChildNodes(final RAMLNode parentNode) {
		final List<RAMLNode> childNodes = new ArrayList<>();
		for (RAMLNode childNode : parentNode.getChilds()) {
			if (childNode.isShowable()) {
				childNodes.add(childNode);
			}
		}
		return childNodes;
	}	
}
