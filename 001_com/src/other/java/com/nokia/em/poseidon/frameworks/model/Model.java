/*
 * Contract for a tree of models: listener registration, child models, reset, and switching change
 * notification on or off.
 */
package com.nokia.em.poseidon.frameworks.model;

import java.util.List;

public interface Model
{
   public void reset();

   public void addListener(ModelListener l);
   public void removeListener(ModelListener l);
   public List<ModelListener> getListeners();
   public boolean hasListener(ModelListener l);

   public void addChild(Model m);
   public boolean hasChild(Model m);
   public void removeChild(Model m);

   public void setNotifying(boolean notifying);
}
