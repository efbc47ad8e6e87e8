package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.beans.PropertyChangeEvent;

/**
 * Defines a rule using the cabinet model so that antenna VSWR measurement can
 * be enabled or disabled based on the used TX antennas.
 */
public class AntennaVSWRMeasurementSupportedRule extends
        AbstractHWModelRule<ObjectModel> {
    /**
     * Site model whose property changes are followed.
     */
    private SiteModel mySiteModel;

    /**
     * Assigns the cabinet model and starts listening to the site model.
     */
    @Override
    protected void doHwModelCreated() {
        // The cabinet is the object model later read by getCabinetModel.
        CabinetModel cabinet = getHWModelService().getSiteModel(
                SiteModel.class).getCabinet();
        setObjectModel(cabinet);
        mySiteModel = getHWModelService().getSiteModel(SiteModel.class);
        // Site model events trigger the same re-evaluation as radio and antenna events.
        mySiteModel.addPropertyChangeListener(this);
    }

    /**
     * When this method is called, you will get updated valid HW model. This
     * actual HW model can be then used for checking VSWR measurement
     * availibility
     *
     * @param result
     *            contains a list of validation results
     */
    @Override
    public void hwStateChanged(ValidationResults result) {
        // Listeners go on radios and antennas only after the radio part validated successfully.
        if (getCabinetModel() != null && result.isResultOk(HWValidator.Keys.RADIO)) {
            for (RFModel radio : getCabinetModel().getRFModels()) {
                // Remove then add so repeated validations do not stack duplicate listeners.
                radio.removePropertyChangeListener(CoreUtils.spinOver(this));
                radio.addPropertyChangeListener(CoreUtils.spinOver(this));
                // To handle the change of AntennaLineModel
                // add listeners to antennas as well
                for (AntennaModel antenna : radio.getAntennas()) {
                    antenna.removePropertyChangeListener(CoreUtils
                            .spinOver(this));
                    antenna.addPropertyChangeListener(CoreUtils
                            .spinOver(this));
                }
            }
        }
        setEnabled(checkAntennaLineVSWRMeasurementSupported());
    }

    /**
     * Checks is antenna VSWR measurement currently supported.
     *
     * @return true or false, based on results
     */
    public boolean checkAntennaLineVSWRMeasurementSupported() {
        if (getCabinetModel() != null) {
            // Only antennas in use for TX count; one supporting VSWR measurement is enough.
            for (AntennaModel antenna : getCabinetModel().getUsedTxAntennas()) {
                if (antenna.isVSWRMeasurementSupported()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        setEnabled(checkAntennaLineVSWRMeasurementSupported());
    }

    private CabinetModel getCabinetModel() {
        return (CabinetModel) getObjectModel();
    }

}
