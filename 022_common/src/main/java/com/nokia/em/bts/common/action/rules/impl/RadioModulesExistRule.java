/*
 * Enables an action when at least one radio model in the cabinet both exists and is commissioned.
 * The state is recomputed on hardware model creation, property changes and hardware state changes.
 * The last two delegate to the superclass first.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.beans.PropertyChangeEvent;
import java.util.List;

public class RadioModulesExistRule extends AbstractHWModelRule<ObjectModel> {

    @Override
    protected void doHwModelCreated() {
        // Unlike the other two hooks, creation does not call the superclass before computing the
        // state.
        setEnabled(isRadioModuleExist());
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setEnabled(isRadioModuleExist());
    }

    @Override
    public void hwStateChanged(final ValidationResults result) {
        super.hwStateChanged(result);
        setEnabled(isRadioModuleExist());
    }

    /**
     * Checks whether there is any radio module present under this CabinetModel.
     * 
     * @return {@code true} if at least one exists and commissioned otherwise {@code false}
     */
    private boolean isRadioModuleExist() {
        final BTSHwModelService hwService = getHWModelService();
        final List<RFModel> rfModels = hwService.getCabinetModel(AbstractCabinetModel.class).getRFModels();
        // A radio that exists but is not commissioned does not count. An empty list leaves the
        // result false.
        for (RFModel rfModel : rfModels) {
            if (rfModel.exists() && rfModel.isCommissioned()) {
                return true;
            }
        }

        return false;
    }
}
