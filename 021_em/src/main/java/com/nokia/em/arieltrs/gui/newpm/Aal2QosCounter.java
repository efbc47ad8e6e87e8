/*
 * Represents one AAL2 QoS queue on an AAL2 user path as a PM counter. The path and queue index
 * together form its identity for equals and hashCode. The path is the model object it reports, and
 * the queue index builds its PI group name.
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.pm.PmCounter;

public class Aal2QosCounter implements PmCounter
{

  // Attributes
  private Aal2UserPath myAal2UserPath;
  private int myQueueIndex;

  // Methods
  //---------------------------------------------------------------------------

  public Aal2QosCounter(Aal2UserPath aAal2UserPath, int aQueueIndex)
  {
    myAal2UserPath = aAal2UserPath;
    myQueueIndex = aQueueIndex;
  }

  //---------------------------------------------------------------------------

  public int getQueueIndex()
  {
    return myQueueIndex;
  }

  //---------------------------------------------------------------------------

  public Aal2UserPath getAal2UserPath()
  {
    return myAal2UserPath;
  }

  //---------------------------------------------------------------------------

  public boolean equals(Object aObject)
  {
    // True only when the other object is an Aal2QosCounter on an equal path with the same queue
    // index; an equal path with a different index returns false here instead of reaching the
    // fallback.
    if (aObject instanceof Aal2QosCounter &&
        myAal2UserPath.equals(((Aal2QosCounter)aObject).getAal2UserPath()))
    {

      return myQueueIndex == ((Aal2QosCounter)aObject).getQueueIndex();
    }

    // Falls back to identity comparison for other types or a different path.
    return super.equals(aObject);
  }

  //---------------------------------------------------------------------------

  public int hashCode()
  {
    // Adds the path hash (0 for a null path) to the queue index, so counters that are equal by
    // equals also share a hash.
    return ((myAal2UserPath == null) ? 0 : myAal2UserPath.hashCode()) + myQueueIndex;
  }

  //---------------------------------------------------------------------------

  public ModelObject getAssociatedModelObject()
  {
    return myAal2UserPath;
  }

  //---------------------------------------------------------------------------

  public String getPIGroupName()
  {
    // Appends the index to the prefix: queue index 3 gives "Q3".
    return PmCountersPropertiesDefinition.PREFIX_AAL_QOS + myQueueIndex;
  }

  //---------------------------------------------------------------------------
}
