package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * Base Type control tier IpSec within IP properties tree
 */
public abstract class IpSecPropertyBaseControl extends ControlBase
{

	/**
	 * Parent control
	 */
	protected IpSecConfigurationControl myParentControl;

	/**
	 * Reference to the resource bundle
	 */
	protected ResourceBundle myResourceBundle;

	/**
	 * IPsec licence code
	 */
	private String myIpsecLicenseCode;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            Parent control
	 */
	public IpSecPropertyBaseControl(IpSecConfigurationControl parent)
	{
		super(parent);
		myParentControl = parent;

		// find resources
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());
		// The licence code comes from the resource bundle, so a missing key fails in the
		// constructor rather than at the licence check.
		myIpsecLicenseCode = myResourceBundle.getString("Licence_IpSecLicenceCode");
	}


	/**
	 * Checks if lost data confirmation will be asked from user.
	 */
	public void checkForLoosingData()
	{
		// While saving, model changes are expected results of the save and must not trigger the
		// lost data warning.
		if (isSavingChanges())
			return;

		if (hasSubtreeUnsavedChanges())
		{
			// The warning is shown only when connected, but unsaved changes are discarded either
			// way.
			if (getMainControl().isConnected())
				GuiHelper.showLostChangesWarning(getMainControl(), "GuiHelper.LostChangesWarning", I18n.getI18n()
				        .getBundle(this.getClass()));

			myLogger.debug("Model change caused loosing user modifications: " + this.getClass().getName());
			// Clearing the flag makes the later refresh the single source of view state.
			setHasUnsavedChanges(false);
		}
	}
	


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.properties.ControlBase#updateHasChangesState()
	 */
	public void updateHasChangesState()
	{
		boolean hasChanges = doModificationsExist();
		setHasUnsavedChanges(hasChanges);

		// Outside the wizard the parent is told which model object is changed so it can track
		// changes per object.
		if (!isInCommissioningWizard())
			myParentControl.notifyObjectChangeRequest(getModelObject(), hasChanges);

	}
	
	/**
	 * Derived class has to know the model object of this controller
	 * 
	 * @return ModelObject
	 */
	public abstract ModelObject getModelObject();
	
	
	/**
	 * @return true if in commissioning wizard
	 */
	public boolean isInCommissioningWizard()
	{
		return myParentControl.isInCommissioningWizard();
	}

	/* 
	 * Updates changes state and apply button state
	 */
	public void viewEditedNotify(boolean onlyHasChangesStateUpdated)
    {
	    // update status
	    updateHasChangesState();
	    // update apply button state
	    myParentControl.setApplyButtonEnabled(isApplyAllowed());
    }


	/* 
	 * Modifying is always allowed in commissioning wizard
	 */
	@Override
	public boolean isModifyingAllowed()
	{
		// In the wizard modifying is permitted regardless of the base class rule.
		return isInCommissioningWizard() || super.isModifyingAllowed();

	}

	
	/**
	 * Checks if IpSec licence is available. In commissioning wizard the licence is
	 * considered available.
	 * 
	 * @return false if licence is not available, otherwise true
	 */
	protected boolean hasIpsecLicence()
	{
		// In the wizard the licence is treated as available without querying it.
		if (isInCommissioningWizard())
		{
			return true;
		}
		return isLicenceActive(myIpsecLicenseCode);
	}
	
	/**
	 * @return true if data in view is valid
	 */
	public abstract boolean validateModifiedData(boolean showMsg);

	
	/**
	 * Validates view and displays error message if needed. Calls validateModifiedData method to
	 * perform validation.
	 * 
	 * @return true if data is valid, otherwise false
	 */
	public boolean validateChangesAndShowError()
	{
		// Without modifications nothing is validated, so unchanged data with old invalid values
		// still passes.
		if (!doModificationsExist())
			return true;
		return validateModifiedData(true);
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.properties.ControlBase#validateChanges()
	 */
	@Override
	public boolean validateChanges()
	{
		if (!doModificationsExist())
			return true;
		return validateModifiedData(false);
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.properties.ControlBase#isApplyAllowed()
	 */
	@Override
	public boolean isApplyAllowed()
	{
		return true;
	}
	
	/*
	 * Always returns false as derived class has to know are they relevant for this class
	 * @param obj Object
	 * @return returns false
	 */
	public boolean isModelForThisController(Object obj)
	{
		// Subclasses must override this; otherwise no model change is ever matched to them.
		return false;
	}
}
