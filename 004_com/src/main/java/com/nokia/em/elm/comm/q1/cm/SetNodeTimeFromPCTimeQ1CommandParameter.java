/*
 * Carries a millisecond time value as a Q1 byte data block, encoding it as unsigned 64-bit bytes
 * through Q1Utils and reporting a fixed format code.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.ByteDataBlock;
import com.nokia.em.elm.comm.q1.Q1Utils;

public class SetNodeTimeFromPCTimeQ1CommandParameter implements ByteDataBlock
{
	private long timeDifFromEpoch;
	
	public SetNodeTimeFromPCTimeQ1CommandParameter(final long timeDif)
	{
		this.timeDifFromEpoch = timeDif;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public byte[] getAsBytes()
	{
		return Q1Utils.longToU64Bytes(timeDifFromEpoch);
	}

	/**
	 * {@inheritDoc}
	 */
	public byte getFormat()
	{
		return 49;
	}
}
