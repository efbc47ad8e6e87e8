/*
 * Wizard page whose content area is the security properties view supplied by the control. Editing
 * state, GUI-state updates and focus handling are left empty, so this page adds no behaviour of
 * its own for them.
 */
package com.nokia.em.arieltrs.gui.commissioning.security;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class IpSecurityPageView extends CommissioningWizardPageView {

    private ViewBase mySecurityView;

    public IpSecurityPageView(CommissioningWizardPageControl aParentController, ViewBase aSecurityView) {
        super(aParentController);
        mySecurityView = aSecurityView;
        // buildUI runs only after the field is set, because buildContentArea returns this view.
        buildUI();
    }
    
    @Override
    protected JPanel buildContentArea() {
        return mySecurityView;
    }

    @Override
    public void updateGuiState() {
    }
    
    @Override
    public void setEditingEnabled(boolean aEnabled) {
    }

    @Override
    protected List<Component> getFocusableComponents() {
        // An empty list, so the page offers none of its own components for focus handling.
        return new ArrayList<Component>(0);
    }
}
