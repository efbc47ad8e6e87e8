package com.nokia.em.arieltrs.gui.ipproperties.ipfilter;

import com.nokia.em.bts.trs.gui.properties.ControlBase;

import java.util.List;

/**
 * Controller class for ipfilter summary view.
 * Provides the link between view and model.
 */
public class IpFilterSummaryControl
  extends ControlBase {

  /** Reference to model root. */
  private IpFilterControl myControl;

  private IpFilterSummaryView myIpFilterSummaryView = null;

  /**
   * Construction of the control
   *
   * @param model   Reference to the model root.
   */
  public IpFilterSummaryControl(final IpFilterControl model) {
    // The same IpFilterControl serves both as the base model and as the delegate for all state
    // queries below.
    super(model);
    myControl = model;
    // The view is created after myControl is set, and the view constructor builds its table, so it
    // must exist before setView.
    myIpFilterSummaryView = new IpFilterSummaryView(this);
    setView(myIpFilterSummaryView);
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
    // References are dropped after super.doDestroy so the base teardown can still reach them;
    // later calls on this control then fail with a NullPointerException.
    myControl = null;
    myIpFilterSummaryView = null;
  }

  /** {@inheritDoc} */
  public boolean hasUnsavedChanges() {
    // Unsaved-change state is kept only in the shared IpFilterControl, so every page sees the same
    // flag.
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

  /**
   * Select specific object from tree.
   *
   * @param uiObject  Reference to object to select. May be {@code null}.
   */
  final void selectFromTree(final Object uiObject) {
    // Double-clicking a summary row forwards here so the tree can navigate to that rule.
    myControl.selectFromTree(uiObject);
  }

  /**
   * Set the selected object for this summary table.
   *
   * @param uiObject Reference to selected object. May be {@code null}.
   */
  final void setSelectedItem(final Object uiObject) {
    myIpFilterSummaryView.setSelectedItem(uiObject);
  }

  /**
   * Set the content of the summary table.
   *
   * @param detailedModel Ruleset list to fill and show in view.
   */
  final void setUsedModel(final List<IpFilterControl.Ruleset> detailedModel) {
    myIpFilterSummaryView.setUsedModel(detailedModel);
  }

}
