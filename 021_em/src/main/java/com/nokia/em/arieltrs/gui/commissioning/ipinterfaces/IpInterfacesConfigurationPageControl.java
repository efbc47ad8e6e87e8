package com.nokia.em.arieltrs.gui.commissioning.ipinterfaces;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.IpInterfacesPropertyControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * IpInterfacesConfigurationPageControl is a controller class which
 * corresponds the EM IP interface Configuration page of Commissioning Wizard.
 * It controls the IP Interface(s) specific properties and routing configuration.
 */
public class IpInterfacesConfigurationPageControl extends CommissioningWizardPageControl
{
   /**
    * Instance of control which handles communication with page model and view. 
    */
   private CwIpInterfacesConfigurationControl myCwControl;

   /**
    * Instance of the page view.
    */
   private IpInterfacesConfigurationPageView myPageView;

   /**
    * DCN model group of the page.
    */
   private DcnModelGroup myDcnModelGroup;

   /**
    * Class constructor. Instantiates the Commissioning Wizard IP Interfaces 
    * Configuration page controller, the IP Interfaces Configuration controller
    * and the corresponding views.
    * 
    * @param parentControl the parent controller 
    * @param pageTitle the page title
    */
   public IpInterfacesConfigurationPageControl(CommissioningMainControl parentControl, String pageTitle)
   {
      super(parentControl, pageTitle);

      // The model group must be set before the controller is built, because the controller is
      // handed this same group.
      myDcnModelGroup = myParentController.getModelRoot().getModelGroup(DcnModelGroup.class);
      
      // IP Interfaces GUI utilities are encapsulated within a Controller,
      // delegated by this page controller
      myCwControl = new CwIpInterfacesConfigurationControl(parentControl.getArielMainControl(), this, myDcnModelGroup);
      // The page view wraps the controller's properties view, so the controller has to exist
      // first.
      myPageView = new IpInterfacesConfigurationPageView(this, myCwControl.getPropertiesView());
      setView(myPageView);

      setFinishEnabled(false);
   }

   /**
    * Destroys this control class in order to free resources.
    */
   public void doDestroy()
   {
      myCwControl.doDestroy();
      myCwControl = null;
      myPageView = null;
      myDcnModelGroup = null;
      super.doDestroy();
   }

   /**
    * When a new page is activated, this must be called to initialise the next button.
    */
   protected void activatePanel()
   {
      // activate given page
      myCwControl.activateNotify();
    
      // configure navigation buttons
      setNextEnabled(myCwControl.isNextAllowed());
      
   }

   /**
    * Gets the page description
    * @return string containing the IP interfaces configuration page title description
    */
   public String getDescription()
   {
      return (myResourceBundle.getString("IpInterfacesConfigurationView.CwTitleInfo_Text"));
   }

   /**
    * Gets the identifier for the the corresponding online help topic
    * @return online help topic name.
    */
   public String getHelpID()
   {
      return "TRS_Commissioning_IPInterfaces";
   }

