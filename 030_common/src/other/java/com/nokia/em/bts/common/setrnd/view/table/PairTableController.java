package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.model.SlotAddress;
import com.nokia.em.bts.common.setrnd.utils.PageFormatter;
import com.nokia.em.bts.common.setrnd.view.PairView;

public class PairTableController extends ChannelTableController {

    public PairTableController(PairView view, SetRndTable table) {
        super(view, table);
    }

    /**
     * Check if there is a row on the table that has the same index and slot as the pair address. If
     * it does, updates the table thru the view after clearing the table row.
     */
    public void clearPairRow(SlotAddress address) {
        SetRndTableModel model = table.getTableModel();
        int rowCount = table.getTableModel().getRowCount();
        for (int i = 0; i < rowCount; i++) {
            String slotString = (String) model.getValueAt(i, SetRndTable.COLUMN_INDEX_1);
            String indexString = (String) model.getValueAt(i, SetRndTable.COLUMN_INDEX_2);
            int slot = PageFormatter.parseIntValue(slotString);
            int index = PageFormatter.parseIntValue(indexString);
            if (address.getSlot() == slot && address.getIndex() == index) {
                model.setValueAt("", i, SetRndTable.COLUMN_INDEX_4);
                model.refreshRow(i);
                return;
            }
        }
    }

}
