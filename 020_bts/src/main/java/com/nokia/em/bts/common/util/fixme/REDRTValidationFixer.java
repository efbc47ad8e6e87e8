/*
 * Turns off redirection on the first LNBTS when validation reports a missing REDRT instance for a
 * cell, then optionally re-validates. One matching result is enough: the parameter is set once and
 * the scan stops.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

/**
 * Handles redrt related validation error.
 */
public class REDRTValidationFixer extends AbstractValidationFixer{
    
    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.util.fixme.AbstractValidationFixer#fix(com.nokia.em.bts.common.commissioning.model.RNWFileEditModel,
     *         java.util.List, boolean)
     */
    @Override
    public List<RAMLValidationResult> fix(RNWFileEditModel rnwModel,
                                          List<RAMLValidationResult> results,
                                          boolean refreshResults) {
        ManagedObjectBean scfBean = rnwModel.getRNWFile();
        List<ManagedObjectBean> lnbts =
            (List)scfBean.getChilds("LNBTS");
        for (RAMLValidationResult result : results) {
            String error = result.getDetails();
            if (keywordMatched(error, ".*At least one REDRT instance per LNCEL.*")) {
                // The LNBTS list is only indexed here, so an empty list matters only when a match
                // is found.
                lnbts.get(0).getParameter("actRedirect").setValue("disabled");
                break;
            }
        }
        // Without a refresh, the returned list still holds the REDRT error even though actRedirect
        // has changed.
        if (refreshResults) {
            RAMLValidationContext context = rnwModel.validate();
            return context.getResults();
        }
        return results;
    }
}
