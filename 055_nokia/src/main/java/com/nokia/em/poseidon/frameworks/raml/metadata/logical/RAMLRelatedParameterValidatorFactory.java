package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter;

import org.w3c.dom.Node;

/**
 * Creates the check of a related parameter ("pRef") from one of its child elements.
 */
public final class RAMLRelatedParameterValidatorFactory {

    private RAMLRelatedParameterValidatorFactory() {
    }

    /**
     * @param node a child element of the related parameter
     * @param parent the related parameter
     * @return the validator for the element, or null when the node is no check (text, comments,
     *         unknown elements)
     */
    public static RAMLRelatedParameterValidator createValidator(Node node, RamlConditionRelatedParameter parent) {
        String name = node.getNodeName();
        // Names are matched exactly and case-sensitively. Any other child gives null, so callers
        // must check for null before using the result.
        if ("occurs".equals(name)) {
            return new RAMLRelatedParameterOccursValidator(node, parent);
        } else if ("pattern".equals(name)) {
            return new RAMLRelatedParameterPatternValidator(node, parent);
        } else if ("range".equals(name)) {
            return new RAMLRelatedParameterRangeValidator(node, parent);
        } else if ("creation".equals(name)) {
            return new RAMLRelatedParameterCreationValidator(node, parent);
        } else if ("multiplicity".equals(name)) {
            return new RAMLRelatedParameterMultiplicityValidatior(node, parent);
        }
        return null;
    }
}
