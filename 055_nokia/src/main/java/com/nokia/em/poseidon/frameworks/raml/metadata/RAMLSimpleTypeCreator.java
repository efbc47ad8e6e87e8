package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;

import org.w3c.dom.Node;

/**
 * Creates the simple value type of a metadata parameter from its "simpleType" element. The
 * creator in use can be replaced through the RAMLHelpper global property "simpleDataCreator".
 */
public interface RAMLSimpleTypeCreator {

    /**
     * @param param the parameter whose value type is created
     * @param simpleTypeNode the "simpleType" element
     * @param paramNode the parameter's own element
     * @return the value type, or null for an unknown base type
     */
    RAMLSimpleType createSimpleTypeValue(RAMLMetaParameter param, Node simpleTypeNode, Node paramNode);
}
