/*
 * Switches a fetching table between cell IDs and cell group IDs when a combo box selection
 * changes. Both ID lists are read once from the cabinet model of the BTSHwModelService at
 * construction, converted to strings, and reused on every later switch. A selection equal to the
 * localized LCR label, ignoring case, loads the cell IDs, and any other text loads the cell group
 * IDs.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.stream.Collectors;

public class LogCollectionTtiFetchingLevelBoxAction implements ActionListener {

    private LogCollectionTtiFetchingTableModel myTableModel;
    /**
     * Starts empty, so the first non-null selection always updates the table; selecting the
     * current item again does nothing.
     */
    private String myPreviousSelected = "";
    private List<String> myLocalCellGroupIDs;
    private List<String> myLocalCellResourceIDs;
    private AbstractCabinetModel myCabinetModel;
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private final String LCR = myRB.getString("BTS_LogCollection.View.Component.FetchingLevelCombobox_LCR");

    public LogCollectionTtiFetchingLevelBoxAction(final LogCollectionTtiFetchingTableModel tableModel) {
        myCabinetModel = PoseidonRuntime.getRuntime()
                             .getService(BTSHwModelService.class)
                             .getCabinetModel(AbstractCabinetModel.class);
        myTableModel = tableModel;
        initFetchingLevelData();
    }
    
    private void initFetchingLevelData() {
        myLocalCellResourceIDs = myCabinetModel.getCells().stream().map(cell -> String.valueOf(cell.getCellId())).collect(Collectors.toList());
        myLocalCellGroupIDs = myCabinetModel.getCellGroups().stream().map(cellGroup -> String.valueOf(cellGroup.getId())).collect(Collectors.toList());
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        // Events from other sources and null selections are ignored.
        if (null != event && event.getSource() instanceof PComboBox) {
            PComboBox box = (PComboBox) event.getSource();
            String selection = (String) box.getSelectedItem();
            if (null != selection && !myPreviousSelected.equals(selection)) {
                myPreviousSelected = selection;
                // The stored lists themselves are passed to the table model, not copies.
                List<String> newContent = LCR.equalsIgnoreCase(selection) ? myLocalCellResourceIDs : myLocalCellGroupIDs;
                myTableModel.updateTableData(newContent);
            }
        }
    }

}
