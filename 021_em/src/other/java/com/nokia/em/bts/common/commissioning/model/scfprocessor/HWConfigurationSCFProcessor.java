/*
 * Builds the hardware configuration page from an SCF unit list and writes the commissioning site
 * model's units back to it. For offline commissioning, read discards the editable site model,
 * creates a new site and turns radio and system unit beans into cabinet units, attaching plug-in
 * signal processors to the system units. It records the names of the units it added, asks for
 * reinitialization when no system unit number 1 was read, and in prevalidation or file mode adds
 * units from the hardware skeleton. write walks the site model's units to produce unit beans,
 * filling in missing product codes and numbering slave signal processors from 10 up.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.UnitSCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class read/write scf from the commissioning-data RAML schema
 * 
 * 
 * 
 */
public class HWConfigurationSCFProcessor implements PageModelSCFProcessor {
    /**
     * Logs which template units are created or skipped.
     */
    private final Logger myLogger = Logger.getLogger(HWConfigurationSCFProcessor.class);
    /**
     * Supplies the text shown when a unit bean has no variant.
     */
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    /**
     * Set by read and write and used by checkProductCode and for fault storage; read passes this
     * same object to createUnitsFromSCF, so there both references are one model.
     */
    private HWConfigurationModel myHwConfModel;

