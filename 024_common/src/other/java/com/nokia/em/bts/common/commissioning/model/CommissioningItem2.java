/*
 * Base for commissioning items that are attached to a BtsModuleModel node and expose a primary and
 * a secondary Carrier through abstract accessors defined by subclasses. toString shows a
 * translated inactive text from the item's message bundle while the item is inactive, and the
 * display name otherwise. Items order by their sort key, and link and unlink edit the node's item
 * list and then resync its slot index.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

public abstract class CommissioningItem2 implements Comparable {
	private MessageBundle messages;
	private boolean active;
	
	private static final String inactiveKey;
	
	protected BtsModuleModel node;
	
	public CommissioningItem2 () {
		// getClass() is the runtime subclass, so each subclass loads its own bundle.
		messages = MessageBundleFactory.getInstance().getBundle (getClass());
	}
	
	@Override
	public String toString () {
		if (!isActive()) return translate (inactiveKey); 
		return getDisplayName ();
	}
	
	public BtsModuleModel getNode() {
		return node;
	}

	public void setNode(BtsModuleModel node) {
		this.node = node;
	}
	
	public abstract String getDisplayName ();
	
	public abstract String getSortKey ();

	public abstract Carrier getPrimaryUnit ();
	
	public abstract Carrier getSecondaryUnit ();
	
	public abstract void setPrimaryUnit (Carrier item);
	
	public abstract void setSecondaryUnit (Carrier item);
	
	public abstract Counter getStatus();
	
	/**
	 * Returns without effect when there is no primary unit or no node; otherwise it also clears
	 * the node's item before resyncing.
	 */
	public void unlink () {
		if (getPrimaryUnit()==null) return;
		if (node == null) return;
		this.node.removeItem (getPrimaryUnit());
		this.node.setItem ((Carrier)null);
		this.node.syncSlotIndex ();
	}
	
	/**
	 * Unlike unlink, this leaves the node's current item in place and removes only the secondary
	 * unit.
	 */
	public void link () {
		if (getSecondaryUnit()==null) return;
		if (node == null) return;
		this.node.removeItem (getSecondaryUnit());
		this.node.syncSlotIndex ();
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	public String translate (String key) {
		return messages.getText(key);
	}
	
	/**
	 * The cast means comparing with a non-CommissioningItem2 throws ClassCastException, and a null
	 * sort key throws NullPointerException.
	 */
	@Override
	public int compareTo (Object object) {
		return getSortKey().compareTo (((CommissioningItem2)object).getSortKey());
	}
	
    static { char[] d = "".toCharArray(); for (int i=0,l=d.length; i<l; i++) { d[i] = (char)(d[i] ^ (i % 5 == 0 ? 126 : i % 5 == 1 ? 120 : i % 5 == 2 ? 106 : i % 5 == 3 ? 45 : 106)); }; inactiveKey = new String(d).intern();; }    
}
