package com.nokia.em.bts.trs.model.ppp;

/**
 * <code>PppMultiLinkEndpoint</code> represents a model object
 *  for Modular PPP3 multiple endpoint 
 */

public interface PppMultiLinkEndpoint extends PppEndpoint
{

	/**
	 * Returns the MRRU size of this PPP endpoint.
	 * 
	 * @return the MRRU size
	 */
	public int getMrruSize();

}
