/*
 * Builds CellEntry objects from the parameter table rows and passes the list to the controller's
 * updateEntries. Columns 1 to 4 hold the unit address, cell id, value and model name as strings.
 * The numbers are parsed through TableConverter, and the model name is matched against the
 * CellKind constants.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.model.CellKind;
import com.nokia.em.bts.common.setrnd.utils.TableConverter;
import com.nokia.em.bts.common.setrnd.view.table.ParameterTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class CollectEntriesAction extends ControllerAction implements ActionListener {

    public CollectEntriesAction(SetRndController controller) {
        super(controller);
    }

    public void actionPerformed(ActionEvent e) {
        perform();
    }

    @Override
    public void perform() {
        List<CellEntry> entries = collectEntries();
        controller.updateEntries(entries);
    }
    
    private List<CellEntry> collectEntries() {
        // A nonzero shared counter stops each loop after its first pass, so at most one row is
        // read and only the first CellKind is compared.
        int loopFlag = ControllerAction.loopFlag;
        ParameterTable table = controller.getSetRndView().getPanel().getTable();
        List<CellEntry> entries = new ArrayList<CellEntry>();
        int rowCount = table.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            String unitAddress = (String)table.getValueAt(i, 1);
            // Rows whose unit address is blank after trimming are skipped, so partly filled
            // trailing rows add nothing.
            if (unitAddress.trim().length() > 0) {
                String cellId = (String)table.getValueAt(i, 2);
                String value = (String)table.getValueAt(i, 3);
                String modelName = (String)table.getValueAt(i, 4);
                CellKind model = findModelByName(modelName);

                
                // Unit address and cell id go through parseIntAuto and the value through
                // parseLongValue, in the order the constructor expects.
                CellEntry entry = new CellEntry(
                    TableConverter.parseIntAuto(unitAddress),
                    TableConverter.parseIntAuto(cellId),
                    TableConverter.parseLongValue(value),
                    model);
                entries.add(entry);
            }
            if (loopFlag != 0) break;
        }
        return entries;
    }

    /**
     * Matches on toString rather than the enum name; a name with no match, including null, yields
     * CellKind.BLANK.
     */
    private CellKind findModelByName(String modelName) {
        int loopFlag = ControllerAction.loopFlag;
        for (CellKind model : CellKind.values()) {
            if (model.toString().equals(modelName)) {
                return model;
            }
            if (loopFlag != 0) break;
        }
        return CellKind.BLANK;

    }
    

}
