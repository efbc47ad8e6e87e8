package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.EACAlarmLineModel;
import com.nokia.em.bts.common.hwmodel.EACControlLineModel;
import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.model.Model;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the information of EAC line. 
 * 
 */
public class EACTestLine extends EACLine
{	
	/**
	 * EAC line Test Status 
	 */
	public enum TestStatus
	{
		FAULTY, NOT_TESTED, OK,
	} 
		
	/** Modification status of a line. */
	private boolean myModified;
	
	/** EAC hardware model object. */
	private EACLineModel myEACLineModel;
	
	/** EAC test status. */
	private TestStatus myTestStatus;
	
	/** Information if we want to test this line. */	
	private boolean myToTest;

	/** EAC sending progress indicator. */
	private EACLineModel.SendingProgress myProgress;
	
	/** Map which contains saved values of the original state of the EAC line. */
	private Map<String, Object> myOrigValues; 	
		
	/**
	 * Constructor.
	 * @param type line type
	 */
	public EACTestLine(EACStateChangeListener.EAC_TYPE type)
	{
		// Lines built from a type alone, such as those rebuilt from a snapshot file, have no
		// model, so initialise() is not run and every field stays at its default until a setter
		// fills it.
		super(type);
		
	}
	
	/**
	 * Construct line with given Model object.
	 * @param model Data Model object
	 */
	public EACTestLine(EACLineModel model)
	{
		super(model.getType());
		myEACLineModel = model;		
		addModel(myEACLineModel);
		// initialise() needs myEACLineModel to be set, so the assignment above must come first;
		// the test status is then forced to NOT_TESTED whatever the model holds.
		initialise();
		setTestStatus(TestStatus.NOT_TESTED);

	}
	
	/**
	 * Returns EAC line model
	 * @return EAC line model
	 */
	public EACLineModel getEACLineModel()
	{
		return myEACLineModel;
	}
	
	/**
	 * Gets EAC test status
	 * @return EAC test status (OK, NOT TESTED, FAULTY) 
	 */
	public TestStatus getTestStatus()
	{
		return myTestStatus;
	}
	
	/**
	 * Initialisation of line fields from model.
	 *
	 */
	private void initialise()
	{
		
		// Nothing to initialise while a snapshot is opening and there is no EAC model
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening() && myEACLineModel == null)
		{
			// Outside snapshot opening a null model is not caught here and the next line throws a
			// NullPointerException.
			return;
		}
		
		myId = myEACLineModel.getLineId();
		mySeqId = myEACLineModel.getId();
				
		// Lines without a line id use the model id instead
		if (myId < 0)
		{
			myId = myEACLineModel.getId();
			
		}
		
		myUnitId = myEACLineModel.getUnitId();
		myType = myEACLineModel.getType();
		myName = myEACLineModel.getName();
		
		myProgress = myEACLineModel.getProgress();
		
		// we want always initialize used field if new data is received from BTS
		// but for OK and IN_PROGRESS progress cases, we not want to reset it
		boolean isNewDataAndProgressNotOkOrNotInProgress = 
			myEACLineModel.isMyNewDataReceivedFromBTS() || 
			(myProgress != EACLineModel.SendingProgress.IN_PROGRESS && myProgress != EACLineModel.SendingProgress.OK); 
	
		// Here used and state are reloaded from the model and the modified flag is cleared; while
		// a send is IN_PROGRESS or OK with no new data from the BTS, the user's edits are kept.
		if (isNewDataAndProgressNotOkOrNotInProgress)
		{
			myState = myEACLineModel.getState();
			// resetting 
			myModified = false;
		}
		
