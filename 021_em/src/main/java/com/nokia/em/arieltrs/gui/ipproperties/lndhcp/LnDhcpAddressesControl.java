package com.nokia.em.arieltrs.gui.ipproperties.lndhcp;

import com.nokia.em.arieltrs.gui.commissioning.trsproperties.lte.LnDhcpAddressesDlgControl;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.bts.trs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.services.appcomm.PMessage;

import org.apache.log4j.Logger;

/**
 * Control class for DHCP Addresses tier.
 * 
 */
public class LnDhcpAddressesControl extends IpPropertiesControlBase
{
	/**
	 * Model for this control
	 */
	private DhcpModelGroup myDhcpModelGroup;
	
	/**
	 * Model for this control
	 */
	private DcnModelGroup myDcnModelGroup;
	
	/**
	 * View for this control
	 */
	private LnDhcpAddressesView myView;
	
	
	//------------------------------------------- Support for Commissioning review ----------------------------------------------

	/**
	 * Flag for commissioning
	 */
	private boolean myIsCommissioning = false;

	/**
	 * If in Commissioning, store here reference to Commissioning controller
	 */
	private LnDhcpAddressesDlgControl myDialogController;

	/**
	 * Constructor called in normal (operation) case.
	 * @param parent Parent control.
	 * @param main MainControl of the application.
	 */
	public LnDhcpAddressesControl(IpSubviewControl parent, EmMainControl main, DhcpModelGroup dhcpModel, DcnModelGroup dcnModel)
	{
		super(parent, main);

		// Only this constructor registers model listeners; the commissioning constructor never
		// does.
		myIsCommissioning = false;

		// Get model
		myDhcpModelGroup = dhcpModel;
		myDcnModelGroup = dcnModel;
		
		myView = new LnDhcpAddressesView(this, myDhcpModelGroup, myDcnModelGroup);
		setView(myView);

		myDhcpModelGroup.addChangeListener(this);
		myDcnModelGroup.addChangeListener(this);
	}

