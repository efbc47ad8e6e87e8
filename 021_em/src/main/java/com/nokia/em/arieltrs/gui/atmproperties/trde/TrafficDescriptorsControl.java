package com.nokia.em.arieltrs.gui.atmproperties.trde;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.arieltrs.gui.atmproperties.AtmTreePropertiesParentControlBase;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmNe;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Control class for TRDE main branch (folder) handling.
 */
public class TrafficDescriptorsControl extends AtmTreePropertiesParentControlBase {

  protected static final String NEW_TRDE = "TrafficDescriptorsControl.newTrafficDescriptor_Text";
  private static final int CDVT_IN_CBR = 5000;

  protected TrafficDescriptorsView myView;
  private TrdeSummaryControl mySummaryControl;
  protected TrdePropertyControl myTrdePropControl;

  protected List<TrafficDescriptor> myTrdeObjects = new ArrayList<TrafficDescriptor>();
  protected boolean myIsCreatingNew;
  protected AtmNe myCurrAtmNe;
  protected AtmNe myCopyAtmNe;

  /**
   * Constructor
   * 
   * @param parentControl parent control of this control
   * @param mainControl main controller
   * @param model AtmModelGroup object
   */
  public TrafficDescriptorsControl(final AtmSubviewControl parentControl,
    final EmMainControl mainControl, final AtmModelGroup model) {

    super(parentControl, mainControl, model);

    mySummaryControl = new TrdeSummaryControl(this, model);
    myTrdePropControl = new TrdePropertyControl(this, model);

    myView = new TrafficDescriptorsView(this, (TrdeSummaryView) mySummaryControl.getView(),
      (TrdePropertyView) myTrdePropControl.getView());

    setView(myView);

    myView.addPropertyView(mySummaryControl.getPropertiesView());
    myView.addPropertyView(myTrdePropControl.getPropertiesView());
  }

  /**
   * Constructor without a parent control
   * 
   * @param mainControl main controller
   * @param model AtmModelGroup object
   */
  public TrafficDescriptorsControl(EmMainControl mainControl, AtmModelGroup model) {

    super(mainControl, model);

    mySummaryControl = new TrdeSummaryControl(this, model);
    myTrdePropControl = new TrdePropertyControl(this, model);

    myView = new TrafficDescriptorsView(this, (TrdeSummaryView) mySummaryControl.getView(),
      (TrdePropertyView) myTrdePropControl.getView());

    setView(myView);

    myView.addPropertyView(mySummaryControl.getPropertiesView());
    myView.addPropertyView(myTrdePropControl.getPropertiesView());
  }

  @Override
  public void doDestroy() {

    destroyModelObjects();
    // Set to null after destroy. Any later refresh or validation would then fail on this list.
    myTrdeObjects = null;

    mySummaryControl = null;
    myTrdePropControl = null;
    myView = null;

    super.doDestroy();
  }

  @Override
  public void clear() {
    destroyModelObjects();
    myIsCreatingNew = false;
    super.clear();
  }

  @Override
  public void setUsedModel(Object object) {
    // Not needed here
  }

  /**
   * Returns selected top-level tree node object
   * 
   * @return selected top-level tree node object
   */
  @Override
  public Object getSelectedItem() {

    return myView.getSelectedItem();
  }

