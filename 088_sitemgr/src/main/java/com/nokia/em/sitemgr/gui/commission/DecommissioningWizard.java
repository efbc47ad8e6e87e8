package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

public class DecommissioningWizard extends CommissionController {
    /**
     * Constructor.
     * 
     * @param title wizard title
     * @param desc wizard description
     * @param context commission context
     */
    public DecommissioningWizard(String title, String desc, CommissionSession context) {
        super(title, desc, context);
    }

    /**
     * Factory method to create decommissioning wizard page.
     * 
     * @param wizard parent wizard.
     * @param string wizard id
     * @param descr page description, not used
     * @return created wizard page
     */
    @Override
    protected PWizardPage createPage(PWizardController wizard, String string, String descr) {
        return new WizardStepPanel(wizard, string);
    }
}
