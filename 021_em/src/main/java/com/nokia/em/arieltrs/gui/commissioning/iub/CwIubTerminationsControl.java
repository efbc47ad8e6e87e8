package com.nokia.em.arieltrs.gui.commissioning.iub;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.atmproperties.iub.IubTerminationsControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.util.ModelHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;

public class CwIubTerminationsControl extends IubTerminationsControl
{

	private IubTerminationsPageControl myPageControl;

	private IubTerminationsOneVpView myOneVpView;

	private DcnModelGroup myDcnModelGroup;

	private boolean myIsInOneVpMode;

	private boolean mySaveChanges;

	private PseudowireModelGroup myPwModelGroup;

	/**
	 * Creates the control
	 * 
	 * @param pageControl
	 *            Control of parent page
	 * @param atmModelGroup
	 *            ATM model group
	 * @param dcnModelGroup
	 *            model group
	 * @param pwModelGroup
	 *            PW model group
	 */
	public CwIubTerminationsControl(final IubTerminationsPageControl pageControl, final AtmModelGroup atmModelGroup,
			final DcnModelGroup dcnModelGroup, final PseudowireModelGroup pwModelGroup)
	{
		super(pageControl.getParentControl().getArielMainControl(), atmModelGroup, dcnModelGroup, pwModelGroup);
		myOneVpView = new IubTerminationsOneVpView(this, atmModelGroup);
		myPageControl = pageControl;
		myDcnModelGroup = dcnModelGroup;
		myPwModelGroup = pwModelGroup;
	}

	/**
	 * Disposes the one VP view and releases references
	 */
	@Override
	public void doDestroy()
	{
		// The one VP view is disposed here because this control created it.
		myOneVpView.dispose();
		myOneVpView = null;
		myPageControl = null;
		myDcnModelGroup = null;
		super.doDestroy();
	}

	/**
	 * Sets if it is in one VP mode
	 * 
	 * @param isInOneVpMode
	 *            True if it is in one VP mode
	 */
	public void setViewMode(final boolean isInOneVpMode)
	{
		myIsInOneVpMode = isInOneVpMode;
	}

	/**
	 * Returns if it is in one VP mode
	 * 
	 * @return True if it is in one VP mode
	 */
	public boolean getViewMode()
	{
		return myIsInOneVpMode;
	}

	/**
	 * Checks if is single slot system
	 * 
	 * @return true, if is single slot system
	 */
	public boolean isSingleSlotSystem()
	{
		// Treated as a single-slot system when no HW model group exists.
		boolean isSingleSlot = true;
		final HwModelGroup hwModelGroup = myPageControl.getParentControl().getModelRoot().getModelGroup(
				HwModelGroup.class);
		if (hwModelGroup != null)
		{
			isSingleSlot = ModelHelper.isSingleSlotSystem(hwModelGroup);
		}
		return isSingleSlot;
	}

	/**
	 * Returns the standard view
	 * 
	 * @return The standard view
	 */
	public ViewBase getIubTerminationsView()
	{
		return myView;
	}

	/**
	 * Returns the one vp view
	 * 
	 * @return The one Vp view
	 */
	public ViewBase getIubTerminationsOneVpView()
	{
		return myOneVpView;
	}

	/**
	 * Returns if next button can be enabled
	 * 
	 * @return True if navigating to next step is allowed
	 */
	public boolean isNextAllowed()
	{
		// In the tree mode Next follows the active child's apply state, and with no child it is
		// allowed.
		boolean enabled = true;
		if (myIsInOneVpMode)
		{
			enabled = myOneVpView.isNextAllowed();
		}
		else
		{
			final AtmPropertiesControlBase activeChildControl = (AtmPropertiesControlBase) getActiveChildControl();
			if (activeChildControl != null)
			{
				enabled = activeChildControl.isApplyAllowed();
			}
		}

		return enabled;
	}

	/**
	 * Returns the commissioning wizard main control
	 * 
	 * @return The cw main control
	 */
	public CommissioningMainControl getCwMainControl()
	{
		return myPageControl.getParentControl();
	}

	/**
	 * Returns the address of aal2 end
	 * 
	 * @return Remote system address
	 */
	@Override
	public String getAal2EndAddress()
	{
		return myPageControl.getAal2EndAddress();
	}

	/**
	 * Tells if it's in commissioning wizard
	 * 
	 * @return True if it's in commissioning wizard
	 */
	@Override
	public boolean isInCommissioningWizard()
	{
		return true;
	}

