/*
 * Model group for the PPP model: creates single- and multi-link endpoints and link descriptors,
 * lists descriptors and endpoints, accepts added descriptors, and looks up the link for a given
 * interface.
 */
package com.nokia.em.bts.trs.model.ppp;

import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;

import java.util.List;

public interface PppModelGroup extends ModelGroup {

	public abstract PppSingleLinkEndpoint createPppSingleLinkEndpoint();
        
        public abstract PppMultiLinkEndpoint createPppMultiLinkEndpoint();

	// search through for link belonging to p
	public abstract PppLink findPppLinkInterface(final Interface p);

	public abstract PppLinkDescriptor createPppLinkDescriptor();
        
	public abstract List<PppLinkDescriptor> getPppLinkDescriptors();

        public abstract List<PppEndpoint> getPppEndpoints();
                
        public void addPppLinkDescriptor(final PppLinkDescriptor pppld);
}
