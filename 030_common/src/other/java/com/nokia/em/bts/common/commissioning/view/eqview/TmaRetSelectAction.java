/*
 * Drives the equipment view for a TMARETSettingsModel. It reuses BaseSelectAction's sequence:
 * reset, highlight the target entry's selected item, highlight units under their owners, then
 * highlight their cells. When the current item is a CellPairModel, it also highlights the hardware
 * of the pair's primary and secondary items. getEquipment and getUnits both read the current item
 * and return nothing unless it is detailed. getUnits prefers the target entry's items and falls
 * back to the item's own primary and secondary hardware.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CellPairModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem2;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ModelEntry;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.hwmodel.HwItem;

import java.util.ArrayList;
import java.util.List;

/**
 * TmaRetSelectAction selects TMA RET units in visualization.
 */
public class TmaRetSelectAction extends BaseSelectAction {

    public TmaRetSelectAction(CommissioningModel3 model) {
        super(model);
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.view.eqview.BaseSelectAction#update()
     */
    @Override
    public void update() {
        // The superclass update resets the view first, so the pair highlighting must come after it
        // or it would be wiped.
        super.update();
        
        // instanceof is also false when there is no current item.
        if (getModel().getCurrentItem() instanceof CellPairModel) {
            selectRetUnits(getModel().getCurrentItem());
        }
    }
    
    /**
     * Select ret units.
     *
     * @param currentItem the current item
     */
    private void selectRetUnits(CommissioningItem2 currentItem) {
        CellPairModel pair = (CellPairModel)currentItem;
        
        {
            // Each side of the pair is handled on its own; a missing item or missing hardware
            // skips only that side, and each highlight is followed by a refresh.
            CommissioningItem ci = pair.getPrimary();
            if (ci != null && ci.getHardware() != null) {
                findEqInfo().highlightObjects(new int[] { ci.getHardware().getId() } );
                ((EqCabinetView)findEqInfo()).getCabinet().refresh();
            }
        }
        {
            CommissioningItem ci = pair.getSecondary();
             if (ci != null && ci.getHardware() != null) {
                 findEqInfo().highlightObjects(new int[] { ci.getHardware().getId() } );
                 ((EqCabinetView)findEqInfo()).getCabinet().refresh();
             }
        }
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.view.eqview.BaseSelectAction#getUnits()
     */
    @Override
    protected List<HwItem> getUnits() {
        List<HwItem> units = new ArrayList<HwItem>();
        
        // A null or non-detailed current item yields an empty list, so the superclass loops
        // highlight nothing.
        if (getModel().getCurrentItem() == null || !getModel().getCurrentItem().isDetailed()) {
            return units;
        }
        
        // get target model
        CommissioningItem2 selected = getModel().getCurrentItem();
        ModelEntry entry = selected.getTarget();
        
        if (entry != null) {
            // When a target entry exists, its item list is returned instead, and the item's own
            // primary and secondary hardware is not consulted.
            return entry.getItems();
        }
        
        // The fallback gives at most two units, primary first; if only the secondary exists, the
        // list has one element.
        HwItem pm = selected.getPrimaryHardware();
        HwItem sm = selected.getSecondaryHardware();
        
        if (pm != null) {
            units.add(pm);
        }
        if (sm != null) {
            units.add(sm);
        }
        
        return units;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.view.eqview.BaseSelectAction#getEquipment()
     */
    @Override
    protected ModelEntry getEquipment() {
        // Uses the same guard as getUnits, so equipment and units are either both derived from the
        // current item or both empty.
        if (getModel().getCurrentItem() == null || !getModel().getCurrentItem().isDetailed()) {
            return null;
        }
        
        return getModel().getCurrentItem().getTarget();
    }
    
    @Override
    public TMARETSettingsModel getModel() {
        // Narrows the superclass model; the cast throws ClassCastException if the action was built
        // with another model type.
        return (TMARETSettingsModel) super.getModel();
    }
}
