package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * Interface for processing {@link PageModel} and {@link SCF} data.
 */
public interface PageModelSCFProcessor {

    /**
     * The resource bundle for this class.
     */
    ResourceBundle theRB = I18n.getI18n().getBundle(
            PageModelSCFProcessor.class);

    /**
     * Read the data from SCF to PageModel. Errors and deprecated data should be recorded in SCF itself.
     *
     * @param scf the SCF to read from.
     * @param model
     *            the PageModel to write data to.
     */
    void read(SCF scf, PageModel model);

    /**
     * Write data from PageModel to SCF.
     *
     * @param scf the SCF to write to.
     * @param model
     *            the PageModel to read from.
     */
    void write(SCF scf, PageModel model);

    /**
     * deleteRNWObsoleteMOs - to delete of additional MOs which may have come from the RNW file.
     *
     * @default - Default implementation does nothing.
     * @param scf SCF
     * @param model PageModel model
     */
    default void deleteRNWObsoleteMOs(SCF scf, PageModel model) {
    }

    /**
     * Write data from PageModel to RNW file.
     *
     * @default - Default implementation does nothing.
     * @param scf the SCF.
     * @param model
     *            the PageModel to read from.
     */
    default void writeToRNWFile(SCF scf, PageModel model) {
    }
}
