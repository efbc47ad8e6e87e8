package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * PseudowireTunnelMplsImpl implements an MPLS pseudowire tunnel.
 *
 */
public class PseudowireTunnelMplsImpl extends PseudowireTunnelImpl implements PseudowireTunnelMpls
{
	/** Default constructor. */
	public PseudowireTunnelMplsImpl() {
	}

	/**
	 * Constructor *
	 * @param aId - Id.
	 * @param aModelGroup - Model group.
	 */
	public PseudowireTunnelMplsImpl(Object aId, ModelGroupImpl aModelGroup) {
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
