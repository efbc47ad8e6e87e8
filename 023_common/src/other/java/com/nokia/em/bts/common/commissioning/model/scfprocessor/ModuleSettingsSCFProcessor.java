/*
 * Loads the radio (RMOD) and system (SMOD) modules from the MRBTS bean into the module settings
 * model, and writes climate settings back to those same managed objects. read stores the MRBTS
 * bean on the model together with the list of RMOD and SMOD objects found under it. writeToRNWFile
 * walks the managed objects again and, for each module, looks up its ModuleClimateData by module
 * type, number, position in chain and instance name. It then writes the climate control profile
 * and, for RMOD only, the optional fans flag.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ModuleClimateData;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleSettingsModel.ModuleType;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

import java.util.ArrayList;
import java.util.List;

public class ModuleSettingsSCFProcessor implements PageModelSCFProcessor {

	@Override
	public void read(SCF bean, PageModel model) {
		
		ModuleSettingsModel m = (ModuleSettingsModel) model;
		
		// Entries are kept in the order getManagedObjects returns them, and every other class is
		// skipped, so an SCF without modules gives an empty list rather than null.
		List<ManagedObjectBean> moduleList = new ArrayList<ManagedObjectBean>();
		// collect the RMOD and SMOD modules stored in the SCF
		MRBTSBean mrBean = (MRBTSBean)bean;
		m.setMRBTSBean(mrBean);
		
		for (ManagedObjectBean mo : mrBean.getManagedObjects()) {
			String className = mo.getClassName();
			if ("RMOD".equals(className) || "SMOD".equals(className)) {
				moduleList.add(mo);
			}
		}
		m.setModulesSavedInSCF(moduleList);
	}
	
	@Override
	public void write(SCF bean, PageModel model) {
	}

	@Override
	public void writeToRNWFile(SCF bean, PageModel model) {

		ModuleSettingsModel m = (ModuleSettingsModel) model;

		// update the settings of the RMOD and SMOD modules
		MRBTSBean mrBean = (MRBTSBean)bean;
		
		for (ManagedObjectBean mo : mrBean.getManagedObjects()) {
			//Radio:
			if ("RMOD".equals(mo.getClassName()) && !m.getModuleDefinition(ModuleType.RADIO).isHidden()) {
				writeRMODBean(m, mo);
			} else if ("SMOD".equals(mo.getClassName())) { // system module
				writeSMODBean(m, mo);
			}
		}
	}

	private void writeSMODBean(ModuleSettingsModel m, ManagedObjectBean mo) {
		SMODBean smodBean = (SMODBean) mo;
		BBModel bbModel = (BBModel)smodBean.getObjectModel();
		// The climate data is matched by type, number, position in chain and instance name, and is
		// null when nothing matches; both branches below handle that case.
		ModuleClimateData mcd = m.getModuleClimateData(ModuleType.SYSTEM, bbModel.getNumber(), bbModel.getPositionInChain(), bbModel.getInstanceName());
		if (StaticInfo.isWN()) {
			// With isWN true a profile is always set: the climate data's profile, or the
			// definition's climate-control-not-used value when no data was found.
			String profile = mcd != null ? mcd.getProfileForSCF() : m.getModuleDefinition(ModuleType.SYSTEM).getClimateControlNotUsed();
			smodBean.setClimateControlProfile(profile);
		} else {
			// only a non-empty profile is written
			if (mcd != null && !mcd.getProfileForSCF().isEmpty()) {
				smodBean.setClimateControlProfile(mcd.getProfileForSCF());
			}
		}
	}

	private void writeRMODBean(ModuleSettingsModel m, ManagedObjectBean mo) {
		RMODBean rmodBean = (RMODBean) mo;
		RFModel rfModel = (RFModel)rmodBean.getObjectModel();
		ModuleClimateData mcd = m.getModuleClimateData(ModuleType.RADIO, rfModel.getNumber(), rfModel.getPositionInChain(), rfModel.getInstanceName());
		if (StaticInfo.isWN()) {
			String profile = mcd != null ? mcd.getProfileForSCF() : m.getModuleDefinition(ModuleType.RADIO).getClimateControlNotUsed();
			rmodBean.setClimateControlProfile(profile);
		} else {
			// only a non-empty profile is written
			if (mcd != null && !"".equals(mcd.getProfileForSCF())) {
				rmodBean.setClimateControlProfile(mcd.getProfileForSCF());
			}
		}
		
		// The fans flag is written only with climate data present, and then only if that data
		// reports support or the CNI5028 flag is off; with the flag on and support false, the bean
		// is left unchanged.
		if(mcd != null && (mcd.isOptionalFansInstalledSupported() || !FlagManager.isCNI5028Supported())) {
			rmodBean.setOptionalFansInstalled(mcd.isOptionalFansInstalled());
		}

	}

}
