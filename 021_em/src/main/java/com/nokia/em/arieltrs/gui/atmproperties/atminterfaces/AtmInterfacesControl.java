/*
 * Controls the ATM interfaces property view. refresh fills the view with copies of the model
 * group's ATM interfaces and ATM NE, and doModificationsExist compares the view against the live
 * model. applyChangesRequest first hands the edited copies to the model group through
 * storeChangesToDataModel, then starts a save operation and listens for its progress. Change
 * events from the ATM and IMA model groups rebuild the view while the control is active and has no
 * operation running. Outside the commissioning wizard, and only while the view is visible, a
 * change to the VCC bundle state must first be confirmed in a warning message.
 */
package com.nokia.em.arieltrs.gui.atmproperties.atminterfaces;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesParentControlBase;
import com.nokia.em.arieltrs.gui.atmproperties.AtmSubviewControl;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PErrorDescription;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.SaveChangesOperation;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmNe;
import com.nokia.em.bts.trs.model.atm.Nnd;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;

public class AtmInterfacesControl extends AtmPropertiesParentControlBase {
    /**
     * Set to null in doDestroy, so no method that reaches the view may run after destruction.
     */
    protected AtmInterfacesView myAtmInterfaceView;

    /**
     * Set to true only by the confirm action of the VCC bundle message, or directly when no
     * message is shown; hasVccBundleInUseChanged returns it.
     */
    protected boolean myChangeSelection = false;

    /**
     * Constructs the AtmInterfacesControl.
     *
     * @param atmPropertyControl -
     *            parent control
     * @param mainControl -
     *            to get access to functions in main GUI
     *
     * @param atmModelGroup ATM model group to handle.
     */
    public AtmInterfacesControl(AtmSubviewControl atmPropertyControl, EmMainControl mainControl, AtmModelGroup atmModelGroup) {
        super(atmPropertyControl, mainControl, atmModelGroup);
        // Listening to the IMA group is what lets modelChanged receive IMA events; doDestroy
        // removes this listener.
        myAtmModelGroup.getModelRoot().getModelGroup(ImaModelGroup.class).addChangeListener(this);
        myAtmInterfaceView = new AtmInterfacesView(this, atmModelGroup);
        setView(myAtmInterfaceView);
    }

    /**
     * Constructs the control without a parent control.
     */
    public AtmInterfacesControl(EmMainControl mainControl, AtmModelGroup atmModelGroup) {
        super(mainControl, atmModelGroup);
        myAtmInterfaceView = new AtmInterfacesView(this, atmModelGroup);
        setView(myAtmInterfaceView);
    }


    public boolean isSingleSlotSystem() {
      HwModelGroup hwg = myMainControl.getModelRoot()
                                                    .getModelGroup(HwModelGroup.class);
      return ModelHelper.isSingleSlotSystem(hwg);
    }


    public void viewEditedNotify(boolean state) {
      updateHasChangesState();
      // The button ends up enabled only when there are unsaved changes and the view also allows
      // apply, since setApplyButtonEnabled combines both.
      setApplyButtonEnabled(hasUnsavedChanges());
    }

    public PSettings getSettings(){
        return myMainControl.getSettings();
    }

    public void setApplyButtonEnabled(boolean state) {
        myAtmInterfaceView.getApprovalBar().getPrimaryButton().setEnabled(
            state && isApplyAllowed());
    }

    public boolean isApplyAllowed(){
        return myAtmInterfaceView.isApplyAllowed();
    }

    public void updateHasChangesState() {
        setHasUnsavedChanges(doModificationsExist());
    }

    /**
     * Cancel modifications
     */
    public void cancelChangesRequest() {
        // refresh replaces the edited copies with fresh copies from the model and clears the
        // unsaved flag, so the recomputed state normally comes out unchanged.
        refresh();
        updateHasChangesState();
    }

    /**
     * Set selected item
     *
     * @param obj java.lang.Object
     */
    public void setSelectedItem(Object obj) {
        // Do nothing
    }

    /**
     * Apply changes done in GUI components to data model.
     */
    public void applyChangesRequest() {
        // The edits must be queued in the model group before saveModelChanges runs, or the save
        // would have nothing to write.
        storeChangesToDataModel();

        if (doModificationsExist()) {
            // A null result means no operation was started, so no progress listener is attached
            // and operationCompleted is not reached through it.
            myModelOperation = saveModelChanges();

            if (null != myModelOperation)
                myModelOperation.addProgressListener(this);
        }
    }

    public void updateGuiState() {
        // The active child updates its state before this control's own view does.
        ControlBase activeChild = getActiveChildControl();

        if (activeChild != null) {
            activeChild.updateGuiState();
        }

        myAtmInterfaceView.updateGuiState();

    }

