/*
 * Strategy for picking a candidate for a node; implementations return null on no match.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.poseidon.frameworks.raml.RamlObject;

import java.util.List;

public interface NodeMatcher {
    public ScfUpdateFlags match(RamlObject node,List<? extends ScfUpdateFlags> list);
}
