/*
 * Model holder variant that admits an item only if at least one of its indexed leaves is visible,
 * and hangs each accepted item's group node under a class node named by the chart config's group
 * name. Class nodes are reused by matching label, and an item's class nodes are re-sorted
 * case-insensitively after each insertion.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.GroupNode;
import com.nokia.em.bts.common.pm.LeafData;
import com.nokia.em.bts.common.pm.ListItem;
import com.nokia.em.bts.common.pm.model.PMDataModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Model holder variation that filters out non visible items
 */
public class FilteredModelHolder extends AbstractModelHolder {

	public FilteredModelHolder(PMDataModel model) {
		super(model);
	}
	
	@Override
	protected boolean accepts(String[] idx, Map<String, LeafData> leaves) {
		// Returns on the first visible leaf; an empty index rejects the item.
		for (String k : idx) {
			if (leaves.get(k).isVisible()) {
				return true;
			}
		}
		return false;
	}

	
	@Override
	protected void addEntry(ListItem entry, String group, String key, ChartConfig config) {
		String cls = config.getGroupName();
		// The user object is replaced by the config right away, so the node's label is the
		// config's text.
		DefaultMutableTreeNode class_table = new GroupNode(key); 
		class_table.setUserObject(config);  
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)entry.getNode();
			if (root.getChildCount() != 0) {  
				DefaultMutableTreeNode child = (DefaultMutableTreeNode)root.getFirstChild();
				// Walks the siblings for a class node with the same label; at the last sibling
				// without a match, a new class node is appended, and because it is then the last
				// child its next sibling is null and the loop ends.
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
		// Only the item root's direct children are re-sorted; nodes inside each class node keep
		// insertion order.
		sortChildren(root);
	}

	/** Sort tree branches in ascending order 
	 * @param treeNode Tree node with branches to sort
	 */
	@SuppressWarnings("unchecked")
	private void sortChildren(DefaultMutableTreeNode treeNode) {
        Comparator<DefaultMutableTreeNode> comparator = getComparator();
        List<DefaultMutableTreeNode> treeNodes = Collections.list(treeNode.children());
        Collections.sort(treeNodes, comparator);
        // Children are removed and re-added in sorted order, since add appends at the end.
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
        return new FilterNodeComparator(this);
    }
}