    /**
     * Store changes to the datamodel.
     */
    public void storeChangesToDataModel() {
        if (doModificationsExist()) {
           // The NE is edited as a copy, so the live model object only changes once addChanges
           // passes it on.
           AtmNe group = (null == myAtmModelGroup.getAtmNe()) ? null :
                   (AtmNe)myAtmModelGroup.getAtmNe().getCopy();
           if (null != group && myAtmInterfaceView.getVccBundleState() !=
                   group.isVccBundleEnabled()) {
                // If the user does not confirm, every edit is discarded, including interface
                // edits, and nothing at all is queued.
                if (!hasVccBundleInUseChanged()) {
                 //The user chose to not change the vccbundleinuse yet:
                 cancelChangesRequest();
                 return;
                }
               group.setVccBundleState(myAtmInterfaceView.getVccBundleState());
               myAtmModelGroup.addChanges(group);
           }

           // Interface copies the view reports as modified are queued after any NE change.
           for (Object mo : myAtmInterfaceView.getModifiedModelObjects()) {
               myAtmModelGroup.addChanges((ModelObject)mo);
           }

     }
   }

    public void refresh() {
      myLogger.debug("ATM Property control refresh; AtmInterfaceControl");
      // The old view content is cleared before the new copies are loaded.
      clear();
      List<AtmInterface> interfaces = myAtmModelGroup.getAtmInterfaces();
      ArrayList<AtmInterface> usedAtmInterfaces = new ArrayList<AtmInterface>();

      // The view works on copies of the model objects.
      copyAtmInterfaces(interfaces, usedAtmInterfaces);

        // Without an NE the view is not given the new interface list at all.
        if(null != myAtmModelGroup.getAtmNe()){

            AtmNe ne = (AtmNe)myAtmModelGroup.getAtmNe().getCopy();
            myAtmInterfaceView.setUsedModel(usedAtmInterfaces, ne);
        }


        // Right after loading, the view matches the model, so there are no unsaved changes.
        setHasUnsavedChanges(false);
        updateGuiState();
    }

    /**
     * Only ATM interfaces, NNDs and IMA groups count as this controller's objects; null never
     * does.
     */
    public boolean isModelForThisController(Object obj){
        if(null == obj){
            return false;
        } else if(obj instanceof AtmInterface
                || obj instanceof Nnd
                || obj instanceof ImaGroup){
            return  true;
        }else{
            return false;
        }


    }

    public void modelChanged(ModelChangeEvent evt) {
       ModelGroup modelGroup = evt.getModelGroup();
       ModelObject atmMO = evt.getModelObject();

       // Changes from both the ATM and the IMA model group are handled.
        if (this.isActive() && !hasOngoingOperations() &&
            ((modelGroup instanceof AtmModelGroup) ||
             (modelGroup instanceof ImaModelGroup))) {

          // An event with no model object still causes a refresh; an event for an unrelated object
          // is ignored.
          if ((atmMO != null) && !isModelForThisController(atmMO)){
            return;
          }
          // This runs before refresh replaces the view's current contents.
          checkForLoosingData();
          refresh();
       }
    }

    /**
     * Operation completed. Reports a failed operation other than a save
     * operation and clears the unsaved changes state.
     *
     * @param evt progress event which is given to notify the operation
     * completion or failure.
     */
    public void operationCompleted ( PProgressEvent evt ) {
        if (evt instanceof ModelProgressEvent) {
            ModelProgressEvent mpe = ( ModelProgressEvent ) evt;
            Throwable e = mpe.getError ();
            ModelOperation mo = mpe.getModelOperation();
            // Only real failures get reported: cancellations and failed save operations skip the
            // error dialog.
            if (e != null && !( e instanceof PCancelledException ) &&
                    !(mo instanceof SaveChangesOperation)) {
                myMainControl.handleError(
                new PErrorDescription("AtmInterfacesView.Title_Text", null,
                        "AtmInterfacesView.NndSettingFailedShort_Text", null,
                        "AtmInterfacesView.NndSettingFailedDescription_Text", null,
                        null, null,
                        "AtmInterfacesView.NndSettingFailedRecovery_Text", null,
                        null, null, 0, null, null, mpe.getError()));
            }

        }

        // The unsaved flag is cleared on every completion, whether the operation succeeded or
        // failed.
        setHasUnsavedChanges(false);

        super.operationCompleted ( evt );

     }



     public boolean doModificationsExist() {
        // Example: the NE in the model has the bundle enabled and the view's checkbox is cleared,
        // so this is true and modifications exist even if the view reports no edits.
        boolean vccBundleInUseChanged = (null != myAtmModelGroup.getAtmNe()) &&
                 (myAtmModelGroup.getAtmNe().isVccBundleEnabled() !=
                 myAtmInterfaceView.getVccBundleState());
        return myAtmInterfaceView.doModificationsExist() || vccBundleInUseChanged;
     }


