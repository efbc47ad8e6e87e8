/*
 * Takes each endpoint DN's last path segment, strips its trailing "-number" and passes if either
 * end is ANTL_R, ALD_R or LNA_R. The ConfigValues MO and parameter name are ignored.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.rule;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;

/**
 * The rule to check whether a loglink has an ANTL, ALD or LNA RuntimeMO as endpoint
 */
public class LoglinkRule implements RAMLRuntimeSynchronizeRule {

    @Override
    public boolean isSynchronizationNeeded(final ManagedObjectBean rtMO, final ManagedObjectBean cvMO,
            final String pName) {
        String firstEndClass = getClassOfDistName(rtMO.getParameterValue("firstEndpointDN"));
        String secondEndClass = getClassOfDistName(rtMO.getParameterValue("secondEndpointDN"));
        return "ANTL_R".equals(firstEndClass) || "ANTL_R".equals(secondEndClass) || "ALD_R".equals(firstEndClass)
                || "ALD_R".equals(secondEndClass) || "LNA_R".equals(firstEndClass) || "LNA_R".equals(secondEndClass);
    }

    private String getClassOfDistName(final String distName) {
        // A missing endpoint yields an empty class that matches none of the three.
        if (distName == null) {
            return "";
        }
        // E.g. "MRBTS-1/EQM_R-1/APEQM_R-1/ALD_R-2" becomes "ALD_R-2", then "ALD_R".
        return distName.replaceAll("^.*/", "").replaceAll("\\-[0-9]+$", "");
    }

}
