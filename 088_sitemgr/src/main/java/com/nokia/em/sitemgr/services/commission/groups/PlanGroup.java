package com.nokia.em.sitemgr.services.commission.groups;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionStep;

/**
 * Default group of a commissioning whose configuration is taken from a plan file: a configuration step, added only in
 * PLANNED mode.
 */
public class PlanGroup implements GroupFactory {

    /** Resource key of the step name. */
    private static final String NAME_KEY = "PlanGroup.Name";

    @Override
    public CommissionStep createGroup(CommissionSession context, CommissionMode siteType, ApplyMode mode) {
        // Only the PLANNED apply mode gets this step. A null mode also returns null. context and
        // siteType are not consulted.
        if (!ApplyMode.PLANNED.equals(mode)) {
            return null;
        }
        // The step name is read from this class's resource bundle each time a step is created.
        return new CommissionStep(I18n.getI18n().getBundle(getClass()).getString(NAME_KEY),
                CommissionStep.StepType.CONFIGURATION);
    }
}
