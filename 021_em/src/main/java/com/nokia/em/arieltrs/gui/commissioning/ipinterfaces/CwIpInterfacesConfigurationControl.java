package com.nokia.em.arieltrs.gui.commissioning.ipinterfaces;

import com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.IpInterfacesBaseControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.IpInterfacesConfigurationControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.IpInterfacesPropertyControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.VlanPropertyControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.proxyarp.ProxyARPControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;


import javax.swing.JFrame;
import javax.swing.JTree;

/**
 * CwIpInterfacesConfigurationControl is a controller class which
 * corresponds the EM IP interface Configuration page of Commissioning Wizard.
 * It is just customized version of the original class because of some specialties
 * of Commissioning Wizard purpose.
 * It controls the IP Interface(s) specific properties and routing configuration.
 */
public class CwIpInterfacesConfigurationControl extends IpInterfacesConfigurationControl
{
   /**
    * The parent controller.
    * This is the controller of the IP Interfaces Configuration page.
    */
   private IpInterfacesConfigurationPageControl myPageControl;

   /** 
    * A flag indicates whether any existing changes are necessary to save or not. 
    */
   private boolean mySaveChanges;

   /**
    * Constructor.
    * 
    * @param mainControl the main controller
    * @param pageControl the parent page
    * @param dcnModelGroup data model
    */
   public CwIpInterfacesConfigurationControl(EmMainControl mainControl, IpInterfacesConfigurationPageControl pageControl,
      DcnModelGroup dcnModelGroup)
   {
      // The page control is stored after the base constructor, so nothing reached from the base
      // constructor may use it.
      super(mainControl, dcnModelGroup);

      myPageControl = pageControl;
   }

   /**
    * Destroys this control class in order to free resources.
    */
   public void doDestroy()
   {
      // The back reference is cleared before the base teardown; calls that arrive later would fail
      // on the null.
      myPageControl = null;
      super.doDestroy();
   }

   /**
    * Checks if minimum one Ethernet interface with QoS enabled is created with 
    * public Ip address and netmask configured and CES over PSN disabled.
    * 
    * @return true if at least one such interface exists
    */
   public boolean validateMinEnableQos()
   {
      // Let MIN_ENABLE_QOS_IFACES = 1 (minimum 1 required)
      int MIN_ENABLE_QOS_IFACES = 1;
      // Counts Ethernet interfaces that have QoS on, CES over PSN off, and both a public IP
      // address and a netmask set. The result is true when the count is at least 1; with two such
      // interfaces the count is 2.
      int countInterfaces = 0;
      for (EthernetDcnIface ethDcnIface : myDcnModelGroup.getEthernetDcnIfaces())
      {
         boolean isCesEnabled = ethDcnIface.isCesOverPsnEnabled();
         boolean isQosEnabled = ethDcnIface.isQosEnabled();
         if (!isCesEnabled && isQosEnabled && !ethDcnIface.getPublicIpAddr().isEmpty() && !ethDcnIface.getNetmask().isEmpty())
         {
            countInterfaces++;
         }
      }
      return (countInterfaces >= MIN_ENABLE_QOS_IFACES);
   }

   /**
    * Checks whether the number of interfaces with QoS enabled does not exceed
    * the allowed maximum.
    * 
    * @return false if the maximum is exceeded
    */
   public boolean validateMaxEnableQos()
   {
      // Null is passed to the shared QoS check, meaning there is no single interface being edited.
      return validateEnableQoS(null);
   }

