package com.nokia.em.poseidon.frameworks.raml.metadata;

import org.w3c.dom.Node;

/**
 * The "else" branch of a condition's if / elseif / else blocks: validated when neither the if
 * block nor any elseif block has a true precondition.
 */
public class RAMLElseBlock extends RAMLCondition {

    private static final long serialVersionUID = 1L;

    public RAMLElseBlock(final Node conditionNode) {
        super(conditionNode);
    }

    /**
     * Left empty: the inherited clearing would discard the reasons the enclosing condition set
     * before validation.
     */
    @Override
    protected void clearIfElseReasons() {
        // The reasons are handed in by the enclosing condition before validation and are kept.
    }
}
