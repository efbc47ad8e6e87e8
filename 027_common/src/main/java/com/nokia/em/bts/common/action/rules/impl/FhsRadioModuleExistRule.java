package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.ExtPIMCancellationModel;
import com.nokia.em.bts.common.hwmodel.FHSModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * Activate Rule for EPIMC parameters activation based on a Radio module supporting EPIMC under FHS.
 * The Radio Module is denoted by the Hardware Model that has a mapping for connected radio
 */
public class FhsRadioModuleExistRule extends FhsEPIMCActivateRule {

    @Override
    protected void doHwModelCreated() {
        CabinetModel cabinet = getHWModelService().getSiteModel(SiteModel.class).getCabinet();
        setObjectModel((ObjectModel) cabinet);
        mySiteModel = getHWModelService().getSiteModel(AbstractSiteModel.class);
        mySiteModel.addPropertyChangeListener(this);
        listenProperties("unitDestroyed", "unitCreated");
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        setEnabled(isAnyFhsRadioModuleExist());
    }

    /**
     * Monitors and adds listeners for the radio models that would be touched with adding/removing
     * {@link FHSModel}
     * 
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#hwStateChanged(com.nokia.em.bts.common.util.validation.ValidationResults)
     */
    @Override
    public void hwStateChanged(ValidationResults result) {
        // Listeners are placed on the connected radios and on the FHS models themselves, because a
        // change to either can alter the result.
        if (getCabinetModel() != null) {
            if (result.hasResultOk(HWValidator.Keys.RADIO)) {                
                for (FHSModel fhsModel : getCabinetModel().getFHSModels()) {
                    for (RFModel rfModel : fhsModel.getConnectedRadios()) {
                        rfModel.removePropertyChangeListener(CoreUtils.spinOver(this));
                        rfModel.addPropertyChangeListener(CoreUtils.spinOver(this));
                    }
                    // Unlike the radio listeners, the FHS listener is not removed before being
                    // added, so it is registered again on every RADIO-ok result.
                    fhsModel.addPropertyChangeListener(CoreUtils.spinOver(this));
                }
            }
        }
        setEnabled(isAnyFhsRadioModuleExist());
    }

    /**
     * This action gets enabled when any FHS model that has external PIM support is configured in SCF and
     * consists of a radio module that has also its external PIM cancellation support entry
     * available and the radio exists, is commissioned and is in the required operational state.
     * 
     */
    private boolean isAnyFhsRadioModuleExist() {
        
        // A missing cabinet model means no FHS radio module exists.
        AbstractCabinetModel cabinetModel = getCabinetModel();
        if (cabinetModel == null) {
            return false;
        }
        List<FHSModel> fhsModels = 
            cabinetModel.getFHSModels();
        
        for (FHSModel fhsModel : fhsModels) {
            if(fhsModel.isSupportsExternalPimCancellation()) {
                if(isFHSConfigedCorrectlyForPIMInSCF(fhsModel)) {
                    for (RFModel rfModel : fhsModel.getConnectedRadios()) {
                    
                        if (isRadioConfigedCorrectlyForPIM(rfModel)
                            && isRadioCompatibleWithEPIMC(rfModel)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Verifies if a Radio exists, is commissioned and is in the required operational state.
     */
    public boolean isRadioConfigedCorrectlyForPIM(RFModel rfModel) {
        // The radio counts only when it exists, is commissioned and reports operational state 27.
        // Any other state value fails this check.
        return rfModel.exists()
               && rfModel.isCommissioned()
               && rfModel.getOperationalState() == 27;
    }

    /**
     * Verifies if a Radio has EPIMC support enabled.
     */
    public boolean isRadioCompatibleWithEPIMC(RFModel rfModel) {
        if (rfModel == null) {
            return false;
        }
        
        BTSHwModelService myHWService = PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class);
        
        AbstractCabinetModel cabinet = myHWService.getCabinetModel(AbstractCabinetModel.class);
        
        // The support entry is looked up by both the FHS id and the radio id. The radio must have
        // a connected FHS, or this call fails.
        ExtPIMCancellationModel epimcModel = cabinet.getExtPIMCancellationModelByRadioId(
                rfModel.getConnectedFHSModel().getId(), rfModel.getId());
        
        if (epimcModel != null) {
            // Compared case-insensitively, unlike the SCF "true" check. A missing entry means the
            // radio is not supported.
            return "TRUE".equalsIgnoreCase(epimcModel.getSupportForRadioModel());
        } else {
            return false;
        }
    }

}
