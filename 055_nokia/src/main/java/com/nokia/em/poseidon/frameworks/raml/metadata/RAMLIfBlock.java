/*
 * An if branch of a RAML condition. Its precondition check passes when no precondition is set or
 * when the precondition holds, and its override for clearing if-else reasons does nothing.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import org.w3c.dom.Node;

public class RAMLIfBlock extends RAMLCondition {
    private static final long serialVersionUID = -8500288698185554031L;

    public RAMLIfBlock(final Node conditionNode) {
        super(conditionNode);
    }

    protected boolean isPreconditionTrue() {
        RAMLPreCondition preCondition = getPrecondition();
        if(preCondition != null) {
            if(!preCondition.isPreConditionTrue()){
                return false;
            }
        }
        return true;
    }

    @Override
    protected void clearIfElseReasons() {
        // Do nothing at the moment...
    }
}
