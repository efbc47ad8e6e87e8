package com.nokia.em.arieltrs.gui.commissioning.ipiub;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
* View class for IP Iub page for Commissioning Wizard.
* @see  IpIubPageControl
*/
public class IpIubPageView extends CommissioningWizardPageView {
    /**
     * Embedded IP Iub properties view; it is the entire content area of this page.
     */
    private ViewBase myIpIubView;

    /**
    * Ctor.
    * @param control Corresponding IP Iub page controller.
    * @param iubView View of IP Iub.
    */
    public IpIubPageView(IpIubPageControl control, ViewBase iubView) {
        super(control);

        myIpIubView = iubView;

        buildUI();
    }

    /**
    * Initialize the view contents area. The result of this method will be put
    * inside a scroll pane.
    *
    * @return  UI panel to put inside the scroll pane.
    */
    protected JPanel buildContentArea() {
        // Returned as-is; the base class places it inside a scroll pane.
        return myIpIubView;
    }

    /**
    * Updates GUI components' enable status to provide graphical feedback to restrict operations
    * until all data needed to update the table is updated
    */
    public void updateGuiState() {
    }

    /**
    * Enables/disables editing of this view.
    *
    * @param enabled TRUE to enable editing, FALSE to disable editing.
    */
    public void setEditingEnabled(boolean enabled) {
    }

    /**
    * Returns list of components int this view which are focusable.
    * @return List of components
    */
    protected List<Component> getFocusableComponents() {
        // Empty list, not null, so callers can iterate without a check.
        return new ArrayList<Component>(0);
    }
}
