/*
 * Strategy for picking, from candidate state elements, the one a RAML resource document
 * corresponds to.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.util.List;

public interface ElementMatcher {
    ScfUpdateState match(RamlDocument resource, List<? extends ScfUpdateState> element);
}
