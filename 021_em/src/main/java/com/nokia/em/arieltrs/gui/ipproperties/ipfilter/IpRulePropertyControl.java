package com.nokia.em.arieltrs.gui.ipproperties.ipfilter;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;

import javax.swing.JComponent;

/**
 * Controller for single rule details.
 */
public class IpRulePropertyControl
  extends ControlBase {

  /** Reference to common model of this wizard. */
  private IpFilterControl myControl;
  /** Reference to the view of this control. */
  private IpRulePropertyView myIpRulePropertyView;

  /**
   * Construction of IP rule properties control class.
   *
   * @param model Reference to the IP filter model for using in this control.
   */
  public IpRulePropertyControl(final IpFilterControl model) {
    super(model);
    myControl = model;
    // The view is created after myControl is set, since setView needs it to exist.
    myIpRulePropertyView = new IpRulePropertyView(this);
    setView(myIpRulePropertyView);
  }

  /** {@inheritDoc} */
  public void applyChangesRequest() {
    // not supported
  }

  /** {@inheritDoc} */
  public void cancelChangesRequest() {
    // not supported
  }

  /** {@inheritDoc} */
  public boolean doModificationsExist() {
    throw new Error("not used");
  }

  /** {@inheritDoc} */
  public void doDestroy() {
    super.doDestroy();
    // After teardown, calls that reach myControl or the view fail with a NullPointerException.
    myControl = null;
    myIpRulePropertyView = null;
  }

  /** {@inheritDoc} */
  public boolean hasUnsavedChanges() {
    return myControl.hasUnsavedChanges();
  }

  /** {@inheritDoc} */
  public boolean isModelForThisController(final Object model) {
    // not used
    return false;
  }

  /** {@inheritDoc} */
  public boolean isModifyingAllowed() {
    return myControl.isModifyingAllowed();
  }

  /** {@inheritDoc} */
  public void refresh() {
    // not used
  }

  /** {@inheritDoc} */
  public void setHasUnsavedChanges(final boolean hasUnsavedChanges) {
    myControl.setHasUnsavedChanges(hasUnsavedChanges);
  }

  /** {@inheritDoc} */
  public void storeChangesToDataModel() {
    // not supported
  }

  /** {@inheritDoc} */
  public void updateHasChangesState() {
    myControl.updateHasChangesState();
  }

  /** {@inheritDoc} */
  public boolean validateChanges() {
    // Validation of this page is fully delegated to the view, which holds the edited values.
    return myIpRulePropertyView.validateChanges();
  }

  /**
   * Returns the component to which balloon attaches.
   *
   * @return Component the balloon is attached to.
   */
  final JComponent getBalloonTarget() {
    return myIpRulePropertyView.getBalloonTarget();
  }

  /**
   * Test if given name is used more than once.
   *
   * @param rule Rule to check for duplicate name usage.
   * @return {@code true} if there is another rule with same name in
   *         same ruleset - else {@code false}.
   */
  final boolean isDuplicateRule(final IpFilterControl.Rule rule) {
    // The duplicate check is done by the shared model, which sees all rules of the ruleset.
    return myControl.hasDuplicateName(rule);
  }

  /**
   * Set the data model presented in this view.
   *
   * @param rule  Reference to rule (View shall not set anything in this!).
   * @param group Reference to DCN group to use for validation.
   */
  final void setUsedModel(final IpFilterControl.Rule rule, final DcnModelGroup group) {
    // The rule is passed only for display; the view must not write to it, and the DCN group is
    // used for validation.
    myIpRulePropertyView.setUsedModel(rule, group);
  }

  /**
   * Execute validation for currently active rule.
   *
   * @param showErrorMessage If {@code true} also set error message if validation fails
   *                         correspondingly.
   * @return {@code true} if rule is valid - else {@code false}
   */
  final boolean validateCurrentRule(final boolean showErrorMessage) {
    return myIpRulePropertyView.validateCurrentRule(showErrorMessage);
  }

  /**
   * Test if we are currently in commissioning wizard.
   *
   * @return {@code true} if we are in commissioning mode - else {@code false}.
   */
  final boolean isInCommissioning() {
    return myControl.isInCommissioningWizard();
  }
}
