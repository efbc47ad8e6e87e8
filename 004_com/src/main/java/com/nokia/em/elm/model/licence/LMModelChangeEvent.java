package com.nokia.em.elm.model.licence;

import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelGroup;

/** used by model groups to send a change event to listeners */
public class LMModelChangeEvent extends ModelChangeEvent
{
 public LMModelChangeEvent(ModelGroup source)
 {
  // Passes the group through as the event source so listeners can tell which model group changed.
  super(source);
 }
}
