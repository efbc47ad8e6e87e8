package com.nokia.em.bts.common.commissioning.model.mdinitializer;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;

/**
 * An implementation of the {@link RAMLMetadataInitializer} interface. Currently
 * it has no effect on the page's model.
 */
public class ConcurrentModeSettingsRAMLMetadataInitializer implements RAMLMetadataInitializer 
{
	/**
     * @see RAMLMetadataInitializer#init(SCFBean, PageModel)
	 */
	public void init(SCFBean aSCFBean, PageModel aModel) 
	{
		// Not in use yet.
	}
}