   /**
    * Checks vlan mapping.
    * The user plane VLANs must have QoS enabled, and the CES over PSN VLAN must have
    * CES over PSN enabled if CES is enabled in one VLAN.
    *
    * @return true - valid configuration; false- invalid configuration 
    */
   protected boolean validateVlanMapping()
   {
      boolean vlanMappingCorrect = true;
      boolean qosMappingCorrect = true;
      // Only these four VLAN types are checked. Types without a mapped interface (null) are
      // skipped.
      VlanMap.VlanType[] upVlans = {
         VlanMap.VlanType.USER_PLANE1,
         VlanMap.VlanType.USER_PLANE2,
         VlanMap.VlanType.USER_PLANE3,
         VlanMap.VlanType.CES_OVER_PSN
      };
      EthernetDcnIface ethDcnIface;
      for (int index = 0; index < upVlans.length; index++)
      {
         ethDcnIface = myDcnModelGroup.getVlanMap().getVlan(upVlans[index]);
         // validate Qos enabled mapping
         if (upVlans[index].isUserPlane() && ethDcnIface != null)
         {
            if (!ethDcnIface.isQosEnabled())
            {
               qosMappingCorrect = false;
               // The first failure stops the loop; a QoS failure takes priority in the message
               // below.
               break;
            }
         }

         // validate CESoverPSN enabled mapping
         if (upVlans[index] == VlanMap.VlanType.CES_OVER_PSN && ethDcnIface != null)
         {
            if (!ethDcnIface.isCesOverPsnEnabled())
            {
               // A CES VLAN with CES off is an error only when CES is enabled in one VLAN.
               if (myVlanMappingPropControl.hasCesEnabledInOneVlan())
               {
                  vlanMappingCorrect = false;
                  break;
               }
            }
         }
      }

      if (!vlanMappingCorrect || !qosMappingCorrect)
      {

         // show balloon help text
         ResourceBundle resourceBundle = I18n.getI18n().getBundle(this.getClass());
         // One header is used for both errors; the message text depends on which check failed, and
         // the QoS error wins.
         String title = resourceBundle.getString("VlanMappingPropertyView.IncorrectMappingQosHeader");

         String errorMsg = "";
         if (!qosMappingCorrect)
         {
            errorMsg = resourceBundle.getString("VlanMappingPropertyView.IncorrectMappingQosWarning");
         }
         else if (!vlanMappingCorrect)
         {
            errorMsg = resourceBundle.getString("VlanMappingPropertyView.IncorrectMappingCESoPSNWarning");
         }
         GuiHelper.showBalloonHelp(myView.getTree(), getParentFrame(), resourceBundle, errorMsg, title);
         return false;
      }
      else
      {
         return true;
      }
   }

   /**
    * Checks if the available IP bandwidth going to be negative after any change regarding the 
    * IP interface configuration.
    * 
    * @return true if the bandwidth is not negative, otherwise false
    */
   protected boolean validateBandwidth()
   {
      CesModelGroup cesModelGroup = myDcnModelGroup.getModelRoot().getModelGroup(CesModelGroup.class);
      // Available bandwidth includes the CES load from the CES model group; zero is still valid,
      // only a negative value fails.
      int bandwidth = ModelHelper.getAvailableBandwidth(myDcnModelGroup, cesModelGroup);

      return (bandwidth >= 0);
   }

   /**
    * @return true if selected tree node contains valid configuration
    */
   protected boolean isNextAllowed()
   {
      ControlBase propertyControl = getActiveChildControl();
      if (null != propertyControl)
      {
         // Without an active child control, Next is never allowed.
         return (((IpInterfacesBaseControl) propertyControl).isApplyAllowed());
      }

      return false;
   }

   /**
    * Indicates it is in Commissioning Wizard.
    * 
    * @return true
    */
   public boolean isInCommissioningWizard()
   {
      return true;
   }

   /**
    * It overrides the method as the Add/Delete buttons are enabled only when a selected IP interface's valid configuration is committed.
    * @return true if Next button enabled (selected IP interface's valid configuration is committed), false otherwise.
    */
   public boolean isTreeActionAllowed()
   {
      ControlBase propertyControl = getActiveChildControl();
      if (null != propertyControl)
      {
         // Add and Delete in the tree follow the same apply rule as Next, so tree actions wait
         // until the active node's edits are valid.
         return (propertyControl.isApplyAllowed());
      }

      return false;
   }

