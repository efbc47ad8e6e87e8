package com.nokia.em.arieltrs.gui.commissioning.applicationaddresses;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

/**
 * This class represents View part of {@link ApplicationAddressesPageControl} class
 */
public final class ApplicationAddressesPageView extends CommissioningWizardPageView {

    /**
     * Online view shown as content area
     */
    private final ViewBase myOnlineView;


    /**
     * Creates new instance of this class.
     * This constructor is called only from {@link ApplicationAddressesPageControl} class.
     * @param parentPageControl parent controller for this view
     * @param onlineView view shown as content area
     */
    public ApplicationAddressesPageView(final ApplicationAddressesPageControl parentPageControl, final ViewBase onlineView) {
        super(parentPageControl);
        this.myOnlineView = onlineView;
        // The content panel must be set before the base class builds the UI, which asks
        // buildContentArea for it.
        buildUI();
    }

    /**
     * {@inheritDoc}
     */
    public void updateGuiState() {
    }

    /**
     * {@inheritDoc}
     */
    public void setEditingEnabled(final boolean allow) {
    }

    /**
     * {@inheritDoc}
     */
    protected JPanel buildContentArea() {
      // The online properties view is used directly as the content panel, with no extra wrapping.
      return myOnlineView;
    }

    /**
     * {@inheritDoc}
     */
    protected List<Component> getFocusableComponents() {
        // No focus order is supplied, because the embedded view handles its own components.
        return Collections.emptyList();
    }

}
