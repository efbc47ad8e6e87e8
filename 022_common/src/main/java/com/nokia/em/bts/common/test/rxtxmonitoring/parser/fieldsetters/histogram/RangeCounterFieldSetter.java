/*
 * Copies a parsed text field, unchanged, onto a histogram item as its range counter, by overriding
 * the FieldSetter hook that receives each field value.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramDataItemImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class RangeCounterFieldSetter extends FieldSetter {

  @Override
  protected void setField(HistogramDataItemImpl histogram, String fieldValue) {
    histogram.setRangeCounter(fieldValue);
  }

}
