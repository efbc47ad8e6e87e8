package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;

/**
 * The controller class for the IP Interfaces properties views.
 */
public class IpInterfacesSettingsPropertyControl extends IpInterfacesBaseControl implements
    ModelChangeListener {
  /**
   * The model group to act upon.
   */
  protected DcnModelGroup myDcnModelGroup;
  /**
   * The view.
   */
  private IpInterfacesSettingsPropertyView myView;
  /**
   * The copy of a IpNE model object that is directly used in the GUI.
   */
  protected IpNe myCopyIpNe;
  /**
   * The copy of the IpNE model object as acquired from the model group.
   */
  protected IpNe myOrigIpNe;

  /**
   * Constructs the controller.
   *
   * @param interfacesConfigurationControl the parent DCN configuration control
   * @param changes                        the model group to work with
   */
  public IpInterfacesSettingsPropertyControl(IpInterfacesConfigurationControl interfacesConfigurationControl, DcnModelGroup changes) {
    // The view is built and set before the model group is assigned; the view constructor must not
    // reach myDcnModelGroup.
    super(interfacesConfigurationControl);
    myView = new IpInterfacesSettingsPropertyView(this);
    setView(myView);
    myDcnModelGroup = changes;
    myDcnModelGroup.addChangeListener(this); // listen to model changes
  }

  /**
   * Does nothing, this control has no licence message.
   * @param visibility true to show, false to hide
   */
  public void setLicenceMessageVisible(final boolean visibility) {}

  /**
   * Sets the used model object for the control.
   *
   * @param usedModel the model object to work with
   */
  public void setUsedModel(Object usedModel) {
    super.setUsedModel(usedModel);
    // The supplied model is not kept here: refresh reloads the IpNe from the model group.
    refresh();
  }

  /**
   * Validates the changes done and shows an error message if any (balloon help).
   *
   * @return true if the validation passed.
   */
  public boolean validateChangesAndShowError() {
    if (!doModificationsExist()) {
      // do nothing
      return true;
    } else {
      return myView.validateChanges(true);
    }
  }

  /**
   * Validates the changes done without showing error messages.
   *
   * @return true if all ok otherwise false
   */
  public boolean validateChanges() {
    if (!doModificationsExist()) {
      // do nothing
      return true;
    } else {
      return myView.isApplyAllowed() && myView.validateChanges(false);
    }
  }

  /**
   * Stores the changes done in the view back to the DCN model.
   */
  public void storeChangesToDataModel() {
    // Check for any data modified
    if (doModificationsExist()) {
      // Modify the IpNE instance in the common model group
      myDcnModelGroup.addChanges(myCopyIpNe);
    }
  }

  /**
   * Refresh the IpInterfacesSettingsPropertyControl model.
   */
  public void refresh() {
    // Any pending edit is discarded on every refresh, since both copies are rebuilt from the model
    // group.
    clear();
    if (myDcnModelGroup.getIpNe() != null) {
      // Two deep copies are taken so that editing the GUI copy never touches the group's object or
      // the reference snapshot.
      myOrigIpNe = (IpNe) myDcnModelGroup.getIpNe().getDeepCopy();
      // The GUI copy is taken from the snapshot, so both start equal and doModificationsExist
      // returns false right after refresh.
      myCopyIpNe = (IpNe) myOrigIpNe.getDeepCopy();
      myView.setUsedModel(myCopyIpNe);
    }
    // GUI state and licences are updated even when no IpNe exists, leaving the view empty but
    // consistent.
    updateGuiState();
    licencesChanged();
    setHasUnsavedChanges(false);
  }

  /**
   * Returns true if it allowed to apply the changes.
   *
   * @return true if it allowed to apply the changes.
   */
  public boolean isApplyAllowed() {
    return myView.isApplyAllowed();
  }

  /**
   * Checks if the object is handled by this controller.
   *
   * @param object changed property object
   * @return true if the object is handled by this controller
   */
  public boolean isModelForThisController(Object object) {

    return object instanceof IpNe;
  }

  /**
   * Returns true if modifications are active in the view.
   *
   * @return true if modifications are active in the view
   */
  public boolean doModificationsExist() {
    if (myCopyIpNe != null) {
      return myCopyIpNe.isModified(myOrigIpNe);
    }
    // With nothing loaded there is nothing to store or validate.
    return false;
  }

  /**
   * Clears the state of this controller.
   */
  public void clear() {
    myOrigIpNe = null;
    myCopyIpNe = null;
    super.clear();
  }

  /**
   * The entry method to tear down this controller.
   */
  public void doDestroy() {
    if (myDcnModelGroup != null) {
      myDcnModelGroup.removeChangeListener(this);
    }
    // The copies are not cleared here; only clear() drops them.
    myDcnModelGroup = null;
    myView = null;
    super.doDestroy();
  }

  /**
   * Gets called when a model object in the model group this controller is using is changed.
   *
   * @param event changed property object
   */
  public void modelChanged(ModelChangeEvent event) {
    // Only handle events for the model group we use
    // in the controller. Ignore events while commissioning
    // or while operations are ongoing
    if (isActive() && !myInterfacesConfigurationControl.myIsCommissioning &&
        !hasOngoingOperations() && event.getModelGroup() instanceof DcnModelGroup) {
      final ModelObject modelObject = event.getModelObject();
      // Check which managed object has changed
      if (isModelForThisController(modelObject) || (modelObject == null)) {
        // Unsaved edits are checked before refresh, because refresh discards the copies.
        checkForLoosingData(); // check if this is ok
        refresh(); // everything else we refresh the view
      }
    }
  }

  /**
   * Returns true if the mtuSize has changed.
   *
   * @return true if the mtuSize has changed.
   */
  boolean hasMtuChanged() {
    // No null guard: this is only called from the view's MTU handler while a model is loaded.
    return (myOrigIpNe.getMtuSize() != myCopyIpNe.getMtuSize());
  }
}
