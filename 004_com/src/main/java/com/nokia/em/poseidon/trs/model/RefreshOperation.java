package com.nokia.em.poseidon.trs.model;

/**
 * Logical model operation that performs modeltree refresh.
 */
public interface RefreshOperation extends ModelOperation {
}