	/**
	 * Returns the ariel main control
	 * 
	 * @return The ariel main control
	 */
	@Override
	public EmMainControl getMainControl()
	{
		return myPageControl.getParentControl().getArielMainControl();
	}

	/**
	 * Refreshes the view
	 */
	@Override
	public void refresh()
	{
		if (myIsInOneVpMode)
		{
			// The list is reloaded from the model and sorted with this control as comparator, so
			// the one VP view and restoreLastSelection see the same order.
			clear();
			myIubTerminations = myAtmModelGroup.getIubTerminations();
			Collections.sort(myIubTerminations, this);
			myOneVpView.setUsedModel(myIubTerminations);
			// A fresh load from the model counts as unchanged.
			setHasUnsavedChanges(false);
			updateGuiState();
		}
		else
		{
			super.refresh();
		}
		// Next is re-evaluated after every refresh in both modes.
		setApplyButtonEnabled(isNextAllowed());
	}

	/**
	 * Clears model data
	 */
	@Override
	public void clear()
	{
		if (myIsInOneVpMode)
		{
			myIubTerminations.clear();
			myOneVpView.clear();
		}
		else
		{
			super.clear();
		}
	}

	/**
	 * Updates gui status
	 */
	@Override
	public void updateGuiState()
	{
		if (myIsInOneVpMode)
		{
			myOneVpView.updateGuiState();
		}
		else
		{
			if (getActiveChildControl() != null)
			{
				getActiveChildControl().updateGuiState();
			}
			myView.updateGuiState();
		}
	}

	/**
	 * Selects the given item, asking to save pending changes first
	 */
	@Override
	public void setSelectedItem(final Object item)
	{
		boolean doSetSelectedItem = true;
		boolean doUpdateTreeSelection = false;
		IubTermination tempTermination = null;

		if (item instanceof IubTermination)
		{
			tempTermination = (IubTermination) ((IubTermination) item).getCopy();
		}

		// mySaveChanges is false while restoreLastSelection runs, so programmatic selection during
		// a refresh never prompts to save.
		if (mySaveChanges && hasSubtreeUnsavedChanges())
		{
			if (myPageControl.saveChangesRequest(true, true))
			{
				doUpdateTreeSelection = true;
			}
			else
			{
				// On refusal the tree is put back to the child control's current item, so the tree
				// and the properties panel stay in step.
				doSetSelectedItem = false;
				final AtmPropertiesControlBase activeChildControl = (AtmPropertiesControlBase) getActiveChildControl();
				myView.restoreSelection(activeChildControl.getSelectedItem());
			}
		}

		// When the requested item was destroyed by the save above, a live termination of the same
		// class from the current list is used instead; the last match in list order wins.
		if (null != tempTermination && ((ModelObjectImpl) item).isDestroyed())
		{
			for (IubTermination termination : myIubTerminations)
			{
				if (termination.getClass().equals(tempTermination.getClass()))
				{
					tempTermination = termination;
				}
			}
		}

		if (doSetSelectedItem == true)
		{
			// The destroyed item is passed on only if no live replacement of its class exists; a
			// non-termination item is always passed through unchanged.
			super.setSelectedItem(null == tempTermination || !((ModelObjectImpl) item).isDestroyed() ? item
					: tempTermination);
		}

		if (doUpdateTreeSelection == true)
		{
			myView.setSelectedItem(null == tempTermination || !((ModelObjectImpl) item).isDestroyed() ? item
					: tempTermination);
		}
	}

	/**
	 * Creates iub termination in the model
	 * 
	 * @param terminationType
	 *            Type of termination
	 * @param selectedVc
	 *            Selected virtual channel
	 */
	@Override
	public void createNewIubTerminationRequest(final Class<?> terminationType, final VirtualChannel selectedVc)
	{
		boolean doCreation = true;
		VirtualChannel creationVc = selectedVc;
		if (mySaveChanges)
		{
			final Class creatingTerminationsClass = getCreatingTerminationsClass();
			if (!myPageControl.saveChangesRequest(true, true))
			{
				doCreation = false;
			}
			else
			{
				// Saving can destroy the selected VC; the VC of an existing termination of the
				// class being created is used instead.
				if ((creationVc == null || creationVc.isDestroyed()) && creatingTerminationsClass != null)
				{
					creationVc = getVirtualChannelOfPreviousTermination(creatingTerminationsClass);
				}
			}
		}
		if (doCreation == true)
		{
			super.createNewIubTerminationRequest(terminationType, creationVc);
			myView.updateGuiState();
		}
	}

