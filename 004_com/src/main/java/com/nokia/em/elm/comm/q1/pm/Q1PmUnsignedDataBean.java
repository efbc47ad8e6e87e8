/*
 * Differs from Q1PmDataBean only in reading the value at bytes 12 to 15 through
 * getULongFromByteArray.
 */
package com.nokia.em.elm.comm.q1.pm;

import com.nokia.em.elm.comm.q1.Q1Utils;

/**
 * An unsigned version of Q1PmDataBean.
 */
public class Q1PmUnsignedDataBean extends Q1PmDataBean {

	@Override
	protected long parseValue(final byte[] b) {
		return Q1Utils.getULongFromByteArray(b, 12, 4);
	}
	
}
