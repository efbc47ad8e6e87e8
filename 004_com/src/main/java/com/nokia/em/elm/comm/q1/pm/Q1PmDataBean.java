package com.nokia.em.elm.comm.q1.pm;

import com.nokia.em.elm.comm.q1.Q1BeanAdapter;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.pm.Measurement;
import com.nokia.em.elm.model.pm.PerformanceValue;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class Q1PmDataBean extends Q1BeanAdapter {

	private long measurementCounterNumber;
	private Date timestamp;
	private long value;
	private String measurementSdn;
	private Measurement.Operation readOperation;
	private PerformanceValue.DataStatus status;
	
	@Override
	protected void initFields(byte[] b) {
		measurementCounterNumber = Q1Utils.getLongFromByteArray(b, 0, 4);

		// the first byte hold status information
		setStatus((measurementCounterNumber & ~0xffffffL) >> 24);
		measurementCounterNumber = (measurementCounterNumber & 0xffffffL);
				
		// instead of internal Date format we use Java
		final long ts = (Q1Utils.getLongFromByteArray(b, 8, 4) & 0xffffffffL)
				        + ((Q1Utils.getLongFromByteArray(b, 4, 4) & 0xffffffffL) << 32);
		Calendar cal = Calendar.getInstance();
		// The device time is treated as local time, so the current zone and daylight offsets are
		// subtracted to get UTC, e.g. local 12:00 at UTC+2 becomes 10:00.
		long offset = cal.get(Calendar.ZONE_OFFSET)
		            + cal.get(Calendar.DST_OFFSET);
		timestamp = new Date();
		timestamp.setTime(ts - offset);
		value = parseValue(b);
	}
	
	/**
	 * Parser of value field. Allows customization to treat value as
	 * signed or unsigned.
	 * @param b Byte data.
	 * @return Parsed value.
	 */
	protected long parseValue(final byte[] b) {
		// Bytes 12-15 are read as a signed value here; subclasses override this to change
		// signedness.
		return Q1Utils.getLongFromByteArray(b, 12, 4);
	}
	
	/**
	 * Parser of bit field indicating status of returned value.
	 * @param statusField Original bit field.
	 */
	protected void setStatus(final long statusField) {
		// Only one status is reported; when several flags are set, the lowest bit wins.
		if ((statusField & 0x1) != 0) {
			status = PerformanceValue.DataStatus.SUSPECT_INTERVAL;
		} else if ((statusField & 0x2) != 0) {
			status = PerformanceValue.DataStatus.NO_REALTIME_STAMP;
		} else if ((statusField & 0x4) != 0) {
			status = PerformanceValue.DataStatus.NO_DATA;
		} else {
			status = PerformanceValue.DataStatus.OK;
		}
	}
	
	@Override
	protected int getStructSize() {
		// Counter word, two timestamp words and the value word, four bytes each.
		return 16;
	}
	
	@Override
	public boolean isKCommandSupported() {
		return true;
	}

	/**
	 * @return the measurementCounter number
	 */
	public final long getMeasurementCounterNumber() {
		return measurementCounterNumber;
	}

	/**
	 * @return the timestamp
	 */
	public final Date getTimestamp() {
		return timestamp;
	}

	/**
	 * 
	 * @return Value of measured parameter.
	 */
	public final long getValue() {
		return value;
	}
	
	/**
	 * 
	 * @return Sdn of the measurement unit whom this data belongs to.
	 */
	public final String getMeasurementSdn() {
		return measurementSdn;
	}

	/**
	 * @param measurementSdn the source measurement sdn to set
	 */
	final void setMeasurementSdn(final String measurementSdn) {
		this.measurementSdn = measurementSdn;
	}

	
	/**
	 * 
	 * @return The operation that was executed in order to get this data.
	 */
	public final Measurement.Operation getReadOperation() {
		return readOperation;
	}
	
	/**
	 * 
	 * @param operation The operation was executed in order to get this data.
	 */
	final void setReadOperation(final Measurement.Operation operation) {
		this.readOperation = operation;
	}

	/**
	 * 
	 * @return The status of returned VALUE.
	 */
	public final PerformanceValue.DataStatus getStatus() {
		return status;
	}
	
	@Override
	public String toString() {
	     return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
	       .append("value", value)
	       .append("measurementSdn", measurementSdn)
	       .append("measurementCounterNumber", measurementCounterNumber)
	       .append("status", status)
	       .append("timestamp", timestamp)
	       .append("readOperation", readOperation)
	       .toString();
	}
}