		if (myEACLineModel instanceof EACAlarmLineModel)
		{		
			EACAlarmLineModel model = (EACAlarmLineModel)myEACLineModel;
			// Only the raw value 0x19 maps to NORMALLY_OPEN; any other value gives
			// NORMALLY_CLOSED.
			myPolarity = (model.getPolarity() == 0x19) ? 
					EACLine.Polarity.NORMALLY_OPEN : EACLine.Polarity.NORMALLY_CLOSED;
			
			if (isNewDataAndProgressNotOkOrNotInProgress)
			{
				// we first check if requested state is available from user, 
				// we use it also if expected state is not yet received, 
				// in this case after update used is set to correct one after BTS notification
				if (model.getRequestedState() != null) 				
				{					
					myUsed = model.getRequestedState() == EACStateChangeListener.EAC_STATE.ON_ENABLE; 
				}
				else if (model.getNewState() != null)
				{
					myUsed = model.getNewState() == EACStateChangeListener.EAC_STATE.ON_ENABLE;
				}
				else
				{
					myUsed = model.getEnabledState() == EACStateChangeListener.EAC_STATE.ON_ENABLE;
				}
			}

			myStartDelay = model.getStartDelay();
			myCancelDelay = model.getCancelDelay();
			myUsedInUtranFromSiteConf = model.getUsedInUtran();
		}
		else
		{
			myPolarity = EACLine.Polarity.EMPTY;
		}
		
		if (myEACLineModel instanceof EACControlLineModel)
		{
			EACControlLineModel model = (EACControlLineModel)myEACLineModel;			
			// Unlike alarm lines, a control line always takes used from the model, even when the
			// send is in progress.
			myUsed = model.isInUse();
			
			// we first check if requested state is available from user, 
			// we use it also if expected state is not yet received, 
			// in this case after update used is set to correct one after BTS notification
			if (model.getRequestedState() != null) 				
			{
				myState = model.getRequestedState();
			}
			else if (model.getNewState() != null)
			{
				myState = model.getNewState();
			}
		}
		
