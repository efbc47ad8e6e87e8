package com.nokia.em.arieltrs.gui.commissioning.btsrouting;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * This class represents View part for {@link BtsRoutingPageControl} class
 */
public class BtsRoutingPageView extends CommissioningWizardPageView {

  /**
   * View shown as content area
   */
  private final ViewBase myIpIubView;

  /**
   * Creates new instance of this class.
   * This constructor is called only from {@link BtsRoutingPageControl} class.
   *
   * @param parentPageControl parent controller for this view
   * @param iubIpView view shown as content area
   */
  public BtsRoutingPageView(final BtsRoutingPageControl parentPageControl, final ViewBase iubIpView) {
    super(parentPageControl);
    this.myIpIubView = iubIpView;
    // The view must be assigned before buildUI, which reads it through buildContentArea.
    buildUI();
  }

  /**
   * {@inheritDoc}
   */
  protected JPanel buildContentArea() {
    // The IP Iub view is used directly as the content area.
    return myIpIubView;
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
  protected List<Component> getFocusableComponents() {
    // An empty list means no extra focusable components are registered.
    return new ArrayList<Component>(0);
  }
}
