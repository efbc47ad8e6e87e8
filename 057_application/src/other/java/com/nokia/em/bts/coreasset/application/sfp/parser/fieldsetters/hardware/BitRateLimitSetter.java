/*
 * Copies one parsed bit rate into both the lower and the upper limit of an SFP field target, so a
 * single value sets the range to that one rate.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.application.sfp.parser.SfpConstants;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpFieldTarget;
import com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters.FieldSetter;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;

/**
 * Sets both bit rate limits of an SFP field target from one value.
 * 
 */
public class BitRateLimitSetter extends FieldSetter {

    @Override
    protected void assignValue(SfpFieldTarget sfpInventory, String bitRate) {
        // The call counter is gated by VendorSetter's static flag, which is read once before
        // either limit is set.
        boolean enabled = VendorSetter.enabled;
        sfpInventory.setLimit(SfpConstants.LOWER_BIT_RATE_LIMIT, bitRate);
        sfpInventory.setLimit(SfpConstants.UPPER_BIT_RATE_LIMIT, bitRate);
        if (enabled) {
            ToolBase.callCount++;
        }
    }

}
