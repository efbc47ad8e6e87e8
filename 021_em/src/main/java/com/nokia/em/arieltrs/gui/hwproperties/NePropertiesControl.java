package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.main.CommissioningStateEvent;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.hw.Rack;
import com.nokia.em.bts.trs.model.hw.Unit;

import java.util.List;

/**
 * NE properties controller for the HW properties dialog.
 */
public class NePropertiesControl extends HwPropertiesControlBase implements CommissioningStateListener {

   /**
    * The view, unit list and both NE references are released by doDestroy; myCopyNe is the
    * editable copy, myNeModel the source it is compared against.
    */
   private NePropertiesView     myView;
   private List<Unit>           myUnits;
   private NetworkElement       myNeModel, myCopyNe;

   /**
    * Constructor NePropertiesControl
    * 
    * @param hwSubviewsControl
    * @param emMainControl
    * @param hwModelGroup
    * @param modelRoot
    */
   public NePropertiesControl(HwSubviewsControl hwSubviewsControl, EmMainControl emMainControl, HwModelGroup hwModelGroup, ModelRoot modelRoot) {
      // The base constructor runs before the view exists, so the view is created and registered
      // only after it returns.
      super(hwSubviewsControl, emMainControl, modelRoot);
      myHwSubviewsControl = hwSubviewsControl;
      myHwModelGroup = hwModelGroup;
      myView = new NePropertiesView(this);
      setView(myView);

      // listen commissioning state
      ((EmMainControlImpl) myMainControl).getCommissioningStateNotifier().addCommissioningStateListener(this);
      // Seeds the view with the current state, because the listener registered above only reports
      // later changes.
      myView.setCommissionState(((EmMainControlImpl) myMainControl).getCommissioningStateNotifier().isCommissioned());
   }

   /**
    * Returns <code>true</code> if the given object is a network element.
    * 
    * @param modelObject used model
    * @see HwPropertiesControlBase#isModelForThisController(com.nokia.em.bts.trs.model.ModelObject)
    */
   @Override
   public boolean isModelForThisController(Object modelObject) {
      // The null check is redundant with instanceof, which is already false for null.
      return null != modelObject && modelObject instanceof NetworkElement;
   }

   /**
    * Update screen content
    */
   public void refresh() {
      myLogger.debug("Hw Property control refresh; NEPropertiesControl");
      // Nothing is shown until setUsedModel has supplied an NE; the group's current NE then
      // replaces it, so a refresh always reloads the live model.
      if ((null == myNeModel) || null == myHwModelGroup.getNetworkElement()) {
         clear();
         return;
      }

      myNeModel = myHwModelGroup.getNetworkElement();
      // A fresh copy is taken on each refresh, which discards any unapplied edits held in the
      // previous copy.
      myCopyNe = (NetworkElement) myNeModel.getCopy();
      myUnits = myHwModelGroup.getUnits();

      myView.setUsedModel(myCopyNe, myNeModel, myUnits);
      // A reload makes the copy equal to the model, so the unsaved flag is reset before the GUI
      // state is updated.
      setHasUnsavedChanges(false);
      myView.updateGuiState();
   }

   /**
    * Removes listener, releases ne model objects and calls super.doDestroy
    * 
    * @see HwPropertiesControlBase#doDestroy()
    */
   public void doDestroy() {
      // The listener is removed first so that no commissioning event can reach a view that is
      // about to be nulled.
      if (myMainControl != null) {
         ((EmMainControlImpl) myMainControl).getCommissioningStateNotifier().removeCommissioningStateListener(this);
      }

      // The copy is destroyed before myView is cleared; after this, refresh or
      // commissioningStateChanged would fail on the null view.
      destroyModelObjects();
      myUnits = null;
      myView = null;

      super.doDestroy();
   }

   /**
    * Checks if changes are exists
    * 
    * @return boolean true if changes corresponding to the model exist
    */
   public boolean doModificationsExists() {
      // False when no NE is loaded; otherwise the model is compared with the edited copy.
      return ((null != myNeModel) && myNeModel.isModified(myCopyNe));
   }

