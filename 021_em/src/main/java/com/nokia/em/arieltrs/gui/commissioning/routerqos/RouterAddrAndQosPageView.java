/*
 * Hosts the router address and QoS properties view given by its page controller as the body of a
 * commissioning wizard page. It adds no GUI state updates, editing control or focusable
 * components.
 */
package com.nokia.em.arieltrs.gui.commissioning.routerqos;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class RouterAddrAndQosPageView extends CommissioningWizardPageView {
    
    /** router address and quality of service view */
    private ViewBase myRouterAddrAndQosView;

    public RouterAddrAndQosPageView(RouterAddrAndQosPageControl pageController, ViewBase routerAddrAndQosView) {

        super(pageController);
        myRouterAddrAndQosView = routerAddrAndQosView;
        buildUI();
    }

    protected JPanel buildContentArea() {
        return myRouterAddrAndQosView;
    }

    public void updateGuiState() {
        // not used
    }

    public void setEditingEnabled(boolean enabled) {
        // not yet used
    }

    protected List<Component> getFocusableComponents() {
        // An empty list, not null; the PM page view returns null here instead.
        return new ArrayList<Component>(0);
    }
}