   /**
    * Overrides parent's set method in order to keep the next button state
    * in synch.
    * 
    * @param enabled if true, enable the next button
    */
   public void setApplyButtonEnabled(boolean enabled)
   {
      // Apply is routed to the wizard's Next button, followed by a view update.
      myPageControl.setNextEnabled(enabled);
      myView.updateGuiState();
   }

   /**
    * Gets a reference to the EM main control class
    * 
    * @return a reference to the EM main control
    */
   public EmMainControl getMainControl()
   {
      return myMainControl;
   }

   /**
    * Gets a reference to the EM main frame 
    * @return reference to the EM frame
    */
   public JFrame getParentFrame()
   {
      // The main frame of the runtime UserInterface service is used as the parent for balloon help
      // and dialogs.
      UserInterface userInterface = PoseidonRuntime.getRuntime().getService(UserInterface.class);
      return userInterface.getFrame();
   }

   /**
    * Indicates whether the editing is enabled or not.
    * 
    * @return true if editing is enabled
    */
   public boolean isModifyingAllowed()
   {
      return true;
   }

   /**
    * Refreshes the data and updates the whole view 
    * regardless whether editing is allowed or not.
    */
   public void refresh()
   {
      super.refresh();
      // After every refresh the Next state is synchronized with the newly shown node.
      setApplyButtonEnabled(isNextAllowed());
   }

   /**
    * Sets the given object as the new selected one.
    * 
    * Pending changes are saved first. If they cannot be saved, the
    * current tree selection is restored and the new selection is not accepted.
    * 
    * @param obj given object of the newly selected tree node
    * @param viewNotify passed on to the base implementation
    */
   public void setSelectedItem(Object obj, boolean viewNotify)
   {
      // mySaveChanges is false during restoreLastSelection, so restoring a selection triggers no
      // save. The field starts false and first becomes true after a restore.
      boolean saveAllowed = true;
      boolean dataStoredToModel = false;

      // perform the saving of any existing changes
      if ((mySaveChanges == true) && (hasSubtreeUnsavedChanges() == true))
      {
         // Saving here validates and shows errors. If it fails, the old tree selection is restored
         // and the switch is refused, so the tree never shows a node other than the one being
         // edited.
         if (myPageControl.saveChangesRequest(true, true) == true)
         {
            dataStoredToModel = true;
         }
         else
         {
            saveAllowed = false;

            // unsaved data is occurred and the new selection will not be accepted
            // the view here must restore the current selection
            // otherwise it shows incorrect tree selection
            IpInterfacesBaseControl propertyControl = (IpInterfacesBaseControl) getActiveChildControl();
            myView.restoreSelection(propertyControl.getModelObject());
         }
      }

      // perform the switching to new selection if allowed
      if (saveAllowed == true)
      {
         super.setSelectedItem(obj, viewNotify);
      }

      // stored some changes to model - so synchronize the view if necessary
      if (dataStoredToModel == true)
      {
         // After a successful save the refresh may have reset the tree, so the new node is
         // selected again in the view.
         myView.setSelectedItem(obj, null);
      }

   }

   /**
    * Overrides base application requesting a vlan creation.
    * 
    * Similar to the aspect described for setSelectedItem; upon
    * vlan creation, any existing user entry has to be saved first.
    * 
    * Additionally, it updates the GUI state of the view.
    */
   protected void createVlanRequest()
   {
      // Existing edits must validate and be saved before a VLAN is created; otherwise nothing
      // happens.
      if (myPageControl.saveChangesRequest(true, true) == true)
      {
         super.createVlanRequest();

         // update the view
         myView.updateGuiState();
      }
   }

   /**
    * Overrides base application deletion.
    * 
    * If a new vlan is being created, the view is refreshed.
    * 
    * Otherwise the previous tree node is selected and the changes
    * are saved without validation.
    */
   protected void deleteRequest()
   {
      // Deleting a VLAN that is still being created only throws away the copy by refreshing; no
      // model save is needed.
      if (isCreateNewVlan() == true)
      {
         refresh();
      }
      else
      {
         // Update the selection in the tree
         // Will be needed when former selection node has been been deleted
         myView.setPreviousTreeNodeSelected();

         // user modified the settings of the IP interface
         // synchronize the view (tell the tree that changes are available for patch update)
         myPageControl.saveChangesRequest(false, false);

      }
   }

