/*
 * Declares the settings of an IPsec configuration: an overall IPsec switch and a set of
 * ICMP-related boolean flags, each with a getter and a setter. It also gives access to the list of
 * IpSec policies and a method that creates a new policy.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;

/**
 * Some parameters related to an IpSec Association.
 * 
 */
public interface IpSecConfiguration extends ModelObject {

	public boolean isIcmpDestUnreachEnabled();
	public void setIcmpDestUnreachEnabled(boolean param);
	
	public boolean isIcmpEnabled();
	public void setIcmpEnabled(boolean param);
	
	public boolean isIcmpEchoReplyEnabled();
	public void setIcmpEchoReplyEnabled(boolean param);
	
	public boolean isIcmpEchoRequestEnabled();
	public void setIcmpEchoRequestEnabled(boolean param);
	
	public boolean isIcmpParameterProblem();
	public void setIcmpParameterProblem(boolean param);
	
	public boolean isIcmpTimeExceededEnabled();
	public void setIcmpTimeExceededEnabled(boolean param);

	public boolean isIpSecEnabled();
	public void setIpSecEnabled(boolean param);

	public List<IpSecPolicy> getIpSecPolicies();
	
	public IpSecPolicy createIpSecPolicy();

}
