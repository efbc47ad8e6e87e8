package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.util.Optional;

/**
 * RFDefaultCommissioningChecker to check parameter values.
 * 
 */
public class RFDefaultCommissioningChecker extends AbstractCommissioningChecker {

    /**
     * Child MO class that test parameters are read from.
     */
    private static final String BTSSCW = "BTSSCW";

    /**
     * Get child MO class name. 
     * 
     * @return MO name string.
     */
    @Override
    protected String getChildMOClass() {
        return BTSSCW;
    }

    /**
     * Check actSwMonitoring is activated or not.
     * 
     * Returns false until the SCF transfer is completed.
     * Reads actSwMonitoring from the root MO.
     * 
     * @return true if activated.
     */
    @Override
    public boolean isActSwMonitortingActivated() {
        // Reads actSwMonitoring from the root MO itself, not from the BTSSCW child. A missing
        // entry, an incomplete transfer or a missing value all give false.
        return Optional//
            .ofNullable(getRAMLEntry())//
            .filter(this::isSCFTransferCompleted)//
            .map(RAMLEntry::getRootObject)//
            .map(mrbts -> mrbts.getParameter("actSwMonitoring"))//
            .map(RAMLParameter::getValue)//
            .map(Boolean::parseBoolean)//
            .orElse(false);
    }

}
