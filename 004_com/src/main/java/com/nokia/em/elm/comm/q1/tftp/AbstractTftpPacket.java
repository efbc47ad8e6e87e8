/*
 * Base class for binary TFTP packets framed with an 8-byte header. That header holds a checksum, a
 * destination TID, a source TID and an opcode, each 2 bytes with the most significant byte first.
 * Incoming bytes are parsed by the byte-array constructor, which reads the header and then calls
 * the subclass hook initDataFromBytes at offset 8. Outgoing packets join the header with the
 * subclass payload from getDataPacketBytes in getPacketBytes, and then fill in the checksum.
 * createPacket picks the subclass from the opcode.
 */
package com.nokia.em.elm.comm.q1.tftp;

import com.nokia.em.elm.comm.q1.Q1Utils;

public abstract class AbstractTftpPacket implements TftpPacket {
    
    private static final int HEADER_LENGTH = 8;
    private TftpPacket.PacketType packetType;

    protected AbstractTftpPacket(byte[] data) {
        initFromBytes(data);
        // This call runs inside the superclass constructor, before subclass field initializers
        // run. A subclass field given an initializer would overwrite what this call parsed.
        initDataFromBytes(data, HEADER_LENGTH);
    }

	private void initFromBytes(byte[] data) {
		checkSum = Q1Utils.getIntFromByteArray(data,   0, 2);
        destinationTId = Q1Utils.getIntFromByteArray(data,   2, 2);
        sourceTId = Q1Utils.getIntFromByteArray(data,   4, 2);
        opCode = Q1Utils.getIntFromByteArray(data,   6, 2);

        // An opcode outside 1 to 5 leaves packetType null.
        this.packetType = getRequestType(opCode); 
	}

	protected AbstractTftpPacket(PacketType p) {
        this.packetType = p;
        // Packets built without explicit TIDs get destination 69 and source 123.
        destinationTId = 69;
        sourceTId = 123;
        updateOpCode();
    }
	
	protected AbstractTftpPacket(PacketType p,int destTID, int sourceTID) {
        this.packetType = p;
        destinationTId = destTID;
        sourceTId = sourceTID;
		updateOpCode();
    }

	private void updateOpCode() {
		// Reverse of getRequestType, so a built packet and a parsed packet agree on opcode values
		// 1 to 5.
		switch (packetType) {
		case ACK:
			opCode = 4;
			break;
		case DATA:
			opCode = 3;
			break;
		case ERROR:
			opCode = 5;
			break;
		case READ_REQUEST:
			opCode = 1;
			break;
		case WRITE_REQUEST:
			opCode = 2;
			break;
		default:
			break;
		}
	}

	private static TftpPacket.PacketType getRequestType(int opc) {
		TftpPacket.PacketType result = null;
		switch (opc) {
		case 1:
			result = TftpPacket.PacketType.READ_REQUEST;
			break;
		case 2:
			result = TftpPacket.PacketType.WRITE_REQUEST;
			break;
		case 3:
			result = TftpPacket.PacketType.DATA;
			break;
		case 4:
			result = TftpPacket.PacketType.ACK;
			break;
		case 5:
			result = TftpPacket.PacketType.ERROR;
		default:
			break;
		}
		return result;
	}

    private int checkSum;
    private int destinationTId;
    private int sourceTId;
    private int opCode;

    @Override
    public PacketType getPacketType() {
		return packetType;
	}

	 /**
     * get the total binary output
     */
    @Override
    public byte[] getPacketBytes() {
    	byte[] out = null;
        byte[] dataPacket = getDataPacketBytes();
        out = new byte[dataPacket.length + HEADER_LENGTH];
        // leave two bytes for CHECKSUM
        out[0] = 0;
        out[1] = 0;
        // 2 bytes for destinationTID
        out[2] = (byte) (destinationTId >> 8);
        out[3] = (byte) (destinationTId & 0xFF);
        // 2 bytes for sourceTID
        out[4] = (byte) (sourceTId >> 8);
        out[5] = (byte) (sourceTId & 0xFF);
        // 2 bytes for opcode
        out[6] = (byte) (opCode >> 8);
        out[7] = (byte) (opCode & 0xFF);
        // fill in databytes
        System.arraycopy(dataPacket, 0, out, HEADER_LENGTH, dataPacket.length);
        // calc checksum
        int checkSumX = calculateCheckSum(out);
        // checksum is msb first
        out[0] = (byte) (checkSumX >> 8);
        out[1] = (byte) (checkSumX & 0xFF);
        return out;
    }
    
    abstract byte[] getDataPacketBytes();
    
    public abstract void initDataFromBytes(byte[] bytes, final int offset);
    
    /**
     * Uses two running byte sums over frame[2..end]. For a 3-byte frame whose last byte is 1, c1 =
     * 1 and c2 = 1, so the result is 0xFFFF & (256 * -2 + 1) = 0xFE01.
     */
    public static int calculateCheckSum(byte[] frame) {
        int c1 = 0;    
        int c2 = 0;    

        /*
         * Perform checksum calculation over the total amount of bytes
         * in the request frame. Make sure to get the bytes as unsigned
         * when calculating the checksum.
         */
        for (int i = 2; i < frame.length; i++) {	
            // Each sum is masked to 8 bits at every step, so it wraps modulo 256.
            c1 = 0xFF & (c1 + Q1Utils.unsignedByteToInt(frame[i]));
            c2 = 0xFF & (c2 + c1);
        }
        
        return 0xFFFF & ((256 * (-c1 - c2)) + c2);
    }
    
    public static TftpPacket createPacket(byte[] data) {
    	AbstractTftpPacket result = null;
    	// The opcode is read from bytes 6 to 7 before any packet is built.
    	PacketType pt = getRequestType(Q1Utils.getIntFromByteArray(data,6,2));
		// Only ACK, DATA and ERROR are built; a read or write request falls to default and returns
		// null.
		switch (pt) {
		case ACK:
			result = new AckPacket(data);
			break;
		case DATA:
			result = new DataPacket(data);
			break;
		case ERROR:
			result = new ErrorPacket(data);
			break;
		default:
			break;
		}
    	return result;
    }

	@Override
	public int getSourceTID() {
		return sourceTId;
	}

	@Override
	public int getDestinationTID() {
		return destinationTId;
	}

}
