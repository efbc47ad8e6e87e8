/*
 * Splits a file or stream into the list of TFTP packets needed to send it. The first packet is a
 * write request naming the file. Data packets follow with block numbers counting up from 1, and a
 * block shorter than packetSize marks the end.
 */
package com.nokia.em.elm.comm.q1.tftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PacketCreator {
	/**
	 * Default payload size of each data block when the caller gives none.
	 */
	private static final int PACKETSIZE = 950;
	
	public static List<TftpPacket> getPackets(File f, int packetSize) throws IOException {
		// The stream opened here is handed to the stream overload, which does not close it.
		InputStream inputStream = new FileInputStream(f);
		return getPackets(inputStream, f.getName(), packetSize);
	}

	public static List<TftpPacket> getPackets(File f) throws IOException {
		InputStream inputStream = new FileInputStream(f);
		return getPackets(inputStream, f.getName(), PACKETSIZE);
	}
	
	public static List<TftpPacket> getPackets(InputStream inputStream, String fileName)
			throws IOException {
		return getPackets(inputStream, fileName, PACKETSIZE);
	}
	
	public static List<TftpPacket> getPackets(InputStream inputStream, String fileName, int packetSize)
			throws IOException {
		int blockid = 1;
		List<TftpPacket> result = new ArrayList<TftpPacket>();
		// Write request with source TID 123 to the default destination 69.
		ReadWriteRequestPacket wr = new ReadWriteRequestPacket(fileName, 123, false);
		result.add(wr);
		int k = 0;
		do {
			byte[] buff = new byte[packetSize];
			k = inputStream.read(buff);
			if (k > 0) {
				// A short read is copied into an exact-size array so the last block carries no
				// padding.
				if (k < packetSize) {
					byte[] smallBuff = new byte[k];
					System.arraycopy(buff, 0, smallBuff, 0, k);
					buff = smallBuff;
				}
				DataPacket dp = new DataPacket(blockid, buff);
				result.add(dp);
				blockid++;
			} else {
				// A read returning 0 or -1 adds an empty block. Since the loop only continues
				// after a full block, this ends a stream whose length is an exact multiple of
				// packetSize.
				result.add(new DataPacket(blockid, new byte[0]));
			}
		}
		while (k == packetSize);
		return result;
	}
	
}
