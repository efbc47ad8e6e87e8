/*
 * Places a supplied IpSec configuration view inside a commissioning wizard page. The constructor
 * stores the view before buildUI, and buildContentArea returns it as the content.
 */
package com.nokia.em.arieltrs.gui.commissioning.ipsec;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

public class IpSecConfigurationPageView extends CommissioningWizardPageView {
    private ViewBase myIpSecConfView;

    public IpSecConfigurationPageView(CommissioningWizardPageControl control, ViewBase ipSecConfView) {
        super(control);
        myIpSecConfView = ipSecConfView;
        buildUI();
    }

    protected JPanel buildContentArea() {
        return myIpSecConfView;
    }

    protected List<Component> getFocusableComponents() {
        // Returns null, not an empty list, so callers get no focusable components from this page.
        return null;
    }

    public void setEditingEnabled(boolean enabled) {
    }

    public void updateGuiState() {
    }

}
