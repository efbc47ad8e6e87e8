package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.scf.SCF;

/**
 * Alarm System Parameters
 * 
 * 
 */
public abstract class ALMSCFProcessor implements PageModelSCFProcessor {

	/* Nothing is written back to the SCF file. */
	@Override
	public void write(SCF bean, PageModel model){

	 }
}
