/*
 * TFTP acknowledgement whose payload is a single 2-byte block number. It is parsed from received
 * bytes or built to answer a received DataPacket.
 */
package com.nokia.em.elm.comm.q1.tftp;

import com.nokia.em.elm.comm.q1.Q1Utils;

public class AckPacket extends AbstractTftpPacket {

	private int blockNumber;

	/**
	 * @param data
	 */
	public AckPacket(byte[] data) {
		super(data);
	}

	/**
	 * @param packet
	 */
	public AckPacket(DataPacket packet) {
		// The TIDs are swapped, so the ACK goes back to the sender of the data packet.
		super(PacketType.ACK, packet.getSourceTID(), packet.getDestinationTID());
		blockNumber = packet.getDataBlockNumber();
	}

	@Override
	byte[] getDataPacketBytes() {
		byte[] out = new byte[2];
		// Only the low 16 bits of the block number are written, most significant byte first.
		out[0] = (byte) (blockNumber >> 8);
		out[1] = (byte) blockNumber;
		return out;
	}

	@Override
	public void initDataFromBytes(byte[] bytes, final int offset) {
		blockNumber = Q1Utils.getIntFromByteArray(bytes, offset, 2);
	}
	
	final int getBlockNumber() {
		return blockNumber;
	}

	@Override
	public String toString() {
		return "ACK packet blocknumber = " + blockNumber;
	}
}
