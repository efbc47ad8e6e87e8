package com.nokia.em.arieltrs.gui.commissioning.pmconf;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

/**
 * View for PM configuration wizard page.
 * 
 * 
 */
public class PmConfigurationPageView extends CommissioningWizardPageView {

    /** pm configuration view */
    private ViewBase myPmConfView;

    /**
     * Create the GUI for pm configuration wizard page
     */
    public PmConfigurationPageView(CommissioningWizardPageControl pageController, ViewBase pmConfView) {
        super(pageController);
        myPmConfView = pmConfView;
        // The view field must be set first, since the content area returns it.
        buildUI();
    }

    protected JPanel buildContentArea() {
        return myPmConfView;
    }

    protected List<Component> getFocusableComponents() {
        // Returns null rather than an empty list, unlike the other wizard page views.
        return null;
    }

    public void updateGuiState() {
        // not used
    }

    public void setEditingEnabled(boolean enabled) {
        // not yet used
    }

}
