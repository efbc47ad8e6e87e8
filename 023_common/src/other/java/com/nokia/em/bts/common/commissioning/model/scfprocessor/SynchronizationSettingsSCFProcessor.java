/*
 * Reads synchronization settings from the MRBTS bean into the model by storing the distinguished
 * names of the SYNC object and its TIME child. Subclasses decide how the SYNC bean is found
 * through getSYNCBean, and read uses whatever it returns.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SYNCBean;

public abstract class SynchronizationSettingsSCFProcessor implements PageModelSCFProcessor {
	
	@Override
	public void read(SCF bean, PageModel model) {
	
		MRBTSBean mrBean = (MRBTSBean)bean;
		SynchronizationSettingsModel syncSettingsModel = (SynchronizationSettingsModel) model;
		
		// A null or empty MRBTS bean, or a missing SYNC bean, leaves the model's dist names
		// unchanged.
		if (mrBean != null && !mrBean.isEmpty()) {
			SYNCBean syncBean = getSYNCBean(bean);
			if (syncBean != null) {	
					syncSettingsModel.setSYNCDistName(
							syncBean.getManagedObject().getDistName());
					syncSettingsModel.setTIMEDistName(
							syncBean.getTIMEBean().getManagedObject().getDistName());
			}
		}
	}

	/**
	 * A null return means no SYNC object, and read then sets nothing.
	 */
	protected abstract SYNCBean getSYNCBean(SCF bean);

}
