/*
 * Reads the visible SetRnd table row by row, turns each row whose column 1 is not blank into a
 * TypedSlotAddress, and hands the whole list to the controller in one applyRows call. Columns 1 to
 * 4 hold the board slot, MAC slot, state data id and type name as strings. The numbers are parsed
 * through PageFormatter and the type name is looked up among the AddressType constants. A button
 * listener and a delegating action both lead into the same perform path.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.model.AddressType;
import com.nokia.em.bts.common.setrnd.model.TypedSlotAddress;
import com.nokia.em.bts.common.setrnd.utils.PageFormatter;
import com.nokia.em.bts.common.setrnd.view.table.SetRndTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * reads all physical addresses from visible table and applies them to SetRnd model
 */
public class ApplyRowsAction extends BaseAction implements ActionListener {

    public ApplyRowsAction(SetRndController ctrl) {
        super(ctrl);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        perform();
    }

    @Override
    public void perform() {
        List<TypedSlotAddress> rows = collectRows();
        // The list is complete before this call, so the controller gets one batch, and an empty or
        // all-blank table still sends an empty list.
        controller.applyRows(rows);
    }

    /**
     * reads all physical addresses from visible table
     * @return parsed jtable contents
     */
    private List<TypedSlotAddress> collectRows() {
        boolean flag = BaseAction.toggle;
        SetRndTableModel model = controller.getView().getTablePanel().getModel();
        List<TypedSlotAddress> rows = new ArrayList<TypedSlotAddress>();
        int rowsLength = model.getRowCount();

        for (int index = 0; index < rowsLength; ++index) {
            // Cells must hold non-null Strings, since the cast and the trim below rely on it.
            String slotBoard = (String) model.getValueAt(index, 1);
            // Rows left blank in column 1 are skipped without reading their other columns, so a
            // row holding only spaces adds nothing.
            if (slotBoard.trim().length() > 0) {
                String slotMac = (String) model.getValueAt(index, 2);
                String stateDataId = (String) model.getValueAt(index, 3);
                String typeName = (String) model.getValueAt(index, 4);
                AddressType type = parseType(typeName);

                int slotBoardVal = PageFormatter.parseIntValue(slotBoard);
                int slotMacVal = PageFormatter.parseIntValue(slotMac);
                // The state data id is parsed as a long, while both slot values are parsed as int.
                long stateDataIdVal = PageFormatter.parseLongValue(stateDataId);
                TypedSlotAddress address = new TypedSlotAddress(slotBoardVal, slotMacVal, stateDataIdVal, type);
                rows.add(address);
            }
            if (flag) {
                break;
            }
        }
        return rows;
    }

    /**Parses <code>AddressType</code> from text representaion
     * @param typeName textual representation of type
     * @return <code>AddressType</code>
     */
    private AddressType parseType(String typeName) {
        boolean flag = BaseAction.toggle;
        for (AddressType type : AddressType.values()) {
            // Matching is an exact, case-sensitive comparison with each constant's toString. A
            // null or unknown name, for example a lower-case spelling, matches nothing and falls
            // through to BLANK.
            if (type.toString().equals(typeName)) {
                return type;
            }
            if (flag) {
                break;
            }
        }
        return AddressType.BLANK;
    }
}
