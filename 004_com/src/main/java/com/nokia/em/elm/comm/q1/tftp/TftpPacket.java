/*
 * Common view of a TFTP packet: its type, its raw bytes, and its source and destination transfer
 * IDs.
 */
package com.nokia.em.elm.comm.q1.tftp;

public interface TftpPacket {

	public static enum PacketType {
		WRITE_REQUEST, READ_REQUEST, ACK, ERROR, DATA
	}


	public abstract PacketType getPacketType();

	public abstract byte[] getPacketBytes();

	public abstract int getSourceTID();

	public abstract int getDestinationTID();

}
