package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.SdhInterface;

import java.util.List;

/**
 * SDH interfaces property controller.
 */
public class SdhInterfacePropControl extends ControlBase {

   /**
    * The view is created in the constructor and nulled in doDestroy.
    */
   private SdhInterfacePropView    myView;

   /**
    * The parent control; changes state, permissions and alarms are delegated to it.
    */
   private HwPropertiesControlBase myControl;

   /**
    * Constructor SdhInterfacePropControl
    *
    * @param parent
    */
   public SdhInterfacePropControl(HwPropertiesControlBase parent) {
      super(parent);
      myControl = parent;
      myView = new SdhInterfacePropView(this);
      setView(myView);
   }

   /**
    * @param interfaceModels
    * @param hwModelGroup
    * @see SdhInterfacePropView#setUsedModel(List, com.nokia.em.bts.trs.model.hw.HwModelGroup)
    */
   public void setUsedModel(List<SdhInterface> interfaceModels, HwModelGroup hwModelGroup) {
      myView.setUsedModel(interfaceModels, hwModelGroup);
   }

   /**
    * @param selectedInterface
    */
   public void setSelectedItem(SdhInterface selectedInterface) {
      myView.setSelectedItem(selectedInterface);
   }

   /**
    * @return true if modifications exist in the view
    * @see com.nokia.em.arieltrs.gui.hwproperties.SdhInterfacePropView#doModificationsExist()
    */
   public boolean isCopyModelModified() {
      return myView.doModificationsExist();
   }

   /**
    * Updates the changes state if the edit status differs from the parent control's.
    */
   protected void viewEditedNotify(boolean editStatus) {
      // The changes state is recomputed only when the edit status differs from the parent's stored
      // flag.
      if (myControl.hasUnsavedChanges() != editStatus) {
         updateHasChangesState();
      }
   }

   /**
    * @param modelObject
    * @return AlarmEntry
    */
   protected AlarmEntry getMostCriticalAlarmForTheObject(ModelObject modelObject) {
      return myControl.getMostCriticalAlarmForTheObject(modelObject);
   }

   /**
    * @return true if being edited in commissioning
    */
   protected boolean isCommissioning() {
      return myControl.isCommissioning();
   }

   public void updateGuiState() {
      myView.updateGuiState();
   }

   public boolean isModifyingAllowed() {
      return myControl.isModifyingAllowed();
   }

   public void updateHasChangesState() {
      myControl.updateHasChangesState();
   }

   /**
    * Empty impl, no apply actions done here
    *
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#applyChangesRequest()
    */
   public void applyChangesRequest() {
      // no impl
   }

   /**
    * Null impl.
    *
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#cancelChangesRequest()
    */
   public void cancelChangesRequest() {
      // no impl
   }

   /**
    * Null impl.
    *
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#storeChangesToDataModel()
    */
   public void storeChangesToDataModel() {
      // no impl
   }

   /**
    * Null impl.
    *
    * @return boolean, always <Code>false</Code>
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#isModelForThisController(java.lang.Object)
    */
   public boolean isModelForThisController(Object o) {
      // This sub-controller never claims a model object; the parent selects it.
      return false;
   }

   /**
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#refresh()
    */
   public void refresh() {
      // no impl
   }

   public void doDestroy() {
      // Delegating calls would fail with a NullPointerException after this.
      myControl = null;
      myView = null;
      super.doDestroy();
   }

   public boolean doModificationsExist() {
      // Callers must use isCopyModelModified; this method throws an Error if it is reached.
      throw new Error("not used");
   }

}
