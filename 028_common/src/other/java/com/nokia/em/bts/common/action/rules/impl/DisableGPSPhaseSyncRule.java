/*
 * Enables GPS phase sync only when the site model's GPS value is exactly "1"; any other value,
 * including null, disables it. The state is set on evaluate and again on each property change of
 * the bound site model.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

/**
 * Disables GPS phase sync if needed
 *
 */
public class DisableGPSPhaseSyncRule extends AbstractHWModelRule<HwModel> {

    /**
     * Updates actionState according to gps value in SiteModel
     */
    private void updateGpsState() {
        SiteModel model_l = getHwModelService().getSiteModel(SiteModel.class);
        if ("1".equals(model_l.getGpsValue())) {
            setDisabled(false);
        } else {
            setDisabled(true);
        }
    }

    @Override
    protected void evaluate() {
        setModel(getHwModelService().getSiteModel(SiteModel.class));
        // The explicit String[] cast passes a null array to the varargs overload instead of one
        // null element.
        notifyStates((String[]) null);
        updateGpsState();
    }

    @Override
    public void propertyChange(PropertyChangeEvent p_evt) {
        updateGpsState();
    }

}
