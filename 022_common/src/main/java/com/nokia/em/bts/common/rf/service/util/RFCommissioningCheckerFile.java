/*
 * Reads boolean commissioning flags from the SCF copy held by the SCFReceiver service, and answers
 * false whenever that copy is missing or its transfer is not finished. A lazily created singleton
 * looks up the receiver once, in its constructor, and stores it in a static field that both query
 * methods share. isTestParameterActivated reads a named parameter from the first BTSSCL child
 * object, or from the first BTSSCW one when no BTSSCL exists. isActSwMonitortingActivated reads a
 * parameter on the root object itself.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.util.List;
import java.util.Optional;

/**
 * Class for checking RF SCF commissioning parameters.
 */
public final class RFCommissioningCheckerFile {
    private static final String BTSSCW = "BTSSCW";
    private static final String BTSSCL = "BTSSCL";

    /**
     * Passing null to setInstance makes the next getInstance build a new instance, which looks up
     * the receiver again.
     */
    private static RFCommissioningCheckerFile myInstance;
    private static SCFReceiver mySCFReceiver;

    private RFCommissioningCheckerFile() {
        mySCFReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
    }

    /**
     *
     * @return instance of {@link RFCommissioningCheckerFile}
     */
    public static RFCommissioningCheckerFile getInstance() {
        if (!Optional.ofNullable(myInstance).isPresent()) {
            myInstance = new RFCommissioningCheckerFile();
        }
        return myInstance;
    }

    /**
     *
     * @param parameterName name of specific SCF parameter.
     * @return true if this commissioning parameter enabled, otherwise false.
     */
    public boolean isTestParameterActivated(final String parameterName) {
        RAMLEntry copyRAMLEntry = mySCFReceiver.getCopyRAMLEntry();

        // Only the first matching child object is consulted; if it lacks the parameter the result
        // is false, even when a later object has it.
        if (isSCFTransferCompleted(copyRAMLEntry)) {
            List<RAMLManagedObject> mos = copyRAMLEntry.getRootObject().getChildMOsByClass(BTSSCL);
            if (mos.isEmpty()) {
                // fall back to BTSSCW when no BTSSCL object exists
                mos = copyRAMLEntry.getRootObject().getChildMOsByClass(BTSSCW);
            }
            if (!mos.isEmpty() && (mos.get(0).getParameter(parameterName) != null)) {
                RAMLParameter parameter = mos.get(0).getParameter(parameterName);
                // parseBoolean yields true only for "true" in any letter case, so "1", "yes" or a
                // null value all count as disabled.
                return Boolean.parseBoolean(parameter.getValue());
            }
        }
        return false;
    }

    /**
     *
     * @return true if ActSW Monitoring enabled, otherwise false.
     */
    public boolean isActSwMonitortingActivated() {
        // Any step that finds nothing leaves the Optional empty, so a missing copy, an incomplete
        // transfer or an absent parameter all end in false.
        return Optional.ofNullable(mySCFReceiver.getCopyRAMLEntry())
                .filter(this::isSCFTransferCompleted)
                .map(RAMLEntry::getRootObject)
                .map(mrbts -> mrbts.getParameter("actSwMonitoring"))
                .map(RAMLParameter::getValue)
                .map(Boolean::parseBoolean)
                .orElse(false);
    }

    private boolean isSCFTransferCompleted(final RAMLEntry copyRAMLEntry) {
        // Both receiver flags must show a finished transfer; the null check also protects callers
        // from dereferencing the copy.
        return mySCFReceiver.isSCFReceived() && !mySCFReceiver.isSCFTransfeOngoging() && (copyRAMLEntry != null);
    }

    /**
     * set instance of {@link RFCommissioningCheckerFile}.
     *
     * @param checker Instance.
     */
    public static void setInstance(final RFCommissioningCheckerFile checker) {
        myInstance = checker;
    }
}