   /**
    * Ignores model changes during ongoing operations and changes of other than NE, rack or unit objects.
    * 
    * @param modelChangeEvent model change.
    * @see ControlBase#modelChanged(ModelChangeEvent)
    */
   public void modelChanged(ModelChangeEvent modelChangeEvent) {
      // While operations are running, model events are dropped, so the view can stay stale until
      // the next refresh.
      if (hasOngoingOperations()) {
         // ongoing operations: ignore model changes
         return;
      }

      ModelObject modelObject = modelChangeEvent.getModelObject();
      // A null model object is treated as a change of unknown scope and triggers a refresh.
      if (null == modelObject || modelObject instanceof NetworkElement || modelObject instanceof Rack || modelObject instanceof Unit) {
         this.refresh();
      }
   }

   /**
    * Store changes to data model.
    */
   public void storeChangesToDataModel() {
      if (doModificationsExists()) {
         // Only the copy is handed to the group; unmodified copies are never added.
         myHwModelGroup.addChanges(myCopyNe);
      }
   }

   /**
    * Cancel changes by refreshing from the data model.
    * 
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#cancelChangesRequest()
    */
   public void cancelChangesRequest() {
      // Refresh replaces the copy with a fresh one, which discards the edits; the changes state is
      // then recomputed.
      refresh();
      updateHasChangesState();
   }

   public void setFocus() {
      // no focus handling
   }

   /**
    * Stub to fulfill the base class requirement.
    */
   public void applyChanges() {
      // no impl
   }

   /**
    * Updates status if model has been edited in GUI and updates the Apply button state.
    * 
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#viewEditedNotify(boolean);
    */
   public void viewEditedNotify(boolean edited) {
      // The changes state is recomputed only when the reported edit status differs from the stored
      // flag.
      if (hasUnsavedChanges() != edited) {
         updateHasChangesState();
      }
      setApplyEnabled(myView.isApplyAllowed());
   }

   public void setApplyEnabled(boolean enabled) {
      // The properties view may not exist yet or any more, so the Apply button is touched only
      // when it does.
      if (null != getPropertiesView()) {
         getPropertiesView().getApprovalBar().getPrimaryButton().setEnabled(enabled);
      }
   }

   /**
    * Selects the given model object in the view.
    * 
    * @param modelObject The model object to be selected.
    */
   public void setSelectedItem(ModelObject modelObject) {
      if (null != modelObject) {
         myView.setSelectedItem(modelObject);
      }
   }

   /**
    * Null impl.
    * 
    * @return boolean, always false
    * @see HwPropertiesControlBase#isCommissioning()
    */
   protected boolean isCommissioning() {
      // The NE dialog never counts as commissioning, whatever the notifier reports.
      return false;
   }

   /**
    * Null impl for Ne, return always null!
    * 
    * @return Unit null
    * @see HwPropertiesControlBase#getCurrentUnit()
    */
   protected Unit getCurrentUnit() {
      // No single unit belongs to an NE, so callers must handle null.
      return null;
   }

   /**
    * Sets the used NE model and refreshes the view.
    * 
    * @param modelObject used NE model.
    */
   public void setUsedModel(ModelObject modelObject) {
      // A null argument is ignored, and the previous NE stays in use.
      if (null != modelObject) {
         myNeModel = (NetworkElement) modelObject;
         refresh();
      }
   }

   @Override
   public void clear() {
      // Local copies are released before the base clear runs.
      destroyModelObjects();
      super.clear();
   }

   /**
    * Not used, always throws an error.
    * 
    * @see com.nokia.em.arieltrs.gui.hwproperties.HwPropertiesControlBase#doModificationsExist()
    */
   public boolean doModificationsExist() {
      // Callers must use doModificationsExists; this variant throws an Error if it is reached.
      throw new Error("not used");
   }

   /**
    * Passes the commissioning state to the view.
    * 
    * @param commissioningStateEvent
    * @see com.nokia.em.arieltrs.gui.main.CommissioningStateListener#commissioningStateChanged(com.nokia.em.arieltrs.gui.main.CommissioningStateEvent)
    */
   public void commissioningStateChanged(CommissioningStateEvent commissioningStateEvent) {
      // Assumes the view is still present, which holds only until doDestroy has run.
      myView.setCommissionState(commissioningStateEvent.isCommissioned());

   }

   /**
    * Destroy NE object and clear units table
    */
   private void destroyModelObjects() {
      if (null != myUnits) {
         // Only the list contents are cleared; the list object is the one obtained from the group
         // in refresh.
         myUnits.clear();
      }
      if (null != myCopyNe) {
         // Only the copy is destroyed; the source NE belongs to the model group and is just
         // dereferenced.
         myCopyNe.destroy();
         myCopyNe = null;
      }
      if (null != myNeModel) {
         myNeModel = null;
      }

   }

}
