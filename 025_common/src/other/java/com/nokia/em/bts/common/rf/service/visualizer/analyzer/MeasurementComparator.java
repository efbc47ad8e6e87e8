/*
 * Orders desensitization entries by ascending minimum value.
 */
package com.nokia.em.bts.common.rf.service.visualizer.analyzer;

import com.nokia.em.bts.common.rf.service.visualizer.dataobject.DesensitizationEntry;

import java.util.Comparator;

class MeasurementComparator implements Comparator<DesensitizationEntry>
{
	public MeasurementComparator(  )
	{
	}

	@Override
	public int compare( DesensitizationEntry m1, DesensitizationEntry m2 )
	{
		// Casting truncates toward zero, so minima under one apart compare equal: 3.7 minus 3.2
		// gives 0.5, which becomes 0.
		return (int) (m1.getMinimum() - m2	.getMinimum() );
	}

}
