package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;

import java.util.List;

/**
 *
 * ActiveNodeMatcher is an implementation of NodeMatcher interface. This class is
 * used during SCFUpdate process. It returns any activated (connected) unit structure.
 * For SCFUpdateFlags matching the rule is:
 * Connected unit is active.
 *
 */
public class ActiveNodeMatcher implements NodeMatcher {

    @Override
    public ScfUpdateFlags match(RamlObject n, List<? extends ScfUpdateFlags> list) {
        for (ScfUpdateFlags candidate : list) {
            if (candidate instanceof BtsUnit) {
                BtsUnit bu = (BtsUnit) candidate;
                // looks only in active
                if (bu.isActive()) {
                    return bu;
                }
            }
        }
        return null;
    }
}
