/*
 * Applies only when the ConfigValues MO is an endpoint of a data-mode loglink in HWTOP. In that
 * case it passes if MHA auto-configuration is active in FEATCADM, and otherwise falls back to the
 * inherited exists-in-ConfigValues check.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.rule;

import com.nokia.em.bts.common.commissioning.scf.raml.FEATCADMBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;

/**
 * The rule for LNA autocommission-related parameters
 */
public class LNAAutoCommissionRule extends ExistsInCVRule {

    @Override
    public boolean isSynchronizationNeeded(final ManagedObjectBean rtMO, final ManagedObjectBean cvMO,
            final String pName) {
        MRBTSBean mrbts = (MRBTSBean) cvMO.getRootManagedObject();
        if (mrbts.getEQMBean().getHWTOPBean().getLOGLINKBeans().stream().filter(loglink -> loglink.isLinkModeData())
                .anyMatch(loglink -> loglink.isEndpointDNContains(cvMO.generateDistName()))) {

            FEATCADMBean featcadm = mrbts.getMNLBean().getMNLENTBean().getFEATCADMBean();
            // A missing FEATCADM is treated as auto-configuration off.
            boolean autoCommission = featcadm != null && featcadm.getBooleanParameterValue("actMhaAutoConfig");
            return autoCommission || super.isSynchronizationNeeded(rtMO, cvMO, pName);
        }
        // MOs not on any data-mode loglink never pass, even if the parameter has a value.
        return false;
    }

}
