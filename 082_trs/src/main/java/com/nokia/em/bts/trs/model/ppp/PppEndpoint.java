package com.nokia.em.bts.trs.model.ppp;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.hw.Interface;

import java.util.List;

/**
 * PPP involves two peers (a.k.a. PPP Endpoints). One or more Pdh interfaces
 * (PppLinkOverPdh) can be associated to each peer (multi-link PPP).
 */
public interface PppEndpoint extends ModelObject {

	/**
	 * Only a PdhInterface yields a link; any other interface kind returns null.
	 */
	public PppLink createPppLink(Interface i, PppLinkDescriptor descriptor);

        public void setPppLinks(List<PppLink> links);

        public List<PppLink> getPppLinks();
	
        /**
         * Setter goes through the modifiability check in the implementation; the Impl variant
         * skips it.
         */
        public void setIsInUse(boolean is);
        public boolean isInUse();
}
