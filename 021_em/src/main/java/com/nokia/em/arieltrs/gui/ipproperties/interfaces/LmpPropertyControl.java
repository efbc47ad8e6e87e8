package com.nokia.em.arieltrs.gui.ipproperties.interfaces;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;

/**
 * Lmp property controller
 */
public class LmpPropertyControl extends ControlBase
{
  private LmpPropertyView myView;
  private DcnModelGroup myDcnModelGroup;

  /**
   * Constructor
   * 
   * @param aIpInterfacesControl Parent dcn interfaces control
   * @param aDcnModelGroup IP address model group
   */
  public LmpPropertyControl(final IpInterfacesControl aIpInterfacesControl, final DcnModelGroup aDcnModelGroup)
  {
    super(aIpInterfacesControl);

    myView = new LmpPropertyView(this);
    setView(myView);

    myDcnModelGroup = aDcnModelGroup;
  }

  /**
   * Destructor
   */
  @Override
  public void doDestroy()
  {
    myView = null;
    super.doDestroy();
  }

  /**
   * Clears the dialog from data
   */
  @Override
  public void clear()
  {
    super.clear();
  }

  /**
   * Sets the model object for controller
   * 
   * @param aModel Model object
   */
  public void setUsedModel(final Object aModel)
  {
    clear();

    // The cast fails for any model that is not an EthernetDcnIface; a null model passes the cast.
    myView.setUsedModel((EthernetDcnIface) aModel);
    refresh();
  }

  /**
   * Refreshes the view content
   */
  @Override
  public void refresh()
  {
    setHasUnsavedChanges(false);
    updateGuiState();
  }

  /**
   * Updates the has changes state to parent controller
   */
  @Override
  public void updateHasChangesState()
  {
    // The unsaved flag always follows whatever the view reports.
    setHasUnsavedChanges(doModificationsExist());
  }

  /**
   * Handles the apply request
   */
  public void applyChangesRequest()
  {
    // Not used
  }

  /**
   * Handles the cancel request
   */
  @Override
  public void cancelChangesRequest()
  {
    // Not used
  }

  /**
   * Stores changes to data model
   */
  @Override
  public void storeChangesToDataModel()
  {
    // Nothing is sent to the DCN group unless the view reports modifications.
    if (doModificationsExist())
    {
      for (ModelObject changedObject : myView.getModifiedModelObjects())
      {
        myDcnModelGroup.addChanges(changedObject);
      }
    }
  }

  /**
   * Checks is controller model for model data object
   * 
   * @param aModelObject Model data object
   * @return Is model for controller
   */
  @Override
  public boolean isModelForThisController(final Object aModelObject)
  {
    return aModelObject instanceof EthernetDcnIface;
  }

  /**
   * This method is called when view indicates it has been edited
   * 
   * @param aEdited Has model been edited
   */
  public void viewEditedNotify(final boolean aEdited)
  {
    // Change state is recomputed only when the edit flag differs from the stored one, but the
    // apply button is refreshed on every call.
    if (hasUnsavedChanges() != aEdited)
      updateHasChangesState();

    setApplyButtonEnabled(isApplyAllowed());
  }

  /**
   * Is apply allowed?
   * 
   * @return Can user perform apply operation
   */
  @Override
  public boolean isApplyAllowed()
  {
    return myView.isApplyAllowed();
  }

  /**
   * Do modifications exists on view
   * 
   * @return Has view been modifies
   */
  @Override
  public boolean doModificationsExist()
  {
    return myView.doModificationsExist();
  }

  /**
   * Sets the model to empty and make all components inactive
   */
  public void setEmptyModel()
  {
    myView.setEmptyModel();
  }

  /**
   * Sets the enabled state of apply button
   * 
   * @param aEnableApplyButton Is button enabled
   */
  protected void setApplyButtonEnabled(final boolean aEnableApplyButton)
  {
    // The properties view may not be available
    if (getPropertiesView() != null)
      getPropertiesView().getApprovalBar().getPrimaryButton().setEnabled(aEnableApplyButton);
  }

  /**
   * @return Is snapshot state active
   */
  protected boolean isSnapshotMode()
  {
    // Permanent state 8 is taken as snapshot mode here and 6 as offline mode.
    return getParentControl().getMainControl().getPermanentState() == 8;
  }

  /**
   * @return Is node-b in offline mode
   */
  protected boolean isOfflineMode()
  {
    return getParentControl().getMainControl().getPermanentState() == 6;
  }

  /**
   * Is the application remotely connected
   * 
   * @return Are we remotely connected
   */
  public boolean isRemotelyConnected()
  {
    // The cast requires the main control to be an EmMainControlImpl.
    return ((EmMainControlImpl) getParentControl().getMainControl()).isRemotelyConnected();
  }

}
