package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public interface PageModelSCFProcessor {
	/**
	 * Shared by every implementation, keyed on the interface class rather than the implementing
	 * class.
	 */
	static final ResourceBundle theRB = I18n.getI18n().getBundle(PageModelSCFProcessor.class);

    /**
     * Read data to PageModel
     *
     * @param scfBean
     *            SCF item to be read
     * @param pageModel
     *           PageModel to which SCF data is read
     */
	public void read(SCF scfBean, PageModel pageModel);


    /**
     * Write data from PageModel
     *
     * @param scfBean
     *            SCF item
     * @param pageModel
     *            PageModel for data
     */
	public void write(SCF scfBean, PageModel pageModel);

	/**
	 * Delete obsolete MOs from RNW
	 * @param bean
	 * @param model
	 */
	public default void deleteRNWObsoleteMOs(SCF bean, PageModel model) {}
	/**
	 * Writes to the RNW file.
	 * @param bean
	 * @param model
	 */
	public default void writeToRNWFile(SCF bean, PageModel model) {}
	/**
	 * Default is a no-op, like the other RNW hooks, so only implementations that touch RNW data
	 * need to override these.
	 */
	public default void lockRNWParameters(SCF bean) {}
}
