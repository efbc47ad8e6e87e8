package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ModelEntry;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.hwmodel.HwItem;

import java.util.ArrayList;
import java.util.List;

/**
 * RetDeviceSelectAction selects units related to selected {@link ModelEntry}.
 */
public class RetDeviceSelectAction extends BaseSelectAction {
    public RetDeviceSelectAction(CommissioningModel3 model) {
        super(model);
    }

    /**
     * Gets the ret entry.
     *
     * @return the retEntry model entry which is selected in model
     */
    @Override
    protected ModelEntry getEquipment() {
        return getModel().getSelectedEntry();
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.view.eqview.BaseSelectAction#getUnits()
     */
    @Override
    protected List<HwItem> getUnits() {
        if (getEquipment() != null) {
            return getEquipment().getItems();
        }
        
        return new ArrayList<HwItem>();
    }
    
    @Override
    public RETSettingsModel getModel() {
        return (RETSettingsModel) super.getModel();
    }
}
