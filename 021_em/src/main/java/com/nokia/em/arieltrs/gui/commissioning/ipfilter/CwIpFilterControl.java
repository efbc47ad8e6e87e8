package com.nokia.em.arieltrs.gui.commissioning.ipfilter;

import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.IpFilterControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;

/**
 * CwIpFilterControl is a controller class corresponds to the EM IP filter
 * control.
 * It is customized for commissioning wizard purpose.
 */
public class CwIpFilterControl extends IpFilterControl
{
   /**
    * Instance of the page controller. 
    * This is the controller of the Commissioning Wizard Page of IP Filter.
    */
   private IpFilterPageControl myPageControl;

   /**
    * CwIpFilterControl is instantiated by the IpFilterPageControl class.
    * 
    * @param pageControl
    *           the parent page controller
    * @param mainControl
    *           the EM main control
    * @param dcnModelGroup
    *           DCN model group
    */
   public CwIpFilterControl(IpFilterPageControl pageControl, EmMainControl mainControl, DcnModelGroup dcnModelGroup)
   {
      // The base class is set up first; the page controller is stored only after it, so nothing
      // reached from the base constructor may use it.
      super(mainControl, dcnModelGroup);

      myPageControl = pageControl;
   }

   /**
    * Indicates whether this controller it is currently used in commissioning
    * wizard or not.
    * 
    * @return true if controller run within commissioning wizard context
    */
   public boolean isInCommissioningWizard()
   {
      // Always true here, so shared base code takes its wizard branch for this controller.
      return true;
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
    * Indicate if the modifications to be performed on this page controller
    * is allowed.
    * 
    * @return true
    */
   public boolean isModifyingAllowed()
   {
      return true;
   }

   /**
    * Notify the controller from model change.
    * This implementation ignores the model changes.
    * 
    * @param event
    *           Event that contains information about changed objects
    */
   public void modelChanged(final ModelChangeEvent event)
   {
      // not used in commissioning wizard
   }

   /**
    * Indicates it is allowed to perform the next step.
    * 
    * @return true if the subtree changes are valid
    */
   protected boolean isNextAllowed()
   {
      // Next is allowed only while the pending edits in the whole subtree validate; the validation
      // may update the view as a side effect.
      return validateSubtreeChanges();
   }

   /**
    * Callback method for user request of new rule.
    * 
    * @param ruleset
    *           ruleset object where the rule belongs to
    */
   protected void newRuleRequest(Ruleset ruleset)
   {
      // Pending edits are stored before the base adds the new rule, so they are not lost when the
      // rule editor switches to it.
      saveChanges();

      super.newRuleRequest(ruleset);

      // A freshly added rule is usually incomplete, so the Next state is recomputed after it
      // exists.
      myPageControl.setNextEnabled(isNextAllowed());
   }

   /**
    * Callback method which will be called when user changes rule editor content.
    * The Next button is enabled/disabled depending on whether 
    * the current configuration is valid or not.
    * 
    * @param rule selected rule which was changed
    */
   protected void ruleChanged(Rule rule)
   {
      super.ruleChanged(rule);

      // Every edit in the rule editor re-evaluates Next, so an invalid rule blocks leaving the
      // page.
      myPageControl.setNextEnabled(isNextAllowed());
   }

   /**
    * Sets the LMP restricted mode and saves the pending changes.
    * The Next button is enabled/disabled depending on whether 
    * the current configuration is valid or not.
    * 
    * @param newRule true to switch the restricted mode on
    */
   protected void setLmpRestrictedMode(boolean newRule)
   {
      // The save order depends on the direction: switching on applies the mode first and then
      // saves it; switching off saves the current edits before the mode changes.
      if (newRule == true)
      {
         super.setLmpRestrictedMode(newRule);
         saveChanges();
      }
      else
      {
         saveChanges();
         super.setLmpRestrictedMode(newRule);
      }

      myPageControl.setNextEnabled(isNextAllowed());
   }

   /**
    * Sets the currently selected rule to the given value.
    * Pending changes are saved if action processing is enabled.
    * 
    * @param selectedRule new rule to activate
    */
   protected void setSelectedItem(Object selectedRule)
   {
      // The selection changes first; saving happens only when action processing is enabled, so a
      // selection changed by the program does not trigger a save.
      super.setSelectedItem(selectedRule);

      // perform synchronizing if allowed
      if (isProcessActionsEnabled() == true)
      {
         saveChanges();
      }
   }

   /**
    * Callback method for user request on delete/undo delete a rule.
    * 
    * @param rule selected rule
    */
   protected void toggleDeleteRequest(Rule rule)
   {
      super.toggleDeleteRequest(rule);

      // A rule that is new has not been stored yet, so deleting or undeleting it leaves nothing to
      // store.
      if (rule.isNew() == false)
      {
         // delete/undelete changes should be taken over
         saveChanges();
      }

      myPageControl.setNextEnabled(isNextAllowed());

   }

   /**
    * Indicates whether view detects configuration conflict or not.
    * 
    * @param preventGuiUpdate disable display update as a side effect
    * of the validation.
    * 
    * @return true if the configuration is valid
    */
   final boolean hasCurrentRuleUniqueConfiguration(boolean preventGuiUpdate)
   {
      // With true, the check does not update the display; the wizard uses this for silent checks.
      return myIpFilterView.hasCurrentRuleUniqueConfiguration(preventGuiUpdate);
   }

   /**
    * Requests the associated page controller to save the model changes.
    */
   private void saveChanges()
   {
      // Only asks the page to save when the subtree really has unsaved edits, so clean pages make
      // no model writes.
      if (hasSubtreeUnsavedChanges() == true)
      {
         // perform synchronizing
         myPageControl.saveChangesRequest();
      }
   }
}
