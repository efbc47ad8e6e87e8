package com.nokia.em.poseidon.frameworks.model;

public interface ModelListener
{
   public void modelUpdated(Model m);
}
