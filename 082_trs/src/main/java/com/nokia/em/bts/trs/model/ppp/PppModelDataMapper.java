/*
 * Factory for PPP model objects: link descriptors, single- and multi-link endpoints, and PDH
 * links; PppEndpointImpl calls it through its model group's data mapper.
 */
package com.nokia.em.bts.trs.model.ppp;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.hw.Interface;

public interface PppModelDataMapper extends ModelDataMapper {

	public PppLinkDescriptorImpl createPppLinkDescriptor();
	
        public PppMultiLinkEndpointImpl createPppMultiLinkEndpoint();
	
        public PppSingleLinkEndpointImpl createPppSingleLinkEndpoint();

	public PppLinkOverPdhImpl createPppLinkOverPdh(PppEndpointImpl e, Interface interf, PppLinkDescriptor pld);
}
