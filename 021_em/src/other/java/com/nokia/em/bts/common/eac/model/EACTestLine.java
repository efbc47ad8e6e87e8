/*
 * Wraps one EAC line model for the functional-test dialog. It copies the model's id, unit, type,
 * name and progress into the inherited fields, and for alarm lines also the polarity, enable state
 * and delays. It tracks a test status, a to-test flag and a modified flag. Each modelUpdated call
 * re-derives the test status from the alarm model, copies the fields again and notifies observers.
 * Edits follow storeOriginalValues and then setModified, which compares the current used flag and
 * state with the stored snapshot.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.EACAlarmLineModel;
import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.model.Model;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a model for the EAC Functional test line
 */
public class EACTestLine extends EACLine {

    private boolean myModified;
    private TestStatus myTestStatus;
    private boolean myToTest;
    private EACLineModel myEACLineModel;
    /**
     * Holds the pre-edit values under "myUsed" and "myState". It is null whenever the line is not
     * modified.
     */
    private Map<String,Object> myOrigValues;
    private EACLineModel.SendingProgress myProgress;

    public enum TestStatus {
        FAULTY, NOT_TESTED, OK
    };

    /**
	 * Constructor Sets the EAC_TYPE for this Line.
	 * 
	 * @param aType
	 */
    public EACTestLine(EACStateChangeListener.EAC_TYPE aType) {
        // Leaves the model null and skips initialise, so all copied fields keep their defaults.
        super(aType);
    }

    public EACTestLine(EACLineModel aEACLineModel) {
        super(aEACLineModel.getType());
        myEACLineModel = aEACLineModel;
        addModel(myEACLineModel);

        initialise();
        setTestStatus(TestStatus.NOT_TESTED);
    }

    public EACLineModel getEACLineModel() {
        return myEACLineModel;
    }

    public TestStatus getTestStatus() {
        return myTestStatus;
    }

    /**
     * In snapshot mode, a line without a backing model returns early and keeps its current values.
     */
    private void initialise() {
        if(ManagerBundle.getSnapshotManager().isSnapshotOpening() == true) {
            if(myEACLineModel == null) {
                return ;
            }
        }      
        
        myId = myEACLineModel.getLineId();
        
        // A negative line id means none was set, so the model's general id is used instead.
        if (myId < 0) {
        	myId = myEACLineModel.getId();
        }
        
        myUnitId = myEACLineModel.getUnitId();
        myType = myEACLineModel.getType();
        myName = myEACLineModel.getName();
        myProgress = myEACLineModel.getProgress();
        // Copies the state only if the BTS sent new data or no send is in progress or already
        // succeeded. Otherwise the locally held state survives the refresh.
        if (myEACLineModel.isMyNewDataReceivedFromBTS()
                || ((myProgress != EACLineModel.SendingProgress.IN_PROGRESS) && 
                		(myProgress != EACLineModel.SendingProgress.OK))) {
            myState = myEACLineModel.getState();
        }

        if (myEACLineModel instanceof EACAlarmLineModel) {
            EACAlarmLineModel anAlarmModel = (EACAlarmLineModel) myEACLineModel;
            // polarity code 25 means normally open
            myPolarity = (anAlarmModel.getPolarity() == 25) ? EACLine.Polarity.NORMALLY_OPEN
                    : EACLine.Polarity.NORMALLY_CLOSED;
            // The used flag follows the same rule as the state above.
            if (myEACLineModel.isMyNewDataReceivedFromBTS()
                    || ((myProgress != EACLineModel.SendingProgress.IN_PROGRESS) && (myProgress != EACLineModel.SendingProgress.OK))) {
                myUsed = (((EACAlarmLineModel) myEACLineModel)
                        .getEnabledState() == EACStateChangeListener.EAC_STATE.ON_ENABLE);
            }
            myStartDelay = anAlarmModel.getStartDelay();
            myCancelDelay = anAlarmModel.getCancelDelay();
        } else
            myPolarity = EACLine.Polarity.EMPTY;

    }

    public boolean isModified() {
        return myModified;
    }

    public boolean isToTest() {
        return myToTest;
    }

    public void modelUpdated(Model aModel) {
        if (aModel instanceof EACAlarmLineModel) {
            EACAlarmLineModel alarmLine = (EACAlarmLineModel) aModel;
            // Applies only to an enabled alarm line whose pending target state is absent or also
            // ON_ENABLE.
            if (alarmLine.getEnabledState().equals(
                    EACStateChangeListener.EAC_STATE.ON_ENABLE)
                    && (null == alarmLine.getStateToChange() || alarmLine
                            .getStateToChange().equals(
                                    EACStateChangeListener.EAC_STATE.ON_ENABLE))) {

                if (isToTest()) {
                    // For a line marked to test, a pending reset request gives FAULTY and clears
                    // the request, so the next update reports OK. An unmarked line goes back to
                    // NOT_TESTED.
                    if (alarmLine.isNeedResetTestResult()) {
                        setTestStatus(TestStatus.FAULTY);
                        alarmLine.setNeedResetTestResult(false);
                    } else
                        setTestStatus(TestStatus.OK);
                } else {
                    setTestStatus(TestStatus.NOT_TESTED);
                }
            }
        }
        // Runs after the status is set, so observers notified next see both the new status and the
        // refreshed fields.
        initialise();
        notifyObservers(this);
        super.modelUpdated(aModel);
    }

    public void setTestStatus(TestStatus aTestStatus) {
        myTestStatus = aTestStatus;
    }

    public void setToTest(boolean aToTest) {
        myToTest = aToTest;
    }
    
    public EACLineModel.SendingProgress getProgress() {
    	return myProgress;
    }
    
    public void storeOriginalValues() {
    	// Only the first snapshot is kept across repeated edits. For example, after editing
    	// ON_ENABLE to OFF_DISABLE and back, the stored value is still ON_ENABLE.
    	if (!isModified()) {
    		myOrigValues = new HashMap<String, Object>();
    		myOrigValues.put("myUsed", Boolean.valueOf(myUsed));
    		myOrigValues.put("myState", myState);
    	}
    }
    
    public void setModified(boolean aModifiedValue) {
    	// Without a snapshot, or when asked to clear, the line ends up unmodified.
    	boolean modStatus = false;    	    	
    	if (aModifiedValue) {
    		if (myOrigValues != null) {
    			boolean old = ((Boolean)myOrigValues.get("myUsed")).booleanValue();
    			boolean isUsedSame = (old == myUsed);
    			
    			Object origState = myOrigValues.get("myState");
    			// The state is compared by identity; with enum constants this matches equality.
    			boolean isStateSame = (myState == origState);
    			
    			// The line counts as modified if either value differs. If used=true and
    			// state=ON_ENABLE were stored and only the state became OFF_DISABLE, the result is
    			// true. Reverting it gives false and drops the snapshot.
    			if (!(isUsedSame && isStateSame))
    				modStatus = true;
    		}
    	}
    	
    	if (!modStatus)
    		myOrigValues = null;   	
    	myModified = modStatus;    	
    }
    
    public void setProgress(EACLineModel.SendingProgress aProg) {
    	myProgress = aProg;
    	// Keeps the backing model's progress in step when one exists.
    	if (myEACLineModel != null) {
    		myEACLineModel.setProgress(myProgress);
    	}
    }
}
