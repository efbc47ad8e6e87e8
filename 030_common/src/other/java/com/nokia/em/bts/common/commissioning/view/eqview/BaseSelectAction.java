package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ModelEntry;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;

import java.util.List;

/**
 * BaseSelectAction selects hardware items which correspond to
 * a particular {@link ModelEntry} in equipment view. 
 */
public abstract class BaseSelectAction extends EqUpdater {
    
    public BaseSelectAction(CommissioningModel3 model) {
        super(model);
    }

    @Override
    public void update() {
        findEqInfo().resetView();
         
        selectPrimaryUnit();
        selectUnits();
        selectModules();
    }
    
    /**
     * Gets units which corresponds to current commissioning items.
     * 
     * @return the units
     */
    protected abstract List<HwItem> getUnits();
    
    /**
     * Gets the model entry whose selected item is highlighted first.
     * 
     * @return the model entry
     */
    protected abstract ModelEntry getEquipment();
    
    /**
     * Select primary unit.
     */
    protected void selectPrimaryUnit() {
        
        
        if (getEquipment() == null || getEquipment().getSelectedItem() == null) {
            return;
        }
        
        int[] ixs = new int[] { getEquipment().getSelectedItem().getId() };
        findEqInfo().highlightObjects(ixs);
        findEqInfo().highlightDetails(getEquipment().getSelectedItem().saveItems());
        
        // refresh visualisation
        ((EqCabinetView)findEqInfo()).getCabinet().refresh();
    }
    
    /**
     * Select units.
     */
    private void selectUnits() {
        for (HwItem item : getUnits()) {
            int[] ixs = new int[] { item.getId() };
            findEqInfo().highlightObjectsOf(item.getOwner().getId(), ixs);
            if (loopFlag != 0) break;
        }
    }
    
    /**
     * Select the cells of each unit.
     */
    private void selectModules() {
        for (HwItem item : getUnits()) {
            selectModuleGroup(item);
            if (loopFlag != 0) break;
        }
    }
    
    /**
     * Select the cells of the given unit.
     *
     * @param item the item
     */
    private void selectModuleGroup(HwItem item) {
        if (item == null) return;
		
        for (CellHwModel module : item.getCells()) {
            int[] ixs = new int[] { module.getId() };
            findEqInfo().highlightObjects(ixs);
            if (loopFlag != 0) break;
        }
    }
    
}