  @Override
  public void refresh() {
    myLogger.debug("Atm_TRDE control refresh; TrafficDescriptorsControl");

    // Store for later
    TrafficDescriptor trdeForRestoring = storeLastSelection();

    // The selection must be captured before clear() empties the descriptor list and releases the
    // ATM NE copies.
    clear();

    // Edits are made to a deep copy of the ATM NE, and the current one stays as the baseline.
    // isModified and isUbrPlusModified compare against it. When no ATM NE is available both
    // references stay null after clear().
    myCurrAtmNe = myAtmModelGroup.getAtmNe();
    if (null != myCurrAtmNe) {
      myCopyAtmNe = (AtmNe) myCurrAtmNe.getDeepCopy();
    }

    // UbrPlusState flag should be shown only if CC is installed.
    if (myTrdePropControl.getAtmModelGroup().isCcAvailable()) {
      myView.myUbrServiceCategory.setVisible(true);
    }

    myTrdeObjects = myAtmModelGroup.getTrafficDescriptors();
    myView.setUsedModel(myTrdeObjects, myCopyAtmNe);

    // Restoring has to wait until the view holds the reloaded descriptors, because matching is
    // done against the new list.
    restoreLastSelection(trdeForRestoring);

    // Everything was just reloaded from the model, so the control starts with no unsaved changes.
    setHasUnsavedChanges(false);
    updateChildrenHasChangesState();
    updateGuiState();
  }

  /**
   * In-place creation of new traffic descriptor
   */
  public void newTrdeRequest() {

    // Parent (reference) of a new Traffic Descriptor may be
    // any currently selected TRDE which gives us reference
    // to clone some default values from e.g. cdvtPcr

    Object selectedObject = myView.getSelectedItem();

    TrafficDescriptor trdeParent = null;

    myIsCreatingNew = true;

    // A selected descriptor is used as the reference only when the list is non-empty. Any other
    // selection gives a new descriptor with default values.
    if (null != myTrdeObjects && myTrdeObjects.size() > 0) {
      // Use already defined reference if from right class..

      if ((selectedObject instanceof TrafficDescriptor)) {
        trdeParent = ((TrafficDescriptor) selectedObject);
      }
    }
    TrafficDescriptor trdeObj = setDefaultValues(trdeParent);

    setSelectedItem(trdeObj);
    myView.addNewItem(I18n.getI18n().getBundle(this.getClass()).getString(NEW_TRDE));

    myTrdePropControl.setIsCreatingNew();
  }

  public boolean isCreating() {

    return myIsCreatingNew;
  }

  @Override
  public void modelChanged(final ModelChangeEvent event) {

    // While operations are ongoing, model events are ignored so that a refresh does not disturb
    // them.
    if (hasOngoingOperations()) {
      // Don't update view when operations are ongoing
      return;
    }

    if (isActive() && (event.getModelGroup() instanceof AtmModelGroup)) {
      ModelGroup modelGroup = event.getModelGroup();
      ModelObject modelObject = event.getModelObject();

      // A null model object means the whole group changed and triggers a refresh. Objects other
      // than traffic descriptors are ignored.
      if (null != modelObject && !(modelObject instanceof TrafficDescriptor)) {
        // Some other model changed so this event not for this control
        return;
      }

      myAtmModelGroup = (AtmModelGroup) modelGroup;

      // Will update
      refresh();
      return;
    }
  }

  /**
   * Called when currently edited traffic descriptor's name changes. Updates the tree.
   * 
   * @param newName edited traffic descriptor's name
   */
  public void nameEditedNotifyRequest(final String newName) {
    // Update tree here.
    myView.setTrdeName(newName);
  }

  /**
   * Applies a change of the UBR+ state only. In snapshot mode outside the commissioning wizard the
   * change is refused and the view is reloaded from the model, which drops the edited state.
   */
  protected void applyChangesRequest(final boolean state) {
    myLogger.debug("UBR+ state modified; TrafficDescriptorsControl.applyChangesRequest()");

    // Cannot modify in snapshot mode outside the commissioning wizard
    if (isSnapshotMode() && !isInCommissioningWizard()) {

      notifySnapshotRestrictions();
      // Reload...
      refresh();
      return;
    }

    // Without an ATM NE there is no copy to hold the state.
    if (null == myCopyAtmNe) {
      return;
    }

    // Only UBR+ state was modified.
    myCopyAtmNe.setUbrPlusState(state);

    // Changes are queued and saved only when the ATM NE is available and the copy differs from the
    // current one. An unchanged state starts no save operation.
    if (myAtmModelGroup.isAtmNeAvailable() && myCopyAtmNe.isModified(myCurrAtmNe)) {
      myAtmModelGroup.addChanges(myCopyAtmNe);

      myModelOperation = saveModelChanges();
      // The save operation may be null. The progress listener is then not added.
      if (null != myModelOperation) {
        myModelOperation.addProgressListener(this);
      }
    }
  }