	/**
	 * Constructor called in commissioning case
	 * @param main MainControl of the application.
	 * @param dhcpModel model.
	 * @param dlgControl Reference to the node dialog controller for commissioning.
	 */
	public LnDhcpAddressesControl(EmMainControl main, DhcpModelGroup dhcpModel, DcnModelGroup dcnModel, LnDhcpAddressesDlgControl dlgControl)
	{
		// In commissioning there is no parent control and no change listeners, and
		// myDialogController is set.
		super(main);

		myIsCommissioning = true;

		// Get model
		myDhcpModelGroup = dhcpModel;
		myDcnModelGroup = dcnModel;
		myDialogController = dlgControl;
		
		myView = new LnDhcpAddressesView(this, myDhcpModelGroup, myDcnModelGroup);
		setView(myView);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.ControlBase#doDestroy()
	 */
	@Override
	public void doDestroy()
	{
		// Release model and view
		if (myDhcpModelGroup != null)
			myDhcpModelGroup.removeChangeListener(this);
		// Fields are nulled after removing listeners so a later model event cannot reach a
		// destroyed control.
		myDhcpModelGroup = null;
		
		if (myDcnModelGroup != null)
			myDcnModelGroup.removeChangeListener(this);
		myDcnModelGroup = null;
		
		myView = null;

		// Commissioning specific tasks
		myIsCommissioning = false;

		super.doDestroy();
	}

	/**
	 * Validates view and displays error message if needed.
	 * 
	 * @return true if data is valid, otherwise false
	 */
	public boolean validateChangesAndShowError()
	{
		return myView.validateChanges(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.ControlBase#validateChanges()
	 */
	@Override
	public boolean validateChanges()
	{
		return myView.validateChanges(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.ControlBase#refresh()
	 */
	@Override
	public void refresh()
	{
		myLogger.debug("Refresh starting; LnDhcpAddressesControl");

		// The view is cleared before the new configurations are loaded, and the unsaved state
		// reset after.
		clear();

		myView.setUsedModel(myDhcpModelGroup.getDhcpConfigurations());

		setHasUnsavedChanges(false);
		myView.updateGuiState();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.properties.ControlBase#viewEditedNotify()
	 */
	@Override
	public void viewEditedNotify(boolean onlyHasChangesStateUpdated)
	{
		if (myIsCommissioning)
			myDialogController.updateApplyButtonState(isApplyAllowed());

		super.viewEditedNotify(onlyHasChangesStateUpdated);
	}

	/**
	 * @return associated dialog controller
	 */
	public LnDhcpAddressesDlgControl getDialogController()
	{
		return myDialogController;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.model.ModelChangeListener#modelChanged(com.nokia.em.bts.trs.model.ModelChangeEvent)
	 */
	@Override
	public void modelChanged(ModelChangeEvent aEvent)
	{
		// Events during own operations are skipped so that the control does not refresh while
		// applying its own changes.
		if (!isActive() || hasOngoingOperations())
			return;
		
		// Check model group
		if (!(aEvent.getModelGroup() instanceof DhcpModelGroup))
			return;

		ModelObject mo = aEvent.getModelObject();
		// A null model object means a bulk change and refreshes the view too.
		if (isModelForThisController(mo) || mo == null)
		{
			// Check if some modifications in GUI.
			checkForLoosingData();

			// Update GUI.
			refresh();
		}
		
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.properties.ControlBase#doModificationsExist()
	 */
	@Override
	public boolean doModificationsExist()
	{
		return myView.doModificationsExist();
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.properties.ControlBase#isApplyAllowed()
	 */
	@Override
	public boolean isApplyAllowed()
	{
		return myView.isApplyAllowed();
	}

	/* 
	 * After operation notifies BTS plugin about the BTS IP address
	 */
	@Override
	public void operationCompleted(PProgressEvent event)
	{
		super.operationCompleted(event);
		
		if (myMainControl.isConnected())
		{
			// An empty string is sent when no public BTS address is known.
			String btsIpStr = "";
			IpInfo ipInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
			if (ipInfo != null)
				if (ipInfo.getPublicIpAddress() != null)
					btsIpStr = ipInfo.getPublicIpAddress().getAddress();
			// The message carries the BTS address to the BTS plugin after each completed
			// operation.
			PMessage msg = new PMessage("TRS", 10, btsIpStr);
			try
			{
				// BTS plugin is the message receiver
				myMainControl.sendCommPathMessage(msg, "BTS");
				Logger.getLogger(this.getClass()).debug("Nofified BTS ip to BTS plugin");
			}
			catch (Throwable ex)
			{
				// Any failure is only logged so a missing BTS plugin does not break operation
				// completion.
				Logger.getLogger(this.getClass()).error("IpAddressesControl.operationCompleted: BTS not available", ex);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.ControlBase#isModelForThisController(java.lang.Object)
	 */
	@Override
	public boolean isModelForThisController(Object modelChangedObject)
	{
		return (modelChangedObject instanceof DhcpConfiguration);
	}

	/* 
	 * Stores the modified DHCP configurations to the model
	 */
	@Override
    public void storeChangesToDataModel()
    {
		// Only modified configurations are added, and only when the view reports modifications.
		if (! doModificationsExist())
			return;
		// Update modifications to the model
        for (DhcpConfiguration dhcp : myView.getModifiedDhcps())
            myDhcpModelGroup.addChanges(dhcp);
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.bts.trs.gui.ControlBase#applyChangesRequest()
	 */
	@Override
	public void applyChangesRequest()
	{
		myLogger.info("Applying DHCP changes");

		// Invalid data stops the apply before anything is stored or sent.
		if (!myView.validateChanges(true))
			return;

		super.applyChangesRequest();
	}

	/**
	 * @return true if BTS's dcn is configured
	 */
	boolean isBtsSubnetConfigured()
	{
		IpInfo lineTerminalIpInfo = myDcnModelGroup.findIpInfo("BtsSubnetIpInfo");
		if (lineTerminalIpInfo != null)
		{
			// Both address and netmask must be non-empty for the subnet to count as configured.
			return !lineTerminalIpInfo.getPublicIpAddress().isEmpty() && !lineTerminalIpInfo.getNetmask().isEmpty();
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * @return true if in snapshot mode
	 */
	protected boolean isSnapshotMode()
	{
		return myMainControl.isSnapshotMode();
	}
	
	/**
	 * @return true if in commissioning wizard
	 */
	public boolean isInCommissioningWizard()
	{
		return myIsCommissioning;
	}
}
