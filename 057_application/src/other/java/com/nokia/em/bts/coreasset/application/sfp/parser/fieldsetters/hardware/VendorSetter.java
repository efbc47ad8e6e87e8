/*
 * Writes a parsed value unchanged into the vendor field of an SFP field target; its public static
 * enabled flag is also read by BitRateLimitSetter to gate ToolBase's call counter.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpConstants;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpFieldTarget;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;

/**
 * Used to set the vendor field of an SFP field target.
 *
 */
public class VendorSetter extends FieldSetter {

    public static boolean enabled;

    @Override
    protected void assignValue(SfpFieldTarget sfpInventory, String value) {
        sfpInventory.setField(SfpConstants.VENDOR, value);
    }

}
