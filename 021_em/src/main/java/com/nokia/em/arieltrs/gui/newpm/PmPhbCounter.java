package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.pm.PmCounter;

/**
 * Counter derivate for Diffserv PHBs.
 * The PI group name is taken from the per hop behaviour.
 *
 */
public class PmPhbCounter implements PmCounter {

  /**
   * ModelObject that this Counter is associated with.
   */
  private ModelObject myObject;
  /**
   * per hop behaviour of this counter
   *
   */
  private PhbEntry.PerHopBehaviour myPhb;

  /**
   * Neither argument is checked. A null phb makes getPIGroupName throw NullPointerException.
   */
  public PmPhbCounter(ModelObject object, PhbEntry.PerHopBehaviour phb) {
    myObject = object;
    myPhb = phb;
  }

  /**
   * @see com.nokia.em.bts.trs.model.pm.PmCounter#getAssociatedModelObject()
   */
  public ModelObject getAssociatedModelObject() {
    return myObject;
  }

  /**
   * @see com.nokia.em.bts.trs.model.pm.PmCounter#getPIGroupName()
   */
  public String getPIGroupName() {
    // The PI group name is the text of the per hop behaviour, so counters with the same PHB fall
    // into the same group.
    return myPhb.toString();
  }

  public PhbEntry.PerHopBehaviour getPhb() {
    return myPhb;
  }

  /**
   * hashCode uses only the model object, because equals may ignore the phb.
   */
  public int hashCode() {
    return myObject == null ? 0 : myObject.hashCode();
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof PmPhbCounter) || (((PmPhbCounter) obj).getAssociatedModelObject() == null))
    {
      return false;
    }
    // If the other counter's phb is null, only the model objects are compared, so it equals a
    // counter with any phb. The reverse does not hold, so equality is not symmetric.
    if (((PmPhbCounter) obj).getPhb() != null) {
      return ((PmPhbCounter) obj).getAssociatedModelObject().equals(myObject) &&
          ((PmPhbCounter) obj).getPhb().equals(myPhb);
    }
    else {
      return ((PmPhbCounter) obj).getAssociatedModelObject().equals(myObject);
    }

  }

}
