/*
 * TFTP data packet carrying a 2-byte block number followed by raw payload bytes. It is built by
 * PacketCreator for sending or parsed from received bytes.
 */
package com.nokia.em.elm.comm.q1.tftp;

import com.nokia.em.elm.comm.q1.Q1Utils;

public class DataPacket extends AbstractTftpPacket {
    
    private int blockNumber;
    private byte[] data;

    /**
     * Uses the default TIDs from the base class. The array is stored as given.
     */
    public DataPacket(int blockNumber, byte[] data) {
        super(PacketType.DATA);
        this.blockNumber = blockNumber;
        this.data = data;
    }

    /**
     * @param data
     */
    public DataPacket(byte[] data) {
       super(data);
    }

    @Override
    byte[] getDataPacketBytes() {
        byte[] out = new byte[2 + data.length];
        out[0] = (byte) (blockNumber >> 8);
        out[1] = (byte) blockNumber;
        System.arraycopy(data, 0, out, 2, data.length);
        return out;
    }

    @Override
    public void initDataFromBytes(byte[] bytes, final int offset) {
		blockNumber = Q1Utils.getIntFromByteArray(bytes, offset, 2);
		// The payload is everything after the block number up to the end of the array. A 960-byte
		// packet gives 960 - 8 - 2 = 950 payload bytes.
		data = new byte[bytes.length - offset - 2];
        System.arraycopy(bytes, offset+2, data, 0, data.length);
    }

	public byte[] getData() {
		return data;
	}

	public int  getDataBlockNumber() {
		return blockNumber;
	}
}
