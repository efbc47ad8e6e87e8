package com.nokia.em.arieltrs.gui.commissioning.dcnospf;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.interfaces.IpInterfacesControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.dcn.AtmDcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.OspfArea;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.List;

import javax.swing.JFrame;

/**
 * This class extends IpInterfaceControl thus adding specific functionality.
 */
public class CwIpInterfacesControl extends IpInterfacesControl {
  private IpInterfacesPageControl myPageControl;
  private boolean mySaveChanges;

  /**
   * Constructor
   * @param mainControl this control's parent
   * @param pageControl page control which holds this view
   * @param dcnModelGroup DCN model group containing DCN information
   * @param atmModelGroup ATM model group containing layer 1 and layer 2 information
   * @param dhcpModelGroup DHCP model group containing DHCP information and relations
   * @param pwModelGroup PW model group containing PW and tunnel relations
   * @param routingModelGroup routing model group containing routes
   */
  public CwIpInterfacesControl(EmMainControl mainControl,
                               IpInterfacesPageControl pageControl,
                               DcnModelGroup dcnModelGroup,
                               AtmModelGroup atmModelGroup,
                               DhcpModelGroup dhcpModelGroup,
                               PseudowireModelGroup pwModelGroup,
                               IpRoutingModelGroup routingModelGroup) {
    super(mainControl, dcnModelGroup, atmModelGroup, dhcpModelGroup, pwModelGroup, routingModelGroup);
    myPageControl = pageControl;
  }

  /**
   * @return true if next action should be allowed,
   * false if edit page is active and its content needs to be approved
   * by pressing apply button
   */
  public boolean isNextAllowed() {
    ControlBase activeControl = getActiveChildControl();
    // Only AtmPropertiesControlBase editors can block Next; with no active editor or any other
    // kind, Next is allowed.
    if ((activeControl != null) && (activeControl instanceof AtmPropertiesControlBase)) {
      return ((AtmPropertiesControlBase) activeControl).isApplyAllowed();
    } else {
      return true;
    }
  }

  /**
   * @return always true (in commissioning phase)
   */
  public boolean isInCommissioningWizard() {
    return true;
  }

  /**
   * @return true if tree actions are not allowed when
   * edit page is displayed with in need for approval
   */
  public boolean isTreeActionAllowed() {
    ControlBase activeControl = getActiveChildControl();
    if ((activeControl != null) && (activeControl instanceof AtmPropertiesControlBase)) {
      return ((AtmPropertiesControlBase) activeControl).isApplyAllowed();
    } else {
      return true;
    }
  }

  /**
   * Enable or disable apply button in this control.
   * In the wizard the next button is changed instead.
   */
  public void setApplyButtonEnabled(boolean enabled) {
    // forward for wizard (apply = next in wizard mode)
    myPageControl.setNextEnabled(enabled);

    // update view state
    myView.updateGuiState();
  }

  /* (non-Javadoc)
   * @see com.nokia.em.arieltrs.gui.ipproperties.interfaces.IpInterfacesControl#getMainControl()
   */
  public EmMainControl getMainControl() {
    return myPageControl.getParentControl().getArielMainControl();
  }

  /**
   * @return the frame of the user interface service
   */
  public JFrame getParentFrame() {
    UserInterface up = PoseidonRuntime.getRuntime().getService(UserInterface.class);
    return up.getFrame();
  }

  /**
   * Refreshes and updates the next button state.
   */
  public void refresh() {
    super.refresh();
    // Next is re-evaluated after every refresh, so it tracks the active editor's apply state.
    setApplyButtonEnabled(isNextAllowed());
  }

  /**
   * Saves pending changes before changing the selection; restores the
   * previous selection if they are not valid.
   */
  public void setSelectedItem(Object selectedItem) {
    boolean selectedItemChanged = true;
    boolean resetSelection = false;
    // mySaveChanges is false while restoreLastSelection selects items programmatically, so no save
    // is attempted then.
    if (mySaveChanges && hasSubtreeUnsavedChanges()) {
      if (myPageControl.saveChangesRequest(true, true)) {
        // After a successful save the refresh inside it can reset the tree, so the chosen item is
        // reselected in the view below.
        resetSelection = true;
      } else {
        selectedItemChanged = false;
        // Assumes the active editor is an AtmPropertiesControlBase whenever unsaved subtree
        // changes exist.
        AtmPropertiesControlBase control = (AtmPropertiesControlBase) getActiveChildControl();
        myView.restoreSelection(control.getSelectedItem());
      }
    }
    if (selectedItemChanged) {
      super.setSelectedItem(selectedItem);
    }
    if (resetSelection) {
      myView.setSelectedItem(selectedItem);
    }
  }

