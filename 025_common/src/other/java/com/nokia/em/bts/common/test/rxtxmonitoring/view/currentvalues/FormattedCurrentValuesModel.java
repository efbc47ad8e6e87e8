/*
 * Shows each cell as its raw value combined with its unit through a ValueFormatter. Source names
 * are formatted, and rows appear only once both data sets are present.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import java.util.List;

import com.nokia.em.bts.common.test.rxtxmonitoring.ValueFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DataSet;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldSpec;

public class FormattedCurrentValuesModel extends CurrentValuesTableModel {
    
    private ValueFormatter formatter;

    public FormattedCurrentValuesModel(List<FieldSpec> entries) {
        super(entries, true);
        // Set after super so it replaces the default of 1. Rows stay hidden until both primary and
        // secondary are non-null.
        minSourceCount = 2;
        formatter = new ValueFormatter();
    }

    @Override
    public String formatEntryValue(DataSet res, FieldSpec spec) {
        
        // Original value is formatted together with unit value.
        String unit = res.getUnit(spec).orElse("");
        // A missing value or unit becomes empty text before both are passed to the formatter.
        String raw = res.getValue(spec).orElse("");
        return formatter.format(raw, unit);
    }
}
