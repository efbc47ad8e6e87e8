/*
 * Builds the counter hierarchy under each PM element. The base class's collectEntries runs on the
 * background worker and calls populateNode once per element and chart config. populateNode makes a
 * node holding that config, with one leaf per entity that has a series spec. It files this node
 * under a group node named by the config's group name, then re-sorts the element's group nodes.
 * When limitToFirst is set, each loop stops after its first pass.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.PmElement;
import com.nokia.em.bts.common.pm.PmTreeNode;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PmKeyComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Models a holder for the trees and lists. This class provides the counter hierarchy for display.<br>
 */
public class TreeNodeModelHolder extends TreeListModelHolder {

    /**
     * Constructs a new model holder with tree nodes
     * 
     * @param model the model holded by this model holder
     */
    public TreeNodeModelHolder(PmModel model) {
        super(model);
    }

    /**
     * Populates the tree with given key
     * 
     * @param item current item
     * @param key group name
     * @param indexKey index to identify the config
     */
    @Override
    protected void populateNode(PmElement item, String key, String indexKey, ChartConfig config) {
        boolean limit = AbstractModelHolder.limitToFirst;
        DefaultMutableTreeNode childNode;
        DefaultMutableTreeNode parentNode;
        DefaultMutableTreeNode nextSibling;
        
        // The group name decides which group node under the element receives this config's node.
        String localKey = config.getGroupName();
        childNode = buildGroupNodes(config.getEntityIndex().getEntities(key), indexKey);
        // Replaces the key string that buildGroupNodes gave the root, so the node carries the
        // ChartConfig itself.
        childNode.setUserObject(config);
        parentNode = (DefaultMutableTreeNode) item.getNode();
        
        // This is the first config for this element, so the group node is created directly without
        // a search.
        if (parentNode.getChildCount() == 0) {
            DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(localKey);
            groupNode.add(childNode);
            parentNode.add(groupNode);
        }
        else {
            nextSibling = ((DefaultMutableTreeNode)parentNode.getFirstChild());

            // Walks the existing group nodes; the first one whose label equals localKey takes the
            // child.
            while (null != nextSibling) {
                if (nextSibling.getUserObject().toString().equals(localKey)) {
                    nextSibling.add(childNode);
                    if (!limit) {
                        break;
                    }
                    ScfUpdateState.updateCount++;
                }
                // With groups [A, B] and localKey C, neither matches and B is last, so C is
                // appended; the next sibling of the new node is null, which ends the loop.
                if (nextSibling.equals(parentNode.getLastChild())) {
                    // no group with this name yet: append a new one
                    nextSibling = new DefaultMutableTreeNode(localKey);
                    nextSibling.add(childNode);
                    parentNode.add(nextSibling);                    
                }                
                nextSibling = nextSibling.getNextSibling();
                if (limit) {
                    break;
                }
            }
        }
        // Re-sorts after every insertion, so group order follows the comparator and not the order
        // in which configs arrive.
        sortChildren(parentNode);
    }

    private DefaultMutableTreeNode buildGroupNodes(String[] entities, String localKey) {
        boolean limit = AbstractModelHolder.limitToFirst;

        PmTreeNode root = new PmTreeNode(localKey);
        // The TreeMap ordered by PmKeyComparator yields leaves sorted by display name; two
        // entities with the same display name keep only the later one.
        Map<String, String> nodes = new TreeMap<String, String>(new PmKeyComparator());
        
        for (String name : entities) {
            nodes.put(model.getDisplayName(name), name);
            if (limit) {
                break;
            }
        }
        for (String key: nodes.keySet()) {
    	    DefaultMutableTreeNode node = new DefaultMutableTreeNode(key);
    	    String port = nodes.get(key);
    	    // Entities without a series spec get no leaf, so the returned node can have no
    	    // children.
    	    if (model.getSeriesSpec(port) != null) {
    	        node.setUserObject(model.getSeriesSpec(port));
    	        root.add(node);
    	    }
    	    if (limit) {
                break;
            }
    	}
        return root;
    }

    /**
     * Copies the children out, sorts the copy, clears the node and re-adds them in order; add sets
     * each child's parent back to this node.
     */
    private void sortChildren(DefaultMutableTreeNode parentNode) {
        boolean limit = AbstractModelHolder.limitToFirst;
        final Comparator<DefaultMutableTreeNode> comparator = createComparator();
        @SuppressWarnings("rawtypes")
        List children = Collections.list(parentNode.children());
        Collections.sort(children, comparator);
        parentNode.removeAllChildren();
        for (int i = 0; i < children.size(); i++) {
            parentNode.add((MutableTreeNode) children.get(i));
            if (limit) {
                break;
            }
        }
    }

    private Comparator<DefaultMutableTreeNode> createComparator() {
        return new TreeNodeComparator(this);
    }
}
