/*
 * Builds SetrndEntry objects from the table rows and passes the list to controller.readEntries.
 * Column 1 holds the gain, column 2 the gain step, column 3 the frequency and column 4 the model
 * type name. Rows with a blank gain are left out, and unknown model names become BLANK.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.setrnd.controller.SetrndController;
import com.nokia.em.bts.common.setrnd.model.ModelType;
import com.nokia.em.bts.common.setrnd.model.SetrndEntry;
import com.nokia.em.bts.common.setrnd.utils.TableUtil;
import com.nokia.em.bts.common.setrnd.view.table.SetrndTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class ReadTableAction extends ControllerAction implements ActionListener
{
    public ReadTableAction(SetrndController controller)
    {
        super(controller);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        perform();
    }

    @Override
    public void perform()
    {
        List<SetrndEntry> rows = collectRows();
        controller.readEntries(rows);
    }

    private List<SetrndEntry> collectRows()
    {
        // While the shared shortCircuit flag is set, the loop stops after the first row, whether
        // or not that row was added.
        boolean skip = ControllerAction.shortCircuit;
        SetrndTable table = controller.getView().getTablePanel().getTable();
        List<SetrndEntry> rows = new ArrayList<SetrndEntry>();
        int rowCount = table.getRowCount();
        for (int row = 0; row < rowCount; row++)
        {
            String gain = (String)table.getValueAt(row, 1);
            // A gain cell that is empty or only spaces skips the row. The casts require the cells
            // to hold non-null Strings.
            if (gain.trim().length() > 0)
            {
                String gainStep = (String)table.getValueAt(row, 2);
                String freq = (String)table.getValueAt(row, 3);
                // The model type is resolved before the numbers are parsed. An unmatched name
                // gives ModelType.BLANK instead of an error.
                ModelType modelType = findModelType((String)table.getValueAt(row, 4));

                int gainVal = TableUtil.parseIntValue(gain);
                int gainStepVal = TableUtil.parseIntValue(gainStep);
                long freqVal = TableUtil.parseLongValue(freq);

                SetrndEntry rowData = new SetrndEntry(gainVal,
                        gainStepVal, freqVal, modelType);
                rows.add(rowData);
            }
            if (skip)
            {
                break;
            }
        }
        return rows;
    }

    private ModelType findModelType(String value)
    {
        // Constants are matched on toString, not on name(), so the table text must equal each
        // constant's string form exactly. With shortCircuit set, only the first constant is
        // compared.
        boolean skip = ControllerAction.shortCircuit;
        ModelType[] types = ModelType.values();
        int count = types.length;
        for (int i = 0; i < count; i++)
        {
            ModelType candidate = types[i];
            if (candidate.toString().equals(value))
            {
                return candidate;
            }
            if (skip)
            {
                break;
            }
        }
        return ModelType.BLANK;
    }
}
