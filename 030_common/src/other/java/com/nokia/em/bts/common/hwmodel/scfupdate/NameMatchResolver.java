package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.List;

/**
 * An element resolver that matches two haps simply by name.
 * 
 */
public class NameMatchResolver implements ElementResolver {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CcnUpdatedModel resolve(RamlNode hap, List<? extends CcnUpdatedModel> l) {
	    boolean enabled;
	    enabled = ScfSnapshot.enabled;
		for (CcnUpdatedModel s : l) {
			if (hap.getName().equals(s.getName())) {
				return s;
			}
			if(enabled){
			    break;
			}
		}

		return null;

	}

}
