package com.nokia.em.arieltrs.gui.commissioning.cesoverpsn;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn.CesOverPsnView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

/**
 * Main part of page "CES over PSN"
 */
public class CesOverPsnPageView
    extends CommissioningWizardPageView {

  //CES view (representation part)
  private CesOverPsnView myCesView = null;

  /**
   * Creates view of this page. Contains description of this page and
   * main part - specific for this page.
   *
   * @param controller  Controller related to this view.
   * @param cesView     CES over PSN view (representation part).
   */
  public CesOverPsnPageView(CommissioningWizardPageControl controller, ViewBase cesView) {
    super(controller);
    // The cast requires the given view to be a CesOverPsnView, which is also what the content area
    // returns.
    myCesView = (CesOverPsnView)cesView;

    // buildUI runs last because it takes the content area from the field set above.
    buildUI();
  }

  /**
  * Each page in commisioning creates a content area. This method must be overwritten in sub-classes
  * to set the content area.
  *
  * @return content area view
  */
  protected JPanel buildContentArea()  {
    return myCesView;
  }

  //not implemented => not needed
  public void updateGuiState() {}
  /**
   * Editing and state updates are handled by the wrapped CES view, so this page adds none.
   */
  public void setEditingEnabled(boolean editingEnabled) {}
  protected List<Component> getFocusableComponents() {
    // Returns null rather than an empty list, unlike the DCN page.
    return null;
  }
}
