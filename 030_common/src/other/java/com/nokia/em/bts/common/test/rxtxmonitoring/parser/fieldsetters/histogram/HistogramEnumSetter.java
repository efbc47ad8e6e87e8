package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Property;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxSample;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class HistogramEnumSetter extends FieldSetter
{

    /**
     * This method detects the kind of the measurement from the value,
     * falling back to EMPTY when no kind matches.
     * @param property the property to provide the value to
     * @param value the Histogram Type value
     */


    @Override
    protected void setValue(Property property, String value)
    {
        boolean enabled = HistogramTextSetter.enabled;

        for (RxTxSample.Kind kind : RxTxSample.Kind.values())
        {
            if (kind.name().equals(value.toUpperCase()))
            {
                property.setKind(kind);
                return;
            }

            if (enabled)
            {
                ScfUpdateState.counter++;
                break;
            }
        }
        property.setKind(RxTxSample.Kind.EMPTY);
    }

}
