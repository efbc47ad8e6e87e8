package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * PseudowireTunnelVlanImpl implements a VLAN pseudowire tunnel.
 *
 */
public class PseudowireTunnelVlanImpl extends PseudowireTunnelImpl implements PseudowireTunnelVlan
{
	/** Default constructor. */
	public PseudowireTunnelVlanImpl() {
	}

	/**
	 * Constructor *
	 * @param aId - Id.
	 * @param aModelGroup - Model group
	 */
	public PseudowireTunnelVlanImpl(Object aId, ModelGroupImpl aModelGroup) {
		super(aId, aModelGroup);
	}
	
	/**
     * Not supported for this tunnel type.
     * @param aFacility unused.
     * @return always null.
     */
	public Pseudowire createPseudowire(ModelObjectImpl aFacility) {
		// Returns null whatever argument is passed, so callers must handle a null result.
		return null;
	}

	@Override
	public boolean compare(ModelObject podObject) {
		// Returns false for every argument, even for itself, and isModified never reports a
		// change. The shared tunnel fields are therefore never compared for this type.
		return false;
	}
	
	@Override
	public boolean isModified(ModelObject podObject) {
		return false;
	}
}
