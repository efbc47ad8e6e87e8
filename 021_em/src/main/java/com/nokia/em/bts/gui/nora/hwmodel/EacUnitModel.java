/*
 * Adds nothing to UnitModel; its one constructor passes the Unit straight to the superclass.
 */
package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;

/**
 * <code>UnitModel</code> specialisation for EAC units.
 *
 */
public class EacUnitModel extends UnitModel {

  /**
   * Constructor
   */
  public EacUnitModel(Unit unit) {
    super(unit);
  }
}
