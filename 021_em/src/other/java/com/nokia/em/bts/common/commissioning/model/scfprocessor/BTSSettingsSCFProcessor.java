/*
 * Moves general BTS settings and module locations between a BTS SCF bean and a BTSSettingsModel.
 * read first clears every baseband and RF module location in the model's cabinet. It then either
 * applies defaults for an absent or empty SCF, or copies the settings and restores locations from
 * the module list by commissioning name. write does nothing unless the model's id and name are
 * non-blank; otherwise it copies the settings back and rebuilds the module list from the modules
 * that exist.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ModuleBean;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class BTSSettingsSCFProcessor implements PageModelSCFProcessor {
    public void read(SCF theBaseSCF, PageModel theModel) {
        BTSSCFBean theSCF = (BTSSCFBean)theBaseSCF;
        BTSSettingsModel theSettings = (BTSSettingsModel)theModel;

        List<BBModel> aBBList = theSettings.getCabinet().getBBModels();
        List<RFModel> aRFList = theSettings.getCabinet().getRFModels();

        // Clearing runs before the empty-SCF check, so locations are reset even when nothing else
        // is read.
        for (BBModel aBB : aBBList) {
            aBB.setLocation("");
        }

        for (RFModel aRF : aRFList) {
            aRF.setLocation("");
        }

        // With no SCF, the time zone becomes the JVM default zone id and GPS and the external
        // clock are switched off, while name and id keep their current values.
        if (theSCF == null || theSCF.isEmpty()){
            theSettings.setTimeZone(TimeZone.getDefault().getID());
            theSettings.setGPSInUse(false);
	        theSettings.setMyExt2M048InUse(false);
            return;
        }

        theSettings.setDistName(theSCF.getManagedObject().getDistName());
        theSettings.setConfigurationName(theSCF.getBtsConfiguration());
        theSettings.setGPSInUse(theSCF.getGpsInUse());
        theSettings.setMyExt2M048InUse(theSCF.getExt2M048ClkInUse());
        theSettings.setEnterBTSTestStateInUse(theSCF.getEnterTestState());

        // A null or empty time zone in the SCF is replaced by the JVM default zone id.
        if (theSCF.getTimeZone() == null || theSCF.getTimeZone().equals(""))
            theSettings.setTimeZone(TimeZone.getDefault().getID());
        else
            theSettings.setTimeZone(theSCF.getTimeZone());

        String name = theSCF.getBtsName();
        // A null name keeps the model's current name.
        if (name != null) {
            theSettings.setBTSName(name);
        }

        // A missing id stays null, so the null test below skips it.
        String btsId = theSCF.getBtsId() == null ? null : theSCF.getBtsId().toString();
        
        if (btsId != null) {
            theSettings.setBTSId(btsId);
        }

        // Both initializers receive the full module list, and each one uses only the beans whose
        // names match its own models.
        initSystemModules(theSCF.getModuleList(), aBBList);
        initRadioModules(theSCF.getModuleList(), aRFList);
    }

    public void write(SCF theBaseSCF, PageModel theModel) {
        BTSSCFBean theSCF = (BTSSCFBean)theBaseSCF;
        BTSSettingsModel theSettings = (BTSSettingsModel)theModel;

        // Returning here writes nothing at all, so every SCF field, including the module list,
        // keeps its previous value.
        if (theSettings.getBTSId().trim().isEmpty() || theSettings.getBTSName() == null ||
            theSettings.getBTSName().trim().isEmpty()) {
            return;
        }

        // A null configuration name keeps the SCF's existing value, while the fields that follow
        // are always overwritten.
        if (theSettings.getConfigurationName() != null) theSCF.setBtsConfiguration(theSettings.getConfigurationName());
        theSCF.setGpsInUse(theSettings.getGPSInUse());
        theSCF.setExt2M048ClkInUse(theSettings.isMyExt2M048InUse());
        theSCF.setEnterTestState(theSettings.getEnterBTSTestStateInUse());
        theSCF.setBtsName(theSettings.getBTSName());
        theSCF.setBtsId(theSettings.getBTSId());
        theSCF.setTimeZone(theSettings.getTimeZone());

        List<BBModel> aBBList = theSettings.getCabinet().getBBModels();
        List<RFModel> aRFList = theSettings.getCabinet().getRFModels();

        // The rebuilt list holds baseband modules first, then RF modules, and includes only
        // modules whose exists() returns true.
        List<ModuleBean> aList = new ArrayList<ModuleBean>();
        String aName;
        String aLocation;
        for (BBModel aBB : aBBList) {
            if(aBB.exists()){
                aName = aBB.getCommissioningName();
                aLocation = aBB.getLocation();
                ModuleBean aModule = new ModuleBean(aName, aLocation);
                aList.add(aModule);
            }
        }
        for (RFModel aRF : aRFList) {
            if(aRF.exists()){
                aName = aRF.getCommissioningName();
                aLocation = aRF.getLocation();
                ModuleBean aModule = new ModuleBean(aName, aLocation);
                aList.add(aModule);
            }
        }

        theSCF.setModuleList(aList);
    }

    /**
     * Nested loop over models and beans. When several beans share a model's name, the last one's
     * location wins, and a null location becomes an empty string.
     */
    private void initSystemModules(List<ModuleBean> theModuleBeans, List<BBModel> theBBModels){
        String aName;
        for (BBModel aBBModel : theBBModels) {
            for (ModuleBean aModuleBean : theModuleBeans) {
                aName = aModuleBean.getName();
                if(aName.equals(aBBModel.getCommissioningName())){
                    aBBModel.setLocation(aModuleBean.getLocation() == null ? "" : aModuleBean.getLocation());
                }
            }
        }
    }

    /**
     * Uses the same name matching and null handling as initSystemModules, applied to RF models.
     */
    private void initRadioModules(List<ModuleBean> theModuleBeans, List<RFModel> theRFModels){
        String aName;
        for (RFModel aRFModel : theRFModels) {
            for (ModuleBean aModuleBean : theModuleBeans) {
                aName = aModuleBean.getName();
                if(aName.equals(aRFModel.getCommissioningName())){
                    aRFModel.setLocation(aModuleBean.getLocation() == null ? "" : aModuleBean.getLocation());
                }
            }
        }
    }
}
