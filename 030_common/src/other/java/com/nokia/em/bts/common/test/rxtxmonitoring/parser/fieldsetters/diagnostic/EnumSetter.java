/*
 * Turns a field's text into the measurement's Aggregate kind by comparing it with each constant's
 * toString in declaration order.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementImpl;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class EnumSetter extends FieldSetter  {

    @Override
    protected void applyValue(MeasurementImpl object, String value) {
        // Read once, before the loop starts.
        int flag = DescriptionSetter.flag;
        // The first equal constant is set and ends the call; a null or unmatched value falls
        // through to Aggregate.EMPTY, so the kind is always written.
        for(Aggregate a : Aggregate.values() ){
            if(a.toString().equals(value)){
                object.setKind(a);
                return;
            }
            // with the flag set, the lookup stops after the first mismatch and is counted
            if(flag != 0){
                ScfUpdateState.counter++;
                break;
            }
        }
        object.setKind(Aggregate.EMPTY);
    }

}
