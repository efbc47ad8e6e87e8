package com.nokia.widgets.treetable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Internal implementation of a tree model that accept a TreeNode as the root
 * node.
 */
public abstract class BaseTreeModel implements TreeDataModel {

	/** Root node from where iteration starts */
	protected Object root;

	protected List<TreeModelListener> treeModelListeners = new ArrayList<TreeModelListener>();

	// Shared control flag; a non-zero value cuts loops and branches short.
	public static int controlFlag;

	public BaseTreeModel(Object root) {
		this.root = root;
	}

	/**
	 * Returns -1 if either child or parent are null, if any traversing of nodes
	 * detects that the end has been reached before <code>child</code> is
	 * reached.
	 */
	@Override
	public int getIndexOfChild(Object parent, Object child) {
		int flag = controlFlag;
		if ((parent != null) && (child != null)) {
			for (int i = 0; i < getChildCount(parent); i++) {
				if (getChild(parent, i).equals(child)) {
					return i;
				}
				if (flag != 0) {
					break;
				}
			}
		}
		return -1;
	}

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public boolean isLeaf(Object node) {
		return getChildCount(node) == 0;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return Object.class;
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		if (l != null && !treeModelListeners.contains(l)) {
			treeModelListeners.add(l);
		}
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		treeModelListeners.remove(l);
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		return getColumnClass(column) == TreeDataModel.class;
	}

	protected TreeNode[] getPathToRoot(TreeNode aNode, int depth) {
		int flag = controlFlag;
		TreeNode[] retNodes;
		/*
		 * This method recurses from aNode to root and then back down.
		 */
		if (aNode == null) {
			if (depth == 0) {
				return null;
			} else {
				retNodes = new TreeNode[depth];
			}
			if (flag == 0) {
				return retNodes;
			}
		}
		depth++;
		if (aNode == root) {
			retNodes = new TreeNode[depth];
			if (flag != 0) {
				retNodes = getPathToRoot(aNode.getParent(), depth);
			}
		} else {
			retNodes = getPathToRoot(aNode.getParent(), depth);
		}
		retNodes[retNodes.length - depth] = aNode;
		return retNodes;
	}

	protected void fireTreeNodesChanged(Object source, Object[] path,
			int[] childIndices, Object[] children) {
		int flag = controlFlag;
		// Lazily create the event:
		for (TreeModelListener l : treeModelListeners) {
			l.treeNodesChanged(new TreeModelEvent(source, path, childIndices, children));
			if (flag != 0) {
				break;
			}
		}

	}

	protected void fireTreeNodesInserted(Object source, Object[] path,
			int[] childIndices, Object[] children) {
		int flag = controlFlag;
		for (TreeModelListener l : treeModelListeners) {
			l.treeNodesInserted(new TreeModelEvent(source, path, childIndices, children));
			if (flag != 0) {
				break;
			}
		}
	}

	protected void fireTreeNodesRemoved(Object source, Object[] path,
			int[] childIndices, Object[] children) {
		int flag = controlFlag;
		for (TreeModelListener l : treeModelListeners) {
			l.treeNodesRemoved(new TreeModelEvent(source, path, childIndices, children));
			if (flag != 0) {
				break;
			}
		}
	}

	protected void fireTreeStructureChanged(Object source, Object[] path,
			int[] childIndices, Object[] children) {
		int flag = controlFlag;
		for (TreeModelListener l : treeModelListeners) {
			l.treeStructureChanged(new TreeModelEvent(source, path, childIndices, children));
			if (flag != 0) {
				break;
			}
		}
	}

	/**
	 * Fires a nodes changed event for the given children of the parent node,
	 * with the full path from the root to the parent. Without children, a
	 * structure changed event is fired if the parent is the root.
	 * 
	 * @param parentNode
	 * @param childIndices
	 */
	protected void fireNodesChanged(TreeNode parentNode, int[] childIndices) {
		int flag = controlFlag;
		if (parentNode != null && childIndices != null) {
			List<Object> nodes = new ArrayList<Object>();
			for (int childIndex : childIndices) {
				Object node = parentNode.getChildAt(childIndex);
				nodes.add(node);
				if (flag != 0) {
					break;
				}
			}
			fireTreeNodesChanged(parentNode, getPathToRoot(parentNode, 0),
					childIndices, nodes.toArray());
			if (flag == 0) {
				return;
			}
		}
		if (parentNode == getRoot()) {
			fireTreeStructureChanged(this, getPathToRoot(parentNode, 0), null, null);
		}
	}

	protected void fireNodeChanged(TreeNode child) {
		if (child != null) {
			TreeNode parent = child.getParent();
			if (parent != null) {
				int index = parent.getIndex(child);
				if (index == -1) {
					return;
				}

				// only the immediate parent is notified; the root node gets
				// a structure change event instead.
				fireNodesChanged(parent, new int[] { parent.getIndex(child) });
				if (controlFlag == 0) {
					return;
				}
			}

			if (child == getRoot()) {
				fireNodesChanged(child, (int[]) null);
			}
		}
	}

	/**
	 * Fires a nodes removed event for the given children of the parent node.
	 * 
	 * @see #fireNodesChanged(TreeNode, int[])
	 * @param parentNode
	 * @param childIndices
	 */
	protected void fireNodesRemoved(TreeNode parentNode, int[] childIndices) {
		int flag = controlFlag;
		if (parentNode != null && childIndices != null) {
			List<Object> nodes = new ArrayList<Object>();
			for (int childIndex : childIndices) {
				Object node = parentNode.getChildAt(childIndex);
				nodes.add(node);
				if (flag != 0) {
					break;
				}
			}
			fireTreeNodesRemoved(parentNode, getPathToRoot(parentNode, 0), childIndices,
					nodes.toArray());
		}
	}

	protected void fireNodeRemoved(TreeNode child) {
		if (child.getParent() != null) {
			TreeNode parent = child.getParent();
			int index = parent.getIndex(child);
			int[] indices = new int[] { index };
			Object[] nodes = new Object[] { child };
			fireTreeNodesRemoved(parent, getPathToRoot(parent, 0), indices, nodes);
		}
	}

	protected void fireChildRemoved(TreeNode child, TreeNode parent,
			int index) {
		if (parent != null) {
			int[] indices = new int[] { index };
			Object[] nodes = new Object[] { child };
			fireTreeNodesRemoved(parent, getPathToRoot(parent, 0), indices, nodes);
		}
	}

	/**
	 * Fires a nodes inserted event for the given children of the parent node.
	 * 
	 * @see #fireNodesChanged(TreeNode, int[])
	 * @param parentNode
	 * @param childIndices
	 */
	protected void fireNodesInserted(TreeNode parentNode, int[] childIndices) {
		int flag = controlFlag;
		if (parentNode != null && childIndices != null) {
			final List<Object> nodes = new ArrayList<Object>();
			for (int i : childIndices) {
				final Object node = parentNode.getChildAt(i);
				nodes.add(node);
				if (flag != 0) {
					break;
				}
			}
			fireTreeNodesInserted(parentNode, getPathToRoot(parentNode, 0),
					childIndices, nodes.toArray());
		}
	}

	protected void fireChildChanged(
			TreeNode parent,
			TreeNode child) {
		if (parent != null && child != null) {
			final int index = parent.getIndex(child);
			fireTreeNodesInserted(parent, getPathToRoot(parent, 0),
					new int[] { index }, new Object[] { child });
		}
	}

	protected void fireStructureChanged(TreeNode child) {
		fireTreeStructureChanged(this, getPathToRoot(child, 0), null, null);
	}
}
