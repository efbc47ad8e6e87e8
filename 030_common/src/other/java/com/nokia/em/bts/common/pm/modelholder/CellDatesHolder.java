/*
 * Keeps one DateListModel per cell name on top of the tree and list holder. collectEntries queues
 * a CellCleaner that empties the map, and populateNode queues one DateLoader per cell to refill
 * it. Both run later on the Swing event thread in the order they were queued, so the clear runs
 * before the loads queued after it.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.PmElement;
import com.nokia.em.bts.common.pm.model.PmModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class CellDatesHolder extends TreeListModelHolder {
    Map<String, DateListModel> cellModels;

    public CellDatesHolder(PmModel pmModel) {
        super(pmModel);
        cellModels = new HashMap<String, DateListModel>();
    }


    @Override
    protected void clearData() {
        listModel.reset();
    }

    @Override
    protected List<? extends PmElement> collectEntries() {

        Runnable runnable = new CellCleaner(this);
        SwingUtilities.invokeLater(runnable);
        return super.collectEntries();
    }

    @Override
    protected void populateNode(PmElement element, String cellName, String label, ChartConfig config) {
        DateLoader dateLoader = new DateLoader(this, config, cellName);
        SwingUtilities.invokeLater(dateLoader);
        element.setItems(model.getItemMap().values());
    }

    /**
     * Returns the model registered for the cell; when none is registered yet, it returns a new
     * empty model without putting it into cellModels.
     */
    public DateListModel getCellModel(String cellName) {
        DateListModel dateListModel = cellModels.get(cellName);
        if(dateListModel == null) {
            dateListModel = new DateListModel();
        }
        return dateListModel;
    }
}