	/**
	 * Deletes selected item
	 */
	@Override
	protected void deleteRequest()
	{
		// Deletion goes through the page's save request without prompting.
		myPageControl.saveChangesRequest(false, false);
	}

	/**
	 * Enables or disables the apply button
	 * 
	 * @param enabled
	 *            True, if apply button should be enabled
	 */
	@Override
	public void setApplyButtonEnabled(final boolean enabled)
	{
		// In the wizard, "apply" means the page's Next button.
		myPageControl.setNextEnabled(enabled);
		if (myIsInOneVpMode)
		{
			myOneVpView.updateGuiState();
		}
		else
		{
			myView.updateGuiState();
		}
	}

	/**
	 * Validates subtree data
	 * 
	 * @return True if data is correct
	 */
	@Override
	public boolean validateSubtreeChangesAndShowError()
	{
		if (myIsInOneVpMode)
		{
			return myOneVpView.validateChanges(true);
		}
		return super.validateSubtreeChangesAndShowError();
	}

	/**
	 * Validates subtree data
	 * 
	 * @return True if data is correct
	 */
	@Override
	public boolean validateSubtreeChanges()
	{
		if (myIsInOneVpMode)
		{
			return myOneVpView.validateChanges(false);
		}
		return super.validateSubtreeChanges();
	}

	/**
	 * Restores last selection state
	 * 
	 * @param lastSelection
	 *            Last selection
	 */
	@Override
	protected void restoreLastSelection(final IubTerminationSelection lastSelection)
	{
		// Saving is switched off while the previous selection is restored, and switched back on
		// before every return.
		mySaveChanges = false;
		IubTermination selected = null;
		if (lastSelection != null)
		{
			// locate previously selected termination in refreshed list
			for (final IubTermination termination : myIubTerminations)
			{
				if (lastSelection.compareToIubTermination(termination))
				{
					selected = termination;
					break;
				}
			}
		}

		if (selected == null)
		{
			// failed to locate previous selection
			if (myIubTerminations.isEmpty())
			{
				// no more Iub Terminations, create new CNbap by default
				createNewIubTerminationRequest(CNbap.class, null);
				mySaveChanges = true;
				return;
			}
			// When the old selection is gone, the first termination in the sorted list is
			// selected.
			selected = myIubTerminations.get(0);
		}
		// set selected Iub termination
		setSelectedItem(selected);
		myView.setSelectedItem(selected);
		mySaveChanges = true;
	}

	/**
	 * Stores the changes done to the data model
	 */
	@Override
	public void storeChangesToDataModel()
	{
		if (myIsInOneVpMode)
		{
			storeChangesToDatModelInOneVpMode();
		}
		else
		{
			final List<Object> changedObjects;
			// With tree edits pending, each changed termination is deleted through a copy, and the
			// VC is removed from a copy of its pseudowire. Without tree edits, only the active
			// child control's changes are stored.
			if (doModificationsExist())
			{
				changedObjects = myView.getTreeModelChanges();
				for (int objectIndex = 0; objectIndex < changedObjects.size(); ++objectIndex)
				{
					final Object changedObject = changedObjects.get(objectIndex);
					if (changedObject instanceof IubTermination)
					{
						// Deletion is done on a copy added as a change, so the live model object
						// stays intact until the changes are saved.
						final ModelObject deletedTerminationCopy = ((ModelObject) changedObject).getCopy();
						deletedTerminationCopy.delete();
						myAtmModelGroup.addChanges(deletedTerminationCopy);

						final AtmInterface atminterface = ((IubTermination) changedObject).getVirtualChannel()
								.getVirtualPath().getAtminterface();
						// A termination on a PW tunnel also needs its VC removed from the
						// pseudowire that carries it.
						if (atminterface.isPwTunnel())
						{
							final PseudowireTunnel pseudowireTunnel = (PseudowireTunnel) atminterface
									.getAssociatedInterface();
							final Pseudowire pseudowire = pseudowireTunnel
									.findPseudowire(((IubTermination) changedObject).getVirtualChannel());
							if (pseudowire != null)
							{
								final Pseudowire pseudowireCopy = (Pseudowire) pseudowire.getCopy();
								pseudowireCopy.removeVirtualChannel(((IubTermination) changedObject).getVirtualChannel());
								myPwModelGroup.addChanges(pseudowireCopy);
							}
						}
					}
				}
			}
			else if (getActiveChildControl() != null)
			{
				getActiveChildControl().storeChangesToDataModel();
			}
		}
	}

