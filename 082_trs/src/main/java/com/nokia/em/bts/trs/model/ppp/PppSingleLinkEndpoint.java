package com.nokia.em.bts.trs.model.ppp;

/**
 * <code>PppSingleLinkEndpoint</code> class represents a model object
 * for Modular PPP3 single endpoint.
 *
 */
public interface PppSingleLinkEndpoint extends PppEndpoint
{

}
