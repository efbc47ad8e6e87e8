/*
 * Copies radio and system module data between an SCF configuration and the module settings page
 * model. read hands the model every RMOD and SMOD managed object under the MRBTS bean, while write
 * sets each such object's climate control profile from the model. Both methods cast their
 * arguments to MRBTSBean and ModuleSettingsModel, so other types end in a ClassCastException.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ModuleClimateData;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ModuleSettingsSCFProcessor implements PageModelSCFProcessor
{

   @Override
   public void read(SCF bean, PageModel model)
   {
      ModuleSettingsModel m = (ModuleSettingsModel)model;

      // A fresh list is built on each call, so objects of other classes never reach the model, and
      // an SCF with no modules yields an empty list rather than null.
      List<ManagedObjectBean> moduleList = new ArrayList<ManagedObjectBean>();

      MRBTSBean mrBean = (MRBTSBean) bean;

      for (ManagedObjectBean mo: (List<ManagedObjectBean>)mrBean.getManagedObjects())
      {
         String className = mo.getClassName();
         if("RMOD".equals(className) || "SMOD".equals(className))
         {
            moduleList.add(mo);
         }
      }

      m.setModulesSavedInSCF(moduleList);
   }

   @Override
   public void write(SCF bean, PageModel model)
   {
      ModuleSettingsModel m = (ModuleSettingsModel) model;

      MRBTSBean mrBean = (MRBTSBean) bean;

      for (ManagedObjectBean mo : (List<ManagedObjectBean>)mrBean.getManagedObjects())
      {
         if ("RMOD".equals(mo.getClassName()))
         {
            RMODBean rmodBean = (RMODBean) mo;
            RFModel rfModel = (RFModel) rmodBean.getUnitModel();
            // Climate data is keyed by module type, unit number and chain position; null means the
            // model holds no setting for this module.
            ModuleClimateData mcd = m.getModuleClimateData(ModuleSettingsModel.ModuleType.RADIO, rfModel.getNumber(), rfModel.getPositionInChain());

            // Without climate data the radio definition's not-used value is written, so every RMOD
            // still receives a profile.
            String profile = mcd != null ? mcd.getProfileForSCF() : m.getModuleDefinition(ModuleSettingsModel.ModuleType.RADIO).getClimateControlNotUsed();

            rmodBean.setClimateControlProfile(profile);
         }
         else if ("SMOD".equals(mo.getClassName()))
         {
            SMODBean smodBean = (SMODBean) mo;
            BBModel bbModel = (BBModel) smodBean.getUnitModel();
            ModuleClimateData mcd = m.getModuleClimateData(ModuleSettingsModel.ModuleType.SYSTEM, bbModel.getNumber(), bbModel.getPositionInChain());

            // Same fallback as for radio modules, taken from the system module definition.
            String profile = mcd != null ? mcd.getProfileForSCF() : m.getModuleDefinition(ModuleSettingsModel.ModuleType.SYSTEM).getClimateControlNotUsed();

            smodBean.setClimateControlProfile(profile);
         }
      }
   }

}
