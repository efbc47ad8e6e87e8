/*
 * Declares a one-method contract, init, which receives a BTSSCBean parent and a PageModel of
 * metadata.
 */
package com.nokia.em.bts.gui.common.commissioning.scf;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;

public interface RAMLMetadataInitializer {

	public void init(BTSSCBean parent, PageModel metadata);

}
