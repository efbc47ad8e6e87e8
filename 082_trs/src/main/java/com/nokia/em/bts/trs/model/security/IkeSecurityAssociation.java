package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.IpAddress;

/**
 * This interface defines the structure of IKE security association data
 */
public interface IkeSecurityAssociation extends ModelObject {

	/**
	 * Gets the peer state value
	 * 
	 * @return peer state value
	 */
	public String getPeerState();

	/**
	 * Gets the remote tunnel end-point value
	 * 
	 * @return IP address of the remote tunnel end-point
	 */
	public IpAddress getRemoteTunnelEndpoint();

	/**
	 * Gets the local tunnel end-point value
	 * 
	 * @return IP address of the local tunnel end-point
	 */
	public IpAddress getLocalTunnelEndpoint();

	/**
	 * Sets the remote tunnel end-point value
	 * 
	 * @param newTunnelEndpoint
	 *            IP address of the remote tunnel end-point
	 */
	public void setRemoteTunnelEndpoint(IpAddress newTunnelEndpoint);

	/**
	 * Sets the local tunnel end-point value
	 * 
	 * @param newTunnelEndpoint
	 *            IP address of the local tunnel end-point
	 */
	public void setLocalTunnelEndpoint(IpAddress newTunnelEndpoint);

	/**
	 * Sets the peer state value
	 * 
	 * @param newState
	 *            peer state value
	 */
	public void setPeerState(String newState);
}
