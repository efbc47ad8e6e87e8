package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl.TrsCommissioningType;
import com.nokia.em.arieltrs.gui.commissioning.hwproperties.CwPdhUnitControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNe.TransportMode;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Ethernet interfaces property controller (the Ethernet interfaces of a PDH unit and the
 * transport mode of the IP NE).
 */
public class EthInterfacePropControl extends ControlBase {

   /**
    * The view is created in the constructor and is null after doDestroy.
    */
   private EthInterfacePropView    myView;

   /**
    * The parent unit control; changes state, permissions and alarms are delegated to it.
    */
   private HwPropertiesControlBase myControl;

   /**
    * The data communication network model group holding the IP NE (read by the view).
    */
   protected DcnModelGroup         myDcnModelGroup;

   /**
    * The Ethernet interface copies shown in the view; stored by storeChangesToDataModel.
    */
   private List<EthernetInterface> myCopyInterfaces;

   /**
    * A copy of the IP NE holding the transport mode chosen in the view; null when unchanged.
    */
   private IpNe                    myCopyIpNe;

   /**
    * Constructor EthInterfacePropControl
    *
    * @param emMainControl
    * @param parent
    * @param dcnModelGroup
    */
   public EthInterfacePropControl(EmMainControl emMainControl, HwPropertiesControlBase parent, DcnModelGroup dcnModelGroup) {
      // The view is created after both fields are set, since its constructor receives this
      // control.
      super(parent);
      myControl = parent;
      myDcnModelGroup = dcnModelGroup;
      myView = new EthInterfacePropView(emMainControl, this);
      setView(myView);
   }

   /**
    * Sets the interfaces to show, with the transport mode of the IP NE.
    *
    * @param interfaceModels the Ethernet interface copies
    */
   public void setUsedModel(List<EthernetInterface> interfaceModels) {
      myCopyInterfaces = interfaceModels;
      // A mode chosen for the previous interfaces must not be stored with the new ones, so the
      // copy is dropped.
      myCopyIpNe = null;
      // The view always starts from the stored mode (null without an IP NE), never from a pending
      // choice.
      myView.setUsedModel(interfaceModels, getStoredTransportMode());
   }

   /**
    * Sets the transport mode chosen in the view.
    *
    * @param transportMode the chosen mode
    * @return true if the mode differs from the one in the model, i.e. the configuration
    *         depending on the mode is erased when the change is stored
    */
   public boolean setTrsMode(TransportMode transportMode) {
      // Without a DCN group or an IP NE there is no mode to change: no copy is made and false is
      // returned.
      final IpNe ipNe = myDcnModelGroup != null ? myDcnModelGroup.getIpNe() : null;
      if (ipNe == null) {
         return false;
      }
      // One copy per edit session; later choices overwrite its mode. setUsedModel, clear and
      // storeChangesToDataModel drop it.
      if (myCopyIpNe == null) {
         myCopyIpNe = (IpNe) ipNe.getCopy();
      }
      myCopyIpNe.setTransportMode(transportMode);
      // Compared with the stored mode, not the previous choice, so choosing the stored mode again
      // counts as no change.
      final boolean changed = transportMode != ipNe.getTransportMode();
      // Interface edits are included so that choosing the stored mode again does not hide pending
      // interface edits.
      viewEditedNotify(changed || myView.doModificationsExist());
      return changed;
   }

   /**
    * @return the transport mode of the IP NE in the model, null if there is no IP NE
    */
   private TransportMode getStoredTransportMode() {
      final IpNe ipNe = myDcnModelGroup != null ? myDcnModelGroup.getIpNe() : null;
      return ipNe != null ? ipNe.getTransportMode() : null;
   }

   /**
    * @param selectedInterface
    * @see EthInterfacePropView#setSelectedItem(EthernetInterface)
    */
   public void setSelectedItem(EthernetInterface selectedInterface) {
      myView.setSelectedItem(selectedInterface);
   }

   public void clear() {
      myCopyIpNe = null;
      myView.clear();
   }

   public void clearInterfaceSelection() {
      myView.clearInterfaceSelection();
   }

   /**
    * Stops the table editing in progress.
    */
   public void stopEditing() {
      myView.stopEditing();
   }

