/*
 * A reading kept as text, paired with its timestamp.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.io.Serializable;
import java.util.Date;

public interface MeasurementValue extends Serializable{

	String getValue();
	
	Date getTimestamp();
}
