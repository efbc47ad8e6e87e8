/*
 * Commissioning item whose units come from its node: the primary unit is the node's model item and
 * the secondary unit is the node's item at index 1. It is active from construction. Its display
 * name and sort key append the node's slot index when one is set, and its status comes from the
 * node's validation.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.Carrier;

public class ModelItem extends CommissioningItem2 {

	private static final String [] labels;

	public ModelItem () {
		super();
		setActive(true);
	}
	
	@Override
	public Carrier getPrimaryUnit () {
		if (node == null) {
			return null;
		}
		return node.getModelItem();
	}
	
	@Override
	public Carrier getSecondaryUnit () {
		if (node == null) {
			return null;
		}
		return node.getItemAt(1);
	}
	
	@Override
	public String getDisplayName () {
		int slotIndex = -1;
		if (node != null) {
			slotIndex = node.getSlotIndex ();
		}
		// A slot index of -1, with no node or no slot assigned, adds nothing; slot 3 gives the
		// first label followed by 3.
		return labels[0] + (slotIndex > -1?(String.valueOf(slotIndex)):"");
	}
	
	@Override
	public String getSortKey () {
		String productCode = "";
		if (getPrimaryUnit() != null) {
			productCode = getPrimaryUnit().getProperties().getValue("");
		}
		int slotIndex = -1;
		if (node != null) {
			slotIndex = node.getSlotIndex ();
		}
		return labels[1] + productCode + (slotIndex > -1?(String.valueOf(slotIndex)):"");
	}
	
	@Override
	public void setSecondaryUnit (Carrier item) {
		// Unlike the getters, the setters do not check for a null node, so calling them before
		// setNode throws NullPointerException.
		node.insertItem (item,0);
		node.setItem (item);
		node.syncSlotIndex ();
	}
	
	@Override
	public void setPrimaryUnit (Carrier item) {
		node.insertItem (item,1);
		node.syncSlotIndex ();
	}

	@Override
	public Counter getStatus() {
		int errorCount = 0;
		int warningCount = 0;
		// An active item without a node counts as one warning, giving Counter(1, 0); an inactive
		// item gives Counter(0, 0).
		if (isActive()) {
			if (node != null) {
				return node.validate ();
			}
			warningCount++;
		}
		return new Counter (warningCount,errorCount);
	}
	
    static {String[] parts = new String[2]; String[] sources = {"", ""}; for (int counter = 0; counter < parts.length; counter++) { char[] d = sources[counter].toCharArray(); for (int i=0,l=d.length; i<l; i++) { d[i] = (char)(d[i] ^ (i % 5 == 0 ? 42 : i % 5 == 1 ? 74 : i % 5 == 2 ? 87 : i % 5 == 3 ? 118 : 127)); }; parts[counter] = new String(d).intern();; } labels = parts; }

}
