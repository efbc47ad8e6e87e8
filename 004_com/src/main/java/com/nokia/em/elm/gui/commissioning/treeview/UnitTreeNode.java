/*
 * Represents one unit as a top-level tree node, identified by an SDN and a title, whose children
 * must be CategoryTreeNode instances. Merging folds another unit's children into this one, merging
 * each child into the first matching child or appending a clone of it. Text export walks the
 * children recursively and indents each level further.
 */
package com.nokia.em.elm.gui.commissioning.treeview;

import com.nokia.em.elm.ElmUtils;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.frameworks.treeview.PTitleNode;

public class UnitTreeNode extends PTitleNode implements MergeableNode {
	private String sdn;
	
	public UnitTreeNode(String sdn, String title) {
		super(title, true, 0,null);
		this.sdn = sdn;
	}
	
	public String getSDN() {
		return sdn;
	}
	
	/**
	 * Only CategoryTreeNode children are accepted. Any other node type raises
	 * UnsupportedOperationException, and the positional and bulk variants below always throw.
	 */
	public void addChild(PAbstractNode newChild) throws UnsupportedOperationException {
		if (newChild instanceof CategoryTreeNode) {
			super.addChild(newChild);
		} else {
			throw new UnsupportedOperationException();
		}
	}
	
	public void addChild(PAbstractNode newChild, int position) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}
	
	public void addChildren(PAbstractNode[] newChildren) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Two units merge only when both their SDN and their title are equal; a node that is not a
	 * unit never matches.
	 */
	public boolean shouldMerge(PAbstractNode otherNode) {
		return otherNode instanceof UnitTreeNode && 
		((UnitTreeNode)otherNode).getSDN().equals(sdn) &&
		((UnitTreeNode)otherNode).getTitle().equals(this.getTitle());
	}

	public void merge(PAbstractNode otherNode) throws ClassCastException{
		UnitTreeNode unitNode = (UnitTreeNode)otherNode;
		for(PAbstractNode stNode: unitNode.getChildren()){
			
			boolean needAddChild = true;
			
			for(PAbstractNode mNode: this.getChildren()){
				MergeableNode mergeableNode = (MergeableNode)mNode;
				if(mergeableNode.shouldMerge(stNode)){
					mergeableNode.merge(stNode);
					needAddChild=false;
					break;
				}
			}
			if(needAddChild){
				// A clone is added so that nodes from the other tree are not shared with this one.
				addChild(((MergeableNode)stNode).clone());
			}
		}
	}

	public PAbstractNode clone() {
		UnitTreeNode clone = new UnitTreeNode(sdn, super.myTitle);
		
		PAbstractNode[] mergeableNodes = getChildren();
		for (PAbstractNode node : mergeableNodes) {
			// The copy is deep because each child is cloned, and addChild still rejects any clone
			// that is not a CategoryTreeNode.
			clone.addChild(((MergeableNode) node).clone());
		}
		
		return clone;
	}
	
	public String getAsText(String prefix) {
		String retVal = prefix + getTitle();
		
		String lineSep = ElmUtils.getSystemLineSeparator();
		
		retVal += lineSep;
		
		for(PAbstractNode node: getChildren()) {
			MergeableNode mNode = (MergeableNode)node;
			// Each nesting level adds four spaces, so a unit titled "U" prints "U" first and then
			// each child's text prefixed with "    ".
			retVal += mNode.getAsText(prefix+"    ") + lineSep;
		}
		
		return retVal;
	}
}
