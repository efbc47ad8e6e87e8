/*
 * Turns a parsed text field into a histogram range flag by matching it against the enum constant
 * names.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramDataItem;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramDataItemImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class RangeFlagFieldSetter extends FieldSetter {

    @Override
    protected void setField( HistogramDataItemImpl histogram, String fieldValue ) {
        for(HistogramDataItem.RangeFlag value : HistogramDataItem.RangeFlag.values()) {
            // The field is upper-cased before the exact name comparison, so "empty" becomes
            // "EMPTY" and matches that constant.
            if (value.name().equals( fieldValue.toUpperCase() )){
                histogram.setRangeFlag( value );
                return;
            }
        }
        // Text that names no constant falls back to EMPTY instead of failing.
        histogram.setRangeFlag( HistogramDataItem.RangeFlag.EMPTY );
    }
}
