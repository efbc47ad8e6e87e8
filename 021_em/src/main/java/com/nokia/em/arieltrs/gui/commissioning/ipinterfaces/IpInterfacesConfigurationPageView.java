/*
 * Places a supplied IP interfaces view inside a commissioning wizard page and forwards the page's
 * error displays to it. The constructor stores the view before calling buildUI, and
 * buildContentArea returns that stored view as the page content. The QoS maximum, interface-count,
 * CES over PSN and Ethernet configuration errors cast the stored ViewBase to
 * IpInterfacesConfigurationView, so the supplied view must be of that type. Only the minimum-QoS
 * error is built here, as a balloon from resource bundle texts.
 */
package com.nokia.em.arieltrs.gui.commissioning.ipinterfaces;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.IpInterfacesConfigurationView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.util.GuiHelper;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class IpInterfacesConfigurationPageView extends CommissioningWizardPageView {
    private ViewBase myIpInterfacesConfigurationView;

    public IpInterfacesConfigurationPageView(IpInterfacesConfigurationPageControl control,
            ViewBase ipInterfacesConfigurationView) {
        super(control);
        // Assigned before buildUI so the view is already set when the content area is requested.
        myIpInterfacesConfigurationView = ipInterfacesConfigurationView;
        buildUI();
    }

    @Override
    protected JPanel buildContentArea() {
        return myIpInterfacesConfigurationView;
    }

    @Override
    public void updateGuiState() {
    }

    @Override
    public void setEditingEnabled(boolean enabled) {
    }

    @Override
    protected List<Component> getFocusableComponents() {
        // Zero-capacity empty list: the page reports no focusable components of its own.
        return new ArrayList<Component>(0);
    }

    public void showMaxEnableQosError() {
        ((IpInterfacesConfigurationView) myIpInterfacesConfigurationView).showEnableQosError();
    }

    public void showMaxDisableQosError() {
        ((IpInterfacesConfigurationView) myIpInterfacesConfigurationView).showDisableQosError();
    }

    public void showMinEnableQosError(JComponent relativeComponent) {
        String errorHeader = myResourceBundle.getString(
                "IpInterfacesPropertyView.IncorrectEnableQosBalloonHeader");
        String errorMessage = myResourceBundle.getString(
                "IpInterfacesPropertyView.AtLeastOneIpInterfaceMustHaveQosEnabled_Text");

        // The balloon points at the caller's component, and its owner is the window containing
        // this page; getWindowAncestor gives null while the page is not in a window.
        GuiHelper.showBalloonHelp(relativeComponent, SwingUtilities.getWindowAncestor(this),
                myResourceBundle, errorMessage, errorHeader);
    }

    public void showMaxInterfacesError() {
        ((IpInterfacesConfigurationView) myIpInterfacesConfigurationView).showMaxInterfacesError();
    }

    public void showCesOverPsnError() {
        ((IpInterfacesConfigurationView) myIpInterfacesConfigurationView)
                .showCesOverPsnError();
    }

    public void showEthInterfaceConfigurationError() {
        ((IpInterfacesConfigurationView) myIpInterfacesConfigurationView)
                .showEthInterfaceConfigurationError();
    }
}