   /**
    * Overrides base to always allow deletion while a new vlan is being created.
    * 
    * @param node the relevant tree node
    * @return true if deletion of the node is allowed
    */

   protected boolean isDeleteAllowed(Object node)
   {
      boolean deleteAllowed = false;
      if (isCreatingNewVlan() == true)
      {
         // if creating new vlan, deletion is always allowed
         deleteAllowed = true;
         
         // clear the delete button tooltip
         myView.setDeleteBtnToolTip(null);
      }
      else
      {
         deleteAllowed = super.isDeleteAllowed(node);    
      }

      return deleteAllowed;
   }

   /**
    * Indicates whether a new vlan is being created or not.
    * 
    * @return true if the current node displays a vlan in creation mode
    */
   private boolean isCreateNewVlan()
   {
      boolean isCreateNewVlan;
      ControlBase propertyControl = getActiveChildControl();
      // Only a VLAN property control can be in creation mode; any other control means false.
      if (propertyControl instanceof VlanPropertyControl)
      {
         isCreateNewVlan = ((VlanPropertyControl) propertyControl).isCreatingNew();
      }
      else
      {
         isCreateNewVlan = false;
      }

      return isCreateNewVlan;
   }

   /**
    * Restores the previously selected tree node.
    * Changes are not saved while the selection is restored.
    * 
    * @param causingItem item causing the restoration
    */                                                 
   protected void restoreLastSelection(Object causingItem)
   {
      // no saving of changes while restoring the selection
      mySaveChanges = false;
      super.restoreLastSelection(causingItem);
      mySaveChanges = true;
   }

   /**
    * Checks if the number of interfaces with an IP address does not exceed
    * the maximum VLAN count.
    * 
    * @return false if the max interface requirement is not ok.                   
    */
   public boolean validateMaxInterfaces()
   {
      // Only interfaces with a public IP address count. For example, with a limit of 4, four
      // addressed interfaces pass and five fail.
      int maxVlansForIps = getMaxVlanCount();

      // only interfaces with an IP address are counted
      int countInterfaces = 0;
      for (EthernetDcnIface ethDcnIface : myDcnModelGroup.getEthernetDcnIfaces())
      {
         if (!ethDcnIface.getPublicIpAddr().isEmpty())
         {
            countInterfaces++;
         }
      }

      return (countInterfaces <= maxVlansForIps);
   }

   /**
    * Returns the tree component.
    * 
    * @return tree component
    */
   public JTree getTree()
   {
      return myView.getTree();
   }

   /**
    * Shows the Proxy ARP dialog for the given Ethernet DCN interface.
    * The CW page control is given to the dialog as its parent.
    * 
    * @param ethIf Ethernet DCN interface to show Proxy ARP dialog for
    */
   public void showProxyARPDialog(EthernetDcnIface ethIf)
   {
      ProxyARPControl dialog = new ProxyARPControl((EmMainControlImpl) myMainControl, PoseidonRuntime.getRuntime().getService(
         UserInterface.class).getFrame(), myPageControl);
      dialog.showWindow(ethIf);
   }

   /**
    * Show IP address inputting error for one certain IP interface.
    * @param typeWithError given error type of IP interface info
    * @param ethernetDcnIface EthernetDcnIface, to be validate againt address
    * @param validationResult the result of validation
    * 
    */
   public void showErrorForIpInterface(AddressType typeWithError, EthernetDcnIface ethernetDcnIface,
      ValidationResult validationResult)
   {
      // select the EthernetDcnIface node in subtree
      myView.setSelectedItem(ethernetDcnIface, null);

      // show the error in the property control of this node
      ((IpInterfacesPropertyControl) getActiveChildControl()).showError(typeWithError, validationResult);
   }

}
