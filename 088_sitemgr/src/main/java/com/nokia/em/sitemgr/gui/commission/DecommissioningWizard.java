package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.gui.wizard.Wizard;
import com.nokia.em.poseidon.gui.wizard.WizardPage;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

public class DecommissioningWizard extends CommissioningWizard {
    /**
     * Constructor.
     * 
     * @param title wizard title
     * @param desc wizard description
     * @param context commission context
     */
    public DecommissioningWizard(String title, String desc, CommissionContext context) {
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
    protected WizardPage createPage(Wizard wizard, String string, String descr) {
        return new WizardStepPanel(wizard, string);
    }
}
