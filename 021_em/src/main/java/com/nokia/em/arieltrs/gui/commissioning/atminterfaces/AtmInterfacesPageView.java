package com.nokia.em.arieltrs.gui.commissioning.atminterfaces;

import com.nokia.em.arieltrs.gui.atmproperties.atminterfaces.AtmInterfacesView;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Commissioning wizard page view for the ATM interfaces
 */
public class AtmInterfacesPageView extends CommissioningWizardPageView {

  /**
   * Serial Version UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * ATM interfaces view
   */
  private ViewBase myAtmInterfacesView;

  /**
   * Creates a new instance of this class.
   *
   * @param parentPageControl Page control
   * @param atmInterfacesView view shown as content area
   */
  public AtmInterfacesPageView(final AtmInterfacesPageControl parentPageControl, final ViewBase atmInterfacesView) {
    super(parentPageControl);

    this.myAtmInterfacesView = atmInterfacesView;
    // The content view must be stored before buildUI, since buildUI calls buildContentArea.
    buildUI();
  }

  /**
   * {@inheritDoc}
   */
  protected JPanel buildContentArea() {
    // The ATM interfaces view itself becomes the content panel.
    return  myAtmInterfacesView;
  }

  /**
   * {@inheritDoc}
   */
  public void updateGuiState() {
  }

  /**
   * {@inheritDoc}
   */
  public void setEditingEnabled(boolean isEditingAllowed) {
  }

  /**
   * {@inheritDoc}
   */
  protected List<Component> getFocusableComponents() {
    // An empty list means this page adds no focusable components of its own.
    return new ArrayList<Component>(0);
  }

  /**
   * Gets access to graphical representation of this control
   *
   * @return component
   */
  public AtmInterfacesView getAtmInterfacesView() {
    // The cast holds only if an AtmInterfacesView was passed to the constructor; any other view
    // makes it throw ClassCastException.
    return (AtmInterfacesView)myAtmInterfacesView;
  }
}
