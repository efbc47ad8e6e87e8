package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;

/**
 * A validation rule that carries the relationship id of the metadata relation it checks, so that
 * the errors it reports can be traced back to that relation.
 */
public abstract class AbstractRelationshipIDEnabledRAMLValidator implements RAMLValidator, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setRelationshipId is called. It is serialized with the validator, so the id stays
     * with a stored rule.
     */
    private String myRelationshipId;

    /** @return the relationship id, or null */
    public String getRelationshipId() {
        return myRelationshipId;
    }

    /** @param relationshipId the relationship id of the checked relation */
    public void setRelationshipId(String relationshipId) {
        myRelationshipId = relationshipId;
    }
}
