package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.common.component.xml.XMLUnitType;

/**
 * Class, which represents the EUBB unit
 */
public class UnitEUBB extends UnitGeneral {
  /**
   * Creates a new instance of UnitEUBB
   * @param pe the parent
   * @param ec the XML element 
   */
  public UnitEUBB(CabinetOperational pe, XMLUnitType ec) {
    // Adds nothing to UnitGeneral, so the EUBB unit behaves exactly like a general unit.
    super(pe, ec);
  }
}
