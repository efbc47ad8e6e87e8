package com.nokia.em.arieltrs.gui.commissioning.dcnospf;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;

import java.util.Iterator;

/**
 * The page control for the DCN and OSPF control
 */
public class IpInterfacesPageControl extends CommissioningWizardPageControl {

  /**
   * Constant that holds the required amount of ATM interfaces.
   */
  private static final int REQUIRED_ATM_DCN_IFACE_COUNT = 1;

  /**
   * Constant for the property IPINTERFACES_INFO_LABEL
   */
  private static final String IPINTERFACES_INFO_LABEL = "IpInterfacesPageView.labelInfo_Text";
  private CwIpInterfacesControl myIpInterfacesControl;
  private IpInterfacesPageView myView;
  private DcnModelGroup myDcnModelGroup;

  /**
   * Constructor.
   */
  public IpInterfacesPageControl(CommissioningMainControl parentController, String panelId) {
    super(parentController, panelId);

    PseudowireModelGroup pseudowireModelGroup = myParentController.getModelRoot().getModelGroup(
        PseudowireModelGroup.class);
    myDcnModelGroup = myParentController.getModelRoot().getModelGroup(DcnModelGroup.class);
    AtmModelGroup atmModelGroup = myParentController.getModelRoot().getModelGroup(AtmModelGroup.class);
    DhcpModelGroup dhcpModelGroup = myParentController.getModelRoot().getModelGroup(
        DhcpModelGroup.class);
    IpRoutingModelGroup routingModelGroup = myParentController.getModelRoot().getModelGroup(
        IpRoutingModelGroup.class);

    myIpInterfacesControl = new CwIpInterfacesControl(parentController.getArielMainControl(),
                                                      this,
                                                      myDcnModelGroup,
                                                      atmModelGroup,
                                                      dhcpModelGroup,
                                                      pseudowireModelGroup,
                                                      routingModelGroup);
    myView = new IpInterfacesPageView(this, myIpInterfacesControl.getPropertiesView());
    setView(myView);

    setFinishEnabled(false);
  }

  /**
   * Do destroy this control and its children.
   */
  public void doDestroy() {
    // The child control is destroyed before references are dropped and the superclass cleanup
    // runs.
    myIpInterfacesControl.doDestroy();
    myIpInterfacesControl = null;
    myView = null;
    super.doDestroy();
  }

  /**
   * React on activating this panel. Page is activated = refreshed.
   */
  protected void activatePanel() {
    myIpInterfacesControl.activateNotify();
    setNextEnabled(myIpInterfacesControl.isNextAllowed());
  }

  /**
   * @return description of this page
   */
  public String getDescription() {
    return myResourceBundle.getString(IPINTERFACES_INFO_LABEL);
  }

  /**
   * @return The map ID refering this page for context sensitive help.
   */
  public String getHelpID() {
    return "TRS_Commissioning_DCNInterfacesandOSPF";
  }

  /**
   * The method is called when the Next button is clicked.
   * @return true if this method allows moving to the next element and
   * false if the next element should not be executed.
   */
  public boolean doNext() {
    boolean ok = saveChangesRequest(true, true);

    if (ok) {

      // At least one ATM DCN interface must exist before the wizard can continue.
      if (myDcnModelGroup.getAtmDcnIfaces().size() < REQUIRED_ATM_DCN_IFACE_COUNT) {
        myView.showValidationBalloon(myResourceBundle
            .getString("CommissioningMainControl.dcnospfPageValidationFailed_Text"));
        ok = false;
      }

      // Only checked when the count test passed, so only one balloon is shown.
      if (ok && !hasAtmInterfacesInUse()) {
        myView.showValidationBalloon(myResourceBundle
            .getString("CommissioningMainControl.dcnospfPageValidationFailed2_Text"));
        ok = false;
      }

      if (ok) {
        getParentControl().activateNextPanel(this);
      }
    }

    return ok;
  }

  /**
   * Validate and moving to previous page.
   */
  public boolean doPrevious() {
    if (myIpInterfacesControl.isNextAllowed()) {
      // Validation errors are not shown when going back, and a failed save does not stop the move
      // to the previous page.
      saveChangesRequest(true, false);
    }
    return super.doPrevious();
  }

  /**
   * Validate sub-tree with changes and save data if validation was successful.
   * @param validate indicate if the selected sub - tree shall be validated
   * @param showErrorMessage indicate if the validation error message shall be shown
   * @return true = current editors changes are valid and have been saved to the model
   */
  protected boolean saveChangesRequest(boolean validate, boolean showErrorMessage) {
    boolean result = true;

    if (validate) {
      if (showErrorMessage) {
        result = myIpInterfacesControl.validateSubtreeChangesAndShowError();
      } else {
        result = myIpInterfacesControl.validateSubtreeChanges();
      }
    }

    if (result) {
      myIpInterfacesControl.storeChangesToDataModel();
      saveModelChanges();
      // Refresh after saving also updates Next through the control's refresh override.
      myIpInterfacesControl.refresh();
    }

    return result;
  }

  /**
   * Checks that the ATM interfaces of all ATM DCN interfaces are in use
   * @return true if all of them are in use
   */
  private boolean hasAtmInterfacesInUse() {
    // Stays true for an empty list; doNext rules that case out first with the count check.
    boolean found = true;
    Iterator iterator = myDcnModelGroup.getAtmDcnIfaces().iterator();
    while (iterator.hasNext()) {
      AtmDcnIface atmIface = (AtmDcnIface) iterator.next();
      // Any single ATM DCN interface whose ATM interface is unused fails the whole check.
      if (!atmIface.getVirtualChannel().getVirtualPath().getAtminterface().isInUse()) {
        found = false;
        break;
      }
    }
    return found;
  }
}
