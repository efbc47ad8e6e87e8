package com.nokia.em.elm.comm.q1xc;

import com.nokia.em.elm.comm.q1.tftp.AckPacket;
import com.nokia.em.elm.comm.q1.tftp.DataPacket;
import com.nokia.em.elm.comm.q1.tftp.ErrorPacket;
import com.nokia.em.elm.comm.q1.tftp.PacketCreator;
import com.nokia.em.elm.comm.q1.tftp.ReadWriteRequestPacket;
import com.nokia.em.elm.comm.q1.tftp.TftpException;
import com.nokia.em.elm.comm.q1.tftp.TftpPacket;
import com.nokia.em.elm.comm.q1.tftp.XCSendTftpPacketCmd;
import com.nokia.em.elm.comm.q1stackex.Q1StackEx;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.axis.utils.ByteArrayOutputStream;

/**
 * Provides methods for atomic sends via the tftp protocol, and gets using 
 * the tftp protocol.
 * 
 */
public class AtomicTftp {

	private static final int MAX_RETRIES = 3;
	
	/**
	 * Send a payload to a file, atomically via the tftp protocol.
	 * 
	 * @param payload   The represents of the file to send.
	 * @param filename  The filename to send the paylaod to.
	 * @param wrapper   The client wrapper.
	 * @throws          PException Unknown errors.
	 * @throws          TftpException Thrown on unexpected tftp responses.
	 */
	public static void tftpSend(byte[] payload, String filename, Q1Wrapper  wrapper, Q1StackEx  q1stackex) throws PException, TftpException {
		List packets = null;
		try {
			packets = PacketCreator.getPackets(new ByteArrayInputStream(payload), filename);
		} catch( IOException e) {
			// Ignore
		}
		// If the packet list could not be built, packets is null and the loop throws
		// NullPointerException.
		for (Iterator iterator = packets.iterator(); iterator.hasNext();) {
			TftpPacket packet = (TftpPacket) iterator.next();
			// Each packet is sent once with no retry, and only an ErrorPacket response aborts the
			// transfer.
			Object response = new XCSendTftpPacketCmd(packet).sendCommand(wrapper);
			if (  response instanceof ErrorPacket){
				throw new TftpException((ErrorPacket) response);
			}
		}
	}
	
	/**
	 * Get the payload of a file, via the tftp protocol.
	 * 
	 * @param filename  The filename to retrieve.
	 * @param wrapper   The client wrapper.
	 * @return          A byte array representing the file retrieved.
	 * @throws          PException Unknown errors.
	 * @throws          TftpException Thrown on unexpected tftp responses.
	 */
	public static byte[] tftpGet(String filename, Q1Wrapper  wrapper, Q1StackEx  q1stackex) throws PException, TftpException {
		// This value is passed to the read request; the transfer stops on the first data block
		// that is not 512 bytes, so a file whose size is a multiple of 512 needs a trailing empty
		// block.
		int packetNumber = 888;
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		TftpPacket request = new ReadWriteRequestPacket(filename, packetNumber, true);
		while (true) {
			Object response = sendWithRetry(request, DataPacket.class, MAX_RETRIES, wrapper, q1stackex);
			if (response instanceof  DataPacket) {
				DataPacket recentResponse = (DataPacket)response;
				write(payload, recentResponse.getData());
				// The ACK for each block becomes the next request, and the final ACK is sent
				// outside the loop without waiting for a reply.
				request = new AckPacket(recentResponse);
				// a short data block ends the transfer
				if (recentResponse.getData().length != 512) {
					break;		
				}
			} else {
				throw new TftpException(null);
			}
		}
		send(request, wrapper, q1stackex);
		return payload.toByteArray();
	}
	
	private static Object send(TftpPacket request, Q1Wrapper  wrapper, Q1StackEx  q1stackex) throws PException {
		XCSendTftpPacketCmd cmd = new XCSendTftpPacketCmd(request);
		cmd.setQ1StackEx(q1stackex);
		return cmd.sendCommand(wrapper);
	}

	private static Object sendWithRetry(TftpPacket request, Class clazz, int maxRetries, Q1Wrapper wrapper, Q1StackEx  q1stackex) throws PException, TftpException {
		XCSendTftpPacketCmd cmd = new XCSendTftpPacketCmd(request);
		cmd.setQ1StackEx(q1stackex);
		boolean tryAgain = true;
		Object response = null; 
		PException finalException = null;
		while (tryAgain) {
			response = null;
			finalException = null;
			try {
				response = cmd.sendCommand(wrapper);			
			} catch (PException e) {
				finalException = e;
			}
			// Retries while the response is missing or of the wrong type, giving up to
			// maxRetries+1 attempts. For example, 3 retries allow 4 sends.
			tryAgain = (response == null || !clazz.isInstance(response)) && maxRetries-- > 0;
		}
		// An exception from the last attempt takes precedence; a last response that is null or an
		// error packet is raised as TftpException.
		if (finalException != null) {
			throw finalException;
		} else if (response != null && !(response instanceof  ErrorPacket)) {
			return response;
		} else {
			throw new TftpException((ErrorPacket)response);
		}
	}
	
	private static boolean isAckPacket(Object response) {
		return response != null && response instanceof  AckPacket;
	}

	private static void write(ByteArrayOutputStream payload, byte[] data) {
		try {
			payload.write(data);
		} catch (IOException e1) {
			// Ignore
		}
	}
}
