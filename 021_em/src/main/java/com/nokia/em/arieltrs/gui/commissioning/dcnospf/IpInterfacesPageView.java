package com.nokia.em.arieltrs.gui.commissioning.dcnospf;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The DCN and OSPF view
 */
public class IpInterfacesPageView extends CommissioningWizardPageView {

  private ViewBase myIpInterfacesView;

  public IpInterfacesPageView(IpInterfacesPageControl controller, ViewBase ipInterfacesView) {
    super(controller);

    myIpInterfacesView = ipInterfacesView;

    // buildUI runs after the field is set because it reads it through buildContentArea.
    buildUI();
  }

  /* (non-Javadoc)
   * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView#buildContentArea()
   */
  protected JPanel buildContentArea() {
    return myIpInterfacesView;
  }

  /**
   * Updates the GUI state.
   */
  public void updateGuiState() {
    // not used during commissioning
  }

  /**
   * Sets editing eabled/disabled.
   * @param editing Set to true if editing functions should be eabled and to false otherwise.
   */
  public void setEditingEnabled(boolean editing) {
    // not used during commissioning
  }

  /**
   * Return a list of focusable components found in this view.
   * @return List of focusable components found in this view.
   */
  protected List<Component> getFocusableComponents() {
    // An empty list rather than null: this page offers no focusable components of its own.
    return new ArrayList<>(0);
  }   
}
