package com.nokia.em.bts.trs.model.cesopsn;

import com.nokia.em.bts.trs.model.ModelGroup;

import java.util.List;

/**
 * The model interface "CesModelGroup". This interface specifies structural and
 * functional behavior of the class <em>CesModelGroup</em> as part of the
 * Platform Model in <em>CESoPSN Software</em>.
 * This interface defines attribute mandant to modify and access the data.
 */
public interface CesModelGroup extends ModelGroup {

  /**
   * Gets the interface <em>CesInterface</em>.
   * Be aware of, that the <tt>CesInterfaceImpl</tt> object are returned, not referenced
   * <tt>CesInterface</tt>!
   *
   * @return the <tt>CesInterface</tt>.
   */
  public CesInterface getCesInterface();

  /**
   * Gets the DSCP values of all PWs.
   *
   * @return a list of all DSCP values of al PWs <tt>List</tt>.
   */
  public List<Integer> getDscpValues();
}
