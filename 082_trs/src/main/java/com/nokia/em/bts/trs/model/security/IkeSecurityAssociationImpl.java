/*
 * Holds one IKE security association: local and remote tunnel endpoint addresses, a peer state
 * string and a reference to the owning collection. Each public setter calls checkIsModifiable
 * before delegating to a matching Impl setter, which assigns the field directly. getParent answers
 * with the collection reference rather than the inherited parent. That reference stays null until
 * setIkeSecurityAssociationCollection or getCopy fills it in.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.IpAddress;

public class IkeSecurityAssociationImpl extends ModelObjectImpl implements IkeSecurityAssociation {

	private IpAddress myLocalTunnelEndpoint;
	private IpAddress myRemoteTunnelEndpoint;
	private String myPeerState;

	/**
	 * Returned by getParent; IkeSecurityAssociationCollectionImpl.getDeepCopy sets it through
	 * setIkeSecurityAssociationCollection.
	 */
	private IkeSecurityAssociationCollection myIkeSecurityAssociationCollection;

	public IkeSecurityAssociationImpl() {
		super();
	}

	public IkeSecurityAssociationImpl(Object objectId, ModelGroupImpl parent) {
		super(objectId, parent);
	}

	@Override
	public IpAddress getLocalTunnelEndpoint() {
		return myLocalTunnelEndpoint;
	}

	@Override
	public String getPeerState() {
		return myPeerState;
	}

	@Override
	public IpAddress getRemoteTunnelEndpoint() {
		return myRemoteTunnelEndpoint;
	}

	@Override
	public void setLocalTunnelEndpoint(IpAddress inetAddressForTransaction) {
		checkIsModifiable();
		setLocalTunnelEndpointImpl(inetAddressForTransaction);
	}

	public void setLocalTunnelEndpointImpl(IpAddress localTunnelEndpoint) {
		myLocalTunnelEndpoint = localTunnelEndpoint;
	}

	@Override
	public void setPeerState(String peerState) {
		checkIsModifiable();
		setPeerStateImpl(peerState);
	}

	public void setPeerStateImpl(String peerState) {
		myPeerState = peerState;
	}

	@Override
	public void setRemoteTunnelEndpoint(IpAddress inetAddressForTransaction) {
		checkIsModifiable();
		setRemoteTunnelEndpointImpl(inetAddressForTransaction);
	}

	public void setRemoteTunnelEndpointImpl(IpAddress remoteTunnelEndpoint) {
		myRemoteTunnelEndpoint = remoteTunnelEndpoint;
	}

	@Override
	public ModelObject getCopy() {
		IkeSecurityAssociationImpl copy = (IkeSecurityAssociationImpl) super.getCopy();
		// The endpoints are assigned by reference, so the copy shares the same IpAddress objects
		// with this association.
		copy.myLocalTunnelEndpoint = myLocalTunnelEndpoint;
		copy.myRemoteTunnelEndpoint = myRemoteTunnelEndpoint;
		copy.myPeerState = myPeerState;

		// The copy keeps the same parent collection, so a caller building a new collection must
		// replace it, as getDeepCopy in the collection does.
		copy.myIkeSecurityAssociationCollection = myIkeSecurityAssociationCollection;

		return copy;
	}

	@Override
	public boolean compare(ModelObject object) {
		return false;
	}

	public void setIkeSecurityAssociationCollection(
			IkeSecurityAssociationCollection ikeSecurityAssociationCollection) {
		myIkeSecurityAssociationCollection = ikeSecurityAssociationCollection;
		
	}

	@Override
	public boolean isModified(ModelObject otherModelObject) {
		return false;
	}
	
	@Override
	public Object getParent() {
		return myIkeSecurityAssociationCollection;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("IkeSecurityAssocation\n");
		result.append("------------------------------\n");
		result.append('\n');

		result.append("LocalTunnelEndpoint: ");
		result.append(myLocalTunnelEndpoint);
		result.append('\n');

		result.append("RemoteTunnelEndpoint: ");
		result.append(myRemoteTunnelEndpoint);
		result.append('\n');

		result.append("PeerState: ");
		result.append(myPeerState);
		result.append('\n');

		// The inherited fields are appended after the association's own fields.
		result.append(super.toString());

		return result.toString();
	}

}
