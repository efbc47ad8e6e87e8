/*
 * Shared base for IP interface property controllers. It holds the model object being edited, the
 * creating-new flag and the parent configuration control, to which it delegates wizard state,
 * help, saving state and the apply button. Edits flow through viewEditedNotify, which recomputes
 * the unsaved state with updateHasChangesState and the subclass's doModificationsExist, then
 * enables apply from isApplyAllowed. Outside the commissioning wizard each recomputed state is
 * reported to the configuration control together with the model object, which is null until
 * setUsedModel runs.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

public abstract class IpInterfacesBaseControl extends ControlBase
{
	protected IpInterfacesConfigurationControl myInterfacesConfigurationControl;
	private Object myModelObject;
	protected boolean myIsCreatingNew;

	public IpInterfacesBaseControl(IpInterfacesConfigurationControl theIpInterfacesConfigurationControl)
	{
		super(theIpInterfacesConfigurationControl);
		myInterfacesConfigurationControl = theIpInterfacesConfigurationControl;
	}

	public boolean isInCommissioningWizard()
	{
		return myInterfacesConfigurationControl.isInCommissioningWizard();
	}

	public boolean hasOngoingOperations()
	{
		return myInterfacesConfigurationControl.getMainControl().isSavingChanges();
	}

	public void checkForLoosingData()
	{
		// While changes are being saved nothing happens. Otherwise the unsaved flag is cleared,
		// and a warning is shown only when connected.
		if (!hasOngoingOperations())
		{
			if (hasSubtreeUnsavedChanges())
			{
				if (getMainControl().isConnected()) {
					GuiHelper.showLostChangesWarning(getMainControl(), "GuiHelper.LostChangesWarning", I18n.getI18n().getBundle(getClass()));
				}
				myLogger.debug("Model change caused loosing user modifications: " + getClass().getName());
				setHasUnsavedChanges(false);
			}
		}
	}

	public void setApplyButtonEnabled(boolean theFlag)
	{
		// A null configuration control leaves the button untouched.
		if (myInterfacesConfigurationControl != null)
		{
			myInterfacesConfigurationControl.setApplyButtonEnabled(theFlag);
		}
	}

	public boolean isControllerActive()
	{
		return isActive() && getParentControl().isActive();
	}

	public void showHelpRequest()
	{
		myInterfacesConfigurationControl.showHelpRequest();
	}

	public void viewEditedNotify(boolean theObjectChanged)
	{
		// The state is recomputed only when the reported change differs from the stored flag, but
		// the apply button is refreshed on every call.
		if (hasUnsavedChanges() != theObjectChanged)
		{
			updateHasChangesState();
		}
		setApplyButtonEnabled(isApplyAllowed());
	}

	public void setCreatingNew(boolean theCreatingNew)
	{
		myIsCreatingNew = theCreatingNew;
	}

	public boolean isCreatingNew()
	{
		return myIsCreatingNew;
	}

	@Override
	public void refresh()
	{
		licencesChanged();
	}

	@Override
	public boolean isModifyingAllowed()
	{
		// Inside the commissioning wizard modification is always allowed, whatever the base rule
		// returns.
		return isInCommissioningWizard() || super.isModifyingAllowed();
	}

	public void setUsedModel(Object theObject)
	{
		myModelObject = theObject;
	}

	public Object getModelObject()
	{
		return myModelObject;
	}

	/* Shows the licence message outside the commissioning wizard when licence "1640" is not active.
	 */
	public void licencesChanged()
	{
		setLicenceMessageVisible(!isInCommissioningWizard() && !isLicenceActive("1640"));
	}

	public abstract void setLicenceMessageVisible(boolean theState);

	@Override
	public abstract boolean doModificationsExist();

	/**
	 * Updates the unsaved changes state and, outside the commissioning wizard, notifies the configuration control
	 */
	@Override
	public void updateHasChangesState()
	{
		boolean aModificationsExist = doModificationsExist();

		setHasUnsavedChanges(aModificationsExist);

		if (!myInterfacesConfigurationControl.isInCommissioningWizard()) {
			myInterfacesConfigurationControl.notifyObjectChangeRequest(myModelObject, aModificationsExist);
		}
	}

	// Empty method, just to be overwritten
	public void applyChangesRequest(){}


	@Override
	public void cancelChangesRequest()
	{
		myLogger.info("User cancelled changes");
		refresh();
	}
}
