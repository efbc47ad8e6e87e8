/*
 * Transfers module settings between an SCF and the module settings page model. read gives the
 * model the MRBTS bean and the RMOD and SMOD managed objects found in it. On a WN BTS, read also
 * loads the static power management flag, the amount of FSP to power off for the master and
 * extension system modules, and then the cabling list data. write walks the RMOD and SMOD beans
 * and sets each one's climate control profile from the model's climate data; on a WN BTS it then
 * writes the power management flag and the amounts back.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionTools;
import com.nokia.em.bts.common.commissioning.model.ModuleClimateData;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.StaticPowerManagementData;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ModuleSettingsSCFProcessor implements PageModelSCFProcessor {
    
    public ModuleSettingsSCFProcessor() { 
    }

    @Override
    public void read(SCF bean, PageModel model) {
        ModuleSettingsModel m = (ModuleSettingsModel) model;
        List<ManagedObjectBean> moduleList = new ArrayList<ManagedObjectBean>();
        MRBTSBean mrBean = (MRBTSBean) bean;
        m.setMRBTSBean(mrBean);
        
        // Keeps only RMOD and SMOD objects, in the bean's own order; other classes are ignored.
        for (ManagedObjectBean mo : mrBean.getManagedObjects()) {
            String className = mo.getClassName();
            if(("RMOD".equals(className) || "SMOD".equals(className))) {
                moduleList.add(mo);
            }
        }
        
        if (ProductInfo.isWNBTS()) {
            readStaticPowerManagementEnabled(mrBean, m);
            readAmountOfFspToBePoweredOff(mrBean, m);
            m.loadCablingListData();
        }
        // Set after the optional WN loads.
        m.setModulesSavedInSCF(moduleList);
    }
    
    /**
     * The model's flag is left unchanged when the SCF has no BTSSC bean.
     */
    private void readStaticPowerManagementEnabled(MRBTSBean mrBean, ModuleSettingsModel moduleSettingsModel) {
        BTSSCBean btsscBean = mrBean.getBTSSCBean();
        if(btsscBean != null) {
            moduleSettingsModel.setActivateFSMr2StaticPowerManagement(btsscBean.getStaticPowerManagementEnabled());
        }
    }
    
    /**
     * Builds one entry for the master (SMOD id 1) and, if it exists, one for the extension (SMOD
     * id 2). The list is given to the model before it is filled, so if the extension is missing
     * the model still holds the master entry. If the cabinet, the master model or the master SMOD
     * is missing, the model's earlier list is not replaced.
     */
    private void readAmountOfFspToBePoweredOff(MRBTSBean mrBean, ModuleSettingsModel moduleSettingsModel) {
        AbstractCabinetModel cabinetModel = moduleSettingsModel.getCabinet();
        if(cabinetModel == null) {
            return;
        }
        
        //read for master
        BBModel masterBbModel = cabinetModel.getMasterBBModel();
        SMODBean masterSmodBean = HWSelectionTools.getSMODByID(mrBean, 1);
        if(masterBbModel == null || masterSmodBean == null) {
            return;
        }
        List<StaticPowerManagementData> staticPowerManagementDatas = new ArrayList<StaticPowerManagementData>();
        moduleSettingsModel.setStaticPowerManagementDatas(staticPowerManagementDatas);
        
        StaticPowerManagementData staticPowerManagementData = new StaticPowerManagementData();
        staticPowerManagementData.setBBModel(masterBbModel);
        staticPowerManagementData.setUnitName(masterBbModel.getUnitName());
        staticPowerManagementData.setAmountOfFspToBePoweredOff(masterSmodBean.getAmountOfFspToBePoweredOff());
        staticPowerManagementDatas.add(staticPowerManagementData);
        
        //read for extension
        BBModel extBbModel = cabinetModel.getExtensionBBModel();
        SMODBean extSmodBean = HWSelectionTools.getSMODByID(mrBean, 2);
        if(extBbModel == null || extSmodBean == null) {
            return;
        }
        
        StaticPowerManagementData staticPowerManagementDataForExt = new StaticPowerManagementData();
        staticPowerManagementDataForExt.setBBModel(extBbModel);
        staticPowerManagementDataForExt.setUnitName(extBbModel.getUnitName());
        staticPowerManagementDataForExt.setAmountOfFspToBePoweredOff(extSmodBean.getAmountOfFspToBePoweredOff());
        staticPowerManagementDatas.add(staticPowerManagementDataForExt);
    }

    @Override
    public void write(SCF bean, PageModel model) {
        ModuleSettingsModel m = (ModuleSettingsModel) model;
        MRBTSBean mrBean = (MRBTSBean) bean;
        for (ManagedObjectBean mo : mrBean.getManagedObjects()) {
            if ("RMOD".equals(mo.getClassName())) {
                // Radio modules are skipped entirely when the radio module definition is hidden;
                // system modules have no such check.
                if (m.getModuleDefinition(ModuleSettingsModel.ModuleType.RADIO).isHidden()) {
                    continue;
                }
                RMODBean rmodBean = (RMODBean) mo;
                RFModel rfModel = (RFModel)rmodBean.getObjectModel();
                // Climate data is looked up by module number and chain position.
                ModuleClimateData mcd = m.getModuleClimateData(ModuleSettingsModel.ModuleType.RADIO,
                        rfModel.getNumber(), rfModel.getPositionInChain());
                // On WN the profile is always written, falling back to the definition's not-used
                // value when there is no climate data; otherwise only a non-empty profile
                // overwrites the bean's value.
                if (StaticInfo.isWN()) {
                    String profile = mcd != null ? mcd.getProfileForSCF() : m.getModuleDefinition(ModuleSettingsModel.ModuleType.RADIO).getClimateControlNotUsed();
                    rmodBean.setClimateControlProfile(profile);
                } else {
                    if (mcd != null && !"".equals(mcd.getProfileForSCF())) {
                        rmodBean.setClimateControlProfile(mcd.getProfileForSCF());
                    }
                }
            } else if ("SMOD".equals(mo.getClassName())) {
                SMODBean smodBean = (SMODBean) mo;
                BBModel bbModel = (BBModel)smodBean.getObjectModel();
                ModuleClimateData mcd = m.getModuleClimateData(ModuleSettingsModel.ModuleType.SYSTEM,
                        bbModel.getNumber(), bbModel.getPositionInChain());
                // Same rule as for radio modules, using the system module definition.
                if (StaticInfo.isWN()) {
                    String profile = mcd != null ? mcd.getProfileForSCF() : m.getModuleDefinition(ModuleSettingsModel.ModuleType.SYSTEM).getClimateControlNotUsed();
                    smodBean.setClimateControlProfile(profile);
                } else {
                    if (mcd != null && !"".equals(mcd.getProfileForSCF())) {
                        smodBean.setClimateControlProfile(mcd.getProfileForSCF());
                    }
                }
            }
        }
        // Runs after the climate loop and uses the same product check as read, not
        // StaticInfo.isWN.
        if(ProductInfo.isWNBTS()) {
            writeStaticPowerManagementEnabled(mrBean, m);
            writeAmountOfFspToBePoweredOff(mrBean, m);
        }
    }
    
    private void writeStaticPowerManagementEnabled(MRBTSBean mrBean, ModuleSettingsModel moduleSettingsModel) {
        BTSSCBean btsscBean = mrBean.getBTSSCBean();
        if(btsscBean != null) {
            btsscBean.setStaticPowerManagementEnabled(moduleSettingsModel.isActivateFSMr2StaticPowerManagement());
        }
    }
    
    /**
     * Finds each entry's SMOD by the instance id of its BB model; an entry with no such SMOD or no
     * amount is skipped, and the bean keeps its value.
     */
    private void writeAmountOfFspToBePoweredOff(MRBTSBean mrBean, ModuleSettingsModel moduleSettingsModel) {
        List<StaticPowerManagementData> staticPowerManagementDatas = moduleSettingsModel.getStaticPowerManagementDatas();
        for(StaticPowerManagementData staticPowerManagementData : staticPowerManagementDatas) {
            int instanceId = staticPowerManagementData.getBBModel().getInstanceId();
            SMODBean smodBean = mrBean.getSystemObject(instanceId);
            if(smodBean ==null || staticPowerManagementData.getAmountOfFspToBePoweredOff() == null) {
                continue;
            }
            smodBean.setAmountOfFspToBePoweredOff(staticPowerManagementData.getAmountOfFspToBePoweredOff());
        }
    }

}