  /**
   * Saves the changes without validation.
   */
  public void deleteRequest() {
    // Delete stores pending changes unvalidated so the removal reaches the model even if other
    // fields are invalid.
    myPageControl.saveChangesRequest(false, false);
  }

  /**
   * Refreshed the center view (properties view) and the tree for the selected item.
   * @param selectedItemId
   * The identifier of the selected item
   */
  protected void restoreLastSelection(String selectedItemId) {
    // Turns off saving during restore; every return path below must set it back to true.
    mySaveChanges = false;
    Object selectedElement = null;
    // OSPF areas are matched by area IP address first, then ATM DCN interfaces by their display
    // value.
    for (OspfArea ospfArea : (List<OspfArea>) (List) myDcnModelGroup.getOspfAreas()) {
      if (ospfArea.getAreaIpAddr().equals(selectedItemId)) {
        selectedElement = ospfArea;
        break;
      }
    }
    if (selectedElement == null) {
      for (Object element : myDcnModelGroup.getAtmDcnIfaces()) {
        AtmDcnIface atmDcnIface = (AtmDcnIface) element;
        if (getAtmDcnInterfaceValue(atmDcnIface).equals(selectedItemId)) {
          selectedElement = atmDcnIface;
          break;
        }
      }
    }

    if (selectedElement == null) {
      // With no ATM DCN interface at all, a new one is started instead of selecting, and the
      // method returns early.
      if (myDcnModelGroup.getAtmDcnIfaces().isEmpty()) {
        createNewAtmDcnInterface(null);
        mySaveChanges = true;
        return;
      }
      // If the stored id no longer matches anything, the first ATM DCN interface is selected.
      selectedElement = myDcnModelGroup.getAtmDcnIfaces().iterator().next();
    }
    setSelectedItem(selectedElement);
    myView.setSelectedItem(selectedElement);

    mySaveChanges = true;
  }

  /**
   * Stores deletions from the tree into the DCN model, removing the related
   * virtual channels and their pseudowire bindings as well.
   */
  protected void storeChangesFromMainViewToDataModel() {
    for (ModelObject modelObject : myView.getTreeModelChanges()) {
      VirtualChannel virtualChannel = null;
      if (modelObject instanceof AtmDcnIface) {
        // Deleting an ATM DCN interface also deletes its virtual channel, recorded as a deleted
        // copy in the ATM group.
        virtualChannel = (VirtualChannel)((AtmDcnIface) modelObject).getVirtualChannel().getCopy();
        virtualChannel.delete();
        myAtmModelGroup.addChanges(virtualChannel);
        AtmInterface atmInterface = ((AtmDcnIface) modelObject).getVirtualChannel().getVirtualPath().getAtminterface();
        // If the ATM interface is carried over a pseudowire tunnel, the channel is also unbound
        // from its pseudowire so no binding points to the deleted channel.
        if (atmInterface.isPwTunnel()) {
          PseudowireTunnel pseudowireTunnel = (PseudowireTunnel)atmInterface.getAssociatedInterface();
          Pseudowire pseudoWire = pseudowireTunnel.findPseudowire(((AtmDcnIface) modelObject).getVirtualChannel());
          if (pseudoWire != null ) {
            Pseudowire pseudowireCopy = (Pseudowire)pseudoWire.getCopy();
            // The original virtual channel, not the deleted copy, identifies the binding to
            // remove.
            pseudowireCopy.removeVirtualChannel(((AtmDcnIface) modelObject).getVirtualChannel());
            myPwModelGroup.addChanges(pseudowireCopy);
          }
        }
      }
      // Every tree change is recorded as a deletion; changes are applied to copies and queued, the
      // live objects are not changed here.
      ModelObject modelObjectCopy = modelObject.getCopy();
      modelObjectCopy.delete();
      myDcnModelGroup.addChanges(modelObjectCopy);
    }
  }

  /**
   * @return always false in the wizard
   */
  public boolean isControllerActive() {
    return false;
  }

  /**
   * @return always true
   */
  public boolean isModifyingAllowed() {
    return true;
  }
}
