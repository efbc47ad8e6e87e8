/*
 * Returns the first candidate, in list order, whose name exactly equals the resource document's
 * name; null when nothing matches or the list is empty.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.util.List;

public class NameMatcher implements ElementMatcher {
    @Override
    public ScfUpdateState match(RamlDocument resource, List<? extends ScfUpdateState> elements) {
        for(ScfUpdateState element : elements) {            
            if(resource.getName().equals(element.getName())) {
                return element;
            }
        }
        
        return null;
    }
}
