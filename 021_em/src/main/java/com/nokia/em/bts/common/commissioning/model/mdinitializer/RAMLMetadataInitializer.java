package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public interface RAMLMetadataInitializer {

    /**
     * The resource bundle of the initializers (managed object names, license texts).
     */
    ResourceBundle theRB = I18n.getI18n().getBundle(RAMLMetadataInitializer.class);

	
	/**
	 * Fills page or static settings from the metadata of the given SCF. Implementations may ignore
	 * theModel.
	 */
	public abstract void init(SCFBean theScf, PageModel theModel);
	
}
