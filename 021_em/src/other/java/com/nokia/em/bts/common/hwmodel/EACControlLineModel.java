/*
 * Models one EAC output (control) line over its EACOutput configuration object, reading id, line
 * id, name, state and unit id straight from the object it currently holds. State changes run
 * through the base class scenario. changeState, stateRequested and stateRequestFailed each post a
 * localized event with the line name, line id, unit name and requested-state text. objectChanged
 * swaps in the refreshed object and notifies observers.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.eac.model.EACModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.EACOutput;

/**
 * Provides EAC output line specific data
 */
public class EACControlLineModel extends EACLineModel {

    private EACOutput myEACObject;

    public EACControlLineModel(EACOutput obj) {
        super(obj.getName(), obj);
        myEACObject = obj;
        myEACObject.addObjectChangeListener(CoreUtils.spinOver(this));
        // This OUTPUT type is handed to the state-change scenario built by the base class.
        myType = EAC_TYPE.OUTPUT;
    }

    @Override
    public void changeState(EAC_STATE newState) {
        super.changeState(newState);
        // Posted after super.changeState, so myState already holds newState and the scenario has
        // already been executed.
        StaticInfo.addEvent(TextUtils.format("OutputEACAttemptChange_Event", getName(),
                getLineId(),
                EACModel.getUnitName(getUnitId()),
                createStateString(this.myState)), null, true);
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

    @Override
    public EAC_STATE getState() {
        // State code 8 maps to OFF_DISABLE, and every other code maps to ON_ENABLE.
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
        // The cast requires an EACOutput, and storing it before notifyObservers lets observers
        // read the new values.
        myEACObject = (EACOutput) object;
        notifyObservers(this);
    }

    @Override
    public void stateRequested() {
        StaticInfo.addEvent(TextUtils.format("OutputEACChanged_Event", getName(),
                getLineId(),
                EACModel.getUnitName(getUnitId()),
                createStateString(myState)), null, true);
        super.stateRequested();
    }

    @Override
    public void stateRequestFailed(int failReason) {
        StaticInfo.addEvent(TextUtils.format("OutputEACChangeFailed_Event", getName(),
                getLineId(),
                EACModel.getUnitName(getUnitId()),
                createStateString(myState)), null, true);
        // Unlike the input line model, myState keeps the requested value after a failure; the base
        // class changes only the progress and the state change code.
        super.stateRequestFailed(failReason);
    }

}
