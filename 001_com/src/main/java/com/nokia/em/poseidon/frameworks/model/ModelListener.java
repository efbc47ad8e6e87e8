/*
 * Observer whose single callback receives the model that changed.
 */
package com.nokia.em.poseidon.frameworks.model;

public interface ModelListener extends ModelObserver
{
   public void modelUpdated(Model m);
}
