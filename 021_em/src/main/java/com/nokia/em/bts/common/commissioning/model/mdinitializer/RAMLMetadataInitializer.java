package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;

public interface RAMLMetadataInitializer {
	
	/**
	 * Fills page or static settings from the metadata of the given SCF. Implementations may ignore
	 * theModel.
	 */
	public abstract void init(SCFBean theScf, PageModel theModel);
	
}
