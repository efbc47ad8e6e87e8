/*
 * Turns axis data into computed bounds; AxisFactory uses it for new axis computation.
 */
package com.nokia.widgets.chart;

import java.util.List;

public interface AxisPropertiesCalculator {
	AxisComputedProperties computeProperties(List data);

}
