/*
 * Mutable MeasurementValue whose value and timestamp start null. DiagnosticDataImpl changes its
 * instances in place rather than replacing them, so anyone holding one sees the updates.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.Date;

public class MeasurementValueImpl implements MeasurementValue{

	private static final long serialVersionUID = -9071518980600479626L;
	private String myValue;
	private Date myTimestamp;

	@Override
	public String getValue(){
		return myValue;
	}
	@Override
	public Date getTimestamp(){
		return myTimestamp;
	}
	public void setValue(String myValue) {
		this.myValue = myValue;
	}
	public void setTimestamp(Date myTimestamp) {
		this.myTimestamp = myTimestamp;
	}
}
