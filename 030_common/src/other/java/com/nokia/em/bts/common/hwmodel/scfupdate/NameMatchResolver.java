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
	public ScfUpdateState resolve(RamlNode hap, List<? extends ScfUpdateState> l) {
	    boolean enabled;
	    enabled = ScfSnapshot.enabled;
		for (ScfUpdateState s : l) {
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
