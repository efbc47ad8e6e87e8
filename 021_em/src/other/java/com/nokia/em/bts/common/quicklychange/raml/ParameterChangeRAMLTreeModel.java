/*
 * Extends the tree model with edit tracking. One EditingParameter per touched node is kept in a
 * set, and two further sets record which nodes were added or deleted. Original values have to be
 * recorded through addEditingParameterNodeOriginalValue before editing starts, because an
 * EditingParameter keeps only the first value it sees for each parameter. Labels registered
 * through addParameterEditingIcon are later switched by updateEditIconState according to
 * isParameterEditing. Added and deleted records cancel each other out, and clearEditingSet resets
 * all three sets.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListParamBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.gui.raml.edit.RAMLTreeModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;

public class ParameterChangeRAMLTreeModel extends RAMLTreeModel {
    /**
     * Holds at most one entry per node, because both insertion paths look the node up with
     * findEditingParameter first.
     */
    private Set<EditingParameter> myEditingSet = new HashSet<EditingParameter>();
    /**
     * Nodes added since the last clear; adding a node that is in the deleted set removes it from
     * there instead, and deleting works the other way round.
     */
    private Set<EditingParameter> myAddedNodes = new HashSet<EditingParameter>();
    private Set<EditingParameter> myDeletedNodes = new HashSet<EditingParameter>();
    
	/**
	 * For a list node, takes one snapshot of the whole list. For other nodes, stores the current
	 * value of each parameter that is not set by the system. Because originals are written only
	 * once, selecting the same node again after editing does not overwrite them.
	 */
	public void addEditingParameterNodeOriginalValue(RAMLNode selectedNode) {
	    if (selectedNode instanceof ListBean) {
	        EditingParameter editingParameter = findEditingParameter(selectedNode);
	        if (editingParameter != null) {
	            editingParameter.createCopyRAMLList();
	        } else {
	            editingParameter = new EditingParameter(selectedNode);
	            editingParameter.createCopyRAMLList();
	            myEditingSet.add(editingParameter);
	        }
	    } else {
	        List<RAMLMetaParameter> metaParameters = selectedNode.getMetaParameters();
	        
	        for (RAMLMetaParameter metaParameter : metaParameters) {
	            if (metaParameter.isSetByTheSystem()) {
	                continue;
	            }
                
	            EditingParameter editingParameter = findEditingParameter(selectedNode);
	            if (editingParameter == null) {
	                editingParameter = new EditingParameter(selectedNode);
	                myEditingSet.add(editingParameter);
	            }
	            
	            String value = null;
	            // An instance parameter's value is the node id rather than a stored parameter
	            // value.
	            if (metaParameter.isInstanceParameter()) {
	                value = selectedNode.getId();
	            } else {
	                RAMLParameter parameter = selectedNode.getParameter(metaParameter.getName());
	                value = parameter == null ? null : parameter.getValue();
	            }
	            editingParameter.setOriginalValue(metaParameter, value);
	        }
	    }
	}
	
	public void addParameterEditingIcon(RAMLNode selectedNode, RAMLMetaParameter metaData, JLabel iconLabel) {
		EditingParameter editingParameter = findEditingParameter(selectedNode);
		if (editingParameter == null) {
			editingParameter = new EditingParameter(selectedNode);
			myEditingSet.add(editingParameter);			
		}
		editingParameter.setMyEditingIcon(metaData, iconLabel);
	}
	
	/**
	 * Scans linearly and compares with the node's equals; returns null when the node has never
	 * been tracked.
	 */
	private EditingParameter findEditingParameter(RAMLNode node) {
		EditingParameter editingParameter = null; 
		for (EditingParameter editing : myEditingSet) {
        	if (editing.getMyRAMLNode().equals(node)) {
				editingParameter = editing;
				break;            		
        	}
        }
		return editingParameter;
	}
	
	public boolean isNodeEditing(RAMLNode node) {
	    // List items and list parameters never report as edited here; an untracked node reports
	    // false too.
	    if (isListItem(node)) {
            return false;
        }
	    
		EditingParameter editing = findEditingParameter(node);
		return editing == null ? false : editing.isNodeEditing(); 
	}
	
	public boolean isParameterEditing(RAMLNode selectedNode, RAMLMetaParameter metaData, String currentValue) {
	    // Returns false before any lookup for list items, system-set parameters, and mandatory
	    // parameters left blank, so a cleared mandatory field shows the placeholder icon.
	    if (isListItem(selectedNode) 
	            || metaData.isSetByTheSystem() 
	            || (metaData.isMandatory() && "".equals(currentValue))) {
	        return false;
	    }
	    EditingParameter editing = findEditingParameter(selectedNode);
		return editing == null ? false : editing.isParameterEditing(metaData, currentValue);
	}
	
	public boolean isListItem(RAMLNode selectedNode) {
	    return selectedNode instanceof ListItemBean || selectedNode instanceof ListParamBean ;
	}
	
	public void clearEditingSet() {
		myEditingSet.clear();
		myAddedNodes.clear();
		myDeletedNodes.clear();
	}
	
	/**
	 * Updates only parameters that already have a registered label. For a list item, the add and
	 * delete records under its parent are first dropped if the parent list matches its snapshot
	 * again.
	 */
	public void updateEditIconState(RAMLNode node, RAMLMetaParameter metaData, String currentValue) {
		EditingParameter editing = findEditingParameter(node);
		if (editing.getMyEditingIcon(metaData) != null) {
		    if (isListItem(node)) {
		        updateListBeanEditState(node);
		    }
			editing.getMyEditingIcon(metaData).setIcon(isParameterEditing(node, metaData, currentValue) ? 
					ParameterQuicklyChangeRAMLEditPanel.EDITING_ICON : ParameterQuicklyChangeRAMLEditPanel.EDITING_PLACEHOLDER_ICON);
		}
	}
	
	public synchronized void addModifiedNode(RAMLNode addedNode) {
	    // Adding a node that was recorded as deleted cancels the deletion instead of recording an
	    // addition.
	    if (!removeNode(addedNode, myDeletedNodes)) {
	        EditingParameter parameter = findEditingParameter(addedNode);
	        myAddedNodes.add(parameter); 
	    }
	}
	
	public synchronized void removeModifiedNode(RAMLNode removeNode) {
	    // Removing a node that was recorded as added cancels the addition instead of recording a
	    // deletion.
	    if (!removeNode(removeNode, myAddedNodes)) {
	        myDeletedNodes.add(findEditingParameter(removeNode)); 
	    }
	    updateListBeanEditState(removeNode);
    }

    /**
     * Records are matched by parent identity, so every add or delete record under the same parent
     * is dropped once that parent list equals its snapshot. Iterator.remove lets entries be
     * dropped while the sets are being walked.
     */
    private void updateListBeanEditState(RAMLNode editingNode) {
        if (isListItem(editingNode) && !isNodeEditing((RAMLNode)editingNode.getParent())) {
            Iterator<EditingParameter> addedParameterIterater = myAddedNodes.iterator();
            while (addedParameterIterater.hasNext()) {
                EditingParameter parameter = addedParameterIterater.next();
                if (parameter.getMyRAMLNode().getParent() == editingNode.getParent()) {
                    addedParameterIterater.remove();
                }
            }
            
            Iterator<EditingParameter> deletedParameterIterater = myDeletedNodes.iterator();
            while (deletedParameterIterater.hasNext()) {
                EditingParameter parameter = deletedParameterIterater.next();
                if (parameter.getMyRAMLNode().getParent() == editingNode.getParent()) {
                    deletedParameterIterater.remove();
                }
            }
        }
    }

    /**
     * Managed objects are matched by their distName attribute, so a different bean for the same
     * object still matches. List beans and list parameters are matched through their tracked
     * EditingParameter. Other node types never match. Returns whether an entry was removed.
     */
    private boolean removeNode(RAMLNode removeNode, Set<EditingParameter> parameters) {
        boolean isRemoved = false;
        if (removeNode instanceof ManagedObjectBean) {
            String disName = ((ManagedObjectBean) removeNode).getManagedObject().getAttribute("distName");
            
            for (EditingParameter parameter : parameters) {
                RAMLNode node = parameter.getMyRAMLNode();
                if (node instanceof ManagedObjectBean) {
                    String nodeDisName = ((ManagedObjectBean) node).getManagedObject().getAttribute("distName");
                    if (disName.equals(nodeDisName)) {
                        parameters.remove(parameter);
                        isRemoved = true;
                        // Stopping right after the removal keeps the for-each loop from continuing
                        // over a set that has just changed.
                        break;
                    }
                }
            }
        } else if (removeNode instanceof ListBean || removeNode instanceof ListParamBean) {
            EditingParameter parameter = findEditingParameter(removeNode);
            if (parameter != null && parameters.contains(parameter)) {
                parameters.remove(parameter);
                isRemoved = true;
            }
        }
        
        return isRemoved;
    }
    
    public boolean isModifiedTreePath() {
        // True while any add or delete record is outstanding.
        return (myAddedNodes.size() > 0 || myDeletedNodes.size() > 0);
    }
}
