/*
 * Copies every attribute of the source node's RAML onto the target node by name and value, in list
 * order.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.commissioning.scf.raml.ConfigNode;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;

import java.util.List;

public final class RamlCopyUtils {
    private RamlCopyUtils() {
    }

    public static void copyEntries(final ConfigNode source, final ConfigNode target) {
        final List<RamlAttribute> entries = source.getRaml().getAttributes();
        // An empty attribute list leaves the target unchanged.
        for (int i = 0; i < entries.size(); i++) {
            final RamlAttribute entry = entries.get(i);
            target.setAttribute(entry.getName(), entry.getValue());
        }
    }
}
