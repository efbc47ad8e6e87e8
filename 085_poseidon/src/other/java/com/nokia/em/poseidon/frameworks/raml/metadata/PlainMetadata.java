/*
 * Plain metadata element that adds nothing to its base and leaves initialize empty.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import org.w3c.dom.Node;

/**
 * Basic metadata element class.
 */
public class PlainMetadata extends RamlMetadataElement {
    private static final long serialVersionUID = -6718604176022782054L;

    public PlainMetadata(Node node) {
        super(node);
    }

    @Override
    protected void initialize() {
    }
}
