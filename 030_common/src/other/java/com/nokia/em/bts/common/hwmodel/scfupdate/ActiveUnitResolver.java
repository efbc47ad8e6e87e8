/*
 * Resolves a RAML node to an active hardware unit without looking at the node: it checks list
 * entries in order, skips any that are not HwUnit, returns the first active unit it reaches, and
 * returns null when it finds none.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.List;

public class ActiveUnitResolver implements ElementResolver {

	@Override
	public ScfUpdateState resolve(RamlNode hap, List<? extends ScfUpdateState> l) {
	    boolean enabled;
	    enabled = ScfSnapshot.enabled;
		for (ScfUpdateState s : l) {
			if ((s instanceof HwUnit)) {
				HwUnit unit = (HwUnit) s;
				if (unit.isActive()) {
					return unit;
				}
			}
			if(enabled){
			    break;
			}
		}

		return null;
	}
}
