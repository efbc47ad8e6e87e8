package com.nokia.em.arieltrs.gui.commissioning.cesoverpsn;

import com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn.CesOverPsnControl;
import com.nokia.em.arieltrs.gui.ipproperties.cesoverpsn.CesPropBaseControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.cesopsn.CesInterfaceImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;

/**
 * This class is controller for CES over PSN in Commissioning Wizard
 * extends CesOverPsnControl because variety of functionality,
 * but overrides some functionality as it is used in special (wizard mode).
 */
public class CWCesOverPsnControl
  extends CesOverPsnControl {

  //main controller
  private EmMainControl       myMainControl        = null;
  //panel controller
  private CesOverPsnPageControl myCesPageControl     = null;
  //CES model of the whole system
  private CesModelGroupImpl    myCesModelGroupImpl = null;


  /**
   * Creates CW controller.
   *
   * @param pageControl      Page controller of "CES over PSN" page.
   * @param mainControl      Instance of main controller.
   * @param cesModelGroup    Instance of CES model of the system
   * @param modelRoot        Central model root instance.
   */
  public CWCesOverPsnControl(CesOverPsnPageControl pageControl, EmMainControl mainControl, CesModelGroup cesModelGroup, ModelRoot modelRoot) {
    super(mainControl, modelRoot);

    // The cast requires the passed group to be a CesModelGroupImpl; any other CesModelGroup fails
    // here with ClassCastException.
    myCesModelGroupImpl = (CesModelGroupImpl)cesModelGroup;
    myMainControl = mainControl;
    myCesPageControl = pageControl;
  }

  /**
   * Returns true when this control in wizard mode.
   */
  public boolean isInCommissioningWizard() {
    return true;
  }

  /**
   * Returns true when objects in this control can be modified.
   * Modification is always allowed
   * in this control children (for CesInterface, TDM and CesOverPsn PWs).
   */
  public boolean isModifyingAllowed() {
    return true;
  }

  /**
   * Overrides to add creation of CesInterface if it is not yet present
   * in CESModelGroup before refreshing.
   */
  public void refresh() {
    createCesIf();

    super.refresh();
  }

  /**
   * Creates empty CES interface (when it not exists).
   */
  public void createCesIf() {

    // Only creates when absent, so repeated refresh calls never replace an existing interface or
    // add a second one.
    if (myCesModelGroupImpl.getCesInterface() == null) {
      // Create CES interface object:
      CesInterfaceImpl cesInterfaceImpl = new CesInterfaceImpl(null, myCesModelGroupImpl);

      // Clear copy flag:
      cesInterfaceImpl.clearCopyFlag();

      // Set object id and default values to CES interface:
      myCesModelGroupImpl.getDataMapper().createObjectId(cesInterfaceImpl);

      // Object id is assigned before defaults are set, and both happen before the object is added
      // to the model root and group.
      myCesModelGroupImpl.getDataMapper().setDefaultValues(cesInterfaceImpl);

      myCesModelGroupImpl.getModelRootImpl().addObject(cesInterfaceImpl);
      myCesModelGroupImpl.setCesInterface(cesInterfaceImpl);
    }
  }

  /**
  * Gets main control
  */
  public EmMainControl getMainControl() {
    return myMainControl;
  }

  /**
   * Conflicting IP settings are not looked for in wizard.
   */
  public boolean isControllerActive() {
    return false;
  }

  /**
   * Creates new tunnel.
   */
  protected void newTunnelRequest() {
    //pending changes are validated and saved first
    if (myCesPageControl.saveChangesRequest(true, true)) {
      super.newTunnelRequest();
    }
  }

  /**
   * Creates new pseudowire.
   */
  protected void newPseudowireRequest() {
    //pending changes are validated and saved first
    if (myCesPageControl.saveChangesRequest(true, true)) {
      // Refresh runs after the save so a CES interface exists and the tree reflects saved data
      // before the pseudowire is created under it.
      refresh(); //called before the super call
      super.newPseudowireRequest();
    }
  }

  /**
   * "delete" request. Saves changes unless a new object is being created, then refreshes.
   */
  protected void deleteRequest() {
    // Unsaved edits of an existing object are stored without validation; a not-yet-saved new
    // object is skipped and simply dropped by the refresh.
    if (this.getActiveChildControl() instanceof CesPropBaseControl &&
        !((CesPropBaseControl)this.getActiveChildControl()).isCreateNew()) {
      myCesPageControl.saveChangesRequest(false, false);
    }

    refresh();
  }

  /**
   * Verify that enough bandwidth is available for all PSW&TDM PWs and
   * ces interface.
   */
  protected boolean validateBandwidth() {
    // A negative result means the configured PWs and interface need more bandwidth than the DCN
    // side leaves; zero still counts as enough.
    long availableBandwidth = ModelHelper.getAvailableBandwidth(
        myCesModelGroup.getModelRoot().getModelGroup(DcnModelGroup.class),
        myCesModelGroup);

    return availableBandwidth >= 0;
  }

  /**
  * Set selected item in this control
  * @param item   selected item
  * @param treeNode tree node of the item
  * @param activate define if set gui after this
  * @overrides
  */
  private boolean ValideValues = true;
  public void setSelectedItem(Object item, Object treeNode, boolean activate) {
    // After a failed save the restored tree selection calls back into this method; the flag
    // swallows that one call so the restore does not trigger another save attempt.
    if (!ValideValues) {
      ValideValues = true;
      return;
    }

    // Changes are saved only when there are unsaved edits and apply is allowed; otherwise the
    // child control switches without saving.
    if (hasSubtreeUnsavedChanges() && isApplyAllowed()) {
      if (myCesPageControl.saveChangesRequest(true, true)) {
        super.setProperChildControl(item, activate);
        refresh();

      } else {
        // Arms the flag before restoring, because the restore re-enters this method.
        ValideValues = false;
        //error occured so restore selection
        myCesView.setSelectedTreeNode(treeNode);
      }

    } else {
      super.setProperChildControl(item, activate);
    }
  }

  /**
   * Shall the actions from tree ( "Add new" and "delete") be allowed in this control?
   * @return true/false whether the action is allowed
   */
  public boolean isTreeActionAllowed() {
    // Tree add and delete follow the same rule as apply, so they are blocked while the current
    // editor holds invalid input.
    return isApplyAllowed();
  }

  /**
   * Enable or disable apply button in this control.
   * In the wizard the next button is changed instead.
   * @param enabled true to enable apply button;
   */
  public void setApplyButtonEnabled(boolean enabled) {
    //forward for wizard (apply = next in wizard mode)
    myCesPageControl.setNextEnabled(enabled);

    //update view state
    myCesView.updateGuiState();
  }

}
