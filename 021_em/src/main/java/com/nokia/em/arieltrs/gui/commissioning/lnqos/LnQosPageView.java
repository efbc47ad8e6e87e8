/*
 * Hosts the LN QoS properties view given by the page controller as the body of a commissioning
 * wizard page, adding no state handling or focusable components of its own.
 */
package com.nokia.em.arieltrs.gui.commissioning.lnqos;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Host for LN Quality of Service properties view
 * 
 */
public class LnQosPageView extends CommissioningWizardPageView {

    /** quality of service view */
    private ViewBase myQosView;

    public LnQosPageView(LnQosPageControl pageController, ViewBase qosView) {

        super(pageController);
        // The wrapped view is stored before buildUI runs.
        myQosView = qosView;
        buildUI();
    }

    protected JPanel buildContentArea() {
        return myQosView;
    }

    public void updateGuiState() {
        // not used
    }

    public void setEditingEnabled(boolean enabled) {
        // not yet used
    }

    protected List<Component> getFocusableComponents() {
        // An empty list rather than null, so no components are offered for focus.
        return new ArrayList<Component>(0);
    }

}
