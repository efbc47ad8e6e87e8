/*
 * Supplies the model operations to run for cleanup.
 */
package com.nokia.em.bts.trs.model;

import java.util.Collection;

/**
 * Factory for cleanup operations.
 */
public interface CleanupModelOperationFactory {
    Collection<? extends ModelOperationImpl> getCleanupOperations();
}