  /**
   * Returns a copy of the traffic descriptor selected in the active child control.
   * 
   * @return copy of the selected traffic descriptor, or null if none is selected
   */
  protected TrafficDescriptor storeLastSelection() {
    // Array list is ordered list.
    // If currently selected TRDE is removed from array list,
    // we'll need to restore selection within some meaningful demands.
    // Restorations must happen after refresh()

    AtmPropertiesControlBase activePropertyControl = (AtmPropertiesControlBase) getActiveChildControl();
    if (activePropertyControl != null) {
      Object selectedTrde = activePropertyControl.getSelectedItem();
      if (selectedTrde instanceof TrafficDescriptor) {
        // A copy is kept, so the stored selection survives clear() and the reload that follows.
        return (TrafficDescriptor) ((TrafficDescriptor) selectedTrde).getCopy();
      }
    }
    return null;
  }

  /**
   * Selects the traffic descriptor matching the stored one, or the main node if none matches.
   * 
   * @param trdeForRestoring previously stored selection, may be null
   */
  protected void restoreLastSelection(final TrafficDescriptor trdeForRestoring) {

    Object selectedTrde = null;

    if (trdeForRestoring != null) {
      for (TrafficDescriptor trde : myTrdeObjects) {
        // A descriptor matches by equality or by an identical user label. The label still matches
        // after the reload replaces the objects. The first match in list order wins.
        if (trde.equals(trdeForRestoring) || trde.getUserLabel().equals(trdeForRestoring.getUserLabel())) {
          selectedTrde = trde;
          break;
        }
      }
    }

    // When nothing matches, or nothing was stored, selection falls back to the model group, which
    // is the main node.
    if (selectedTrde == null) {
      // Current trde might be removed or it was not assigned to TRDE.
      // Show main node then...

      selectedTrde = myAtmModelGroup;
    }

    setSelectedItem(selectedTrde);
    myView.setSelectedItem(selectedTrde);
  }

  /**
   * Releases local objects referring to data model objects. Clears myTrdeObjects, sets
   * myCurrAtmNe to null and destroys myCopyAtmNe.
   * 
   */
  private void destroyModelObjects() {

    // The list is cleared in place. It comes from getTrafficDescriptors(), so it may be shared
    // with the model.
    if (null != myTrdeObjects) {
      myTrdeObjects.clear();
    }

    if (null != myCurrAtmNe) {

      myCurrAtmNe = null;
    }

    if (null != myCopyAtmNe) {

      // Only the copy owned by this control is destroyed. The current ATM NE belongs to the model
      // and is only dereferenced.
      myCopyAtmNe.destroy();
      myCopyAtmNe = null;
    }
  }

  /**
   * Builds a new traffic descriptor with an empty name. It takes the service category, conformance
   * definition and CDVT of PCR from the reference, so a new descriptor matches the one selected.
   * PCR always starts at 0, whichever branch is taken.
   */
  protected TrafficDescriptor setDefaultValues(final TrafficDescriptor trdeReference) {

    TrafficDescriptor trde = myAtmModelGroup.createTrafficDescriptor("");
    // A reference whose service category is 0 is treated like no reference, and the fixed defaults
    // are used instead.
    if (null != trdeReference
      && trdeReference.getServiceCategory() != 0) {
      // Copy values from the reference
      trde.setServiceCategory(trdeReference.getServiceCategory());
      trde.setConformanceDefinition(trdeReference.getConformanceDefinition());

      // Reference is used but PCR is zero by default.
      trde.setPeekCellRate(0);
      trde.setCdvtPcr(trdeReference.getCdvtPcr());

    }
    else {
      // No reference was given or its service category is 0,
      // so default values are used.
      trde.setServiceCategory(1);
      trde.setConformanceDefinition(1);

      trde.setPeekCellRate(0);
      trde.setCdvtPcr(CDVT_IN_CBR);
    }

    return trde;
  }

