/*
 * Acts on a BalloonTable's SetRndTableModel: it resets the state of the row whose LU and cell id
 * columns match a given CellId, and it shows or clears a hint balloon over column 3. Both methods
 * use the table and message source inherited from ParamTableController.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.model.CellId;
import com.nokia.em.bts.common.setrnd.utils.CellValueConverter;
import com.nokia.em.bts.common.setrnd.view.DefaultScenarioView;

public class RowRemover extends ParamTableController {
    public RowRemover(DefaultScenarioView view, BalloonTable table) {
        super(view, table);
    }

    /**
     * CellValueConverter turns the strings in columns 1 and 2 into ints for the comparison, and
     * the static flag from SetRndTableController decides whether scanning ends at the first match
     * or after the first row.
     */
    public void removeMatchingRow(final CellId cellId) {
        boolean checkForOnly = SetRndTableController.checkOnlyFirstMatchingCell;
    
        final SetRndTableModel model = table.getTableModel();
    
        final int rows = table.getTableModel().getRowCount();
        for(int row = 0; row < rows; ++row) {
        final String luString = (String)model.getValueAt(row, BalloonTable.COLUMN_1);
        final String cId = (String)model.getValueAt(row, BalloonTable.COLUMN_2);
    
        final int lu = CellValueConverter.toInt(luString);
        final int cellIdValue = CellValueConverter.toInt(cId);
    
        if (cellId.getLu() == lu && cellId.getCellId() == cellIdValue) {
            model.resetRowState(row);
    
            if(!checkForOnly)
            return;
        }
    
        if(checkForOnly)
            break;
        }
    }

    // XOR key for the encoded string constants
    private static final char[] STRING_KEY = { 71, 55, 29, 10, 65 };

    private static final String[] decodedStrings = { decode(""), decode("") };

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= STRING_KEY[i % STRING_KEY.length];
        }
        return new String(chars).intern();
    }

    public void showHint(final boolean show) {
        // reset runs first, so passing false only clears the current hint; when shown, the balloon
        // gets row -1 with column 3 as its anchor.
        reset();

        if (show) {
            final String title = messages.getMessage(decodedStrings[0]);
            final String content = messages.getMessage(decodedStrings[1]);
            table.showBalloon(-1, BalloonTable.COLUMN_3, title, content);
        }
    }
}
