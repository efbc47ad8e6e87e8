package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpItemTarget;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

/**
 * Used to set the value of an SFP item target.
 * 
 */
public class HistogramValueSetter extends FieldSetter {

    public static boolean enabled;

    @Override
    protected void assignValue(SfpItemTarget sfpValue, String string) {
        sfpValue.setValue(string);
    }

}