   /**
    * Callback method to accept user completed 'Next' button action.
    * 
    * <ul>
    * <li> check if IP interface(s) configuration is valid (IP tree configuration & model data) </li>
    * <li> check if overall IP interface(s) configuration is valid</li>
    * <li> persist user state and model changes and move to the next activity of the wizard </li>
    * </ul>
    * 
    * @return true (on success of action)
    */   
   public boolean doNext()
   {
      // The checks run in order, and each one runs only while result is still true, so only the
      // first failing check shows its message. Some checks apply only to WN products.
      boolean result = true;
     
      // Update Model from Copy       
      result = result && saveChangesRequest(true, true);  
      
      // check max interfaces
      if (result)
      {
         result = myCwControl.validateMaxInterfaces();
         if (result == false)
         {
            // show error message
            myPageView.showMaxInterfacesError();
         }
      }
      
      // check VlanIdUniqueness
      if (result)
      {
         result = myCwControl.validateVlanIdUniqueness();
      }
      
      // check the ethernet interface configuration
      if (result)
      {
         result = myCwControl.validateEthInterfaceConfiguration();
         if (result == false)
         {
            // show error message
            myPageView.showEthInterfaceConfigurationError();
         }
      }
   
      // check validity of IP data
      if (result)
      {
         ModelRoot modelRoot = myParentController.getModelRoot();
         IpAddressValidator validator = IpAddressValidatorFactory.getValidator(modelRoot);
         // The validator is cleared first so results from earlier runs do not affect this one.
         validator.clear();

         List<EthernetDcnIface> ethernetDcnIfaces =
            modelRoot.getModelGroup(DcnModelGroup.class).getEthernetDcnIfaces();
         for (int index = 0; (result == true) && (index < ethernetDcnIfaces.size()); index++)
         {
            EthernetDcnIface ethernetDcnIface = ethernetDcnIfaces.get(index);
            List<AddressType> typesToBeValidated = new ArrayList<AddressType>(10);

            // VLAN interfaces always validate their IP. Other interfaces validate only if an
            // address or a netmask has been entered.
            if (ethernetDcnIface instanceof VlanInterface )
            {
               // public Ip Address and Netmask
               typesToBeValidated.add(AddressType.VLAN_IF_IP);
            }
            else if (!ethernetDcnIface.getPublicIpAddr().isEmpty() || !ethernetDcnIface.getNetmask().isEmpty())
            {
               // public Ip Address and Netmask
               typesToBeValidated.add(AddressType.TRANSPORT_ETH_IF_IP);
            }

            if (myMainControl.isWnProduct())
            {
               if (ethernetDcnIface.isBfdInUse())
               {
                  typesToBeValidated.add(AddressType.BFD_SESSION_1);
               }
               if (ethernetDcnIface.isBfd2InUse())
               {
                  typesToBeValidated.add(AddressType.BFD_SESSION_2);
               }
            }

            if (FlagManager.isProxyArpSupported())
            {
               // Restrict the number of ProxyArp APIs to the number of added ProxyArp entries
               int numberOfAddedProxyArpEntries = ethernetDcnIface.getProxyArpAddresses().size();
               // Only as many proxy ARP address types as there are entries are taken; the list
               // must hold at least that many types, or subList throws.
               typesToBeValidated.addAll(AddressType.getProxyArpAddressTypes().subList(0,numberOfAddedProxyArpEntries));
            }
            // now validate each addresses one by one
            for (AddressType type : typesToBeValidated)
            {
               ValidationResult validationResult = validator.validate(type, ethernetDcnIface, false);
               if (!validationResult.isSuccessful())
               {
                  result = false;
                  // show error message
                  myCwControl.showErrorForIpInterface(type, ethernetDcnIface, validationResult);

                  // The first bad address stops this interface, and the outer loop stops as well
                  // because result is false.
                  break;
               }
            }

            // check validity of Proxy ARP entries
            if (result && FlagManager.isProxyArpSupported())
            {
               // All proxy ARP types are checked again here, but a failure only shows the error;
               // it does not change result, so Next can still succeed.
               List<AddressType> proxyArpTypes = AddressType.getProxyArpAddressTypes();
               for(AddressType type : proxyArpTypes)
               {
                  ValidationResult proxyArpResult = validator.validate(type, ethernetDcnIface, false);
                  if(!proxyArpResult.isSuccessful())
                  {
                     // show errors
                     myCwControl.showErrorForIpInterface(type, ethernetDcnIface, proxyArpResult);

                     break;
                  }
               }
            }
         }         
      }
      
      // CES over PSN validation
      if (myMainControl.isWnProduct())
      {
         if (myCwControl.isCesOverPsnSupported() && result)
         {
            // Runs only on WN products that support CES over PSN, and only while the earlier
            // checks passed.
            result = myCwControl.validateCESoverPSN(null, true, null);
            if (result == false)
            {
	            // show error message
	            myPageView.showCesOverPsnError();
           } 
         }
      }

      // checks whether Minimum 1 QoS enabled.
      if (result)
      {
         result = myCwControl.validateMinEnableQos();
         
         if (result == false)
         {
            // show error message
            myPageView.showMinEnableQosError(myCwControl.getTree());

         }
      }

      // checks whether the maximum of QoS enabled interfaces is not exceeded.
      if (result)
      {
          result = myCwControl.validateMaxEnableQos();
          
          if (result == false)
          {
             // show error message
             myPageView.showMaxEnableQosError();
 
          }
      }

      // checks the QoS disabled interfaces.
      if (myMainControl.isWnProduct())
      {
         if (result)
         {
            result = myCwControl.validateDisableQoS(null);

            if (result == false)
            {
                // show error message
                myPageView.showMaxDisableQosError();
            }
         }
      }

      // checks IfVlan mapping
      if (myMainControl.isWnProduct())
      {
         if (result)
         {
            result = myCwControl.validateVlanMapping();
         }
      }

      // check Bandwidth, it should not be negative
      if (myMainControl.isWnProduct())
      {
         if (result)
         {
            result = myCwControl.validateBandwidth();
            if (result == false)
            {
               // show error message
               myPageView
                  .showValidationBalloon(
                     myResourceBundle
                        .getString("IpInterfacesPropertyView.CommInformationRateInvalidHeader_Text"),
                     myResourceBundle.getString("IpInterfacesPropertyView.CommInformationRateInvalid_Text"));
            }
         }
      }

      if (result)
      {
         // The wizard moves on only when every check passed.
         getParentControl().activateNextPanel(this);
      }

      return result;
   }

   /**
    * Callback method to accept user completed 'Previous' button action.
    * 
    * @return true (on success of action)
    */
   public boolean doPrevious()
   {
      // Save valid data without showing error messages
	  if (myCwControl.isNextAllowed())
	  {
		  // Saves only when the active node is valid, without error messages; Previous is never
		  // blocked.
		  saveChangesRequest(true, false);
	  }
	  
      return super.doPrevious();
   }

