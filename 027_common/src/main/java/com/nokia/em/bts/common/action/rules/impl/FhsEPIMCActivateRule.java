package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.FHSModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * Activate Rule for EPIMC parameters activation based on an FHS supported EPIMC.
 */
public class FhsEPIMCActivateRule extends FhsEPIMCSupportedRule {

    /**
     * Parameter id of Activate FHS external PIM cancellation. 
     */
    String ACTEXTPIMCANCELLATION = "actExtPIMCancellation";
    
    /**
     * Listens only to site model changes and, unlike the parent, does not set a cabinet object
     * model or listen to unit events.
     */
    @Override
    protected void doHwModelCreated() {
        getHWModelService().getSiteModel(AbstractSiteModel.class).addPropertyChangeListener(this);
    }
    
    /**
     * Monitors and adds listeners for the radio models that would be touched with adding/removing
     * {@link FHSModel}
     * 
     * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#hwStateChanged(com.nokia.em.bts.common.util.validation.ValidationResults)
     */
    @Override
    public void hwStateChanged(ValidationResults result) {
        if (getCabinetModel() != null) {
            if (result.hasResultOk(HWValidator.Keys.RADIO)) {                
                for (FHSModel fhsModel : getCabinetModel().getFHSModels()) {
                    for (RFModel rfModel : fhsModel.getConnectedRadios()) {
                        // The listener is removed before it is added, so repeated RADIO-ok results
                        // do not register it twice on the same radio.
                        rfModel.removePropertyChangeListener(CoreUtils.spinOver(this));
                        rfModel.addPropertyChangeListener(CoreUtils.spinOver(this));
                    }
                }
            }
        }
        // Evaluated on every state change, including when RADIO validation is not ok.
        setEnableIfEPIMCActive();
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        setEnableIfEPIMCActive();
    }
    
    /**
     * Activates the Action if any one of the HWs satisfy the criteria:
     * <ul>
     * <li>FHS model must support external PIM Cancellation (external PIM)
     * <li>Parameter <code>actExtPIMCancellation</code> that belongs to the same FHS module with
     * the value as set
     * </ul>
     * 
     */
    public void setEnableIfEPIMCActive() {
        
        if (getCabinetModel() == null) {
            return;
        }
        
        // If no FHS supports EPIMC, the enabled state is left unchanged rather than being forced
        // to false.
        boolean isAnyFhsSupportEPIMC = false;
        boolean isAnyFhsActivated = false;
        
        for (FHSModel fhsModel : getCabinetModel().getFHSModels()) {
            if (fhsModel.isSupportsExternalPimCancellation()) {
                // The SCF check runs only for FHS models that support EPIMC, so an activated but
                // unsupported FHS does not count.
                if (isFHSConfigedCorrectlyForPIMInSCF(fhsModel)) {
                    isAnyFhsActivated = true;
                }
                isAnyFhsSupportEPIMC = true;
            }
        }
        if (isAnyFhsSupportEPIMC) {
            setEnabled(isAnyFhsActivated);
        }
    }

    /**
     * If the fhsModel exists in database, checks the new SCF to see if it is configured for active
     * EPIMC. If so, return true.
     * 
     * @param fhsModel
     * @return
     */
    public boolean isFHSConfigedCorrectlyForPIMInSCF(FHSModel fhsModel) {
        
        String fhsModelDN = fhsModel.getDistNameFromDB();
        // Without a distinguished name from the database, the FHS cannot be matched to an SCF
        // object.
        if (TextUtils.isNullOrEmpty(fhsModelDN)) {
            return false;
        }
        
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime()
                                                               .getService(SCFReceiver.class);
        RAMLEntry ramlEntry = scfReceiver.getSCFEntry();
        if (ramlEntry == null) {
            return false;
        }
        
        // Only FHS objects directly under the root object are searched.
        List<RAMLManagedObject> fhsMOList = ramlEntry.getRootObject().getChildMOsByClass("FHS");
        
        for (RAMLManagedObject fhsMO : fhsMOList) {
            String fhsMoDN = fhsMO.getDistName();
            if (TextUtils.isNullOrEmpty(fhsMoDN) || !fhsModelDN.equals(fhsMoDN)) {
                continue;
            }
            
            List<RAMLManagedObject> epimcMOs = fhsMO.getChildMOsByClass("EPIMC");
            if (epimcMOs != null && epimcMOs.size() > 0) {
                // Only the first EPIMC child is examined. Any other EPIMC children are ignored.
                RAMLManagedObject epimcMO = epimcMOs.get(0);
                
                RAMLParameter actExtPIMCancellation = epimcMO.getParameter(ACTEXTPIMCANCELLATION);
                if (actExtPIMCancellation != null
                    && "true".equals(actExtPIMCancellation.getValue())) {
                    return true;
                }
            }
        }
        
        return false;
    }
   
    
    
}
