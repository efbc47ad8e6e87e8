/*
 * Stores the parsed text as the value of an optical interface's LINK_CABLE_DELAY parameter. The
 * parameter's unit is set by a companion setter under the same key.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.link;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceParameter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class LinkCableDelayFieldSetter extends FieldSetter {

  @Override
  protected void setField(OpticalInterfaceImpl optInterface, String fieldValue) {
    optInterface.setOpticalInterfaceParameter(OpticalInterfaceParameter.LINK_CABLE_DELAY, fieldValue);
  }

}