    @Override
    public void read(SCF scf, PageModel page) {
        BTSSCFBean scfBeans = (BTSSCFBean) scf;
        myHwConfModel = (HWConfigurationModel) page;

        // With no parent, or during online commissioning, the existing site is kept and only its
        // models are initialized for validation; in every other case the site is rebuilt from the
        // SCF.
        if (page.getParentModel() == null || page.getParentModel().isOnlineCommissioning()) {
            // model has been already initialized, models are needed to be set for validation
            myHwConfModel.initModels();
        } else {
            // remove previous site model
            BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                    BTSHwModelService.class);
            // Destroying the model first keeps units from an earlier read out of the new site;
            // EACSettingsSCFProcessor reads its supporting units under this same key.
            hwService.destroyEditableSiteModel("HW_MODEL_KEY_COMMISSIONING");

            myHwConfModel.createSite();

            // A null or empty SCF still yields a fresh site and transport, only without template
            // units.
            if (scfBeans != null && !scfBeans.isEmpty()) {
                createUnitsFromSCF(scfBeans, myHwConfModel);
            }
            myHwConfModel.initTransport();          
        }
    }

    /**
     * Create units based on scf template
     * 
     * @param scfBeans
     */
    protected void createUnitsFromSCF(BTSSCFBean scfBeans, HWConfigurationModel hwconfModel) {
        BTSSCFBean scfBeansTemplate = scfBeans;
        myLogger.debug("Creating units based on template scf");
        Cabinet cabinet = hwconfModel.getCoreSite().getCabinet();
        List<UnitSCFBean> unitSCFBeans = scfBeansTemplate.getUnitList();
        List<String> unitNames = new ArrayList<String>();
        boolean systemUnitRead = false;
        // Each bean takes one branch: unsupported radio or system unit, radio unit, system or
        // GERAN system unit, or ignored.
        for (UnitSCFBean unitSCFBean : unitSCFBeans) {
            List<HWResource> hwResources = hwconfModel.getProperties().getHWResources(unitSCFBean.getUnitName(),
                    unitSCFBean.getVariant());

            // A radio or system name with no hardware resource for its variant produces a warning,
            // and the unit is not created; a null variant is shown with the missing-variant text.
            if (hwResources.size() == 0
                    && (HWConstants.RADIO.contains(unitSCFBean.getUnitName()) || HWConstants.SYSTEM
                            .equals(unitSCFBean.getUnitName()))) {
                myHwConfModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, scfBeansTemplate
                        .getManagedObject().getDistName(), "unitList", TextUtils
                        .format("Prevalidation.HWConfiguration.UnsupportedUnit_Text", unitSCFBean.getUnitName(),
                                unitSCFBean.getVariant() == null ? myRB
                                        .getString("Prevalidation.HWConfiguration.Unit_Variant_Missing") : unitSCFBean
                                        .getVariant()), RAMLValidationResult.State.WARNING));
            } else if (HWConstants.RADIO.contains(unitSCFBean.getUnitName()) && hwconfModel.isBtsUnitsMandatory()) {
                // Radio units are created only when BTS units are mandatory; otherwise they match
                // no branch and are skipped.
                Unit newUnit = new UnitImpl(unitSCFBean.getUnitName(), unitSCFBean.getVariant(),
                        unitSCFBean.getUnitNumber());
                newUnit.setProductCode(unitSCFBean.getProductCode());
                // The product-code warning is stored before the resource lookup, so a radio unit
                // with an unknown code is both warned about and left out of the cabinet.
                checkProductCode(unitSCFBean, scfBeansTemplate.getManagedObject().getDistName());

                // Find matching resource by product code for radio modules
                HWResource resource = myHwConfModel.getProperties().getHWResourceByProductCode(
                        unitSCFBean.getProductCode());

                // Without a matching resource, the radio unit is added neither to the cabinet nor
                // to the recorded names.
                if (resource != null) {
                    // Set Antenna.Port custom attribute from hwproperties for radio module
                    newUnit.setCustomAttribute("Antenna.Port", resource.getPublicProperty("Antenna.Port"));

                    // Set unitName by product code 
                    newUnit.setUnitName(resource.getUnitName());

                    // Set Max.Num.Of.Carriers custom attribute from hwproperties for capacity calculation
                    newUnit.setCustomAttribute("Max.Num.Of.Carriers",
                            resource.getPublicProperty("Max.Num.Of.Carriers"));

                    // add new radio unit to cabinet
                    cabinet.addUnit(newUnit);
                    // add units to unitNames list
                    unitNames.add(unitSCFBean.getUnitName() + unitSCFBean.getUnitNumber());
                }
            } else if (unitSCFBean.getUnitName().equals(HWConstants.SYSTEM)
                    || unitSCFBean.getUnitName().equals(HWConstants.GERANSYSTEM)) {
                // System units are added whether or not their product code is known; a known code
                // only renames the unit.
                Unit newUnit = new UnitImpl(unitSCFBean.getUnitName(), unitSCFBean.getVariant(),
                        unitSCFBean.getUnitNumber());
                newUnit.setProductCode(unitSCFBean.getProductCode());

                // Find matching resource by product code for system modules
                HWResource resource = myHwConfModel.getProperties().getHWResourceByProductCode(
                        unitSCFBean.getProductCode());
                if (resource != null) {
                    // Set unitName by product code 
                    newUnit.setUnitName(resource.getUnitName());
                }

                // units are not mandatory, mark the unit as non-existing
                if (!hwconfModel.isBtsUnitsMandatory()) {
                    // When BTS units are not mandatory, the system unit is still added but marked
                    // as non-existing.
                    newUnit.setExist(false);
                }

                cabinet.addUnit(newUnit);
                checkProductCode(unitSCFBean, scfBeansTemplate.getManagedObject().getDistName());

                // add units to unitNames list
                unitNames.add(unitSCFBean.getUnitName() + unitSCFBean.getUnitNumber());

                // Let's check if we got system module
                if (newUnit.getNumber() == 1) {
                    // Only system unit number 1 counts; a template with only unit 2 still triggers
                    // reinitialization below.
                    systemUnitRead = true;
                }

                // Create Pluggable Units from RAML in SDR-FSMs.
                createPluggableFSPs(scfBeansTemplate, cabinet, unitSCFBeans, unitNames);

            } else {
                // Other types, including signal processors that createPluggableFSPs handles, are
                // not created in this loop.
                myLogger.debug("Only radio module and system module needed here, skip " + unitSCFBean.getUnitName());
            }
        }

        if (!systemUnitRead) {
            // No system module read -> we go back to auto-detection
            hwconfModel.setReinitializeNeeded(true);
        }

        // Store the names of the written units
        hwconfModel.setUnitWritenStoneList(unitNames);

        // Only in prevalidation or file mode phase
        PStateManager currentState = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // Skeleton units are added only in prevalidation or file mode, and there the models are
        // initialized only when system unit 1 was read.
        if (currentState.getCurrentState() instanceof PrevalidationState
                || currentState.getCurrentState() instanceof FileModeState) {
            // retrieve el model information from HWSkeleton
            hwconfModel.createUnitsFromHWSkeleton();
            // Update models, needed for validation checking
            if (systemUnitRead) {
                hwconfModel.initModels();
            }
        }
    }

    /**
     * Create Pluggable FSPs
     * 
     * @param scfBeansTemplate
     * @param cabinet
     * @param unitSCFBeans
     * @param unitList
     */
    private void createPluggableFSPs(BTSSCFBean scfBeansTemplate, Cabinet cabinet, List<UnitSCFBean> unitSCFBeans,
            List<String> unitList) {
        // Called once for each system unit read and scanning all unit beans each time; a processor
        // whose FSM is not yet in the cabinet is skipped without being recorded, so a later call
        // made after that FSM is added picks it up.
        for (UnitSCFBean unitBean : unitSCFBeans) {
            if (unitBean.getUnitName().equals(HWConstants.SIGNAL_PROCESSOR)) {
                int i = unitBean.getUnitNumber();
                String name = unitBean.getUnitName() + i;
                boolean masterBBU = (i < 10);
                // Example: number 12 is a slave processor placed as number 2 under system unit 2,
                // while number 3 stays 3 under system unit 1; the recorded name keeps the SCF
                // number, here 12.
                i = (masterBBU ? i : i - 10); // >= 10 -> slave BBU
                Unit spUnit = new UnitImpl(unitBean.getUnitName(), unitBean.getVariant(), i);
                spUnit.setCustomAttribute("Plug.In.Unit", "TRUE");
                spUnit.setProductCode(unitBean.getProductCode());
                spUnit.setUnitName(unitBean.getBPFUnitName());
                Unit fsmUnit = getFSM(cabinet, masterBBU);
                // A processor is added to the cabinet and to its FSM only once per name, and only
                // when that FSM exists.
                if (!unitList.contains(name) && fsmUnit != null) {
                    unitList.add(name);
                    cabinet.addUnit(spUnit);
                    fsmUnit.addContainedUnit(spUnit);
                    checkProductCode(unitBean, scfBeansTemplate.getManagedObject().getDistName());
                }
            }
        }
    }

    /**
     * Get FSM from Cabinet
     * 
     * @param cabinet
     * @param masterBBU
     * @return
     */
    private Unit getFSM(Cabinet cabinet, boolean masterBBU) {
        // Master processors belong to system unit 1 and slave ones to unit 2; only SYSTEM-type
        // units are searched, and null is returned when none has that number.
        int i = masterBBU ? 1 : 2;
        for (Unit unit : (List<Unit>) (List) cabinet.getUnits()) {
            if (HWConstants.SYSTEM.equals(unit.getUnitType())) {
                if (unit.getNumber() == i) {
                    return unit;
                }
            }
        }
        return null;
    }

    @Override
    public void write(SCF scf, PageModel page) {
        BTSSCFBean scfBeans = (BTSSCFBean) scf;
        myHwConfModel = (HWConfigurationModel) page;

        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        // write reads the editable commissioning site model directly and uses the page only for
        // hardware property lookups.
        SiteModel siteModel = hwService.getEditableSiteModel(SiteModel.class,
                "HW_MODEL_KEY_COMMISSIONING");
        List<UnitModel> cabinetUnits = siteModel.getCabinet().getUnitModels();
        List<UnitSCFBean> unitSCFBeans = new ArrayList<UnitSCFBean>();

        for (UnitModel unitModel : cabinetUnits) {
            // Only radio, system and GERAN system unit models become beans; other cabinet units
            // are left out of the SCF.
            if ((HWConstants.RADIO.contains(unitModel.getType()) || unitModel.getType().equals(HWConstants.SYSTEM)
                    || unitModel.getType().equals(HWConstants.GERANSYSTEM) && unitModel.exists())) {
                String productCode = unitModel.getProductCode();
                // A null, empty or "Unknown" product code is replaced by that of the first
                // hardware resource for the unit's type and variant; with no such resource, the
                // original value is written.
                if (productCode == null || productCode.equals("")
                        || productCode.equals("Unknown")) {
                    List<HWResource> hwResources = myHwConfModel.getProperties().getHWResources(unitModel.getType(),
                            unitModel.getVariant());
                    if (!hwResources.isEmpty()) {
                        productCode = hwResources.get(0).getProductCode();
                    }
                }
                unitSCFBeans.add(new UnitSCFBean(productCode, unitModel.getType(), unitModel.getNumber(), unitModel
                        .getVariant()));

                // we need to add SP units also to the SCF for FSM
                if (HWConstants.SYSTEM.contains(unitModel.getType())) {
                    // The plug-in signal processors of a system unit are written right after it;
                    // processors not marked as plug-in are left out.
                    BBModel bbModel = (BBModel) unitModel;
                    for (SignalProcessorModel spModel : bbModel.getSignalProcessors()) {
                        if (spModel.isPlugInUnit()) {
                            // Inverse of the read mapping: slave processor 2 is written as 12 and
                            // master processor 3 as 3.
                            int i = bbModel.isMaster()?spModel.getNumber():spModel.getNumber() + 10;
                            unitSCFBeans.add(new UnitSCFBean(spModel.getProductCode(), spModel.getType(), i, spModel
                                    .getVariant()));
                        }
                    }
                }
            }
        }
        // The SCF unit list is replaced by the list built here.
        scfBeans.setUnitList(unitSCFBeans);
    }

    /**
     * Check that the product code is known. if not generate a WARNING
     * 
     * @param unitSCFBean
     * @param distName
     */
    private void checkProductCode(UnitSCFBean unitSCFBean, String distName) {
        // The warning is raised only for a code with no matching hardware resource, and the
        // message names the unit by its name and variant joined together.
        if (myHwConfModel.getProperties().getHWResourceByProductCode(unitSCFBean.getProductCode()) == null) {
            myHwConfModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(false, distName, "",
                    TextUtils.format("Prevalidation.UnknownProductCode_Text", unitSCFBean.getUnitName()
                            + unitSCFBean.getVariant()), RAMLValidationResult.State.WARNING));
        }
    }
}