	/**
	 * Event when view is activated
	 */
	@Override
	public void activateNotify()
	{
		// The mode is decided only on the first activation, so a mode the user has picked is kept
		// across later activations.
		if (!this.isActive())
		{
			myIsInOneVpMode = isUsingOneVp();
		}
		super.activateNotify();
	}

	/**
	 * Always false in the wizard.
	 */
	@Override
	protected boolean isControllerActive()
	{
		return false;
	}

	/**
	 * Tree actions are blocked while the active child control's data cannot be applied.
	 */
	@Override
	public boolean isTreeActionAllowed()
	{
		boolean result = true;
		final ControlBase controlBase = getActiveChildControl();
		if (controlBase != null && controlBase instanceof AtmPropertiesControlBase)
		{
			result = ((AtmPropertiesControlBase) controlBase).isApplyAllowed();
		}
		return result;
	}

	/**
	 * Always allowed in the wizard.
	 */
	@Override
	public boolean isModifyingAllowed()
	{
		return true;
	}

	/**
	 * Returns true when the mode is already one VP, or when all terminations share one VP; this
	 * includes an empty list.
	 */
	protected boolean isUsingOneVp()
	{
		if (myIsInOneVpMode)
		{
			return true;
		}
		VirtualPath referenceVp = null;
		final List<IubTermination> iubTerminations = myAtmModelGroup.getIubTerminations();
		for (final IubTermination iubTermination : iubTerminations)
		{
			if (referenceVp == null)
			{
				referenceVp = iubTermination.getVirtualChannel().getVirtualPath();
				continue;
			}
			if (!(referenceVp.equals(iubTermination.getVirtualChannel().getVirtualPath())))
			{
				return false;
			}
		}
		return true;
	}

	protected void deleteExistingIubTerminations()
	{
		Pseudowire pseudowire;
		PseudowireTunnel pseudowireTunnel;

		// Copies are collected so that several VCs on the same pseudowire are removed from one
		// copy and each pseudowire gets a single change. contains and indexOf depend on the copy's
		// equals matching the original.
		final List<Pseudowire> modifiedPseudowires = new ArrayList<Pseudowire>(myIubTerminations.size());

		// do delete IUB terminations first
		for (final IubTermination iubTermination : myIubTerminations)
		{
			// find PseudowireTunnel, maybe it has to be modified, too
			if (iubTermination.getVirtualChannel().getVirtualPath().getAtminterface().isPwTunnel())
			{
				pseudowireTunnel = (PseudowireTunnel) iubTermination.getVirtualChannel().getVirtualPath()
						.getAtminterface().getAssociatedInterface();
				pseudowire = pseudowireTunnel.findPseudowire(iubTermination.getVirtualChannel());

				if (pseudowire != null)
				{
					if (modifiedPseudowires.contains(pseudowire))
					{
						modifiedPseudowires.get(modifiedPseudowires.indexOf(pseudowire)).removeVirtualChannel(
								iubTermination.getVirtualChannel());
					}
					else
					{
						/*
						 * remove VC from a copy of the pseudowire and collect the copy.
						 */
						final Pseudowire pseudowireCopy = (Pseudowire) pseudowire.getCopy();
						pseudowireCopy.removeVirtualChannel(iubTermination.getVirtualChannel());
						modifiedPseudowires.add(pseudowireCopy);
					}
				}
			}

			final IubTermination existingTerminationCopy = (IubTermination) iubTermination.getCopy();
			existingTerminationCopy.delete();
			myAtmModelGroup.addChanges(existingTerminationCopy);
		}

		if (!modifiedPseudowires.isEmpty())
		{
			for (final Pseudowire pseudowire2 : modifiedPseudowires)
			{
				myPwModelGroup.addChanges(pseudowire2);
			}
		}

		// saves Iub termination deletions first
		myPageControl.saveModelChanges();
	}

	protected String getWbtsIdentifier()
	{
		String identifier = null;
		// Returns the device id of the "BtsIpInfo" entry, or null if that entry is absent.
		final IpInfo btsIpInfo = myDcnModelGroup.findIpInfo("BtsIpInfo");
		if (btsIpInfo != null)
		{
			identifier = btsIpInfo.getDeviceId();
		}
		return identifier;
	}

