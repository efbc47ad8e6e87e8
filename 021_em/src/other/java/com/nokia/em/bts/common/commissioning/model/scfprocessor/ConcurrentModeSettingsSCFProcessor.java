/*
 * Writes the link list and sync master from a ConcurrentModeSettingsModel into a BTS SCF bean.
 * read leaves the model untouched, so these values only flow from the model to the SCF.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;

public class ConcurrentModeSettingsSCFProcessor implements PageModelSCFProcessor
{
	public void read(SCF theBaseSCF, PageModel theModel) {
		// Nothing to read
	}

	/**
	 * Both values are passed on exactly as the model returns them, without checks.
	 */
	public void write(SCF theBaseSCF, PageModel theModel) {
		BTSSCFBean theSCF = (BTSSCFBean)theBaseSCF;
		ConcurrentModeSettingsModel aCMModel = (ConcurrentModeSettingsModel)theModel;
		
		theSCF.setLinknList( aCMModel.getLinkList() );
		theSCF.setSyncMaster( aCMModel.getSyncMaster() ); 
	}
}