  /**
   * Returns the number of traffic descriptors, including one being created in the commissioning
   * wizard.
   * 
   * @return number of TRDEs in the model.
   */
  protected int getCurrentTrdeCount() {

    // In the commissioning wizard the descriptor being created is counted too. With 3 in the model
    // and one in creation this returns 4.
    int currentAmountOfTrdes = myAtmModelGroup.getTrafficDescriptors().size();

    if (isInCommissioningWizard() && myIsCreatingNew) {

      // Count the one being created
      ++currentAmountOfTrdes;
    }

    return currentAmountOfTrdes;
  }

  protected boolean isConnected() {
    return myMainControl.isConnected();
  }

  protected boolean isSnapshotMode() {
    return myMainControl.isSnapshotMode();
  }

  protected void notifySnapshotRestrictions() {
    myMainControl.notifyUser(EmMainControl.NotifyReason.SNAPSHOT_SENDING);
  }

  protected boolean isUbrPlusModified() {
    if (null != myCurrAtmNe && null != myCopyAtmNe) {

      return (myCurrAtmNe.isUbrPlusEnabled() != myCopyAtmNe.isUbrPlusEnabled()) ? true : false;
    }
    return false;
  }

  @Override
  public boolean doModificationsExist() {

    // A modified ATM NE copy, such as a changed UBR+ state, counts as unsaved even when no
    // descriptor changed.
    if (myCopyAtmNe != null && myCopyAtmNe.isModified()) {
      // Changes to the copied ATM NE count as modifications

      return true;
    }
    return super.doModificationsExist();
  }

  @Override
  public void storeChangesToDataModel() {

    // The ATM NE copy is queued before the children store their own changes.
    if (myCopyAtmNe != null && myCopyAtmNe.isModified()) {
      myAtmModelGroup.addChanges(myCopyAtmNe);
    }

    super.storeChangesToDataModel();
  }

  public boolean validateChangesAndShowError() {

    // Must check whether UBR+ state flag is
    // changed and any traffic descriptor uses
    // service category 16...

    boolean underCcBranch = false;

    // The confirmation is skipped inside the commissioning wizard. Outside it, confirmation is
    // asked only when UBR+ changed and at least one descriptor uses service category 16. Otherwise
    // the changes are accepted.
    if (!isInCommissioningWizard()) {

      if (isUbrPlusModified()) {
        for (TrafficDescriptor trde : myTrdeObjects) {

          if (trde.getServiceCategory() == 16) {
            underCcBranch = true;
            break;
          }
        }
        if (underCcBranch) {

          return myView.confirmUbrPlusStateChange();
        }
      }
    }
    return true;
  }

  @Override
  public void cancelChangesRequest() {

    super.cancelChangesRequest();

    myView.updateFocusHandling();
  }

  @Override
  public boolean isModelForThisController(Object user) {

    boolean isValid = false;
    if (null != user && (user instanceof TrafficDescriptor || user instanceof AtmModelGroup)) {

      isValid = true;
    }
    return isValid;
  }

  @Override
  public void notifyObjectChangeRequest(Object item, final boolean isModified) {

    // A list marks all of the given nodes. Anything else is replaced with the current selection.
    if (null == item || !(item instanceof List)) {
      // Item is single node or something unknown...
      item = this.getSelectedItem();
    }
    this.myView.setNodeChanged(item, isModified, null);
  }

  @Override
  public void updateHasChangesState() {

    boolean hasUnsavedChanges = doModificationsExist();

    setHasUnsavedChanges(hasUnsavedChanges);

    // Tree nodes are marked changed only outside the commissioning wizard.
    if (!isInCommissioningWizard()) {
      notifyObjectChangeRequest(myTrdeObjects, hasUnsavedChanges);
    }
  }
}
