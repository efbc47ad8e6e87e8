package com.nokia.em.elm.comm.q1.tftp;

import java.io.UnsupportedEncodingException;

public class ReadWriteRequestPacket extends AbstractTftpPacket {

	private String fileName;
	private String mode = "octet";

	/**
	 * @param filename
	 * @param sourcePort
	 * @param isRead
	 */
	public ReadWriteRequestPacket(String filename, int sourcePort, boolean isRead) {
		this(filename, sourcePort, 69, isRead);
	}

	/**
	 * @param filename
	 * @param sourcePort
	 * @param destPort
	 * @param isRead
	 */
	public ReadWriteRequestPacket(String filename, int sourcePort, int destPort,
			boolean isRead) {
		super(isRead ? TftpPacket.PacketType.READ_REQUEST : TftpPacket.PacketType.WRITE_REQUEST, destPort,
				sourcePort);
		this.fileName = filename;
	}

	@Override
	byte[] getDataPacketBytes() {
		byte[] bytesFileName = null;
		byte[] bytesMode = null;
		try {
			bytesFileName = fileName.getBytes("ASCII");
			bytesMode = mode.getBytes("ASCII");
		} catch (UnsupportedEncodingException e) {
			// this should never happen
		}
		// Layout: file name, 0, mode, 0, which is why two bytes are added to the length.
		byte[] out = new byte[bytesFileName.length + bytesMode.length + 2];
		System.arraycopy(bytesFileName, 0, out, 0, bytesFileName.length);
		out[bytesFileName.length] = 0;
		System.arraycopy(bytesMode, 0, out, bytesFileName.length+1, bytesMode.length);
		out[out.length - 1] = 0;
		return out;
	}

	@Override
	public void initDataFromBytes(byte[] bytes, final int offset) {
		// no op, we will not receive WR or RR
	}

}
