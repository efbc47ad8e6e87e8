package com.nokia.em.arieltrs.gui.commissioning.ipfilter;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.sitemgr.services.commission.EqInfo;

/**
 * IpFilterPageControl is a controller class corresponds
 * the Commissioning Wizard IP Filter page.
 * 
 * Main functions are handling user actions for Next/Previous/Finish
 * Note that both user state data and model changes are saved when Next button is pressed.
 */

public class IpFilterPageControl extends CommissioningWizardPageControl
{
   /** 
    * Resource bundle key of the page description.
    */
   private static final String IP_FILTER_INFO_LABEL = "IpFilterView.IpFilterTitleInfo_Text";

   /**
    * Instance of controller which handles communication with page model and view. 
    */
   private CwIpFilterControl myIpFilterControl;

   /**
    * Instance of the page view.
    */
   private IpFilterPageView myIpFilterPageView;

   /**
    * Class constructor. Instantiates the Commissioning Wizard IP Filter 
    * page controller, the IP Filter controller and the corresponding views.
    * 
    * @param parentControl parent controller
    * @param pageTitle page title
    */
   public IpFilterPageControl(CommissioningMainControl parentControl, String pageTitle)
   {
      super(parentControl, pageTitle);

      // The DCN model group comes from the shared model root of the wizard, so this page edits the
      // same model as the rest of the wizard.
      DcnModelGroup dcnModelGroup = myParentController.getModelRoot().getModelGroup(DcnModelGroup.class);
      // The filter controller must exist before the page view, because the view shows its
      // properties view.
      myIpFilterControl = new CwIpFilterControl(this, myParentController.getArielMainControl(), dcnModelGroup);

      myIpFilterPageView = new IpFilterPageView(this, myIpFilterControl.getPropertiesView());
      setView(myIpFilterPageView);

      // This page never ends the wizard; only Next leads on.
      setFinishEnabled(false);
   }

   /**
    * Destroys this control class in order to free resources.
    */
   public void doDestroy()
   {
      // The filter controller is destroyed before the references are cleared and before the base
      // teardown runs.
      myIpFilterControl.destroy();
      myIpFilterControl = null;
      myIpFilterPageView = null;
      super.doDestroy();
   }

   /**
    * Callback method to accept user completed 'Next' button action.
    * This function executes the logic for IP filter page:
    * <ul>
    * <li> check if the current rule is valid</li>
    * <li> check if the current rule configuration is unique (i.e. conflictless) </li>
    * <li> if the changes are saved successfully, clear the active equipment info
    *      and move to the next activity of the wizard</li>
    * </ul>
    * 
    * @return true if the page is valid
    */
   public boolean doNext()
   {
      // The checks are short-circuited in order: the rule is checked, then its uniqueness, and
      // only then are the changes saved. True makes the checks report to the user. A failure
      // leaves the page where it is.
      boolean result = myIpFilterControl.validateCurrentRule(true)  
                       && myIpFilterControl.hasCurrentRuleUniqueConfiguration(true)
                       && saveChangesRequest();
      
      if (result == true)
      {
         // The active equipment info is cleared only after a successful save; a session without
         // one is skipped.
         EqInfo activeEqInfo = getParentControl().getCommissionSession().getActiveEqInfo();
         if(activeEqInfo != null)
         {
            activeEqInfo.clearAll();
         }
                 
         getParentControl().activateNextPanel(this);
      }

      return result;
   }

   /**
    * Callback method to accept user completed 'Previous' button action.
    * 
    * @return true for successful completion
    */
   public boolean doPrevious()
   {
      // Save changes only if certain they have no error.
      if (myIpFilterControl.isNextAllowed() == true
          && myIpFilterControl.validateCurrentRule(false) == true 
          && myIpFilterControl.hasCurrentRuleUniqueConfiguration(false) == true)
      {
         // Leaving backwards saves only data that passes every check, run silently with false, and
         // any failure is ignored. Previous is never blocked.
         saveChangesRequest();
      }

      return super.doPrevious();
   }

   /**
    * Gets the page description
    * 
    * @return string containing the IP filter page title description
    */
   public String getDescription()
   {

      return myResourceBundle.getString(IP_FILTER_INFO_LABEL);
   }

   /**
    * Gets the identifier for the the corresponding online help topic
    * 
    * @return online help topic name.
    */
   public String getHelpID()
   {
      return "TRS_Commissioning_RestrictedModeFiltering";
   }

   /**
    * When a new page activated, this must be called to initialise the panel.
    * Overrides activatePanel() to activate the internal IpFilterControl.
    */
   protected void activatePanel()
   {
      // The filter controller is notified before Next is evaluated, so the check sees the state of
      // the freshly activated page.
      myIpFilterControl.activateNotify();

      // initialise next button according to the current rule info
      setNextEnabled(myIpFilterControl.isNextAllowed());
   }

   /**
    * Requests to store model changes from the IpFilterControl and to
    * update user interface with new data if necessary.
    * 
    * @return true if data validation was successful
    */
   protected boolean saveChangesRequest()
   {
      // in commissioning wizard the filter page is always validated
      boolean result = myIpFilterControl.validateSubtreeChanges();
      // Nothing reaches the model unless validation passes. On success the edits go to the model,
      // the project configuration is saved, and the view is refreshed, in that order.
      if (result == true)
      {
         // data stored to model
         myIpFilterControl.storeChangesToDataModel();

         // project configuration updated
         saveModelChanges();

         // update the view
         myIpFilterControl.refresh();

         // Has no effect; result is already true here.
         result = true;
      }

      return result;
   }
}
