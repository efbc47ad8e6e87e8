/*
 * Callback interface that models use to push change notifications to observers.
 */
package com.nokia.em.poseidon.frameworks.model;

public interface ModelObserver {
	public void modelUpdated(Model pModel);
}
