package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.model.ExtendedSlotAddress;
import com.nokia.em.bts.common.setrnd.model.SlotAddress;
import com.nokia.em.bts.common.setrnd.utils.PageFormatter;
import com.nokia.em.bts.common.setrnd.view.ChannelView;

public class ChannelTableController extends TableController {

    public ChannelTableController(ChannelView view, SetRndTable table) {
        super(view, table);
    }

    /**
     * Check if there is a row on the table that has the same index and slot as the channel address.
     * If it does, updates the table thru the view with the channel's returned value.
     */
    public void updateMatchingRow(ExtendedSlotAddress address) {
        SetRndTableModel model = table.getTableModel();
        int rowCount = table.getTableModel().getRowCount();

        for (int i = 0; i < rowCount; i++) {
            String slotString = (String) model.getValueAt(i, SetRndTable.COLUMN_INDEX_1);
            String indexString = (String) model.getValueAt(i, SetRndTable.COLUMN_INDEX_2);
            int slot = PageFormatter.parseIntValue(slotString);
            int index = PageFormatter.parseIntValue(indexString);
            if (address.getSlot() == slot && address.getIndex() == index) {
                model.setValueAt("", i, SetRndTable.COLUMN_INDEX_4);
                model.setValueAt(address.getValueString(), i, SetRndTable.COLUMN_INDEX_3);
                model.refreshRow(i);
                return;
            }
        }

    }

    /**
     * Check if there is a row on the table that has the same index and slot as the channel address.
     * If it does, updates the table thru the view after clearing the table row.
     */
    public void clearMatchingRow(SlotAddress address) {
        SetRndTableModel model = table.getTableModel();
        int rowCount = table.getTableModel().getRowCount();
        for (int i = 0; i < rowCount; i++) {
            String slotString = (String) model.getValueAt(i, SetRndTable.COLUMN_INDEX_1);
            String indexString = (String) model.getValueAt(i, SetRndTable.COLUMN_INDEX_2);
            int slot = PageFormatter.parseIntValue(slotString);
            int index = PageFormatter.parseIntValue(indexString);
            if (address.getSlot() == slot && address.getIndex() == index) {
                model.setValueAt("", i, SetRndTable.COLUMN_INDEX_4);
                model.setValueAt("", i, SetRndTable.COLUMN_INDEX_3);
                return;
            }
        }
    }

}