     public void setUsedModel(Object obj) {
         // Do nothing, models are set through refresh
    }

    public Object getSelectedItem() {
        return null;
    }

    public void propertyChange(PropertyChangeEvent evt) {
      // Only "state" property events update the GUI, and only when no operation is running.
      if ((null != evt) && !this.hasOngoingOperations()) {
        if ("state".equals(evt.getPropertyName())) {
          updateGuiState();
        }
      }
    }

    protected boolean isNndModified(Nnd nnd){
        // The NND is found through the ATM interface it belongs to, and the model group decides if
        // it was changed.
        return myAtmModelGroup.findNnd(nnd.getAssociatedAtmIf()).isModified(nnd);
    }

    protected boolean isControllerActive(){
      // The control counts as active only when its parent is active as well.
      return isActive() && getParentControl().isActive();
    }

    protected boolean isSnapshotMode() {
      // 8 is the snapshot GUI state
      return myMainControl.getGuiState() == 8;
    }

    private void copyAtmInterfaces(List<AtmInterface> atmInterfaces, List<AtmInterface> copyAtmInterfaces) {
        // A null source list leaves the target list empty.
        if(atmInterfaces == null) return;
        for (Iterator<AtmInterface> iterator = atmInterfaces.iterator(); iterator.hasNext();) {
            AtmInterface atmPtr = iterator.next();
            // The copies keep the view's edits away from the live model until they are stored.
            copyAtmInterfaces.add((AtmInterface)atmPtr.getCopy());
        }
    }

    private boolean hasVccBundleInUseChanged() {

         ResourceBundle bundle =
                   I18n.getI18n().getBundle(this.getClass());

          // Inside the wizard, or while the view is hidden, no message is shown and the change
          // counts as confirmed.
          if (!this.isInCommissioningWizard() && myView.isVisible()) {
            //Show a message to the user and get confirmation
            final String btnLabelKey;
            final String msgKey;

            // The message is chosen from the checkbox: a cleared box means the user is turning the
            // bundle off.
            if (!this.myAtmInterfaceView.myVccBundleInUse.isSelected()){
              //the user is trying to disable the vccbundleinuse:
                      btnLabelKey = "DisableAction";
                      msgKey = "AtmInterfacesView.disableVccBundleMessage_Text";
            }
            else{
                btnLabelKey = "EnableAction";
                msgKey = "AtmInterfacesView.enableVccBundleMessage_Text";
            }

            CustomAction btnAction =
                        new CustomAction(btnLabelKey, bundle, new ActionListener(){
                          public void actionPerformed(ActionEvent event) {
                            //the user confirmed the change
                            myChangeSelection = true;
                          }
                        });

            CustomAction cancelAction =
                    new CustomAction("CancelAction", bundle ) ;
            // Resetting here keeps an earlier confirmation from carrying over into this message.
            this.myChangeSelection = false;

            // The same text key serves as both the message title and its header.
            GuiHelper.showMessage(getMainControl(),
                    new PAppMessage(bundle.getString(
                      "AtmInterfacesView.messageHeader_Text"),
                      bundle.getString("AtmInterfacesView.messageHeader_Text"),
                      bundle.getString(msgKey),
                      PAppMessage.MessageLevel.WARNING,
                      new Action[]{btnAction, cancelAction}));
          }
          else
            myChangeSelection = true;

            return myChangeSelection;
    }


    @Override
    public void doDestroy() {
      // The view is dropped, then the IMA listener is removed, before the base class is destroyed.
      myAtmInterfaceView = null;
      //Free listener
      (myAtmModelGroup.getModelRoot().
          getModelGroup(ImaModelGroup.class)).removeChangeListener(this);
      super.doDestroy();
    }

    public boolean validateChangesAndShowError(){
      boolean valid = true;
      // Without modifications the result is valid without asking the view; here the view also
      // shows its error.
      if(doModificationsExist()){
        valid = myAtmInterfaceView.validateChanges(true);
      }
      return valid;
    }


    /**
     * Validates the "Unsaved" changes without showing an error message.
     * Valid if true;
     *
     * @return whether valid or not
     */
    public boolean validateChanges(){
      boolean valid = true;
      if(doModificationsExist()){
        // The same check as validateChangesAndShowError, but the view is told not to show an
        // error.
        valid = myAtmInterfaceView.validateChanges(false);
      }
      return valid;
    }


    public JFrame getParentFrame() {
        // The frame comes from the runtime's user interface service.
        return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
    }
}