   /**
    * Validates the interfaces without showing an error.
    *
    * @return boolean true if validation was ok.
    */
   public boolean validateChanges() {
      return myView.validateChanges(false);
   }

   /**
    * @return true if interface or transport mode modifications exist compared to the model
    */
   public boolean doModificationsExist() {
      // A copy whose mode equals the stored one is not a modification.
      return myView.doModificationsExist()
            || (myCopyIpNe != null && myCopyIpNe.getTransportMode() != getStoredTransportMode());
   }

   /**
    * Stores the modified interface copies and the changed transport mode.
    *
    * @see com.nokia.em.bts.trs.gui.properties.ControlBase#storeChangesToDataModel()
    */
   public void storeChangesToDataModel() {
      if (myCopyInterfaces != null) {
         // Only copies with isModified set are handed over; the others are left out.
         final HwModelGroup hwModelGroup = getModelRoot().getModelGroup(HwModelGroup.class);
         for (EthernetInterface iface : myCopyInterfaces) {
            if (iface.isModified()) {
               hwModelGroup.addChanges(iface);
            }
         }
      }
      // myDcnModelGroup is not null here, because a copy is only made when the group gave an IP
      // NE.
      if (myCopyIpNe != null && myCopyIpNe.getTransportMode() != getStoredTransportMode()) {
         myDcnModelGroup.addChanges(myCopyIpNe);
      }
      // Dropped even when it was not stored, so the next choice starts from a fresh copy of the
      // model.
      myCopyIpNe = null;
   }

   public void applyChangesRequest() {
      // no impl, the parent unit control applies
   }

   public void cancelChangesRequest() {
      // no impl, the parent unit control cancels
   }

   public boolean isModelForThisController(Object o) {
      // This sub-controller never claims a model object; the parent selects it.
      return false;
   }

   public void refresh() {
      // no impl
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
    * The references are cleared before the base class is destroyed; any later call that reaches
    * myView or myControl throws NullPointerException.
    */
   public void doDestroy() {
      myControl = null;
      myView = null;
      myCopyInterfaces = null;
      myCopyIpNe = null;
      super.doDestroy();
   }

   /**
    * @return the model root of the application
    */
   protected ModelRoot getModelRoot() {
      return getMainControl().getModelRoot();
   }

   /**
    * @return List the used interfaces
    */
   protected List<Interface> getUsedInterfaces() {
      return myView.getUsedInterfaces();
   }

   /**
    * The view calls this whenever an Ethernet row is selected.
    */
   protected void deselectPdhInterfaces() {
      ((DefaultPdhUnitControl) myControl).deselectPdhInterfaces();
   }

   /**
    * Highlights the given interfaces in the equipment view.
    */
   protected void highlightInEqView(Collection<?> interfaces) {
      // Every element must be a ModelObject, or the cast throws ClassCastException.
      final List<ModelObject> modelObjects = new ArrayList<ModelObject>();
      for (Object iface : interfaces) {
         modelObjects.add((ModelObject) iface);
      }
      myControl.highlightInEqView(modelObjects);
   }

   /**
    * @return true if being commissioned
    */
   protected boolean isCommissioning() {
      return myControl.isCommissioning();
   }

   /**
    * @return the commissioning type of the page; NORMAL outside the commissioning wizard
    */
   protected TrsCommissioningType getTrsCommissioningType() {
      // Only the commissioning wizard's unit control has a commissioning type.
      if (myControl instanceof CwPdhUnitControl) {
         return ((CwPdhUnitControl) myControl).getTrsCommissioningType();
      }
      return TrsCommissioningType.NORMAL;
   }

   protected AlarmEntry getMostCriticalAlarmForTheObject(ModelObject modelObject) {
      return myControl.getMostCriticalAlarmForTheObject(modelObject);
   }

   /**
    * Updates the parent control's changes state when the edit status differs from its flag.
    */
   protected void viewEditedNotify(boolean edited) {
      // Outside commissioning the parent must be a DefaultPdhUnitControl, or the cast throws
      // ClassCastException.
      if (!isCommissioning()) {
         ((DefaultPdhUnitControl) myControl).setUsedInterfaces(myView.getUsedInterfaces());
      }
      // The parent is asked to update only when its flag disagrees with the edit status.
      if (myControl.hasUnsavedChanges() != edited) {
         myControl.updateHasChangesState();
      }
   }
}