		// A FAULTY or TIME_OUT send leaves the line marked modified so that restoreModified() can
		// still roll it back; an OK send goes through setModified(false), which also drops the
		// saved original values.
		if (myProgress == EACLineModel.SendingProgress.FAULTY || myProgress == EACLineModel.SendingProgress.TIME_OUT)
		{
			myModified = true;
		}
		else if (myProgress == EACLineModel.SendingProgress.OK)
		{
			setModified(false);
		}
		
	}
	
    /**
     * Gets modification status of a line.
     * @return true if line is modified and false otherwise
     */
    public boolean isModified()
	{
		return myModified;
	}
	
	/**
	 * Gets if Test EAC is selected 
	 * @return EAC is selected or not
	 */
	public boolean isToTest()
	{
		return myToTest;
	}
	
	/**
	 * Updates test status and new state from the changed model, then reinitialises the line.
	 * @param model updated model
	 */	
	@Override
	public void modelUpdated(Model model)
	{
		// The test status and new state are updated before initialise() because initialise() reads
		// the new state. Observers are told only after the fields are refreshed.
		if (model instanceof EACAlarmLineModel)
		{
			EACAlarmLineModel lineModel = (EACAlarmLineModel) model;
			updateTestStatus(lineModel);
			updateNewState(lineModel);
		}
		else if (model instanceof EACControlLineModel)
		{
			EACControlLineModel lineModel = (EACControlLineModel) model;
			updateTestStatus(lineModel);
			updateNewState(lineModel);
		}
		
		initialise();
		notifyObservers(this);
		super.modelUpdated(model);		
	}

	/**
	 * Updates alarm line model new state field when new data is received from BTS
	 * @param lineModel alarm line model
	 */
	private void updateNewState(EACAlarmLineModel lineModel)
	{				
		// The BTS-data flag is read from this line's own model, not from the model passed in.
		if (myEACLineModel.isMyNewDataReceivedFromBTS())
		{
			lineModel.setNewState(lineModel.getEnabledState());
		}		
	}	
	/**
	 * Updates control line model new state field when new data is received from BTS
	 * @param lineModel control line model
	 */
	private void updateNewState(EACControlLineModel lineModel)
	{
		if (myEACLineModel.isMyNewDataReceivedFromBTS())
		{
			lineModel.setNewState(lineModel.getState());
		}		
	}
	
	/**
	 * Updates alarm line test status after change message is received from BTS.
	 * @param lineModel alarm line model
	 */
	private void updateTestStatus(EACAlarmLineModel lineModel)
	{
		if (isEACEnabled(lineModel))
		{
			// An enabled alarm line counts as OK only if it was selected for test; if it is not
			// enabled, the status is left unchanged.
			TestStatus status = isToTest() ? TestStatus.OK : TestStatus.NOT_TESTED;
			setTestStatus(status);
		}
	}
	
	/**
	 * Updates control line test status after change message is received from BTS.
	 * @param lineModel control line model
	 */
	private void updateTestStatus(EACControlLineModel lineModel)
	{
		// Any control state change not yet matched by the new state resets the result to
		// NOT_TESTED. A null state leaves it unchanged.
		if (lineModel.getState() != null && !lineModel.getState().equals(lineModel.getNewState()))
		{
			setTestStatus(TestStatus.NOT_TESTED);
		}
	}
	
	/**
	 * Checks if EAC is enabled.
	 * @param lineModel alarm line model
	 * @return EAC is enabled or not
	 */
	private boolean isEACEnabled(EACAlarmLineModel lineModel)
	{
		// This throws a NullPointerException if the enabled state is null.
		return lineModel.getEnabledState().equals(EACStateChangeListener.EAC_STATE.ON_ENABLE) 
		&& 
		(
				null == lineModel.getNewState() /* newState is updated after the enabledState is received */ 
				|| 
				lineModel.getNewState().equals( EACStateChangeListener.EAC_STATE.ON_ENABLE)
		);
	}

	/**
	 * Sets EAC test status.
	 * @param testStatus (OK, NOT TESTED, FAULTY)
	 */
	public void setTestStatus(TestStatus testStatus)
	{
		myTestStatus = testStatus;
	}	
	
	/**
	 * Selects or deselects EAC for test.
	 * @param toTest true if we want to test EAC to false otherwise
	 */
	public void setToTest(boolean toTest)
	{
		myToTest = toTest;
	}

	/**
	 * Gets sending progress indicator
	 * @return EACLineModel.SendingProgress object
	 * @see EACLineModel.SendingProgress
	 */
	public EACLineModel.SendingProgress getProgress()
	{
		return myProgress;
	}
	
	/**
	 * Temporarily stores EAC line original values if line is not modified.
	 */
	public void storeOriginalValues()
	{
		// The snapshot is taken only once per edit session, so later calls made while the line is
		// modified keep the first baseline.
		if (!myModified)
		{
			myOrigValues = new HashMap<String, Object>();
			myOrigValues.put("myUsed", myUsed);
			myOrigValues.put("myState", myState);		
			myOrigValues.put("myProgress", myProgress);	
			myOrigValues.put("myTestStatus", myTestStatus);	
		}
	}
	
	/**
	 * Sets modification status of EAC.
	 * @param modified true is line is modified and false otherwise
	 */
	public void setModified(boolean modified)
	{
		// The line is modified only if modified is requested, a baseline exists, and used or state
		// differs from it. Setting used back to its original value with the same state therefore
		// clears the flag and drops the baseline.
		boolean mod = false;
		if (modified && myOrigValues != null)
		{			
			boolean used = myUsed == ((Boolean)myOrigValues.get("myUsed")).booleanValue();
			// Reference comparison works here because enum constants are singletons.
			boolean state = myState == myOrigValues.get("myState");
			mod = !used || !state;
		}
		if (!mod)
		{
			myOrigValues = null;
		}
		else
		{
			// A real change makes any earlier test result stale.
			myTestStatus = TestStatus.NOT_TESTED;
		}
		myModified = mod;
	}
	
	/**
	 *  Restores used, state values if line Modification status is true.
	 */
	public void restoreModified()
	{		
		if (myModified && myOrigValues != null)
		{
			myUsed = (Boolean)myOrigValues.get("myUsed"); 
			myState = (EACStateChangeListener.EAC_STATE)myOrigValues.get("myState");
			// This goes through setProgress so the model's progress is rolled back as well.
			setProgress((EACLineModel.SendingProgress)myOrigValues.get("myProgress"));
			myTestStatus = (TestStatus)myOrigValues.get("myTestStatus");
			myModified = false;
			myOrigValues = null;
			
			if (myEACLineModel != null)
			{
				// The user's pending request is cleared so that the next initialise() does not
				// reapply the discarded edit.
				myEACLineModel.clearRequestedState();
				getEACLineModel().fireTableChanged();
			}
		}
	}
	
	/**
	 * Sets sending progress indicator
	 * @param progress progress indicator
	 * @see EACLineModel.SendingProgress
	 */
	public void setProgress(EACLineModel.SendingProgress progress)
	{
		myProgress = progress;
		// update model as well, if one exists
		if (myEACLineModel != null)
		{
			myEACLineModel.setProgress(progress);
		}
	}
}
