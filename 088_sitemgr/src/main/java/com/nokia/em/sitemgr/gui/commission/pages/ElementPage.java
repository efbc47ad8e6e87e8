package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.sitemgr.services.commission.CommissionWizardPage;

import java.util.ArrayList;
import java.util.List;

/**
 * A commissioning page where the user picks the elements to commission.
 */
public class ElementPage extends CommissionWizardPage {

    /** Names of the elements picked on the page. */
    private final List<String> selection = new ArrayList<String>();

    public ElementPage(String title, String description) {
        super(title, description);
    }

    /**
     * @return the names of the picked elements
     */
    public List<String> getSelection() {
        // Returns the list itself, not a copy: callers see later changes, and what they add or
        // remove changes the selection.
        return selection;
    }

    /**
     * Clears the picked elements.
     */
    public void resetSelection() {
        selection.clear();
    }

    /**
     * @return true when this page is the page shown in its wizard
     */
    public boolean isActive() {
        // False while the page belongs to no wizard model. The comparison is by identity, so only
        // this instance counts as shown.
        return getModel() != null && getModel().getCurrentPage() == this;
    }
}
