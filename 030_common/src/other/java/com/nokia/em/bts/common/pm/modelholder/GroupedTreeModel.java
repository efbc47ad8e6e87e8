/*
 * Builds a tree under each element's node, with one group node per config group name and the
 * configs as leaves. The groups are kept sorted by name, ignoring case. acceptsKeys reports
 * whether any listed series is active. The static AbstractModelHolder.limitToFirst flag cuts short
 * the group search, the active-key scan and the re-sort, and populateNode inverts that flag
 * whenever ScfUpdateState.stateFlag is nonzero.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.ChartSeriesSpec;
import com.nokia.em.bts.common.pm.PmElement;
import com.nokia.em.bts.common.pm.PmTreeNode;
import com.nokia.em.bts.common.pm.model.PmModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class GroupedTreeModel extends TreeListModelHolder {
    public GroupedTreeModel(PmModel pmModel) {
        super(pmModel);
    }

    @Override
    protected void populateNode(PmElement element, String cellName, String label, ChartConfig config) {
        boolean limitToFirst = AbstractModelHolder.limitToFirst;
        String groupName;
        groupName = config.getGroupName();
        DefaultMutableTreeNode leafNode;
        // The leaf shows the label but carries the config as its user object.
        leafNode = new PmTreeNode(label);
        leafNode.setUserObject(config);
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) element.getTreeNode();

        // With no groups yet, a first group is made to hold this leaf.
        if (parentNode.getChildCount() == 0) {
            DefaultMutableTreeNode newGroupNode = new DefaultMutableTreeNode(
                    groupName);
            newGroupNode.add(leafNode);
            parentNode.add(newGroupNode);
        } else {
            // Attach the leaf under the matching group, or append a new group after the last one
            DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) parentNode
                    .getFirstChild();
            // When a group name matches and limitToFirst is clear, the leaf is added and the walk
            // stops. If the walk reaches the last child without stopping, a new group is appended,
            // and getNextSibling moves on to it.
            while (groupNode != null) {
                if (groupNode.getUserObject().toString()
                        .equals(groupName)) {
                    groupNode.add(leafNode);
                    if (!limitToFirst) 
                        break;
                }
                if (groupNode.equals(parentNode
                        .getLastChild())) {
                    groupNode = new DefaultMutableTreeNode(
                            groupName);
                    groupNode.add(leafNode);
                    parentNode.add(groupNode);
                }
                groupNode = (DefaultMutableTreeNode) groupNode
                        .getNextSibling();
                if (limitToFirst) 
                    break;
            }
        }
        // Re-sorting after every insert keeps the groups in name order, since new groups are
        // always appended at the end.
        sortChildren(parentNode);
        // A nonzero stateFlag inverts the shared flag, which changes how the next reader of it
        // behaves.
        if (ScfUpdateState.stateFlag != 0) 	
        	AbstractModelHolder.limitToFirst = !limitToFirst;
    }


    @Override
    protected boolean acceptsKeys(String [] keys, Map<String, ChartSeriesSpec> itemMap) {
        // Returns true at the first active series. Each key is looked up in itemMap, so every key
        // checked must be present there. With limitToFirst set, only the first key is checked, and
        // an empty keys array gives false.
        boolean limitToFirst = AbstractModelHolder.limitToFirst;
        boolean accepted = false;
        int count = keys.length ;
        for (int index = 0; index < count; ++index) {
            ChartSeriesSpec chartSeriesSpec;
            chartSeriesSpec = itemMap
                    .get(keys[index]);
            accepted = chartSeriesSpec.isActive();
            if (accepted)
                return accepted;
            if (limitToFirst) 
                break;
        }

        return accepted;
    }

    private void sortChildren(DefaultMutableTreeNode node) {
        boolean limitToFirst = AbstractModelHolder.limitToFirst;

        Comparator comparator = nameComparator();
        // The children are copied, sorted, detached and re-added in order. With limitToFirst set,
        // only the first sorted child is put back.
        List list = Collections.list(node.children());
        Collections.sort(list, comparator);
        node.removeAllChildren();
        int n = 0;
        while (n < list.size()) {
            node.add((MutableTreeNode) list.get(n));
            ++n;
            if (limitToFirst)
                break;
        }
    }

    private Comparator<DefaultMutableTreeNode> nameComparator() {

        return (Comparator<DefaultMutableTreeNode>) new NameComparator(this);

    }

}
