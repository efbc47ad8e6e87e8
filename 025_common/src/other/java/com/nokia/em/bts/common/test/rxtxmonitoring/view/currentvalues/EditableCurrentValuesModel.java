/*
 * Adds row-filter cell flags to the base current-values model. No cell is marked or highlighted,
 * and isCellPlain decides for each cell from the raw stored value.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import java.util.List;

import com.nokia.em.bts.common.test.rxtxmonitoring.Formatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DataSet;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldSpec;
import com.nokia.widgets.table.RowFilterTable;

public class EditableCurrentValuesModel extends CurrentValuesTableModel implements RowFilterTable {

    public EditableCurrentValuesModel(List<FieldSpec> entries, boolean formatResults) {
        super(entries, formatResults);
    }

    @Override
    public boolean isCellMarked(int r, int c) {
        return false;
    }

    @Override
    public boolean isCellPlain(int r, int c) {
        // Label cells and columns with no data set count as plain. Otherwise the raw value, or ""
        // when it is absent, is judged by Formatter.isPlainValue.
        if (c == LABEL_COLUMN) {
            return true;
        }
        
        DataSet res = getSourceForColumn(c);
        
        if (res != null) {
            return Formatter.isPlainValue(res.getValue(entries.get(r)).orElse(""));
        } else {
            return true;
        }
    }

    @Override
    public boolean isCellHighlighted(int r, int c) {
        return false;
    }
    
    
    
}
