/*
 * Sets the entry's histogram value by comparing each enum name with the upper-cased text, so the
 * match ignores the case of the input; text that matches no name sets HistogramValue.EMPTY.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.application.sfp.parser.Entry;
import com.nokia.em.bts.coreasset.application.sfp.parser.HistogramColumn;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

public class HistogramEnumSetter extends FieldSetter {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setValue(final Entry record, final String value) {
        for (HistogramColumn.HistogramValue histogramValue : HistogramColumn.HistogramValue.values()) {
            // value must not be null, because toUpperCase is called on it for each enum constant.
            if (histogramValue.name().equals(value.toUpperCase())) {
                record.setHistogramValue(histogramValue);
                return;
            }
        }
        record.setHistogramValue(HistogramColumn.HistogramValue.EMPTY);
    }
}
