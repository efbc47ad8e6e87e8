/*
 * Stores the parsed text as the unit of an optical interface's LINK_CABLE_DELAY parameter. The
 * parameter's value is set by a companion setter under the same key.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.link;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class LinkCableDelayUnitFieldSetter extends FieldSetter {

  @Override
  protected void setField(OpticalInterfaceImpl optInterface, String fieldValue) {
    optInterface.setOpticalInterfaceParameterUnit(OpticalInterfaceParameter.LINK_CABLE_DELAY, fieldValue);
  }

}
