package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.List;

public interface ElementResolver {

	/**
	 * Matches an element in the scf property list to a ScfUpdateState
	 * 
	 * @param hap
	 *            the RAML node to match
	 * @param l
	 *            the candidate states
	 * @return the matching state, or null if none matches
	 */
	ScfUpdateState resolve(RamlNode hap, List<? extends ScfUpdateState> l);

}
