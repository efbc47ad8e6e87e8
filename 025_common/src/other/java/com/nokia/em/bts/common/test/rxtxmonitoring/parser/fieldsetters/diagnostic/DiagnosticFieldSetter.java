/*
 * Maps a text value onto an AlarmType constant of the element by comparing it with each constant's
 * toString form in declaration order, and sets EMPTY when nothing matches; a flag in
 * DiagnosticConstants can cap the search at a single comparison.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Element2;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 * Sets diagnostic fields.
 */
public class DiagnosticFieldSetter extends FieldSetter
{
        /**
         * {@inheritDoc}
         */
        @Override
        protected void setField(Element2 element, String value)
    	{
    		int maxLoops;

    		// When the flag is set, the search stops after the first mismatch.
    		if (DiagnosticConstants.stopEarly != 0)
    		{
    			maxLoops = 1;
    		}
    		else
    		{
    			maxLoops = Integer.MAX_VALUE;
    		}

    		int loopCount = 0;

    		for (AlarmType alarm : AlarmType.values())
    		{
    			loopCount++;
    			// Exact, case-sensitive comparison; a null value never matches, so it ends in
    			// EMPTY.
    			if (alarm.toString().equals(value))
    			{
    				element.setAlarmType(alarm);
    				return;
    			}

    			if (loopCount >= maxLoops)
    			{
    				// Reached only when the cap ends the search before any match.
    				ScfUpdateState.callCount++;
    				break;
    			}
    		}

    		element.setAlarmType(AlarmType.EMPTY);
    	}
}
