package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.sitemgr.services.commission.CommissionWizardPage;

/**
 * The commissioning wizard's page of the settings made after the parameters are sent.
 */
public class AdditionalSettingsPage extends CommissionWizardPage {

    /**
     * The title and description are passed to CommissionWizardPage unchanged.
     */
    public AdditionalSettingsPage(String title, String description) {
        super(title, description);
    }
}
