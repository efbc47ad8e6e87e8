package com.nokia.em.elm.comm.q1.licence;

import com.nokia.em.elm.comm.q1.Q1Bean;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.licence.fxfa.LicenceType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 
 * Short description: Contains data for licence info
 *
 */

public class LicenceInfoQ1Bean implements Q1Bean {

	/**
	 * 42 bytes = 1 index + 4 id + 30 name + 1 status + 2 in-use + 4 time left.
	 */
	private static final int STRUCT_SIZE = 42;

	private static final int FEATUREINDEX_POSITION = 0;
	private static final int FEATUREID_POSITION = FEATUREINDEX_POSITION + 1;
	private static final int FEATURENAME_POSITION = FEATUREID_POSITION + 4;
	private static final int FEATURESTATUS_POSITION = FEATURENAME_POSITION + 30;
	private static final int INUSE_POSITION = FEATURESTATUS_POSITION + 1;
	/**
	 * Offsets: index 0, id 1, name 5, status 35, in-use 36, time left 38.
	 */
	private static final int TIMELEFT_POSITION = INUSE_POSITION + 2;

	private static final int FEATUREID_LENGTH = 4;
	private static final int FEATURENAME_LENGTH = 30;
	private static final int INUSE_LENGTH = 2;
	private static final int TIMELEFT_LENGTH = 4;

	private int featureIndex;
	
	private long featureId;

	private String featureName;
	
	private LicenceType featureStatus;

	private boolean inUse;

	private long licenceTimeLeft;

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
		if ((bais != null) && (bais.available() >= STRUCT_SIZE)) {
			byte[] bytes = new byte[STRUCT_SIZE];
			int count = 0;
			try {
				count = bais.read(bytes);
			} catch (IOException e) {
				Logger.getLogger(getClass()).error("IO exception occurred", e);
				throw new IllegalArgumentException("IOException occurred!", e);
			}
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
		// Read unsigned, so the index ranges 0 to 255.
		featureIndex = Q1Utils.unsignedByteToInt(bytes[FEATUREINDEX_POSITION]);
		featureId = Q1Utils.getLongFromByteArray(bytes, FEATUREID_POSITION, FEATUREID_LENGTH);	
		featureName = Q1Utils.getASCIIFromByteArray(bytes, FEATURENAME_POSITION, FEATURENAME_LENGTH);
		int position = Q1Utils.unsignedByteToInt(bytes[FEATURESTATUS_POSITION]);
		featureStatus = getLicenceTypeForNumber(position);
		int i = Q1Utils.getIntFromByteArray(bytes, INUSE_POSITION, INUSE_LENGTH);
		// Only the value 1 means in use; any other value is false.
		inUse = (i == 1);
		licenceTimeLeft = Q1Utils.getLongFromByteArray(bytes, TIMELEFT_POSITION, TIMELEFT_LENGTH);
	}

	private static LicenceType getLicenceTypeForNumber(int number) {
		switch (number) {
			case 0:	return LicenceType.NO_LICENCE;
			case 1:	return LicenceType.ETERNAL_LICENCE;
			case 2:	return LicenceType.TIME_LIMITED_LICENCE;
			// Unknown status codes give a null licence type, which callers and toString must
			// tolerate.
			default: return null;
		}
	}

	/**
	 * Returns Q1 feature position on the unit.
	 * @return feature index
	 */
	public int getFeatureIndex() {
		return featureIndex;
	}	
	
	/**
	 * Returns the feature id.
	 * @return feature id
	 */
	public long getFeatureId() {
		return featureId;
	}

	/**
	 * Returns the feature name (ASCII).
	 * @return name
	 */
	public String getFeatureName() {
		return featureName;
	}

	/**
	 * Returns the status of licence.
	 * @return status
	 */
	public LicenceType getLicenceType() {
		return featureStatus;
	}

	/**
	 * Returns true if feature is in use.
	 * @return true if licence is in use
	 */
	public boolean isFeatureInUse() {
		return inUse;
	}

	/**
	 * Returns the time left of licence.
	 * @return time left
	 */
	public long getLicenceTimeLeft() {
		return licenceTimeLeft;
	}

	/**
	 * For debugging purposes.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LicenceInfoQ1Bean: ");
		sb.append("featureid=");
		sb.append(featureId);
		sb.append(" name=");
		sb.append(featureName);
		sb.append(" status=");
		sb.append(featureStatus);
		sb.append(" inuse=");
		sb.append(inUse);
		sb.append(" timeleft=");
		sb.append(licenceTimeLeft);
		return sb.toString();
	}
}
