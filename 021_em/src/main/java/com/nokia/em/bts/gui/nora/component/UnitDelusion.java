package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.gui.common.component.UnitPlate;
import com.nokia.em.bts.common.component.xml.XMLUnitType;

/**
 * Class, which represents a Delusion plate unit.
 */
public class UnitDelusion extends UnitPlate {

  /** 
   * Creates a new instance of UnitDelusion
   * @param pe the parent
   * @param ec the XML element 
   */
  public UnitDelusion(CabinetOperational pe, XMLUnitType ec) {
    super(pe, ec);
   
  }
    
  /**
   * @return The message string used on the PropertiesView property tab
   */
    public String propertyMessage() {
        // The message key is built from the XML unit name, so each plate name needs its own
        // "Property_message_for_" resource entry.
        return getResourceString("Property_message_for_" + getXML().getName());
    }

}
