package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.sitemgr.services.commission.CommissionWizardPage;

/**
 * The commissioning wizard's page of the tests run after the parameters are sent.
 */
public class TestPage extends CommissionWizardPage {

    /**
     * Title and description go to the wizard page unchanged.
     */
    public TestPage(String title, String description) {
        super(title, description);
    }
}
