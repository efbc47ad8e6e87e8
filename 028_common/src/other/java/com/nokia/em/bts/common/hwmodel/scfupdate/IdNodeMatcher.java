package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.poseidon.frameworks.raml.RamlObject;

import java.util.List;

/**
 *
 * IdNodeMatcher is an implementation of {@link NodeMatcher} interface. This class is
 * used during SCFUpdate process. It returns structure which contains the same address value.
 * For SCFUpdateFlag matching the rule is:
 * Connected unit SCF descriptorId value is the same as the given node name.
 */
public class IdNodeMatcher implements NodeMatcher {

    @Override
    public ScfUpdateFlags match(RamlObject node, List<? extends ScfUpdateFlags> cand) {
        for (ScfUpdateFlags candidate : cand) {
            if (node.getName().equals(candidate.getDescriptorId())) {
                return candidate;
            }
        }
        return null;
    }
}
