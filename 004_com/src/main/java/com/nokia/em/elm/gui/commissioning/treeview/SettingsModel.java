package com.nokia.em.elm.gui.commissioning.treeview;

import com.nokia.em.elm.ElmUtils;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 *  A tree view model for commissioning setting items
 */
public class SettingsModel implements PTreeViewModel {
	/** The Unit nodes i.e. the main level top nodes*/
	private List<UnitTreeNode> nodes;
	
	public SettingsModel() {
		nodes = new ArrayList<UnitTreeNode>();
	}
	
	public void initialise(Object[] args) {
		
	}
	
	public void addUnitNode(UnitTreeNode node) {
		nodes.add(node);
	}
	
	public UnitTreeNode getUnitNodeForSDN(String sdn) {
		for(UnitTreeNode node : nodes) {
			// Linear search; the first unit whose SDN equals the argument wins. Returns null when
			// no unit matches, including for a null argument.
			if (node.getSDN().equals(sdn)) {
				return node;
			}
		}
		return null;
	}
	
	public PAbstractNode[] getMainLevelNodes() {
		return nodes.toArray(new PAbstractNode[nodes.size()]);
	}
	
	/**
	 * This method will merge the model with other model. Mergeable nodes from other model will be 
	 * merged to this model.
	 * @param model
	 */
	public void merge(SettingsModel model) {
		// Each incoming unit merges into the first local unit that accepts it. Units that no local
		// unit accepts are added as clones, so this model never shares nodes with the other model.
		for(UnitTreeNode unitNode: model.nodes) {
			boolean needAddChild=true;
			for(UnitTreeNode myNode: nodes) {
				if(myNode.shouldMerge(unitNode)) {
					myNode.merge(unitNode);
					needAddChild=false;
					break;
				}
			}
			if(needAddChild){
				addUnitNode((UnitTreeNode) unitNode.clone());
			}
		}
	}
	
	public String getAsText() {
		String retVal = "";
		String lineSep = ElmUtils.getSystemLineSeparator();
		
		for(PAbstractNode node: getMainLevelNodes()) {
			// The cast assumes every main level node is a MergeableNode, which holds while nodes
			// are added only as UnitTreeNode.
			MergeableNode mNode = (MergeableNode)node;
			// Each unit's text already ends with a line separator, so this adds a blank line
			// between units.
			retVal += mNode.getAsText("") + lineSep;
		}
	
		return retVal;
	}

	public void clearModel() {
		nodes.clear();
	}
	
}
