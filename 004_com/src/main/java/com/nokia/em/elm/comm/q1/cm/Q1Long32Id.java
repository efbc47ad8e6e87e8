/*
 * Holds a 32-bit id in a long and converts it to and from a four-byte Q1 data block with a fixed
 * format code. It also reports itself as supported for K commands.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.ByteDataBlock;
import com.nokia.em.elm.comm.q1.Q1BeanAdapter;
import com.nokia.em.elm.comm.q1.Q1Utils;

public class Q1Long32Id extends Q1BeanAdapter implements ByteDataBlock {
	private long id;
	
	public static final int STRUCT_SIZE_U32_ID = 4;
	
	public Q1Long32Id() {
		
	}
	
	public Q1Long32Id(long id) {
		this.id = id;
	}
	
	@Override
	public int getStructSize() {
		return STRUCT_SIZE_U32_ID;
	}
	
	@Override
	protected void initFields(byte[] data) {
		// Reads only the first four bytes of the received data.
		id = Q1Utils.getLongFromByteArray(data, 0, STRUCT_SIZE_U32_ID);		
	}
	
	public long getId() {
		return id;
	}	
	
	public void setId(long id) {
		this.id = id;
	}	
	
	public String getIdAsString() {
		return new Long(id).toString();
	}
	
	// --- ByteDataBlock ---
	@Override
	public boolean isKCommandSupported() {
		return true;
	}
	
	@Override
	public byte[] getAsBytes() {
		return Q1Utils.longU32ToBytes(id);
	}
	
	@Override
	public byte getFormat() {
		return 54;	
	}
	
	@Override
	public String toString() {
		return "Q1TrapDestinationId " + getId();
	}

}
