package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;

/**
 * PseudowireVlanImpl implements a VLAN pseudowire.
 *
 */
public class PseudowireVlanImpl extends PseudowireImpl implements PseudowireVlan
{
	/** Package level access constructor. */
	PseudowireVlanImpl() {
	}

	/** Constructor *
	 * @param aId - Id.
	 * @param aModelGroup - Model group.
	 */
	public PseudowireVlanImpl(Object aId, ModelGroupImpl aModelGroup) {
		// Adds no state of its own. All behaviour comes from PseudowireImpl.
		super(aId, aModelGroup);
	}

}
