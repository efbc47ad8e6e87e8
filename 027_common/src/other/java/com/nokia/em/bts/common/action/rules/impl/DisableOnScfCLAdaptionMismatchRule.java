package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.common.util.AdaptionHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.io.File;

/**
 * Disables the Action when adaption mismatch between BTS and SEM.
 */
public class DisableOnScfCLAdaptionMismatchRule extends ActionRule implements SCFDeliveryListener {

    @Override
    public void scfDeliveryStarted() {
        // Not interested in this
    }

    /**
     * Accepts the "Coreasset_Unknown" name and any file name containing the SCF upload prefix. A
     * null name that is not "Coreasset_Unknown" throws a NullPointerException.
     */
    @Override
    public boolean acceptsSCF(String inputFileName) {
        return "Coreasset_Unknown".equals(inputFileName)
            || inputFileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1;
    }

    @Override
    public void scfDelivered(RAMLFile inputScfFile, String inputFileName) {
        // The enabled state is recomputed from the current adaption match on each accepted
        // delivery, whatever the file content.
        setEnabled(AdaptionHelper.adaptionMatchedBetweenBTSAndSEM());
    }

    @Override
    public void nonRAMLFileDelivered(File inputScfFile, String inputFileName) {
        // Not interested in this for now.
    }

    @Override
    public void scfDeliveryFailed(String inputFileName) {
        // Not interested in this
    }

    /**
     * Constructs the {@code DisableOnScfCLAdaptionMismatchRule}  and registers it as {@code SCFDeliveryListener} with {@link SCFReceiver} service.
     */
    public DisableOnScfCLAdaptionMismatchRule() {
        // Enabled from construction until the first accepted SCF delivery reports a mismatch.
        setEnabled(true);
        SCFReceiver scfReceiverService = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        scfReceiverService.addSCFDeliveryListener(this);
    }
}
