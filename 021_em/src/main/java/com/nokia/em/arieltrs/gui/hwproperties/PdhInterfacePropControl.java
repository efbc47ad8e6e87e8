package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.atmproperties.ima.ImaGroupsControl;
import com.nokia.em.arieltrs.gui.commissioning.hwproperties.CwPdhUnitControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;

import java.util.Collection;
import java.util.List;

/**
 * PDH interfaces property controller.
 */
public class PdhInterfacePropControl extends ControlBase {

   /**
    * The view is created in the constructor and is null after doDestroy.
    */
   private PdhInterfacePropView    myView;

   /**
    * The parent unit control; several methods cast it to DefaultPdhUnitControl or
    * CwPdhUnitControl, so it must be of that type when those methods are called.
    */
   private HwPropertiesControlBase myControl;

   /**
    * Constructor PdhInterfacePropControl
    *
    * @param emMainControl
    * @param parent
    */
   public PdhInterfacePropControl(EmMainControl emMainControl, HwPropertiesControlBase parent) {
      // The base class receives the parent too; myControl keeps it under its concrete type for
      // delegation.
      super(parent);
      myControl = parent;
      myView = new PdhInterfacePropView(emMainControl, this);
      setView(myView);
   }

   /**
    * Informs the parent unit control whether all interface rows are selected.
    *
    * @param isAllSelected
    */
   public void allRowsSelected(boolean isAllSelected) {
      // Other parent types are ignored silently.
      if (myControl instanceof DefaultPdhUnitControl) {
         ((DefaultPdhUnitControl) myControl).allInterfacesSelected(isAllSelected);
      }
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
    * Empty impl.
    *
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#cancelChangesRequest()
    */
   public void cancelChangesRequest() {
      // no impl
   }

   /**
    * Clear caches used in Pdh interfaces view
    *
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#clear()
    */
   public void clear() {
      myView.clear();
   }

   /**
    * @see com.nokia.em.arieltrs.gui.hwproperties.PdhInterfacePropView#clearInterfaceSelection()
    */
   public void clearInterfaceSelection() {
      myView.clearInterfaceSelection();
   }

   /**
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#doDestroy()
    */
   public void doDestroy() {
      // After this, every delegating method would throw on the null references.
      myControl = null;
      myView = null;
      super.doDestroy();
   }

   /**
    * Returns null if not commissioning.
    *
    * @return TransportMode the used transport mode or <code>null</code> if not commissioning
    */
   public IpNe.TransportMode getTransportMode() {
      // The cast holds only when commissioning; otherwise null is returned without touching the
      // parent.
      return isCommissioning() ? ((CwPdhUnitControl) myControl).getCurrentTransportMode() : null;
   }

   /**
    * Check if atm configuration exists for the PDH interface.
    *
    * @param modelObject used PDH interface
    * @return boolean true if atm configuration exists
    */
   public boolean hasAtmConfiguration(ModelObject modelObject) {
      // Configuration counts only if virtual paths exist and the interface is not used for NND
      // alone.
      AtmInterface atmModelObject = myControl.getAtmModelGroup().findAtmInterface(modelObject);
      return atmModelObject != null && atmModelObject.getVirtualPaths().size() > 0
            && !ImaGroupsControl.isAtmInterfaceUsedOnlyForNnd(atmModelObject);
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
    * Delegates to the parent control.
    *
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#isModifyingAllowed()
    */
   public boolean isModifyingAllowed() {
      return myControl.isModifyingAllowed();
   }

   /**
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#refresh()
    */
   public void refresh() {
      // no impl
   }

   /**
    * Selects all interfaces in the table, or clears the selection if all are already selected.
    *
    * @see #allRowsSelected(boolean)
    */
   public void selectAllIfaces() {
      myView.selectAllIfaces();
   }

   /**
    * @param selectedInterface
    * @see PdhInterfacePropView#setSelectedItem(com.nokia.em.bts.trs.model.hw.PdhInterface)
    */
   public void setSelectedItem(PdhInterface selectedInterface) {
      myView.setSelectedItem(selectedInterface);
   }

   /**
    * @param interfaceModels
    * @param availableImaGroups
    * @param usedImaGroups
    * @param atmModelGroup
    * @param hwModelGroup
    * @param fractionalWrapper
    */
   public void setUsedModel(List<PdhInterface> interfaceModels, Collection<ImaGroup> availableImaGroups, List<ImaGroup> usedImaGroups,
                            ImaModelGroup atmModelGroup, HwModelGroup hwModelGroup, DefaultPdhUnitControl.FractionalWrapper fractionalWrapper) {
      myView.setUsedModel(interfaceModels, availableImaGroups, usedImaGroups, atmModelGroup, hwModelGroup, fractionalWrapper);
   }

   /**
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#storeChangesToDataModel()
    */
   public void storeChangesToDataModel() {
      // no impl
   }

   /**
    * @see com.nokia.em.arieltrs.gui.hwproperties.PdhInterfacePropView#updateGuiState()
    */
   public void updateGuiState() {
      myView.updateGuiState();
   }

   /**
    * Delegates to the parent control.
    *
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#updateHasChangesState()
    */
   public void updateHasChangesState() {
      // Change tracking belongs to the parent dialog, so this sub-controller keeps no flag of its
      // own.
      myControl.updateHasChangesState();
   }

   /**
    * Validates the interfaces without selecting the failing interface.
    *
    * @return boolean true if validation was ok.
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#validateChanges()
    */
   public boolean validateChanges() {
      // Validation here does not change the selection; validateChangesAndShowError below selects
      // the failing row.
      return myView.validate(false);
   }

   /**
    * Validates the interfaces and selects the failing interface.
    *
    * @return boolean true if validation was ok.
    */
   public boolean validateChangesAndShowError() {
      return myView.validate(true);
   }

   /**
    * Get all the interfaces configured into IMA.
    *
    * @return List of PDH interfaces used for IMA group set up.
    */
   protected List<Interface> getImaInterfaces() {
      // This cast fails unless the parent is a DefaultPdhUnitControl.
      return ((DefaultPdhUnitControl) myControl).getImaConfiguredInterfaces();
   }

   /**
    * @param modelObject the used model object
    * @return AlarmEntry the most critical alarm in this context
    * @see PdhInterfacePropView#getMostCriticalAlarmForTheObject(com.nokia.em.bts.trs.model.ModelObject)
    */
   protected AlarmEntry getMostCriticalAlarmForTheObject(ModelObject modelObject) {
      return myControl.getMostCriticalAlarmForTheObject(modelObject);
   }

   /**
    * @return List the used interfaces
    * @see PdhInterfacePropView#getUsedInterfaces()
    */
   protected List<Interface> getUsedInterfaces() {
      return myView.getUsedInterfaces();
   }

   /**
    * Highlights the given interfaces in the equipment view.
    *
    * @param interfaces the used PDH model objects
    */
   protected void highlightInEqView(Collection<Interface> interfaces) {
      myControl.highlightInEqView(interfaces);
   }

   /**
    * @return true if being commissioned
    */
   protected boolean isCommissioning() {
      return myControl.isCommissioning();
   }

   /**
    * @return boolean true if IHSPA used with no ATM but IUR or IuPS used.
    */
   protected boolean isIHspaUsedWithNoAtmIuPsIUR() {
      // This cast also requires a DefaultPdhUnitControl parent.
      return ((DefaultPdhUnitControl) myControl).isIHspaUsedNoAtmIuPsIUR();
   }

   /**
    * Marks the given interfaces as used in IMA.
    *
    * @param interfaceModels List which contains PDH interface model objects.
    */
   protected void updateIma(List<Interface> interfaceModels) {
      myView.updateIma(interfaceModels);
   }

   /**
    * Updates the used interfaces when not commissioning and updates the parent control's changes state.
    *
    * @param edited true if some of the used components has been edited.
    */
   protected void viewEditedNotify(boolean edited) {
      // The used-interface set is pushed to the parent only outside commissioning.
      if (!isCommissioning()) {
         ((DefaultPdhUnitControl) myControl).setUsedInterfaces(myView.getUsedInterfaces());
      }
      // The flag is compared with the parent's, because the parent holds the unsaved state.
      if (myControl.hasUnsavedChanges() != edited) {
         myControl.updateHasChangesState();
      }
   }

   /**
    * @return boolean true if modifications exist compared to the model
    */
   public boolean doModificationsExist() {
      return myView.doModificationsExist();
   }

   /**
    * This cast requires a DefaultPdhUnitControl parent; the view calls it whenever a PDH row is
    * selected.
    */
   protected void deselectEthInterfaces() {
      ((DefaultPdhUnitControl)myControl).deselectEthInterfaces();
   }

   public boolean isWnProduct() {
      return getMainControl().isWnProduct();
   }   
   
}
