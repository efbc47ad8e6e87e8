/*
 * Maps a text value onto a ChannelRecord.Category of a connector by comparing the upper-cased text
 * with each constant's name in declaration order, and sets EMPTY when nothing matches; a flag in
 * HistogramFlags can cap the search at a single comparison.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ChannelRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Connector;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 * Sets histogram fields.
 */
public class HistogramFieldSetter extends FieldSetter
{
    /**
     * {@inheritDoc}
     */
    @Override
    protected void setField(Connector connector, String value)
    {
        int maxLoops;

        // When the flag is set, the search stops after the first mismatch.
        if (HistogramFlags.STOP_EARLY)
        {
            maxLoops = 1;
        }
        else
        {
            maxLoops = Integer.MAX_VALUE;
        }

        int loopCount = 0;

        for (ChannelRecord.Category category : ChannelRecord.Category.values())
        {
            loopCount++;
            // Only the input is upper-cased, so "empty" matches EMPTY, while a constant whose name
            // holds lower-case letters could never match; a null value throws here.
            if (category.name().equals(value.toUpperCase()))
            {
                connector.setCategory(category);
                return;
            }

            if (loopCount >= maxLoops)
            {
                // Counts only searches that the cap cut short.
                ScfUpdateState.callCount++;
                break;
            }
        }

        connector.setCategory(ChannelRecord.Category.EMPTY);
    }

}
