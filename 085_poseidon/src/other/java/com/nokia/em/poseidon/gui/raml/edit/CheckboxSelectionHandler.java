/*
 * Bridges a RamlEditModel and a checkbox tree. It lists the model's current children as names
 * sorted by the number after their dash. It reads the names of the checked leaves from a
 * CheckboxTree, sorts them the same way and hands them to the model to create nodes. The
 * selectable and checkable flags start as true and must be set before applySelection, which passes
 * their current values.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.jalsalor.widgets.checkboxtree.CheckboxTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class CheckboxSelectionHandler {

	/** Number of elements the selection list has capacity initially */
	protected static final int INITIAL_CAPACITY = 100;
	
	private final RamlEditModel model;

	private boolean selectable = true;
	private boolean checkable = true;
	
	public CheckboxSelectionHandler(final RamlEditModel model) {
		this.model = model;
	}
	
	public List<String> getSortedChildNames() {
		List<RamlNode> rawChildren = getChildren();
		List<String> children = new ArrayList<String>(INITIAL_CAPACITY);
		for(RamlNode child : rawChildren) {
			children.add(child.getName());
		}

		sortNames(children);
		return children;		
	}
	
	public final RamlNode getSelectedNode() {
		return model.getSelectedNode();
	}

	protected final List<RamlNode> getChildren() {
		return model.getChildNodes();
	}

	public final void applySelection(final CheckboxTree tree) {
		// Sorting needs each name to hold an integer after its first dash, otherwise
		// DashNumberComparator throws.
		List<String> selectedChildNamesWithoutPrefix = getSelectedLeafNames(tree);
		sortNames(selectedChildNamesWithoutPrefix);

		model.createNodes(selectedChildNamesWithoutPrefix, selectable, checkable);
	}

	public final List<String> getSelectedLeafNames(final CheckboxTree tree) {
		TreePath[] selectedLeafPaths = tree.getSelectionPaths();
		List<String> nodeNames = new ArrayList<String>();

		// A null selection yields an empty list; the root and inner nodes are skipped, and each
		// leaf's user object must be a String.
		for(int i = 0; selectedLeafPaths != null && i < selectedLeafPaths.length; i++) {
			DefaultMutableTreeNode leaf = ((DefaultMutableTreeNode)selectedLeafPaths[i].getLastPathComponent());
			if (leaf.isLeaf() && !leaf.isRoot()) {
				nodeNames.add((String)leaf.getUserObject());
			}
		}

		return nodeNames;
	}

	public void setSelectable(final boolean selectable) {
		this.selectable = selectable;
	}
	
	public void setCheckable(final boolean checkable) {
		this.checkable = checkable;
	}
	
	private void sortNames(List<String> names) {
		Collections.sort(names, new DashNumberComparator(this));
	}
	
}
