package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.model.Parameter;
import com.nokia.em.bts.common.setrnd.utils.ValueParser;
import com.nokia.em.bts.common.setrnd.view.DetailView;

/**
 * Handles the editing and deletion of rows in a "DetailTable".
 */
public class DetailTableController extends DataTableController {

    private static final String[] MESSAGE_KEYS = {
            decode(""), decode("")
    };

    public DetailTableController(DetailView view,
            EditableTable table) {
        super(view, table);
    }

    /**
     * Decodes a string embedded with a per-position XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Clears the description column of the row matching the given parameter.
     * 
     * @param record
     *            parameter whose row is cleared
     */
    public void clearParameterRow(Parameter record) {
        boolean executeSingleStep = TableController.singleStepMode;
        
        EditableModel model = table.getEditableModel();
        int nrow = table.getEditableModel().getRowCount();
        for (int i = 0; i < nrow; i++) {

            String sId = (String) model.getValueAt(i,
                    EditableTable.COLUMN_ID);
            String sValue = (String) model.getValueAt(i,
                    EditableTable.COLUMN_NAME);
            int decId = ValueParser.parse(sId);
            int decValue = ValueParser.parse(sValue);
            if (record.getId() == decId
                    && record.getValue() == decValue) {
                model.setValueAt("", i,
                        EditableTable.COLUMN_DESCRIPTION);
                model.updateRowState(i);
                if (!executeSingleStep) {
                     return;
                }
            }
            if (executeSingleStep) {
                break;
            }
        }

    }

    /**
     * Enables the table and, when requested, shows a balloon on the code column.
     * 
     * @param editable
     *            the balloon is shown only if the 'editable' parameter is set to 'true'
     */
    public void setEditing(boolean editable) {
        enableEditing();
        if (editable) {

            String shortTip = messages.getString(MESSAGE_KEYS[0]);
            String longTip = messages.getString(MESSAGE_KEYS[1]);
            table.showBalloon(-1, EditableTable.COLUMN_CODE,
                    shortTip, longTip);
        }
    }

}
