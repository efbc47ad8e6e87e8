package com.nokia.em.arieltrs.gui.commissioning.trsproperties.lte;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

/**
 * This is the site properties page view's class
 */
public class LnSitePropertiesPageView extends CommissioningWizardPageView {

    /** Contained IP addresses view */
    private ViewBase myLnIpAddressesView;

    /**
     * Constructor
     *
     * @param controller   Controller of the view
     * @param ipAddressesView The IP addresses main view
     */
    public LnSitePropertiesPageView(final LnSitePropertiesPageControl controller, final ViewBase ipAddressesView) {
        super(controller);

        myLnIpAddressesView = ipAddressesView;
        buildUI();
    }

    /**
     * Creates the content for this wizard page.
     *
     * @return the IP addresses view with all the ip address components.
     */
    @Override
    protected JPanel buildContentArea() {
        // The content area is the shared IP addresses view, not a new panel.
        return myLnIpAddressesView;
    }

    /*  (non-Javadoc)
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView#getFocusableComponents
     */
    @Override
    protected List<Component> getFocusableComponents() {
        // Returns null, not an empty list; the base class must accept null here.
        return null;
    }

    /**
     * Sets the editable state of this wizard page.
     *
     * @param enabled Enables/disables editing
     */
    public void setEditingEnabled(final boolean enabled) {
        myLnIpAddressesView.setEditingEnabled(enabled);
    }

    /**
     * Updates the states of various components.
     */
    public void updateGuiState() {
        myLnIpAddressesView.updateGuiState();
    }

    /**
     * Intended to show the BTS subnet when it conflicts with the LAN1 application address;
     * currently does nothing.
     */
    public void showBtsSubnetIfConfigAgainstApplAddressError() {
    }
}
