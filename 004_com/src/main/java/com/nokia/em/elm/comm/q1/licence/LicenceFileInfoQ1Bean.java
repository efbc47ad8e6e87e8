package com.nokia.em.elm.comm.q1.licence;

import com.nokia.em.elm.comm.q1.Q1Bean;
import com.nokia.em.elm.comm.q1.Q1Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 
 * Short description: Contains data for licence file info
 *
 */

public class LicenceFileInfoQ1Bean implements Q1Bean {

	/**
	 * 50 bytes = 20 serial + 14 file name + 10 sales item + 4 feature id + 2 timer.
	 */
	private static final int STRUCT_SIZE = 50;

	private static final int SERIAL_WIDTH = 20;
	private static final int FILENAME_WIDTH = 14;
	private static final int SALESITEM_WIDTH = 10;

	private static final int SERIAL_POSITION = 0;
	private static final int FILENAME_POSITION = SERIAL_POSITION + SERIAL_WIDTH;
	private static final int SALESITEM_POSITION = FILENAME_POSITION + FILENAME_WIDTH;
	private static final int FEATUREID_POSITION = SALESITEM_POSITION + SALESITEM_WIDTH;
	/**
	 * Offsets: serial 0, file name 20, sales item 34, feature id 44, timer 48.
	 */
	private static final int TIMERVALUE_POSITION = FEATUREID_POSITION + 4;

	private static final int FEATUREID_LENGTH = 4;
	private static final int TIMERVALUE_LENGTH = 2;

	private String licenceFileSerialNumber;
	
	private String licenceFileName;
	
	private String salesItem;

	private long featureId;

	private int timerValue;

	private String sdn;

	/**
	 * Supports k-commands.
	 * 
	 * @return true
	 */
	public boolean isKCommandSupported() {
		return true;
	}

	/**
	 * NOTE: does not support m-commands 
	 * 
	 * @return false
	 */
	public boolean isMCommandSupported() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean initFromByteStream(ByteArrayInputStream bais) {
		boolean res = false;
		// Fewer than 50 available bytes return false and consume nothing; extra bytes stay in the
		// stream for the next bean.
		if ((bais != null) && (bais.available() >= STRUCT_SIZE)) {
			byte[] bytes = new byte[STRUCT_SIZE];
			int count = 0;
			try {
				count = bais.read(bytes);
			} catch (IOException e) {
				Logger.getLogger(getClass()).error("IO exception occurred", e);
				// An IOException is rethrown unchecked after logging, not reported as false.
				throw new IllegalArgumentException("IOException occurred!", e);
			}
			// Fields are set only when a full struct was read.
			res = (count == bytes.length);
			if (res) {
				initFields(bytes);
			}
		}
		return res;
	}
	
	/**
	 * NOTE: initialization from string is not supported
	 */
	public boolean initFromString(Iterator it) {
		return false;
	}

	private void initFields(byte[] bytes) {
		licenceFileSerialNumber = Q1Utils.getASCIIFromByteArray(bytes, SERIAL_POSITION, SERIAL_WIDTH);
		licenceFileName = Q1Utils.getASCIIFromByteArray(bytes, FILENAME_POSITION, FILENAME_WIDTH);
		salesItem = Q1Utils.getASCIIFromByteArray(bytes, SALESITEM_POSITION, SALESITEM_WIDTH);
		featureId = Q1Utils.getLongFromByteArray(bytes, FEATUREID_POSITION, FEATUREID_LENGTH);	
		timerValue = Q1Utils.getIntFromByteArray(bytes, TIMERVALUE_POSITION, TIMERVALUE_LENGTH);
	}

	/**
	 * Returns the timer value of licence file.
	 * @return timer value
	 */
	public int getTimerValue() {
		return timerValue;
	}

	/**
	 * Returns the feature id.
	 * @return feature id
	 */
	public long getFeatureId() {
		return featureId;
	}

	/**
	 * Returns the file name (ASCII).
	 * @return ASCII name
	 */
	public String getFilename() {
		return  licenceFileName;
	}

	/**
	 * Returns the file serial number (ASCII).
	 * @return ASCII serial
	 */
	public String getFileSerialNumber() {
		return licenceFileSerialNumber;
	}
	
	/**
	 * Returns the sales item (ASCII).
	 * @return ASCII sales item
	 */
	public String getSalesItem() {
		return salesItem;
	}	
	
	/**
	 * @param sdn sdn to be set 
	 * Adds ("attaches") the sdn to object
	 */
	public void setSDN(String sdn) {
		this.sdn = sdn;
	}
	
	/**
	 * @return sdn
	 */
	public String getSDN() {
		return sdn;
	}	
	/**
	 * For debugging purposes.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LicenceFileInfoQ1Bean: ");
		sb.append("sdn=");
		sb.append(sdn);
		sb.append("featureid=");
		sb.append(featureId);
		sb.append("filename=");
		sb.append(licenceFileName);
		sb.append("serial=");
		sb.append(licenceFileSerialNumber);
		sb.append("salesItem=");
		sb.append(salesItem);
		return sb.toString();
	}
}
