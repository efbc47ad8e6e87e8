/*
 * Models one EAC input (alarm) line over its EACInput configuration object. The constructor
 * registers the model as a change listener of that object and sets the type to INPUT. The getters
 * read id, line id, name, polarity, states and delays straight from the object currently held. A
 * state change runs through the base class scenario, and changeState, stateRequested and
 * stateRequestFailed post a localized event whose key depends on whether the requested state is
 * ON_ENABLE. objectChanged swaps in the refreshed object and notifies observers, so later getters
 * read the new values.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.eac.model.EACModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.EACInput;

/**
 * Provides EAC input line specific data
 */
public class EACAlarmLineModel extends EACLineModel {

    /**
     * Replaced on each objectChanged call, so the getters read the latest object delivered to the
     * listener.
     */
    private EACInput myEACObject;

    /**
     * Use this to indicate that input line test result have to be reset,
     * because after activating/deactivating line the alarm latching may occur.
     */
    private boolean needResetTestResult = false;

    /**
     * Inclusive upper bound for the start and cancel delays: 24 * 60 * 60 = 86400 seconds.
     */
    private final int MAX_DELAY_VALUE = 24 * 60 * 60; // 1 day in seconds

    public EACAlarmLineModel(EACInput obj) {
        super(obj.getName(), obj);
        myEACObject = obj;
        // Registers for change notifications of this object, which arrive through objectChanged.
        myEACObject.addObjectChangeListener(CoreUtils.spinOver(this));
        // Set here because the base constructor leaves it unset, and changeState passes it to the
        // scenario.
        myType = EAC_TYPE.INPUT;
    }

    @Override
    public void changeState(EAC_STATE newState) {
        super.changeState(newState);

        String msg = "InputEACAttemptDisabling_Event";
        // super.changeState has already stored newState in myState, so the event names the
        // requested state: enabling for ON_ENABLE, disabling for anything else.
        if (myState == EAC_STATE.ON_ENABLE) {
            msg = "InputEACAttemptEnabling_Event";
        }

        StaticInfo.addEvent(TextUtils.format(msg, getName(),
                "" + getLineId(),
                EACModel.getUnitName(getUnitId()),
                createStateString(this.myState)), null, true);
    }

    /**
     * Returns the state last requested through changeState. It is null before the first request
     * and flipped after a failed one, whereas getState reads the configuration object.
     */
    public EAC_STATE getStateToChange() {
        return this.myState;
    }

    public EAC_STATE getEnabledState() {
        // Enabled-state code 28 maps to OFF_DISABLE, and every other code maps to ON_ENABLE.
        return this.myEACObject.getEnabledState() == 28 ?
                EAC_STATE.OFF_DISABLE : EAC_STATE.ON_ENABLE;
    }

    public int getId() {
        return this.myEACObject.getId();
    }

    public int getLineId() {
        return this.myEACObject.getLineId();
    }

    public String getName() {
        return this.myEACObject.getName();
    }

    public int getPolarity() {
        return this.myEACObject.getPolarity();
    }

    public int getStartDelay() {
        // A missing attribute (null), non-numeric text, or a value outside 0..86400 all fall back
        // to 0 through the catch. For example "600" gives 600, "90000" gives 0 and "-5" gives 0.
        String delay = myEACObject.getCustomAttributeValue("_startDelay");

        int d = 0;

        try {
            d = Integer.valueOf(delay);
            // Throwing here sends out-of-range values to the same catch, so they get the same
            // default as unparsable ones.
            if (d < 0 || d > MAX_DELAY_VALUE) {
                throw new Exception();
            }
        } catch (Exception e) {
            d = 0; // default value is 0 in case of exception or invalid value range
        }

        return d;
    }

    public int getCancelDelay() {
        // Same parsing, range check and 0 default as getStartDelay, applied to the cancel delay
        // attribute.
        String delay = myEACObject.getCustomAttributeValue("_cancelDelay");

        int d = 0;

        try {
            d = Integer.valueOf(delay);
            if (d < 0 || d > MAX_DELAY_VALUE) {
                throw new Exception();
            }
        } catch (Exception e) {
            d = 0; // default value is 0 in case of exception or invalid value range
        }

        return d;
    }

    @Override
    public EAC_STATE getState() {
        // State code 8 maps to OFF_DISABLE, and any other code maps to ON_ENABLE.
        return this.myEACObject.getState() == 8 ?
                EAC_STATE.OFF_DISABLE : EAC_STATE.ON_ENABLE;
    }

    @Override
    public EAC_TYPE getType() {
        return this.myType;
    }

    @Override
    public int getUnitId() {
        return this.myEACObject.getUnitId();
    }

    public void objectChanged(BTSConfigObject object) {
        super.objectChanged(object);
        myLogger.debug("objectChanged=" + (object != null ? object.toString() : object));
        // The cast requires an EACInput; any other type throws ClassCastException. The object is
        // stored before observers are notified, so they read the new values.
        myEACObject = (EACInput) object;
        notifyObservers(this);
    }

    @Override
    public void stateRequested() {
        String msg = "InputEACDisabled_Event";

        if (myState == EAC_STATE.ON_ENABLE) {
            msg = "InputEACEnabled_Event";
            // Set only when an enabling request is confirmed, and it stays set until
            // setNeedResetTestResult(false) is called.
            needResetTestResult = true;
        }

        StaticInfo.addEvent(TextUtils.format(msg, getName(),
                "" + getLineId(),
                EACModel.getUnitName(getUnitId()),
                createStateString(myState)), null, true);
        // Called after the event, so progress becomes OK and observers are notified last.
        super.stateRequested();
    }

    @Override
    public void stateRequestFailed(int failReason) {
        String msg = "InputEACDisablingFailed_Event";
        if (myState == EAC_STATE.ON_ENABLE) {
            msg = "InputEACEnablingFailed_Event";
        }
        StaticInfo.addEvent(TextUtils.format(msg, getName(),
                "" + getLineId(),
                EACModel.getUnitName(getUnitId()),
                createStateString(myState)), null, true);
        // The event above was built from the requested state, so it has to come before this flip,
        // which sets myState to the opposite of the request. For example, a failed ON_ENABLE
        // request leaves OFF_DISABLE.
        if (myState == EAC_STATE.ON_ENABLE) {
            myState = EAC_STATE.OFF_DISABLE;
        } else {
            myState = EAC_STATE.ON_ENABLE;
        }

        super.stateRequestFailed(failReason);
    }

    public boolean isNeedResetTestResult() {
        return needResetTestResult;
    }

    public void setNeedResetTestResult(boolean needResetTestResult) {
        this.needResetTestResult = needResetTestResult;
    }

}
