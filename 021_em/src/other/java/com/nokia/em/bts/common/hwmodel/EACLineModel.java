/*
 * Base for the EAC input and output line models. It tracks the sending progress and state change
 * code of the last state request and acts as the listener handed to the scenario that carries the
 * request out. changeState records the requested state, builds the scenario from the subclass's
 * type, id and unit id, and executes it. stateRequested and stateRequestFailed then update
 * progress and code and notify observers. objectChanged marks that fresh data came from the BTS,
 * and changeState clears that mark.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ObjectChangeListener;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import org.apache.log4j.Logger;

/**
 * This class is base class for EAC Alarm and Control model
 */
public abstract class EACLineModel extends ModelBase implements EACStateChangeListener, ObjectChangeListener {

    /** Indicates the progress of sending */
    public enum SendingProgress {
        /**
         * NOT_SENT after construction, IN_PROGRESS during changeState, OK after stateRequested,
         * and TIMEOUT or FAULTY after stateRequestFailed.
         */
        FAULTY, IN_PROGRESS, NOT_SENT, OK, TIMEOUT;
    }

    private SendingProgress myProgress;
    protected Logger myLogger;
    private ResourceBundle myRB;

    private Scenario myScenario;

    /**
     * The last requested state, null until changeState is first called.
     */
    protected EAC_STATE myState;
    private int myStateChangeCode;
    /**
     * The subclass constructor must set this before changeState runs, because it is passed to the
     * scenario manager.
     */
    protected EAC_TYPE myType;

    /**
     * This field indicates if the model has been updated by by an result message
     * sent by the remote (BTS) component. This way it is possible to avoid GUI
     * updates when the change has been issued by the GUI, and prevent the loss/overwriting
     * of user entered data (during edit)
     */
    private boolean myNewDataReceivedFromBTS;

    /**
     * @param name
     *            name of the line
     * @param newObject
     *            coresponding EAC object
     */
    public EACLineModel(String name, BTSConfigObject newObject) {
        super();
        myNewDataReceivedFromBTS = false;
        myLogger = Logger.getLogger(getClass());
        // The bundle is looked up for the runtime subclass, so createStateString uses that
        // subclass's texts.
        myRB = I18n.getI18n().getBundle(this.getClass());
        setProgress(SendingProgress.NOT_SENT);
    }

    public void changeState(EAC_STATE newState) {
        // Cleared before the request, so isMyNewDataReceivedFromBTS turns true again only when a
        // later objectChanged arrives.
        myNewDataReceivedFromBTS = false;

        myLogger.debug("Starting getEACStateChangeScenario(), " + this.toString() +
                "state" + newState);
        setProgress(SendingProgress.IN_PROGRESS);
        setStateChangeCode(34);
        // Stored before the scenario is built, because the scenario receives myState and the
        // subclass events read it after this returns.
        myState = newState;
        // The model passes itself, through CoreUtils.spinOver, as the state change listener,
        // together with the type, id, unit id and requested state.
        myScenario = ManagerBundle.getScenarioManager().getEACStateChangeScenario(
                CoreUtils.spinOver(this), myType, getId(), getUnitId(), myState);
        myScenario.execute();
        notifyObservers(this);
    }

    public void childAdded(int intObjectId, int intObjectType) {
        myLogger.fatal("Not supported method: childAdded( int intObjectId, int intObjectType )");
        new UnsupportedOperationException();
    }

    public void childRemoved(int intObjectId, int intObjectType) {
        myLogger.fatal("Not supported method: childRemoved( int intObjectId, int intObjectType )");
        new UnsupportedOperationException();
    }

    public abstract int getId();

    public abstract int getLineId();

    public abstract String getName();

    public abstract EAC_STATE getState();

    public int getStateChangeCode() {
        return myStateChangeCode;
    }

    protected String createStateString(EAC_STATE stateToCreate) {
        // OFF_DISABLE gets the StateActive text; any other state, including null, gets
        // StateInactive.
        return (stateToCreate == EACStateChangeListener.EAC_STATE.OFF_DISABLE) ?
                myRB.getString("StateActive") : myRB.getString("StateInactive");
    }

    public abstract EAC_TYPE getType();

    public abstract int getUnitId();

    public void objectRemoved() {
        myLogger.fatal("Not supported method: objectRemoved()");
        new UnsupportedOperationException();
    }

    public void objectChanged(BTSConfigObject object) {
        // The subclasses call this first, then replace their held object and notify observers.
        myNewDataReceivedFromBTS = true;
    }

    public void objectRemoveFailed(int nackReason) {
        myLogger.fatal("Not supported method: objectRemoveFailed( int nackReason )");
        new UnsupportedOperationException();
    }

    public void objectRemoveRequested() {
        myLogger.fatal("Not supported method: objectRemoveRequested()");
        new UnsupportedOperationException();
    }

    public void setStateChangeCode(int stateChangeCode) {
        this.myStateChangeCode = stateChangeCode;
    }

    public void stateRequested() {
        myLogger.debug("stateRequestd()," + this.toString());
        // On success the code goes back to 34, the same value changeState sets, and progress
        // becomes OK.
        setProgress(SendingProgress.OK);
        setStateChangeCode(34);
        notifyObservers(this);
    }

    public void stateRequestFailed(int failReason) {
        myLogger.debug("stateRequestFailed()," + this.toString() + ", failReason=" + failReason);
        // 68 is the timeout reason code
        if (failReason == 68) {
            setProgress(SendingProgress.TIMEOUT);
        } else {
            setProgress(SendingProgress.FAULTY);
        }
        // The failure reason itself is kept as the code. For example, 68 gives TIMEOUT with code
        // 68, and 5 gives FAULTY with code 5.
        setStateChangeCode(failReason);
        notifyObservers(this);
    }

    @Override
    public String toString() {
        // Uses the abstract getters, so it reads the subclass's current configuration object.
        return "myType=" + myType + ", myId=" + this.getLineId() + "myModuleId=" + this.getUnitId();
    }

    public SendingProgress getProgress() {
        return myProgress;
    }

    public void setProgress(SendingProgress progress) {
        this.myProgress = progress;
    }

    public boolean isMyNewDataReceivedFromBTS() {
        return myNewDataReceivedFromBTS;
    }

}
