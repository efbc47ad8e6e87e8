/*
 * Matcher that ignores the resource document and returns the first active hardware unit in the
 * candidate list, or null when none is active.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.util.List;

public class ActiveMatcher implements ElementMatcher {
    @Override
    public ScfUpdateState match(RamlDocument resource, List<? extends ScfUpdateState> elements) {
        for(ScfUpdateState element : elements) {
            // Elements that are not HwUnit2 are skipped, so a list with no hardware units yields
            // null.
            if(element instanceof HwUnit2) {
                HwUnit2 unit = (HwUnit2)element;
                if(unit.isActive()) {
                    return unit;
                }
            }
        }
        
        return null;
    }
}
