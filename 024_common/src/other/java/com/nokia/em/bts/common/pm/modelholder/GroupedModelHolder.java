/*
 * Model holder variant that accepts every item and, for each item and group, builds a group node
 * listing the item's counters sorted by group key, placed under a class node named by the config's
 * group name. Class nodes are matched by label, and the item root's children are re-sorted
 * case-insensitively after each insertion.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.GroupNode;
import com.nokia.em.bts.common.pm.ListItem;
import com.nokia.em.bts.common.pm.model.PMDataModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.KeyComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Model holder grouping chart classes to counter groups.
 */
public class GroupedModelHolder extends AbstractModelHolder {

	public GroupedModelHolder(PMDataModel model) {
		super(model);
	}
	
	@Override
	protected void addEntry(ListItem entry, String group, String key, ChartConfig config) {
		String cls = config.getGroupName();
		// group holds the item name passed by loadEntries, so the lookup resolves that item's
		// index entries.
		DefaultMutableTreeNode class_table = buildGroupNode(config.getIndex().lookup(group), key);
		// The config replaces the user object after the counters are built, so the node's label is
		// the config's text while the counters stay as its children.
		class_table.setUserObject(config);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)entry.getNode();
		if (root.getChildCount() != 0) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)root.getFirstChild();
			// At the last sibling without a matching label, a new class node is appended; its next
			// sibling is then null, which ends the loop.
			while (child != null) {
				if( child.getUserObject().toString().equals(cls)){  
					child.add(class_table);						 
					break;
				} 
				if (child.equals(root.getLastChild())) {  
					child = new DefaultMutableTreeNode(cls);
					child.add(class_table);
					root.add(child);
				}
				child = (DefaultMutableTreeNode) child.getNextSibling();
			}
		} else {
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(cls);
			child.add(class_table);
			root.add(child);
		}
		sortChildren(root);
		
	}

	/**
	 * Build list of counters at bottom level.
	 */
	private DefaultMutableTreeNode buildGroupNode(String[] idx, String key) {
		GroupNode class_table = new GroupNode(key);
		// Sorted by group key through KeyComparator; when two index entries share a group key, the
		// later one overwrites the earlier, so only one counter is kept.
		Map<String, String> list = new TreeMap<String, String>(new KeyComparator() );
		for(String k : idx) {
			list.put(model.groupKeyOf(k), k);
		}
		for (String k: list.keySet()) {
			DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(k);
			String vkey = list.get(k);
			// Entries with no leaf in the model are skipped, so a group node can end up with no
			// children.
			if (model.getLeaf(vkey) != null) {
				// The node starts with the group key as its label, then takes the leaf data as its
				// user object, so it shows the leaf's text.
				newNode.setUserObject(model.getLeaf(vkey));
				class_table.add(newNode);
			}
		}
		return class_table;
	}

	/** Sort tree branches in ascending order 
	 * @param treeNode Tree node with branches to sort
	 */
	@SuppressWarnings("unchecked")
	private void sortChildren(DefaultMutableTreeNode treeNode) {
        Comparator<DefaultMutableTreeNode> comparator = getComparator();
        List<DefaultMutableTreeNode> treeNodes = Collections.list(treeNode.children());
        Collections.sort(treeNodes, comparator);
        treeNode.removeAllChildren();
        for (int i = 0; i < treeNodes.size(); i++) {
            treeNode.add(treeNodes.get(i));
        }
    }
	
	/**
	 * Returns comparator for sorting tree branches
	 * 
	 * @return comparator for sorting tree branches
	 */
    private Comparator<DefaultMutableTreeNode> getComparator(){
        return new GroupNodeComparator(this); //ascending, case insensitive
    }
}
