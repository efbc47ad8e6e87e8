/*
 * Copies a parsed text field, unchanged, onto an optical interface as its DistName, by overriding
 * the FieldSetter hook that receives each field value.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.link;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.OpticalInterfaceImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class DistNameFieldSetter extends FieldSetter {

  @Override
  protected void setField(OpticalInterfaceImpl optInterface, String fieldValue) {
    optInterface.setDistName(fieldValue);
  }

}