   /**
    * Requests to store model changes from the control and to
    * update user interface with new data if necessary.
    * 
    * If a validation is requested, the changes of the tree are validated first.
    * If application addresses are supported, they are updated.
    * If the changes are valid, they are stored to the model, the model changes
    * are saved and the view is refreshed.
    * 
    * @param doValidation active in case of 
    * request being issued from user interaction
    * @param showValidationError if true show error message when validation failed.
    * @return true if data validation was successful
    */
   protected boolean saveChangesRequest(boolean doValidation, boolean showValidationError)
   {
      // Without doValidation, the edits are stored without any check.
      boolean allChanged = true;
      
      if (doValidation)
      {
         // This function shows error message if return FALSE
         if (showValidationError)
         {
            allChanged = myCwControl.validateSubtreeChangesAndShowError();
         }
         // This function does not show error message
         else
         {
            allChanged = myCwControl.validateSubtreeChanges();
         }
      }

      // Application addresses are updated even when validation failed; user confirmation is asked
      // only when errors are shown.
      if (FlagManager.isApplicationAddressesSupported())
      {
         updateApplicationAddresses(showValidationError);
      }

      // perform specific changes if update is required
      if (allChanged)
      {
         // data stored to model
         myCwControl.storeChangesToDataModel();

         // project configuration updated
         saveModelChanges();

         // update the view
         myCwControl.refresh();
      }
      // False means nothing was stored and the view was not refreshed.
      return allChanged;
   }

   /**
    * Updates Application addresses if the user has changed the 
    * public IP address of the selected interface.
    * 
    * @param confirm if true, the user confirmation is requested
    */
   private void updateApplicationAddresses(boolean confirm)
   {
      // Null when the active node is not an IP interface property control; then nothing is done.
      IpInterfacesPropertyControl selectedEthDcnIfaceProperties = getActiveEthDcnIfaceSubControl();
      
	   if (null != selectedEthDcnIfaceProperties)
	   {
         // validate the address of the copy of the model object
         boolean doProceed = myCwControl.validateEthDcnIfaceAddress(selectedEthDcnIfaceProperties,
            confirm, selectedEthDcnIfaceProperties.getCopyModelObject());
            
	     /**
	      * Update of ApplicationAddress is only necessary when a change
	      * of public address is detected
	      */
	     if (doProceed)
	     {
	        if ((selectedEthDcnIfaceProperties != null)
	        	    && (myCwControl.comparesAddrAgainstApplAddresses(getOrigAddress(selectedEthDcnIfaceProperties))))
	        {
	           // The original address must match an application address and the public address
	           // must have changed before confirmation is asked; the answer is not used here.
	           if (selectedEthDcnIfaceProperties.hasPublicAddressChanged())
	           {
	        	  IpAddress newApplicationAddress = getModifiedAddress(selectedEthDcnIfaceProperties);
	        	  if (confirm)
				  {
	        	     myCwControl.isUserConfirmed(newApplicationAddress);
                  }      
	           }
	       }
         }
      }
   }
   
   /**
    * Gets the control for the currently selected Eth DCN Iface.
    * @return <code>IpInterfacesPropertyControl</code> that corresponds to the 
    * currently selected Eth DCN Iface.
    */
   private IpInterfacesPropertyControl getActiveEthDcnIfaceSubControl()
   {
      IpInterfacesPropertyControl selectedEthDcnIfaceProperties = null;
      ControlBase childControl = myCwControl.getActiveChildControl();
      if (childControl instanceof IpInterfacesPropertyControl)
      {
         selectedEthDcnIfaceProperties = (IpInterfacesPropertyControl) childControl;
      }
      return selectedEthDcnIfaceProperties;
   }
   
   /**
    * Helper method to get the modified Public address.
    * @param p the property control of the interface
    * @return the public address of the copy model object, or null
    */
   private IpAddress getModifiedAddress(IpInterfacesPropertyControl p)
   {
	   IpAddress newApplicationAddress = null;
	   EthernetDcnIface newModelObject = p.getCopyModelObject();
	   if(null != newModelObject)
	   {
	     newApplicationAddress = newModelObject.getPublicIpAddr();
	   }
	   return newApplicationAddress;
   }
   
   /**
    * Helper method get the original Public address.
    * @param p the property control of the interface
    * @return the public address of the original model object, or null
    */
   private IpAddress getOrigAddress(IpInterfacesPropertyControl p)
   {
	   IpAddress newApplicationAddress = null;
	   EthernetDcnIface newModelObject = p.getOrigModelObject();
	   if(null != newModelObject) 
	   {
	      newApplicationAddress = newModelObject.getPublicIpAddr();
	   }
	   return newApplicationAddress;
   }
}
