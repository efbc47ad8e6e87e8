package com.nokia.em.poseidon.trs.model;

/**
 * Logical operation that saves changes made to the data model.
 */
public interface SaveChangesOperation extends ModelOperation {
}
