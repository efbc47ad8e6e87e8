/*
 * Decodes one 25-byte PM capability record from a Q1 response into counter number, counter type,
 * supported-operation flags, value coding, history depths and a trimmed counter name. It also
 * turns the raw type and flag bytes into Measurement.Nature and Measurement.Operation values. The
 * unit SDN and sub-board are not in the record; RefreshPmCapabilitiesCmd sets them after mapping.
 * initFields reads exactly the bytes that getStructSize reports.
 */
package com.nokia.em.elm.comm.q1.pm;

import com.nokia.em.elm.comm.q1.Q1BeanAdapter;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.pm.Measurement;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class Q1PmCapabilityBean extends Q1BeanAdapter  {
	
	/**
	 * Masks for the supportedOperations byte; each set bit adds one operation in
	 * getSupportedOperationList.
	 */
	private static int OPERATION_BIT_15_MIN = 0x1;
	private static int OPERATION_BIT_24_H = 0x2;
	private static int OPERATION_BIT_READ_CURRENT = 0x4;
	private static int OPERATION_BIT_READ_AND_RESET = 0x8;
	private static int OPERATION_BIT_RESET = 0x10;
	
	private long measurementCounterNumber;
	private int counterType;
	private int supportedOperations;
	private int valueCoding;
	
	private int historyDepth15Min;
	private int historyDepth24h;
	
	private String measurementCounterName;
	
	/**
	 * Filled through the package-private setters by RefreshPmCapabilitiesCmd, not by initFields,
	 * so they stay null and 0 until then.
	 */
	private String sdn;
	private int subBoard;
	
	/**
	 * 
	 * @return The amount of history data that the performance measurement
	 * function can store for 15 minutes execution interval type.
	 */
	public int getHistoryDepth15Min() {
		return historyDepth15Min;
	}

	/**
	 * 
	 * @return The amount of history data that the performance measurement
	 * function can store for 24 hours execution interval type.
	 */
	public int getHistoryDepth24h() {
		return historyDepth24h;
	}

	/**
	 * 
	 * @return The name of the measurement counter.
	 */
	public String getMeasurementCounterName() {
		return measurementCounterName;
	}

	/**
	 * 
	 * @return Measurement counter number.
	 */
	public long getMeasurementCounterNumber() {
		return measurementCounterNumber;
	}


	/**
	 * 
	 * @return Original value coding.
	 */
	public int getValueCoding() {
		return valueCoding;
	}
	
	@Override
	protected final void initFields(final byte[] b) {
		measurementCounterNumber = Q1Utils.getLongFromByteArray(b, 0, 4);
		// Keeps only the low 24 bits of the 4-byte field, so 0x12345678 becomes 0x345678; the top
		// byte is not part of the counter number.
		measurementCounterNumber = (measurementCounterNumber & 0xffffffL);
		// Bytes 4 to 8 are each one unsigned byte, giving values 0 to 255.
		counterType = Q1Utils.unsignedByteToInt(b[4]);
		supportedOperations = Q1Utils.unsignedByteToInt(b[5]);
		valueCoding  = Q1Utils.unsignedByteToInt(b[6]);
		historyDepth15Min = Q1Utils.unsignedByteToInt(b[7]);
		historyDepth24h = Q1Utils.unsignedByteToInt(b[8]);
		// The name occupies bytes 9 to 24; trimming drops leading and trailing characters at or
		// below space, such as padding.
		measurementCounterName = Q1Utils.getASCIIFromByteArray(b, 9, 16);
		measurementCounterName = measurementCounterName.trim();
	}

	@Override
	protected final int getStructSize() {
		// 9 fixed bytes plus the 16-byte name make 25; this must match the offsets read in
		// initFields.
		return 25;
	}
	
	@Override
	public boolean isKCommandSupported() {
		return true;
	}

	/**
	 * @return the subBoard
	 */
	public final int getSb() {
		return subBoard;
	}

	/**
	 * @param subBoard the subBoard to set
	 */
	final void setSb(final int subBoard) {
		this.subBoard = subBoard;
	}

	/**
	 * @return the sdn
	 */
	public final String getSdn() {
		return sdn;
	}

	/**
	 * @param sdn the sdn to set
	 */
	final void setSdn(final String sdn) {
		this.sdn = sdn;
	}
	
	/**
	 * 
	 * @return List of operations the HW supports.
	 */
	public final List<Measurement.Operation> getSupportedOperationList() {
		// A new list is built on each call; with no bits set it is empty.
		List<Measurement.Operation> list = new ArrayList<Measurement.Operation>();
		if ((supportedOperations & OPERATION_BIT_15_MIN) != 0) {
			list.add(Measurement.Operation.READ_15_MIN);
		}
		if ((supportedOperations & OPERATION_BIT_24_H) != 0) {
			list.add(Measurement.Operation.READ_24_HOUR);
		}
		// Bit 0x8 is tested before 0x4, so list order is not bit order: flags 0x0D give
		// READ_15_MIN, READ_AND_RESET, READ_CURRENT.
		if ((supportedOperations & OPERATION_BIT_READ_AND_RESET) != 0) {
			list.add(Measurement.Operation.READ_AND_RESET);
		}
		if ((supportedOperations & OPERATION_BIT_READ_CURRENT) != 0) {
			list.add(Measurement.Operation.READ_CURRENT);
		}
		if ((supportedOperations & OPERATION_BIT_RESET) != 0) {
			list.add(Measurement.Operation.RESET);
		}
		return list;
	}
	
	/**
	 * 
	 * @return The measurement nature of the measurement counter.
	 */
	public final Measurement.Nature getMeasurementNature() {
		Measurement.Nature nature = null;
		// Types 0 to 4 map to a nature; any other value leaves nature null, which toString then
		// shows for counterType.
		switch (counterType) {
			case 0:
				nature = Measurement.Nature.COUNTER;
				break;
			case 1:
				nature = Measurement.Nature.MEASUREMENT;
				break;
			case 2:
				nature = Measurement.Nature.MINIMUM;
				break;
			case 3:
				nature = Measurement.Nature.MAXIMUM;
				break;
			case 4:
				nature = Measurement.Nature.AVERAGE;
				break;
		}
		return nature;
	}
	
	@Override
	public String toString() {
	     return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
	       .append("valueCoding", valueCoding)
	       .append("measurementCounterNumber", measurementCounterNumber)
	       .append("sdn", sdn)
	       .append("sb", subBoard)
	       .append("historyDepth15Min", historyDepth15Min)
	       .append("historyDepth24h", historyDepth24h)
	       .append("measurementCounterName", measurementCounterName)
	       .append("counterType", getMeasurementNature())
	       .append("supportedOperations", getSupportedOperationList())
	       .toString();
	}
}
