package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;

import java.util.List;

/**
 *
 * ChildNodeMatcher is an implementation of {@link NodeMatcher} interface. This class is
 * used during SCFUpdate process. It tries to correspond given SCF node with correct child structure.
 * For SCFUpdateFlag matching the rule is:
 * Connected unit has child structure which SCF descriptorId value is same as the given node name.
 *
 */
public class ChildNodeMatcher implements NodeMatcher {

    @Override
    public ScfUpdateFlags match(RamlObject n, List<? extends ScfUpdateFlags> list) {
        for (ScfUpdateFlags candidate : list) {
            if (candidate instanceof BtsUnit) {
                BtsUnit bu = (BtsUnit) candidate;
                // looks only in active
                if ((bu).isActive()) {                       
                    // filter only 1 level away
                    for (ScfUpdateFlags ub : bu.getChildren()) {
                        if (n.getName().equals(ub.getDescriptorId())) {
                            return ub;
                        }
                    }
                }
            }
        }
        return null;
    }
}