	/**
	 * Returns the interface behind the primary sync source only when that source is a recovered
	 * clock bound to an interface; otherwise returns null.
	 */
	protected Interface getPrimarySyncSourceHwInterface()
	{
		final SyncModelGroup syncModelGroup = myPageControl.getParentControl().getModelRoot()
				.getModelGroup(SyncModelGroup.class);
		if (syncModelGroup != null && syncModelGroup.getSynchronization() != null)
		{
			final TimingSource primarySource = syncModelGroup.getSynchronization().getPrimarySource();
			if (primarySource instanceof RecoveredClock)
			{
				final ModelObjectImpl associatedSource = ((RecoveredClock) primarySource).getAssociatedModelObject();
				if (associatedSource instanceof Interface)
				{
					return (Interface) associatedSource;
				}
			}
		}
		return null;
	}

	/**
	 * Edits enable or disable the page's Next button, not an apply button.
	 */
	protected void viewEditedNotify(final boolean isEdited)
	{
		// notify top page that changes have been made
		setApplyButtonEnabled(isEdited);
	}

	protected JFrame getParentFrame()
	{
		return getMainControl().getParentFrame();
	}

	protected void deleteIubTermination(final IubTermination iubTermination)
	{
		Pseudowire pseudowire;
		PseudowireTunnel pseudowireTunnel;

		if (iubTermination != null)
		{
			// find PseudowireTunnel, maybe it has to be modified, too
			if (iubTermination.getVirtualChannel().getVirtualPath().getAtminterface().isPwTunnel())
			{
				pseudowireTunnel = (PseudowireTunnel) iubTermination.getVirtualChannel().getVirtualPath()
						.getAtminterface().getAssociatedInterface();
				pseudowire = pseudowireTunnel.findPseudowire(iubTermination.getVirtualChannel());

				if (pseudowire != null)
				{
					// remove VC from a copy of the pseudowire
					final Pseudowire pseudowireCopy = (Pseudowire) pseudowire.getCopy();
					pseudowireCopy.removeVirtualChannel(iubTermination.getVirtualChannel());
					myPwModelGroup.addChanges(pseudowireCopy);
				}
			}

			final IubTermination existingTerminationCopy = (IubTermination) iubTermination.getCopy();
			existingTerminationCopy.delete();
			myAtmModelGroup.addChanges(existingTerminationCopy);
		}
		// Saves even when iubTermination is null, then reloads and re-sorts the list.
		myPageControl.saveModelChanges();

		// update the IUB terminations after deleting
		myIubTerminations = myAtmModelGroup.getIubTerminations();
		Collections.sort(myIubTerminations, this);
	}

	private void storeChangesToDatModelInOneVpMode()
	{
		// In one VP mode all existing terminations are removed and rebuilt from the view.
		if (!myIubTerminations.isEmpty())
		{
			deleteExistingIubTerminations();
		}

		// generate directly with add/delete
		final VirtualPath cpVirtualPath = myOneVpView.createControlTerminations(myPwModelGroup);
		if (cpVirtualPath != null)
		{
			// The control plane VP must be committed before the user plane, because user
			// terminations need the created Aal2Sig.
			myAtmModelGroup.addChanges(cpVirtualPath);
			// commit global object tree
			myPageControl.saveModelChanges();
			final List<Aal2Sig> createdControlTerminations = myAtmModelGroup.getIubTerminations(Aal2Sig.class);
			if (!createdControlTerminations.isEmpty())
			{
				// The first Aal2Sig after the commit is used as the owner of the user paths.
				final Aal2Sig createdAal2Sig = createdControlTerminations.get(0);

				final VirtualPath upVirtualPath = myOneVpView.createUserTerminations(createdAal2Sig, myPwModelGroup);
				if (upVirtualPath != null)
				{
					// VirtualPath with UPs is added but not committed here
					myAtmModelGroup.addChanges(upVirtualPath);
				}
			}
		}
	}

	/**
	 * Returns the VC of an existing termination of the given class, or null if there is none. For
	 * Aal2UserPath the last one in the list is used, for other classes the first.
	 */
	private VirtualChannel getVirtualChannelOfPreviousTermination(
			final Class<? extends IubTermination> terminationClass)
	{
		VirtualChannel virtualChannel = null;
		final List<? extends IubTermination> terminationList = myAtmModelGroup.getIubTerminations(terminationClass);
		if (terminationList.size() > 0)
		{
			if (terminationClass.equals(Aal2UserPath.class))
			{
				virtualChannel = ((IubTermination) terminationList.get(terminationList.size() - 1))
						.getVirtualChannel();
			}
			else
			{
				virtualChannel = ((IubTermination) terminationList.get(0)).getVirtualChannel();
			}
		}
		return virtualChannel;
	}

}
